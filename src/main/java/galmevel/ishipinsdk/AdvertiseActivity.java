/*
 * Shows an advertisement page full screen. The address comes from the intent extra "url", and the
 * page loads in a WebView with a title text, a load progress bar and a close button, all found by
 * resource name through ResIdRetriever. onCreate must set the layout before init looks up the
 * views, and initWebView runs last because its callbacks write into those views.
 */
package galmevel.ishipinsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import galmevel.base.util.ResIdRetriever;

public class AdvertiseActivity extends Activity {
	WebView webView;
	TextView titleView;
	ProgressBar progressBar;
	private String url;
	/**
	 * 关闭广告按钮
	 */
	private ImageView closeButton;
	private ResIdRetriever resIdRetriever;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		resIdRetriever = ResIdRetriever.getInstance(this);
		setContentView(resIdRetriever.execute("layout",
				"galmevel_acitvity_advertise_webview"));
		init();
	}

	private void init() {
		url = getIntent().getStringExtra("url");
		closeButton = (ImageView) findViewById(resIdRetriever.execute("id",
				"advertise_btn_close"));
		webView = (WebView) findViewById(resIdRetriever.execute("id",
				"advertise_webview_content"));
		titleView = (TextView) findViewById(resIdRetriever.execute("id",
				"advertise_tv_title"));
		progressBar = (ProgressBar) findViewById(resIdRetriever.execute("id",
				"advertise_progressbar_webview_loadprogress"));
		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		final WebSettings settings = webView.getSettings();
		// Before KitKat, images are held back while a page loads and switched on in
		// onPageFinished, so the text shows first. From KitKat on, they load at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleView.setText(title);
			}

		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				// The flag is only off on pre-KitKat devices, so only those devices reach this
				// branch.
				if (!settings.getLoadsImagesAutomatically()) {
					settings.setLoadsImagesAutomatically(true);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		// With no url extra the WebView stays blank, and only the title area and close button are
		// active.
		if (url != null) {
			webView.loadUrl(url);
		}

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// On key-down, Back steps back through the page history while there is any. Once
				// canGoBack is false the key is not consumed, and the activity's own back handling
				// takes over.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& webView.canGoBack()) {
						result = true;
						webView.goBack();
					}
				}
				return result;
			}
		});
	}
}
