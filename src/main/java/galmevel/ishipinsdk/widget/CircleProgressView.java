/*
 * A 150 dp square loading indicator with a message line, built by inflating a layout into itself
 * and centred within a RelativeLayout parent. show and dismiss only toggle its visibility, and
 * setMessage changes the text.
 */
package galmevel.ishipinsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galmevel.base.util.ResIdRetriever;
import galmevel.ishipinsdk.widget.utils.DensityUtil;

public class CircleProgressView extends LinearLayout {

	private ResIdRetriever resIdRetriever;
 
	private TextView messageView;

	public CircleProgressView(Context context) {
		this(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		resIdRetriever = ResIdRetriever.getInstance(context);
		// With attachToRoot true, inflate returns this view itself, so the layout params and
		// findViewById below act on the CircleProgressView rather than on the inflated child.
		View view = LayoutInflater.from(context).inflate(
				resIdRetriever.execute("layout", "galmevel_circle_progress"),
				this, true);

		// RelativeLayout params with CENTER_IN_PARENT only take effect when the parent is a
		// RelativeLayout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtil.dip2px(context, 150f), DensityUtil.dip2px(context, 150f));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.setLayoutParams(params);
		messageView = (TextView) view.findViewById(resIdRetriever.execute(
				"id", "galmevel_tv_remind"));
	}

	public void dismiss() {
		// GONE also drops it from layout, so it takes no space while hidden.
		this.setVisibility(View.GONE);
	}

	public void setMessage(String message) {
		// A null message leaves the previous text showing.
		if (message != null) {
			messageView.setText(message);
		}
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}
}
