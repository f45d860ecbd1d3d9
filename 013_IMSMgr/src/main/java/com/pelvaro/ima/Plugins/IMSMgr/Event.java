/*
 * Log event record: a status code with its localized text, a message, and a time wrapped in a
 * TimestampedItem labelled with the formatted date.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class Event 
{
	private int						statusCode;
	private String					statusText;
	private TimestampedItem			timestamp;
	private String					message;

	public Event(long timeStamp, int statusCode, String message)
	{
		setStatusCode(statusCode);
		this.timestamp = new TimestampedItem(timeStamp, AppServices.formatMediumDateAlt(timeStamp));
		this.message = message;
	}
	
	// accessors

	public int getStatusCode()
	{
		return statusCode;
	}

	public String getStatusText()
	{
		return statusText;
	}

	public TimestampedItem getTimestamp()
	{
		return timestamp;
	}

	public String getMessage()
	{
		return message;
	}
	
	// mutators
	
	public void setStatusCode(int statusCode)
	{
		this.statusCode  = statusCode;
		// The lookup key uses the code in hex: 255 gives EventStatus_ff and -1 gives
		// EventStatus_-1.
		statusText = AppServices.localize("EventStatus_" + Integer.toString(statusCode, 16));
	}

}
