/*
 * Acts as the entry point for the download module: it turns calls into downloader events through
 * DownloaderEventDispatcher, and play-history deletes through PlayhistoryEventDispacher. Results
 * come back on the EventBus to onEventMainThread, which fans them out to registered listener lists
 * and caches the latest downloading, downloaded and channel/series lists. As a network listener,
 * it pauses every cached downloading item once the network turns mobile. init must run before
 * getInstance returns anything but null; release unregisters the instance from the bus and the
 * network controller.
 */
package galmevel.sdkcontroller;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.widget.Toast;

import galmevel.base.NewChannel;
import galmevel.base.Series;
import galmevel.base.util.ResIdRetriever;
import galmevel.download.State;
import galmevel.entity.DownloaderEntity;
import galmevel.entity.PlayHistoryEntity;
import galmevel.eventbus.dispacher.DownloaderEventDispatcher;
import galmevel.eventbus.dispacher.PlayhistoryEventDispacher;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.event.DownloaderEvent;
import galmevel.eventbus.receiver.DownloaderEventReceiver;
import galmevel.ishipinsdk.download.DownloadAnalyticUtils;
import galmevel.net.NetStateController;
import galmevel.net.NetStateController.ChannelType;
import galmevel.net.NetStateController.NetworkType;
import galmevel.net.NetStateListener;
import galmevel.sdkcontroller.listener.download.DownloadCategoryInfoListener;
import galmevel.sdkcontroller.listener.download.DownloadedInfoListener;
import galmevel.sdkcontroller.listener.download.DownloadingInfoListener;
import galmevel.sdkcontroller.listener.download.OneSeriesDownloadInfoListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: DownloadController
 * @Description: 控制下载模块的入口
 */
public final class DownloadController implements NetStateListener {
	/**
	 * Passed as the source on every post and analytics call.
	 */
	private static final String tag = DownloadController.class.getSimpleName();
	private static Context appContext;
	private static DownloadController instance;
	private static NetStateController netStateController;
	/**
	 * All download requests are posted through this dispatcher.
	 */
	private static DownloaderEventDispatcher downloaderEventDispatcher = DownloaderEventDispatcher.getInstance();

	private static EventBus eventBus = EventBus.getDefault();

	/**
	 * Raw lists cached from INFO events; each event replaces the whole list, and the lists start
	 * empty until the first update arrives.
	 */
	private ArrayList downloadedEntities = new ArrayList();
	private ArrayList downloadingEntities = new ArrayList();
	private ArrayList channelAndSeriesEntities = new ArrayList();
	/**
	 * Many listeners per kind are allowed; the set and remove methods keep each list free of null
	 * and duplicate entries.
	 */
	private List downloadingListeners = new ArrayList();
	private List downloadedListeners = new ArrayList();
	private List categoryListeners = new ArrayList();
	private List oneSeriesListeners = new ArrayList();

	/**
	 * Returns null before init and again after release.
	 */
	public static DownloadController getInstance() {
		return instance;
	}

	public static DownloadController init(Context context) {

		// Updated on every call, even when the instance already exists.
		appContext = context.getApplicationContext();
		if (instance == null) {
			synchronized (DownloadController.class) {
				if (instance == null) {
					// The receiver is initialised before the controller is built and registered.
					DownloaderEventReceiver.init(context);
					instance = new DownloadController();
					eventBus.register(instance);

					netStateController = NetStateController.getInstance(appContext);
					// Registers for network changes so onNetworkState can pause downloads on
					// mobile data.
					netStateController.addOnNetworkStateListener(instance);
				}
			}
		}
		return instance;
	}

	public final void beginDownloadItem(DownloaderEntity item) {
		// The resource item must be a NewChannel, since it is cast here; the analytics start is
		// posted before the download request.
		DownloadAnalyticUtils.postDownloadStart(appContext, (NewChannel) item.getResItem(), tag);

		downloaderEventDispatcher.postDownloadChannel(item, tag);
	}

