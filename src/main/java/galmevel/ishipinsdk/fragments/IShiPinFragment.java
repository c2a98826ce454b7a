/*
 * Shows a web page through an IShipinViewController, which is created in onAttach and torn down in
 * onDestroy, and reloads the page when connectivity changes. Language, URL-processing and
 * play-click listeners can be registered at any time. They are kept in fields and handed to the
 * controller at once if it exists, or in onAttach otherwise. Between onAttach and onDestroy, the
 * fragment listens to NetStateController and the controller is registered on the default EventBus.
 * onCreateView chooses between the error view and a page load from the connection type at that
 * moment.
 */
package galmevel.ishipinsdk.fragments;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import galmevel.base.util.ResIdRetriever;
import galmevel.eventbus.dispacher.AnalyticsEventDispacher;
import galmevel.eventbus.receiver.AnalyticsEventReceiver;
import galmevel.eventbus.receiver.ContentRetreiverReceiver;
import galmevel.ishipinsdk.GalmevelConfig;
import galmevel.net.NetStateController;
import galmevel.net.NetStateController.NetworkType;
import galmevel.net.NetStateListener;

public class IShiPinFragment extends Fragment implements NetStateListener {
	private static final String tag = IShiPinFragment.class.getSimpleName();
	public static final String CATEGORY_COMIC = "comic";
	public static final String CATEGORY_MOVIE = "movies";
	public static final String CATEGORY_SERIE = "series";
	public static final String CATEGORY_LIVE = "livelink";
	public static final String BUNDLE_KEY_CATEGORY = "bundle_key_category";
	public static final String BUNDLE_KEY_IS_HIDE_TITLE = "bundle_key_is_hide_title";
	/**
	 * Holds the SSID of the last Wi-Fi network that triggered a load; it is emptied when the
	 * connection is lost.
	 */
	private String lastSsid = "";
	private NetworkInfo networkInfo;
	private IShipinViewController viewController;
	private ConnectivityManager connectivityManager;
	private WifiManager wifiManager;
	private SwitchLanguageListener languageListener;
	private ProcessUrlInterface urlProcessor;
	private PlayButtonClickListener playButtonClickListener;
	/**
	 * Holds "MOBILE" or "WIFI" after a load on that kind of network, and is empty before any load
	 * or after a loss. onNetworkState compares against it to skip reloads on the same kind.
	 */
	private String networkKind = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		AnalyticsEventReceiver.getInstance(getActivity().getApplicationContext()).register();
		ContentRetreiverReceiver.getInstance(activity).register();
		// The controller is rebuilt on each attach, so any listeners registered earlier through
		// the register methods are applied to the new one here.
		this.viewController = new IShipinViewController(this);
		if (this.languageListener != null) {
			this.viewController.setSwitchLanguageListener(this.languageListener);
		}
		if (this.urlProcessor != null) {
			this.viewController.setProcessUrlListener(this.urlProcessor);
		}
		if (this.playButtonClickListener != null) {
			this.viewController.setPlayButtonClickListener(this.playButtonClickListener);
		}
		// From here until onDestroy, the fragment receives onNetworkState callbacks and the
		// controller receives EventBus events.
		NetStateController.getInstance(getActivity()).addOnNetworkStateListener(this);
		EventBus.getDefault().register(this.viewController);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResIdRetriever.getInstance(getActivity()).execute("layout", "galmevel_fragment_ap"), container, false);
		// Views are set up first; then the connection type at this moment chooses the error view
		// or a page load, and later changes arrive through onNetworkState.
		this.viewController.initViews(view);
		NetworkType type = NetStateController.isConnected(getActivity());
		if ((NetworkType.NET_NO == type) || (NetworkType.NET_UNKNOWN == type)) {
			this.viewController.showErrorView();
		} else {
			this.viewController.loadWebPage();
		}
		return view;
	}

	@Override
	public void onDestroy() {
		AnalyticsEventDispacher.getInstance().postAppExitEvent(tag);
		NetStateController.getInstance(getActivity()).removeOnNetworkStateListener(this);
		EventBus.getDefault().unregister(this.viewController);
		this.viewController.removeSwitchLanguageListener(this.languageListener);
		this.viewController.removePlayButtonClickListener(this.playButtonClickListener);
		this.viewController.destroy();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onNetworkState(NetworkType type) {
		// While the config flag is set, a callback only clears it, so exactly one network event
		// after the flag is set is skipped.
		if (GalmevelConfig.isActiveLoadWebPage()) {
			GalmevelConfig.setActiveLoadWebPage(false);
		} else {
			// The system services are fetched on first use and kept for later callbacks.
			if (this.connectivityManager == null) {
				this.connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			if (this.wifiManager == null) {
				this.wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
			}
			this.networkInfo = this.connectivityManager.getActiveNetworkInfo();
			// The controller gets fresh network info on every event that is not skipped, even when
			// no reload follows.
			this.viewController.setNetworkInfo(this.connectivityManager, this.networkInfo);
			// Types not listed here return after the info update, without a reload.
			switch (type) {
				default:
					return;
				case NET_NO:
				// Losing the network clears both remembered values, so the next mobile or Wi-Fi
				// event reloads the page.
				case NET_UNKNOWN:
					this.networkKind = "";
					this.lastSsid = "";
					this.viewController.showErrorView();
					return;
				case NET_2G:
				case NET_3G:
				case NET_4G:
					// Reloads only on a switch into mobile data; for example, 3G arriving after 4G
					// finds networkKind already MOBILE and does nothing.
					if (!this.networkKind.equals("MOBILE")) {
						this.viewController.loadWebPage();
						this.networkKind = "MOBILE";
						return;
					}
					break;
				case NET_WIFI:
					// Reloads only if the kind was not already WIFI and the SSID differs from
					// lastSsid. For example, starting empty on network A loads the page and stores
					// A; a second Wi-Fi event for A is skipped.
					if (!this.networkKind.equals("WIFI")) {
						WifiInfo wifiInfo = this.wifiManager != null ? this.wifiManager.getConnectionInfo() : null;
						String ssid = wifiInfo.getSSID();
						if (!ssid.equals(this.lastSsid)) {
							this.viewController.loadWebPage();
							this.lastSsid = ssid;
							this.networkKind = "WIFI";
							return;
						}
					}
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Progress is refreshed on resume and hidden on stop, so its display follows the
		// fragment's visible lifecycle.
		this.viewController.refreshProgress();
	}

	@Override
	public void onStop() {
		super.onStop();
		this.viewController.hideProgress();
	}

	/**
	 * Stores the listener for onAttach and applies it now if the controller exists. Passing null
	 * clears the field but leaves the controller's current listener in place.
	 */
	public void registPlayButtonClickListener(PlayButtonClickListener buttonClickListener) {
		this.playButtonClickListener = buttonClickListener;
		if ((this.viewController != null) && (buttonClickListener != null)) {
			this.viewController.setPlayButtonClickListener(buttonClickListener);
		}
	}

	public void registerLanguageListener(SwitchLanguageListener languageListener) {
		this.languageListener = languageListener;
		if ((this.viewController != null) && (languageListener != null)) {
			this.viewController.setSwitchLanguageListener(this.languageListener);
		}
	}

	public void registerUrlProcessor(ProcessUrlInterface processUrlInterface) {
		this.urlProcessor = processUrlInterface;
		if ((this.viewController != null) && (processUrlInterface != null)) {
			this.viewController.setProcessUrlListener(processUrlInterface);
		}
	}

	/**
	 * Clears the field whatever is passed, but removes the given listener from the controller only
	 * when it is non-null.
	 */
	public void unRegistPlayButtonClickListener(PlayButtonClickListener buttonClickListener) {
		this.playButtonClickListener = null;
		if ((this.viewController != null) && (buttonClickListener != null)) {
			this.viewController.removePlayButtonClickListener(buttonClickListener);
		}
	}

	public void unregisterLanguageListener(SwitchLanguageListener languageListener) {
		this.languageListener = null;
		if ((this.viewController != null) && (languageListener != null)) {
			this.viewController.removeSwitchLanguageListener(languageListener);
		}
	}

	public void unregisterUrlProcessor(ProcessUrlInterface processUrlInterface) {
		this.urlProcessor = null;
		if ((this.viewController != null) && (processUrlInterface != null)) {
			this.viewController.removeProcessUrlListener(processUrlInterface);
		}
	}

	/**
	 * These navigation calls do nothing before onAttach has created the controller.
	 */
	public void webGoBackward() {
		if (this.viewController != null) {
			this.viewController.goBack();
		}
	}

	public void webGoForward() {
		if (this.viewController != null) {
			this.viewController.goForward();
		}
	}

	public void webRefresh() {
		if (this.viewController != null) {
			this.viewController.reload();
		}
	}
}
