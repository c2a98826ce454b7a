/*
 * Java side of the native player: it loads the library, forwards play, pause, seek and stop
 * requests to JNI methods, and turns native callbacks into status, progress and error calls on the
 * owning MplayerDecoder. nativeInit must run before playback; it probes /proc/cpuinfo for NEON and
 * passes the result to the native init, and mNativeInited keeps later calls from running init
 * again. isStarted records whether playback has reached the playing state, and status codes 21 and
 * 22 only change the decoder status while it is set. A PlasmaView built from the same decoder
 * holds the video size and frame buffer.
 */
package galmevel.mplayer;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import galmevel.mplayer.debug.DebugConfig;
import galmevel.mplayer.base.Playable.PlayError;
import galmevel.mplayer.base.Playable.Status;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class MPlayer
{
 private static final String TAG = "MPlayer";

 static {
  // System.loadLibrary runs when the class is first initialized, so the native methods are bound
  // before any instance, or the PlasmaView it creates, calls them.
  System.loadLibrary("mplayer");
 }

 /**
  * 媒体控制
  * */
 MplayerDecoder mPlayController;

 /**
  * 视频控制
   * */
 private PlasmaView mVideoParts;

 /**
  * 本地音频控制
   * */
 private AudioThread mAudioParts;

 // CPU支持的类型 0:普通类型 1:neon支持类型
 public static int mCpuType = 0;

 //是否已经初始化
 private boolean mNativeInited = false;

 /**
  * The Handler binds to the looper of the thread that constructs MPlayer; PutPlayStatus posts the
  * pending start to it rather than calling start inside the callback.
  */
 private Handler mHandler = new Handler();

 private boolean isStarted;

 /** JNI功能函数 */
 private native int init(int cputype);
 private native void quit();
 private native void play(String url, int state);
 private native void play(String url, String userAgent, int state);
 private native void play(String url, String userAgent, int state,
                          String originUrl);
 private native void startDownload(String url);
 private native int ispaused();
 private static native void nativeCommand(int cmd, int ext, int ext2);
 private native void nativeExit();
 private Activity mActivity;
 /** The Initialize native resource. */
 public int nativeInit()
 {
  // -1 is what a repeat call returns, so callers comparing the result with 1 see a second call as
  // a failure.
  int initStatus = -1;
  if (!mNativeInited)
  {
   mCpuType = 0;
   getCPUInfo();
   initStatus = init(mCpuType);
  }
  // The flag is set whatever init returned, so a failed init is not retried by a later call.
  mNativeInited = true;
  return initStatus;
 }

 boolean isInitialed()
 {
  return mNativeInited;
 }

 /**
  * Play url.播放视频
  * 
  * @param url
  *            The url
  * @param state
  *            开始播放的进度
  */
 public void playUrl(String url, int state)
 {
  if(DebugConfig.PLAYER_DEBUG)Log.d(TAG, "playUrl()  url:"+url+"   position:"+state);
  // Delegates with null userAgent and originUrl, so this path also starts the download before
  // playing.
  playUrl(url, null, null, state);
 }
 
 /**
  * 播放视频(在线视频)
  * @param url 视频URL
  * @param state 开始播放时间
  */
 public void playUrl(String url, String userAgent, int state)
 {
  // Unlike the four-argument form, this one does not call startDownload.
  play(url, userAgent, state);
 }

 /**
  * 播放视频（在线视频）
  * @param url  视频URL
  * @param state  开始播放时间
  */
 public void playUrl(String url, String userAgent, String originUrl, int state)
 {
  // The download and the playback use the same url; originUrl goes only to play.
  startDownload(url);
  play(url, userAgent, state, originUrl);
 }

 /**
  * 停止播放
  */
 public void stop()
 {
  // Clearing videoBuffer means update1 hands null to the decoder until update stores a new frame.
  nativeExit();
  if(mVideoParts!=null&&mVideoParts.videoBuffer!=null)
   mVideoParts.videoBuffer = null;
  // With isStarted false, status codes 21 and 22 no longer change the decoder status.
  isStarted = false;
 }
 
 /**
  * 彻底销毁
  */
 public void destroy(){
  mPlayController=null;
  mAudioParts=null;
  mVideoParts=null;
  quit();
 }

 // 命令暂停/播放切换
 void pause()
 {
  // pause and resume send the same command (1, 2, 0), which the native side treats as a toggle, so
  // calling either one twice flips playback back.
  nativeCommand(1, 2, 0);
 }

 void resume(){
  nativeCommand(1, 2,0);  
 }

 /**
  * 拖动
   * @param pos 进度(0-99)
   */
 void seekToPosition(int pos)
 {
  // pos is a 0–99 percentage; the third argument -1 marks an absolute seek, while seek passes 1
  // with a relative second count.
  nativeCommand(2, pos, -1);
 }

 /**
  * 拖动快进
  * @param seconds  秒
   */
 void seek(int seconds)
 {
  nativeCommand(2, seconds, 1);
 }

 public MPlayer(MplayerDecoder mc)
 {
  mPlayController = mc;
  // The PlasmaView constructor calls native init(0), which relies on the library loaded in the
  // static block.
  mVideoParts = new PlasmaView(mc);
 }

 /**
  * native回调函数，网络状态；
   */
 public void put_net_status(int fps, int brate,  int vLen, int preVLen,
                            int preALen)
 {}

 /**
  * native回调函数，缓冲信息
  * */
 public void PutPlayCached(int time)
 {

 }

 /**
  * 更新播放进度(jni传过来的数据)
  * @param progress  播放进度
  * @param curtime   当前播放时间
  * @param alltime    视频总时间
  * @param extra    未使用
          * */
 private void update_main(int progress, int curtime, int alltime, int extra)
 {
   if(DebugConfig.PLAYER_DEBUG) Log.v(TAG, "total time:"+alltime + "  current time:"+curtime);
   if(DebugConfig.PLAYER_DEBUG) Log.v(TAG, "progress : "+progress);
  // A report with both values zero is skipped, leaving duration and position unchanged. Otherwise
  // duration is set first so updateCurrent computes progress against the new total; for example,
  // alltime 200 and curtime 50 give progress 25.
  if (alltime != 0 || curtime != 0)
  {
   mPlayController.setDuration(alltime);
   mPlayController.updateCurrent(curtime);
  }
 }

 /**
  * 更新播放状态（jni传过来的数据）
  */
 private void PutPlayStatus(int flag)
 {
  if(DebugConfig.PLAYER_DEBUG) Log.v(TAG, "PutPlayStatus() info number:"+flag);
  switch (flag)
  {
   case 1:           //媒体播放器初始化完成
    mPlayController.changeStatus(Status.INITIALIZED);
    // When start was requested before the native player was ready, startPending is set; reaching
    // INITIALIZED replays start through mHandler.
    if(mPlayController.startPending){
     mHandler.post(new Runnable(){
      @Override
      public void run(){
       mPlayController.start();
      }});
    }
    break;
   case 2:           //正在播放
    mPlayController.changeStatus(Status.PLAYING);
    isStarted=true;
    break;
   case 3:          //媒体播放器已停止
    mPlayController.changeStatus(Status.STOPPED);
    isStarted=false;
    break;
   case 4:          //播放暂停
    mPlayController.changeStatus(Status.PAUSED);
    break;
   case 5:          //媒体播放器初始化失败
    mPlayController.notifyError(PlayError.INITIAL_FAILED);
    break;
   case 6:          //正常播放 状态:准备中
    mPlayController.changeStatus(Status.PREPARING);
    break;
   case 9:          //defer延迟播放器的播放状态变更
    // While set, the decoder's stop defers itself through DelayedStop in 300 ms steps until code
    // 10 or 11 clears the flag.
    mPlayController.deferStop = true;
    break;
   case 10:        //delay结束
    mPlayController.deferStop = false;
    break;
   case 11:       //取媒体信息失败
    mPlayController.deferStop = false;
    mPlayController.notifyError(PlayError. FECTHING_URL_FAILED);
    break;
   case 12:        //只播放媒体音频（视频播放器不关联）
    mPlayController.notifyError(PlayError.NO_VIDEO);
    break;
   case 13:        //只播放媒体视频（有视频窗口的播放）
    mPlayController.notifyError(PlayError.NO_AUDIO);
    break;
   case 14:        //媒体为空
    mPlayController.notifyError(PlayError.MEDIA_EMPTY);
    break;
   case 21:        //正在播放准备
    // Codes 21 and 22 apply only after code 2 has set isStarted, so buffering reports before the
    // first play leave the status alone.
    if(isStarted)
     mPlayController.changeStatus(Status.PREPARING);
    break;
   case 22:        //正在播放中
    if(isStarted)
     mPlayController.changeStatus(Status.PLAYING);
    break;
   case 23:      //播放地址错误
    // Codes 23 and 53 are handled the same way: report URL_ERROR, then stop the decoder.
    mPlayController.notifyError(PlayError.URL_ERROR);
    mPlayController.stop();
    break;
   case 32:      //网络不佳
    mPlayController.notifyError(PlayError.BAD_NETWORK);
    break;
   case 33:      //媒体太短
    mPlayController.notifyError(PlayError.VIDEO_LENGTH_TOO_SHORT);
    break;
   case 53:      //播放地址错误
    mPlayController.notifyError(PlayError.URL_ERROR);
    mPlayController.stop();
    break;

  }
 }
 /**
  * Width and height are -1 until PlasmaView.jnativeConfig has reported a size.
  */
 int getVideoWidth(){
  return mVideoParts.videoWidth;
 }
 
 int getVideoHeight(){
  return mVideoParts.videoHeight;
 }
 private void update_main_string(String s){}
 private void stop(int isDone){}

 // --------------------------------------------------------------------
 private void getCPUInfo()
 {
  String str1 = "/proc/cpuinfo";// 系统CPU信息文件
  String str2;

  try
  {
   FileReader localFileReader = new FileReader(str1);
   BufferedReader localBufferedReader = new BufferedReader(localFileReader);
   mCpuType = 0;
   while ((str2 = localBufferedReader.readLine()) != null)
   {
    if (str2.contains("neon"))
    {
     mCpuType = 1;
     break;
    }
   }
   localFileReader.close();
  }
  catch (IOException e)
  {
   e.printStackTrace();
  }
 }
 /**
  * Creates the AudioThread for mActivity on the first call only; later calls keep the existing
  * one.
  */
 private void jnativeAudio(){
  if(mAudioParts==null)
   mAudioParts = new AudioThread(mActivity);
 }
}
