/*
 * Builds the data export dialog: a multi-choice list of seven data kinds, all ticked by default,
 * plus a view holding a save-path field and a button for picking another folder. The path field is
 * prefilled with a timestamped backup file name in the Downloads folder. The items list is the
 * shared state: ItemCheckListener updates it as boxes change, and ExportClickListener reads it
 * when exporting. checkPermissions is used by both the export listener and the folder-picker
 * listener, and it requests storage access when access is missing.
 */
package app.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wenkin.where.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public class ExportDialog {

    public final FragmentActivity activity;
    public AlertDialog dialog;
    /**
     * One entry per list row, in display order. ItemCheckListener looks items up by row position,
     * so this order must match the labels array built below.
     */
    public ArrayList<ListItem> items;
    public View view;
    public EditText pathInput;
    public Button exportButton;

    public ExportDialog(final FragmentActivity activity) {
        this.activity = activity;
		items = new ArrayList<>();
        items.add(new ListItem(activity.getString(R.string.drawer_menu_calvitor), "address", true));
        items.add(new ListItem(activity.getString(R.string.drawer_menu_route), "route", true));
        items.add(new ListItem(activity.getString(R.string.drawer_menu_wifi), "wifis", true));
        items.add(new ListItem(activity.getString(R.string.drawer_menu_alone), "alone", true));
        items.add(new ListItem(activity.getString(R.string.drawer_menu_hide), "antidetect", true));
        items.add(new ListItem(activity.getString(R.string.f_hideroot_title), "hideroot", true));
        items.add(new ListItem(activity.getString(R.string.drawer_menu_settings), "settings", true));
        // Labels and initial ticks are copied into arrays in item order, which keeps row index
        // which aligned with items.get(which).
        String[] labels = new String[items.size()];
        boolean[] checks = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).label;
            checks[i] = items.get(i).checked;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMultiChoiceItems(labels, checks, new ItemCheckListener(this));
        b.setTitle(R.string.d_data_export_title);
        // Both buttons get null listeners here; an AlertDialog button with a null listener still
        // dismisses the dialog when tapped.
        b.setPositiveButton(R.string.d_data_export_btn_export, null);
        b.setNegativeButton(R.string.d_data_export_btn_cancel, null);
        // Not cancelable, so the back key and touches outside the dialog do not close it; only its
        // buttons do.
        b.setCancelable(false);
        b.setOnDismissListener(new EmptyDismissListener(this));

        this.dialog = b.create();
        this.view = View.inflate(activity, R.layout.dialog_data_export_v_path, null);
        this.pathInput = view.findViewById(R.id.d_data_export_et_savepath);

        // The name carries 14 timestamp digits, year through second (FL_Datas_ then yyyyMMddHHmmss
        // then .bak). It is fixed when the dialog is built, not when export is tapped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeText = sdf.format(System.currentTimeMillis());
        final String fileName = "FL_Datas_" + timeText + ".bak";
        String fieldText = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + fileName;
        pathInput.setText(fieldText);
        // The picker receives only the file name, so it can put that same name under whichever
        // folder is chosen.
        view.findViewById(R.id.d_data_export_btn_select_path)
                .setOnClickListener(new SelectPathClickListener(this, activity, fileName));
    }

    /**
     * Returns true only when both write and read external storage are granted. Otherwise it
     * requests both with request code 1000 and returns false at once, because the user's answer
     * arrives later through the activity.
     */
    public boolean checkPermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1000);
            return false;
        }
    }

    /**
     * One export choice: label is the displayed row text, key is the tag handed to the export
     * task, and checked tracks the current tick state.
     */
    public class ListItem {
        public String label;
        public String key;
        public boolean checked;
        public ListItem(String label, String key, boolean defValue) {
            this.label = label;
            this.key = key;
            this.checked = defValue;
        }
    }
}
