/*
 * Dialog redirect that starts the stored intent for a result through a LifecycleFragment host,
 * always with request code 2. With a null intent, redirect does nothing.
 */
package account.parcel;

import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleFragment;
import com.google.android.gms.common.internal.DialogRedirect;

public final class ClientIntentRequest extends DialogRedirect {
    public final LifecycleFragment host;
    public final Intent intent;

    public ClientIntentRequest(Intent intent, LifecycleFragment activityHost) {
        this.intent = intent;
        this.host = activityHost;
    }

    @Override
    public final void redirect() {
        Intent intent = this.intent;
        if (intent != null) {
            this.host.startActivityForResult(intent, 2);
        }
    }
}
