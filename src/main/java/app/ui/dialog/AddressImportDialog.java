/*
 * Runs share-code import in two steps. The constructor builds, without showing, a dialog with a
 * code input field and parse, cancel and load-from-file buttons. Once ParseCodeClickListener
 * decodes a code into a Place2, showConfirmDialog shows a second dialog that previews it using the
 * export layout. That method stores the preview views back into this object's fields, and
 * ImportConfirmListener reads them to decide which nearby lists to keep. AddressHolder supplies
 * the fragment to refresh after a successful save.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.wenkin.where.R;

import java.util.List;

import app.device.toolkit.ListUtil;
import app.calvitor.ui.CalviTorFragment;
import app.model.Place2;

public class AddressImportDialog {
    public final FragmentActivity context;
    /**
     * Despite its name, this holds no place data; it only yields the fragment to refresh.
     */
    public final AddressHolder address;

    public AlertDialog alertDialog;
    public EditText codeEdit;
    public TextView nameView;
    public TextView countryView;
    public TextView latLongView;
    public CheckBox cellsCheckBox;
    public CheckBox wifisCheckBox;

    public AddressImportDialog(FragmentActivity context, AddressHolder address) {
        this.context = context;
        this.address = address;
        // 初始化弹窗
        View view = View.inflate(context, R.layout.v_sharecode_edittext_import, null);
        codeEdit = view.findViewById(R.id.v_sharecode_et_code);
        // 创建导入弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.d_address_import_title);
        builder.setView(view);
        builder.setCancelable(false);
        // With a null listener, clicking parse just dismisses the dialog unless a
        // View.OnClickListener is set on the shown button, as showConfirmDialog does for its own
        // confirm button.
        builder.setPositiveButton(R.string.d_address_import_btn_parse, null);
        builder.setNegativeButton(R.string.d_address_import_btn_cancel, null);
        // This is a DialogInterface listener, so the import dialog still closes after the file
        // picker is started.
        builder.setNeutralButton(R.string.d_address_import_btn_from_localfile, new ImportFromFileListener(this));
        alertDialog = builder.create();
    }

    /**
     * 弹出确认导入弹窗
     *
     * @param importDialog 导入弹窗
     * @param context 上下文
     * @param address 要导入的数据
     */
    public static void showConfirmDialog(AddressImportDialog importDialog, Context context, Place2 address) {
        // 初始化确认弹窗
        View view = View.inflate(context, R.layout.dialog_address_export, null);
        // The preview views overwrite any from an earlier confirmation, so ImportConfirmListener
        // reads the checkboxes of the dialog being shown now; they are null until this method has
        // run once.
        importDialog.nameView = view.findViewById(R.id.d_address_export_tv_name);
        importDialog.countryView = view.findViewById(R.id.d_address_export_tv_country);
        importDialog.latLongView = view.findViewById(R.id.d_address_export_tv_latlong);
        importDialog.cellsCheckBox = view.findViewById(R.id.d_address_export_cb_cells);
        importDialog.wifisCheckBox = view.findViewById(R.id.d_address_export_cb_wifis);
        importDialog.nameView.setText(TextUtils.isEmpty(address.getName()) ? address.getAddress() : address.getName());
        importDialog.countryView.setText(String.format("%s • %s", address.getCity(), address.getCountry()));
        importDialog.latLongView.setText(String.format("%s,%s", (float) address.getLatitude(), (float) address.getLongitude()));
        List cells = address.getNearbyCells();
        List wifis = address.getNearbyWifis();
        // Same rule as the export dialog: a non-empty list enables and pre-checks its box with the
        // count appended, and an empty one disables it with "(0)".
        if (ListUtil.isNotEmpty(cells)) {
            importDialog.cellsCheckBox.setEnabled(true);
            importDialog.cellsCheckBox.setText(String.format("%s(%s)", importDialog.cellsCheckBox.getText().toString(), cells.size()));
            importDialog.cellsCheckBox.setChecked(true);
        } else {
            importDialog.cellsCheckBox.setEnabled(false);
            importDialog.cellsCheckBox.setText(String.format("%s(%s)", importDialog.cellsCheckBox.getText().toString(), 0));
            importDialog.cellsCheckBox.setChecked(false);
        }
        if (ListUtil.isNotEmpty(wifis)) {
            importDialog.wifisCheckBox.setEnabled(true);
            importDialog.wifisCheckBox.setText(String.format("%s(%s)", importDialog.wifisCheckBox.getText().toString(), wifis.size()));
            importDialog.wifisCheckBox.setChecked(true);
        } else {
            importDialog.wifisCheckBox.setEnabled(false);
            importDialog.wifisCheckBox.setText(String.format("%s(%s)", importDialog.wifisCheckBox.getText().toString(), 0));
            importDialog.wifisCheckBox.setChecked(false);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.d_address_import_i_title);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.d_address_import_i_btn_import, null);
        builder.setNegativeButton(R.string.d_address_import_i_btn_cancel, null);
        // getButton only returns the button after show(). Replacing its click listener removes the
        // default dismiss, so this dialog stays open until ImportConfirmListener closes it.
        AlertDialog alertDialog = builder.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new ImportConfirmListener(importDialog, address, alertDialog));
    }

    /**
     * Implemented by the host screen; the returned fragment must be non-null, because the confirm
     * step dereferences it.
     */
    public interface AddressHolder {
        // 导入完成后要刷新的页面
        CalviTorFragment getFragment();
    }
}
