/*
 * Lazily creates one shared ContextHolder while holding the lock on DEFAULT, preferring the
 * application context. Later calls return that same holder and ignore their argument.
 */
package app.services.context;

import android.content.Context;

public class ContextHolderProvider {

    public ContextHolder holder = null;

    public static ContextHolderProvider DEFAULT = new ContextHolderProvider();

    public static ContextHolder get(Context context) {
        synchronized (DEFAULT) {
            if (DEFAULT.holder == null) {
                Context effective = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
                DEFAULT.holder = new ContextHolder(effective);
            }

            return DEFAULT.holder;
        }
    }
}
