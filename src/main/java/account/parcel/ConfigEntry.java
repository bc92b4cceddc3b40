/*
 * Immutable holder for a name and an enabled flag; the tag and value constructor arguments are not
 * stored.
 */
package account.parcel;

public final class ConfigEntry {

    public final String name;
    public final boolean enabled;

    public ConfigEntry(String tag, String name, int value, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

}
