/*
 * Listens for results of the parent's one-key share. Only a completed share reacts, showing a
 * success toast through the hosting activity, while errors and cancels do nothing. The parent's
 * context must be a BaseActivity, or the cast fails on completion.
 */
package com.neusoft.iln.widget;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.neusoft.iln.R;
import com.neusoft.iln.view.BaseActivity;

import java.util.HashMap;

class ShareCallback implements PlatformActionListener {
    final WUIWebViewParent parent;

    ShareCallback(WUIWebViewParent parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {

    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        ((BaseActivity) parent.context).showToast(parent.getResources().getString(R.string.share_sucess));
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {

    }
}
