/*
 * Builds and updates the server group light board. enable enumerates the root folder once;
 * HandleEnumerateFolderReply replaces rows, and refreshRows turns each accessible child into a
 * DataRow. refreshSummaries then requests a summary for each server and enumerates each group
 * folder through an EnumerateFolderReplyHandler. Summary replies reach processSubscriptionEvent
 * and summaryUpdateSubscriptionReply and are looked up in summaryRowsById. A DataRow entry is a
 * top-level server row and is overwritten; a SummaryRow entry is a server inside a group, and its
 * change is added to the group row. Pending enumerations are counted under "EnumerateFolder".
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.j.e.servergroup;

import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.DataRow;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServerListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DataUpdateListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * BaseDocument behind the server group light board. Each child of the root folder becomes a row. A
 * server row shows its own summary, and a group row (type 25) holds the sums of the monitored
 * servers below it.
 */
public class ServerGroupDocument extends BaseDocument implements SubscriptionListener,DataUpdateListener,ServerListener{

    protected ResourceTreeNode    session;
	protected ResourceTreeNode    lastSession;
	protected CommonServerSAL commSender;

    protected MonitorSal subscriptionHelper;

	/**
	 * NodeInfo entries from the last root enumeration, replaced on each reply.
	 */
	protected Vector rows = new Vector();		// the rows in the light board

	/**
	 * Set by the first enable call; dataUpdated ignores updates until then.
	 */
	private boolean enumerated = false;

    /**
     * Maps a server id (Integer) either to the server's own DataRow or, for a server inside a
     * group, to the SummaryRow holding the counters last added to that group. serverRowsByKey maps
     * a group folder HexId to its row, and groupRowsById maps a server id to its group's row.
     */
    protected Hashtable summaryRowsById;    // id to object mapping
    protected Hashtable serverRowsByKey;
    protected Hashtable groupRowsById;

	protected ServerGroupLightBoard view;

    private boolean useExtendedColumns;

	public ServerGroupDocument( ResourceTreeNode inSession, ServerGroupLightBoard inView ){
		super( inSession ); // our base class
		this.commSender = new CommonServerSAL(RmPlugin.getInstance());
        this.subscriptionHelper = new MonitorSal();

        this.summaryRowsById = new Hashtable();
        this.serverRowsByKey = new Hashtable();
        this.groupRowsById   = new Hashtable();

		this.session = inSession;
		this.view    = inView;
        // Chooses the ten-column or the nine-column row model in refreshRows.
        useExtendedColumns = RmPlugin.isRmEnabled();

        setupViews();
        
        // Registers for DocumentUtils updates, which arrive in dataUpdated.
        DocumentUtils.getInstance().addListener( this );
	}

    public void dataUpdated( int type)  {
        // Type 2 starts a fresh enumeration of the session's folder, but only after enable; the
        // counter is raised for the request just sent.
        if ( enumerated && type == 2) {

            commSender.requestEnumerateFolder(this , new HexId(session.getPrimaryValue()) );
            increment("EnumerateFolder");

        }
    }

    public void onActivate() {
        enable();
    }

	public void enable () {

        // enumerated is set before the call because dataUpdated ignores updates while it is false.
        // Later calls do nothing.
        if ( !enumerated )  {
            enumerated = true;

            dataUpdated( 2 );
        }

	}

	// Set up packet handlers
	protected void setupViews() {

        // Maps replies for (23, 14) to the handler name summaryUpdateSubscriptionReply.
        createMapping( 23,
                   (short) 14,
                   "summaryUpdateSubscriptionReply");

	}


    /**
     * Group counters are sums over their servers, so one server's change is applied per column as
     * current minus old plus new. Example: errors "5", old 2, new 0 gives "3". The order then
     * follows the result: 2 if any errors remain, 1 if only warnings remain, else 0.
     */
    private static void applyCounterDelta( DataRow row, SummaryRow oldCounters, SummaryRow newCounters) {

            row.description = adjustCount( row.description, oldCounters.errors, newCounters.errors );
            row.location    = adjustCount( row.location, oldCounters.warnings, newCounters.warnings );
            row.owner       = adjustCount( row.owner, oldCounters.notConfigured, newCounters.notConfigured );
            row.status      = adjustCount( row.status, oldCounters.idle, newCounters.idle );
            row.kind        = adjustCount( row.kind, oldCounters.unknown, newCounters.unknown );
            row.size        = adjustCount( row.size, oldCounters.noCounters, newCounters.noCounters );
            row.date        = adjustCount( row.date, oldCounters.ok, newCounters.ok );
            row.comment     = adjustCount( row.comment, oldCounters.storing, newCounters.storing );

            int order = 0;
            if ( Integer.parseInt(row.description) > 0) {
                order = 2;
            } else if ( Integer.parseInt(row.location) > 0) {
                order = 1;
            }

            row.setOrder( order );



    }

