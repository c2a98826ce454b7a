package galmevel.ishipinsdk.collection;

import android.app.Activity;
import android.os.Bundle;

import galmevel.base.util.ResIdRetriever;
import galmevel.sdkcontroller.CollectionController;
import galmevel.sdkcontroller.listener.collectionlistener.CollectionInfoListener;

import java.util.List;

/**
 * This activity shows the videos which have been collected by the user.
 */
public class CollectionActivity extends Activity implements
		CollectionInfoListener {

	/**
	 * The tag of this class.
	 */
	private static final String TAG = CollectionActivity.class.getSimpleName();
	/**
	 * The collection controller is used to query and change the collected
	 * items.
	 */
	private CollectionController controller;
	/**
	 * This view controller for this activity.
	 */
	private CollectionAtyViewController viewController;
	/**
	 * The resIdRetriever is to get android resource id.
	 */
	private ResIdRetriever resIdRetriever;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resIdRetriever = ResIdRetriever.getInstance(this);
		setContentView(resIdRetriever.execute("layout",
				"galmevel_activity_collection"));

		controller = CollectionController.getInstance(this);
		controller.setCollectionInfoListener(this);
		// Created after setContentView, because its constructor looks up the views with
		// findViewById.
		viewController = new CollectionAtyViewController(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The controller comes from getInstance and is shared, so the listener is removed to stop
		// results reaching this destroyed activity.
		controller.removeCollectionInfoListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queried on every resume so the list is refreshed when the user comes back to this
		// screen.
		controller.queryAll(TAG);
	}

	@Override
	public void updateAllCollectionInfo(List collectionInfos, String requestTag) {
		// Responses carrying another tag belong to other users of the shared controller and are
		// ignored.
		if (TAG.equals(requestTag)) {
			viewController.setItems(collectionInfos);
		}
	}
}
