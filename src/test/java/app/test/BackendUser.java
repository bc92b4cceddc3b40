package app.test;

import backend.BackendServer;

/**
 * Test helper: starts the backend stand-in (the app's base URL pointed at it) and logs a user in
 * by e-mail code. With pro, the user buys Pro by a real order that the stand-in's markPaid pays;
 * the app learns it when MainActivity syncs the user at its start.
 */
public final class BackendUser {
    private BackendUser() {
    }

    public static BackendServer start(boolean pro) throws Exception {
        BackendServer server = serve();
        Accounts.login(server, "u@x.example", pro);
        return server;
    }

    /** The backend stand-in, with the app's base URL pointed at it; no one logged in. */
    public static BackendServer serve() throws Exception {
        BackendServer server = new BackendServer().start(0);
        System.setProperty("where.api.baseUrl", server.baseUrl());
        return server;
    }

    public static void stop(BackendServer server) {
        server.stop();
        System.clearProperty("where.api.baseUrl");
    }
}
