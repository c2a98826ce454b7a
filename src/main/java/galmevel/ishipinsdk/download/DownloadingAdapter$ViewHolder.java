package galmevel.ishipinsdk.download;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import galmevel.entity.DownloaderEntity;

/**
 * Per-row cache of child views and the entity currently bound, kept as the row view's tag.
 */
class DownloadingAdapter$ViewHolder {
	CheckBox checkBox;
	ImageView image;
	DownloaderEntity entity;
	TextView name;
	TextView progressText;
	ProgressBar progressBar;
	ImageView startButton;
	TextView speedText;
	DownloadingAdapter$DownloadListener listener;
}
