/*
 * Click handler that opens a StepCounterDialog with the anchor view's context, whichever view was
 * actually clicked.
 */
package app.ui.dialog;

import android.view.View;

public class HelpClickListener implements View.OnClickListener {
    public final View anchor;

    public HelpClickListener(SpeedSettingsPopup pop, View anchor) {
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        new StepCounterDialog().show(this.anchor.getContext());
    }
}
