package com.neusoft.iln.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.android.volley.Request;
import com.analytics.agent.AnalyticsAgent;
import com.neusoft.iln.R;
import com.neusoft.iln.common.AppActivityManager;
import com.neusoft.iln.database.NotifySettingDao;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.NotifyRuleItem;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.widget.OnSlipChangeListener;
import com.neusoft.iln.widget.SlipButton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotifyAct extends BaseActivity implements
        OnClickListener, OnSlipChangeListener {
    private ImageView backButton;
    private SlipButton ruleSwitch2;
    private SlipButton ruleSwitch3;
    private SlipButton ruleSwitch4;

    private ArrayList<NotifyRuleItem> editedRules;
    private ArrayList<NotifyRuleItem> savedRules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_notify);
        initViews();
    }

    final void loadRules() {
    	try {
			NotifySettingDao dao = new NotifySettingDao(this);
			savedRules = dao.getNotifySettings();
			if(savedRules != null && savedRules.size()>0) {
				showRules();
			}else{
				fetchRules();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    private void initViews() {
        backButton = (ImageView) this.findViewById(R.id.back_btn);

        ruleSwitch2 = (SlipButton) this.findViewById(R.id.rule_item_2_switch);
        ruleSwitch3 = (SlipButton) this.findViewById(R.id.rule_item_3_switch);
        ruleSwitch4 = (SlipButton) this.findViewById(R.id.rule_item_4_switch);
        
        ruleSwitch2.setOnSlipChangeListener(this);
        ruleSwitch3.setOnSlipChangeListener(this);
        ruleSwitch4.setOnSlipChangeListener(this);
        backButton.setOnClickListener(this);
    }

    final void showRules() {
    	if(savedRules != null && savedRules.size()>0) {
			editedRules = savedRules;
			for (int i = 0; i < savedRules.size(); i++) {
				NotifyRuleItem ruleItem = savedRules.get(i);
				switch (Integer.valueOf(ruleItem.getRuleId())) {
				case 2:
					if (ruleItem.getOnOff().equals("1"))
						ruleSwitch2.setCheck(true);
					else if(ruleItem.getOnOff().equals("0"))
						ruleSwitch2.setCheck(false);
					break;
				case 3:
					if (ruleItem.getOnOff().equals("1"))
						ruleSwitch3.setCheck(true);
					else if(ruleItem.getOnOff().equals("0"))
						ruleSwitch3.setCheck(false);
					break;
				case 4:
					if (ruleItem.getOnOff().equals("1"))
						ruleSwitch4.setCheck(true);
					else if(ruleItem.getOnOff().equals("0"))
						ruleSwitch4.setCheck(false);
					break;
				}
			}
		}
    }

	@Override
	public void onSlipChanged(View v, boolean checked) {
		if (editedRules != null) {
			switch (v.getId()) {
			case R.id.rule_item_2_switch:
				if (checked) {
					setRuleOnOff(2, "1");
				} else {
					setRuleOnOff(2, "0");
				}
				break;
			case R.id.rule_item_3_switch:
				if (checked) {
					setRuleOnOff(3, "1");
				} else {
					setRuleOnOff(3, "0");
				}
				break;
			case R.id.rule_item_4_switch:
				if (checked) {
					setRuleOnOff(4, "1");
				} else {
					setRuleOnOff(4, "0");
				}
				break;
			}
			saveRules(editedRules);
		}
	}

	private void setRuleOnOff(int ruleId, String onOff) {
		for (NotifyRuleItem item : editedRules) {
			if (Integer.valueOf(item.getRuleId()) == ruleId) {
				item.setOnOff(onOff);
			}
		}
	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back_btn:
        	AppActivityManager.getInstance().finishTopActivity();
            break;
        default:
            break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("MessageNotifyAct");
        AnalyticsAgent.onResume(this);

        loadRules();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("MessageNotifyAct");
        AnalyticsAgent.onPause(this);
    }

    private void fetchRules() {
    	if(NetworkUtil.isNetworkAvailable()){
	        String url = "https://app.example/app/pushmsgrule/rule";
	        MessageNotifyResponseListener listener = new MessageNotifyResponseListener(this);
	        MessageNotifyErrorListener errorListener = new MessageNotifyErrorListener(this);
	        ApiRequest request = new ApiRequest(Request.Method.GET, url, listener, errorListener);
	        try {
				request.headers.put("token", userInfo.getToken());
			} catch (Exception e) {
				e.printStackTrace();
			}
	        String profileTag = "0";
	        if (userInfo != null && userInfo.getExtra5() != null
	                && !userInfo.getExtra5().equals("")) {
	            profileTag = userInfo.getExtra5();
	        }
	        request.headers.put("If-None-Match", profileTag);
	        RequestManager.getInstance().add(request);
	        requestTag = request.getTag();
    	}else{
    		showRules();
    		showToast("网络不给力！！");
    	}
    	
    }
 
    private void saveRules(ArrayList<NotifyRuleItem> rules) {
    	if(NetworkUtil.isNetworkAvailable()){
    	String url = "https://app.example/app/pushmsgrule/rule";
        MessageNotifySaveResponseListener listener = new MessageNotifySaveResponseListener(
                this);
        MessageNotifySaveErrorListener errorListener = new MessageNotifySaveErrorListener(this);
        ApiRequest request = new ApiRequest(Request.Method.POST, url,
                buildRulesJson(rules), listener, errorListener);
        try {
			request.headers.put("token", userInfo.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
        RequestManager.getInstance().add(request);
        requestTag = request.getTag();
    	}else{
    		loadRules();
    		showRules();
    		showToast("网络不给力！！！");
    	}
    }

    private String buildRulesJson(ArrayList<NotifyRuleItem> rules) {
        JSONObject rootJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < rules.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
            	jsonObject.put("rule_id", rules.get(i).getRuleId());
            	jsonObject.put("on_off", rules.get(i).getOnOff());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            rootJson.put("rules", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootJson.toString();
    }

}
