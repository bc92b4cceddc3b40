/*
 * Interface for an object that stands in for a ripple drawable, taking the usual Drawable calls
 * plus a hotspot and a pixel radius, and exposing the Drawable it draws with.
 */
package ripple.compat;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public interface RippleDelegate{

    void setBounds(int left, int top, int right, int bottom);

    void setCallback(Drawable.Callback who);

    boolean setState(int[] stateSet);

    void setRadius(int dimensionPixelSize);

    Drawable getDrawable();

    void setVisible(boolean visible);

    void draw(Canvas canvas);

    void setHotspot(float x, float y);

    int getRadius();
}
