/*
 * Global static list of weak references to ObjectAnimators, scanned by
 * DuplicateAnimationCanceller; collected animators read as null.
 */
package ripple.compat;

import android.animation.ObjectAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RunningAnimations {

    /**
     * 保存当前动画的引用
     */
    public static List<WeakReference<ObjectAnimator>> animators = new ArrayList<>();

}
