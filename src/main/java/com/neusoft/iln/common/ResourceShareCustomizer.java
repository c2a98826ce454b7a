/*
 * Fills ShareSDK share parameters for sharing a resource link, using the URL set through setUrl
 * and text read from string resources through the platform's context. Wechat and WechatFavorite
 * get a webpage share with the URL, the share_resource_url string as text and a fixed logo image.
 * WechatMoments gets the same, with that string also as title. ShortMessage gets
 * share_resource_text followed by the URL, and other platforms keep their parameters unchanged.
 */
package com.neusoft.iln.common;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.neusoft.iln.R;

/**
 * 资源分享定制类
 *
 */
public class ResourceShareCustomizer implements ShareContentCustomizeCallback {

    // Url
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onShare(Platform platform, ShareParams paramsToShare) {

        if (!platform.getName().equals("Wechat")
                && !platform.getName().equals("WechatFavorite")) {

            // 微信朋友圈
            if (platform.getName().equals("WechatMoments")) {
                paramsToShare.setUrl(url);
                paramsToShare.setTitle(platform.getContext().getString(R.string.share_resource_url));
                paramsToShare.setText(platform.getContext().getString(R.string.share_resource_url));
                paramsToShare.setImageUrl("http://app.example/wj-app-info/theme/web/icon_logo.png");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);

            } else if ("ShortMessage".equals(platform.getName())) {
                // Nothing is inserted between the text and the URL, so any spacing must come from
                // the share_resource_text string.
                paramsToShare.setText(platform.getContext().getString(R.string.share_resource_text) + url);

            }

        } else {
            paramsToShare.setUrl(url);
            paramsToShare.setText(platform.getContext().getString(R.string.share_resource_url));
            paramsToShare.setImageUrl("http://app.example/wj-app-info/theme/web/icon_logo.png");
            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
        }

    }

}