    /**
     * An empty string, as on a fresh row, counts as 0: "", 0, 4 gives "4".
     */
    private static String adjustCount( String original, int oldval, int newval ) {
        int val = 0;
        if ( !original.equals("")) {
            val = Integer.parseInt(original);
        }
        val = val - oldval +  newval;

        return  String.valueOf( val );
    }


    /**
     * Used for a top-level server row: counters are replaced outright and the row order comes from
     * the reply's state byte.
     */
    private static void setCounters( DataRow row,SummaryRow counters, byte state ) {
        row.description = ""+counters.errors;
        row.location    = ""+counters.warnings;
        row.owner       = ""+counters.notConfigured;
        row.status      = ""+counters.idle;
        row.kind        = ""+counters.unknown;
        row.size        = ""+counters.noCounters;
        row.date         = ""+counters.ok;
        row.comment     = ""+counters.storing;
        row.setOrder( state );
    }


    public void serversRemoved( int[] updatedServers, int[] removedServers) {

        boolean updated = false;
        for( int i=0; i<removedServers.length; i++ ) {
            int serverId = removedServers[i];

            // Ids not in summaryRowsById are skipped.
            Object core = summaryRowsById.get( new Integer(serverId) );
            if ( core!=null ){
                if ( core instanceof DataRow) {

                    DataRow row = (DataRow) core;

                    row.description = "";
                    row.location    = "";
                    row.owner       = "";
                    row.status      = "";
                    row.kind        = "";
                    row.size        = "";
                    row.date         = "";
                    row.comment     = "";

                    // A removed top-level server keeps its row, with blank counters and order 8.
                    row.setOrder( 8 );

                    updated = true;
                }
                else if ( core instanceof SummaryRow ) {

                    SummaryRow summary = (SummaryRow) core;
                    
                    DataRow group = (DataRow)groupRowsById.get( new Integer(serverId) );

                    // For a server inside a group, its last counters are taken out of the group's
                    // sums by a delta to a fresh SummaryRow.
                    applyCounterDelta( group, summary, new SummaryRow( this, false ) );

                    updated = true;

                }

            }
        }

        // The view is refreshed once for the whole batch; after that, servers still present
        // request their summaries again.
        if ( updated ) {
            view.refresh();
        }

        // Now try to refresh if not removed ....
        for( int i=0; i<updatedServers.length; i++ ) {
            requestServerSummary( updatedServers[i] );
        }

    }

    public void serverAdded( int serverId ) {

    }

    public void serverRemoved( int serverId ) {


    }

    public void serverCreated( HexId nodeId, String serverName ) {

    }



    public void processSubscriptionEvent( ImaEvent reply ) {
        try {

        if ( MonitorSal.isSuccess( reply ) ) {

            // The reply holds the server id, then a state byte, then the data that load reads. A
            // short reply throws ArrayIndexOutOfBoundsException, which drops the event without a
            // refresh.
            int      serverId = reply.readInt();
            byte state = reply.readByte();
            SummaryRow summary = new SummaryRow( this, reply );
            summary.load();

            Object core = summaryRowsById.get( new Integer(serverId) );

            if ( core instanceof DataRow) {

                DataRow row = (DataRow) core;

                setCounters( row, summary,state );
            }
            else if ( core instanceof SummaryRow ) {

                SummaryRow oldSummary = (SummaryRow) core;

                DataRow group = (DataRow)groupRowsById.get( new Integer(serverId) );

                applyCounterDelta( group, oldSummary, summary );

                // The new counters are merged into the stored SummaryRow, which is the baseline
                // the next applyCounterDelta call subtracts for this server.
                oldSummary.merge( summary );


            }

	        view.refresh();
        }

        } catch( ArrayIndexOutOfBoundsException exp ) {
        }


    }

    public void subscriptionRemoved( ImaEvent reply ) {

    }

    public void subscriptionUpdated( ImaEvent reply ) {

    }

	public void itemRemoved( ResourceTreeNode inSession ) {

		HexId lastSessionID = null;
		if ( lastSession!=null ) {
			lastSessionID = lastSession.getPrimaryValue();
		}

		// A first call (no lastSession) or a different primary value counts as a new session:
		// access is checked for two operation codes and the session is remembered.
		if( lastSession==null || !inSession.getPrimaryValue().equals(lastSessionID)){ // got a new session

				RmPlugin.checkAccess((short)4106, (short)23 );
				RmPlugin.checkAccess( (short) 2, (short)23 );


				lastSession = inSession;
		}
	}


