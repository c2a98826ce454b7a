/*
 * Process-wide player facade that tracks status, position, duration and progress and passes events
 * on to listener chains set through the set...Successor methods. Requests flow down into MPlayer
 * (play, pause, seek, stop), while MPlayer's native callbacks come back through changeStatus,
 * notifyError, setDuration and updateCurrent, which update the volatile fields and notify the
 * chains. init must run before playback; setDataSource and start call it whenever status is IDLE,
 * and start only arms startPending until the native side reports INITIALIZED. lock serializes
 * init, pause, stop and the IDLE reset in destroy. Seeking raises a flag that holds back progress
 * updates for one second, until a WeakHandler message clears it.
 */
package galmevel.mplayer;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import galmevel.mplayer.debug.DebugConfig;
import galmevel.mplayer.base.AbstractDecoder;
import galmevel.mplayer.base.Playable.CompletionChain;
import galmevel.mplayer.base.Playable.CurrentChain;
import galmevel.mplayer.base.Playable.ErrorChain;
import galmevel.mplayer.base.Playable.PlayError;
import galmevel.mplayer.base.Playable.ProgressChain;
import galmevel.mplayer.base.Playable.Status;
import galmevel.mplayer.base.Playable.StatusChain;
import galmevel.mplayer.base.Playable.VideoRectChain;
import galmevel.mplayer.base.Playable.VideoRefreshChain;

import java.nio.ByteBuffer;

