/*
 * Forwards WebView load progress to the owning LWebView's progressListener, if one is set. Values
 * below 100 go to onProgressChanged, and exactly 100 goes to onProgressFinished.
 */
package app.notice.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velrinor.lib.notice.widget.LWebView;

public class NoticeChromeClient extends WebChromeClient
{
    public final LWebView webView;

    public NoticeChromeClient(LWebView owner)
    {
        this.webView = owner;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress)
    {
        if(newProgress == 100)
        {
            if(this.webView.progressListener != null)
            {
                // The WebView handed in by the framework is forwarded, not the stored owner.
                this.webView.progressListener.onProgressFinished(webView, newProgress);
            }
        }
        else
        {
            if(this.webView.progressListener != null)
            {
                this.webView.progressListener.onProgressChanged(webView, newProgress);
            }
        }
    }
}
