/*
 * Shows a list of ten placeholder rows through a PlayListAdapter and closes when the back image is
 * tapped. onCreate sets the layout first so initViews can find the list and back views.
 */
package com.neusoft.iln.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.neusoft.iln.R;
import com.neusoft.iln.common.adapter.PlayListAdapter;

import java.util.ArrayList;

public class PlayAct extends BaseActivity implements View.OnClickListener{
	
	private ImageView backButton;
	
	private ArrayList<String> items;
	private ListView listView;
	private PlayListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_play);
		
		initViews();
	}
	
	private void initViews(){
		//假数据
		items = new ArrayList<String>();
		// Builds the strings "0" through "9", one row each.
		for (int i = 0; i < 10; i++) {
			items.add(String.valueOf(i).toString());
		}
		
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.listview);
		listAdapter = new PlayListAdapter(this);
		listAdapter.setItems(items);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void onClick(View v) {
		// Only the back view has this listener, so any other id does nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	
}
