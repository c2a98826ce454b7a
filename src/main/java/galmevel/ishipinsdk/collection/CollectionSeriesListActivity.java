package galmevel.ishipinsdk.collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.base.Series;
import galmevel.base.util.ResIdRetriever;
import galmevel.entity.ContentRetreiverEntity;
import galmevel.sdkcontroller.CMSRequestController;
import galmevel.sdkcontroller.listener.cmslistener.RequestSeriesListener;

/**
 * This activity shows the channels of a series which has been collected.
 */
public class CollectionSeriesListActivity extends Activity implements
		RequestSeriesListener {

	/**
	 * The tag of activity.
	 */
	private static final String TAG = CollectionSeriesListActivity.class
			.getSimpleName();

	/**
	 * The title text view.
	 */
	private TextView titleText;

	/**
	 * The grid view of the channels of the series.
	 */
	private GridView gridView;

	/**
	 * The adapter of the grid, showing each channel by its number.
	 */
	private CollectionSeriesGridAdapter adapter;

	/**
	 * The controller of series.
	 */
	private CMSRequestController requestController;
	/**
	 * The string of Series name.
	 */
	private String seriesName;

	/**
	 * The resource ID retriever.
	 */
	private ResIdRetriever resIdRetriever;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 0 is returned when the extra is missing. In that case no request is sent and the grid
		// stays empty.
		int seriesId = this.getIntent().getIntExtra("key_series_id", 0);
		// Shown as the title until the response replaces it with the series name.
		seriesName = this.getIntent().getStringExtra("key_series_name");
		requestController = CMSRequestController.getInstance(this);
		resIdRetriever = ResIdRetriever.getInstance(this);
		adapter = new CollectionSeriesGridAdapter(this);

		if (seriesId != 0) {
			ContentRetreiverEntity requestEntity = new ContentRetreiverEntity();
			requestEntity.setResItem(new Series(seriesId));
			requestEntity.setSeriesAllPage(true);
			requestController.requestSeriesAllPagesCMS(requestEntity, TAG);
		}

		// Views are looked up only after setContentView; the request above needs none of them.
		this.setContentView(resIdRetriever.execute("layout",
				"galmevel_activity_collection_series_list"));
		backImage = (ImageView) findViewById(resIdRetriever.execute("id",
				"galmevel_serieslist_imgvi_back"));
		gridView = (GridView) findViewById(resIdRetriever.execute("id",
				"galmevel_serieslist_gridview"));
		titleText = (TextView) findViewById(resIdRetriever.execute("id",
				"galmevel_serieslist_tv_title"));
		titleText.setText(seriesName);
		gridView.setAdapter(adapter);

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Responses reach responseSerie, which keeps only those sent with this TAG.
		requestController.setRequestSeriesListener(this);
	}

	/**
	 * The image which will be clicked to return to last activity.
	 */
	private ImageView backImage;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removed so the shared controller no longer calls back into this destroyed activity.
		requestController.removeRequestSeriesListener(this);
	}

	@Override
	public void responseSerie(Series s, String requestTag) {
		// Responses for other tags belong to other users of the shared controller and are ignored.
		if (TAG.equals(requestTag)) {
			// The channels of every page are shown, numbered from 1 by the grid adapter.
			adapter.setItems(s.getAllChannels());
			adapter.notifyDataSetChanged();
			titleText.setText(s.getSeriesName());
		}

	}
}
