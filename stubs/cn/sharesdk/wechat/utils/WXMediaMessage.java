package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WeChat message that ShareSDK's WeChat module hands to WechatHandlerActivity
 * (not served here): its media object.
 */
public class WXMediaMessage {

	/** The kinds of media a message carries. */
	public interface IMediaObject {
	}

	/**
	 * WeChat's message also has title, description and thumbData; only the media object is kept
	 * here.
	 */
	public IMediaObject mediaObject;
}
