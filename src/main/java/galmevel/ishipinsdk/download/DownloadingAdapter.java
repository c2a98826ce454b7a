/*
 * Binds each download entry into a list row that shows a name, a speed, a percent, a progress bar,
 * a logo and a start/stop button. Checkbox selection is left to the base adapter's setItemChecked
 * and updateCheckBox. getView reuses rows through a ViewHolder and resolves every layout, view,
 * string and drawable by name through ResIdRetriever. Tapping a row's button goes to that row's
 * DownloadListener, which reads the holder stored as the button's tag. The listener then asks
 * DownloadController to start or pause the entry, depending on its current state, and changes the
 * icon at once.
 */
package galmevel.ishipinsdk.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import galmevel.base.util.ResIdRetriever;
import galmevel.entity.DownloaderEntity;
import galmevel.sdkcontroller.DownloadController;
import galmevel.volley.ImageDiskCacheManager;

public class DownloadingAdapter extends AbstractMultipleChoiceAdapter {
	/**
	 * The nested DownloadListener uses this context to reach DownloadController, and getView uses
	 * it to look up strings.
	 */
	Context context2;
	private ImageDiskCacheManager imageCacheManager;
	ResIdRetriever resIdRetriever;
	private static final String TAG = DownloadingAdapter.class.getSimpleName();

