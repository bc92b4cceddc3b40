/*
 * Builds the screen in code as a vertical layout, with a horizontal progress bar on top and an
 * LWebView filling the rest, then loads the url extra under the title extra. The page's progress
 * listener shows the bar while a page loads and hides it at 100. Back walks the page history
 * before leaving, and the web view is destroyed with the screen.
 */
package com.velrinor.lib.factory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.velrinor.lib.notice.widget.LWebView;

/**
 * A screen that shows one web page under the given title, with a progress line above it while the
 * page loads. Back goes back in the page history first.
 */
public class LWebActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    public LWebView webView;
    public ProgressBar progressBar;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, LWebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        // A context that is not an activity has no task to start into, so Android needs the
        // new-task flag here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The web view reports progress from 0 to 100.
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new LWebView(this);
        // Height 0 with weight 1 gives the web view all the space left under the bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        // Set before loadUrl so that the first progress reports already reach the bar.
        webView.progressListener = new LWebView.Listener() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Made visible on each change, so a later page load brings the bar back after it
                // was hidden.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            }

            @Override
            public void onProgressFinished(WebView view, int progress) {
                progressBar.setVisibility(View.GONE);
            }
        };
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
