package com.neusoft.iln.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A list with a pull-down header. Pulled down at its top and let go once the header is fully
 * shown, it asks the listener to refresh and shows "正在刷新" until {@link #finishRefresh()} or
 * {@link #cancelRefresh()}. The header is row 0, so adapter rows start at position 1.
 */
public class DropDownListView extends ListView {

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private TextView headerView;
	private int headerHeight;
	private int bottomPadding;
	private int state = STATE_DONE;
	private boolean recording = false;
	private float startY;
	private String lastUpdate = "";
	private RefreshListener listener;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public DropDownListView(Context context) {
		this(context, null);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextColor(Color.DKGRAY);
		headerView.setLines(2);
		bottomPadding = (int) (12 * getResources().getDisplayMetrics().density);
		headerView.setPadding(0, 0, 0, bottomPadding);
		headerView.measure(0, 0);
		// A top padding of minus the natural height folds the header away.
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, bottomPadding);
		addHeaderView(headerView, null, false);
	}

	public void setonRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * The refresh is done: hides the header and remembers the time.
	 */
	public void finishRefresh() {
		lastUpdate = "上次更新: " + timeFormat.format(new Date());
		hideHeader();
	}

	/**
	 * The refresh did not happen: hides the header.
	 */
	public void cancelRefresh() {
		hideHeader();
	}

	private void hideHeader() {
		state = STATE_DONE;
		headerView.setPadding(0, -headerHeight, 0, bottomPadding);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == STATE_REFRESHING) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			recording = getFirstVisiblePosition() == 0;
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = event.getY();
			}
			if (recording) {
				int pulled = (int) ((event.getY() - startY) / 2);
				if (pulled > 0) {
					headerView.setPadding(0, pulled - headerHeight, 0, bottomPadding);
					state = pulled >= headerHeight ? STATE_RELEASE : STATE_PULL;
					headerView.setText((state == STATE_RELEASE ? "松开刷新" : "下拉刷新")
							+ (lastUpdate.length() > 0 ? "\n" + lastUpdate : ""));
					setSelection(0);
					return true;
				} else if (state != STATE_DONE) {
					hideHeader();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			boolean pulled = state == STATE_PULL || state == STATE_RELEASE;
			if (state == STATE_RELEASE && event.getAction() == MotionEvent.ACTION_UP) {
				state = STATE_REFRESHING;
				headerView.setPadding(0, 0, 0, bottomPadding);
				headerView.setText("正在刷新...");
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (pulled) {
				hideHeader();
			}
			if (pulled) {
				// a pull is no tap on the row it started on (the refresh may have emptied the list)
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