	public DownloadingAdapter(Context context) {
		super(context);
		this.context2 = context;
		this.imageCacheManager = ImageDiskCacheManager.getInstance(context);
		this.resIdRetriever = ResIdRetriever.getInstance(context);
		// The galmevel_normal_img bitmap is decoded once per adapter and set on the image cache
		// before any row calls readImage.
		Bitmap normalImage = BitmapFactory.decodeResource(context.getResources(), this.resIdRetriever.execute("drawable", "galmevel_normal_img"));
		this.imageCacheManager.setNormalImage(normalImage);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a new row inflates the layout, finds its views and creates a listener; a recycled
		// row gets its holder back from the tag set at the end of this branch.
		if (convertView == null) {
			convertView = this.inflater.inflate(this.resIdRetriever.execute("layout", "galmevel_item_downloading"), parent, false);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(this.resIdRetriever.execute("id", "galmevel_cb_select"));
			holder.image = (ImageView) convertView.findViewById(this.resIdRetriever.execute("id", "galmevel_image"));
			holder.name = (TextView) convertView.findViewById(this.resIdRetriever.execute("id", "galmevel_tv_name"));
			holder.progressText = (TextView) convertView.findViewById(this.resIdRetriever.execute("id", "galmevel_tv_progress"));
			holder.progressBar = (ProgressBar) convertView.findViewById(this.resIdRetriever.execute("id", "galmevel_progressBar"));
			holder.startButton = (ImageView) convertView.findViewById(this.resIdRetriever.execute("id", "galmevel_btn_start"));
			holder.speedText = (TextView) convertView.findViewById(this.resIdRetriever.execute("id", "galmevel_tv_downloading_speed"));
			// Each row gets one listener for its whole life; the listener learns which entry to
			// act on from the button's tag, not from a captured position.
			holder.listener = new DownloadListener(this);
			holder.startButton.setOnClickListener(holder.listener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Everything below runs on every bind, because a recycled row may now show a different
		// position.
		holder.entity = (DownloaderEntity) this.getData().get(position);
		// This is reset on every bind because DownloadListener reads the tag to find the entity; a
		// stale tag would start or pause the row's previous item.
		holder.startButton.setTag(holder);
		holder.name.setText(holder.entity.getResItem().getName());
		// For example, a speed of 120 shows as "120kb/s".
		holder.speedText.setText(holder.entity.getDownloadSpeed() + "kb/s");
		// Idle, Pause and Error show the stopped string and the start icon, and hide the bar.
		// Downloading shows a position of 45 as "45%", shows the stop icon and makes the bar
		// visible. Complete, or a state string matching no case, changes none of these three
		// views.
		switch (holder.entity.getCurrentState()) {
			case "Idle":
				holder.progressText.setText(this.context2.getResources().getString(this.resIdRetriever.execute("string", "galmevel_stopped")));
				holder.startButton.setImageResource(this.resIdRetriever.execute("drawable", "galmevel_selector_button_download_start"));
				holder.progressBar.setVisibility(View.GONE);
				break;
			case "Pause":
				holder.progressText.setText(this.context2.getResources().getString(this.resIdRetriever.execute("string", "galmevel_stopped")));
				holder.startButton.setImageResource(this.resIdRetriever.execute("drawable", "galmevel_selector_button_download_start"));
				holder.progressBar.setVisibility(View.GONE);
				break;
			case "Downloading":
				holder.progressText.setText(holder.entity.getDownloadingPositon() + "%");
				holder.startButton.setImageResource(this.resIdRetriever.execute("drawable", "galmevel_selector_button_download_stop"));
				holder.progressBar.setVisibility(View.VISIBLE);
				break;
			case "Complete":
				break;
			case "Error":
				holder.progressText.setText(this.context2.getResources().getString(this.resIdRetriever.execute("string", "galmevel_stopped")));
				holder.startButton.setImageResource(this.resIdRetriever.execute("drawable", "galmevel_selector_button_download_start"));
				holder.progressBar.setVisibility(View.GONE);
				break;
		}
		// The progress is set whatever the state, so a hidden bar still holds the current value
		// when it is shown again.
		holder.progressBar.setProgress(holder.entity.getDownloadingPositon());
		// A new listener replaces the previous one on each bind, so the captured position and
		// holder match the row as it is now bound.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DownloadingAdapter.this.setItemChecked(position, holder.checkBox, true);
			}
		});
		this.updateCheckBox(holder.checkBox, position);
		String imageUrl = holder.entity.getResItem().getLogoUrl();
		int imageId = holder.entity.getResItem().getId();
		// Rows without a logo URL skip readImage, so the ImageView keeps whatever image it already
		// held.
		if (imageUrl != null) {
			this.imageCacheManager.readImage(imageId, imageUrl, holder.image);
		}
		return convertView;
	}

	/**
	 * Caches a row's views together with the entity currently bound to it; getView replaces the
	 * entity on every bind.
	 */
	static class ViewHolder {
		CheckBox checkBox;
		ImageView image;
		DownloaderEntity entity;
		TextView name;
		TextView progressText;
		ProgressBar progressBar;
		ImageView startButton;
		TextView speedText;
		DownloadListener listener;
	}

	/**
	 * Needs the adapter only for context2 and resIdRetriever; the entity comes from the clicked
	 * view's tag.
	 */
	static class DownloadListener implements View.OnClickListener {
		private DownloadingAdapter adapter;

		DownloadListener(DownloadingAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			// The tag is the ViewHolder set in getView, so holder.entity is whichever item the row
			// last showed.
			ViewHolder holder = (ViewHolder) v.getTag();
			// Acts only when the clicked view has the start-button id, which is resolved again by
			// name on each click.
			if (v.getId() == this.adapter.resIdRetriever.execute("id", "galmevel_btn_start")) {
				// Idle, Pause and Error start the entry and show the stop icon; Downloading pauses
				// it and shows the start icon. The next bind redraws the icon from the entity's
				// state.
				switch (holder.entity.getCurrentState()) {
					case "Idle":
						DownloadController.init(this.adapter.context2).beginDownloadItem(holder.entity);
						holder.startButton.setImageResource(this.adapter.resIdRetriever.execute("drawable", "galmevel_selector_button_download_stop"));
						break;
					case "Pause":
						DownloadController.init(this.adapter.context2).beginDownloadItem(holder.entity);
						holder.startButton.setImageResource(this.adapter.resIdRetriever.execute("drawable", "galmevel_selector_button_download_stop"));
						break;
					case "Downloading":
						DownloadController.init(this.adapter.context2).pauseDownloadItem(holder.entity);
						holder.startButton.setImageResource(this.adapter.resIdRetriever.execute("drawable", "galmevel_selector_button_download_start"));
						break;
					case "Complete":
						DownloadController.init(this.adapter.context2).pauseDownloadItem(holder.entity);
						holder.startButton.setImageResource(this.adapter.resIdRetriever.execute("drawable", "galmevel_selector_button_download_start"));
						break;
					case "Error":
						DownloadController.init(this.adapter.context2).beginDownloadItem(holder.entity);
						holder.startButton.setImageResource(this.adapter.resIdRetriever.execute("drawable", "galmevel_selector_button_download_stop"));
						break;
				}
			}
		}
	}
}
