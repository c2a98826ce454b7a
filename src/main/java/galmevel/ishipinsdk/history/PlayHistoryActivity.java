/*
 * Shows the play history. onCreate sets the layout, creates the handler, initialises
 * PlayHistoryController and builds the view controller. onResume registers with EventBus and
 * requests the history for the current channel type. Responses of type "history_query_by_type"
 * reach onEventMainThread and go to updateHistory. onPause unregisters, so responses arrive only
 * while the activity is resumed.
 */
package galmevel.ishipinsdk.history;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import galmevel.base.util.ResIdRetriever;
import galmevel.entity.PlayHistoryEntity;
import galmevel.eventbus.dispacher.PlayhistoryEventDispacher;
import galmevel.eventbus.event.GalmevelEvent.EventType;
import galmevel.eventbus.event.PlayhistoryEvent;
import galmevel.net.NetStateController;
import galmevel.sdkcontroller.PlayHistoryController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PlayHistoryActivity extends Activity{

	
	PlayHistoryActViewController viewController;
	private Handler historyHandler;
	
	String channelType;
	PlayhistoryEventDispacher eventDispatcher;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResIdRetriever.getInstance(getApplicationContext()).execute("layout", "galmevel_activity_playhistory"));
		// The handler is created before the view controller, because the controller's constructor
		// takes it.
		historyHandler = new HistoryHandler(this);
		eventDispatcher = PlayhistoryEventDispacher.getInstance();
		// My videos opens this screen before the video tab may have started the SDK: the history's
		// receiver is registered here too.
		PlayHistoryController.init(this);
		// The channel type is read once here and reused for every history query.
		channelType = NetStateController.getTheChannelType(this);
		viewController = new PlayHistoryActViewController(this, historyHandler);
		viewController.initViews();
	}
	
	public void onEventMainThread(PlayhistoryEvent event){
		if(event != null){
			if (event.getType() == EventType.RESPONSE) {
				// Only response events of this handle type update the list, and all other events
				// are ignored.
				if(event.getEventHandleType().equals("history_query_by_type")){
					ArrayList<PlayHistoryEntity> entities = event.getEntities();
					viewController.updateHistory(entities);
				}
			} else if (event.getType() == EventType.REQUEST) {
				//do nothing
			}
		}
	}
	
	static class HistoryHandler extends Handler {
		/**
		 * Held weakly so pending messages don't keep the activity alive; once it is collected,
		 * messages are dropped.
		 */
		private WeakReference activityRef;

		public HistoryHandler(PlayHistoryActivity activity) {
			activityRef = new WeakReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			PlayHistoryActivity activity = (PlayHistoryActivity) activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				// Message 1 shows the offline toast and then queries the history again to refresh
				// the list.
				case 1:
					Toast.makeText(
							activity,
							activity.getString(ResIdRetriever.getInstance(activity).execute(
									"string", "galmevel_video_offline")),
							Toast.LENGTH_SHORT).show();
					// Query the history again to refresh the list
					activity.eventDispatcher.postQueryAllHistoryByTypeRequest(activity.channelType,"PlayHistoryActivity");
					break;
				case 2:
					Toast.makeText(
							activity,
							activity.getString(ResIdRetriever.getInstance(activity).execute("string",
									"galmevel_tips_slow_network")), Toast.LENGTH_SHORT).show();
					break;
				// Message 3 is sent by the view controller's delete confirmation and runs the
				// actual removal.
				case 3:
					activity.viewController.deleteSelected();
					break;
				default:
					break;
				}
			}
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Registration happens before the query is posted, so the response can be delivered to
		// this activity.
		EventBus.getDefault().register(this);
		// Refresh the list
		eventDispatcher.postQueryAllHistoryByTypeRequest(channelType, "PlayHistoryActivity");
	}

}
