/*
 * Drives a fragment's WebView: it finds views by resource name, configures the WebView, and turns
 * links of the "dopoolinnersdk" scheme into native actions such as download dialogs, player
 * launches, activity starts, language switches, analytics posts and ad screens. Page content is
 * requested by posting a ContentRetreiverEntity to ContentRetreiverDispatcher, and the resulting
 * ContentRetreiverEvent comes back through onEvent, which loads the returned URL or shows the
 * error view. The pageLoading, refreshing and isIndexPage flags are shared by the WebViewClient
 * callbacks, the progress methods, the reload click and the back-key handler. initViews must run
 * before any method that touches webView, and destroy releases the handler and the WebView.
 */
package galmevel.ishipinsdk.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.base.view.CustomDialog;
import galmevel.entity.AnalyticsEntity;
import galmevel.entity.ContentRetreiverEntity;
import galmevel.entity.DownloaderEntity;
import galmevel.eventbus.dispacher.AnalyticsEventDispacher;
import galmevel.eventbus.dispacher.ContentRetreiverDispatcher;
import galmevel.eventbus.event.ContentRetreiverEvent;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.ishipinsdk.AdvertiseActivity;
import galmevel.ishipinsdk.GalmevelConfig;
import galmevel.ishipinsdk.download.DownloadActivity;
import galmevel.ishipinsdk.history.PlayHistoryActivity;
import galmevel.net.NetStateController;
import galmevel.net.NetStateController.NetworkType;
import galmevel.sdkcontroller.DownloadController;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller of IShiPinFragment to control the UI and events of its web view
 * 
 */
public class IShipinViewController implements View.OnClickListener {

	/**
	 * Used as the sender tag on every request and analytics post this controller makes to the
	 * dispatchers.
	 */
	final static String TAG = IShipinViewController.class.getSimpleName();
	/**
	 * True from onPageStarted until onPageFinished or onReceivedError; the reload click is ignored
	 * while it is set, and refreshProgress mirrors it onto the progress bar.
	 */
	boolean pageLoading = false;
	/**
	 * Created on the constructing thread and used only to clear lastUrl after a delay; destroy
	 * sets it to null.
	 */
	Handler handler = new Handler();
	ResIdRetriever resIdRetriever;
	private ConnectivityManager connectivityManager;
	private String category;
	private IShipinLanguageController languageController;

	private SwitchLanguageListener switchLanguageListener;
	ProcessUrlInterface processUrlListener;
	private ImageView downloadButton;
	private ImageView historyButton;
	private View reloadImage;
	private View reloadText;
	View hintLayout;
	ProgressBar progressBar;
	WebView webView;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Last URL seen by shouldOverrideUrlLoading; a link equal to it is swallowed until
	 * ClearUrlRunnable resets it about one second later.
	 */
	String lastUrl;
	boolean isIndexPage = false;
	/**
	 * True while a swipe-to-refresh reload runs, so showProgress leaves the progress bar hidden
	 * and only the refresh spinner shows.
	 */
	boolean refreshing = false;
	DownloadController downloadController;
	private PlayButtonClickListener playButtonListener;
	private boolean hideTitle;
	Activity activity;
	private IShiPinFragment fragment;
	private NetworkInfo networkInfo;
	Runnable clearUrlRunnable;

