/*
 * Handles the import confirmation button. If AppGate refuses, it shows a hint and returns.
 * Otherwise it saves a copy of the decoded place into the location history, with cell or Wi-Fi
 * lists removed when their boxes are unchecked. It closes both import dialogs and refreshes the
 * holder's fragment.
 */
package app.ui.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.wenkin.where.R;

import app.ralrerel.AppPrefs;
import app.calvitor.ui.CalviTorFragment;
import app.license.gate.AppGate;
import app.model.Place2;

public class ImportConfirmListener implements View.OnClickListener {
    public final AddressImportDialog importDialog;
    public final Place2 address;
    public final AlertDialog dialog;

    public ImportConfirmListener(AddressImportDialog importDialog, Place2 address, AlertDialog dialog) {
        this.importDialog = importDialog;
        this.address = address;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 非专业版拦截
        if (!AppGate.isAllowed()) {
            // Returns without dismissing anything, so the confirmation stays open beneath the
            // hint.
            AppUtilKt.showProHint(importDialog.cellsCheckBox, -2);
            return;
        }
        // 复制要导入的地址
        Place2 addressCopy = new Place2();
        addressCopy.set(address);
        addressCopy.setId(System.currentTimeMillis() + "");
        addressCopy.setFrom(2);
        if(!importDialog.cellsCheckBox.isChecked()) {
            addressCopy.setNearbyCells(null);
        }
        if (!importDialog.wifisCheckBox.isChecked()) {
            addressCopy.setNearbyWifis(null);
        }
        // Both dialogs close before the save, so they close even when addHistoryLocation returns
        // false; only the refresh and snackbar depend on success.
        dialog.dismiss();
        importDialog.alertDialog.dismiss();
        // getFragment must not return null, because its list and rootView are used once the
        // place is added.
        CalviTorFragment fragment = importDialog.address.getFragment();
        // 保存成功后刷新列表
        if (AppPrefs.locationPrefs.addHistoryLocation(-1, addressCopy)) {
            CalviTorFragment.refreshList(fragment);
            AppUtilKt.showSnackbar(fragment.rootView, fragment.getString(R.string.f_calvitor_hint_location_import_finish), 0).show();
        }
    }
}