	public final void deleteDownloadItem(DownloaderEntity item) {
		downloaderEventDispatcher.postDeleteDownloadChannel(item, tag);

		// The id is turned into a String by concatenation to key the analytics flag being cleared.
		DownloadAnalyticUtils.clearVideoFlag(appContext, item.getResItem().getId() + "");

		// Also removes the item's play history entry, marked as local type so only the entry for
		// the downloaded copy is targeted.
		PlayHistoryEntity itemId = new PlayHistoryEntity((NewChannel) item.getResItem());
		itemId.setChannelType(ChannelType.LOCAL_TYPE.name());
		PlayhistoryEventDispacher.getInstance().postDeleteOneHistory(itemId, tag);
	}

	public final void deleteOneSeriesItems(DownloaderEntity item) {
		downloaderEventDispatcher.postDeleteOneSeries(item, tag);
		// Deletes the series' downloads and then the local-type play history for the same id.
		PlayhistoryEventDispacher.getInstance().postDeleteOneSeriesByIdAndType(item.getResItem().getId(), ChannelType.LOCAL_TYPE.name(), tag);
	}

	/**
	 * Returns the field itself, not a copy; since updates replace the field, a caller holding this
	 * reference keeps the older list.
	 */
	public final ArrayList getChannelAndSeriesEntityList() {
		return channelAndSeriesEntities;
	}

	public final ArrayList getDownloadedEntities() {
		return downloadedEntities;
	}

	public final ArrayList getDownloadingEntities() {
		return downloadingEntities;
	}

	/**
	 * Non-INFO events only matter when they are RESPONSE of the one-series query type; INFO events
	 * update listeners and caches by handler type.
	 */
	public final void onEventMainThread(DownloaderEvent event) {
		if (event.getType() != EventType.INFO) {
			if (event.getType() == EventType.RESPONSE) {
				if (event.getEventHandleType().equals("downloader_query_one_series_channels_by_id")) {
					if (oneSeriesListeners == null || oneSeriesListeners.size() <= 0)
						return;

					OneSeriesDownloadInfoListener listener;
					// Odd loop form: the body takes the next listener and the update clause then
					// calls it, so each listener is called once, in list order.
					for (Iterator iterator = oneSeriesListeners.iterator(); iterator.hasNext(); listener.updateOneSeriesInfoListener(event.getEntities()))
						listener = (OneSeriesDownloadInfoListener) iterator.next();

				}
			}
		} else if (event.getEventHandleType().equals("downloader_update_downloading_channels")) {
			if (downloadingListeners != null && downloadingListeners.size() > 0) {
				DownloadingInfoListener listener;
				for (Iterator iterator2 = downloadingListeners.iterator(); iterator2.hasNext(); listener.onUpdateDownloadingInfo(event.getEntities()))
					listener = (DownloadingInfoListener) iterator2.next();

			}
			// Listeners are notified before the cache is replaced, so getDownloadingEntities still
			// returns the previous list during those callbacks.
			downloadingEntities = event.getEntities();
		} else if (event.getEventHandleType().equals("downloader_update_downloaded_channels")) {
			if (downloadedListeners != null && downloadedListeners.size() > 0) {
				DownloadedInfoListener listener1;
				for (Iterator iterator3 = downloadedListeners.iterator(); iterator3.hasNext(); listener1.onUpdateDownloadedInfo(event.getEntities()))
					listener1 = (DownloadedInfoListener) iterator3.next();

			}
			downloadedEntities = event.getEntities();
		} else if (event.getEventHandleType().equals("downloader_update_downloading_channel_state")) {

			// Only a state change whose state equals State.Complete.name() posts the finish
			// analytics; other states are ignored.
			if (event.getData().getCurrentState().equals(State.Complete.name()))
				DownloadAnalyticUtils.postDownloadFinish(appContext, (NewChannel) event.getData().getResItem(), tag);
		} else if (event.getEventHandleType().equals("downloader_update_channels_series")) {
			if (categoryListeners != null && categoryListeners.size() > 0) {
				DownloadCategoryInfoListener listener2;
				for (Iterator iterator4 = categoryListeners.iterator(); iterator4.hasNext(); listener2.updateCategoryInfo(event.getEntities()))
					listener2 = (DownloadCategoryInfoListener) iterator4.next();

			}
			channelAndSeriesEntities = event.getEntities();
		}
	}

