/*
 * On click, copies the engine's current place to the front of the location history and confirms
 * with a toast. When the engine holds no place, it shows a hint to pick a location instead.
 */
package app.location.capture;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.wenkin.where.R;

import app.mock.location.ToastHelper;
import app.model.Place2;
import app.ralrerel.AppPrefs;
import fakelocation.manager.MockLocationManager;

/**
 * 保存当前位置: adds the place being mocked (where the joystick took it) to the location history.
 */
public class SaveLocationClickListener implements View.OnClickListener {
    public final RockerController menu;

    public SaveLocationClickListener(RockerController menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        Place2 place = MockLocationManager.Holder.INSTANCE.getPlace();
        if (place == null) {
            ToastHelper.showToastView(menu.context, menu.context.getString(R.string.a_baidu_select_location_hint_please_select_location), Toast.LENGTH_SHORT, Gravity.CENTER);
            return;
        }
        // The history gets a separate Place2 rather than the engine's own object. The copy gets
        // the click time in milliseconds, as text, for its id.
        Place2 copy = new Place2();
        copy.set(place);
        copy.setId("" + System.currentTimeMillis());
        AppPrefs.locationPrefs.addHistoryLocation(0, copy);
        ToastHelper.showToastView(menu.context, menu.context.getString(R.string.d_set_stepcounter_save_hint), Toast.LENGTH_SHORT, Gravity.CENTER);
    }
}
