/*
 * Runs UserFragment's UI reactions on the handler's thread, keyed by codes posted from
 * requestVersion, handleVersionResponse, onVersionRequestError and refreshUserInfo. Version
 * results either hide the badge and show a toast (4001) or show the badge and the update dialog
 * (2021). Codes 2022 and 100 show failure toasts, and 101 locks pager swiping. The other listed
 * codes only show toasts, and unknown codes are ignored.
 */
package com.neusoft.iln.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.neusoft.iln.R;
import com.neusoft.iln.http.model.VersionCheckRes;
import com.neusoft.iln.util.ToastUtil;

class UserMessageHandler extends Handler {
    final UserFragment fragment;

    UserMessageHandler(UserFragment instance) {
        this.fragment = instance;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 393217:
                ToastUtil.showResId(this.fragment.context, R.string.toast_vedio_user_ok);
                break;
            case 4001:
                this.fragment.updateBadge.setVisibility(View.GONE);
                ToastUtil.showResId(this.fragment.context, R.string.toast_check_version);
                break;
            case 2021:
                // msg.obj must be a VersionCheckRes, as handleVersionResponse sends it.
                VersionCheckRes versionInfo = (VersionCheckRes) msg.obj;
                this.fragment.updateBadge.setVisibility(View.VISIBLE);
                this.fragment.showUpdateDialog(versionInfo);
                break;
            case 2022:
                ToastUtil.showResId(this.fragment.context, R.string.toast_load_fail);
                break;
            case 393218:
                ToastUtil.showResId(this.fragment.context, R.string.toast_vedio_user_fail);
                break;
            case 24576:
                ToastUtil.showResId(this.fragment.context, R.string.toast_in_vedio);
                break;
            case 101:
                // Posted 500 ms after a logged-out refresh.
                this.fragment.viewPager.setScanScroll(false);
                break;
            case 100:
                ToastUtil.showResId(this.fragment.context, R.string.network_error);
                break;
            default:
                break;
        }
    }
}
