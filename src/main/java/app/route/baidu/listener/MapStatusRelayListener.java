/*
 * Forwards each of the four Baidu map status callbacks to every listener in the activity's
 * mapStatusListeners, in list order. A fresh copy of the list is taken for each event.
 */
package app.route.baidu.listener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.tencent.msdk.webview.JumpShareActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's only status listener: passes every status event on to the extra listeners in
 * mapStatusListeners. It walks a copy, because a listener may remove itself on finish.
 */
public final class MapStatusRelayListener implements BaiduMap.OnMapStatusChangeListener {
    public final JumpShareActivity activity;

    public MapStatusRelayListener(JumpShareActivity activity) {
        this.activity = activity;
    }

    private List<BaiduMap.OnMapStatusChangeListener> listeners() {
        // The copy is taken under the list's own monitor, so code that edits the list while
        // holding that lock cannot change it mid-copy. A listener added during dispatch first
        // hears the next event.
        synchronized (activity.mapStatusListeners) {
            return new ArrayList<>(activity.mapStatusListeners);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        for (BaiduMap.OnMapStatusChangeListener l : listeners()) {
            l.onMapStatusChangeStart(mapStatus);
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
        // The start event that carries a reason is forwarded on its own, so listeners receive
        // whichever start form the map calls.
        for (BaiduMap.OnMapStatusChangeListener l : listeners()) {
            l.onMapStatusChangeStart(mapStatus, reason);
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        for (BaiduMap.OnMapStatusChangeListener l : listeners()) {
            l.onMapStatusChange(mapStatus);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        for (BaiduMap.OnMapStatusChangeListener l : listeners()) {
            // An exception thrown by one listener ends the loop, and the listeners after it miss
            // this event.
            l.onMapStatusChangeFinish(mapStatus);
        }
    }
}
