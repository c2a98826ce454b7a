/*
 * Handler that switches PoiAct between its detail view and its refresh view according to the
 * message code. Code 2017 carries a PoiDetail in msg.obj and fills the detail screen. Codes 100
 * and 2018 show a toast and bring up the refresh layout instead. Each handled code sets scrollView
 * and refreshLayout to opposite visibilities, and any other code leaves the screen unchanged.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.neusoft.iln.R;
import com.neusoft.iln.http.model.PoiDetail;
import com.neusoft.iln.util.ToastUtil;

class PoiHandler extends Handler {
    final PoiAct activity;

    PoiHandler(PoiAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                ToastUtil.showResId(this.activity, R.string.network_seriously_poor);
                this.activity.scrollView.setVisibility(View.GONE);
                this.activity.refreshLayout.setVisibility(View.VISIBLE);
                return;
            case 2017:
                // For this code msg.obj must be a non-null PoiDetail, because the cast and the
                // getters below depend on it.
                PoiDetail poiDetail = (PoiDetail) msg.obj;
                this.activity.scrollView.setVisibility(View.VISIBLE);
                this.activity.refreshLayout.setVisibility(View.GONE);
                this.activity.photoView.setImageResource(R.drawable.banner);
                this.activity.nameText.setText(poiDetail.getName());
                this.activity.hoursText.setText("一般");
                this.activity.phoneText.setText(poiDetail.getAddr());
                // introText takes the distance from the activity's own poi and not from poiDetail.
                this.activity.introText.setText(this.activity.poi.getDistance());
                this.activity.distanceText.setText(poiDetail.getDistrictType());
                // priceText is shown only when the type is exactly "1"; a null type or any other
                // value hides it.
                if (poiDetail.getType() == null || !poiDetail.getType().equals("1")) {
                    this.activity.priceText.setVisibility(View.GONE);
                } else {
                    this.activity.priceText.setVisibility(View.VISIBLE);
                }
                this.activity.ratingText.setText(poiDetail.getOpenTime());
                this.activity.titleText.setText(poiDetail.getCoveredArea());
                // A null or empty home URL hides the link and leaves activity.homeUrl holding
                // whatever value it had before.
                if (poiDetail.getPoiHomeUrl() == null || poiDetail.getPoiHomeUrl().equals("")) {
                    this.activity.homeLinkText.setVisibility(View.GONE);
                    return;
                } else {
                    this.activity.homeUrl = poiDetail.getPoiHomeUrl();
                    this.activity.homeLinkText.setVisibility(View.VISIBLE);
                    return;
                }
            case 2018:
                ToastUtil.showResId(this.activity, R.string.poi_empty);
                this.activity.scrollView.setVisibility(View.GONE);
                this.activity.refreshLayout.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
