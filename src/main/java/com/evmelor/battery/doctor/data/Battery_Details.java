/*
 * Plain holder of eight text fields that Gson writes to and reads from the "battery_details"
 * preference.
 */
package com.evmelor.battery.doctor.data;

/**
 * The device's battery figures, kept as JSON in the "battery_details" preference.
 */
public class Battery_Details {
	/**
	 * All figures, including the mAh and time values, are kept as text; Gson reads fields
	 * directly, so manufacturer and model still go into the JSON even though they have no getters.
	 */
	private String manufacturer, model, batterymAH, standbytime, talktime, internet, music, video;

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBatterymAH() {
		return batterymAH;
	}

	public void setBatterymAH(String batterymAH) {
		this.batterymAH = batterymAH;
	}

	public String getStandbytime() {
		return standbytime;
	}

	public void setStandbytime(String standbytime) {
		this.standbytime = standbytime;
	}

	public String getTalktime() {
		return talktime;
	}

	public void setTalktime(String talktime) {
		this.talktime = talktime;
	}

	public String getInternet() {
		return internet;
	}

	public void setInternet(String internet) {
		this.internet = internet;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
