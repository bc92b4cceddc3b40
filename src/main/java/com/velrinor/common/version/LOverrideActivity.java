/*
 * Shows an update prompt built from the static pendingCallback, which has to be set before this
 * activity starts. onCreate builds a non-cancelable AlertDialog from that object's versionInfo and
 * hides the cancel button for forced updates. The update button goes to UpdateClickListener, and
 * dismissal goes to UpdateDismissListener. The lifecycle overrides only call through to the
 * superclass.
 */
package com.velrinor.common.version;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.update.ui.UpdateClickListener;
import app.update.ui.UpdateContext;
import app.update.ui.UpdateDismissListener;

public class LOverrideActivity extends FragmentActivity {
	
	/**
	 * Static hand-off slot read in onCreate; when it is null the activity shows no dialog. A
	 * non-null value has to be an UpdateContext, or the cast below throws ClassCastException.
	 */
	public static UpdateCallback pendingCallback;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (pendingCallback != null) {
			final UpdateContext update = (UpdateContext) pendingCallback;
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			AlertDialog.Builder params = b;
			params.setTitle(update.versionInfo.title);
			params.setMessage(update.versionInfo.log);
			params.setCancelable(false);
			params.setOnDismissListener(new UpdateDismissListener(update));
			b.setNegativeButton(update.versionInfo.btnCancel, null);
			b.setPositiveButton(update.versionInfo.btnUpdate, null);
			// Both buttons get null listeners and are fetched back only after show(), since
			// AlertDialog.getButton returns its buttons once the dialog has been created.
			final AlertDialog dialog = b.show();
			
			// 强制更新，屏蔽取消
			if (update.versionInfo.isForceUpdate == 1) {
				// isForceUpdate of exactly 1 hides the cancel button; together with
				// setCancelable(false), the back key and outside taps also leave the dialog open.
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
			}
			
			final Button btnUpdate = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			// Setting the Button's own click listener replaces the dialog's built-in handler, so a
			// tap runs UpdateClickListener without closing the dialog automatically.
			btnUpdate.setOnClickListener(new UpdateClickListener(update, this, btnUpdate));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Empty marker type for pendingCallback; onCreate treats its value as an UpdateContext.
	 */
	public interface UpdateCallback {
	
	}
}
