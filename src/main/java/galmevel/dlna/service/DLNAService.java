/*
 * Android service that owns a cybergarage ControlPoint while it exists. onCreate attaches the
 * device listener and queues start() on a single worker thread. onDestroy queues stop() on that
 * same thread, so stop always runs after start, and then shuts the executor down. Found devices
 * whose type begins with the MediaRenderer URN go into DeviceManager. Removals are passed on
 * without any type check.
 */
package galmevel.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import galmevel.dlna.DeviceManager;
import galmevel.eventbus.dispacher.DLNAEventDispacher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;

/**
 * Runs the UPnP control point while started: the media renderers it finds go into DeviceManager,
 * and each new one is announced with postDeviceIsAdded.
 */
public class DLNAService extends Service {

	/**
	 * Passed to the event dispatcher as the sender of the event.
	 */
	static final String TAG = DLNAService.class.getSimpleName();

	private static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer";

	private ControlPoint controlPoint;

	/**
	 * Starting and stopping run here in turn, off the main thread, as searching the LAN is network
	 * work.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	private final DeviceChangeListener deviceListener = new DeviceChangeListener() {

		@Override
		public void deviceAdded(Device device) {
			String type = device.getDeviceType();
			// startsWith accepts any version suffix of the renderer type, such as ":1". The event
			// is posted only when addDevice reports a new device, so repeated announcements of a
			// device stay silent.
			if (type != null && type.startsWith(MEDIA_RENDERER)
					&& DeviceManager.getInstance().addDevice(device)) {
				DLNAEventDispacher.getInstance().postDeviceIsAdded(TAG);
			}
		}

		@Override
		public void deviceRemoved(Device device) {
			DeviceManager.getInstance().removeDevice(device);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// The service is start-only and cannot be bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		final ControlPoint cp = new ControlPoint();
		// The listener is attached before the control point starts, so devices found early still
		// reach it.
		cp.addDeviceChangeListener(deviceListener);
		controlPoint = cp;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				cp.start();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Captured in a local variable, because the field is cleared before the queued task runs.
		final ControlPoint cp = controlPoint;
		controlPoint = null;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				cp.stop();
			}
		});
		// shutdown still runs tasks already queued, so the stop above is carried out.
		worker.shutdown();
		super.onDestroy();
	}
}
