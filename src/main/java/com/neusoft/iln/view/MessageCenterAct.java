package com.neusoft.iln.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.App;
import com.neusoft.iln.R;
import com.neusoft.iln.dialog.MessageDialog;
import com.neusoft.iln.dialog.MessageListener;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.database.MessageDao;
import com.neusoft.iln.database.MessageSummaryDao;
import com.neusoft.iln.database.SyncTimeDao;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.MsgCountResponse;
import com.neusoft.iln.http.model.MsgSummaryItem;
import com.neusoft.iln.http.model.MsgTypeItem;
import com.neusoft.iln.http.model.NewMsgCountRequest;
import com.neusoft.iln.http.model.StringBundle;
import com.neusoft.iln.util.DateFormatter;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.StringUtil;
import com.neusoft.iln.widget.DraggableFlagView;
import com.neusoft.iln.widget.FlagDragListener;

import java.util.ArrayList;

public class MessageCenterAct extends BaseActivity implements
		OnClickListener, OnLongClickListener, MessageListener , FlagDragListener{

	private ImageView backButton;
	private DraggableFlagView flagType8, flagType9, flagType7;
	private RelativeLayout rowType8, rowType9, rowType7;
	private TextView countType8, countType9, countType7, timeType8, timeType9,
			timeType7;
	private MessageCenterUpdateReceiver updateReceiver;
	private StringBundle msgCenterData;
	private ArrayList<MsgSummaryItem> messageItems = new ArrayList<MsgSummaryItem>();
	private MsgSummaryItem selectedItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msg_center);

		registerMessageReceiver();
		initViews();
		bindListeners();
	}

	private void initViews() {
		backButton = (ImageView) this.findViewById(R.id.leftButton);

		rowType8 = (RelativeLayout) findViewById(R.id.msg_type_8_row);
		rowType9 = (RelativeLayout) findViewById(R.id.msg_type_9_row);
		rowType7 = (RelativeLayout) findViewById(R.id.msg_type_7_row);

		flagType8 = (DraggableFlagView) findViewById(R.id.msg_type_8);
		flagType9 = (DraggableFlagView) findViewById(R.id.msg_type_9);
		flagType7 = (DraggableFlagView) findViewById(R.id.msg_type_7);

		countType8 = (TextView) findViewById(R.id.msg_type_8_text);
		countType9 = (TextView) findViewById(R.id.msg_type_9_text);
		countType7 = (TextView) findViewById(R.id.msg_type_7_text);

		timeType8 = (TextView) findViewById(R.id.msg_type_8_time);
		timeType9 = (TextView) findViewById(R.id.msg_type_9_time);
		timeType7 = (TextView) findViewById(R.id.msg_type_7_time);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		rowType8.setOnClickListener(this);
		rowType9.setOnClickListener(this);
		rowType7.setOnClickListener(this);

		rowType8.setOnLongClickListener(this);
		rowType9.setOnLongClickListener(this);
		rowType7.setOnLongClickListener(this);
	}
	@Override
	public void onClick(View v) {
		String title = null;
		switch (v.getId()) {
		case R.id.leftButton:
			selectedItem = null;
			AppActivityManager.getInstance().finishTopActivity();
			break;
		case R.id.msg_type_8_row:
			selectedItem = findItemByType(8);
			title = String.valueOf(8).toString();
			break;
		case R.id.msg_type_9_row:
			selectedItem = findItemByType(9);
			title = String.valueOf(9).toString();
			break;
		case R.id.msg_type_7_row:
			selectedItem = findItemByType(7);
			title = String.valueOf(7).toString();
			break;
		}

		if (title != null && !title.equals("")) {
			Intent intent = new Intent(MessageCenterAct.this,
					MessageCenterContentAct.class);
			if (msgCenterData != null && selectedItem != null
					&& Integer.valueOf(selectedItem.getReceiver()) == 8) {
				intent.putExtra("msg_center_title_time",
						getTimeOrDefault(msgCenterData.getFirst()));
			} else if (msgCenterData != null && selectedItem != null
					&& Integer.valueOf(selectedItem.getReceiver()) == 9) {
				intent.putExtra("msg_center_title_time",
						getTimeOrDefault(msgCenterData.getSecond()));
			} else if (msgCenterData != null && selectedItem != null
					&& Integer.valueOf(selectedItem.getReceiver()) == 7) {
				intent.putExtra("msg_center_title_time",
						getTimeOrDefault(msgCenterData.getThird()));
			}else{
				if (msgCenterData != null && msgCenterData.getFourth() != null
						&& !msgCenterData.getFourth().equals("")) {
					intent.putExtra("msg_center_title_time",
							getTimeOrDefault(msgCenterData.getFourth()));
				}
			}
			intent.putExtra("msg_center_title_name", title);
			startActivity(intent);
			loadMessages();
		}
	}

	private String getTimeOrDefault(String time) {
		if (time == null || time.equals("")) {
			if (msgCenterData.getFourth() != null
					&& !msgCenterData.getFourth().equals("")) {
				time = msgCenterData.getFourth();
			} else {
				time = "0";
			}
		}
		return time;
	}

	final void loadMessages() {
		MessageSummaryDao summaryDao = new MessageSummaryDao(this);
		messageItems = summaryDao.getSummaries();
		if (messageItems != null && messageItems.size() > 0) {
			for (int i = 0; i < messageItems.size(); i++) {
				bindMessageItem(messageItems.get(i));
			}
		}
	}

	private void bindMessageItem(MsgSummaryItem msgSummaryItem) {
		switch (Integer.valueOf(msgSummaryItem.getReceiver())) {
		case 7:
			flagType7.setOnDraggableFlagViewListener(this);
			bindItemViews(msgSummaryItem, flagType7, countType7, timeType7);
			break;
		case 8:
			flagType8.setOnDraggableFlagViewListener(this);
			bindItemViews(msgSummaryItem, flagType8, countType8, timeType8);
			break;
		case 9:
			flagType9.setOnDraggableFlagViewListener(this);
			bindItemViews(msgSummaryItem, flagType9, countType9, timeType9);
			break;
		default:
			break;
		}
	}

	private void bindItemViews(MsgSummaryItem msgSummaryItem,
			DraggableFlagView flagView, TextView textView, TextView timeView) {
		if (msgSummaryItem.getSender() == null
				|| msgSummaryItem.getSender().equals("")
				|| msgSummaryItem.getSender().equals("0")) {
			flagView.setVisibility(View.GONE);
		} else {
			flagView.setVisibility(View.VISIBLE);
			flagView.setText(msgSummaryItem.getSender());
		}
		textView.setText(msgSummaryItem.getTitle());
		if (msgSummaryItem.getCreateTime() == null
				|| msgSummaryItem.getCreateTime().equals("")
				|| msgSummaryItem.getCreateTime().equals(
						getResources().getString(R.string.msg_no_content))) {
			timeView.setText(getResources().getString(
					R.string.msg_no_content));
		} else {
		    timeView.setText(DateFormatter.formatMessageTime(msgSummaryItem.getCreateTime()));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		AnalyticsAgent.onPageStart("MessageCenterAct");
		AnalyticsAgent.onResume(this);
		if (loggedIn) {
			SyncTimeDao syncTimeDao = new SyncTimeDao(this);
			msgCenterData = syncTimeDao.getSyncTimes();
			if (msgCenterData != null) {
				syncMessages();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("MessageCenterAct");
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	public void onFlagViewClosed(DraggableFlagView view) {
		switch (view.getId()) {
		case R.id.msg_type_8:
			selectedItem = findItemByType(8);
			flagType8.setVisibility(View.GONE);
			break;
		case R.id.msg_type_9:
			selectedItem = findItemByType(9);
			flagType9.setVisibility(View.GONE);
			break;
		case R.id.msg_type_7:
			selectedItem = findItemByType(7);
			flagType7.setVisibility(View.GONE);
			break;
		}
		selectedItem.setSender("0");
		MessageSummaryDao messageDao = new MessageSummaryDao(MessageCenterAct.this);
		messageDao.insertSummary(selectedItem);
	}
	
	private MsgSummaryItem findItemByType(int type){
		MsgSummaryItem item =null;
		for(int i=0; i<messageItems.size(); i++){
			if (Integer.valueOf(messageItems.get(i).getReceiver()) == type) {
				item = messageItems.get(i);
				break;
			}
		}
		return item;
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.msg_type_8_row:
			selectedItem = findItemByType(8);
			break;
		case R.id.msg_type_9_row:
			selectedItem = findItemByType(9);
			break;
		case R.id.msg_type_7_row:
			selectedItem = findItemByType(7);
			break;
		}

		if (selectedItem != null) {
			MessageDialog messageDialog = new MessageDialog(MessageCenterAct.this);
			messageDialog.setListener(this);
			messageDialog.show();
		}
		return false;
	}

	@Override
	public void onConfirm() {
		switch (Integer.valueOf(selectedItem.getReceiver())) {
		case 7:
			flagType7.setVisibility(View.GONE);
			break;
		case 8:
			flagType8.setVisibility(View.GONE);
			break;
		case 9:
			flagType9.setVisibility(View.GONE);
			break;
		}
		if (selectedItem != null) {
			selectedItem.setSender("0");
			MessageSummaryDao messageDao = new MessageSummaryDao(this);
			messageDao.insertSummary(selectedItem);
		}
	}

	@Override
	public void onCancel() {
		if (selectedItem != null) {
			selectedItem.setCreateTime(getResources().getString(R.string.msg_no_content));
			selectedItem.setSender("0");
			selectedItem.setTitle("暂无");
			clearTypeData(Integer.valueOf(selectedItem.getReceiver()));
			loadMessages();
		}
	}

    private void clearTypeData(int type) {
		switch (msgCenterData == null ? 0 : type) {
		case 7:
			msgCenterData.setThird(msgCenterData.getFourth());
			break;
		case 8:
			msgCenterData.setFirst(msgCenterData.getFourth());
			break;
		case 9:
			msgCenterData.setSecond(msgCenterData.getFourth());
			break;
		}
		MessageSummaryDao messageSummaryDao = new MessageSummaryDao(
				MessageCenterAct.this);
		messageSummaryDao.insertSummary(selectedItem);
		MessageDao messageDao = new MessageDao(MessageCenterAct.this);
		messageDao.clearMessages();
		SyncTimeDao syncTimeDao = new SyncTimeDao(MessageCenterAct.this);
		if (msgCenterData != null) {
			syncTimeDao.insertSyncTimes(msgCenterData);
		}
	}

	private void registerMessageReceiver() {
		updateReceiver = new MessageCenterUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("msg_center_action");
		registerReceiver(updateReceiver, filter);
	}

	// Builds "type|time" pairs for types 8, 9 and 7; "0" when no server time is known.
	private NewMsgCountRequest buildSyncPayload() {
		NewMsgCountRequest syncRequest = new NewMsgCountRequest();
		String msgCountReq = "0";
		String type8 = "";
		String type9 = "";
		String type7 = "";
		if (msgCenterData != null) {
			if (StringUtil.isBlank(msgCenterData.getFirst()) == false) {
				type8 = String.valueOf(8).toString() + "|"
						+ msgCenterData.getFirst() + ",";
			} else {
				type8 = String.valueOf(8).toString() + "|"
						+ msgCenterData.getFourth() + ",";
			}

			if (StringUtil.isBlank(msgCenterData.getSecond()) == false) {
				type9 = String.valueOf(9).toString() + "|"
						+ msgCenterData.getSecond() + ",";
			} else {
				type9 = String.valueOf(9).toString() + "|"
						+ msgCenterData.getFourth() + ",";
			}

			if (StringUtil.isBlank(msgCenterData.getThird()) == false) {
				type7 = String.valueOf(7).toString() + "|"
						+ msgCenterData.getThird();
			} else {
				type7 = String.valueOf(7).toString() + "|"
						+ msgCenterData.getFourth();
			}
			msgCountReq = type8 + type9 + type7;
			if (StringUtil.isBlank(msgCenterData.getFourth())) {
				msgCountReq = "0";
			}
		}
		syncRequest.setMsgTime(msgCountReq);
		syncRequest.initUrl();
		return syncRequest;
	}

	private void syncMessages() {
		NewMsgCountRequest syncRequest = buildSyncPayload();
		if (NetworkUtil.isNetworkAvailable()) {
			MessageCenterResponseListener listener = new MessageCenterResponseListener(this);
			MessageCenterErrorListener errorListener = new MessageCenterErrorListener(this);
			ApiRequest request = new ApiRequest(Request.Method.POST,
					syncRequest.getUrl(), syncRequest.buildBody(), listener,
					errorListener);
			request.headers.put("token", App.getInstance().getUserName());
			RequestManager.getInstance().add(request);
		} else {
			loadMessages();
		}
	}

	void mergeServerResponse(MsgCountResponse response) {
		if (response != null && response.getServiceTime() != null
				&& !response.getServiceTime().equals("")) {
			if (msgCenterData == null) {
				msgCenterData = new StringBundle();
			}
			msgCenterData.setFourth(response.getServiceTime());
			SyncTimeDao syncTimeDao = new SyncTimeDao(this);
			syncTimeDao.insertSyncTimes(msgCenterData);
		}
		if (response != null && response.getCountList() != null
				&& response.getCountList().size() > 0) {
			ArrayList<MsgSummaryItem> sysMsgList = new ArrayList<MsgSummaryItem>();
			for (int i = 0; i < response.getCountList().size(); i++) {
				MsgTypeItem typeItem = response.getCountList().get(i);
				if (typeItem != null && typeItem.getMsgList() != null&& typeItem.getMsgList().size() > 0) {
					// The newest message of the type becomes its summary.
					MsgSummaryItem msgSummaryItem =null;
					for (int j = 0; j < response .getCountList().get(i).getMsgList().size(); j++) {
						MsgSummaryItem item = typeItem.getMsgList().get(j);
						if(msgSummaryItem ==null) {
							msgSummaryItem = new MsgSummaryItem();
							msgSummaryItem.setMsgId(item.getMsgId());
							msgSummaryItem.setCreateTime(item.getCreateTime());
							msgSummaryItem.setTitle(item.getTitle());
							msgSummaryItem.setReceiver(typeItem.getMsgType());
							msgSummaryItem.setSender(typeItem.getNewCnt());
						}else{
							if (Long.valueOf(msgSummaryItem.getCreateTime()) < Long.valueOf(item.getCreateTime())) {
								msgSummaryItem.setMsgId(item.getMsgId());
								msgSummaryItem.setCreateTime(item.getCreateTime());
								msgSummaryItem.setTitle(item.getTitle());
								msgSummaryItem.setReceiver(typeItem.getMsgType());
								msgSummaryItem.setSender(typeItem.getNewCnt());
							}
						}
					}
					if(msgSummaryItem != null){
						MessageSummaryDao messageSummaryDao = new MessageSummaryDao(MessageCenterAct.this);
						MsgSummaryItem summaryItem = messageSummaryDao.getSummaryByType(typeItem.getMsgType());
						if(summaryItem!=null && summaryItem.getSender()!=null && !summaryItem.getSender().equals("") && !summaryItem.getSender().equals("0")){
							int newType = Integer.valueOf(summaryItem.getSender());
							msgSummaryItem.setSender(String.valueOf(newType+Integer.valueOf(typeItem.getNewCnt())).toString());
						}
						sysMsgList.add(msgSummaryItem);
						
					}	
				}
			}
			if (sysMsgList != null && sysMsgList.size() > 0) {
				for (int m = 0; m < sysMsgList.size(); m++) {
					MessageSummaryDao messageSummaryDao = new MessageSummaryDao(MessageCenterAct.this);
					messageSummaryDao.insertSummary(sysMsgList.get(m));
				}
			}
		}
	}
}