	/**
	 * The fragment must already be attached and have arguments, because getActivity() and
	 * getArguments() are dereferenced here; the network state is captured once and is only updated
	 * later through setNetworkInfo.
	 */
	public IShipinViewController(IShiPinFragment fragment) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		resIdRetriever = ResIdRetriever.getInstance(activity);
		languageController = new IShipinLanguageController(this.activity);
		downloadController = DownloadController.init(this.activity);
		connectivityManager = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getActiveNetworkInfo();
		// Sent as the link type of the content request in loadWebPage.
		category = this.fragment.getArguments().getString("bundle_key_category");
		// When true, onEvent adds the isTitle=0 parameter to every loaded URL.
		hideTitle = this.fragment.getArguments().getBoolean("bundle_key_is_hide_title", false);
		clearUrlRunnable = new ClearUrlRunnable(this);
	}

	/**
	 * Holds the controller through a WeakReference, so a pending delayed post does not keep the
	 * controller and its activity alive.
	 */
	static class ClearUrlRunnable implements Runnable {

		private WeakReference controllerRef;

		public ClearUrlRunnable(IShipinViewController iShipinViewController) {
			super();
			controllerRef = new WeakReference(iShipinViewController);
		}

		@Override
		public void run() {
			IShipinViewController controller = (IShipinViewController) controllerRef.get();
			if (controller != null) {
				controller.lastUrl = null;
			}
		}
	}

	/**
	 * Skips the bar during a swipe refresh and when it is already shown.
	 */
	final void showProgress() {
		if (progressBar != null && !progressBar.isShown() && !refreshing)
			progressBar.setVisibility(View.VISIBLE);
	}

	private void hideButtons() {
		if (downloadButton != null)
			downloadButton.setVisibility(View.INVISIBLE);
		if (historyButton != null)
			historyButton.setVisibility(View.INVISIBLE);
		if (hintLayout != null)
			hintLayout.setVisibility(View.INVISIBLE);
	}

	private void showParseError() {
		Toast.makeText(activity, activity.getString(resIdRetriever.execute("string", "galmevel_video_parse_error")),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sets the bar from pageLoading, using INVISIBLE rather than GONE so the layout keeps its
	 * space.
	 */
	public final void refreshProgress() {
		if (progressBar != null) {
			if (pageLoading) {
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The stored NetworkInfo decides, in showDownloadDialog and playChannel, whether a network is
	 * present and which download message is shown.
	 */
	public final void setNetworkInfo(ConnectivityManager connectivityManager, NetworkInfo networkInfo) {
		this.connectivityManager = connectivityManager;
		this.networkInfo = networkInfo;
	}

	/**
	 * Initialize the view
	 * 
	 * @param rootView
	 */
	public final void initViews(View rootView) {
		// Views are found by resource name; reloadImage, the two buttons and webView are
		// dereferenced without null checks, so the layout must contain them, while the refresh
		// layout is optional.
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(resIdRetriever.execute("id", "galmevel_web_refreshlayout"));
		hintLayout = rootView.findViewById(resIdRetriever.execute("id", "galmevel_ll_hint"));
		reloadImage = rootView.findViewById(resIdRetriever.execute("id", "galmevel_reload_img"));
		reloadText = rootView.findViewById(resIdRetriever.execute("id", "galmevel_reload_txt"));
		reloadImage.setOnClickListener(this);
		downloadButton = (ImageView) rootView.findViewById(resIdRetriever.execute("id", "galmevel_intent_download"));
		historyButton = (ImageView) rootView.findViewById(resIdRetriever.execute("id", "galmevel_intent_history"));
		downloadButton.setOnClickListener(this);
		historyButton.setOnClickListener(this);
		progressBar = (ProgressBar) rootView.findViewById(resIdRetriever.execute("id", "galmevel_progressBar_loading"));
		webView = (WebView) rootView.findViewById(resIdRetriever.execute("id", "galmevel_web"));
		if (refreshLayout != null) {
			// A swipe reloads the current page and sets refreshing, so the next onPageStarted does
			// not show the progress bar on top of the spinner.
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					webView.reload();
					refreshing = true;
				}
			});
			refreshLayout.setColorSchemeResources(resIdRetriever.execute("color", "galmevel_holo_blue_bright"));
			// The gesture detector is installed only when a refresh layout exists; it switches
			// pull-to-refresh on or off by scroll direction, and because GestureListener returns
			// false the WebView still receives every touch.
			gestureDetector = new GestureDetector(activity, new GestureListener(this));
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			});
		}
		WebSettings settings = webView.getSettings();
		// 4.4设备不设置屏蔽图片
		if (Build.VERSION.SDK_INT >= 19) {
			settings.setLoadsImagesAutomatically(true);
		} else {
			settings.setLoadsImagesAutomatically(false);
		}
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				if (refreshLayout != null) {
					refreshLayout.setRefreshing(false);
				}
				refreshing = false;
				// Below API 19 images start disabled so the page text renders first; they are
				// switched on here once the first page has finished.
				if (!view.getSettings().getLoadsImagesAutomatically()) {
					view.getSettings().setLoadsImagesAutomatically(true);
				}
				// Only a load started by onPageStarted hides the progress bar and the hint, and
				// shows the WebView again, which showErrorView may have hidden.
				if (pageLoading) {
					if (progressBar != null && progressBar.isShown()) {
						progressBar.setVisibility(View.GONE);
					}
					if (hintLayout != null)
						hintLayout.setVisibility(View.GONE);
					if (webView != null)
						webView.setVisibility(View.VISIBLE);
					pageLoading = false;
				}
				// Clearing history here also makes canGoBack false, so the back-key listener
				// returns false and lets the activity handle back on the index page.
				if (isIndexPage) {
					// 首页不能有返回页面
					webView.clearHistory();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// showProgress runs before refreshing is reset, so a swipe-started load still
				// skips the progress bar; the flag is then cleared for the loads that follow.
				showProgress();
				refreshing = false;
				pageLoading = true;
				// Matched as a plain substring, so "index.html" anywhere in the URL, even in the
				// query, marks the index page.
				isIndexPage = url.contains("index.html");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				pageLoading = false;
				refreshing = false;
				showErrorView();
			}

			/**
			 * Handles links of the SDK's own scheme
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Swallows a link repeated within the one-second window: the same URL delivered
				// twice in 500 ms returns true the second time and does nothing, and each new URL
				// restarts the window.
				if (TextUtils.equals(lastUrl, url))
					return true;
				else {
					handler.removeCallbacks(clearUrlRunnable);
					handler.postDelayed(clearUrlRunnable, 1000);
					lastUrl = url;
				}
				// Spaces are escaped so java.net.URI accepts them; any other syntax error leaves
				// uri null and the method returns false, letting the WebView load the link itself.
				final String newUrl = url.replaceAll(" ", "%20");
				URI uri = null;
				try {
					uri = new URI(newUrl);
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				// Every link of this scheme returns true so the WebView never navigates to it; the
				// host names the action, and a missing host does nothing.
				if (uri != null && uri.getScheme().equals("dopoolinnersdk")) {
					String action = uri.getHost();
					if (action == null)
						return true;
					if (action.equals("download")) {
						// A null result from the parse helper reaches showDownloadDialog or
						// playChannel, which show the parse-error toast.
						NewChannel channel = IShipinWebViewController.parseVideoChannel(uri);
						showDownloadDialog(channel);
					} else if (action.equals("playonline")) {
						NewChannel channel = IShipinWebViewController.parseSeriesChannel(uri);
						playChannel(channel);
					} else if (action.equals("enterdownload")) {
						Intent intent = new Intent(activity, DownloadActivity.class);
						activity.startActivity(intent);
					} else if (action.equals("enterplayhistory")) {
						Intent intent = new Intent(activity, PlayHistoryActivity.class);
						activity.startActivity(intent);
					} else if (action.equals("switchlanguage")) {
						// Posts the same request as loadWebPage but without a link type; the
						// response arrives in onEvent, which saves the language and notifies
						// switchLanguageListener. An empty language or no configured request URLs
						// does nothing.
						String languageType = IShipinWebViewController.parseLanguageType(uri);
						if (!TextUtils.isEmpty(languageType)) {
							ArrayList<String> mRequestUrls = GalmevelConfig.getRequestUrls();
							if (mRequestUrls == null || mRequestUrls.size() == 0) {
								return true;
							}
							ContentRetreiverEntity entity = new ContentRetreiverEntity();
							entity.setRequestUrls(mRequestUrls);
							entity.setLanguageType(languageType);
							ContentRetreiverDispatcher.getInstance().postUrlRequestEvent(entity, TAG);
						}
					} else if (action.equals("analytics")) {
						// Android's Uri is used to read decoded query values; query decoding turns
						// '+' into a space, so spaces are turned back into '+' to restore the
						// Base64 text.
						Uri storeUri = Uri.parse(newUrl);
						String event_id = storeUri.getQueryParameter("event_id");
						if (TextUtils.isEmpty(event_id))
							return true;
						String attrib_base64 = storeUri.getQueryParameter("attributes");
						if (attrib_base64 == null)
							return true;
						attrib_base64 = attrib_base64.replace(" ", "+");
						Map<String, String> attrmap = new HashMap<String, String>();
						try {
							// The attributes must be Base64 of a UTF-8 JSON object; bad Base64 or
							// JSON is caught below and nothing is posted.
							byte[] attribBytes = Base64.decode(attrib_base64, Base64.DEFAULT);
							String attributes = new String(attribBytes, "UTF-8");
							JSONObject jsonObj = new JSONObject(attributes);
							Iterator<String> iter = jsonObj.keys();
							String key = null;
							String value = null;
							while (iter.hasNext()) {
								key = iter.next();
								// Each value is stringified by concatenation, so {"n":3} gives "n"
								// -> "3", nested objects become their JSON text and JSON null
								// becomes "null".
								value = jsonObj.get(key) + "";
								attrmap.put(key, value);
							}
							AnalyticsEntity analyticsEntity = new AnalyticsEntity();
							analyticsEntity.setmAttributes(attrmap);
							analyticsEntity.setEventId(event_id);
							AnalyticsEventDispacher.getInstance().postAnalyticsEvent(analyticsEntity, "analytics_event",
									"H5 -> " + TAG);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					} else if (action.equals("dopframe")) {
						// 解析url 参数
						Uri storeUri2 = Uri.parse(newUrl);
						// A missing or empty url parameter ends the action without opening
						// anything.
						String string2 = storeUri2.getQueryParameter("url");
						if (TextUtils.isEmpty(string2))
							return true;
						String urls = null;
						String isEncode = storeUri2.getQueryParameter("encode");
						// The url parameter is Base64-decoded unless encode is exactly "no"; a
						// missing encode parameter therefore also means decode.
						if (TextUtils.isEmpty(isEncode) || !"no".equals(isEncode)) {
							// 解码url
							string2 = string2.replace(" ", "+");
							byte[] attribBytes = Base64.decode(string2, Base64.DEFAULT);
							try {
								urls = new String(attribBytes, "UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								return true;
							}
						} else {// 不需要解码
							// Taken as given, without restoring '+' characters, because no Base64
							// decoding follows.
							urls = storeUri2.getQueryParameter("url");
						}
						// 跳往广告界面
						Intent intent = new Intent(activity, AdvertiseActivity.class);
						intent.putExtra("url", urls);
						activity.startActivity(intent);
					} else {
						// 把其他协议头开始的url暴露给app开发商使用
						if (processUrlListener != null)
							processUrlListener.processGalmevelUrl(newUrl);
					}
					return true;
				}

				// Links of other schemes are loaded by the WebView as usual.
				return false;
			}

		});
		// On back-key down with history, the page's own goback() script navigates instead of
		// WebView.goBack(); the key is consumed except on the index page. Without history, false
		// lets the activity handle back.
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (webView.canGoBack()) {
							webView.loadUrl("javascript:goback()");

							return !isIndexPage;
						}
					}
				}
				return false;
			}
		});
	}

	/**
	 * The user clicked the download button
	 * 
	 * @param channel
	 */
	public final void showDownloadDialog(final NewChannel channel) {
		// A channel counts as already present when an equal DownloaderEntity is in the downloaded
		// or downloading list, in which case only a toast of its name and a notice is shown.
		if (channel != null) {
			CustomDialog dialog;
			if (downloadController.getDownloadedEntities().contains(new DownloaderEntity(channel))
					|| downloadController.getDownloadingEntities().contains(new DownloaderEntity(channel))) {
				Toast.makeText(
						activity,
						new StringBuilder(String.valueOf(channel.getName())).append(
								activity.getString(resIdRetriever.execute("string", "galmevel_video_always_downloaded"))).toString(),
						Toast.LENGTH_SHORT).show();
			} else {
				dialog = new CustomDialog(activity, resIdRetriever.execute("layout", "galmevel_alert_dialog"),
						resIdRetriever.execute("id", "message"), resIdRetriever.execute("id", "alertTitle"),
						resIdRetriever.execute("style", "customDialog"));
				// 没网络时，停止下载
				if (networkInfo == null) {
					// With no network both buttons only dismiss, and no download starts.
					dialog.setTitleText(channel.getName())
							.setMessage(activity.getString(resIdRetriever.execute("string", "galmevel_check_connect")))
							.setCancelableFlag(true)
							.setPositiveButton(resIdRetriever.execute("id", "btn_positive"),
									activity.getString(resIdRetriever.execute("string", "galmevel_confirm")),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
							.setNegativeButton(resIdRetriever.execute("id", "btn_negative"),
									activity.getString(resIdRetriever.execute("string", "galmevel_cancel")), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).show();
					return;
				}
				// The message differs between Wi-Fi and mobile; any other network type keeps the
				// layout's default message text.
				if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					dialog.setMessage(activity.getString(resIdRetriever.execute("string", "galmevel_decision_download")));
				} else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					dialog.setMessage(activity.getString(resIdRetriever.execute("string", "galmevel_decision_download_mobilenet")));
				}

				dialog.setTitleText(channel.getName())
						.setCancelableFlag(true)
						.setPositiveButton(resIdRetriever.execute("id", "btn_positive"),
								activity.getString(resIdRetriever.execute("string", "galmevel_confirm")),
								new OnDialogClickListener(this, channel))
						.setNegativeButton(resIdRetriever.execute("id", "btn_negative"),
								activity.getString(resIdRetriever.execute("string", "galmevel_cancel")), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
			}
		} else {
			showParseError();
		}
	}

	GestureDetector gestureDetector;

	/**
	 * On the positive button it starts the download, shows a toast, then falls through into the
	 * negative case so the same dismiss closes the dialog.
	 */
	private static class OnDialogClickListener implements DialogInterface.OnClickListener {

		private IShipinViewController controller;
		private NewChannel channel;

		public OnDialogClickListener(IShipinViewController iShiPinViewController, NewChannel channel) {
			this.controller = iShiPinViewController;
			this.channel = channel;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// 继续下载，然后关闭对话框
				controller.downloadController.beginDownloadItem(new DownloaderEntity(channel));
				Toast.makeText(
						controller.activity,
						new StringBuilder(String.valueOf(controller.activity.getString(controller.resIdRetriever.execute(
								"string", "galmevel_start_downloading_video"))))
								.append(channel.getName()).toString(), Toast.LENGTH_SHORT).show();
			case DialogInterface.BUTTON_NEGATIVE:
				// 取消下载
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * onScroll compares the whole displacement since the gesture began. disX=10 and disY=100 give
	 * rel1=10 and rel2=0.1, a vertical drag, so refresh is enabled; disX=100 and disY=30 give
	 * rel2≈3.3 and rel1=0.3, a horizontal drag, so it is disabled. Diagonals in between leave the
	 * state unchanged.
	 */
	static class GestureListener implements GestureDetector.OnGestureListener {
		private IShipinViewController controller;

		private GestureListener(IShipinViewController controller) {
			this.controller = controller;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Right - Left + / Up - Down +
			float startX = e1.getRawX();
			float startY = e1.getRawY();

			float endY = e2.getRawY();
			float endX = e2.getRawX();

			float disY = startY - endY;
			float disX = endX - startX;

			// With disX=0 the float division gives Infinity and rel2=0, which counts as vertical;
			// with no movement both are NaN, every comparison fails, and nothing changes.
			float rel1 = Math.abs(disY / disX);
			float rel2 = Math.abs(disX / disY);

			if (rel1 > 2f && rel2 < 0.5) {
				// up or down: allow pull to refresh
				if (controller.refreshLayout != null) {
					controller.refreshLayout.setEnabled(true);
				}
			} else if (rel2 > 2f && rel1 < 0.5) {
				// left or right: disable pull to refresh
				if (controller.refreshLayout != null) {
					controller.refreshLayout.setEnabled(false);
				}
			}

			// Not consuming the scroll keeps the WebView scrolling normally.
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	}

	/**
	 * Play the channel, or hand it to the play button listener
	 * 
	 * @param channel
	 */
	public final void playChannel(NewChannel channel) {
		// Goes straight to the player activity when there is no network, the channel is already
		// downloaded, or no listener is set; otherwise the app's listener decides what to do.
		if (channel != null) {
			Intent intent = new Intent("galmevel.intent.action.activity.player");
			// 如果没有网络、视频已下载或者没设置监听，直接跳去播放界面
			if (networkInfo == null || downloadController.getDownloadedEntities().contains(new DownloaderEntity(channel)) || playButtonListener == null) {
				intent.putExtra("channel", channel);
				activity.startActivity(intent);
				return;
			}
			playButtonListener.playButtonClick(channel);
		} else {
			showParseError();
		}
	}

	/**
	 * Set the interface for calling user define behavior when user click play
	 * button
	 * 
	 * @param playButtonListener
	 */
	public final void setPlayButtonClickListener(PlayButtonClickListener playButtonListener) {
		this.playButtonListener = playButtonListener;
	}

	/**
	 * Remove the interface
	 * 
	 * @param playButtonListener
	 */
	public final void removePlayButtonClickListener(PlayButtonClickListener playButtonListener) {
		// Cleared only when the same instance is passed, so an older caller cannot remove a newer
		// listener; the other remove methods follow the same rule.
		if (this.playButtonListener == playButtonListener)
			this.playButtonListener = null;
	}

	public final void setProcessUrlListener(ProcessUrlInterface processUrlListener) {
		this.processUrlListener = processUrlListener;
	}

	public final void setSwitchLanguageListener(SwitchLanguageListener switchLanguageListener) {
		this.switchLanguageListener = switchLanguageListener;
	}

	public final void removeSwitchLanguageListener(SwitchLanguageListener switchLanguageListener) {
		if (this.switchLanguageListener == switchLanguageListener)
			this.switchLanguageListener = null;
	}

	/**
	 * Nulls handler, so this must be the last call on the controller; the WebView's children are
	 * removed before it is destroyed.
	 */
	public final void destroy() {
		handler.removeCallbacks(clearUrlRunnable);
		handler = null;
		if (webView != null) {
			webView.removeAllViews();
			webView.destroy();

		}
	}

	public final void removeProcessUrlListener(ProcessUrlInterface processUrlListener) {
		if (this.processUrlListener == processUrlListener)
			this.processUrlListener = null;
	}

	public final void hideProgress() {
		if (progressBar != null && progressBar.isShown())
			progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Show the error hint with the reload button
	 */
	public final void showErrorView() {
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
		if (hintLayout != null)
			hintLayout.setVisibility(View.VISIBLE);
		if (reloadImage != null)
			reloadImage.setVisibility(View.VISIBLE);
		if (reloadText != null)
			reloadText.setVisibility(View.VISIBLE);
		if (webView != null)
			webView.setVisibility(View.GONE);
		if (downloadButton != null)
			downloadButton.setVisibility(View.VISIBLE);
		if (historyButton != null)
			historyButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Load web page
	 */
	@SuppressWarnings("unchecked")
	public final void loadWebPage() {
		// reloadText is assumed to be present whenever reloadImage is visible.
		if (reloadImage != null && reloadImage.getVisibility() == View.VISIBLE) {
			reloadImage.setVisibility(View.INVISIBLE);
			reloadText.setVisibility(View.INVISIBLE);
		}
		hideButtons();
		ArrayList<String> urls = GalmevelConfig.getRequestUrls();
		// With no request URLs the buttons stay hidden and nothing is requested.
		if (urls == null || urls.size() == 0)
			return;
		// The page URL is not loaded here; the dispatcher's response comes back through onEvent,
		// which loads it.
		ContentRetreiverEntity entity = new ContentRetreiverEntity();
		entity.setRequestUrls(urls);
		entity.setLinkType(category);
		entity.setLanguageType(languageController.getLanguageType());
		ContentRetreiverDispatcher.getInstance().postUrlRequestEvent(entity, TAG);
		// Cleared after every posted request.
		GalmevelConfig.setActiveLoadWebPage(false);
	}

	public final void reload() {
		if (webView != null)
			webView.reload();
	}

	public final void goForward() {
		if (webView.canGoForward())
			webView.goForward();
	}

	/**
	 * Uses the same page script as the back key rather than WebView.goBack().
	 */
	public final void goBack() {
		if (webView.canGoBack())
			webView.loadUrl("javascript:goback()");
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// The clicked id is compared with ids looked up by name on each click.
		if (viewId == resIdRetriever.execute("id", "galmevel_reload_img")) {
			/**
			 * Ignore the click while the page is still loading
			 */
			if (progressBar.isShown() || pageLoading)
				return;
			NetworkType netState = NetStateController.isConnected(activity);
			if (NetworkType.NET_NO == netState) {
				// This overload takes the string resource id directly.
				Toast.makeText(activity, resIdRetriever.execute("string", "galmevel_no_network"), Toast.LENGTH_SHORT).show();
			} else {
				showProgress();
				hideButtons();
				loadWebPage();
			}
		} else if (viewId == resIdRetriever.execute("id", "galmevel_intent_download")) {
			Intent intent = new Intent(activity, DownloadActivity.class);
			activity.startActivity(intent);
		} else if (viewId == resIdRetriever.execute("id", "galmevel_intent_history")) {
			Intent intent = new Intent(activity, PlayHistoryActivity.class);
			activity.startActivity(intent);
		}
	}

	public void onEvent(ContentRetreiverEvent event) {
		if (event == null)
			return;
		// Only RESPONSE events with the "content_url_retreiver" handle type are acted on; every
		// other event is ignored.
		if (event.getType() == EventType.REQUEST) {
			return;
		}
		if (event.getType() == EventType.RESPONSE && event.getEventHandleType().equals("content_url_retreiver")) {

			ContentRetreiverEntity entity = event.getData();
			// A failed retrieval shows the error view; a success with an empty URL changes
			// nothing.
			if (entity.isRetreiverSuccess()) {
				if (!TextUtils.isEmpty(entity.getUrl())) {
					String loadUrl = entity.getUrl();
					if (hideTitle) {
						if (loadUrl.contains("?")) {
							loadUrl += "&isTitle=0";
						} else {
							loadUrl += "?isTitle=0";
						}
					}
					webView.loadUrl(loadUrl);
					String languageType = entity.getLanguageType();
					// Saving the language means the next loadWebPage requests the same language.
					languageController.saveLanguageType(languageType);
					if (switchLanguageListener != null)
						switchLanguageListener.switchLaguage(languageType);
					String baseUrl = entity.getUrl();
					if (baseUrl != null && baseUrl.startsWith("http")) {
						baseUrl = baseUrl.subSequence(0, baseUrl.lastIndexOf("/")).toString();
					} else {
						baseUrl = null;
					}
					AnalyticsEventDispacher.getInstance().postCustomTrackerUrl(baseUrl, TAG);

				}
			} else {
				showErrorView();
			}
		}
	}

	/**
	 * Puts the channel into the given intent, starts it and closes the dialog; with a null intent
	 * the click does nothing and the dialog stays open.
	 */
	static class ChannelPlayClickListener
			implements DialogInterface.OnClickListener
	{

		private NewChannel channel;
		private IShipinViewController controller;
		private Intent intent;

		ChannelPlayClickListener(IShipinViewController controller, NewChannel channel, Intent intent)
		{
			this.controller = controller;
			this.channel = channel;
			this.intent = intent;
		}

		public void onClick(DialogInterface dialog, int which)
		{
			if(intent != null)
			{
				intent.putExtra("channel", channel);
				controller.activity.startActivity(intent);
				dialog.dismiss();
			}
		}
	}

	/**
	 * Closes the dialog whichever button was pressed.
	 */
	static class DismissClickListener
			implements DialogInterface.OnClickListener
	{

		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
		}
	}
}
