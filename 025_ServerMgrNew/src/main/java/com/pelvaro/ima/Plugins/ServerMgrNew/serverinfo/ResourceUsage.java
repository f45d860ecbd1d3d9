/*
 * Holds three resource figures from a ServerStats snapshot, each divided by 1024 in
 * updateFromStats.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;


public class ResourceUsage extends StatsBase {
    private int valueOne;
    private int valueTwo;
    private int valueThree;

	public ResourceUsage()
	{
	}

	public void updateFromStats(ServerStats stats)
	{
		// Integer division truncates toward zero, so for example 2047 becomes 1 and 1023 becomes
		// 0.
		setValueOne(stats.getFirstResourceValue() / 1024);
		setValueTwo(stats.getSecondResourceValue() / 1024);
		setValueThree(stats.getThirdResourceValue() / 1024);
	}

	public int getValueOne()
	{
		return valueOne;
	}

	public void setValueOne(int i)
	{
		valueOne = i;
	}

	public void setValueTwo(int i)
	{
		valueTwo = i;
	}

	public int getValueTwo()
	{
		return valueTwo;
	}

	public void setValueThree(int i)
	{
		valueThree = i;
	}

	public int getValueThree()
	{
		return valueThree;
	}
}
