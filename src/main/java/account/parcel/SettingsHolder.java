/*
 * Lazily created shared singleton holding a mutable FeatureFlags reference and an all-default
 * flags constant.
 */
package account.parcel;

public final class SettingsHolder {
    public FeatureFlags flags;
    public static SettingsHolder instance;
    public static final FeatureFlags defaultFlags = new FeatureFlags(0, false, false, 0, 0);

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized SettingsHolder getInstance() {
        if (instance == null) {
            instance = new SettingsHolder();
        }
        return instance;
    }
}
