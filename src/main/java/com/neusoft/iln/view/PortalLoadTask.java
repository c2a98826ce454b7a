/*
 * Runnable that checks connectivity and calls ProtalAct.checkPortal with the activity's current
 * portalUrl and the online result as a Boolean.
 */
package com.neusoft.iln.view;

import com.neusoft.iln.util.NetworkUtil;

class PortalLoadTask implements Runnable {
    final ProtalAct activity;

    PortalLoadTask(ProtalAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (NetworkUtil.isOnline()) {
            this.activity.checkPortal(this.activity.portalUrl, Boolean.valueOf(true));
        } else {
            this.activity.checkPortal(this.activity.portalUrl, Boolean.valueOf(false));
        }
    }
}
