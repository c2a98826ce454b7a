/*
 * Retries a decoder stop every 300 ms while deferStop stays set, then stops the player and reports
 * STOPPED; a weak reference lets a collected decoder end the retries.
 */
package galmevel.mplayer;

import galmevel.mplayer.base.Playable.Status;

import java.lang.ref.WeakReference;

final class DelayedStop implements Runnable {
 WeakReference<MplayerDecoder> decoderRef;
 DelayedStop(MplayerDecoder decoder) {
  decoderRef = new WeakReference<>(decoder);
 }
 @Override
 public final void run() {
  MplayerDecoder decoder = decoderRef.get();
  if (decoder == null) return;
  if (decoder.deferStop) {
   decoder.handler.postDelayed(new DelayedStop(decoder), 300);
  }else {
   decoder.player.stop();
   decoder.changeStatus(Status.STOPPED);
  }
 }
}
