/*
 * Sends each list tap, with its position unchanged, to FileChooserDialog.selectItem for its
 * dialog, so the "..." row offset rule still applies.
 */
package app.device.toolkit;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    public final FileChooserDialog dialog;

    public ItemClickListener(FileChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileChooserDialog.selectItem(dialog, position);
    }
}
