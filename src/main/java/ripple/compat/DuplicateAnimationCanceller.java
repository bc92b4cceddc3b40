/*
 * Listener for an ObjectAnimator. When that animator starts, it scans the global weak list in
 * RunningAnimations and cancels each live animator that has the same target object and the same
 * property names in the same order.
 */
package ripple.compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import java.lang.ref.WeakReference;

/**
 * When the animation starts, cancels every registered animator whose target and property names match this
 * one's.
 */
public final class DuplicateAnimationCanceller extends AnimatorListenerAdapter {

    /**
     * The animator whose start triggers the scan and whose target and properties are compared.
     */
    public final ObjectAnimator animator;

    public DuplicateAnimationCanceller(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        for (WeakReference<ObjectAnimator> r : RunningAnimations.animators) {
            ObjectAnimator obj = r.get();
            // References whose animator has been collected are skipped but left in the list.
            if (obj == null) continue;
            if (sameTargets(obj, animator) && sameProperties(obj, animator)) {
                // Cancelling runs that animator's cancel and end listeners, and its value stays
                // where it stopped.
                obj.cancel();
            }
        }
    }

    /**
     * Names are compared position by position. For example, [opacity] matches [opacity], but [x,
     * y] does not match [y, x]. A null name in b's holders counts as no match.
     */
    private boolean sameProperties(ObjectAnimator a, ObjectAnimator b) {
        PropertyValuesHolder[] aVals = a.getValues();
        PropertyValuesHolder[] bVals = b.getValues();
        if (bVals.length != aVals.length) {
            return false;
        }
        for(int i = 0, len = bVals.length; i < len; i++) {
            PropertyValuesHolder userA = bVals[i];
            PropertyValuesHolder userB = aVals[i];
            String aProp = userA.getPropertyName();
            if (aProp == null || !aProp.equals(userB.getPropertyName())) {
                return false;
            }

        }
        return true;
    }

    private boolean sameTargets(ObjectAnimator a, ObjectAnimator b) {
        // Compares by identity, so two equal but distinct target objects do not match.
        return a.getTarget() == b.getTarget() ;

    }

}
