package account.parcel;

import android.content.Intent;

import sdk.client.base.common.internal.api.signin.ActivityHost;

public final class ClientIntentRequest extends ClientRequest {
    public final ActivityHost host;
    public final Intent intent;

    public ClientIntentRequest(Intent intent, ActivityHost activityHost) {
        this.intent = intent;
        this.host = activityHost;
    }

    @Override
    public final void execute() {
        Intent intent = this.intent;
        if (intent != null) {
            this.host.startActivityForResult(intent, 2);
        }
    }
}
