/*
 * Tests AudioService playing the shared MplayerDecoder singleton. Each test calls
 * Screens.server(), creates the service through a ServiceController and calls onBind directly to
 * get the service out of LocalBinder. The decoder is given a MediaBackend source, and
 * service.startPlayback plays it. The shadow TelephonyManager then sets the call state: ringing
 * must pause playback and idle must resume it. Unbinding and destroying the service must bring the
 * decoder back to INITIALIZED, ready for a new source.
 */
package galmevel.mplayer.base;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.Screens;

import galmevel.mplayer.MplayerDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import standin.MediaBackend;

/** Background playback: AudioService bound to the shared decoder, playing the stand-in's live stream. */
@RunWith(AppRunner.class)
public class AudioServiceTest {

	@Test
	public void theBoundServiceHearsThePlayerAndPausesItForACall() {
		Screens.server();
		ServiceController<AudioService> controller = Robolectric.buildService(AudioService.class).create();
		// bound as a client's bindService has the system bind it: onCreate, then onBind
		AudioService service = ((LocalBinder) controller.get().onBind(new Intent(RuntimeEnvironment.getApplication(),
				AudioService.class))).service;
		final List<Playable.Status> heard = new ArrayList<Playable.Status>();
		// Records every status it hears, in order. Its own setStatusSuccessor does nothing, so
		// nothing is chained after it.
		service.setStatusSuccessor(new Playable.StatusChain() {
			@Override
			public boolean onStatusChange(Playable.Status status) {
				heard.add(status);
				return true;
			}

			@Override
			public void setStatusSuccessor(Playable.StatusChain successor) {
			}
		});

		MplayerDecoder decoder = MplayerDecoder.getInstance();
		decoder.setDataSource(MediaBackend.location(2002));
		service.startPlayback();
		// Waits until both PLAYING has been heard and the decoder reports a position above zero.
		Screens.runInRealTime(() -> heard.contains(Playable.Status.PLAYING) && decoder.getCurrentPosition() > 0, 10000);

		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
		Screens.runInRealTime(() -> heard.contains(Playable.Status.PAUSED), 5000);
		// The position is captured while paused. Resuming is proven by the position moving past it
		// once the call state is idle again.
		int paused = decoder.getCurrentPosition();
		Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		Screens.runInRealTime(() -> decoder.isPlaying() && decoder.getCurrentPosition() > paused, 5000);

		// indexOf finds the first occurrence of each status, so PLAYING must have been heard
		// before the first PAUSED.
		assertTrue(heard.indexOf(Playable.Status.PLAYING) < heard.indexOf(Playable.Status.PAUSED));

		// unbound and destroyed, it ends the playback: the native player is ready for the next one
		controller.unbind().destroy();
		// The test waits for INITIALIZED on the shared decoder, not for some status the listener
		// heard.
		Screens.runInRealTime(() -> decoder.getStatus() == Playable.Status.INITIALIZED, 5000);
	}

	@Test
	public void aPlaybackPausedForACallEndsWithTheServiceAndTheNextSourcePlays() {
		Screens.server();
		ServiceController<AudioService> controller = Robolectric.buildService(AudioService.class).create();
		AudioService service = ((LocalBinder) controller.get().onBind(new Intent(RuntimeEnvironment.getApplication(),
				AudioService.class))).service;
		MplayerDecoder decoder = MplayerDecoder.getInstance();
		decoder.setDataSource(MediaBackend.location(2002));
		service.startPlayback();
		Screens.runInRealTime(() -> decoder.isPlaying() && decoder.getCurrentPosition() > 0, 10000);
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13800000001");
		// This test does not attach a listener, so the pause is read from the decoder's own
		// status.
		Screens.runInRealTime(() -> decoder.getStatus() == Playable.Status.PAUSED, 5000);

		controller.unbind().destroy();
		Screens.runInRealTime(() -> decoder.getStatus() == Playable.Status.INITIALIZED, 5000);
		// Takes the request count after the reset, so only requests made for the next source are
		// searched for 2001's playlist.
		final int served = MediaBackend.requests.size();
		decoder.setDataSource(MediaBackend.location(2001));
		decoder.start();
		// The wait needs both that the decoder plays and that 2001's sd playlist was fetched after
		// the reset.
		Screens.runInRealTime(() -> decoder.isPlaying()
				&& MediaBackend.requests.subList(served, MediaBackend.requests.size()).contains("2001/sd/index.m3u8"), 10000);
	}
}
