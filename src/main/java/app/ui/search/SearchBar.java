package app.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A search box that pops up over a screen: one auto-complete input whose suggestion list drops
 * down below it. Every change of the text goes to queryListener. It is shown either over
 * container (inside margins, at an offset) or at the top right of the window with a given width.
 */
public class SearchBar {
    public final Context context;
    /** The view the box covers when shown with show(x, y); the window's content when null. */
    public ViewGroup container;
    /** Space left free inside container on each side. */
    public final Rect margins = new Rect();
    public final AutoCompleteTextView input;
    public final PopupWindow popupWindow;
    public OnQueryChangeListener queryListener;
    public OnVisibilityChangeListener visibilityListener;

    public SearchBar(Context context) {
        this.context = context;
        input = new AutoCompleteTextView(context);
        input.setSingleLine(true);
        input.setThreshold(1);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (queryListener != null) {
                    queryListener.onQueryChanged(s.toString());
                }
            }
        });
        FrameLayout content = new FrameLayout(context);
        content.setBackgroundColor(Color.WHITE);
        content.addView(input, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                input.dismissDropDown();
                if (visibilityListener != null) {
                    visibilityListener.onDismiss();
                }
            }
        });
    }

    private View windowView() {
        if (container != null) {
            return container;
        }
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return ((Activity) c).getWindow().getDecorView();
    }

    /**
     * Shows the box over container, inside margins, moved by (x, y) px; it spans the container's
     * width less the side margins.
     */
    public void show(int x, int y) {
        View anchor = windowView();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int width = anchor.getWidth() - margins.left - margins.right;
        popupWindow.setWidth(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT);
        open(anchor, Gravity.TOP | Gravity.START, location[0] + margins.left + x, location[1] + margins.top + y);
    }

    /** Shows the box width px wide at the top right of the window, y px from its top. */
    public void showAt(int width, int y) {
        popupWindow.setWidth(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT);
        open(windowView(), Gravity.TOP | Gravity.END, 0, y);
    }

    private void open(View anchor, int gravity, int x, int y) {
        if (popupWindow.isShowing()) {
            popupWindow.update(x, y, popupWindow.getWidth(), -1);
            return;
        }
        popupWindow.showAtLocation(anchor, gravity, x, y);
        input.requestFocus();
        if (visibilityListener != null) {
            visibilityListener.onShow();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Closes the suggestion list, keeping the box open. */
    public void dismissDropDown() {
        input.dismissDropDown();
    }

    public interface OnQueryChangeListener {
        /** The input's text changed to query; returns whether it was handled. */
        boolean onQueryChanged(String query);
    }

    public interface OnVisibilityChangeListener {
        void onShow();

        void onDismiss();
    }
}
