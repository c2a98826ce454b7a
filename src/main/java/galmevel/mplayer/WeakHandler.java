/*
 * Handler that clears the decoder's seeking flag on message 10, sent one second after a seek
 * begins; the weak reference does not keep the decoder alive.
 */
package galmevel.mplayer;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakHandler extends Handler {

 private WeakReference<MplayerDecoder> decoderRef;

 public WeakHandler(MplayerDecoder decoder){
  decoderRef=new WeakReference<>(decoder);
 }

 @Override
 public final void handleMessage(Message message) {
  MplayerDecoder decoder=decoderRef.get();
  if(decoder==null) return;
  switch (message.what){
   case 10:
    decoder.seeking =false;
    break;
  }
 }

}
