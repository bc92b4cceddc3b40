/*
 * Inflates view_state into itself and switches between a status image and a progress spinner for
 * four states: 0 waiting, 1 running, 2 finished and 3 failed. The constructor looks up both
 * children before setState runs, so setState can rely on them. The view starts in the waiting
 * state.
 */
package com.velrinor.fakelocation.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import carbon.widget.ImageView;
import carbon.widget.ProgressBar;

import com.wenkin.where.R;

public class StateView extends FrameLayout {
	
	public ProgressBar progressBar;
	public ImageView stateImage;

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        inflate(getContext(), R.layout.view_state, this);
    
	    progressBar = (ProgressBar) findViewById(R.id.v_state_pb_ing);
	    stateImage = (ImageView) findViewById(R.id.v_state_iv_okorfail);
	    // Starting in state 0 shows the wait icon at once rather than an empty frame.
	    setState(0);
    }
	
	/**
	 * After each known state exactly one of the image and the spinner is visible; any other value
	 * leaves both unchanged.
	 */
	public void setState(int state) {
		switch (state) {
			// 等待
			case 0:
				stateImage.setVisibility(VISIBLE);
				stateImage.setImageResource(R.mipmap.ic_view_state_wait);
				// Waiting, finished and failed share one image view and are told apart by icon and
				// tint: hint color here, accent for finished and red for failed.
				stateImage.setTint(getResources().getColor(R.color.font_color_hint2));
				progressBar.setVisibilityImmediate(GONE);
				break;
			// 开始
			case 1:
				stateImage.setVisibility(GONE);
				progressBar.setVisibilityImmediate(VISIBLE);
				break;
			// 完成
			case 2:
				stateImage.setVisibility(VISIBLE);
				stateImage.setImageResource(R.mipmap.ic_view_state_finish);
				stateImage.setTint(getResources().getColor(R.color.colorAccent));
				progressBar.setVisibilityImmediate(GONE);
				break;
			// 失败
			case 3:
				stateImage.setVisibility(VISIBLE);
				stateImage.setImageResource(R.mipmap.ic_view_state_fail);
				stateImage.setTint(Color.RED);
				progressBar.setVisibilityImmediate(GONE);
				break;
		}
	}
}
