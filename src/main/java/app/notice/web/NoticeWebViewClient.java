package app.notice.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrinor.lib.notice.widget.LWebView;

public class NoticeWebViewClient extends WebViewClient
{
	public final LWebView webView;

	public NoticeWebViewClient(LWebView owner)
	{
		this.webView = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url)
	{
		//微博链接
		if(url.startsWith("sinaweibo://"))
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));

				Intent chooser = Intent.createChooser(intent, "Weibo");
				this.webView.getContext().startActivity(chooser);
			}
			catch(Exception e)
			{

			}

			// True is returned even when the launch fails, so the WebView never loads these URLs
			// itself.
			return true;
		}

		//非http协议
		if(!url.startsWith("http"))
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));

				Intent chooser = Intent.createChooser(intent, "打开...");
				this.webView.getContext().startActivity(chooser);
			}
			catch(Exception e)
			{

			}

			return true;
		}

		//默认行为
		webView.loadUrl(url);
		// Loading the URL by hand and returning true keeps http links inside this view.
		return true;
	}
}
