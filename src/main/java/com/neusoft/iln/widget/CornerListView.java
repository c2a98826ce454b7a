/*
 * Chooses a row selector drawable on each touch-down so the pressed highlight matches the row's
 * place in the list: top, middle, bottom or a single row. Whether to intercept is still decided by
 * ListView.
 */
package com.neusoft.iln.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.neusoft.iln.R;

public class CornerListView extends ListView {

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN changes the selector. A touch between rows (INVALID_POSITION) leaves it
		// as it was.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int itemPosition = pointToPosition(x, y);
			if (itemPosition == INVALID_POSITION) {
				break;
			}
			// The last-row test comes first so that a one-row list, where position 0 is also the
			// last row, gets the single-cell shape. In a three-row list, position 2 gets the
			// bottom shape.
			if (itemPosition == getAdapter().getCount() - 1) {
				if (itemPosition == 0) {
					setSelector(R.drawable.corner_single_cell);
				} else {
					setSelector(R.drawable.corner_bottom_cell);
				}
			} else if (itemPosition == 0) {
				setSelector(R.drawable.corner_top_cell);
			} else {

				setSelector(R.drawable.corner_middle_cell);
			}

			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
