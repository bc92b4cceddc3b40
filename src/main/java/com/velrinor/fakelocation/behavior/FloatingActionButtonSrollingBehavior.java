/*
 * Hides a FloatingActionButton in a CoordinatorLayout whenever the AppBarLayout it depends on is
 * scrolled away from fully expanded. CoordinatorLayout calls layoutDependsOn for each sibling. The
 * first AppBarLayout seen gets an offset listener, guarded by the attached flag, that shows the
 * button at offset 0 and hides it otherwise.
 */
package com.velrinor.fakelocation.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FloatingActionButtonSrollingBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
	
	public FloatingActionButtonSrollingBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean attachToAppBar(final FloatingActionButton fab, View dependency) {
		// 首次依赖AppBarLayout时注册偏移监听
		if (!attached && dependency instanceof AppBarLayout) {
			attached = true;
			AppBarLayout app = (AppBarLayout) dependency;
			app.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
				@Override
				public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
					appBarLayout.getTotalScrollRange();
					// Offset 0 means the app bar is fully expanded; any collapse, even -1 px,
					// hides the button.
					if (verticalOffset == 0) {
						fab.show();
					} else {
						fab.hide();
					}
				}
			});
		}
		
		// Reports a dependency on every AppBarLayout, whether or not a listener was just
		// registered.
		return dependency instanceof AppBarLayout;
	}
	
	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
		return attachToAppBar(child, dependency);
	}
	
	/**
	 * Set once the offset listener is registered, so repeated layoutDependsOn calls don't add
	 * duplicate listeners.
	 */
	public boolean attached;
	
	@Override
	public boolean onDependentViewChanged(CoordinatorLayout parent, final FloatingActionButton child, View dependency) {
		// Returning false tells CoordinatorLayout the button was not moved here; visibility comes
		// from the offset listener instead.
		return false;
	}
	
}
