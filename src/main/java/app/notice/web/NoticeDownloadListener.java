/*
 * Hands every WebView download to another app by firing an ACTION_VIEW intent for the URL, with
 * the download details as extras.
 */
package app.notice.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.velrinor.lib.notice.widget.LWebView;

public class NoticeDownloadListener implements DownloadListener
{
	public final LWebView webView;

	public NoticeDownloadListener(LWebView owner)
	{
		this.webView = owner;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
	{
		try
		{
			Uri uri = Uri.parse(url);

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			intent.putExtra("userAgent", userAgent);
			intent.putExtra("contentDisposition", contentDisposition);
			intent.putExtra("mimetype", mimetype);
			intent.putExtra("contentLength", contentLength);

			// NEW_TASK lets the start succeed from the view's context even when that context is
			// not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			this.webView.getContext().startActivity(intent);
		}
		catch(Exception e)
		{
			// If no app handles the URL, the error is printed and the download is dropped.
			e.printStackTrace();
		}
	}
}
