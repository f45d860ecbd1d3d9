package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;

public class StatusCodes {

	private int value;

	public StatusCodes(int value) {
		this.value = value;
	}

	/**
	 * The system codes pass 0 and 61 to makeCode. The plugin codes below pass Integer.MIN_VALUE,
	 * which has only the top bit set, and 66.
	 */
	public static final int sysCodeOne = ImaResult.makeCode(0, 61, 1);
	public static final int sysCodeTwo = ImaResult.makeCode(0, 61, 2);
	public static final int sysCodeThree = ImaResult.makeCode(0, 61, 3);
	public static final int pluginCodeOne = ImaResult.makeCode(Integer.MIN_VALUE,
			66, 1);
	public static final int pluginCodeTwo = ImaResult.makeCode(Integer.MIN_VALUE,
			66, 2);
	public static final int pluginCodeThree = ImaResult.makeCode(Integer.MIN_VALUE,
			66, 3);
	public static final int pluginCodeFour = ImaResult.makeCode(Integer.MIN_VALUE,
			66, 4);

}
