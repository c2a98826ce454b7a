/*
 * Holds the channel being played and passes playback events along five chains of responsibility.
 * setDataSource(String, Type) checks the path, wraps it in a new NewChannel whose type follows the
 * media kind, and hands it to setChannel. setChannel then derives isLocalPath from the channel
 * type and may reset showProgress. Each onX callback sends its event to the successor set by the
 * matching setXSuccessor and returns that successor's answer, or false when none is set. Progress
 * and current events are swallowed with true while showProgress is false. Subclasses do the actual
 * playback through the abstract control methods, and release() clears all the shared state.
 */
package galmevel.mplayer.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import galmevel.base.NewChannel;

public abstract class AbstractPlayer implements Playable.CompletionChain,
		Playable.CurrentChain, Playable.ErrorChain, Playable.ProgressChain,
		Playable.StatusChain {

    /**
     * Volatile, so a channel swapped in by setChannel is visible to other threads that read it
     * through getChannel or getPath.
     */
    protected volatile NewChannel mChannel;
    protected Context mContext;
    /**
     * When false, onProgress and onCurrent return true without forwarding. setChannel sets it back
     * to true for every channel type except 30 and 32.
     */
    protected boolean showProgress = true;
    protected boolean isLocalPath;
    
	protected Playable.CompletionChain mCompletionSuccessor;
	protected Playable.CurrentChain mCurrentSuccessor;
	protected Playable.ProgressChain mProgressSuccessor;
	protected Playable.ErrorChain mErrorSuccessor;
	protected Playable.StatusChain mStatusSuccessor;
	private static String TAG =  "AbstractPlayer";
	private static boolean debugEnabled = false;

	/**
	 * Stores the application context rather than the activity, so the player holds no reference to
	 * the activity itself.
	 */
	public AbstractPlayer(Activity paramActivity){
		this.mContext = paramActivity.getApplicationContext();
	}
	
	public AbstractPlayer(Context paramContext){
		this.mContext =  paramContext;
	}
    
    protected abstract Type getPlayerType();
    
    public abstract void setDataSource(String paramString);

    /**
     * Example: VIDEO gives a channel of type 81 and AUDIO one of type 82, so setChannel sets
     * isLocalPath to true either way. An empty or null path throws before any state changes.
     */
    protected void setDataSource(String paramString, Type paramType) {
        if (TextUtils.isEmpty(paramString))
          throw new IllegalArgumentException("can not set a null path");
        
        mChannel = new NewChannel(0);
        mChannel.setRealPlayUrl(paramString);
        
        switch (paramType) {
        case AUDIO:
          mChannel.setType(82);
          break;
        case VIDEO:
          mChannel.setType(81);
          break;
        default:
          break;
        }
        setChannel(mChannel);
    }

	/**
	 * A null channel keeps the previous mChannel and only stops playback if it is running. The
	 * type checks below are skipped in that case.
	 */
	public void setChannel(NewChannel channel){
		if (channel!=null) {
			this.mChannel = channel;
		}else{
			if (isPlaying()) {
				stop();
			}
			return;
		}
		
		// types 81 and 82 are local media
		switch (mChannel.getType()) {
        case 81:
        case 82:
          isLocalPath = true;
          break;
        default:
        	isLocalPath = false;
          break;
        }
        
        // types 30 and 32 keep the current progress setting
        switch (mChannel.getType()) {
        case 30:
        case 32:
          break;
        default:
        	showProgress = true;
          break;
        }
	}
	
	public NewChannel getChannel(){
		return mChannel;
	}
  
	  /**
	   * Returns null rather than an empty string when there is no channel or its URL is empty.
	   */
	  public String getPath() {
	    return (mChannel != null) && (!TextUtils.isEmpty(mChannel.getRealPlayUrl())) ? mChannel.getRealPlayUrl() : null;
	  }
  
	  public abstract int getCurrentPosition();
	  
	  public abstract int getDuration();
	  
	  public abstract Playable.Status getStatus();
	  
	  public abstract boolean isPlaying();
	  
	  public abstract void pause();
  
	  public abstract void seekTo(int paramInt);
	  
	  public abstract void start(int paramInt);
	  
	  public abstract void stop();
  
  /**
   * Does not stop playback itself. VideoPlayer stops and releases its decoder before calling this.
   */
  public void release() {
    this.mContext = null;
	this.mChannel = null;
    this.showProgress = true;
    this.isLocalPath = false;
    
	this.mCompletionSuccessor = null;
	this.mCurrentSuccessor = null;
	this.mProgressSuccessor = null;
	this.mErrorSuccessor = null;
	this.mStatusSuccessor = null;
  }

  public void setErrorSuccessor(Playable.ErrorChain paramErrorChain) {
	this.mErrorSuccessor = paramErrorChain;
  }

  public boolean onErrorEvent(Playable.PlayError paramPlayError, String paramString) {
	return (this.mErrorSuccessor != null) ? this.mErrorSuccessor.onErrorEvent(paramPlayError, paramString) : false;
  }

  public void setProgressSuccessor(Playable.ProgressChain paramProgressChain) {
	this.mProgressSuccessor = paramProgressChain;
  }

  /**
   * Returns true without forwarding while showProgress is false, so the event counts as handled
   * even though no successor sees it.
   */
  public boolean onProgress(int paramInt) {
    if (!showProgress)
    	return true;
    
    return (this.mProgressSuccessor != null) ? this.mProgressSuccessor.onProgress(paramInt) : false;
  }

  public void setCurrentSuccessor(Playable.CurrentChain paramCurrentChain) {
	this.mCurrentSuccessor = paramCurrentChain;
  }

  public boolean onCurrent(int paramInt) {
    if (!showProgress)
      return true;
    
    return (this.mCurrentSuccessor != null) ? this.mCurrentSuccessor.onCurrent(paramInt) : false;
  }

  public void setCompletionSuccessor(Playable.CompletionChain paramCompletionChain) {
	this.mCompletionSuccessor = paramCompletionChain;
  }

  public boolean onComplete(int paramInt) {
    return (this.mCompletionSuccessor != null) ? this.mCompletionSuccessor.onComplete(paramInt) : false;
  }

  public void setStatusSuccessor(Playable.StatusChain paramStatusChain) {
	this.mStatusSuccessor = paramStatusChain;
  }

  public boolean onStatusChange(Playable.Status paramStatus) {
    switch (paramStatus) {
    default:
      break;
    }

    return (this.mStatusSuccessor != null) ? this.mStatusSuccessor.onStatusChange(paramStatus) : false;
  }

  public static enum Type {
    AUDIO, VIDEO;
  }
}
