package ripple.compat;

import java.lang.ref.WeakReference;

/**
 * When ށ is called, cancels every registered animator whose target and property names match this
 * one's.
 */
public final class DuplicateAnimationCanceller extends u780.u784.u58f.u620_2 {

    public final u780.u784.u58f.u787 animator;

    public DuplicateAnimationCanceller(u780.u784.u58f.u787 animator) {
        this.animator = animator;
    }

    @Override
    public void ށ(u780.u784.u58f.u58f_2 animation) {
        for (WeakReference<u780.u784.u58f.u787> r : RunningAnimations.animators) {
            u780.u784.u58f.u787 obj = r.get();
            // Cleared references are skipped; the list is not pruned here.
            if (obj == null) continue;
            if (sameTargets(obj, animator) && sameProperties(obj, animator)) {
                obj.cancel();
            }
        }
    }

    private boolean sameProperties(u780.u784.u58f.u787 a, u780.u784.u58f.u787 b) {
        u780.u784.u58f.u789[] aVals = a.ޗ;
        u780.u784.u58f.u789[] bVals = b.ޗ;
        if (bVals.length != aVals.length) {
            return false;
        }
        for(int i = 0, len = bVals.length; i < len; i++) {
            u780.u784.u58f.u789 userA = bVals[i];
            u780.u784.u58f.u789 userB = aVals[i];
            String aProp = userA.އ;
            // Names are compared pairwise in order; a null name never matches.
            if (aProp == null || !aProp.equals(userB.އ)) {
                return false;
            }

        }
        return true;
    }

    private boolean sameTargets(u780.u784.u58f.u787 a, u780.u784.u58f.u787 b) {
        // Targets are compared by identity.
        return a.ޚ == b.ޚ ;

    }

}
