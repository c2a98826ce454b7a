/*
 * Binder returned by AudioService.onBind, carrying the service for callers in the same package.
 */
package galmevel.mplayer.base;

import android.os.Binder;

public final class LocalBinder extends Binder {
	
	final AudioService service;

	public LocalBinder (AudioService service) {
		super();
		this.service = service;
	}
}
