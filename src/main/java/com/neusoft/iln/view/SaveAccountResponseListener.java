/*
 * Volley callback for saving a new avatar: it parses the reply into a PortraitRes, then either
 * forces a logout, applies the new portrait, or reports the failure.
 */
package com.neusoft.iln.view;

import com.android.volley.Response;
import com.neusoft.iln.database.UserInfoDao;
import com.neusoft.iln.http.model.PortraitRes;
import com.neusoft.iln.util.ImageUtil;

class SaveAccountResponseListener implements Response.Listener<String> {

  final AccountManagerAct activity;
  final String imagePath;

  SaveAccountResponseListener(AccountManagerAct activity, String imagePath) {
    this.activity = activity;
    this.imagePath = imagePath;
  }

  @Override
  public void onResponse(String response) {
    handleSaveResponse(response);
  }

  public void handleSaveResponse(String response) {
    PortraitRes result = new PortraitRes();
    result.parse(response);
    // Error code 29001 ends the session with a cancelable forced logout and skips all saving.
    if (result != null
        && result.getErrorCode() != null
        && result.getErrorCode().equals("29001")) {
      boolean cancelable = true;
      activity.forceLogout(cancelable);
      return;
    }

    // On success the local image path and the server ETag go into userInfo, the avatar is redrawn
    // from the file, and the record is stored before the success toast.
    if (!result.failed) {
      activity.userInfo.setPortrait(imagePath);
      activity.userInfo.setETag(result.getETag());
      activity.avatarView.setImageBitmap(ImageUtil.decodeBitmap(imagePath));
      new UserInfoDao(activity).insertUserInfo(activity.userInfo);
      activity.showToast("保存成功");
    } else {
      activity.showToast("修改不成功，请重试！！");
    }
  }
}
