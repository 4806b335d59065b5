/*
 * Holds three byte API level values, all zero after construction, nested in DUT_PKT_GET_INFO and
 * copied there through clone().
 */
package com.valvibex.DUTUtil;

public class PKT_SWCTRL_INFO implements Cloneable {
	public byte ROGAPILevel;
	public byte AiHOMEAPILevel;
	public byte AiProtectionAPILevel;

	void reset() {
		ROGAPILevel = 0;
		AiHOMEAPILevel = 0;
		AiProtectionAPILevel = 0;
	}

	public PKT_SWCTRL_INFO() {
		this.reset();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
