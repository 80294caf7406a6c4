package com.evmelor.battery.doctor.data;

/**
 * The advanced customized mode's settings, kept as JSON in the "adMode_data" preference:
 * brightness 0..255, standbytime an index into ConstantData.values.
 */
public class Advance_Mode_data {
	/**
	 * Field names are the JSON keys Gson writes; renaming one makes stored settings load as 0 or
	 * false.
	 */
	private int brightness, standbytime;
	private boolean mute, vibrate;

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getStandbytime() {
		return standbytime;
	}

	public void setStandbytime(int standbytime) {
		this.standbytime = standbytime;
	}

	public boolean isMute() {
		return mute;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}
}
