/*
 * Lets the user pick a data file and choose which categories of saved data to import from it. The
 * constructor builds a multi-choice list whose entries all start checked, with a path field below
 * it. show() opens a file chooser first, and only a picked regular file fills the path and shows
 * the list dialog. Pressing import checks the license gate and asks for confirmation. It then
 * checks the path, storage permission and file again, collects the keys of the checked items, and
 * posts an ImportTask whose ImportCallback reports the outcome back to this dialog.
 */
package app.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.wenkin.where.R;

import java.io.File;
import java.util.ArrayList;

import app.ralrerel.RalreRel;
import app.ralrerel.ImportTask;
import app.license.gate.AppGate;
import app.mock.location.ToastHelper;
import app.device.toolkit.FileChooserDialog;
import app.device.toolkit.StringUtils;

/**
 * 数据导入助手
 */
public class DataImportDialog {

    public final FragmentActivity activity;
    public AlertDialog dialog;
    public View dialogView;

    /**
     * Looked up only after the dialog has been shown, because AlertDialog creates its buttons on
     * show; it stays null until a file has been picked.
     */
    public Button importButton;
    public EditText pathEdit;
    /**
     * The list rows are built from these entries in this order, so row i shows items.get(i).
     */
    public ArrayList<OptionItem> items;

    public DataImportDialog(FragmentActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
        // Each item pairs a visible label with the key handed to the import, and every item starts
        // selected.
        items.add(new OptionItem(activity.getString(R.string.drawer_menu_calvitor), "address", true));
        items.add(new OptionItem(activity.getString(R.string.drawer_menu_route), "route", true));
        items.add(new OptionItem(activity.getString(R.string.drawer_menu_wifi), "wifis", true));
        items.add(new OptionItem(activity.getString(R.string.drawer_menu_alone), "alone", true));
        items.add(new OptionItem(activity.getString(R.string.drawer_menu_hide), "antidetect", true));
        items.add(new OptionItem(activity.getString(R.string.f_hideroot_title), "hideroot", true));
        items.add(new OptionItem(activity.getString(R.string.drawer_menu_settings), "settings", true));

        // Labels and initial states are copied into the two parallel arrays the builder needs;
        // with the seven items above, both arrays have length 7.
        String[] itemNames = new String[items.size()];
        boolean[] itemStates = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            itemNames[i] = items.get(i).label;
            itemStates[i] = items.get(i).selected;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMultiChoiceItems(itemNames, itemStates, new ItemCheckListener2(this));
        builder.setTitle(R.string.d_data_import_title);
        // The null listener keeps the button, but its click handler is replaced after show, which
        // stops AlertDialog from dismissing the dialog on import.
        builder.setPositiveButton(R.string.d_data_import_btn_import, null);
        builder.setNegativeButton(R.string.d_data_import_btn_cancel, null);
        // Back press and outside taps do not close the dialog; only the cancel button or a
        // finished import does.
        builder.setCancelable(false);
        builder.setOnDismissListener(new EmptyDismissListener2(this));
        dialog = builder.create();

        // The path view is inflated without a parent and attached with setView, so it sits in the
        // dialog's content area.
        dialogView = View.inflate(activity, R.layout.dialog_data_import_v_path, null);
        pathEdit = dialogView.findViewById(R.id.d_data_export_et_savepath);
        dialog.setView(dialogView);
        dialogView.findViewById(R.id.d_data_export_btn_select_path).setOnClickListener(new SelectPathClickListener2(this));
    }

    /** Starts the import: the file is chosen first, then the dialog opens. */
    public void show() {
        selectDataFile();
    }

