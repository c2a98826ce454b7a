/*
 * Turns play-history add, delete and query calls into bus requests, then hands the query results
 * that come back to registered listeners. Each public operation posts a request through the shared
 * PlayhistoryEventDispacher, and results arrive later on the main thread via onEventMainThread.
 * That method routes each result by its handle type to one of three listener lists. init must run
 * once before getInstance returns anything, and it also registers the matching receiver. release
 * detaches the instance from the bus and clears the singleton.
 */
package galmevel.sdkcontroller;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.text.TextUtils;

import galmevel.entity.PlayHistoryEntity;
import galmevel.eventbus.dispacher.PlayhistoryEventDispacher;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.event.PlayhistoryEvent;
import galmevel.eventbus.receiver.PlayhistoryEventReceiver;
import galmevel.net.NetStateController;
import galmevel.net.NetStateController.ChannelType;
import galmevel.sdkcontroller.listener.playhistory.OnGetAllItemsListener;
import galmevel.sdkcontroller.listener.playhistory.OnGetChannelsAndLastEpisodesListener;
import galmevel.sdkcontroller.listener.playhistory.OnGetOneSeriesItemsListener;

import java.util.ArrayList;

/**
 * <p>
 * 播放历史相关控制器，该类对播放历史信息进行增、删、改、查操作
 * <p>
 * 主要对播放历史信息的增、删、改、查操作，并把结果返回在通过注册到该类的listener上
 * <p>
 * 本开发包采用eventbus作为异步通信框架
 */
public class PlayHistoryController {
	/**
	 * Evaluates to "PlayHistoryController" and is passed as the final argument of every dispatcher
	 * post in this class.
	 */
	private static final String TAG = PlayHistoryController.class.getSimpleName();
	/**当前应用的context，因为该类不能被实例化，所以context只能在init的时候设置*/
	private Context context;
	/**播放历史事件分发器*/
	private PlayhistoryEventDispacher eventDispatcher;
	
	/**
	 * Stays null until init runs and is set back to null by release; getInstance returns it
	 * unchecked, so callers before init get null.
	 */
	private static PlayHistoryController instance = null;
	
	/**
	 * <p>获取该类的实例
	 * @return 该类的实例
	 */
	public static PlayHistoryController getInstance() {
		return instance;
	}

	/**
	 * <p>如果要使用该类，该方法必须在程序启动时调用
	 * <p>如果多次调用该类，只有第一次调用有效
	 * @param context the context of fragment or activity ,etc 
	 * @return 该类的一个实例
	 */
	public static PlayHistoryController init(Context context) {
		// The outer check skips locking once the controller exists. The inner check stops two
		// threads that both saw null from building two controllers. Later init calls ignore their
		// context and return the existing instance.
		if (instance == null) {
			synchronized (PlayHistoryController.class) {
				if (instance == null) {
					instance = new PlayHistoryController(context);
					// Runs only when a new controller is built, so the receiver is registered once
					// per created instance.
					PlayhistoryEventReceiver.getInstance(context.getApplicationContext()).register();
				}
			}
		}
		return instance;
	}

	/**
	 * <p>该构造器不对外开放
	 * @param context
	 */
	private PlayHistoryController(Context context) {
		// The process-wide singleton keeps the application context rather than the caller's
		// Activity or Fragment; it is later used to look up the current channel type.
		this.context = context.getApplicationContext();
		// Once registered, onEventMainThread receives PlayhistoryEvent posts; release is the
		// matching unregister.
		EventBus.getDefault().register(this);
		eventDispatcher = PlayhistoryEventDispacher.getInstance();
	}
	
	/**
	 * <p>每次播放频道，都需要把该频道的信息存储到内存中，并存储在本地
	 * @param entity 需要存储到数据库中的频道的信息
	 */
	public void addAHistory(PlayHistoryEntity entity){
		// isEmpty is true for both null and "", so such an entity is stored with Public_Type's
		// name; the caller's own object is changed.
		if (TextUtils.isEmpty(entity.getChannelType())) {
			entity.setChannelType(ChannelType.Public_Type.name());
		}
		eventDispatcher.postAddHistory(entity, TAG);
	}
	
	/**
	 * <p>从事件总线注销并释放该实例
	 */
	public void release(){
		// Uses the same checks and calls as EventBus.getDefault() elsewhere in this class. After this, getInstance
		// returns null until init is called again.
		if (EventBus.getDefault().isRegistered(instance)) {
			EventBus.getDefault().unregister(instance);
		}
		// A later init builds a fresh controller, registers it on the bus and calls register on
		// the receiver again; the old instance's listener lists go away with it.
		instance = null;
	}
	
