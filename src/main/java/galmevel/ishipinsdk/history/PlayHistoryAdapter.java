/*
 * Binds a list of play-history entries to rows that show a thumbnail, a name and "current/total"
 * time, with a checkbox column for multi-select editing. Checkbox states live in checkedStates,
 * keyed by row position. Each row's checkbox listener and setAllChecked write to it, and getView
 * reads it back when a row is bound in edit mode. After each check change, the registered
 * OnItemCheckedChangeListener learns whether every row is now checked. The play and replay buttons
 * carry their row's entity as a tag, and onClick turns it into a player-launch intent, adding a
 * restart flag for replay.
 */
package galmevel.ishipinsdk.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import galmevel.base.util.ResIdRetriever;
import galmevel.base.view.ViewHolder;
import galmevel.entity.PlayHistoryEntity;
import galmevel.history.PlayHistoryManager;
import galmevel.ishipinsdk.utils.OnItemCheckedChangeListener;
import galmevel.volley.ImageDiskCacheManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 播放历史适配器
 */
public class PlayHistoryAdapter extends AbstractBaseAdapter implements
		View.OnClickListener {

	private ImageDiskCacheManager imageCache;
	private ResIdRetriever resIdRetriever;

	private boolean editMode = false;
	/**
	 * Maps row index to Boolean, so entries follow positions rather than entities, and a position
	 * with no entry is treated as unchecked when a row is bound.
	 */
	Map checkedStates = new HashMap();
	OnItemCheckedChangeListener checkedListener;

	public PlayHistoryAdapter(Context context) {
		super(context);
		imageCache = ImageDiskCacheManager.getInstance(context);
		resIdRetriever = ResIdRetriever.getInstance(context);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				resIdRetriever.execute("drawable", "galmevel_normal_img"));
		imageCache.setNormalImage(bitmap);
	}

	public final void setCheckedListener(OnItemCheckedChangeListener listener) {
		this.checkedListener = listener;
	}

	@Override
	public final void setItems(List items) {
		super.setItems(items);
	}

	/**
	 * Only rewrites the map; visible checkboxes pick up the new values when their rows are next
	 * bound with edit mode on.
	 */
	public final void setAllChecked(boolean checked) {
		for (int i = 0; i < this.items.size(); i++) {
			checkedStates.put(i, checked);
		}
	}

	public final boolean isEditMode() {
		return editMode;
	}

	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public final Map getCheckedStates() {
		return checkedStates;
	}

	/**
	 * Counts only entries whose value is true, so unchecked and absent positions both add nothing;
	 * for example {0:true, 1:false, 2:true} gives 2.
	 */
	public final int getCheckedCount() {
		int result = 0;

		Set entry = checkedStates.entrySet();
		for (Iterator iterator = entry.iterator(); iterator.hasNext();) {
			Map.Entry checkEntry = (Map.Entry) iterator.next();
			if ((Boolean) checkEntry.getValue() == true) {
				result++;
			}
		}
		return result;
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		if (view == null) {
			int r = resIdRetriever.execute("layout",
					"galmevel_item_play_history");
			view = inflater.inflate(r, parent,false);
		}

		ImageView imageView = ViewHolder.get(view,
				resIdRetriever.execute("id", "galmevel_image"));
		TextView nameView = ViewHolder.get(view,
				resIdRetriever.execute("id", "galmevel_tv_name"));
		TextView progressView = ViewHolder.get(view,
				resIdRetriever.execute("id", "galmevel_tv_progress"));
		ImageView replayView = ViewHolder.get(view,
				resIdRetriever.execute("id", "galmevel_iv_replay"));
		ImageView playView = ViewHolder.get(view,
				resIdRetriever.execute("id", "galmevel_iv_play"));
		CheckBox checkBox = ViewHolder.get(view,
				resIdRetriever.execute("id", "galmevel_history_checkbox"));

		PlayHistoryEntity entity = (PlayHistoryEntity) items.get(i);

		String name = entity.getName();
		int currentSecond = entity.getCurrentSecond();
		int totalSecond = entity.getTotalSecond();

		// The listener is attached before setChecked below. On a recycled row, the change that
		// setChecked fires is then recorded under this row's position i, not under the position
		// the view showed before.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				checkedStates.put(i, isChecked);
				if (checkedListener != null) {
					if (isChecked) {
						// Reports true only once the true count reaches the item count: with 3
						// items and two already checked, checking the third gives 3 >= 3. An
						// uncheck always reports false.
						checkedListener
								.onItemChecked(getCheckedCount() >= items.size() ? true
										: false);

					} else {
						checkedListener.onItemChecked(false);
					}
				}
			}
		});

		if (editMode) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setChecked(checkedStates.get(i) != null ? (Boolean) checkedStates
					.get(i) : false);
		} else {
			// Outside edit mode the box is hidden but keeps its listener and its stored state.
			checkBox.setVisibility(View.GONE);
		}

		StringBuilder sb = new StringBuilder();
		sb.append(PlayHistoryManager.stringForTime(currentSecond)).append("/")
				.append(PlayHistoryManager.stringForTime(totalSecond));

		String progress = sb.toString();

		String url = entity.getChannelLogoUrl();

		int videoid = entity.getVideoid();
		imageCache.readImage(videoid, url, imageView);
		nameView.setText(name);
		progressView.setText(progress);

		replayView.setOnClickListener(this);
		playView.setOnClickListener(this);

		// One click listener serves every row, so the tag is how onClick finds which entry was
		// tapped.
		replayView.setTag(entity);
		playView.setTag(entity);

		return view;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent("galmevel.intent.action.activity.player");

		PlayHistoryEntity entity = (PlayHistoryEntity) view.getTag();
		// A view without an entity tag launches nothing.
		if (entity != null) {
			intent.putExtra("channel",
					PlayHistoryEntity.playHistoryEntity2Channel(entity));
			intent.putExtra("history2vod", true);
			// the replay button restarts playback from the beginning
			if (view.getId() == resIdRetriever.execute("id", "galmevel_iv_replay")) {
				intent.putExtra("restartplay", true);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * 节目是否在线监听器
	 */
	public interface onOffLineListener {

		/**
		 * Called by UrlStatusChecker when its GET answers with HTTP 200.
		 */
		void onOnline();

		/**
		 * Called by UrlStatusChecker for any status other than 200.
		 */
		void onOffline();

		/**
		 * Called by UrlStatusChecker when the request throws.
		 */
		void onError();
	}
}
