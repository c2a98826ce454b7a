/*
 * Android service that owns the decoder for background playback and relays its events. onCreate
 * gets the decoder from MplayerDecoder.getInstance(), registers this service as its successor on
 * all five event chains, and creates the ServiceHandler. It also starts listening for call-state
 * changes so that calls can pause and resume playback. Each decoder callback goes on to the
 * successor that clients set on this service, or returns false when none is set; status changes
 * are also posted to the handler. onDestroy undoes this by releasing the decoder, dropping the
 * successors and unregistering the call listener.
 */
package galmevel.mplayer.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import galmevel.mplayer.MplayerDecoder;
import galmevel.mplayer.config.DebugConfig;

/**
 * 播放服务，用于在后台播放音乐
 */
public class AudioService extends Service implements Playable.CompletionChain,
	Playable.CurrentChain, Playable.ErrorChain, Playable.ProgressChain,
	Playable.StatusChain {
	
    /** Singleton instance of the decoder */  
    private AbstractDecoder decoder;

	
	/**
	 * onBind always returns this. Bound clients in the same package read its service field to
	 * reach this instance.
	 */
	private final IBinder binder = new LocalBinder(this);
	private ServiceHandler handler;
	private CallStateListener callStateListener;

	private static final String LOG_TAG = "AudioService";
	
	@Override
	public IBinder onBind(Intent intent) {
		if (DebugConfig.DEBUG) {
			Log.v(LOG_TAG, "onBind()");
		}
		return binder;
	}
	
	public void onCreate() {
		super.onCreate();
		
		if (DebugConfig.DEBUG) {
			Log.v(LOG_TAG, "onCreate()");
		}
		
		// Only the first onCreate on an instance wires the decoder; onDestroy sets the field back
		// to null.
		if (decoder == null) {
			decoder = MplayerDecoder.getInstance();
			
			decoder.setErrorSuccessor(this);
			decoder.setProgressSuccessor(this);
			decoder.setCurrentSuccessor(this);
			decoder.setCompletionSuccessor(this);
			decoder.setStatusSuccessor(this);
			
		}
		
		// The handler is created here, and onStatusChange uses it without a null check, so status
		// events must not arrive before this line.
		this.handler = new ServiceHandler(this);
		this.callStateListener = new CallStateListener();
		this.callStateListener.setService(this);
		TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// LISTEN_CALL_STATE routes call changes to CallStateListener.onCallStateChanged. onDestroy
		// undoes it with LISTEN_NONE.
		manager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

	}
	
	/**
	 * Does nothing once onDestroy has cleared the decoder, so a late call-state callback cannot
	 * restart playback.
	 */
	public final void startPlayback() {
		if (decoder!=null) {
			decoder.start(0);
		}
	}

	public final void pausePlayback() {
		if (decoder!=null) {
			decoder.pause();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, without
		// redelivering the intent.
		return START_STICKY;
	}

	public void onDestroy() {
		super.onDestroy();
		
		if (DebugConfig.DEBUG) {
			Log.d(LOG_TAG,"onDestroy()");
		}
		
		if (decoder != null) {	
			decoder.release();
		}
		
		completionSuccessor = null;
		currentSuccessor = null;
		progressSuccessor = null;
		errorSuccessor = null;
		statusSuccessor = null;
		//注销电话监听
		if (callStateListener != null) { 
			TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			manager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			// Detaching the service also means a callback already in flight cannot reach this
			// destroyed instance.
			callStateListener.setService(null);
			callStateListener = null;
		}
		decoder = null;
	}

	@Override
	public boolean onErrorEvent(Playable.PlayError e, String reason) {
		if (errorSuccessor!=null) {
			return errorSuccessor.onErrorEvent(e, reason);
		}
		return false;
	}

	@Override
	public void setErrorSuccessor(Playable.ErrorChain nextChain) {
		this.errorSuccessor = nextChain;
	}

	private Playable.ErrorChain errorSuccessor;

	@Override
	public void setProgressSuccessor(Playable.ProgressChain nextChain) {
		this.progressSuccessor = nextChain;
	}

	private Playable.ProgressChain progressSuccessor;

	@Override
	public boolean onProgress(int duration) {
		if (progressSuccessor!=null) {
			return this.progressSuccessor.onProgress(duration);
		}
		return false;
	}

	private Playable.CurrentChain currentSuccessor;

	@Override
	public void setCurrentSuccessor(Playable.CurrentChain nextChain) {
		this.currentSuccessor = nextChain;
	}

	@Override
	public boolean onCurrent(int current) {
		if (currentSuccessor!=null) {
			return currentSuccessor.onCurrent(current);
		}
		return false;
	}

	private Playable.CompletionChain completionSuccessor;

	@Override
	public void setCompletionSuccessor(Playable.CompletionChain nextChain) {
		this.completionSuccessor = nextChain;
	}

	@Override
	public boolean onComplete(int duration) {
		if (completionSuccessor!=null) {
			return this.completionSuccessor.onComplete(duration);
		}
		return false;
	}

	private Playable.StatusChain statusSuccessor;

	@Override
	public void setStatusSuccessor(Playable.StatusChain nextChain) {
		this.statusSuccessor = nextChain;
	}

	/**
	 * Maps PAUSED, PLAYING and STOPPED to the handler's message codes; every other status is only
	 * forwarded. Example: PLAYING posts MPLAYER_START and then returns the status successor's
	 * answer, or false.
	 */
	@Override
	public boolean onStatusChange(Playable.Status status) {
		Message msg  = this.handler.obtainMessage();
		switch (status) {
		case PAUSED:
			msg.what = ServiceHandler.MPLAYER_PAUSED;
			this.handler.sendEmptyMessage(msg.what);
			break;
		case PLAYING:
			msg.what = ServiceHandler.MPLAYER_START;
			this.handler.sendEmptyMessage(msg.what);
			break;
		case STOPPED:
			msg.what = ServiceHandler.MPLAYER_STOPPED;
			this.handler.sendEmptyMessage(msg.what);
			break;
		default:
			break;
		}
		
			
		if (statusSuccessor!=null) {
			return statusSuccessor.onStatusChange(status);
		}
		return false;
	}

}
