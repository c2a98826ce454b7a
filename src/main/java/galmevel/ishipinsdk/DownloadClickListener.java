/*
 * Click handler bound to one video id. It looks up the saved channel snapshot in ChannelStore,
 * wraps it as a DownloaderEntity, and asks DownloadController whether the video is already
 * downloaded or downloading. Both checks use contains(), so they depend on how DownloaderEntity
 * defines equality. If neither list has it, the download starts and a toast confirms it.
 */
package galmevel.ishipinsdk;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.channel.ChannelStore;
import galmevel.entity.DownloaderEntity;
import galmevel.sdkcontroller.DownloadController;

/**
 * The download button of VodActivity: downloads the channel saved in ChannelStore under vid,
 * unless it is already downloaded or downloading.
 */
final class DownloadClickListener implements View.OnClickListener {

	private final Activity activity;
	private final String vid;

	DownloadClickListener(Activity activity, String vid) {
		this.activity = activity;
		this.vid = vid;
	}

	@Override
	public void onClick(View v) {
		NewChannel channel = ChannelStore.getInstance(activity).get(vid);
		if (channel == null) {
			// When no channel is saved under this id there is nothing to download, and the click
			// is ignored without a message.
			return;
		}
		ResIdRetriever res = ResIdRetriever.getInstance(activity);
		DownloadController controller = DownloadController.init(activity);
		DownloaderEntity entity = new DownloaderEntity(channel);
		if (controller.getDownloadedEntities().contains(entity)
				|| controller.getDownloadingEntities().contains(entity)) {
			// Puts the channel name before the string; the start toast below puts the string
			// first.
			Toast.makeText(activity, channel.getName()
					+ activity.getString(res.execute("string", "galmevel_video_always_downloaded")),
					Toast.LENGTH_SHORT).show();
		} else {
			// Starts the download before the toast is shown.
			controller.beginDownloadItem(entity);
			Toast.makeText(activity, activity.getString(res.execute("string", "galmevel_start_downloading_video"))
					+ channel.getName(), Toast.LENGTH_SHORT).show();
		}
	}
}
