/*
 * A foreground ripple circle whose visibility follows an animated opacity between 0 and 1.
 * opacityProperty lets an ObjectAnimator write opacity, and each write invalidates the owner.
 * drawRipple scales the paint's alpha by opacity and draws a circle of the current radius at the
 * canvas origin. The enter animation fades in over the time the remaining opacity needs. The exit
 * animation first plays any remaining fade-in, then fades to 0 over 480 ms.
 */
package ripple.compat;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Property;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class RippleForeground extends RippleBase {

    public static final Interpolator interpolator = new LinearInterpolator();
    public static final OpacityProperty opacityProperty = new
        OpacityProperty("opacity") {
        @Override
        public Float get(RippleForeground object) {
            return ((RippleForeground) object).opacity;
        }

        @Override
        public void set(RippleForeground object, Float value) {
            RippleForeground foreground = (RippleForeground) object;
            foreground.opacity = value;
            // Every animated frame triggers a redraw of the owner.
            foreground.invalidate();
        }

    };

    public float opacity = 0;

    public RippleForeground(RippleCompatDrawable owner,
        Rect targetBounds) {
        super(owner, targetBounds);
    }

    public boolean drawRipple(Canvas canvas,
        Paint paint) {

        final int origAlpha = paint.getAlpha();
        // The alpha is rounded to the nearest whole value. For example, paint alpha 255 at opacity
        // 0.3 gives 76.5 + 0.5 = 77.
        final int alpha = (int) (origAlpha * opacity + 0.5f);

        if (alpha > 0) {
            paint.setAlpha(alpha);

            // Centered at the origin, so the caller must translate the canvas to the ripple's
            // center first.
            canvas.drawCircle(0, 0, radius, paint);
            // The paint's original alpha is restored so the shared paint is unchanged for later
            // draws.
            paint.setAlpha(origAlpha);
            return true;
        }

        // Returns false when the ripple is fully transparent and nothing was drawn.
        return false;
    }

    @Override
    public Animator createEnterAnimation(boolean forceSoftware) {
        final int opacityDuration;
        if (forceSoftware) {
            // startAnimation passes isFast here, which picks 120 ms instead of 600 ms for a full
            // fade.
            opacityDuration = 120;
        } else {
            opacityDuration = 600;
        }
        // 按剩余的不透明度缩短时长
        int duration = (int) ((1 - opacity) * opacityDuration);

        // For example, opacity 0.25 with the 600 ms base gives a 450 ms fade to 1, while opacity 1
        // gives 0 ms.
        final ObjectAnimator opacityAnim = ObjectAnimator.ofFloat(this,
            opacityProperty, 1);
        opacityAnim.addListener(new DuplicateAnimationCanceller(opacityAnim));
        opacityAnim.setDuration(duration);
        opacityAnim.setInterpolator(interpolator);
        return opacityAnim;
    }

    public Animator createExitAnimation() {
        final AnimatorSet exit = new AnimatorSet();

        // The remaining fade-in time is scaled from 120 ms. For example, opacity 0.5 leaves 60 ms,
        // and opacity 1 leaves 0.
        int remainSize = (int) (120* (1-opacity)) ;
        final ObjectAnimator enterAnim = ObjectAnimator.ofFloat(this,
            opacityProperty, 0);
        enterAnim.setInterpolator(interpolator);
        // The fade to 0 (enterAnim) always takes 480 ms, whatever the current opacity.
        enterAnim.setDuration(480L);

        enterAnim.addListener(new DuplicateAnimationCanceller(enterAnim));

        AnimatorSet.Builder builder = exit.play(enterAnim);

        // When the ripple is already fully opaque, the fade-in step is skipped and only the
        // fade-out plays.
        if(remainSize>0){
            final ObjectAnimator opacityAnim = ObjectAnimator.ofFloat(this,
                opacityProperty, 1);
            opacityAnim.setInterpolator(interpolator);
            opacityAnim.setDuration(remainSize);
            opacityAnim.addListener(new DuplicateAnimationCanceller(opacityAnim));
            // 为剩余的淡入动画取得节点，并作为依赖加入到当前节点 (the fade-out plays after it)
            builder.after(opacityAnim);
        }
        return exit;
    }

    public boolean isVisible() {
        // The ripple counts as visible for any opacity above 0.
        return opacity > 0;
    }

    /**
     * A Float-typed property over RippleForeground, so ObjectAnimator.ofFloat can animate it.
     */
    public static abstract class OpacityProperty extends Property<RippleForeground, Float> {

        public OpacityProperty(String name) {
            super(Float.class, name);
        }
    }

}
