/*
 * Broadcast receiver for the push SDK that dispatches on the integer "action" extra. One action
 * carries a message: the receiver reports feedback for its task and message ids through
 * PushManager, then parses any payload as JSON and posts a notification chosen by its "t" field.
 * Another delivers the client id, which is POSTed to the server with the device's MAC, system id
 * and app version code; on an accepted reply the id is saved under "clientid". The context field
 * is set on each onReceive and used later by the bind reply to write that preference.
 */
package com.neusoft.iln;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.neusoft.iln.http.ApiRequest;
import com.neusoft.iln.http.RequestManager;
import com.neusoft.iln.http.model.BindClientReq;
import com.neusoft.iln.http.model.OkResponse;
import com.neusoft.iln.util.DeviceUtil;
import com.neusoft.iln.util.Logger;
import com.neusoft.iln.util.NetworkUtil;
import com.neusoft.iln.util.NotificationHelper;
import com.neusoft.iln.util.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: PushReceiver
 * </p>
 * <p>
 * Description: Getui SDK Push Message Processing and client binding
 * </p>
 */
public class PushReceiver extends BroadcastReceiver {

	private String tag = "PushReceiver";

	/**
	 * Context from the latest onReceive; onBindResult uses it when the request completes, after
	 * onReceive has returned.
	 */
	private Context context;

	/**
	 * Carries the sent client id so the success handler can store exactly that value.
	 */
	private class PushResponseListener implements Listener<String> {

		private String cid;

		public PushResponseListener(String cid) {
			this.cid = cid;
		}

		@Override
		public void onResponse(String response) {
			onBindResult(response, cid);
		}
	};

	private class PushErrorListener implements ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {
			onBindError(error);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		Bundle bundle = intent.getExtras();
		Logger.logDebug("PushSDK", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			// 获取回执时需要的三个参数
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);

			// The feedback result is only logged; the payload is handled either way.
			Logger.logDebug("PushSDK", "第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				// The bytes are decoded with the platform default charset.
				String data = new String(payload);
				// 弹出Notification消息
				if (data != null) {
					showPushNotification(data);
				}
				Logger.logDebug("PushSDK", "Got Payload:" + data);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Logger.logDebug("PushSDK", "PushClientId:" + cid);

			// Client id saved by the last successful bind.
			String clientId = PrefUtil.getString2(this.context, "clientid");
			// Binding is skipped only when the stored value is exactly "0" and the new id is also
			// "0"; a null, empty or any other stored id always leads to bindClient.
			if (clientId != null && !clientId.equals("")
					&& clientId.equals("0")) {
				if (!clientId.equals(cid)) {
					bindClient(cid);
				}
				break;
			}
			bindClient(cid);
			break;
		// Logged only, like every other action.
		case 10006:
			Logger.logDebug(tag, "debug");
			break;
		default:
			Logger.logDebug(tag, "debug");
			break;
		}
	}

	private void showPushNotification(String payload) {
		try {
			// optString returns an empty string for a missing key, so a payload without "t"
			// matches no branch and posts nothing.
			JSONObject ob = new JSONObject(payload);
			if (ob != null) {
				if (ob.optString("t") != null && ob.optString("t").equals("6")) {

					String title = ob.optString("m");
					NotificationHelper
							.getInstance()
							.notifyDownload(
									"爱辽宁" + ob.optString("v") + "已发布",
									"爱辽宁" + ob.optString("v"),
									title,
									App.getInstance(),
									"http://downloads.example/wj-app-down/versionDown/down/01/0-");
				} else if (ob.optString("t") != null
						&& ob.optString("t").equals("2")) {
					String title = ob.optString("m");
					String name = ob.optString("pn");
					String url = ob.optString("url");
					// An empty "m" falls back to a fixed default title.
					if (title == null || title.equals("")) {
						title = "我们提供免费WiFi";
					}

					// A missing or whitespace-only URL opens the welcome activity instead of the
					// web page.
					if (url != null && !url.trim().equals("")) {
						NotificationHelper.getInstance().notifyWebUrl(title, name, title,
								App.getInstance(), "com.neusoft.iln.view.WebAct",
								url);
					} else {
						NotificationHelper.getInstance().notifyActivity(title, name, title,
								App.getInstance(),
								"com.neusoft.iln.view.WelcomeAct");
					}

				} else if (ob.optString("t") != null
						&& ob.optString("t").equals("5")) {
					String title = ob.optString("m");
					NotificationHelper.getInstance().notifyWebActivity(title, "爱辽宁", title,
							App.getInstance(), "com.neusoft.iln.view.WelcomeAct");

				}
			}
		} catch (JSONException e) {
			// Malformed payload JSON is only logged, so no notification appears.
			Logger.logDebug(tag, e.toString());
		}
	}

	/**
	 * Bind the client to server.
	 */
	private void bindClient(String cid) {
		BindClientReq bindReq = buildBindParams(cid);
		// While offline nothing is sent and the stored id stays unchanged.
		if (NetworkUtil.isConnected()) {
			ApiRequest request = new ApiRequest(Request.Method.POST, bindReq.getUrl(),
					bindReq.toJson(), new PushResponseListener(cid),
					new PushErrorListener());
			RequestManager.getInstance().add(request);

		}
	}

	/**
	 * Builds the parameters needed to bind the client.
	 */
	private BindClientReq buildBindParams(String cid) {
		BindClientReq bindReq = new BindClientReq();
		bindReq.initUrl();
		// The MAC is passed exactly as DeviceUtil returns it, without the all-zero fallback used
		// in MainService.
		bindReq.setMac(DeviceUtil.getMacAddress(App.getInstance()));
		bindReq.setSysId(DeviceUtil.getSysId(App.getInstance()));
		bindReq.setClientId(cid);
		bindReq.setCode(String.valueOf(DeviceUtil.getVersionCode(App.getInstance())));

		return bindReq;
	}

	/**
	 * Process the bind result. On success, the client id is saved for later
	 * comparison.
	 * 
	 * */
	final void onBindResult(String response, String cid) {
		OkResponse okRes = new OkResponse();
		okRes.parse(response);
		// A failed reply leaves the stored id unchanged.
		if (okRes.failed) {
			Logger.logDebug(tag, "绑定报错");
		} else {
			PrefUtil.putString2(context, "clientid", cid);
			Logger.logDebug(tag, "绑定成功");
		}
	}

	void onBindError(VolleyError error) {
		// Only logs, so the stored id stays unchanged.
		Logger.logDebug(tag, "绑定失败");
	}
}
