/*
 * Tunnel settings nested in DUT_PKT_GET_INFO: app HTTP port, app API level, an AAE enable byte and
 * a device ID.
 */
package com.valvibex.DUTUtil;

public class PKT_TUNNEL_INFO implements Cloneable{
	public int AppHttpPort;
	public byte AppAPILevel;
	public byte EnableAAE;
	public String AAEDeviceID;
	
	void reset() {
		AppHttpPort = 0;
		AppAPILevel = 0;
		EnableAAE = 0;
		AAEDeviceID = "";
	}

	public PKT_TUNNEL_INFO() {
		this.reset();
	}
	/**
	 * A shallow copy is enough, since the only reference field is an immutable String.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
