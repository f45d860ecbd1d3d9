package com.pelvaro.ima.Ext.Profile;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>Profiler.java</code> basic timing helpers for profiling operations.
 *
 */
public class Profiler 
{
	/**
	 * A hashtable used to store all the timers currently active or recently closed.
	 */
	private static Hashtable timers = new Hashtable(20);
	
	/**
	 * Start the timer of the specified name.
	 * 
	 * @param TimerName The name of the timer to start.
	 * 
	 * @return The current system time expressed as a long, as would be returned
	 * by <code>System.currentTimeMillis</code>.
	 */
	public static long startTimer(String TimerName)
	{
		long now = System.currentTimeMillis();
		TimerRecord timerRecord = new TimerRecord(TimerName, now, 0L);

		timers.put(TimerName, timerRecord);

		return now;
	}
	
	public static void cancelTimer(String TimerName)
	{
		timers.remove(TimerName);
	}

	/**
	 * Stop the timer named by <code>TimerName</code>, calculate the number
	 * of <b><i>milliseconds</i></b> that have elapsed and return that duration.
	 * 
	 * @param TimerName The name of the timer to stop.
	 * 
	 * @return The duration of the period, in milliseconds, that the timer ran.
	 */
	public static long stopTimer(String TimerName)
	{
		long now = System.currentTimeMillis();

		TimerRecord timer = (TimerRecord)timers.get(TimerName);

		if (timer == null) return 0;

		timer.endTime = now;
		
		if (ImaContext.getProfile().getBoolean("rtProf", false))
		{
			printTimer(timer);
		}

		return (now - timer.startTime);
	}
	
	/**
	 * Prints the number of space characters specified by <code>paddingSize</code>.
	 * 
	 * @param paddingSize The number of space characters to print.
	 */
	private static void printPadding(int paddingSize)
	{
		for (int i = 0; i < paddingSize; i++)
		{
			System.out.print(' ');			
		}
	}
	
	/**
	 * Prints the specified timer to the standard output stream.
	 * 
	 * @param timer The <code>TimerRecord</code> to be printed.
	 */
	private static void printTimer(TimerRecord timer)
	{
		System.out.print(timer.name);
		printPadding(35 - timer.name.length());
		
		long duration = timer.endTime - timer.startTime;
		System.out.print(duration);
		printPadding(8 - String.valueOf(duration).length());

		System.out.print(timer.startTime);
		printPadding(15 - String.valueOf(timer.startTime).length());

		System.out.println(timer.endTime);		
	}
	
	/**
	 * This method prints performance profiling information.
	 */
	public static void printAllTimers()
	{
		if (timers.size() > 0)
		{
			System.out.println("Time for different operations:");
			System.out.println("Action Name                        Time:   Start:         End:");			
		}
		
		Enumeration timerElements = timers.elements();
		
		while (timerElements.hasMoreElements())
		{
			printTimer((TimerRecord)timerElements.nextElement());
		}		
	}
}
