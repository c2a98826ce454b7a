package com.neusoft.iln.view;

import android.content.Intent;
import android.view.View;

import com.d.a.b_2;
import com.neusoft.iln.App;

class OrderClickListener implements View.OnClickListener {
	final LiuLiangFragment fragment;
		
	OrderClickListener(LiuLiangFragment liuLiangFragment) {
		this.fragment = liuLiangFragment;
	}
	
	@Override
    public void onClick(View v) {
        b_2.b(App.getInstance(), "page_to_order");
        // Opens WebAct with web_type_name 1, the same intent RecommendWebClient builds for URL
        // type 1001.
        Intent intent = new Intent(fragment.getActivity(), WebAct.class);
        intent.putExtra("web_type_name", 1);
        fragment.startActivity(intent);
    }
}
