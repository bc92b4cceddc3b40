/*
 * Holds the UiSettingsDelegate that MapWrapper fetches once and caches. It exposes no setters.
 */
package maps.wrapper;

import app.maps.internal.UiSettingsDelegate;

public final class UiSettings {
    public final UiSettingsDelegate delegate;

    public UiSettings(UiSettingsDelegate uiSettingsDelegate) {
        this.delegate = uiSettingsDelegate;
    }
}