	@Override
	public final void onNetworkState(NetworkType networkType) {
		// Only 2G, 3G and 4G trigger pausing; every other network type leaves downloads as they
		// are.
		switch (networkType) {
		case NET_2G:
		case NET_3G:
		case NET_4G:
			// 移动网络下暂停所有正在下载的任务
			if (!downloadingEntities.isEmpty()) {
				DownloaderEntity entity;
				// Pauses each cached downloading item in turn; the toast is shown only when at
				// least one item was present.
				for (Iterator iterator = downloadingEntities.iterator(); iterator.hasNext(); pauseDownloadItem(entity))
					entity = (DownloaderEntity) iterator.next();

				Toast.makeText(
						appContext,
						ResIdRetriever.getInstance(appContext).execute("string",
								"galmevel_description_stop_downloading_mobilenet"), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;

		}
	}

	public final void pauseDownloadItem(DownloaderEntity item) {
		downloaderEventDispatcher.postPauseDownloadingChannel(item, tag);
	}

	public final void queryChannelsInfoBySeriesId(int seriesId) {
		// The series id is wrapped in a Series inside a new entity; results go to the one-series
		// listeners.
		downloaderEventDispatcher.postQueryChannelRecordsBySeriesId(new DownloaderEntity(new Series(seriesId)), tag);
	}

	public final void release() {
		if (eventBus.isRegistered(instance)) {
			eventBus.unregister(instance);
		}
		// Also removes the listener from the network controller, so mobile-data pausing stops
		// after release.
		netStateController.removeOnNetworkStateListener(instance);
		instance = null;
	}

	public final void removeDownloadCategoryInfoListener(DownloadCategoryInfoListener listener) {
		// Removes only a non-null listener already present; any other argument does nothing.
		if (listener != null && categoryListeners.contains(listener))
			categoryListeners.remove(listener);
	}

	public final void removeDownloadedInfoListener(DownloadedInfoListener listener) {
		if (listener != null && downloadedListeners.contains(listener))
			downloadedListeners.remove(listener);
	}

	public final void removeDownloadingInfoListener(DownloadingInfoListener listener) {
		if (listener != null && downloadingListeners.contains(listener))
			downloadingListeners.remove(listener);
	}

	public final void removeOneSeriesInfoListener(OneSeriesDownloadInfoListener listener) {
		if (listener != null && oneSeriesListeners.contains(listener))
			oneSeriesListeners.remove(listener);
	}

	public final void resumeDownloadItem(DownloaderEntity item) {
		// Posts the same event as beginDownloadItem but without the analytics start.
		downloaderEventDispatcher.postDownloadChannel(item, tag);
	}

	public final void setDownloadCategoryInfoListener(DownloadCategoryInfoListener listener) {
		// Ignores null and duplicate listeners, so a listener added twice is still called once.
		if (listener != null && !categoryListeners.contains(listener))
			categoryListeners.add(listener);
	}

	public final void setDownloadedInfoListener(DownloadedInfoListener listener) {
		if (listener != null && !downloadedListeners.contains(listener))
			downloadedListeners.add(listener);
	}

	public final void setDownloadingInfoListener(DownloadingInfoListener listener) {
		if (listener != null && !downloadingListeners.contains(listener))
			downloadingListeners.add(listener);
	}

	public final void setOneSeriesInfoListener(OneSeriesDownloadInfoListener listener) {
		if (listener != null && !oneSeriesListeners.contains(listener))
			oneSeriesListeners.add(listener);
	}

}
