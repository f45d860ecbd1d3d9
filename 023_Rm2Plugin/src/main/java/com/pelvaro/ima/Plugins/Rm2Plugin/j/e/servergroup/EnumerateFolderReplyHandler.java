/*
 * Handles replies to folder enumeration requests for one group row of ServerGroupDocument. It
 * walks nested group folders and attaches each known server found under them to that row. Pending
 * enumerations are tracked in the owner's "EnumerateFolder" counter: one increment per request
 * sent, one decrement per reply or error status. For each server it records the group row and a
 * SummaryRow baseline under the server id, then requests that server's summary; the owner applies
 * the replies to the group row as deltas.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.j.e.servergroup;

import com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.DataRow;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.util.Vector;

class EnumerateFolderReplyHandler implements Scorer{

    //
    // Class to handle the enumerate requests
    //
    //

    private ServerGroupDocument document;

    private final ServerGroupDocument owner;
    private DataRow row;

    EnumerateFolderReplyHandler( ServerGroupDocument owner, ServerGroupDocument inDocument,
                               DataRow row) {

        this.owner = owner;
        document = inDocument;
        this.row = row;

    }

    public int compare(ImaEvent inPacket){

        // Only the low 15 bits of the event id select the handler.
        short opcode = (short) ( inPacket.getEventId() & 0x7fff );

        // Status 1 or 2 ends the request without data, so only the pending counter is lowered.
        if ( inPacket.getStatus()==2 || inPacket.getStatus()==1 ) {

            switch( opcode ) {
            case 13:
                owner.decrement("EnumerateFolder");
                break;
            }
        }
        else  {
            switch( opcode ) {
            case 13:
                handleEnumerateFolderReply( inPacket );
                break;
            }
        }

        // Success is returned for every event, including opcodes not handled here.
        return OperationResult.IMA_RESULT_SUCCESS;
    }

    private void handleEnumerateFolderReply( ImaEvent inReply ){

        Vector replies = new Vector();

        owner.decrement("EnumerateFolder");

        if ( !owner.commSender.EnumerateFolder_R( inReply, replies ).isSuccess() ) {
        }

        for( int i=0; i<replies.size(); i++ ) {

            NodeInfo sReply = (NodeInfo) replies.elementAt(i);

            HexId  nodeId = sReply.getNodeUID();

            // Mid 25 marks a group folder, which is enumerated again with this same handler, so
            // servers in nested folders land on the same row. Example: group A holding folder B
            // with servers 7 and 9 gives two row.increment() calls on A's row.
            if ( nodeId.getMid() == 25 ) {

                if ( RmPlugin.canAccessObject(nodeId) ) {

                    owner.increment( "EnumerateFolder" );

                    owner.commSender.requestEnumerateFolder( this, nodeId );

                }
            } else {

                if ( DocumentUtils.getInstance().hasId( nodeId.getLow() ) ) {

                    row.increment();

                    // These two maps let later summary replies for this server be turned into
                    // deltas on the group row.
                    owner.groupRowsById.put( new Integer( nodeId.getLow() ), row );

                    SummaryRow summary = new SummaryRow( owner, false );

                    owner.putSummaryRow( summary, nodeId.getLow() );

                    owner.requestServerSummary( nodeId.getLow() );

                }

            }
        }

    }




}
