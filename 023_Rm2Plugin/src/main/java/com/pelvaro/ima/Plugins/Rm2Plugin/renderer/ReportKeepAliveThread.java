package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * This thread runs in the background, periodically requesting a refresh on
 * the report in view.
 */
public class ReportKeepAliveThread extends Thread {

	private final ReportRendererView view;



	//------------------------------------
	// constructor
	//------------------------------------

	/**
	 * Create the thread.  The thread is started by this call.
	 */
	public ReportKeepAliveThread(ReportRendererView pnl) {
		
		view = pnl;

		// view is assigned before start(), so the new thread always sees it set; the thread is
		// already running when the constructor returns.
		start();
	}



	//------------------------------------
	// public methods
	//------------------------------------

	/**
	 * Refresh the reports.
	 */
	public void refreshReports(){

		//start creating the index of group ids
		ReportGroupIndex indexer = new ReportGroupIndex(view, view.reportList.getBackingVector() );
		// One request is queued per group, carrying all of that group's report ids; an empty
		// report list queues nothing. This runs on the keep-alive thread, not the event thread.
		Integer [] groupIds = indexer.getGroupIds();

		//loop through the list of group ids
		for( int j=0; j < groupIds.length; j++ ){
			
			//get the list of report ids for this group
			Vector reportList = indexer.getReportIds(groupIds[j]);

			//request the report
			int groupId = groupIds[j].intValue();
			requestReport(groupId, reportList);	
		}
	}


	/**
	 * Start the report refresh procedure.
	 */
	public void requestReport( int groupId, Vector reportList ){
		// The folder id sent with the request carries the group id.
		HexId folderId = new HexId(0L);
		folderId.setLow(groupId);

		//create the handler call back and pass it along with the request.
		view.saver.removeReports(new KeepAliveHandler(this), folderId, reportList);
	}

	
	/**
	 * This method sleeps for an hour and then calls refreshReports().
	 */
	public void run(){

		// The first refresh happens only after a full hour (3600000 ms = 60 x 60 x 1000).
		// Interrupting the thread is the only way out of the loop, and run() then ends without any
		// message.
		try{

			//Loop continuously.
			for(;;){

				//Sleep for an hour
				sleep(3600000);

				//now refresh the report
				refreshReports();
			}
		}
		catch ( InterruptedException exc ){
		}
	}



	//------------------------------------
	// object methods
	//------------------------------------

	/**
	 * Display a nice name when the object is displayed
	 */
	public String toString(){
		String ret = "";

		ret = ret + "ReportRendererView->ReportKeepAliveThread : ";

		return ret;
	}

	static ReportRendererView getView(ReportKeepAliveThread thread){
		return thread.view;
	}
	
}
