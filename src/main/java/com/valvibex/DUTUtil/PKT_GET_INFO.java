/*
 * Base record of device information (printer info, SSID, netmask, product ID, firmware, operation
 * mode, MAC address, sw_mode) with empty or zero defaults and a shallow clone.
 */
package com.valvibex.DUTUtil;

public class PKT_GET_INFO implements Cloneable{

	public String PrinterInfo;
	public String SSID;
	public String NetMask;
	public String ProductID;
	public String FirmwareVersion;
	public byte OperationMode;
	public String MacAddress;
	public byte sw_mode;

	void reset() {

		PrinterInfo = "";		
		SSID = "";
		NetMask = "";	
		ProductID = "";
		FirmwareVersion = "";
		// The default is mode 0, wireless bridge, taken from the constant defined in the subclass.
		this.OperationMode = DUT_PKT_GET_INFO.OPERATION_MODE_WB;
		MacAddress = "";
		this.sw_mode=0;
	}

	/**
	 * reset() is overridable, so for a DUT_PKT_GET_INFO this call runs the subclass version.
	 */
	public PKT_GET_INFO() {
		this.reset();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
