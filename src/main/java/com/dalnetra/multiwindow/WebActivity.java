/*
 * Shows the page at AppConfig.privacyPolicyUrl in a WebView with JavaScript enabled and covers
 * each page load with a progress dialog. URLs with the http: or https: scheme load inside the
 * view. Any other scheme goes to the system as an ACTION_VIEW intent, with a toast if no app can
 * handle it. Back finishes the activity instead of stepping back through the WebView's history.
 */
package com.dalnetra.multiwindow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class WebActivity extends Activity {

	ProgressDialog progressDialog;
	WebView webView;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		webView = (WebView) findViewById(R.id.wvPrivacyPolicy);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new WebViewClient() {

			// Dismisses the one dialog that is showing; onPageStarted dismisses any earlier one.
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (progressDialog != null)
					progressDialog.dismiss();
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A new dialog is created on every page start, including redirects, so the one
				// before it is dismissed first.
				if (progressDialog != null)
					progressDialog.dismiss();
				progressDialog = new ProgressDialog(WebActivity.this);
				progressDialog.setMessage("Please wait ...");
				progressDialog.show();
			}

			// Only the error description is shown to the user; the failing URL is not.
			public void onReceivedError(WebView webView, int errorCode, String description,
					String failingUrl) {
				Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
			}


			// non-web schemes are handed to other apps
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL itself, and false lets it
				// load in place; the prefix check is case-sensitive, so a URL starting with
				// "HTTP:" is handed out as a non-web scheme.
				boolean override = false;
				if (!url.startsWith("http:")&&!url.startsWith("https:")){
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(WebActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
					}
					override = true;
				}else{
					override = false;
				}
				return override;
			}
		});
		// The URL is read once, when the activity is created.
		webView.loadUrl(AppConfig.privacyPolicyUrl);
	}
}