	public int compare(ImaEvent inPacket){

		short opcode = (short)(inPacket.getEventId() & 0x7fff);

		// && binds tighter than ||, so this means status 2 from source 28, or status 1 from any
		// source. Opcode 13 then only lowers the pending count, and the event is consumed.
		if ( inPacket.getSrcId()==28 && inPacket.getStatus()==2 ||
		     inPacket.getStatus()==1 )	{

			switch( opcode ) {
				case  13:

					decrement("EnumerateFolder");

					break;

			}
			return OperationResult.IMA_RESULT_SUCCESS;
		}

		// Other events from source 28 are consumed here, with opcode 13 treated as an enumeration
		// reply. Events from other sources go to BaseDocument.compare.
		if ( inPacket.getSrcId()==28 ) {
			switch( opcode ){

					case 13:

						HandleEnumerateFolderReply( inPacket );

						break;


			}
				return OperationResult.IMA_RESULT_SUCCESS;
		}
      return super.compare(inPacket);
	}

	//////////////////////////////////////////////////////////////////////////////
	// Message handlers
	/////////////////////////////////////////////////////////////////////////////


		// Handle enumeration for all requests
    public void HandleEnumerateFolderReply( ImaEvent reply ){

        NodeInfo enumFolderReply = new NodeInfo();
        Vector replies = new Vector();

        decrement("EnumerateFolder");

        if ( !commSender.EnumerateFolder_R( reply, replies ).isSuccess() ) {
        }

        // Clearing first keeps a repeated enumeration from duplicating rows.
        rows.clear();
        for( int i=0; i<replies.size(); i++ ) {
            NodeInfo eReply = (NodeInfo) replies.elementAt(i);

            eReply.getNodeUID();
            rows.addElement( eReply );
        }


        refreshRows();


    }

    public void refreshRows() {

        // Rebuilds every row from rows: the view is emptied first and receives the new models in
        // one setRows call.
        view.clearRows();

		Vector plist = new Vector();

        for(int i=0;i<rows.size();i++){

            Object value = null;
            String  myNameSpace = "";


            HexId     nodeId  = new HexId(0L);

            NodeInfo tempReply;
            tempReply = (NodeInfo) rows.elementAt( i );


            HexId folderId = tempReply.getNodeUID();

            String   folderName  = tempReply.getNodeName();

            int miId = folderId.getLow();

            // Group folders (mid 25) the user may not access, and servers DocumentUtils does not
            // know, get no row.
            if ( (folderId.getMid() == 25) &&
                 !RmPlugin.canAccessObject(folderId) ) {
                 continue;
            }

			if ( folderId.getMid() != 25 &&
				 (!DocumentUtils.getInstance().hasId( folderId.getLow() )) ) {
			   continue;
			}


            // Counters start empty and are filled in as summaries arrive.
            DataRow appRow = new DataRow( folderName, folderId, "","","","","","","","",6);

            appRow.attach( view, 8 );

            if ( useExtendedColumns ) {
                plist.addElement( new ExtendedSummaryTableModel( appRow) );
            } else {
                plist.addElement( new SummaryTableModel( appRow) );
            }

             appRow.attach( view, 8 );

			// Group rows are kept by folder id so subscribeSummary can find them. Server rows go
			// into summaryRowsById by low id so that replies overwrite them directly.
			if ( folderId.getMid() == 25 ) {

				// Kept so the group folder can be enumerated for its summary
				serverRowsByKey.put( folderId, appRow );

            	appRow.setActive( true );
			}
			else {

				if ( DocumentUtils.getInstance().hasId( miId ) ) {
                    putSummaryRow( appRow,miId );
                }

			}

        }
		
		view.setRows( plist );


        // Summaries are requested only after the rows are stored, because the reply handlers look
        // rows up in summaryRowsById.
        refreshSummaries();

    }

    public void putSummaryRow( Object value, int id ) {
        summaryRowsById.put( new Integer(id), value );
    }

    public void refreshSummaries() {

		for(int i=0;i<rows.size();i++){

            NodeInfo tempReply;
            tempReply = (NodeInfo) rows.elementAt( i );

            HexId folderId = tempReply.getNodeUID();

            int miId = folderId.getLow();

            if ( folderId.getMid() == 25 ) {
                if ( RmPlugin.canAccessObject(folderId) ) {

                    subscribeSummary( folderId );
                }
            }
            else {

                // Update the summary ....
                requestServerSummary( miId );

            }
        }
    }


