/*
 * Waits a fixed delay and then, if the document's chart is still loading, shows a timeout message
 * with a warning icon. An interrupt during the wait, as sent by TrackGraphDocument.cancel, ends
 * the thread without a message.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import javax.swing.ImageIcon;

/**
 * TrackGraphTimeoutThread 
 *
 */
class TrackGraphTimeoutThread extends Thread
{
	int delayMs;
	private final TrackGraphDocument document;
	
	public TrackGraphTimeoutThread(TrackGraphDocument document, int delayMs)
	{
		this.document = document;
		this.delayMs  = delayMs;
	}
	
	public void run()
	{
		try 
		{
			sleep(delayMs);

			if (this.document.chart.isLoading())
			{

				ImageIcon icon = RmPlugin.getInstance().getImage("Resources/exclamation.gif","");
				this.document.chart.showLoadingMessage(RmPlugin.getString("TRACK_GRAPH_LOADING_TIMEOUT"),icon);
			}
		} 
		catch (InterruptedException inte) 
		{
		}
	}
	
}
