/*
 * Callbacks for video surface input: taps, double taps, volume, brightness and seek slides, plus
 * display mode and bandwidth changes.
 */
package galmevel.mplayer.controller;

import galmevel.base.BandWidth;

public interface OnSlideListener {

	public abstract void onClick();
	
	/**
	 * 双击事件
	 * 
	 * @param play true->play
	 */
	public abstract void onDoubleClick(boolean play);

	public abstract void onVolumeChange(float volume);

	public abstract void onBrightnessChange(float brightness);

	/**
	 * offest is a running count of horizontal scroll steps since the last reset, not a time.
	 */
	public abstract void onProgressChange(int offest);
	
	public void onVideoModeChange( VideoSurfaceView.VideoMode mode ) ;
	
	public void onVideoBandWidthChange( BandWidth.VideoDefinition def , long bandwith);
}
