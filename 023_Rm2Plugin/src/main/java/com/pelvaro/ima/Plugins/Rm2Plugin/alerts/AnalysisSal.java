/*
 * Binds RmOperations to the short code 0x3D and reports a fixed label from toString.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

public class AnalysisSal extends RmOperations {
	DocumentUtils target;
	RmPlugin context;

	public AnalysisSal() {
		super((short) 0x3D);
	}

	public String toString() {
		return "AnalysisSal : ";
	}
}