/**
 * 视频播放器
 */
  public class MplayerDecoder extends AbstractDecoder {
    /**播放状态*/
    private volatile Status status=Status.IDLE;

   /** MPlayer，统一的MPlayer调用接口*/
   MPlayer player;

    /**视频URL*/
    private volatile String url;

    /**视频总时长*/
    private volatile int duration=0;

    /**当前播放位置*/
    private volatile int currentPosition =0;

    /**消息handler*/
   WeakHandler handler;

    /**主线程*/
    private Thread mainThread;

    private Object lock=new Object();

    /**视频播放进度 0-100*/
    private volatile int progress=0;

   /**是否 寻找ing*/
   volatile boolean seeking =false;

    /**执行状态通道*/
   private StatusChain statusChain;

    /**执行视频窗口大小改变通道*/
   private VideoRectChain videoRectChain;

    /**执行刷新视频图像位图通道*/
   private VideoRefreshChain videoRefreshChain;

    /**执行完成通道*/
   private CompletionChain completionChain;

    /**执行当前播放进度通道*/
   private CurrentChain currentChain;

    /**执行播放进度通道*/
   private ProgressChain progressChain;

    /**执行错误通道*/
   private ErrorChain errorChain;

   @Override
   public void setErrorSuccessor(ErrorChain successor) {
    errorChain=successor;
   }

   @Override
   public void setProgressSuccessor(ProgressChain successor) {
    progressChain=successor;
   }

   @Override
   public void setCurrentSuccessor(CurrentChain successor) {
    currentChain=successor;
   }

   @Override
   public void setCompletionSuccessor(CompletionChain successor) {
    completionChain=successor;
   }

   @Override
   public void setVideoRefreshSuccessor(VideoRefreshChain successor) {
    videoRefreshChain=successor;
   }

   @Override
   public void setVideoRectChangeSuccessor(VideoRectChain successor) {
    videoRectChain=successor;
   }

   @Override
   public void setStatusSuccessor(StatusChain successor) {
    statusChain=successor;
   }

   /**
    * Calling any of these event methods on the decoder throws; it only forwards events to the
    * successors set above.
    */
   @Override
   public boolean onProgress(int precent) {
    throw new UnsupportedOperationException();
   }

   @Override
   public boolean onErrorEvent(PlayError error, String errMessage) {
    throw new UnsupportedOperationException();
   }

   @Override
   public boolean onCurrent(int current) {
    throw new UnsupportedOperationException();
   }

   @Override
   public boolean onComplete(int to) {
    throw new UnsupportedOperationException();
   }

   @Override
   public boolean onStatusChange(Status status) {
    throw new UnsupportedOperationException();
   }


   /**初始化全局共享的MPLayer变量(native)*/
    public void init(){
        if(DebugConfig.DECODER_DEBUG) Log.v("MplayerDecoder", "init()");
          // Status becomes INITIALING before native init, so a start arriving meanwhile only sets
          // startPending.
          status = Status.INITIALING;
     if (handler == null) {
       handler = new WeakHandler(this);
     }
        if (player==null) player=new MPlayer(this);

        if(mainThread==null) mainThread= Looper.getMainLooper().getThread();
        duration=0;
        progress=0;
        currentPosition =0;
        // initStatus starts at 1, so an already initialized player counts as success; only
        // nativeInit's return value can mark a failure.
        int initStatus = 1;
     //播放器没有初始化
     if (!player.isInitialed()) {
         if(DebugConfig.DECODER_DEBUG) Log.v("MplayerDecoder", "init() player is't initialized");
         initStatus = player.nativeInit();  //初始化播放控制器
     }
     //初始化失败,通知错误状态
    if (initStatus != 1) {
            // On failure the error goes straight to errorChain rather than through notifyError, so
            // stop is not called, and status falls back to IDLE so the next setDataSource or start
            // runs init again.
            if(errorChain !=null) errorChain.onErrorEvent(PlayError.INITIAL_FAILED, "MPlayer initial failed");
            changeStatus(Status.IDLE);
    }
    }

   /**
    * 通知错误信息
    * @param error 错误类型
    */
    final void notifyError(PlayError error) {
        // Only the error types listed below get a message; any other type reaches errorChain with
        // s unchanged.
        String s="";
        // Fetch failure, init failure and empty media also stop playback before the error is
        // reported.
        switch (error) {
            case FECTHING_URL_FAILED:    
             stop();
             s="can not get the media data, please check the network";
             break;
             
            case INITIAL_FAILED:
                stop();
                s="Mplayer initial failed, have your set url yet?";
                break;
            case MEDIA_EMPTY:           
             stop();
             s="there is nothing in the media stream";
             break;
            case NO_AUDIO:
                s="the media dosen't contains a audio";
                break;
            case NO_VIDEO:
             s="the media is sound only";  /* 媒体只有声音*/
              break;
            case NO_URL:
                s="you must set a url first";
                break;
    }

        if(errorChain !=null) {
            errorChain.onErrorEvent(error,s);
        }
    }

   /**
    * 改变播放状态
    * @param status 新状态
    */
   final void changeStatus(Status status){
        // A repeated status is dropped, and STOPPED is ignored while INITIALIZED, so listeners
        // hear each change once and an initialized player stays startable.
        if((this.status==status)
          ||(this.status==Status.INITIALIZED&&status==Status.STOPPED))
            return;
        if(DebugConfig.DECODER_DEBUG) Log.d("MplayerDecoder", "new status:"+status);
        this.status=status;
        if(statusChain!=null){
            statusChain.onStatusChange(this.status);
        }
    }
    @Override
    public Status getStatus() {
        return status;
    }

   @Override
   public void setDataSource(String url) {
    this.url=url;
    // The url is stored before taking the lock so init and a later start both see it; init runs
    // only from IDLE.
    synchronized (lock) {
     if (status == Status.IDLE) {
      init();
     }
    }
   }

    public void start(){
        // Resumes at the last stored progress percentage.
        start(progress);
    }

   /**
    * Set when start is requested before the player reaches INITIALIZED; MPlayer replays start once
    * INITIALIZED arrives, and release clears the flag.
    */
   volatile boolean startPending;
    @Override
    public void start(int position) {
     // Out-of-range positions fall back to 0, so start(150) plays from the beginning.
     if(position<0||position>99) position=0;
     if(DebugConfig.DECODER_DEBUG) Log.d("MplayerDecoder", "start()  state:"+status+"  position:"+position);
     synchronized (lock) {
      if (status == Status.IDLE) {
       init();
      }
     }
     ifStartPlay(position);
  }

   /**
    * 多种可能发生在开始播放的情况
    * @param position:播放进度
    */
   private void ifStartPlay(int position){
    if(player==null){
     throw new IllegalStateException("the Player is null");
    }
    if(TextUtils.isEmpty(url)){
     notifyError(PlayError.NO_URL);  //没有视频播放源
     return;
    }
                // The order of the branches matters: a paused player asked for a different
                // position seeks to it, while the same position resumes.
                if(this.progress !=position&& status ==Status.PAUSED){  /*暂停中且进度改变，直接跳转*/
                    player.seekToPosition(position);
                   } else if(status ==Status.IDLE||status ==Status.INITIALING
                   ||status ==Status.STOPPED||status ==Status.PREPARING){
                      // Not ready yet: the request is remembered and replayed by MPlayer's status
                      // callback once INITIALIZED arrives.
                      startPending=true;
                    }else if(status ==Status.INITIALIZED){
                      // Only from INITIALIZED is the url actually played, with position as the
                      // starting progress.
                      player.playUrl(url,position);
                      startPending=false;
                    }else if(status ==Status.PAUSED){
                      player.resume();
                    }
     // progress is stored whichever branch ran, including PLAYING, where nothing else happens.
     this.progress =position;
   }

    @Override
    public void pause() {
     synchronized (lock){
      // Pause acts only from PLAYING because the native command toggles; sending it while PAUSED
      // would resume playback.
      if(status ==Status.PLAYING)
       player.pause();
     }
    }

    @Override
    public void stop() {
     if(status == Status.STOPPED||status ==Status.INITIALIZED)
     {
      return;
     }
     synchronized (lock){
      // While deferStop is set, the stop is handed to DelayedStop, which checks the flag again
      // every 300 ms; with no handler yet, no stop is scheduled.
      if(deferStop){
       if(handler!=null){
        handler.postDelayed(new DelayedStop(this), 300);
       }
      }else{
       if(player!=null){
        player.stop();
        changeStatus(Status.STOPPED);
       }
      }
     }
    }

    @Override
    public void release() {
        // The native player is stopped when status is PLAYING or PAUSED; it then reports STOPPED and
        // INITIALIZED. Clearing the chains ends all listener callbacks.
        if (player!=null&&(isPlaying()||status==Status.PAUSED)) {
           player.stop();
        }
     // Clearing startPending keeps a later INITIALIZED callback from restarting playback.
     startPending=false;
        //set the chain node to null
        completionChain =null;
        currentChain =null;
        errorChain =null;
        progressChain =null;
        videoRefreshChain =null;
        videoRectChain =null;
        statusChain =null;
        url=null;
        progress=0;
        currentPosition =0;
        duration=0;
    }

    public void destroy(){
        release();
     if (player!=null) {
       player.destroy();
     }
     // The player is null from here on, and status goes back to IDLE so that the next
     // setDataSource or start runs init again.
     player=null;
        handler=null;
        mainThread=null;
        synchronized (lock) {
         status=Status.IDLE;
        }
    }
    
    @Override
    public int getDuration() {
        return duration;
    }

   /**
    * Set and cleared by native status codes 9 and 10, and also cleared on 11; read by stop and
    * DelayedStop.
    */
   volatile boolean deferStop =false;

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getProgress(){
     return progress;
    }

    @Override
    public void seekTo(int target) {
        // target is a 0–99 percentage; out-of-range values are ignored, and nothing happens unless
        // status is PLAYING.
        if(target>99||target<0){
            return;
        }
     if(isPlaying()){
      // Progress is published before beginSeek, because once seeking is set updateProgress
      // discards updates.
      updateProgress(target,false);
      beginSeek();
      player.seekToPosition(target);
     }
    }

   /**
    * seeking holds back progress updates until message 10, sent after 1000 ms, clears it in
    * WeakHandler; status then returns from SEEKING to PLAYING on the next position report.
    */
   private void beginSeek(){
    seeking=true;
    handler.sendEmptyMessageDelayed(10,1000);
    changeStatus(Status.SEEKING);
   }

    @Override
    public void seek(int seconds) {
     if(!isPlaying()){
      return;
     }
        // Forward example: position 100, seconds 30 and duration 200 give target 130, progress 65
        // and a relative native seek of 30 s; reaching or passing the end becomes seekTo(99).
        if (seconds>0) {
            float target=seconds+ currentPosition;
            if(target<duration){
                int tmpPos= (int) (target/duration *100);
                updateProgress(tmpPos,false);
             beginSeek();
                player.seek(seconds);
            }else{
             seekTo(99);
            }
        } else {
            // Backward example: position 100, seconds -30 and duration 200 give target 70 and
            // progress 35; a target at or before 0 becomes seekTo(0).
            float target=seconds+ currentPosition;
            if(DebugConfig.DECODER_DEBUG) Log.d("MplayerDecoder", "seek()  seek to:" + target);
            if(target>0){
                int tmpPos= (int) Math.abs(target/duration *100);
                updateProgress(tmpPos,false);
             beginSeek();
                player.seek(seconds);
            }else{
               seekTo(0);
            }
        }
   }

    @Override
    public boolean isPlaying() {
        return status ==Status.PLAYING;
    }

    public int getVideoWidth(){
     // Returns -1 once destroy has cleared the player or before init has created it.
     return player ==null?-1: player.getVideoWidth();
    }

    public int getVideoHeight(){
     return player ==null?-1: player.getVideoHeight();
    }
    /**
     * we can do something with the native image data in the memory,
     * like drawing and cutting.
     * please keep a quick-return here, the thread get blocked with
     * the implement of the method */
   @Override
   public boolean onRefreshVideo(ByteBuffer buffer){
        // Returns false when no chain is set, otherwise whatever the chain returns.
        if(videoRefreshChain!=null)
            return videoRefreshChain.onRefreshVideo(buffer);
        return false;
    }

   @Override
   public boolean onVideoRectChange(int videoWidth, int videoHeight) {
        if(videoRectChain!=null)
            return videoRectChain.onVideoRectChange(videoWidth, videoHeight);
        return false;
    }

   final void setDuration(int duration){
        this.duration=duration;
    }

   final void updateCurrent(int currentPosition){
        // currentChain hears the new position before the field changes. The progress field is then
        // recomputed, e.g. 50 of 200 gives 25, even during a seek; only the chain notification and
        // the SEEKING to PLAYING switch in updateProgress are held back.
        if(currentChain !=null) {
            currentChain.onCurrent(currentPosition);
        }
     this.currentPosition =currentPosition;
        if(this.duration!=0){
            progress =(int) ((double) this.currentPosition /this.duration*100.0);
            updateProgress(progress,true);
        }
     //playing finished
        if(duration!=0&&this.currentPosition == duration){
            changeStatus(Status.STOPPED);
            if(completionChain !=null){
                completionChain.onComplete(100);
            }
        }
    }

    private void updateProgress(int progress,boolean currentTrigger){
        // During the seek window, both the progress-chain notification and the SEEKING to PLAYING
        // switch are skipped.
        if(seeking){
            return;
        }
        // Only position reports from the native side (currentTrigger true) end SEEKING; the seek
        // methods' own estimates leave the status alone.
        if(currentTrigger){
            if(status==Status.SEEKING){
                changeStatus(Status.PLAYING);
            }
        }
     this.progress =progress;
        if(progressChain !=null){
            progressChain.onProgress(this.progress);
        }
    }

   private static MplayerDecoder instance;

  /**
   * The private constructor keeps getInstance as the only way to obtain a decoder.
   */
  private MplayerDecoder(){

  }

  /**
   * Creates the decoder lazily, checking again under the class lock so that threads racing here
   * end up with one instance.
   */
  public static MplayerDecoder getInstance(){
   if(instance==null){
    synchronized(MplayerDecoder.class) {
     if(instance==null){
      instance = new MplayerDecoder();
     }
    }
   }
   return instance;
  }
}
