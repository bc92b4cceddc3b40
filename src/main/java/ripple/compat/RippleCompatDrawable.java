/*
 * Draws a touch ripple over its bounds. onStateChange starts a RippleForeground on a copy of the
 * bounds when the state set holds both enabled and pressed, and on leaving that state starts the
 * ripple's exit animation. While the ripple reports itself visible, draw paints it clipped to the
 * bounds and moved to the last hotspot, or to the bounds' centre if no hotspot was ever set. The
 * paint colour is taken from the tint list for the current state and scaled by the drawable's own
 * alpha.
 */
package ripple.compat;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;

/**
 * The "ripple" drawable of DrawableCompat: while pressed, a RippleForeground fades in from the
 * hotspot (or the centre) over the bounds, and fades out on release. The ripple colour comes from
 * the tint list, by state.
 */
public class RippleCompatDrawable extends ColorFilterDrawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also restored when setTintList gets null, so draw always has a colour list to read.
     */
    private ColorStateList rippleColor = ColorStateList.valueOf(0x33000000);
    /**
     * Multiplies the colour's own alpha in draw, instead of replacing it.
     */
    private int paintAlpha = 255;
    private RippleForeground ripple;
    private boolean pressed;
    /**
     * Never reset once set, so every later ripple is placed at the last hotspot.
     */
    private boolean hasHotspot;
    private float hotspotX;
    private float hotspotY;

    public RippleCompatDrawable() {
    }

    /** Redraws; the mask flag is kept for callers, the ripple has no separate mask layer. */
    public void invalidateSelf(boolean invalidateMask) {
        invalidateSelf();
    }

    @Override
    public void setTintList(ColorStateList list) {
        rippleColor = list != null ? list : ColorStateList.valueOf(0x33000000);
        invalidateSelf();
    }

    @Override
    public void setHotspot(float x, float y) {
        hasHotspot = true;
        hotspotX = x;
        hotspotY = y;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean enabled = false;
        boolean down = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_pressed) {
                down = true;
            }
        }
        boolean nowPressed = enabled && down;
        // Returning false when the pressed state has not changed keeps other state changes, such
        // as focus, from restarting the ripple or causing a redraw.
        if (nowPressed == pressed) {
            return false;
        }
        pressed = nowPressed;
        if (pressed) {
            // The bounds are copied, so a later bounds change does not alter the rectangle of the
            // ripple that is already running.
            ripple = new RippleForeground(this, new Rect(getBounds()));
            ripple.setRadii(-1, 0);
            ripple.startAnimation(false);
        } else if (ripple != null) {
            // The enter animation is finished first, and only then does the exit animator replace
            // activeAnimator, so both never run at once.
            ripple.finishAnimation();
            ripple.activeAnimator = ripple.createExitAnimation();
            ripple.activeAnimator.start();
        }
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        RippleForeground current = ripple;
        if (current == null || !current.isVisible()) {
            return;
        }
        Rect bounds = getBounds();
        int color = rippleColor.getColorForState(getState(), rippleColor.getDefaultColor());
        paint.setColor(color);
        // With the default tint of alpha 0x33 (51) and setAlpha(128), the result is 51 * 128 / 255
        // = 25 after integer division.
        paint.setAlpha(Color.alpha(color) * paintAlpha / 255);
        paint.setColorFilter(colorFilter);
        // Save and restoreToCount keep the clip and translation out of anything drawn after this
        // drawable.
        int save = canvas.save();
        canvas.clipRect(bounds);
        canvas.translate(hasHotspot ? hotspotX : bounds.exactCenterX(), hasHotspot ? hotspotY : bounds.exactCenterY());
        current.drawRipple(canvas, paint);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        paintAlpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        colorFilter = filter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the ripple only partly covers its bounds and mixes with what is
        // underneath.
        return PixelFormat.TRANSLUCENT;
    }
}
