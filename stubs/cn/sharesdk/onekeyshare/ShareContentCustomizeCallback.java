package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;

/**
 * Stand-in for OnekeyShare's per-platform content hook, which is not served here: called with the
 * chosen platform and its parameters just before they are shared.
 */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, ShareParams paramsToShare);
}
