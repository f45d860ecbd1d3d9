package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

/**
 * static class which provides methods for memory usage
 */
public class MemoryMonitor {

	/**
	 * Used heap is allocated minus free; 256 MB total with 100 MB free gives 156 MB. The session
	 * must be a WindowService for the cast.
	 */
	public static void logMemoryUsage() {
		long nFreeMemory = Runtime.getRuntime().freeMemory();
		long nUsedMemory = Runtime.getRuntime().totalMemory() - nFreeMemory;

		int logModels = RmPlugin.getInstance().getCache().getEntries().size();
		WindowService session = (WindowService) ImaContext.getService();
		int logViewItems = session.getState().getRegistry().getEntries().size();
	}

}
