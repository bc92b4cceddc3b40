/*
 * Handles a geocode reply by posting an EndTextSetter with the result to the host's UI thread, so
 * the view update runs there whichever thread delivers the reply. Errors are toasted unless they
 * mention authorization.
 */
package app.route.select;

import app.model.Place2;
import app.geocode.GeocodeService;
import app.device.toolkit.ToastUtil;

import java.util.Objects;

public final class RouteSearchCallback2 implements GeocodeService.GeocodeListener {
    public final SelectRouteActivity host;

    public RouteSearchCallback2(SelectRouteActivity host) {
        this.host = host;
    }

    @Override public void onResult(Place2 address) {
        host.runOnUiThread(new EndTextSetter(host, address));
    }

    @Override public void onError(String reason) {
        // authorization failures are not shown to the user
        if (!Objects.requireNonNull(reason).toLowerCase().contains("unauthorized"))
                ToastUtil.showToast(host.context, reason, 0);
    }
}
