package com.neusoft.iln.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.dialog.MessageDialog;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.common.adapter.MessageAdapter;
import com.neusoft.iln.common.adapter.OnItemActionListener;
import com.neusoft.iln.database.MessageDao;
import com.neusoft.iln.database.MessageSummaryDao;
import com.neusoft.iln.database.SyncTimeDao;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.MsgInfoRequest;
import com.neusoft.iln.http.model.MsgListResponse;
import com.neusoft.iln.http.model.MsgSummaryItem;
import com.neusoft.iln.http.model.StringBundle;
import com.neusoft.iln.util.NetworkUtil;

import java.util.ArrayList;

public class MessageCenterContentAct extends BaseActivity implements
		OnClickListener, OnItemActionListener {
    ListView messageListView;
    private ImageView backButton;
    private TextView titleView;
    TextView emptyView;
    String  msgType;
    private String timeValue;
    MessageAdapter messageAdapter;

    private StringBundle contentInfo;

    ArrayList<MsgListResponse> contentItems = new ArrayList<MsgListResponse>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_center_content);

        initViews();
        bindListeners();
    }

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("MessageCenterContentAct");
		AnalyticsAgent.onResume(this);
		if (loggedIn) {
			SyncTimeDao syncTimeDao = new SyncTimeDao(this);
			contentInfo = syncTimeDao.getSyncTimes();
			requestContent();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("MessageCenterContentAct");
		AnalyticsAgent.onPause(this);
	}
	

    private void initViews() {
    	timeValue = this.getIntent().getStringExtra("msg_center_title_time");
    	msgType = this.getIntent().getStringExtra("msg_center_title_name");

        messageListView = (ListView) findViewById(R.id.msg_content_list);
        backButton = (ImageView) findViewById(R.id.leftButton);
        titleView = (TextView) findViewById(R.id.navigation);
        emptyView = (TextView) findViewById(R.id.emptyView);

        if(Integer.valueOf(msgType)==8){
        	titleView.setText(getResources().getString(R.string.msg_title_auto));
        }else if (Integer.valueOf(msgType)==9){
        	titleView.setText(getResources().getString(R.string.msg_title_feature));
        }else if (Integer.valueOf(msgType)==7){
        	titleView.setText(getResources().getString(R.string.msg_title_notification));
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    final void showMessages() {
    	MessageDao messageDao = new MessageDao(this);
    	contentItems = messageDao.getMessages(this, msgType);
        if (contentItems != null && contentItems.size() > 0) {
            messageAdapter = new MessageAdapter(this);
            messageAdapter.setMessages(contentItems);
            messageAdapter.setItemActionListener(this);
            messageListView.setAdapter(messageAdapter);
            emptyView.setVisibility(View.INVISIBLE);
            messageListView.setVisibility(View.VISIBLE);
        } else {
        	emptyView.setVisibility(View.VISIBLE);
            messageListView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.leftButton:
        	AppActivityManager.getInstance().finishTopActivity();
            break;
        default:
            break;
        }
    }

    private MsgInfoRequest buildContentRequest() {
        MsgInfoRequest contentRequest = new MsgInfoRequest();
        contentRequest.setMsgId(msgType);
        if (timeValue != null && !timeValue.equals("")) {
        	contentRequest.setSourceId(timeValue);
		}else {
			contentRequest.setSourceId("0");
		}
        contentRequest.buildUrl();
        return contentRequest;
    }

    private void requestContent() {
        MsgInfoRequest contentRequest = buildContentRequest();
        contentRequest.buildUrl();
        if (NetworkUtil.isNetworkAvailable()) {
			MessageCenterContentResponseListener listener = new MessageCenterContentResponseListener(
					this);
			MessageCenterContentErrorListener errorListener = new MessageCenterContentErrorListener(
					this);
			ApiRequest request = new ApiRequest(Request.Method.GET,
					contentRequest.getUrl(), listener, errorListener);
			request.headers.put("token", App.getInstance().getUserName());
			RequestManager.getInstance().add(request);
			requestTag = request.getTag();
		} else {
			showToast("网络不给力！！");
			showMessages();
		}
    }

    final void updateItemValue(int type, String ts) {
        switch(type) {
        case 7:
            contentInfo.setThird(ts);
            break;
        case 8:
            contentInfo.setFirst(ts);
            break;
        case 9:
            contentInfo.setSecond(ts);
            break;
        }

        SyncTimeDao dao = new SyncTimeDao(this);
        dao.insertSyncTimes(contentInfo);
    }

    final void markItemRead() {
    	MessageSummaryDao msgSummDao = new MessageSummaryDao(MessageCenterContentAct.this);
    	MsgSummaryItem msgSummaryItem = msgSummDao.getSummaryByType(msgType);
    	
    	if(msgSummaryItem!= null){
    		msgSummaryItem.setSender("0");
    		MessageSummaryDao messageSummaryDao = new MessageSummaryDao(MessageCenterContentAct.this);
    		messageSummaryDao.insertSummary(msgSummaryItem);
    		Intent intent = new Intent();
    		intent.putExtra("msg_center_is_updata", true);
    		intent.setAction("msg_center_action");
    		this.sendBroadcast(intent);
    	}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void onItemAction(boolean isInfo, int msgId, int position) {
		MessageDialog messageDialog = new MessageDialog(this, "查看详情", "删除消息");
		messageDialog.setListener(new MessageItemActionListener(this, msgId,
				position, isInfo));
		messageDialog.show();
	}

}
