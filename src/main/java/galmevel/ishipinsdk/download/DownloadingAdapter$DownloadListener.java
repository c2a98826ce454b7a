package galmevel.ishipinsdk.download;

import android.view.View;

import galmevel.sdkcontroller.DownloadController;

/**
 * One listener per row view. The tapped entity comes from the view's tag, which is reset on each
 * bind, not from a stored position.
 */
class DownloadingAdapter$DownloadListener implements View.OnClickListener {
	private DownloadingAdapter adapter;

	DownloadingAdapter$DownloadListener(DownloadingAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		DownloadingAdapter$ViewHolder holder = (DownloadingAdapter$ViewHolder) v.getTag();
		// Only taps on the start button act. Any other view is ignored.
		if (v.getId() == this.adapter.resIdRetriever.execute("id", "galmevel_btn_start")) {
			// Idle, Pause and Error start the download and show the stop icon. Downloading and
			// Complete pause it and show the start icon. The icon changes at once, before the next
			// state update redraws the row.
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
