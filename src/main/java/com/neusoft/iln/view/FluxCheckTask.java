/*
 * Timer task that checks flux for CustomPlayerActivity and posts to its handler. It sends message
 * 14 once when fluxLimitMb minus getRealFlux()/1024 is at most 10 (50 - 40960/1024 = 10);
 * otherwise it sends message 3 while flowChecked is false.
 */
package com.neusoft.iln.view;

import java.util.TimerTask;

class FluxCheckTask extends TimerTask {
	final CustomPlayerActivity activity;
	
	FluxCheckTask(CustomPlayerActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void run() { 
		if (activity.playerController!=null) {
			if ((activity.fluxLimitMb-(activity.playerController.getRealFlux()/1024.0))<=10
					&&!activity.loginChecked) {
				activity.loginChecked = true;
				activity.handler.sendEmptyMessage(14);
			} else{ 
				if (!activity.flowChecked) {
					activity.playbackBlocked=true;
					activity.handler.sendEmptyMessage(3);
				}
			}
		}
		
	}

}
