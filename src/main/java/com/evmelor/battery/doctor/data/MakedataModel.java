package com.evmelor.battery.doctor.data;

/**
 * One Model element of res/raw/android_devices.xml: its make and its data values.
 */
public class MakedataModel {
	private String makename;
	/**
	 * Null until setModelname runs; the array is stored as given, not copied.
	 */
	private String[] modelname;

	public String getMakename() {
		return makename;
	}

	public void setMakename(String makename) {
		this.makename = makename;
	}

	public String[] getModelname() {
		return modelname;
	}

	public void setModelname(String[] modelname) {
		this.modelname = modelname;
	}
}