	/**
	 * <p>删除一条播放历史
	 * @param entity 要删除的播放历史
	 */
	public void deleteHistory(PlayHistoryEntity entity) {
		eventDispatcher.postDeleteOneHistory(entity, TAG);
	}
	
	/**
	 * <p>该方法在对多集剧执行删除操作的时候才需要调用
	 * @param seriesID 要删除的多集剧id
	 * @param channelType 频道类型
	 */
	public void deleteOneSeries(int seriesID, String channelType) {
		eventDispatcher.postDeleteOneSeriesByIdAndType(seriesID, channelType, TAG);
	}
	
	/**
	 * <p>请求数据库中储存的播放历史信息
	 */
	public void getAllHistory() {
		// The channel type is derived from the current network state using the stored application
		// context.
		String chtype = NetStateController.getTheChannelType(context);
		eventDispatcher.postQueryAllHistoryByTypeRequest(chtype, TAG);
	}
	
	/**
	 * <p>请求数据库中储存的频道类型为channelType的播放历史信息
	 * <p>有些多集剧，特殊用户可以看，一般用户看不了，但是在加载播放历史等数据的时候，我们需要
	 * 根据用户所在区域返回对应该频道类型的数据
	 * @param channelType 频道类型
	 */
	public void getAllHistory(String channelType) {
		// Null or empty falls back to the no-argument overload, so getAllHistory("") queries with
		// the network-derived type.
		if (TextUtils.isEmpty(channelType)) {
			getAllHistory();
		}else {
			eventDispatcher.postQueryAllHistoryByTypeRequest(channelType, TAG);
		}
	}

	/**
	 * <p>请求数据库中储存的播放历史信息，在频道为多集剧的情况下，返回该系列剧当前正在播放时间最近的一集的频道信息
	 */
	public void getAllHistoryWithLastViewedEpisodes() {
		String chtype = NetStateController.getTheChannelType(context);
		eventDispatcher.postQueryAllChannelsAndLastEpisodesByChannnelTypeRequest(chtype, TAG);
	}
	
	/**
	 * <p>请求数据库中储存的频道类型为channelType的播放历史信息，在频道为多集剧的情况下，返回该系列剧当前正在播放时间最近的一集的频道信息
	 * <p>有些多集剧，特殊用户可以看，一般用户看不了，但是在加载播放历史等数据的时候，我们需要
	 * 根据用户所在区域返回对应该频道类型的数据
	 * @param channelType 频道类型
	 */
	public void getAllHistoryWithLastViewedEpisodes(String channelType) {
		// Same fallback rule as getAllHistory(String): a null or empty type uses the
		// network-derived one.
		if (TextUtils.isEmpty(channelType)) {
			getAllHistoryWithLastViewedEpisodes();
		}else {
			eventDispatcher.postQueryAllChannelsAndLastEpisodesByChannnelTypeRequest(channelType, TAG);
		}
	}
	
	/**
	 * <p>将取得的播放历史信息返回给注册的listener，此方法由事件总线主动调用
	 * @param event 播放历史事件
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(PlayhistoryEvent event){
		// Nothing is returned by the query methods; results reach listeners only here, and only
		// events typed RESPONSE are handled.
		if (event != null && event.getType() == EventType.RESPONSE){
			// The handle type string picks the listener list; a string matching none of the three
			// branches is dropped without notice.
			if (event.getEventHandleType().equals("history_query_by_type")) {
				for (OnGetAllItemsListener listener : allItemsListeners) {
					// Each listener gets its own copy of the entities, so one listener changing
					// its list does not change what the next listener sees.
					ArrayList<PlayHistoryEntity> data = new ArrayList<PlayHistoryEntity>();
					data.addAll(event.getEntities());
					listener.updateAllHistoryItems(data);
				}
			}else if (event.getEventHandleType().equals("history_query_all_channels_and_last_episodes")) {
				for (OnGetChannelsAndLastEpisodesListener listener : channelsAndLastEpisodesListeners) {
					ArrayList<PlayHistoryEntity> data = new ArrayList<PlayHistoryEntity>();
					data.addAll(event.getEntities());
					listener.updateChanelsAndLastEpisodes(data);
				}
			}else if (event.getEventHandleType().equals("history_query_one_series_by_id_channeltype_and_local")) {
				for (OnGetOneSeriesItemsListener listener : oneSeriesItemsListeners) {
					ArrayList<PlayHistoryEntity> data = new ArrayList<PlayHistoryEntity>();
					data.addAll(event.getEntities());
					listener.updateOneSeriesItems(data);
				}
			}
		}
	}
	
	/**
	 * <p>请求数据库中储存的特定id为seriesID的多集剧中已经播放过的集列表
	 * @param seriesID 多集剧id
	 */
	public void queryOneSeriesViewedEpisodes(int seriesID) {
		String chtype = NetStateController.getTheChannelType(context);
		eventDispatcher.postQueryOneSeriesBySeriesIdAndChannelTypeRequest(seriesID, chtype, TAG);
	}
	
