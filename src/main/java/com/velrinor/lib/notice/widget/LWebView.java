package com.velrinor.lib.notice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.notice.web.NoticeChromeClient;
import app.notice.web.NoticeDownloadListener;
import app.notice.web.NoticeWebViewClient;

/**
 * The app's WebView: JavaScript and DOM storage on, links and downloads that the page cannot show
 * itself handed to other apps, and page progress reported to progressListener.
 */
public class LWebView extends WebView {
    /** Receives page progress; read on every progress change, so it may be set at any time. */
    public Listener progressListener;

    public LWebView(Context context) {
        super(context);
        init();
    }

    public LWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebChromeClient(new NoticeChromeClient(this));
        setWebViewClient(new NoticeWebViewClient(this));
        setDownloadListener(new NoticeDownloadListener(this));
    }

    /** Page progress; both calls do nothing unless overridden. */
    public interface Listener {
        /** Progress below 100. */
        default void onProgressChanged(WebView webView, int progress) {
        }

        /** Progress reached 100. */
        default void onProgressFinished(WebView webView, int progress) {
        }
    }
}
