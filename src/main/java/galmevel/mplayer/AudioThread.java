/*
 * Decouples the native decoder from AudioTrack writes. PCM chunks wait in an unbounded queue, and
 * a single worker writes them to the current track. The track is swapped, written and released
 * only under the object's monitor, so a write never overlaps a reconfigure or a release. The
 * configured flag, read without the lock, decides whether update() accepts data at all.
 */
package galmevel.mplayer;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Audio output of the native player, created by MPlayer.jnativeAudio() when the native side
 * starts audio. The native code configures it with jnativeConfig(sampleRate, channels), hands
 * decoded 16-bit PCM to update(ByteBuffer), and releases it with jnativeDeconfig(). A worker
 * thread writes the queued PCM to an AudioTrack on the music stream.
 */
class AudioThread extends Thread
{
 private final LinkedBlockingQueue<byte[]> pcmQueue = new LinkedBlockingQueue<byte[]>();
 private AudioTrack audioTrack;
 /**
  * volatile, so update() sees changes made under the lock without taking the lock itself.
  */
 private volatile boolean configured;
 /**
  * Only read and set inside the synchronized jnativeConfig, because a Thread can be started only
  * once.
  */
 private boolean started;

 AudioThread(Activity activity)
 {
  super("AudioThread");
  // A daemon thread, so the endless worker loop does not keep the process alive.
  setDaemon(true);
  // The volume keys of the player screen then control the music stream.
  if (activity != null)
   activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
 }

 synchronized int jnativeConfig(int sampleRate, int channels)
 {
  // Reconfiguring replaces any earlier track, so a second config call does not leave two tracks
  // open.
  releaseTrack();
  // Any channel count other than 1 is played as stereo.
  int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO
    : AudioFormat.CHANNEL_OUT_STEREO;
  int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig,
    AudioFormat.ENCODING_PCM_16BIT);
  // A size of zero or less means the platform rejects these settings. The old track has already
  // been released, so the worker drops chunks until a later config succeeds.
  if (minSize <= 0)
   return -1;
  // Uses twice the minimum buffer as headroom; for example, a 4096-byte minimum becomes 8192.
  audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
    AudioFormat.ENCODING_PCM_16BIT, minSize * 2, AudioTrack.MODE_STREAM);
  audioTrack.play();
  configured = true;
  // One worker per AudioThread; it waits on the queue while the audio is not configured.
  if (!started)
  {
   started = true;
   start();
  }
  return 0;
 }

 void jnativeDeconfig()
 {
  // Cleared first, so update() stops queuing before the queue is emptied.
  configured = false;
  pcmQueue.clear();
  synchronized (this)
  {
   releaseTrack();
  }
 }

 void update(ByteBuffer pcm)
 {
  if (!configured || pcm == null)
   return;
  // Copies the remaining bytes, so the caller's buffer may be reused once update() returns. The
  // copy also moves pcm's position to its limit.
  byte[] data = new byte[pcm.remaining()];
  pcm.get(data);
  // The queue is unbounded, so offer() always accepts the chunk.
  pcmQueue.offer(data);
 }

 @Override
 public void run()
 {
  while (true)
  {
   byte[] data;
   try
   {
    // Blocks until a chunk arrives; an interrupt is the only way out of the loop.
    data = pcmQueue.take();
   }
   catch (InterruptedException e)
   {
    break;
   }
   synchronized (this)
   {
    // Chunks taken while no track exists are dropped.
    if (audioTrack != null)
     audioTrack.write(data, 0, data.length);
   }
  }
 }

 private void releaseTrack()
 {
  if (audioTrack != null)
  {
   // Stops and releases the track. Setting it to null makes run() skip writes until the next
   // config.
   audioTrack.stop();
   audioTrack.release();
   audioTrack = null;
  }
 }
}
