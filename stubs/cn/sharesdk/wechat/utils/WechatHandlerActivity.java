package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for ShareSDK's WeChat callback activity (not served here). WeChat starts the app's
 * subclass with a request in the intent's extras: the command EXTRA_COMMAND (COMMAND_GET_MESSAGE:
 * WeChat asks the app for a message, COMMAND_SHOW_MESSAGE: WeChat shows the app's message) and, for
 * an app-extend message, its text EXTRA_EXT_INFO. The request goes to the matching hook, then the
 * activity closes. Subclasses override the two request hooks.
 */
public class WechatHandlerActivity extends Activity {

	public static final String EXTRA_COMMAND = "wechat_command";
	public static final String EXTRA_EXT_INFO = "wechat_ext_info";
	public static final int COMMAND_GET_MESSAGE = 1;
	public static final int COMMAND_SHOW_MESSAGE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		WXMediaMessage msg = new WXMediaMessage();
		if (intent.hasExtra(EXTRA_EXT_INFO)) {
			WXAppExtendObject object = new WXAppExtendObject();
			object.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
			msg.mediaObject = object;
		}
		switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
		case COMMAND_GET_MESSAGE:
			onGetMessageFromWXReq(msg);
			break;
		case COMMAND_SHOW_MESSAGE:
			onShowMessageFromWXReq(msg);
			break;
		default:
			break;
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
