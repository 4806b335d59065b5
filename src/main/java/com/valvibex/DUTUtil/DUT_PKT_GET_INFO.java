/*
 * Extends the basic device info record with a capability bitmask, an IP address and four nested
 * records for tunnel, WebDAV, software and hardware control settings. The superclass constructor
 * already dispatches to this reset(), so the nested records exist before this constructor body
 * runs, and this constructor then replaces them with fresh ones. clone() copies each nested
 * record, so a copy can be changed without touching the original.
 */
package com.valvibex.DUTUtil;

public class DUT_PKT_GET_INFO extends PKT_GET_INFO implements Cloneable{
	//extended capability bitmask
	public static final short EXTEND_CAP_WEBDAV        = 0x0001;
	public static final short EXTEND_CAP_SYNC          = 0x0002;
	public static final short EXTEND_CAP_MEDIA         = 0x0004;

	public static final short EXTEND_CAP_AAE_BASIC    = 0x0010;
	public static final short EXTEND_CAP_HWCTRL       = 0x0020;

	public static final short EXTEND_CAP_SWCTRL       = 0x0040;

	//Operation Modes
	public static final byte OPERATION_MODE_WB      = 0x00;  //Wireless Bridge Mode
	/**
	 * These values go into the inherited OperationMode byte, whose reset default is
	 * OPERATION_MODE_WB.
	 */
	public static final byte OPERATION_MODE_AP      = 0x01;  //Access Point Mode
	public static final byte OPERATION_MODE_GATEWAY = 0x02;  //Gateway Mode
	public static final byte OPERATION_MODE_ROUTER  = 0x03;  //Router Mode
	public static final byte OPERATION_MODE_PAIRING = 0x04;  //Pairing Mode

	/**
	 * Flags combine with OR and are tested with AND; for example 0x0011 has EXTEND_CAP_WEBDAV and
	 * EXTEND_CAP_AAE_BASIC set, so (ExtendCap & EXTEND_CAP_WEBDAV) != 0.
	 */
	public short ExtendCap;
	public long IPAddress;
	public PKT_TUNNEL_INFO TunnelInfo;
	public PKT_WEBDAV_INFO WebdavInfo;
	public PKT_SWCTRL_INFO SWCtrlInfo;
	public PKT_HWCTRL_INFO HWCtrlInfo;
	@Override
	void reset() {
		// super.reset() runs first so the inherited fields get their defaults too.
		super.reset();
		ExtendCap = 0;
		IPAddress = 0;
		
		TunnelInfo = new PKT_TUNNEL_INFO();
		WebdavInfo = new PKT_WEBDAV_INFO();
		SWCtrlInfo = new PKT_SWCTRL_INFO();
		HWCtrlInfo = new PKT_HWCTRL_INFO();
	}
	public DUT_PKT_GET_INFO() {
		this.reset();
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		DUT_PKT_GET_INFO info = (DUT_PKT_GET_INFO) super.clone();
		// Each nested record is cloned here; without this, the copy and the original would share
		// the same nested objects.
		info.TunnelInfo = (PKT_TUNNEL_INFO) TunnelInfo.clone();
		info.WebdavInfo = (PKT_WEBDAV_INFO) WebdavInfo.clone();
		info.SWCtrlInfo = (PKT_SWCTRL_INFO) SWCtrlInfo.clone();
		info.HWCtrlInfo = (PKT_HWCTRL_INFO) HWCtrlInfo.clone();
		return info;
	}

}
