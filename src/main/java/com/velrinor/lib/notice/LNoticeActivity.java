package com.velrinor.lib.notice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velrinor.lib.notice.widget.LWebView;

import app.notice.model.Notice;

/**
 * Shows one notice in a dialog: its page (url, else its HTML content) in an LWebView, with the
 * buttons and dismiss handling the pending callback gives. NoticeManager sets callback and notice
 * before starting the activity; the dismiss listener finishes it and moves to the next notice.
 */
public class LNoticeActivity extends AppCompatActivity {

    public static Callback callback;
    public static Notice notice;

    public AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Callback cb = callback;
        Notice shown = notice;
        if (cb == null || shown == null) {
            // Nothing to show, e.g. after the process was restarted.
            finish();
            return;
        }
        LWebView webView = new LWebView(this);
        if (!TextUtils.isEmpty(shown.getUrl())) {
            webView.loadUrl(shown.getUrl());
        } else {
            webView.loadDataWithBaseURL(null, shown.getContent() == null ? "" : shown.getContent(), "text/html", "utf-8", null);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(shown.getTitle());
        builder.setView(webView);
        builder.setCancelable(false);
        if (TextUtils.isEmpty(shown.getBtnPositive())) {
            builder.setPositiveButton(android.R.string.ok, cb.getPositiveListener());
        } else {
            builder.setPositiveButton(shown.getBtnPositive(), cb.getPositiveListener());
        }
        if (TextUtils.isEmpty(shown.getBtnNegative())) {
            builder.setNegativeButton(android.R.string.cancel, cb.getNegativeListener());
        } else {
            builder.setNegativeButton(shown.getBtnNegative(), cb.getNegativeListener());
        }
        builder.setOnDismissListener(cb.getDismissListener(this));
        dialog = builder.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            // Leaves without running the dismiss listener a second time.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /** The listeners of the notice being shown. */
    public interface Callback {
        DialogInterface.OnClickListener getPositiveListener();

        DialogInterface.OnClickListener getNegativeListener();

        DialogInterface.OnDismissListener getDismissListener(android.app.Activity activity);
    }
}
