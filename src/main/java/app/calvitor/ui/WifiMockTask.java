package app.calvitor.ui;

import android.os.AsyncTask;

import app.device.toolkit.ListUtil;
import app.mock.wifi.WifiMockClient;
import app.model.Place2;

/**
 * Hands a newly chosen place's Wi-Fi networks to the engine, or stops Wi-Fi mocking when the place
 * has none.
 */
public class WifiMockTask extends AsyncTask<Void, Void, Boolean> {
    public final CalviTorFragment fragment;
    public final Place2 place;

    public WifiMockTask(CalviTorFragment fragment, Place2 place) {
        this.fragment = fragment;
        this.place = place;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return ListUtil.isNotEmpty(place.getNearbyWifis());
    }

    @Override
    protected void onPostExecute(Boolean hasWifis) {
        if (!hasWifis && WifiMockClient.Instance.instance.isMockEnabled()) {
            WifiMockClient.Instance.instance.stopMockWifi();
        }
        if (fragment.isAdded()) {
            CalviTorFragment.refreshMockLocation(fragment);
        }
    }
}