    public void requestServerSummary( int serverId ) {
         // Sends command 14 for one server, with replies going to this document; a failed call is
         // ignored.
         if(!MonitorSal.isSuccess( subscriptionHelper.execute( (short) 14,
                 serverId,
                 MonitorSal.EMPTY_ARGS,
                 this,
                 60 ) )){

         }
    }


    // Enumerates the given group folder and collects the summaries
    // of its servers into the group's row.
    private void subscribeSummary( HexId logicalLock ){

		// Each group gets its own handler bound to its row; this document is passed as both owner
		// and document.
		DataRow  row = (DataRow) serverRowsByKey.get( logicalLock );

		EnumerateFolderReplyHandler document = new EnumerateFolderReplyHandler( this, this, row );

		commSender.requestEnumerateFolder( document, logicalLock  );

	}

    // Called when a subscription reply is received.
    public void summaryUpdateSubscriptionReply( ImaEvent reply ){

        try {
            // Here the state comes before the server id, the reverse of processSubscriptionEvent.
            // State 0 marks the server unlicensed and clears its counters. State 1 marks it
            // licensed and applies the summary that follows. Any other state is ignored.
            byte state = reply.readByte();
            int serverId = reply.readInt();

            if ( state==0) {

                LicenseProcessor.setServerLicensed( serverId, false );

                Object core = summaryRowsById.get( new Integer(serverId) );
                if ( core!=null ){
                    if ( core instanceof DataRow) {

                        DataRow row = (DataRow) core;

                        row.description = "";
                        row.location    = "";
                        row.owner       = "";
                        row.status      = "";
                        row.kind        = "";
                        row.size        = "";
                        row.date        = "";
                        row.comment     = "";

						// An unlicensed top-level server row gets blank counters and order 7.
						row.setOrder( 7 );
                    }
                    else if ( core instanceof SummaryRow ) {

                        SummaryRow summary = (SummaryRow) core;

                        DataRow group = (DataRow)groupRowsById.get( new Integer(serverId) );

                        // For a server inside a group, its last counters are replaced by a fresh
                        // SummaryRow(this, true), both in the group's sums and in the stored
                        // baseline.
                        applyCounterDelta( group, summary, new SummaryRow( this, true ) );


                        summary.merge( new SummaryRow( this, true ) );

                    }

                }

                view.refresh();
            }
            else if ( state==1 ) {

                LicenseProcessor.setServerLicensed( serverId, true );

                // A second state byte, read after the license state, sets the row order of a
                // top-level server.
                state = reply.readByte();

                SummaryRow summary = new SummaryRow( this, reply );
                summary.load();

                Object core = summaryRowsById.get( new Integer(serverId) );

                if ( core instanceof DataRow) {

                    DataRow row = (DataRow) core;

                    setCounters(row, summary,state);
                }
                else if ( core instanceof SummaryRow ) {

                    SummaryRow target = (SummaryRow) core;

                    DataRow group = (DataRow)groupRowsById.get( new Integer(serverId) );

                    applyCounterDelta( group, target, summary );

                    target.merge( summary );
                }

                view.refresh();
            }
        }
        catch( ArrayIndexOutOfBoundsException exp ) {
        }

    }

    // Called when the session changes
	public void itemAdded( ResourceTreeNode inSession ){

		// Unsubscribe everything.
		boolean resend = false;

		if ( inSession==null ){
			resend = true;
		}

		else if ( lastSession!=null && inSession.getPrimaryValue()!=lastSession.getPrimaryValue() ) {
				resend = true;
        }

        if ( resend && !RmPlugin.alwaysAllowed((short)2, (short)23 ) ) {
		}

		// Runs on every call, whatever resend is, and is followed by clearing the monitor view.
		unsubscribeAll();

        RmPlugin.getInstance().clearMonitorView();

	}

	public void unsubscribeAll() {

        // Sends command 15 for every id in summaryRowsById, including servers inside groups.
        // Failures are ignored, and the map is not cleared.
        Enumeration pIds = summaryRowsById.keys();

        while ( pIds.hasMoreElements() ) {

            int serverId = ((Integer) pIds.nextElement()).intValue();

            if ( !MonitorSal.isSuccess( subscriptionHelper.executeWithCount(
                                                                    (short) 15,
                                                                    serverId,
                                                                    MonitorSal.EMPTY_ARGS) ) ) {
            }
        }
	}

      public void finalize()
        {
        }


	/**
	 * Returns the live Vector, which the next enumeration reply clears and refills.
	 */
	public Vector getRows() {
		return rows;
	}


	public String toString() {
		return "Rm2ServerGroupDocument : ";
	}



}
