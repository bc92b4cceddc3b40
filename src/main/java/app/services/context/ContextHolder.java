/*
 * Holds one Context, set once at construction and never reassigned.
 */
package app.services.context;

import android.content.Context;

public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

}
