/*
 * Abstract base for one ripple tied to an owning RippleCompatDrawable and a bounds Rect. It keeps
 * the current and target radius, a bounded flag and at most one active animator. startAnimation
 * cancels the previous animator and starts the subclass's enter animation, while finishAnimation
 * ends it at its final values. setRadii sets the starting radius, either as given or as half the
 * bounds diagonal, and radius changes reach subclasses through onRadiusChanged.
 */
package ripple.compat;

import android.animation.Animator;
import android.graphics.Rect;

public abstract class RippleBase {


    /**
     * The caller's Rect is stored as is, so later changes to it are seen by updateMaxRadius.
     */
    public final Rect bounds;

    public final RippleCompatDrawable owner;

    public float targetRadius;


    public float radius;

    /** Whether this ripple is bounded. */
    public boolean boundedRadius;

    /**
     * startAnimation replaces it, and finishAnimation clears it.
     */
    public Animator activeAnimator;

    public RippleBase(RippleCompatDrawable owner, Rect bounds){
        this.owner = owner;
        this.bounds = bounds;
    }


    public abstract Animator createEnterAnimation(boolean forceSoftware) ;

    public void finishAnimation(){
        if(activeAnimator !=null){
            // end() jumps the animation to its final value before the reference is dropped.
            activeAnimator.end();
            activeAnimator = null;
        }
    }
    
    public final void invalidate(){
        owner.invalidateSelf(false);
    }
    
    public void onRadiusChanged(float radius){}

    /**
     * 半径未限定时，以边界对角线的一半通知半径变化
     */
    public final void updateMaxRadius() {
        // For example, 100x50 bounds give half-sizes 50 and 25, so the radius is sqrt(3125), about
        // 55.9.
        if (!boundedRadius) {
            float width = bounds.width()/2.0f;
            float height = bounds.height()/2.0f;
            float midRadius = (float) Math.sqrt(width * width + height*height);
            onRadiusChanged(midRadius);
        }
    }

    public final void startAnimation(boolean isFast) {
        // 取消正在运行的动画
        if(activeAnimator !=null){
            // cancel() leaves animated values where they stopped, so the new enter animation
            // continues from the current state.
            activeAnimator.cancel();
            activeAnimator = null;
        }
        Animator enter = createEnterAnimation(isFast);
        activeAnimator = enter;
        // A subclass may return null, in which case nothing starts and activeAnimator stays null.
        if(enter != null) {
            enter.start();
        }
    }


    public final void setRadii(float startRadius, float targetRadius) {
        if (startRadius >= 0) {
            // 提供了初始半径时标记为有界
            this.boundedRadius = true;
        } else {
            // A negative start radius such as -1 means the half-diagonal is used. boundedRadius is
            // not reset to false in that case.
            startRadius = computeMaxRadius(bounds);
        }
        this.radius = startRadius;
        this.targetRadius = targetRadius;

        // The hook receives the starting radius, not the target.
        onRadiusChanged(radius);
    }

    /**
     * 通过边界矩形计算最大半径 .
     */
    public static float computeMaxRadius(Rect bounds) {
        // For example, 60x80 bounds give half-sizes 30 and 40, so the radius is 50.
        float width = bounds.width()/2.0f;
        float height = bounds.height()/2.0f;
        return (float) Math.sqrt(width * width + height*height);
    }



}
