/*
 * Geocode listener for the route's start field. A successful result is posted to the UI thread as
 * a StartTextUpdater. On an error, the message is lower-cased and checked for "unauthorized". Such
 * errors are dropped silently, and any other message is shown as a toast.
 */
package app.route.select;

import app.device.toolkit.ToastUtil;
import app.geocode.GeocodeService;
import app.model.Place2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RouteSearchCallback implements GeocodeService.GeocodeListener {
    public final SelectRouteActivity activity;

    public RouteSearchCallback(SelectRouteActivity activity) {
        this.activity = activity;
    }

    @Override // app.geocode.GeocodeService.GeocodeListener
    public void onResult(Place2 place2) {
        SelectRouteActivity activity = this.activity;
        // runOnUiThread keeps the TextView write on the UI thread, whichever thread delivers the
        // result.
        activity.runOnUiThread(new StartTextUpdater(activity, place2));
    }

    @Override // app.geocode.GeocodeService.GeocodeListener
    public void onError(String message) {
        String lowerCase;
        if (message == null) {
            lowerCase = null;
        } else {
            lowerCase = message.toLowerCase();
            Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase()");
        }
        // A null message makes this check throw a NullPointerException, so no toast appears for
        // it.
        Intrinsics.checkNotNull(lowerCase);
        // unauthorized errors are not shown to the user
        if (StringsKt.contains(lowerCase, "unauthorized", false)) {
            return;
        }
        // The toast shows the original message. Example: "Server Unauthorized" is dropped, while
        // "Timeout" is shown.
        ToastUtil.showToast(activity.context, message, 0);
    }
}
