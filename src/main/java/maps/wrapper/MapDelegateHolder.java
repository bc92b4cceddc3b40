/*
 * Carries a non-null ObjectWrapper that animateCamera passes to the delegate as the camera update.
 */
package maps.wrapper;

import java.util.Objects;

import app.lifecycle.ObjectWrapper;

public final class MapDelegateHolder {
    public final ObjectWrapper wrapper;

    public MapDelegateHolder(ObjectWrapper wrapper) {
        this.wrapper = Objects.requireNonNull(wrapper, "null reference");
    }
}
