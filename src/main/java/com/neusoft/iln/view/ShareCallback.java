/*
 * Receives share results from ShareSDK for the user page. Errors log the platform name, and cancel
 * does nothing. Completion only branches on the platform name, and every branch is empty, so a
 * finished share has no visible effect here.
 */
package com.neusoft.iln.view;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.neusoft.iln.util.Logger;

import java.util.HashMap;

class ShareCallback implements PlatformActionListener {
    final UserFragment fragment;

    ShareCallback(UserFragment instance) {
        this.fragment = instance;
    }

    public void onError(Platform platform, int action, Throwable throwable) {
        // Only the platform name is logged; the throwable and action code are not recorded.
        Logger.logError("======>>>>>>ShareError", platform.getName());
    }

    public void onCancel(Platform platform, int action) {
    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        if (platform.getName().equals("Email")) {
        } else if (platform.getName().equals("ShortMessage") || platform.getName().equals("WechatMoments")
                || platform.getName().equals("WechatFavorite")) {
        } else if (platform.getName().equals("Wechat")) {
        } else if (platform.getName().equals("SinaWeibo")) {
        }
    }
}
