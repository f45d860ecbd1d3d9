package com.pelvaro.ima.Ext.Profile;

/**
 * One named Profiler timer: when it started and, once stopped, when it ended (0 until then).
 */
class TimerRecord
{
	final String name;
	final long startTime;
	long endTime;

	TimerRecord(String name, long startTime, long endTime)
	{
		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
