/*
 * Positive-button handler of the rename dialog built in DialogCallbacks. It writes the typed name
 * into the callback's route, saves that route to RouteStore's history and updates the matching
 * history list item. When the renamed route is the current one, it stores it as current again and
 * refreshes the fragment's route info.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import app.ralrerel.RouteStore;
import app.model.Route;
import app.calvitor.ui.RouteRenameCallback;

public class RenameClickListener implements DialogInterface.OnClickListener {
    public final DialogCallbacks.RenameCallback callback;
    public final EditText input;

    public RenameClickListener(DialogCallbacks dlg, DialogCallbacks.RenameCallback cb, EditText et) {
        this.callback = cb;
        this.input = et;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogCallbacks.RenameCallback rn = this.callback;
        if (rn != null) {
            String val = this.input.getText().toString();
            // The callback must be a RouteRenameCallback; any other RenameCallback throws
            // ClassCastException.
            RouteRenameCallback rinumlam = (RouteRenameCallback) rn;
            rinumlam.route.setName(val);
            RouteStore.routePrefs.updateHistoryRoute(rinumlam.route);
            // Updates the adapter item at the recorded position directly, so that position must
            // still point at this route.
            rinumlam.fragment.historyAdapter.getItem(rinumlam.position).setName(val);
            rinumlam.fragment.historyAdapter.notifyItemChanged(rinumlam.position);
            Route currentRt = RouteStore.routePrefs.getCurrentRoute();
            // Routes are matched by id, so the stored current route is replaced with the renamed
            // object.
            if (currentRt != null && currentRt.id.equals(rinumlam.route.id)) {
                RouteStore.routePrefs.setCurrentRoute(rinumlam.route);
                rinumlam.fragment.refreshRouteInfo();
            }
        }
    }
}
