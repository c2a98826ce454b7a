package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WeChat app-extend media object of ShareSDK's WeChat module (not served here):
 * the extra text an app attached to its message.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	/**
	 * WeChat's SDK object also carries filePath and fileData; only extInfo is kept here.
	 */
	public String extInfo;
}
