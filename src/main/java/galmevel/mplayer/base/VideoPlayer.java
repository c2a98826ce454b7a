/*
 * Plays video through an AbstractDecoder. The constructor registers this player as the decoder's
 * successor on all seven event chains and prepares a screen wake lock. start hands the channel's
 * play URL to the decoder, starts it and takes the lock, while stop and release give the lock
 * back. Control calls do nothing when the decoder or channel is missing, and pause and seek act
 * only for certain channel types. Decoder events pass through AbstractPlayer's handlers, and the
 * two video chains are forwarded here to their own successors.
 */
package galmevel.mplayer.base;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import galmevel.mplayer.MplayerDecoder;

import java.nio.ByteBuffer;

public class VideoPlayer extends AbstractPlayer
  implements Playable.VideoRectChain, Playable.VideoRefreshChain
{
  protected AbstractDecoder mDecoder =  MplayerDecoder.getInstance();
  private PowerManager.WakeLock wakeLock;

  public VideoPlayer(Context paramContext)
  {
    super(paramContext);
    this.mDecoder.setVideoRectChangeSuccessor(this);
    this.mDecoder.setVideoRefreshSuccessor(this);
    this.mDecoder.setProgressSuccessor(this);
    this.mDecoder.setErrorSuccessor(this);
    this.mDecoder.setCurrentSuccessor(this);
    this.mDecoder.setCompletionSuccessor(this);
    this.mDecoder.setStatusSuccessor(this);

    // Keeps the screen bright while held, and ON_AFTER_RELEASE keeps it on a little longer after
    // release. The lock is not reference counted, so one release undoes any number of acquire
    // calls from repeated starts.
    this.wakeLock = ((PowerManager)this.mContext.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "VideoPlayer");
    this.wakeLock.setReferenceCounted(false);
  }

  /**
   * Only the field changes. The successor registrations made in the constructor stay on the
   * previous decoder.
   */
  public void setDecoder(AbstractDecoder decoder) {
    if (decoder == null) {
      throw new IllegalArgumentException("decoder is null");
    }
    this.mDecoder = decoder;
  }

  /**
   * Creates a type-81 channel through AbstractPlayer, which also sets isLocalPath and
   * showProgress, then gives that channel's URL to the decoder.
   */
  public void setDataSource(String paramString)
  {
    super.setDataSource(paramString, AbstractPlayer.Type.VIDEO);
    this.mDecoder.setDataSource(this.mChannel.getRealPlayUrl());
  }

  public boolean isPlaying()
  {
    return this.mDecoder == null ? false : this.mDecoder.isPlaying();
  }

  public void start() {
    start(0);
  }

  public void start(int paramInt)
  {
    // Returns silently unless the decoder, the channel, getUrl and getRealPlayUrl are all present.
    // The URL is passed again because setChannel alone never touches the decoder.
    if ((this.mDecoder == null) || (this.mChannel == null) || (TextUtils.isEmpty(this.mChannel.getUrl())) || (TextUtils.isEmpty(this.mChannel.getRealPlayUrl())))
    {
      return;
    }
    this.mDecoder.setDataSource(this.mChannel.getRealPlayUrl());

    this.mDecoder.start(paramInt);

    this.wakeLock.acquire();
  }

  public void pause()
  {
    if ((this.mDecoder == null) || (this.mChannel == null)) {
      return;
    }
    // Only channel types 30, 32, 70, 80, 81 and 82 reach the decoder; for any other type pause
    // does nothing.
    switch (this.mChannel.getType())
    {
      case 30 :
      case 32 :
      case 70 :
      case 80 :
      case 81 :
      case 82 :
        this.mDecoder.pause();
    }
  }

  public void stop()
  {
    if (this.mDecoder != null) {
      this.mDecoder.stop();
    }
    
    // The isHeld check and the catch keep stop harmless when the lock is already released.
    if ((this.wakeLock != null) && (this.wakeLock.isHeld()))
      try
      {
        this.wakeLock.release();
      }
      catch (RuntimeException localRuntimeException)
      {
        Log.w("VideoPlayer", "wake lock has already unlocked  " + localRuntimeException.toString());
      }
  }

  public int getDuration()
  {
    // Returns -1 when progress is hidden or there is no decoder; getCurrentPosition returns 0 in
    // the same cases.
    return (!this.showProgress) || (this.mDecoder == null) ? -1 : this.mDecoder.getDuration();
  }

  public int getCurrentPosition()
  {
    return (!this.showProgress) || (this.mDecoder == null) ? 0 : this.mDecoder.getCurrentPosition();
  }

  public void seekTo(int paramInt)
  {
    if ((!this.showProgress) || (this.mDecoder == null))
      return;
    this.mDecoder.seekTo(paramInt);
  }

  /**
   * Unlike seekTo, this ignores showProgress and forwards only for channel types 80, 81 and 82.
   */
  public void seek(int paramInt)
  {
    if (this.mDecoder == null)
      return;
    switch (this.mChannel.getType())
    {
    case 80 :
    case 81:
    case 82 :
      this.mDecoder.seek(paramInt);
    }
  }

  public Playable.Status getStatus()
  {
    return this.mDecoder == null ? Playable.Status.END : this.mDecoder.getStatus();
  }

  /**
   * Order matters. It stops first so the decoder halts and the lock is dropped, then releases the
   * decoder, then nulls the lock and decoder before AbstractPlayer clears the channel and
   * successors. Afterwards, methods that check mDecoder return early.
   */
  public void release()
  {
    stop();
    if (this.mDecoder != null) {
      this.mDecoder.release();
    }
    if (this.wakeLock != null)
      try {
        this.wakeLock.release();
      }
      catch (RuntimeException localRuntimeException) {
        Log.w("VideoPlayer", "wake lock has already unlocked  " + localRuntimeException.toString());
      }
      finally
      {
        this.wakeLock = null;
      }
    this.mDecoder = null;

    super.release();
  }

  protected AbstractPlayer.Type getPlayerType()
  {
    return AbstractPlayer.Type.VIDEO;
  }


  public void setVideoRectChangeSuccessor(Playable.VideoRectChain paramVideoRectChange)
  {
    this.videoRectSuccessor = paramVideoRectChange;
  }

  /**
   * Passes width and height to the next video-rect handler, or returns false when none is set.
   */
  public boolean onVideoRectChange(int paramInt1, int paramInt2)
  {
    return this.videoRectSuccessor != null ? this.videoRectSuccessor.onVideoRectChange(paramInt1, paramInt2) : false;
  }
  private Playable.VideoRectChain videoRectSuccessor;
  public void setVideoRefreshSuccessor(Playable.VideoRefreshChain paramVideoRefresh)
  {
    this.videoRefreshSuccessor = paramVideoRefresh;
  }

  public boolean onRefreshVideo(ByteBuffer paramByteBuffer)
  {
    return this.videoRefreshSuccessor != null ? this.videoRefreshSuccessor.onRefreshVideo(paramByteBuffer) : false;
  }
  private Playable.VideoRefreshChain videoRefreshSuccessor;
}
