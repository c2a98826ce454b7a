/*
 * Tests DLNA casting from CustomPlayerActivity against the DLNA renderer found on the network.
 * Each test sets Wi-Fi, calls GalmevelConfig.initSDK, opens the player with the SDK's player
 * action, and creates the DLNAService whose start the app requested. It then waits with until,
 * which moves the main loop's clock along with wall time so the app's timed tasks and the
 * renderer's own playback line up. The renderer's real state is checked through DlnaRendererImpl
 * and a raw AVTransport action. The tests cover discovery and its loss, the remote-control screen,
 * the service being kept only for hosts that cast and only for non-local channels, and
 * DLNAConroller's success and failure callbacks.
 */
package galmevel.ishipinsdk.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.neusoft.iln.AppRunner;
import com.neusoft.iln.Screens;
import com.neusoft.iln.view.CustomPlayerActivity;

import galmevel.base.NewChannel;
import galmevel.base.util.ResIdRetriever;
import galmevel.dlna.DeviceManager;
import galmevel.dlna.DlnaRendererImpl;
import galmevel.dlna.service.DLNAService;
import galmevel.ishipinsdk.GalmevelConfig;
import galmevel.sdkcontroller.DLNAConroller;
import galmevel.sdkcontroller.listener.dlnalistener.OnPauseListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnResumeListener;
import galmevel.sdkcontroller.listener.dlnalistener.OnSetVoiceListener;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Casting from the player to the stand-in media renderer, with the SDK set up as a host that wants
 * casting sets it up (GalmevelConfig.initSDK(context, true)) and the player opened on Wi-Fi.
 */
@RunWith(AppRunner.class)
public class DLNACastTest {

