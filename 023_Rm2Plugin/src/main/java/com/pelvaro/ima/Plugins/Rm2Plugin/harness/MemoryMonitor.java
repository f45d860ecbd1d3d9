/*
 * Static logging hooks; those for timers and vectors have empty bodies.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.util.Vector;

import javax.swing.Timer;

public class MemoryMonitor 
{
	public static void logTimerState(String name, Timer t)
	{
	}
	
	public static void logVectorState(String name, Vector v)
	{
	}
	
	public static void logVectorCount(String name, Vector v)
	{
	}
	
	
	public static void logMemoryUsage()
	{
		// Figures are gathered but not reported.
		long freeMem = Runtime.getRuntime().freeMemory();
		// Allocated memory is the reserved heap minus its free part: 64 MB total with 20 MB free
		// gives 44 MB.
		long allocMem = Runtime.getRuntime().totalMemory() - freeMem; 

	}
	
}
