package app.config.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote function flags: each feature of the app (mock_loc, mock_route, cap_loc, diypackage, pro,
 * ...) can be switched off by the server. A flag the server has not set is on. getDisabledApps
 * lists the packages the server excludes from mocking; none by default.
 */
public final class RemoteConfig {

    private static final Map<String, Boolean> funcs = new HashMap<>();
    private static final List<String> disabledApps = new ArrayList<>();

    private RemoteConfig() {
    }

    public static synchronized boolean isFuncEnabled(String name) {
        Boolean enabled = funcs.get(name);
        return enabled == null || enabled;
    }

    public static synchronized List<String> getDisabledApps() {
        return new ArrayList<>(disabledApps);
    }
}
