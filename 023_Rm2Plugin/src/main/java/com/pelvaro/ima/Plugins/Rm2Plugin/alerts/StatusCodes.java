/*
 * Holds an int passed to its constructor, plus fixed codes built by OperationResult.makeResult.
 * Three use 0 and 61, four use Integer.MIN_VALUE and 66, and each set is numbered from 1.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

public class StatusCodes {

	private int value;

	public StatusCodes(int value) {
		this.value = value;
	}

	public static final int sysCodeOne = OperationResult.makeResult(0, 61, 1);
	public static final int sysCodeTwo = OperationResult.makeResult(0, 61, 2);
	public static final int sysCodeThree = OperationResult.makeResult(0, 61, 3);
	public static final int pluginCodeOne = OperationResult.makeResult(Integer.MIN_VALUE,
			66, 1);
	public static final int pluginCodeTwo = OperationResult.makeResult(Integer.MIN_VALUE,
			66, 2);
	public static final int pluginCodeThree = OperationResult.makeResult(Integer.MIN_VALUE,
			66, 3);
	public static final int pluginCodeFour = OperationResult.makeResult(Integer.MIN_VALUE,
			66, 4);

}
