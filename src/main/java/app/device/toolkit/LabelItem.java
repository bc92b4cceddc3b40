/*
 * Holds a title and a summary; the constructor keeps only title and defaultUrl and ignores the
 * other arguments.
 */
package app.device.toolkit;

import android.graphics.drawable.Drawable;

public class LabelItem {

    public String title, summary;

    public LabelItem(String title, Drawable icon, String defaultUrl, String originUrl, String calledUrl, int status, boolean bm) {
        this.title = title;
        this.summary = defaultUrl;
    }
}
