package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Stand-in for ShareSDK's OnekeyShare module, which is not served here. show() runs on the next
 * turn of the main loop (the callers set the callback after show): with a platform given it
 * shares to that platform, otherwise it offers the platforms in a plain list dialog. The share
 * builds the parameters from title and text, lets the customizer adjust them, and hands them to
 * the platform, which records them and reports to the callback; nothing is sent.
 */
public class OnekeyShare {

	private static final String[] PLATFORMS = { "Wechat", "WechatMoments", "WechatFavorite",
			"ShortMessage", "Email", "SinaWeibo" };
	private static final String[] PLATFORM_LABELS = { "微信好友", "微信朋友圈", "微信收藏", "短信",
			"邮件", "新浪微博" };

	/**
	 * The silent flag and the notification fields are kept but never read. OnekeyShare skips its
	 * edit page when silent and shows the notification while sharing.
	 */
	private boolean silent;
	private String platform;
	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String text;
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setNotification(int icon, String title) {
		this.notificationIcon = icon;
		this.notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (platform != null) {
					share(context, platform);
				} else {
					new AlertDialog.Builder(context).setTitle(title)
							.setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									share(context, PLATFORMS[which]);
								}
							}).show();
				}
			}
		});
	}

	private void share(Context context, String name) {
		Platform target = new Platform(context, name);
		ShareParams params = new ShareParams();
		params.setTitle(title);
		params.setText(text);
		if (customizeCallback != null) {
			customizeCallback.onShare(target, params);
		}
		target.share(params, callback);
	}
}
