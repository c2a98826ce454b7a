/*
 * Fills ShareSDK share parameters for each target platform from a URL, title and image URL set
 * beforehand through the setters. Wechat and WechatFavorite get a webpage share with the URL, the
 * title as text and a fixed logo image rather than the imageUrl field. WechatMoments gets a
 * webpage share that also sets the title and uses the settable image. Any other platform except
 * ShortMessage keeps its parameters unchanged.
 */
package com.neusoft.iln.common;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

/**
 * 默认的share功能封装类
 * 
 * 
 */
public class DefaultShareCustomizer implements ShareContentCustomizeCallback
{

	// Url
	private String url;

	private String title;

	/**
	 * Default image for WechatMoments shares until setImageUrl replaces it.
	 */
	private String imageUrl = "http://app.example/wj-app-info/theme/web/icon_logo.png";

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public void onShare(Platform platform, ShareParams paramsToShare)
	{

		if (!platform.getName().equals("Wechat")
				&& !platform.getName().equals("WechatFavorite"))
		{

			// 微信朋友圈
			if (platform.getName().equals("WechatMoments"))
			{
				paramsToShare.setUrl(url);
				paramsToShare.setTitle(title);
				paramsToShare.setText(title);
				paramsToShare.setImageUrl(imageUrl);
				paramsToShare.setShareType(Platform.SHARE_WEBPAGE);

			} else if ("ShortMessage".equals(platform.getName()))
			{
				// Title and URL are joined with no separator, so title "Hi" and url "x/y" give
				// "Hix/y".
				paramsToShare.setText(title + url);

			}

		} else
		{
			paramsToShare.setUrl(url);
			paramsToShare.setText(title);
			paramsToShare.setImageUrl("http://app.example/wj-app-info/theme/web/icon_logo.png");
			paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
		}

	}

}
