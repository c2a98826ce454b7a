/*
 * Compound view for a WiFi signal indicator. Inflating cmn_wifi_dbm with this view as root
 * attaches an icon, a text label and a container directly to this layout, and three colors are
 * loaded from resources. Only the attribute-set constructor exists, so the view is built from XML
 * layouts.
 */
package com.neusoft.iln.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.iln.R;

/**
 * 显示Wifi灵敏度
 */
public class WifiStatusLabel extends LinearLayout {
	private ImageView icon;
	private TextView label;
	private LinearLayout container;
	private int colorFirst;
	private int colorSecond;
	private int colorThird;
	private Context context;

	public WifiStatusLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.cmn_wifi_dbm, this);
		icon = (ImageView) this.findViewById(R.id.iv_dbm);
		label = (TextView) this.findViewById(R.id.tv_dbm);
		container = (LinearLayout) this.findViewById(R.id.ll_container);
		// The colors are read once at construction, so later resource changes are not reflected.
		colorFirst = this.context.getResources().getColor(
				R.color.wifi_dbm_mars_red);
		colorSecond = this.context.getResources().getColor(
				R.color.wifi_dbm_orange_label);
		colorThird = this.context.getResources().getColor(
				R.color.wifi_dbm_sky_blue);
	}
}
