/*
 * Runnable that writes a place into the end text field as "city, address".
 */
package app.route.select;

import android.widget.TextView;

import app.model.Place2;
import com.wenkin.where.R;
import kotlin.jvm.internal.Intrinsics;

public final class EndTextSetter implements Runnable {
    public final SelectRouteActivity activity;
    public final Place2 point;

    public EndTextSetter(SelectRouteActivity activity, Place2 point) {
        this.activity = activity;
        this.point = point;
    }

    @Override
    public final void run() {
        SelectRouteActivity activity = this.activity;
        Place2 point = this.point;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        TextView textView = (TextView) activity.findViewById(R.id.a_select_route_search_et_end);
        // A null point throws here. A null city still prints, because string concatenation turns
        // it into the text "null".
        Intrinsics.checkNotNull(point);
        textView.setText(point.city + ", " + point.getAddress());
    }
}
