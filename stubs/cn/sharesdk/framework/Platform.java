package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (a share target such as "WechatMoments"), which is not served
 * here. It carries its name and context, and the parameters of one share.
 */
public class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;

	public Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Shares the given parameters: they are recorded by ShareSDK, nothing is sent. The result
	 * handed to the listener is what was shared.
	 */
	public void share(ShareParams params, PlatformActionListener listener) {
		// ShareSDK's share takes only the parameters and gets its listener from
		// setPlatformActionListener; here the listener comes with each share.
		ShareSDK.record(this, params);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, params.toMap());
		}
	}

	public static class ShareParams {
		private String title;
		private String text;
		private String url;
		private String imageUrl;
		private int shareType = SHARE_TEXT;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		HashMap<String, Object> toMap() {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", title);
			map.put("text", text);
			map.put("url", url);
			map.put("imageUrl", imageUrl);
			map.put("shareType", shareType);
			return map;
		}
	}
}
