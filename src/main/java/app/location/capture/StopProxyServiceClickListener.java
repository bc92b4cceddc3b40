package app.location.capture;

import android.content.Intent;
import android.view.View;

import com.tencent.proxyinner.plugin.loader.WNSProxyService;

/**
 * 关闭摇杆: closes the menu and stops the floating service, which removes the joystick.
 */
public class StopProxyServiceClickListener implements View.OnClickListener {
    public final RockerController menu;

    public StopProxyServiceClickListener(RockerController menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        RockerController.hideMenu(menu);
        menu.context.stopService(new Intent(menu.context, WNSProxyService.class));
    }
}
