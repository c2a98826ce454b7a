/*
 * Pauses the service's playback when a call rings or is answered and restarts it when the phone
 * returns to idle. It reacts only to changes in the call state.
 */
package galmevel.mplayer.base;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import galmevel.mplayer.config.DebugConfig;

import java.util.concurrent.atomic.AtomicInteger;

final class CallStateListener extends PhoneStateListener {
	
	private AtomicInteger callState;
	private AudioService service;
	final void setService(AudioService service) {
		this.service = service;
	}
	
	CallStateListener() { 
		callState = new AtomicInteger(TelephonyManager.CALL_STATE_IDLE);
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// compareAndSet with the same expected and new value only tests for equality, so a
		// repeated state is ignored. The state starts at IDLE, so an IDLE report restarts playback
		// only after RINGING or OFFHOOK. Example: RINGING pauses, OFFHOOK pauses again, then IDLE
		// restarts.
		if (callState.compareAndSet(state, state)) {
			return;
		}
		
		callState.set(state);
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			if (DebugConfig.DEBUG) {
				Log.v("AudioService", "call state : ringing, num : " + incomingNumber);
			}
			if (service != null) { 
				service.pausePlayback();
			}
			break;
			
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (DebugConfig.DEBUG) {
				Log.v("AudioService", "call state : offHook");
			}
			if (service != null) {
				service.pausePlayback();
			}
			break;
			
		case TelephonyManager.CALL_STATE_IDLE:
			if (DebugConfig.DEBUG) {
				Log.v("AudioService", "call state : idle");
			}
			if (service != null) {
				service.startPlayback();
			}
			break;
			
		default:
			break;
		}
	}

}
