/*
 * Holds one access point's settings: auth and encryption codes, SSID, WPA key and a WEP key table
 * with the index of the key in use.
 */
package com.valvibex.DUTUtil;

public class AP_INFO implements Cloneable{
	public int auth;
	public int encrypt;
	public int use_wepkey_index;
	public String ssid;
	public String wpakey;
	public String wepkeys[];
	void reset() {
		auth = 0;
		encrypt = 0;
		use_wepkey_index = 0;
		ssid = "";
		wpakey = "";
		wepkeys = null;
	}
	public AP_INFO() {
		this.reset();
		// reset() nulls wepkeys, so the table is allocated after it; every slot starts null.
		wepkeys = new String[DUTUtil.WLAN_MAX_WEPKEY_INDEX];
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
