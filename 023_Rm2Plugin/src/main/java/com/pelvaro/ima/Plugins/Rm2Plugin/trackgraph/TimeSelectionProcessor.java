/*
 * Turns a time picked on the scrolling chart into a request for the server report at that moment.
 * processTimeSelection reverses the display shift that TrackGraphDocument applies to chart points
 * and converts the result to FILETIME ticks. In server mode it then opens a
 * CurrentSystemReportLoader dialog, which is numbered by the shared graph counter and attached to
 * the owner's server and chart.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.history.CurrentSystemReportLoader;
import com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart.TimeSelectionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

class TimeSelectionProcessor implements TimeSelectionListener
{
	private final TrackGraphDocument owner;
	String label;
	
	TimeSelectionProcessor(TrackGraphDocument doc)
	{
		this.owner = doc;
		this.label = "TimeSelectionProcessor";
	}

	/**
	 * process
	 */
	public void processTimeSelection(long date)
	{
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeZone(new SimpleTimeZone(0, "IMA_Server_Local_Time"));
      	calendar.setTime(new Date(date));

		// addPoint and setData subtract the raw offset and then the DST savings; this adds both
		// back, so a chart x value maps to the time the server sent.
		long adjusted = date + this.owner.timeZoneOffset;
		adjusted = TrackGraphDocument.localTimeOf(this.owner,adjusted,1);

		// milliseconds since 1970 to FILETIME (100 ns ticks since 1601)
		long when = adjusted * 10000L + 116444736000000000L;
									
		// Only server-mode graphs open a report; a selection on an app graph does nothing. Example
		// of the tick conversion above: an adjusted value of 1,000 ms gives 10,000,000 +
		// 116,444,736,000,000,000 ticks.
		if (this.owner.mode == TrackGraphDocument.MODE_SERVER)
		{
			int serverID = DocumentUtils.getInstance().getIdByName(this.owner.server.getName());	
			// graphCounter is static, so numbering runs across all documents: the first report
			// opened gets the label "1", the next "2".
			++TrackGraphDocument.graphCounter;
			String label = "" + TrackGraphDocument.graphCounter;

			DateFormat formatter = DateFormat.getDateTimeInstance();
			// The selected instant, before adjustment, is formatted with the default date-time
			// format for the dialog's busy text.
			String niceDate = formatter.format(calendar.getTime());
			String title = RmPlugin.getFormattedString("CURRENT_SYSTEM_REPORT_GRAPH_LOADER_TITLE",new String[]{label});
			String busyMsg = RmPlugin.getFormattedString("CURRENT_SYSTEM_REPORT_GRAPH_LOADER_TEXT",new String[]{this.owner.server.getName(),niceDate});
			CurrentSystemReportLoader loader = new CurrentSystemReportLoader(title,busyMsg,serverID,when,this.owner.server.getName(),niceDate,this.owner.server,this.owner.chart);
			loader.showDialog();
			// The listener is attached after showDialog() has started the loader.
			loader.addListener(new ReportLoaderListener(this));
		}
	}

}
