/*
 * Reports an import's result back to the DataImportDialog that started it: errors appear as a
 * snackbar on the dialog's list, and completion shows a toast and dismisses the dialog.
 */
package app.ui.dialog;

import android.view.Gravity;
import android.widget.Toast;

import com.wenkin.where.R;

import app.ralrerel.RalreRel;
import app.mock.location.ToastHelper;

public class ImportCallback implements RalreRel.Callback2 {

    public final DataImportDialog owner;

    public ImportCallback(DataImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String message) {
        AppUtilKt.showSnackbar(owner.dialog.getListView(), message, -1).show();
    }

    @Override
    public void onFinished() {
        ToastHelper.showToastView(owner.activity, owner.activity.getString(R.string.d_data_import_hint_import_finish), Toast.LENGTH_LONG, Gravity.BOTTOM);
        owner.dialog.dismiss();
    }

}
