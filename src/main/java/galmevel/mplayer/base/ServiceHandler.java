/*
 * Handler that receives AudioService's status messages on the thread that created it, holding the
 * service only weakly.
 */
package galmevel.mplayer.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler {
	protected static final int MPLAYER_START = 1;
	protected static final int MPLAYER_PAUSED = 2;
	protected static final int MPLAYER_STOPPED = 3;
	
	/**
	 * Weak, so queued messages do not keep a destroyed service alive. handleMessage returns early
	 * once the service has been collected.
	 */
	private WeakReference<AudioService> serviceRef;
	public ServiceHandler (AudioService service) {
		serviceRef = new WeakReference<AudioService>(service);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
	
		AudioService service = serviceRef.get();
		if (service == null) {
			return;
		}
		
		switch (msg.what) {
		case MPLAYER_START:
			break;
		case MPLAYER_STOPPED:
			break;
			
		}
	}
}
