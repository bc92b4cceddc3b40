/*
 * Click listener that does nothing; the shared instance can be reused wherever a listener is
 * required.
 */
package app.plugin.map;

import android.view.View;

/**
 * 空操作点击监听器，无实际功能
 */
public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public void onClick(View view) {
    }
}
