/*
 * Shows the list of activity entries. onCreate builds the views and then calls loadActivities,
 * which reads the local ActivityDao and sends a conditional GET only when the store is empty or
 * cannot be read. showList switches between the empty view and the list, and it registers this
 * class as the row-selection listener so that onIndexSelected can open ActivityWebAct for the
 * tapped row. The activities field is the list that showList and onIndexSelected both read, and
 * ActivityWebAct re-reads the same store to resolve the position it is given.
 */
package com.neusoft.iln.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.common.adapter.ArticleAdapter;
import com.neusoft.iln.common.adapter.OnIndexSelectListener;
import com.neusoft.iln.database.ActivityDao;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.ActivitiesRequest;
import com.neusoft.iln.http.model.ActivityData;
import com.neusoft.iln.util.NetworkUtil;

import java.util.ArrayList;

public class ActivityAct extends BaseActivity implements View.OnClickListener, OnIndexSelectListener {

    /**
     * Holds the most recently created instance. onCreate sets it and nothing here clears it, so it
     * can still point at a finished screen.
     */
    private static Activity currentActivity;
    private ImageView backButton;
    private ListView listView;
    private ArticleAdapter adapter;
    private TextView emptyView;
    ArrayList<ActivityData> activities;
    ActivityDao activityStore;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);
        currentActivity = this;
        initViews();
        loadActivities();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("ActivityAct");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("ActivityAct");
        AnalyticsAgent.onResume(this);
    }

    /**
     * Creates the store once and reuses it on later calls. Any exception from the DAO is only
     * printed, which leaves the screen with no list and no request sent.
     */
    private void loadActivities() {
        try {
            if (activityStore == null) {
                activityStore = new ActivityDao(this);
            }
            activities = activityStore.getActivities();
            // A null result and an empty result are handled the same way. For example, a store
            // with zero rows goes to the network instead of showing the empty view.
            if (activities == null || activities.size() <= 0) {
                requestActivities();
            } else {
                showList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.activity_back_btn);
        backButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.activity_list);
        emptyView = (TextView) findViewById(R.id.activity_empty);
    }

    /**
     * Runs with cached rows, or with whatever activities holds when the device is offline. The
     * list is hidden with INVISIBLE, so it keeps its layout space, and a new adapter is built on
     * every call.
     */
    final void showList() {
        if (activities == null || activities.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter = new ArticleAdapter(this);
            adapter.setArticles(activities);
            listView.setAdapter(adapter);
            // Row taps come back through onIndexSelected.
            adapter.setIndexListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back_btn:
                AppActivityManager.getInstance().finishTopActivity();
                break;

            default:
                break;
        }
    }

    @Override
    public void onIndexSelected(int position) {
        // Ignores taps while there are no rows.
        if (activities != null && activities.size() > 0) {
            AnalyticsAgent.onEvent(App.getInstance(), "page_to_activity_content");
            Intent intent = new Intent(ActivityAct.this, ActivityWebAct.class);
            // The position travels as a string. ActivityWebAct parses it and indexes its own fresh
            // read of ActivityDao, so both screens must see the rows in the same order.
            intent.putExtra("activity_position", String.valueOf(position).toString());
            startActivity(intent);
        }
    }

    private void requestActivities() {
        ActivitiesRequest activitiesRequest = new ActivitiesRequest();
        // The MAC address from App is placed in the activity-type field and becomes the last path
        // segment of the URL. A fixed fallback string is used when the address is null.
        if (App.getInstance().getMacAddress() != null) {
            activitiesRequest.setActivityType(App.getInstance().getMacAddress());
        } else {
            activitiesRequest.setActivityType("00000000000000000");
        }
        activitiesRequest.initUrl();

        if (NetworkUtil.isConnected()) {

            ApiRequest myReq = new ApiRequest(Request.Method.GET, activitiesRequest.getUrl() + "/"
                    + activitiesRequest.getActivityType(),
                    new ActivityResponseListener(this), new ActivityErrorListener(this));
            // The If-None-Match value is the user info's extra2 field, or "0" when there is no
            // user info or extra2 is null or empty. For example, an extra2 of "" sends "0".
            String etag = "0";
            if (userInfo != null) {
                etag = userInfo.getExtra2();
                if (etag == null || etag.equals("")) {
                    etag = "0";
                }
            }
            try {
                // If reading the user name throws, the token header is skipped and the request is
                // still sent.
                myReq.headers.put("token", App.getInstance().getUserName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            myReq.headers.put("If-None-Match", etag);

            RequestManager.getInstance().add(myReq);
            // requestTag is the inherited field that holds the tag of the last queued request.
            requestTag = myReq.getTag();
        } else {
            // When offline, the code shows whatever is cached (the empty view if the store was
            // empty) and a toast.
            showList();
            showToast("网络不给力");
        }
    }
}
