/*
 * A dialog click listener whose onClick does nothing; the MockDialogs passed to its constructor is
 * not kept.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class EmptyClickListener implements DialogInterface.OnClickListener {

    public EmptyClickListener(MockDialogs dialogs) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
