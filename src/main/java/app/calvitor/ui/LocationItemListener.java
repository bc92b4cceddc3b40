package app.calvitor.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.wenkin.where.R;

import java.util.List;

import app.model.Place2;
import app.ralrerel.AppPrefs;
import app.ui.dialog.AddressExportDialog;
import app.ui.dialog.ShareCodeClickListener;

/**
 * A place in the history: a click makes it the current place (and the mocked one while mocking); a long click offers pin, share code and delete.
 */
public class LocationItemListener implements app.ads.adapter.HeaderFooterAdapter.OnItemClickListener {
    public final CalviTorFragment fragment;

    public LocationItemListener(CalviTorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        Place2 place = fragment.historyAdapter.getItem(position);
        if (place == null) {
            return;
        }
        AppPrefs.locationPrefs.setCurrentMockLocation(place);
        fragment.refreshCurrentAddress();
        new WifiMockTask(fragment, place).execute();
    }

    @Override
    public void onItemLongClick(View v, final int position) {
        final Place2 place = fragment.historyAdapter.getItem(position);
        if (place == null) {
            return;
        }
        String[] items = {
                fragment.getString(place.getStickTime() > 0 ? R.string.i_location_history_unstick : R.string.i_location_history_stick),
                fragment.getString(R.string.d_address_export_btn_gensharecode),
                fragment.getString(R.string.i_location_history_delete)
        };
        new AlertDialog.Builder(fragment.context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    place.setStickTime(place.getStickTime() > 0 ? 0 : System.currentTimeMillis());
                    AppPrefs.locationPrefs.updateHistoryLocation(place);
                    CalviTorFragment.loadHistory(fragment);
                } else if (which == 1) {
                    AddressExportDialog export = new AddressExportDialog(fragment.context, place);
                    export.alertDialog.show();
                    export.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ShareCodeClickListener(export));
                } else {
                    List<Place2> history = AppPrefs.locationPrefs.getHistoryLocations();
                    for (int i = 0; history != null && i < history.size(); i++) {
                        if (history.get(i).getId().equals(place.getId())) {
                            history.remove(i--);
                        }
                    }
                    AppPrefs.locationPrefs.putObject("history_location", history);
                    fragment.historyAdapter.remove(place);
                    fragment.refreshCurrentAddress();
                }
            }
        }).show();
    }
}
