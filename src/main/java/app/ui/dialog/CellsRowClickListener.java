/*
 * Handles a tap on the cells row of the mock-cell popup by starting a nearby-cell query for the
 * popup's place. It returns early when there is no place, when the switch is disabled (queryCells
 * disables it while a query runs), or when the app gate refuses. A place whose source is 1 or 2
 * first shows a confirm dialog. The query then runs only if the user taps Continue.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.wenkin.where.R;

import app.license.gate.AppGate;
import app.mock.location.ToastHelper;

public class CellsRowClickListener implements View.OnClickListener {

    public final MockCellPopup popup;

    public CellsRowClickListener(MockCellPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.cellInfo == null) {
            return;
        }
        // A disabled switch means a query is already running, so a second tap must not start
        // another.
        if (!popup.mockSwitch.isEnabled()) {
            // is disabled
            return;
        }
        // querying cells turns cell mocking on: Pro only, as the switch
        if (!AppGate.isAllowed()) {
            ToastHelper.showNoProAuthorityHint();
            return;
        }
        // locations from source 1 or 2 already carry cells: confirm before querying new ones
        if (popup.cellInfo.getFrom() == 1 || popup.cellInfo.getFrom() == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(popup.context);
            builder.setMessage(R.string.d_settings_mock_cell_hint_overcells);
            builder.setNegativeButton(R.string.d_settings_mock_cell_btn_overcells_cancel, null);
            builder.setPositiveButton(R.string.d_settings_mock_cell_btn_overcells_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The place is read again here because this runs later, when the user answers
                    // the dialog, and it may be null by then.
                    if (popup.cellInfo != null) {
                        popup.queryCells(popup.cellInfo.getLatitude(), popup.cellInfo.getLongitude());
                    }
                }
            });
            builder.show();
        } else {
            // Places from any other source are queried at once, with no confirmation.
            if (popup.cellInfo != null) {
                popup.queryCells(popup.cellInfo.getLatitude(), popup.cellInfo.getLongitude());
            }
        }
    }

}