	/**
	 * <p>请求数据库中储存的特定id为seriesID，频道类型为channelType的多集剧中已经播放过的集列表
	 * @param seriesID 多集剧id
	 * @param channelType 频道类型
	 */
	public void queryOneSeriesViewedEpisodes(int seriesID, String channelType) {
		// Null or empty channelType falls back to the network-derived type, as in the other
		// overloads.
		if (TextUtils.isEmpty(channelType)) {
			queryOneSeriesViewedEpisodes(seriesID);
		}else {
			eventDispatcher.postQueryOneSeriesBySeriesIdAndChannelTypeRequest(seriesID, channelType, TAG);
		}
	}
	
	/**
	 * These lists are filled when the instance is created, before the constructor body runs. So
	 * they already exist when the instance is passed to EventBus.getDefault().register(this).
	 */
	private ArrayList<OnGetAllItemsListener> allItemsListeners = new ArrayList<OnGetAllItemsListener>();
	private ArrayList<OnGetChannelsAndLastEpisodesListener> channelsAndLastEpisodesListeners = new ArrayList<OnGetChannelsAndLastEpisodesListener>();
	private ArrayList<OnGetOneSeriesItemsListener> oneSeriesItemsListeners = new ArrayList<OnGetOneSeriesItemsListener>();

	/**
	 * <p>注册一个监听器listener，在返回结果的时候用于更新ui
	 * <p>注册的listener必须实现{@link OnGetAllItemsListener#updateAllHistoryItems}，以便在有相关数据返回的时候可以进行ui更新
	 * @param listener 实现了{@link OnGetAllItemsListener#updateAllHistoryItems}的listener
	 */
	public void registerAllItemsListener(OnGetAllItemsListener listener){
		// contains compares with equals, so registering the same listener twice keeps one entry
		// and one callback per response.
		if (!allItemsListeners.contains(listener)) {
			allItemsListeners.add(listener);
		}
	}

	/**
	 * <p>注册一个监听器listener，在返回结果的时候用于更新ui
	 * <p>注册的listener必须实现{@link OnGetChannelsAndLastEpisodesListener#updateChanelsAndLastEpisodes}，以便在有相关数据返回的时候可以进行ui更新
	 * @param listener 实现了{@link OnGetChannelsAndLastEpisodesListener#updateChanelsAndLastEpisodes}的listener
	 */
	public void registerChannelsAndLastEpisodesListener(OnGetChannelsAndLastEpisodesListener listener){
		if (!channelsAndLastEpisodesListeners.contains(listener)) {
			channelsAndLastEpisodesListeners.add(listener);
		}
	}
	
	/**
	 * <p>注册一个监听器listener，在返回结果的时候用于更新ui
	 * <p>注册的listener必须实现{@link OnGetOneSeriesItemsListener#updateOneSeriesItems}，以便在有相关数据返回的时候可以进行ui更新
	 * @param listener 实现了{@link OnGetOneSeriesItemsListener#updateOneSeriesItems}的listener
	 */
	public void registerOneSeriesItemsListener(OnGetOneSeriesItemsListener listener){
		if (!oneSeriesItemsListeners.contains(listener)) {
			oneSeriesItemsListeners.add(listener);
		}
	}

	/**
	 * <p>解除注册的监听器
	 * @param listener 想要解除注册的监听器
	 * @see PlayHistoryController#registerAllItemsListener
	 */
	public void unregisterAllItemsListener(OnGetAllItemsListener listener){
		// Unregistering a listener that was never added leaves the list unchanged.
		if (allItemsListeners.contains(listener)) {
			allItemsListeners.remove(listener);
		}
	}
	
	/**
	 * <p>解除注册的监听器
	 * @param listener 想要解除注册的监听器
	 * @see PlayHistoryController#registerChannelsAndLastEpisodesListener
	 */
	public void unregisterChannelsAndLastEpisodesListener(OnGetChannelsAndLastEpisodesListener listener){
		if (channelsAndLastEpisodesListeners.contains(listener)) {
			channelsAndLastEpisodesListeners.remove(listener);
		}
	}
	
	/**
	 * <p>解除注册的监听器
	 * @param listener 想要解除注册的监听器
	 * @see PlayHistoryController#registerOneSeriesItemsListener
	 */
	public void unregisterOneSeriesItemsListener(OnGetOneSeriesItemsListener listener){
		if (oneSeriesItemsListeners.contains(listener)) {
			oneSeriesItemsListeners.remove(listener);
		}
	}
}
