/*
 * Supplies request stamps: a seed drawn once from a time-seeded Random and then reused, and the
 * current milliseconds cast to int.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.util.Random;

public class RequestStamps
{
	private static int seed = 0;
	
	private static boolean seeded = false;
	
	private RequestStamps()
	{ }
	
	public static int getSeed()
	{
		if( !seeded )
		{
			seeded = true;
			seed = new Random( System.currentTimeMillis() ).nextInt();
		}
		
		return seed;
	}
	
	public static int getTimestamp()
	{
		return (int)System.currentTimeMillis();
	}
}
