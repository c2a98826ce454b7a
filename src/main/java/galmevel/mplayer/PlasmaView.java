/*
 * Holds the video size and latest frame buffer reported by native code and passes them on to the
 * decoder. jnativeConfig stores width and height and reports the rectangle change, update stores
 * the frame, and update1 hands the stored buffer to onRefreshVideo. Width and height stay -1 until
 * configured.
 */
package galmevel.mplayer;

import android.util.Log;

import galmevel.mplayer.debug.DebugConfig;

import java.nio.ByteBuffer;

class PlasmaView
{
 private static final String TAG = PlasmaView.class.getSimpleName();

 ByteBuffer videoBuffer=null;
 /**
  * 播放器
   */
 private MplayerDecoder decoder;
 int videoWidth=-1;
 int videoHeight=-1;

 PlasmaView(MplayerDecoder player)
 {
  decoder=player;
  init(0);
 }

 int jnativeConfig(int width, int height){
  videoWidth=width;
  videoHeight=height;
  decoder.onVideoRectChange(width,height);
  return 0;
 }

 void jnativeDeconfig(){}

 void update(ByteBuffer byteBuffer){
  if(DebugConfig.VIEW_DEBUG) Log.d(TAG, "update() videoBuffer");
  // Only the reference is kept; the frame reaches listeners on the next update1 call.
  videoBuffer=byteBuffer;
 }
 void update1(String str, String str2, String str3,int pos){
  decoder.onRefreshVideo(videoBuffer);
 }
 void update1(){
  decoder.onRefreshVideo(videoBuffer);
 }

 void PutPlayCached(int caceh_data) {
    if(DebugConfig.VIEW_DEBUG)
  Log.d(TAG, "cache percentage："+caceh_data);
 }

 native void init(int cpu);
 native void init2(int i);
}
