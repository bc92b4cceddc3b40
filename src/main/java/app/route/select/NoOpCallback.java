/*
 * Shared singleton map listener that adds no behaviour of its own.
 */
package app.route.select;

import maps.wrapper.MapWrapper;

public final class NoOpCallback implements MapWrapper.OnMapListener {
    public static final NoOpCallback INSTANCE = new NoOpCallback();
}
