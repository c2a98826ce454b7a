package com.neusoft.iln.view;

import android.os.Bundle;

import com.neusoft.iln.R;

/**
 * 附近热点界面，承载 MapFragment（由网络页的地图按钮打开）
 */
public class NearAct extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_near);
	}
}
