/*
 * Dialog redirect that starts the stored intent from the stored activity for a result under the
 * caller's request code. With a null intent, redirect does nothing.
 */
package account.parcel;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.internal.DialogRedirect;

public final class ActivityIntentRequest extends DialogRedirect {
    public final Activity activity;
    public final Intent intent;
    public final int requestCode;

    public ActivityIntentRequest(Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void redirect() {
        Intent intent = this.intent;
        if (intent != null) {
            this.activity.startActivityForResult(intent, this.requestCode);
        }
    }
}
