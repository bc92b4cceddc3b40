/*
 * Click listener that ignores the popup it is given and does nothing when clicked.
 */
package app.ui.dialog;

import android.view.View;

public class NoOpClickListener2 implements View.OnClickListener {

    public NoOpClickListener2(MockCellPopup popup) {}

    @Override
    public void onClick(View v) {}

}
