package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.device.widget.BasePopupWindow;

/**
 * Map layer chooser shown next to a map's layers button: one choice per map type (0 normal,
 * 1 satellite). Picking one tells the listener and closes the popup.
 */
public class MapTypePopup extends BasePopupWindow {

    public interface MapTypeListener {
        void onMapTypeChanged(int type);
    }

    /** Labels of the map types, by index. */
    public static final String[] TYPE_NAMES = {"Normal", "Satellite"};

    public MapTypeListener listener;
    public final RadioGroup group;
    private int currentType;

    public MapTypePopup(Context context) {
        super(context, null, 0);
        group = new RadioGroup(context);
        group.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        group.setPadding(pad, pad / 2, pad, pad / 2);
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i + 1);
            button.setText(TYPE_NAMES[i]);
            group.addView(button, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(group);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int type = checkedId - 1;
                if (type < 0 || type == currentType) {
                    return;
                }
                currentType = type;
                if (listener != null) {
                    listener.onMapTypeChanged(type);
                }
                dismiss();
            }
        });
    }

    public int getCurrentType() {
        return currentType;
    }

    /** Marks the type the map shows now, without telling the listener. */
    public void setCurrentType(int type) {
        currentType = type;
        if (type >= 0 && type < TYPE_NAMES.length) {
            group.check(type + 1);
        } else {
            group.clearCheck();
        }
    }
}
