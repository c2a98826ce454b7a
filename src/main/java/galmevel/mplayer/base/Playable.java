/*
 * Contract for a media player: control and query methods plus seven chain-of-responsibility
 * interfaces for playback events. Each chain pairs a setter that names the next handler with a
 * callback that returns a boolean. The implementations in this package forward the event to their
 * successor and return its result, or false when no successor is set. AbstractDecoder implements
 * every chain, and the players and the service register themselves as its successors.
 */
package galmevel.mplayer.base;

import java.nio.ByteBuffer;

public interface Playable {
	
	public abstract boolean isPlaying();
	public abstract void setDataSource(String path);
	public abstract void start(int record);
	public abstract void pause();
	public abstract void stop();
	public abstract void release();
	public abstract void seekTo(int time);
	public abstract void seek(int progress);
	public abstract int getDuration();
	public abstract int getCurrentPosition();
	public abstract Status getStatus();
	
	public static enum PlayError {
		INITIAL_FAILED,
		NO_URL,
		FECTHING_URL_FAILED,
		NO_VIDEO,
		NO_AUDIO,
		MEDIA_EMPTY,
		URL_ERROR,
		BAD_NETWORK,
		VIDEO_LENGTH_TOO_SHORT;
    }
  
	/**
	 * VideoPlayer.getStatus reports END when it has no decoder. AudioService acts only on PAUSED,
	 * PLAYING and STOPPED.
	 */
	public static enum Status {
		IDLE,
		INITIALING,
		INITIALIZED,
		PREPARING,
		SEEKING,
		PLAYING,
		PAUSED,
		STOPPED,
		END;
    }
	
	/**
	 * the chain is to set the next current event handler.
	 * the current handler is set after this handler
	 */
	public interface CurrentChain{
		public abstract void setCurrentSuccessor(CurrentChain nextChain);
		/**
		 * this is current progress change callback.
		 */
		public abstract boolean onCurrent(int current);
	}
	
	public interface ProgressChain{
		public abstract void setProgressSuccessor(ProgressChain nextChain);
		public abstract boolean onProgress(int percent);
	}
	
	public interface ErrorChain{
		public abstract void setErrorSuccessor(ErrorChain nextChain);
		public abstract boolean onErrorEvent(PlayError error,String message);
	}
	
	public interface CompletionChain{
		public abstract void setCompletionSuccessor(CompletionChain nextChain);
		public abstract boolean onComplete(int completePercent);
	}
	
	public interface StatusChain{
		public abstract void setStatusSuccessor(StatusChain nextChain);
		public abstract boolean onStatusChange(Status status);
	}
	
	public interface VideoRectChain{
		public abstract void setVideoRectChangeSuccessor(VideoRectChain nextChain);
		public abstract boolean onVideoRectChange(int width,int height);
	}
	
	public interface VideoRefreshChain{
		public abstract void setVideoRefreshSuccessor(VideoRefreshChain nextChain);
		public abstract boolean onRefreshVideo(ByteBuffer jpeg);
	}
}
