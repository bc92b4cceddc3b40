/*
 * Focusable popup for editing the mock route's repeat count and repeat interval. It prefills both
 * fields from RouteStore's saved values and attaches watchers that report every edit to the public
 * listener field. Focus listeners on both fields dispatch an event. The popup saves nothing
 * itself, so whoever sets listener decides what happens to the values.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import app.ralrerel.RouteStore;
import app.device.widget.BasePopupWindow;
import com.wenkin.where.R;

public class RepeatSettingsPopup extends BasePopupWindow {

    /**
     * Set by the caller and may be null, in which case the watchers drop edits.
     */
    public ValueListener listener;

    public RepeatSettingsPopup(Context context) {
        super(context, null, android.R.attr.popupMenuStyle);

        View contentView = View.inflate(context, R.layout.dialog_settings_repeat, null);
        setContentView(contentView);

        setWidth(AppUtilKt.dpToPx(context, 240.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable so that the EditText fields can take keyboard input; the input-method and
        // soft-input modes let the keyboard show and resize the popup's window around it.
        setFocusable(true);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        int repeatCount = RouteStore.routePrefs.getMockRepeatCount();
        long repeatTimeout = RouteStore.routePrefs.getMockRepeatInterval();

        EditText repeatValueEt = contentView.findViewById(R.id.d_settings_repeat_et_value);
        EditText timeoutValueEt = contentView.findViewById(R.id.d_settings_repeat_et_timeout_value);

        // Text is set before the watchers are added, so the initial values are not reported back
        // as edits.
        repeatValueEt.setText(repeatCount + "");
        repeatValueEt.setSelection(repeatValueEt.getText().length());
        repeatValueEt.addTextChangedListener(new IntegerTextWatcher(this, repeatValueEt));
        repeatValueEt.setOnFocusChangeListener(new RepeatFocusListener(this));

        timeoutValueEt.setText(repeatTimeout + "");
        timeoutValueEt.setSelection(timeoutValueEt.getText().length());
        timeoutValueEt.addTextChangedListener(new LongTextWatcher(this, timeoutValueEt));
        timeoutValueEt.setOnFocusChangeListener(new TimeoutFocusListener(this));
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The default drop-down places the popup below the anchor, offset vertically by the dp20
        // dimension.
        showAsDropDown(anchor, 0, anchor.getResources().getDimensionPixelSize(R.dimen.dp20));
    }

    public interface ValueListener {
        void onCountChanged(int repeat);

        /** The repeat count as IntegerTextWatcher reports it. */
        default void onValueChanged(int repeat) {
            onCountChanged(repeat);
        }

        void onTimeoutChanged(long timeout);
    }
}
