/*
 * One Wi-Fi scan result: SSID, BSSID, channel, band, auth, encryption, signal, wireless mode and
 * connection status, all empty or zero until filled.
 */
package com.valvibex.DUTUtil;

public class SCANRESULT_INFO implements Cloneable{
	public String ssid;
	public int channel;
	public int band;
	public int auth;
	public int encrypt;
	public int singal;
	public String bssid;
	public int wireless_mode;
	public int connect_status;
	
	void reset() {
		ssid = "";
		channel = 0;
		band = 0;
		auth = 0;
		encrypt = 0;
		singal = 0;
		bssid = "";
		wireless_mode = 0;
		connect_status = 0;
	}
	public SCANRESULT_INFO() {
		this.reset();
	}
	/**
	 * All fields are primitives or Strings, so the shallow copy from super.clone() is independent
	 * of the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