	private Application app;
	private NewChannel vod;
	/**
	 * Used only to query the renderer from the test side: transport state, position, volume and
	 * mute.
	 */
	private final DlnaRendererImpl upnp = new DlnaRendererImpl();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		// a ten-second item of the stand-in's catalogue
		vod = channel(1001, 80);
	}

	private NewChannel channel(int id, int type) {
		NewChannel channel = new NewChannel(id);
		channel.setType(type);
		channel.setName("辽河风光");
		channel.setUrl(Screens.server().getBaseUrl() + "/hls/" + id + "/index.m3u8");
		return channel;
	}

	/** Opens the player as the SDK does (the activity that answers its player action). */
	private CustomPlayerActivity player(NewChannel channel) {
		Intent intent = new Intent(GalmevelConfig.GALMEVEL_ACTION_CUSTOMPLAYER).setClass(app, CustomPlayerActivity.class)
				.putExtra(GalmevelConfig.TAG_CHANNEL, channel);
		return Robolectric.buildActivity(CustomPlayerActivity.class, intent).setup().get();
	}

	/** Creates the service the app asked to start, as Android does. */
	private ServiceController<DLNAService> startedService() {
		// The app only asks for the service. Robolectric does not run it by itself, so the intent
		// is taken and the service is created and started here. This needs a start request from
		// the app before the call.
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(DLNAService.class.getName(), started.getComponent().getClassName());
		// create then startCommand with flags 0 and start id 1, as Android would do for a first
		// start.
		return Robolectric.buildService(DLNAService.class, started).create().startCommand(0, 1);
	}

	private static View view(android.app.Activity activity, String name) {
		return activity.findViewById(ResIdRetriever.getInstance(activity).execute("id", name));
	}

	/** Runs the main loop with its clock moving on with real time (the renderer's clock) until done. */
	private static void until(Callable<Boolean> done) {
		// The loop waits at most 8000 ms of wall time. Each round moves the main loop 50 ms and
		// sleeps 50 ms, so both clocks advance together. An exception from the condition becomes
		// an AssertionError.
		long end = System.currentTimeMillis() + 8000;
		try {
			while (!done.call()) {
				assertTrue("timed out waiting", System.currentTimeMillis() < end);
				Screens.advance(50);
				Thread.sleep(50);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The URI the renderer holds, as a control point asks for it. */
	private static String uri(Device renderer) {
		// Uses GetMediaInfo on instance "0" of the AVTransport service. CurrentURI is the address
		// the renderer was told to play.
		Action info = renderer.getService("urn:schemas-upnp-org:service:AVTransport:1").getAction("GetMediaInfo");
		info.setArgumentValue("InstanceID", "0");
		info.postControlAction();
		return info.getArgumentValue("CurrentURI");
	}

	private int seconds(Device renderer) {
		// The position is split as hours, minutes and seconds, so "00:01:05" gives 0*3600 + 1*60 +
		// 5 = 65.
		String[] t = upnp.getPositionInfo(renderer).split(":");
		return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
	}

	private static ListView list(View view) {
		// A depth-first search through the view tree that returns the first ListView it finds. It
		// returns null when there is none.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = list(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void findsTheRendererShowsTheButtonAndSaysWhenNoneIsLeft() {
		GalmevelConfig.initSDK(app, true);
		CustomPlayerActivity player = player(vod);
		final View corner = view(player, "galmevel_video_bottom_right_corner_dlna");
		// The cast button stays gone until discovery finds a renderer, and no discovery runs
		// before the service is created.
		assertEquals(View.GONE, corner.getVisibility());

		ServiceController<DLNAService> service = startedService();
		// The button appears once the service has found the one renderer on the network.
		until(() -> corner.getVisibility() == View.VISIBLE);
		List<Device> found = DeviceManager.getInstance().getDevices();
		assertEquals(1, found.size());
		assertEquals("DLNA 播放器", found.get(0).getFriendlyName());
		assertTrue(found.get(0).getDeviceType().startsWith("urn:schemas-upnp-org:device:MediaRenderer"));

		// the renderer goes away with the service: the list says none is found
		service.destroy();
		until(() -> DeviceManager.getInstance().getDevices().isEmpty());
		// With the device list now empty, the cast button gives a toast and no chooser dialog.
		view(player, "galmevel_imgvi_dlna").performClick();
		Screens.advance(0);
		assertEquals("未找到可投放的设备", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void castsTheChannelAndControlsTheRenderer() {
		GalmevelConfig.initSDK(app, true);
		CustomPlayerActivity player = player(vod);
		startedService();
		until(() -> view(player, "galmevel_video_bottom_right_corner_dlna").getVisibility() == View.VISIBLE);

		// the DLNA button lists the renderers by name; choosing one opens the remote control
		view(player, "galmevel_imgvi_dlna").performClick();
		Screens.advance(0);
		ListView names = list(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
		// The chooser dialog's list holds the renderers' names as plain items. Clicking item 0
		// selects that device and starts DLNAControlActivity.
		assertEquals(1, names.getAdapter().getCount());
		assertEquals("DLNA 播放器", names.getAdapter().getItem(0));
		Shadows.shadowOf(names).performItemClick(0);
		Intent opened = Shadows.shadowOf(player).getNextStartedActivity();
		assertEquals(DLNAControlActivity.class.getName(), opened.getComponent().getClassName());
		// The started intent is built into the control screen here, so it receives the same extras
		// the player sent.
		ActivityController<DLNAControlActivity> control = Robolectric.buildActivity(DLNAControlActivity.class, opened).setup();
		final DLNAControlActivity tv = control.get();
		final Device renderer = DeviceManager.getInstance().getSelectedDevice();
		assertEquals("DLNA 播放器", renderer.getFriendlyName());
		assertTrue(Screens.describe(tv).contains("正在 DLNA 播放器 上播放"));

		// play: the renderer plays the channel; duration and a position polled every second show
		until(() -> tv.playing && "00:00:10".equals(tv.totalTimeText.getText().toString())
				&& tv.progressBar.getProgress() >= 1);
		assertEquals("PLAYING", upnp.getTransportState(renderer));
		String cast = uri(renderer);
		// The renderer must hold the channel's real play URL from the intent, which is served
		// under the channel's HLS path.
		assertEquals(((NewChannel) opened.getParcelableExtra("channel")).getRealPlayUrl(), cast);
		assertTrue(cast.startsWith(Screens.server().getBaseUrl() + "/hls/1001/"));
		assertEquals(DLNAControlActivity.formatTime(tv.progressBar.getProgress()), tv.currentTimeText.getText().toString());
		// A pending message 8001 on the screen's handler shows that polling is scheduled. It must
		// disappear once the screen is destroyed.
		assertTrue(tv.handler.hasMessages(8001));
		assertEquals(50, tv.volumeBar.getProgress());

		// pause, then resume where it paused (the screen knows the position to a second)
		until(() -> tv.progressBar.getProgress() >= 3);
		// Pausing is done only after at least 3 seconds have played, so the resume check below has
		// a position to compare.
		view(tv, "pause").performClick();
		until(() -> tv.paused && !tv.playing);
		assertEquals("PAUSED_PLAYBACK", upnp.getTransportState(renderer));
		view(tv, "pause").performClick();
		until(() -> tv.playing);
		assertEquals("PLAYING", upnp.getTransportState(renderer));
		// The screen knows the position to a second. Pausing at 3 or more therefore means the
		// renderer resumes at 2 or more, not back at 0.
		assertTrue(seconds(renderer) >= 2);

		// seek by dragging the progress bar
		SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(tv.progressBar).getOnSeekBarChangeListener();
		// The start and stop calls bracket the progress change as a drag would, so the listener
		// seeks only when the drag ends.
		drag.onStartTrackingTouch(tv.progressBar);
		tv.progressBar.setProgress(5);
		drag.onStopTrackingTouch(tv.progressBar);
		until(() -> seconds(renderer) >= 5 && tv.progressBar.getProgress() >= 5);
		assertEquals("PLAYING", upnp.getTransportState(renderer));

		// volume by dragging its bar; mute by tapping the speaker while there is sound
		SeekBar.OnSeekBarChangeListener volume = Shadows.shadowOf(tv.volumeBar).getOnSeekBarChangeListener();
		// Only the stop-tracking call is made: the volume is sent when the drag ends, and 30
		// arrives at the renderer.
		tv.volumeBar.setProgress(30);
		volume.onStopTrackingTouch(tv.volumeBar);
		until(() -> upnp.getCurrentVolume(renderer) == 30);
		assertEquals("0", upnp.getMute(renderer));
		view(tv, "volume").performClick();
		// Tapping the speaker while there is sound sets mute to "1" and brings the renderer's
		// volume to 0.
		until(() -> "1".equals(upnp.getMute(renderer)) && upnp.getCurrentVolume(renderer) == 0);

		// back leaves the screen and stops the polling
		tv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tv.isFinishing());
		control.pause().stop().destroy();
		// Destroying the screen removes its polling message, so no poll runs after it is gone.
		assertFalse(tv.handler.hasMessages(8001));
	}

	@Test
	public void theServiceRunsOnlyForAHostThatCastsAndNotForLocalChannels() {
		// the app's own set-up: the player starts no discovery
		GalmevelConfig.initSDK(app);
		player(vod);
		// Drains every start request the app made. The one-argument initSDK must never start
		// DLNAService.
		for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null;) {
			assertFalse(DLNAService.class.getName().equals(started.getComponent().getClassName()));
		}

		// a local channel (type 81) stops the service when a device turns up, and offers no casting
		Screens.freshVideoSdk();
		GalmevelConfig.initSDK(app, true);
		CustomPlayerActivity player = player(channel(1002, 81));
		startedService();
		// With a type 81 channel the app itself asks to stop the service once discovery finds a
		// device.
		until(() -> Shadows.shadowOf(app).getNextStoppedService() != null);
		assertEquals(View.GONE, view(player, "galmevel_video_bottom_right_corner_dlna").getVisibility());
	}

	@Test
	public void resumesAtTheGivenPositionAndReportsCommandsTheRendererRefuses() {
		GalmevelConfig.initSDK(app, true);
		DLNAConroller controller = DLNAConroller.init(app);
		controller.startDLNAService();
		ServiceController<DLNAService> service = startedService();
		until(() -> !DeviceManager.getInstance().getDevices().isEmpty());
		final Device renderer = DeviceManager.getInstance().getDevices().get(0);
		controller.selectDevice(renderer);
		// A null value means the callback has not yet run. until waits for it, and the Boolean is
		// the reported result.
		final AtomicReference<Boolean> paused = new AtomicReference<Boolean>();
		final AtomicReference<Boolean> resumed = new AtomicReference<Boolean>();
		final AtomicReference<Boolean> volumeSet = new AtomicReference<Boolean>();
		controller.setOnPauseListener(new OnPauseListener() {
			@Override
			public void OnPause(boolean success) {
				paused.set(success);
			}
		});
		controller.setOnResumeListener(new OnResumeListener() {
			@Override
			public void onResume(boolean success) {
				resumed.set(success);
			}
		});
		controller.setOnSetVoiceListener(new OnSetVoiceListener() {
			@Override
			public void onSetVoice(boolean success) {
				volumeSet.set(success);
			}
		});

		controller.play(vod);
		until(() -> "PLAYING".equals(upnp.getTransportState(renderer)));
		controller.pause();
		until(() -> paused.get() != null);
		// The target is given as "HH:MM:SS", so "00:00:04" means 4 seconds and the renderer's
		// position must be at least that.
		controller.resume("00:00:04");
		until(() -> resumed.get() != null);
		assertTrue(resumed.get());
		assertEquals("PLAYING", upnp.getTransportState(renderer));
		assertTrue(seconds(renderer) >= 4);

		// a volume beyond the renderer's range is refused, and the refusal reported
		controller.setVoice(upnp.getMaxVolume(renderer) + 1);
		// The controller reports false, and the renderer's volume stays at its 50 from before.
		until(() -> volumeSet.get() != null);
		assertFalse(volumeSet.get());
		assertEquals(50, upnp.getCurrentVolume(renderer));

		// once the service stops, the renderer is gone: a command reaches nothing and reports failure
		controller.stopDLNAService();
		assertEquals(DLNAService.class.getName(), Shadows.shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// stopDLNAService only records the stop request, so the service is destroyed here as
		// Android would do it.
		service.destroy();
		until(() -> DeviceManager.getInstance().getSelectedDevice() == null);
		// Reset so that the wait below sees a new callback rather than the one from the first
		// pause.
		paused.set(null);
		controller.pause();
		until(() -> paused.get() != null);
		assertFalse(paused.get());
		// The failed pause never reached the renderer, which is why it is still playing.
		assertEquals("PLAYING", upnp.getTransportState(renderer));
	}
}
