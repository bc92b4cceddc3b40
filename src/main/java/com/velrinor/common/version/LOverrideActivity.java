package com.velrinor.common.version;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertController;

import u58f.u620.u780.u788;
import u58f.u78a.u620.u78a;

import app.update.ui.UpdateClickListener;
import app.update.ui.UpdateContext;
import app.update.ui.UpdateDismissListener;

public class LOverrideActivity extends u78a {
	
	public static UpdateCallback pendingCallback;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (pendingCallback != null) {
			final UpdateContext update = (UpdateContext) pendingCallback;
			u788.u58f_2 b = new u788.u58f_2(this);
			AlertController.AlertParams params = b.֏;
			params.ށ = update.versionInfo.title;
			params.ރ = update.versionInfo.log;
			params.ފ = false;
			params.ދ = new UpdateDismissListener(update);
			b.ނ(update.versionInfo.btnCancel, null);
			b.ޅ(update.versionInfo.btnUpdate, null);
			final u788 dialog = b.އ();
			
			// 强制更新，屏蔽取消
			if (update.versionInfo.isForceUpdate == 1) {
				dialog.ހ(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
			}
			
			final Button btnUpdate = dialog.ހ(u788.BUTTON_POSITIVE);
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
	
	public interface UpdateCallback {
	
	}
}
