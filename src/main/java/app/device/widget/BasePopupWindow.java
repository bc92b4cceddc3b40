package app.device.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.PopupWindow;

/**
 * Base of the app's small settings popups: a PopupWindow styled from the given attributes that
 * closes on a touch outside it.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Outside touches only dismiss the popup when it has a background.
        if (getBackground() == null) {
            setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        setOutsideTouchable(true);
    }
}
