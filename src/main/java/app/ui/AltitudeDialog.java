/*
 * Builds a modal AlertDialog around a single-line numeric field prefilled with the current
 * altitude. Only the OK button calls the listener; cancel or dismiss calls nothing. The field is
 * kept in a member so the OK handler reads the text at click time, and show returns the dialog
 * already on screen.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for the altitude in metres of the place being picked, starting from the current value.
 * OK with a number tells the listener; an empty or bad entry changes nothing.
 */
public class AltitudeDialog {

    public interface AltitudeListener {
        void onAltitudeChanged(float altitude);
    }

    public AlertDialog dialog;
    public EditText input;

    public AlertDialog show(Context context, float altitude, final AltitudeListener listener) {
        input = new EditText(context);
        // Signed decimal input, so an altitude below sea level, such as -12.5, can be typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        input.setSingleLine(true);
        // Whole values are shown without a fraction: 120.0 shows as "120", while 12.5 stays
        // "12.5".
        String text = altitude == (long) altitude ? String.valueOf((long) altitude) : String.valueOf(altitude);
        input.setText(text);
        input.setSelection(text.length());
        FrameLayout frame = new FrameLayout(context);
        // This is 20 dp in pixels. At density 2.0 it gives 40 px left and right and 20 px on top.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad / 2, pad, 0);
        frame.addView(input);
        dialog = new AlertDialog.Builder(context)
                .setTitle("Altitude (m)")
                .setView(frame)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        try {
                            float value = Float.parseFloat(input.getText().toString().trim());
                            // parseFloat also accepts the text "NaN" and "Infinity", which these
                            // checks reject. A null listener makes OK do nothing.
                            if (listener != null && !Float.isNaN(value) && !Float.isInfinite(value)) {
                                listener.onAltitudeChanged(value);
                            }
                        } catch (NumberFormatException ignored) {
                            // Nothing usable was typed; the altitude stays as it was.
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return dialog;
    }
}
