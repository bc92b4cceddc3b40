package app.test;

import java.security.Permission;

/**
 * Test helper: while installed, System.exit / Runtime.exit record their status and throw a
 * SecurityException instead of ending the test's JVM. Everything else stays allowed.
 */
public final class ExitGuard extends SecurityManager implements AutoCloseable {
    public volatile Integer status;
    private final SecurityManager previous = System.getSecurityManager();

    private ExitGuard() {
    }

    @SuppressWarnings("removal")
    public static ExitGuard install() {
        ExitGuard guard = new ExitGuard();
        System.setSecurityManager(guard);
        return guard;
    }

    /** Runs the code and the main looper; an exit asked for on the way stops there and is recorded. */
    public Integer runUntilExit(Runnable code) {
        try {
            code.run();
            Screens.waitFor(() -> status != null);
        } catch (RuntimeException e) {
            if (status == null) {
                throw e;
            }
        }
        return status;
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        this.status = status;
        throw new SecurityException("exit(" + status + ") blocked by the test");
    }

    @SuppressWarnings("removal")
    @Override
    public void close() {
        System.setSecurityManager(previous);
    }
}
