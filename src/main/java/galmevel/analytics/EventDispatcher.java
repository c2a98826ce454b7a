/*
 * Runs a background thread that stores each queued event, then uploads it when the send rule
 * allows and deletes its row on success. When the queue runs dry while online, it refills from the
 * database in small batches. enqueue and connectivity broadcasts wake the loop through the shared
 * static instance's monitor. After requestStop, the loop tears down the receiver and store once
 * the queue is empty.
 */
package galmevel.analytics;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

final class EventDispatcher extends Thread {
	private Context context;
	
	private LinkedBlockingQueue<Map<String,String>> paramQueue;
	private LinkedBlockingQueue<AnalyticsEvent2> eventQueue;
	
	private HttpUploader uploader;
	
	private EventStore store;
	private ConnectivityReceiver receiver;
	private String mode;
	private long lastSendTime;
	private int intervalMillis;
	public boolean connected;
	private boolean running;
	static EventDispatcher instance = null;

	private EventDispatcher(Context paramContext) {
		this.mode = "rt";
		this.lastSendTime = 0L;
		this.intervalMillis = 0;
		this.paramQueue = new LinkedBlockingQueue <Map<String,String>>();;
		this.eventQueue = new LinkedBlockingQueue<AnalyticsEvent2>();
		this.running = false;
		this.context = paramContext.getApplicationContext();
		this.store = new EventStore(paramContext);
		this.store.open();
		this.uploader = new HttpUploader();
		
		ConnectivityManager localConnectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
		this.connected = (localNetworkInfo != null) && (localNetworkInfo.isConnected());
		this.receiver = new ConnectivityReceiver(this, (byte) 0);
		this.context.registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
	}
	
	/**
	 * Builds and starts the thread on first use. Later calls only set running back to true, which
	 * cancels a pending requestStop; the context is used only by the first call.
	 */
	public static EventDispatcher getInstance(final Context context) {
		if (instance == null)
		{
		  instance = new EventDispatcher(context);
		  EventDispatcher.instance.start();
		}
		else
		{
		  EventDispatcher.instance.running = true;
		}
		return instance;
	}
	
	public final LinkedBlockingQueue<Map<String, String>> getParamQueue() {
		return this.paramQueue;
	}
	
	/**
	 * The null check covers a dispatcher that has already shut down and cleared its queue.
	 * notifyAll wakes the wait in run.
	 */
	public final void enqueue(final AnalyticsEvent2 ev) {
		if (this.eventQueue != null) {
			this.eventQueue.add(ev);
		}
		synchronized (this) {
			notifyAll();
		}
	}
	
	@Override
	public final void run() {
		super.run();
		this.running = true;
		int failCount = 0;
		while (true) {
			if (!this.eventQueue.isEmpty()) {
				AnalyticsEvent2 localAnalyticsEvent2 = (AnalyticsEvent2) this.eventQueue.poll();
				// Events reloaded from the database arrive with stored set, so they are not
				// inserted twice.
				if (!localAnalyticsEvent2.stored) {
					this.store.insert(localAnalyticsEvent2);
				}
				long l = System.currentTimeMillis();
				// Mode stays rt, since only the constructor sets it, so an event is sent only
				// while connected. Otherwise it leaves the queue but stays in the table.
				if (((this.mode.equals("rt")) && (this.connected)) || ((this.mode.equals("in")) && (l - this.lastSendTime > this.intervalMillis)) || ((this.mode.equals("as")) && (this.lastSendTime <= 0L))) {
					this.lastSendTime = l;
					// A success deletes every row with that event id. A failure keeps the row for
					// a later reload.
					if (HttpUploader.send(localAnalyticsEvent2.eventInfo)) {
						this.store.delete(localAnalyticsEvent2);
						failCount = 0;
					} else {
						failCount++;
					}
				}
			}
			// Reload stored events while online and uploads keep succeeding
			if ((this.eventQueue.isEmpty()) && (this.connected) && (failCount < 4)) {
				// After four failures in a row, reloading pauses until a wait returns. Each reload
				// brings back at most two rows.
				List<AnalyticsEvent2> localList = this.store.queryPending();
				if ((localList != null) && (!localList.isEmpty())) {
					
					Iterator<AnalyticsEvent2> localIterator = localList.iterator();
					while (localIterator.hasNext()) {
						AnalyticsEvent2 localAnalyticsEvent1 = (AnalyticsEvent2) localIterator.next();
						if (localAnalyticsEvent1 != null) {
							this.eventQueue.add(localAnalyticsEvent1);
						}
					}
				}
			}
			if (this.eventQueue.isEmpty()) {
				if (this.running) {
					synchronized (this) {
						try {
							// Waking from enqueue or a broadcast resets the failure count, so
							// reloading can resume.
							wait();
							failCount = 0;
						} catch (InterruptedException localInterruptedException) {
							localInterruptedException.printStackTrace();
						}
					}
				} else {
					// Clearing instance lets the next getInstance build a new dispatcher.
					this.paramQueue = null;
					this.eventQueue = null;
					this.context.unregisterReceiver(this.receiver);
					this.store.close();
					this.store = null;
					instance = null;
					return;
				}
			}
		}
	}

	
	/**
	 * Takes effect only when the loop finds the queue empty; a thread already waiting sleeps until
	 * notified.
	 */
	public final void requestStop() {
		this.running = false;
	}
}
