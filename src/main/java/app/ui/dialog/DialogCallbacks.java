package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.wenkin.where.R;

public class DialogCallbacks {

    /**
     * Shows the rename dialog: a field holding the current name; OK hands the typed name to
     * RenameClickListener for the callback's route, Cancel closes.
     */
    public static AlertDialog showRenameDialog(Context context, String name, RenameCallback callback) {
        DialogCallbacks dlg = new DialogCallbacks();
        View contentView = View.inflate(context, R.layout.dialog_rename_route, null);
        EditText input = contentView.findViewById(R.id.d_rename_route_et_name);
        input.setText(name == null ? "" : name);
        input.setSelection(input.getText().length());
        return new AlertDialog.Builder(context)
                .setTitle(R.string.d_rename_route_title)
                .setView(contentView)
                .setPositiveButton(android.R.string.ok, new RenameClickListener(dlg, callback, input))
                .setNegativeButton(android.R.string.cancel, new NoOpClickListener(dlg))
                .show();
    }

    /**
     * Has no methods. RenameClickListener casts it to a concrete type to reach the route.
     */
    public interface RenameCallback {
    }
}
