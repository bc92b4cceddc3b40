/*
 * Receives the geocode lookup for the route's end point. A result fills the host's end search
 * field with the place's city and address, and an error is shown as a toast.
 */
package app.route.select;

import android.widget.TextView;

import app.model.Place2;
import app.geocode.GeocodeService;
import app.device.toolkit.ToastUtil;
import com.wenkin.where.R;

import java.util.Objects;

public final class EndPlaceSearchCallback implements GeocodeService.GeocodeListener {
    public final SelectRouteActivity host;

    public EndPlaceSearchCallback(SelectRouteActivity host) {
        this.host = host;
    }

    @Override public void onError(String reason) {
        // authorization failures are not shown to the user
        if (!Objects.requireNonNull(reason).toLowerCase().contains("unauthorized"))
                ToastUtil.showToast(host.context, reason, 0);
    }

    @Override public void onResult(Place2 address) {
        TextView tvEnd = host.findViewById(R.id.a_select_route_search_et_end);
        // The text has the form city, comma, space, address. requireNonNull makes a null result
        // throw instead of writing "null" into the field.
        tvEnd.setText(Objects.requireNonNull(address).city + ", " + address.getAddress());
    }
}
