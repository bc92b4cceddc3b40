package ripple.compat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Ripple faded by opacity from 0 to 1, drawn as a circle centred at the canvas origin.
 */
public class RippleForeground extends RippleBase {

    public static final Interpolator interpolator = new LinearInterpolator();
    public static final OpacityProperty opacityProperty = new
        OpacityProperty("opacity") {
        @Override
        public Object ֏(Object object) {
            return ((RippleForeground) object).opacity;
        }

        // Invalidates the owner so every animated value change is redrawn.
        @Override
        public void ހ(Object object, float value) {
            RippleForeground foreground = (RippleForeground) object;
            foreground.opacity = value;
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
        // Scales paint alpha by opacity, rounded: alpha 255 at opacity 0.5 gives 128.
        final int alpha = (int) (origAlpha * opacity + 0.5f);

        // Draws nothing and returns false once the rounded alpha is 0; the paint's alpha is
        // restored afterwards.
        if (alpha > 0) {
            paint.setAlpha(alpha);

            canvas.drawCircle(0, 0, radius, paint);
            paint.setAlpha(origAlpha);
            return true;
        }

        return false;
    }

    @Override
    public u780.u784.u58f.u58f_2 createEnterAnimation(boolean forceSoftware) {
        final int opacityDuration;
        // Full fade-in is 120 ms when forceSoftware is set, else 600 ms, shortened by opacity
        // already reached: from 0.25 over 600 ms it lasts 450 ms.
        if (forceSoftware) {
            opacityDuration = 120;
        } else {
            opacityDuration = 600;
        }
        // 按剩余的不透明度缩短时长
        int duration = (int) ((1 - opacity) * opacityDuration);

        final u780.u784.u58f.u787 opacityAnim = u780.u784.u58f.u787.ޓ(this,
            opacityProperty, 1);
        // The canceller matches other registered animators on this ripple with the same property.
        opacityAnim.֏(new DuplicateAnimationCanceller(opacityAnim));
        opacityAnim.ޔ(duration);
        opacityAnim.ޏ(interpolator);
        return opacityAnim;
    }

    public u780.u784.u58f.u58f_2 createExitAnimation() {
        final u780.u784.u58f.u780_2 exit = new u780.u784.u58f.u780_2();

        // Leftover fade-in time is 120 ms scaled by missing opacity, e.g. 0.5 gives 60 ms; 0 once
        // fully opaque.
        int remainSize = (int) (120* (1-opacity)) ;
        final u780.u784.u58f.u787 enterAnim = u780.u784.u58f.u787.ޓ(this,
            opacityProperty, 0);
        enterAnim.ޏ(interpolator);
        // The fade-out always lasts 480 ms whatever the current opacity.
        enterAnim.ޔ(480L);

        enterAnim.֏(new DuplicateAnimationCanceller(enterAnim));

        u780.u784.u58f.u780_2.u620_2 builder = exit.ބ(enterAnim);

        // Only with fade-in time left is a fade to 1 added and tied to the fade-out through the
        // builder with dependency type 1.
        if(remainSize>0){
            final u780.u784.u58f.u787 opacityAnim = u780.u784.u58f.u787.ޓ(this,
                opacityProperty, 1);
            opacityAnim.ޏ(interpolator);
            opacityAnim.ޔ(remainSize);
            opacityAnim.֏(new DuplicateAnimationCanceller(opacityAnim));
            // 为剩余的淡入动画取得节点，并作为依赖加入到当前节点
            u780.u784.u58f.u780_2.u782_2 node = exit.ނ.get(opacityAnim);
            // Reuses the node already held for this animator, if any.
            if (node == null) {
                node = new u780.u784.u58f.u780_2.u782_2(opacityAnim);
                exit.ނ.put(opacityAnim, node);
                exit.ރ.add(node);
            }
            u780.u784.u58f.u780_2.u780_3 dependency = new u780.u784.u58f.u780_2.u780_3(node, 1);
            builder.֏.֏(dependency);
        }
        return exit;
    }

    public boolean isVisible() {
        // Counts as visible while any opacity remains, even if the rounded alpha is 0.
        return opacity > 0;
    }

    public static abstract class OpacityProperty extends u780.u784.u620.u58f_2<RippleForeground> {

        public OpacityProperty(String name) {
            super(name);
        }
    }

}
