/*
 * Access point entry that adds a hidden-SSID flag and a BSSID to the inherited settings.
 */
package com.valvibex.DUTUtil;

public class PAP_INFO extends AP_INFO implements Cloneable{
	public int hidden_ssid;
	public String bssid;

	/**
	 * This reset() does not call super.reset(), and AP_INFO's constructor dispatches here, so the
	 * inherited ssid and wpakey stay null.
	 */
	@Override
	void reset() {
		hidden_ssid = 0;
		bssid = "";
	}
	public PAP_INFO() {
		this.reset();
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
