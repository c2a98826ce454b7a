/*
 * Plain holder of notification switches kept as strings, defaulting to "1" for push and vibrate
 * and "0" for sound and banner. The setters store any string without checking it, and nothing here
 * parses JSON.
 */
package com.neusoft.iln.http.model;

public class NotifySettings {

	private int settingsVersion = 0;
	
	private String pushEnabled = "1";
	private String soundEnabled = "0";
	private String vibrateEnabled = "1";
	private String bannerEnabled = "0";

	public String getPushEnabled() {
		return pushEnabled;
	}

	public void setPushEnabled(String pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

	public String getSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(String soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	public String getVibrateEnabled() {
		return vibrateEnabled;
	}

	public void setVibrateEnabled(String vibrateEnabled) {
		this.vibrateEnabled = vibrateEnabled;
	}

	public String getBannerEnabled() {
		return bannerEnabled;
	}

	public void setBannerEnabled(String bannerEnabled) {
		this.bannerEnabled = bannerEnabled;
	}
	

}
