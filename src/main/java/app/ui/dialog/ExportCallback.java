/*
 * Receives the outcome of an export started by ExportClickListener. On success it shows a long
 * toast with the destination path and dismisses the export dialog. On error it shows the message
 * in a snackbar on the path field and leaves the dialog open, so the path can be changed and the
 * export retried.
 */
package app.ui.dialog;

import android.view.Gravity;
import android.widget.Toast;

import com.wenkin.where.R;

import app.ralrerel.RalreRel;
import app.mock.location.ToastHelper;

public class ExportCallback implements RalreRel.Callback2 {

    public final ExportDialog owner;
    public final String path;

    public ExportCallback(ExportDialog owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void onSuccess() {
        String hint = owner.activity.getString(R.string.d_data_export_hint_export_to) + path;
        ToastHelper.showToastView(owner.activity, hint, Toast.LENGTH_LONG, Gravity.BOTTOM);
        owner.dialog.dismiss();
    }

    @Override
    public void onError(String error) {
        AppUtilKt.showSnackbar(owner.pathInput, error, -1).show();
    }
}
