/*
 * Builds, but does not show, the dialog for exporting one Place2. The constructor inflates the
 * export layout and fills in the name, the city and country line, and the coordinates. It then
 * sets up the cell and Wi-Fi checkboxes from the place's nearby lists. Both buttons are given null
 * listeners, so on their own they only dismiss the dialog. Generating the code relies on a handler
 * such as ShareCodeClickListener, which reads the public address and checkbox fields.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wenkin.where.R;

import java.util.List;

import app.device.toolkit.ListUtil;
import app.model.Place2;

public class AddressExportDialog {
    public final Context context;
    public final Place2 address;

    public AlertDialog alertDialog;
    public TextView nameView;
    public TextView countryView;
    public TextView latLongView;
    public CheckBox cellsCheckBox;
    public CheckBox wifisCheckBox;

    public AddressExportDialog(Context context, Place2 address) {
        this.context = context;
        this.address = address;
        // 初始化弹窗
        View view = View.inflate(context, R.layout.dialog_address_export, null);
        nameView = view.findViewById(R.id.d_address_export_tv_name);
        countryView = view.findViewById(R.id.d_address_export_tv_country);
        latLongView = view.findViewById(R.id.d_address_export_tv_latlong);
        cellsCheckBox = view.findViewById(R.id.d_address_export_cb_cells);
        wifisCheckBox = view.findViewById(R.id.d_address_export_cb_wifis);
        // 给弹窗设值
        nameView.setText(TextUtils.isEmpty(address.getName()) ? address.getAddress() : address.getName());
        countryView.setText(String.format("%s • %s", address.getCity(), address.getCountry()));
        // Casting to float first limits each coordinate to float precision, about seven
        // significant digits, so the label is shorter than the stored double.
        latLongView.setText(String.format("%s,%s", (float) address.getLatitude(), (float) address.getLongitude()));
        // Only the sizes of these lists are used here; the lists themselves stay on the place.
        List cells = address.getNearbyCells();
        List wifis = address.getNearbyWifis();
        // A non-empty list enables and pre-checks its box, while an empty one disables and
        // unchecks it; an unchecked box later makes the export drop that list.
        if (ListUtil.isNotEmpty(cells)) {
            cellsCheckBox.setEnabled(true);
            // The count is appended to the layout's label, e.g. a label "Cells" with 3 entries
            // becomes "Cells(3)"; this works once because each constructor call inflates a fresh
            // view.
            cellsCheckBox.setText(String.format("%s(%s)", cellsCheckBox.getText().toString(), cells.size()));
            cellsCheckBox.setChecked(true);
        } else {
            cellsCheckBox.setEnabled(false);
            cellsCheckBox.setText(String.format("%s(%s)", cellsCheckBox.getText().toString(), 0));
            cellsCheckBox.setChecked(false);
        }
        if (ListUtil.isNotEmpty(wifis)) {
            wifisCheckBox.setEnabled(true);
            wifisCheckBox.setText(String.format("%s(%s)", wifisCheckBox.getText().toString(), wifis.size()));
            wifisCheckBox.setChecked(true);
        } else {
            wifisCheckBox.setEnabled(false);
            wifisCheckBox.setText(String.format("%s(%s)", wifisCheckBox.getText().toString(), 0));
            wifisCheckBox.setChecked(false);
        }
        // 创建导出弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.d_address_export_title);
        builder.setView(view);
        // Not cancelable, so the back key and outside taps do not close it; only the buttons do.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.d_address_export_btn_gensharecode, null);
        builder.setNegativeButton(R.string.d_address_export_btn_cancel, null);
        alertDialog = builder.create();
    }
}