    /* 选择数据文件 */
    public void selectDataFile() {
        // Does nothing while the list dialog is already open, so a second chooser cannot stack
        // over it.
        if (dialog.isShowing()) return;
        // When permission is missing, checkStoragePermission has already started the request, and
        // the user must start again after granting it.
        if (!checkStoragePermission(activity)) {
            ToastHelper.showToastView(activity, activity.getString(R.string.d_data_export_hint_storage_permission), Toast.LENGTH_SHORT, Gravity.BOTTOM);
            return;
        }
        ToastHelper.showToastView(activity, activity.getString(R.string.d_data_import_hint_please_select_data), Toast.LENGTH_LONG, Gravity.BOTTOM);
        FileChooserDialog.FileChooserBuilder chooserBuilder = new FileChooserDialog.FileChooserBuilder(activity);
        chooserBuilder.listener = new FileChooserDialog.OnFileSelectedListener() {
            @Override
            public void onFileSelected(FileChooserDialog dialog1, File file) {
                String datapath = file.getAbsolutePath();
                // The chooser may return a directory or a vanished file; only a regular file moves
                // on to the dialog.
                if (!new File(datapath).isFile()) {
                    ToastHelper.showToastView(activity, activity.getString(R.string.d_data_import_hint_data_file_notexist), Toast.LENGTH_SHORT, Gravity.BOTTOM);
                    return;
                }
                pathEdit.setText(datapath);
                dialog.show();
                // Each new pick fetches the button again and replaces its listener.
                importButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                importButton.setEnabled(true);
                importButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // [检测软件授权]
                        if (!AppGate.isAllowed()) {
                            AppUtilKt.showProHint(importButton, -2);
                            return;
                        }
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
                        alertBuilder.setMessage(R.string.d_data_import_warn_overlay_data);
                        alertBuilder.setNegativeButton(R.string.d_data_import_btn_cancel, null);
                        alertBuilder.setPositiveButton(R.string.d_data_import_btn_continue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface alertDialog, int which) {
                                // Disabled while the checks run so repeated taps cannot start two
                                // imports; every exit path below enables it again.
                                importButton.setEnabled(false);
                                // [检测路径]
                                String path = pathEdit.getText().toString().trim();
                                if (StringUtils.isEmpty(path)) {
                                    AppUtilKt.showSnackbar(dialog.getListView(), activity.getString(R.string.d_data_import_hint_path_notnull), -1).show();
                                    importButton.setEnabled(true);
                                    return;
                                }
                                // [检测存储权限]
                                if (!checkStoragePermission(activity)) {
                                    AppUtilKt.showSnackbar(dialog.getListView(), activity.getString(R.string.d_data_export_hint_storage_permission), -1).show();
                                    importButton.setEnabled(true);
                                    return;
                                }
                                // [检测数据文件]
                                if (!new File(path).isFile()) {
                                    AppUtilKt.showSnackbar(dialog.getListView(), activity.getString(R.string.d_data_import_hint_datafile_not_exist), -1).show();
                                    importButton.setEnabled(true);
                                    return;
                                }
                                // Keys are taken from the selected flags as they stand, in list
                                // order; for example, with route and wifis unchecked this gives
                                // address, alone, antidetect, hideroot, settings.
                                ArrayList<String> typekeys = new ArrayList<>();
                                for (OptionItem item : items) {
                                    if (item.selected) typekeys.add(item.key);
                                }
                                if (!typekeys.isEmpty()) {
                                    RalreRel ralreRel = new RalreRel();
                                    ImportCallback callback = new ImportCallback(DataImportDialog.this);
                                    // A failed permission check here is reported through the same
                                    // callback as an import error, as a snackbar on the list.
                                    if (!ralreRel.hasStoragePermission(activity)) {
                                        callback.onError("READ_EXTERNAL_STORAGE permission has been denied.");
                                    } else {
                                        // The import runs as a task posted to the RalreRel
                                        // handler; ImportCallback dismisses the dialog when it
                                        // finishes.
                                        ralreRel.handler.post(new ImportTask(ralreRel, path, callback, activity, typekeys));
                                    }
                                } else {
                                    AppUtilKt.showSnackbar(dialog.getListView(), activity.getString(R.string.d_data_import_hint_please_select_datas), -1).show();
                                }
                                // Re-enabled right after posting, so the button is usable again
                                // before the posted task has run.
                                importButton.setEnabled(true);
                            }
                        });
                        alertBuilder.setCancelable(false);
                        alertBuilder.show();
                    }
                });
            }
        };
        // The chooser starts in the Downloads folder of external storage.
        chooserBuilder.setStartPath(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS);
        chooserBuilder.show();
    }

    /* 检测读写手机存储权限 */
    public boolean checkStoragePermission(Activity activity) {
        int state1 = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int state2 = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (state1 != PackageManager.PERMISSION_GRANTED || state2 != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
            return false;
        }
        return true;
    }

    /**
     * One import category: the label shown in the list, the key passed to ImportTask, and the
     * selected flag read when the import runs.
     */
    public class OptionItem {
        public String label;
        public String key;
        public boolean selected;

        public OptionItem(String label, String key, boolean selected) {
            this.label = label;
            this.key = key;
            this.selected = selected;
        }
    }
}
