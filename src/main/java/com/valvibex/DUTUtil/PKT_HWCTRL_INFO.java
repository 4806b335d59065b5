/*
 * Holds two byte switches for LED and buzzer, zeroed by reset() and copied field by field by
 * clone().
 */
package com.valvibex.DUTUtil;

public class PKT_HWCTRL_INFO implements Cloneable {
	public byte EnableLed;
	public byte EnableBuzz;

	void reset() {
		EnableLed = 0;
		EnableBuzz = 0;
	}

	public PKT_HWCTRL_INFO() {
		this.reset();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	

}
