/*
 * Loads and edits the MAPI server list used for alert mail. onActivate requests the configuration
 * and servers; the reply rebuilds a name-ordered server set, asks for each server's status, and
 * finishLoading marks the document loaded or failed. Status replies and the subscribed events
 * merge per-server index values into that set by hostId. Edits are staged with setPending and
 * carried out by commit, which adds, removes or updates a server, or writes configReply back.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.AlertsConfigProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.AlertHandlerSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.HostConfig;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MapiServer;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.StringListHolder;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionStatusListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SafeWaitCursor;

public class MailConfigDocument extends BaseDocument implements SubscriptionStatusListener
{
	/**
	 * Codes for pendingAction, where -1 means no action and makes dispatchPending save the whole
	 * configuration.
	 */
	static final int ACTION_ADD          = 0;
	static final int ACTION_REMOVE       = 1;
	static final int ACTION_UPDATE       = 2;
	static final int ACTION_RESET		  = 3;


	ResourceTreeNode           document;
	AlertHandlerSal       codec = new AlertHandlerSal();
	HostConfig            configReply;
	StringListHolder        addressesReply;
	/**
	 * Replaced by a new name-ordered set on each successful config reply.
	 */
	TreeSet                servers = new TreeSet();
	private SafeWaitCursor statusHelper = new SafeWaitCursor();
	/**
	 * These make sure the wait cursor is shown only on the first activation and hidden only on the
	 * first completed load; later reloads leave it alone.
	 */
	private boolean       startPending = true;
	private boolean       finishPending = true;

	boolean configReceived = false;
	boolean addressesReceived = false;
	/**
	 * Set by setPending, and cleared by resetPendingAction or by the add, remove and update
	 * helpers.
	 */
	int pendingAction = -1;
	MapiServer pendingServer = null;
	
	/**
	 * Creates the document for the given context and subscribes to
	 * server status events.
	 */
	public MailConfigDocument(ResourceTreeNode document)
	{
		super(document);
		this.document = document;
		setupViews();
		
		// Subscribes to the two event ids handled in subscriptionChanged; dispose removes the same
		// pair.
		AlertsConfigProcessor processor = RmPlugin.getInstance().getAlertsConfigProcessor(true);
		processor.addListener(this, 0x34);
		processor.addListener(this, 0x35);
	}

	boolean loaded = false;
	boolean failed = false;
	public boolean isLoaded() {
		return loaded;
	}
	/**
	 * Binds the reply handlers for the messages this document receives.
	 */
	public void setupViews()
	{
		createMapping(codec.getChannel(), (short)0x30, "getMAPIConfigurationAndServersCompleted");
		createMapping(codec.getChannel(), (short)0x36, "getMAPIServerStatusCompleted");
		createMapping(codec.getChannel(), (short)0x32, "getMAPIAddressesCompleted");
		createMapping(codec.getChannel(), (short)0x31, "setMAPIConfigurationCompleted");
		createMapping(codec.getChannel(), (short)0x37, "updateMAPIServerCompleted");
		createMapping(codec.getChannel(), (short)0x33, "testMAPIServerCompleted");
		
	}
	/**
	 * Unsubscribes from server status events.
	 */
	public void dispose()
	{
		// The processor may be null here, in which case there is nothing to unsubscribe.
		AlertsConfigProcessor processor = RmPlugin.getInstance().getAlertsConfigProcessor(false);
		if(processor!= null){
			processor.removeListener(this, 0x34);
			processor.removeListener(this, 0x35);
		}
	}

	/**
	 * Requests update of UI from the specified data source.
	 */
	public void onActivate()
	{
		// Clearing the flags makes each activation a fresh load; loaded becomes true again only in
		// finishLoading.
		loaded = false;
		failed = false;
		boolean ready = true;
		addressesReceived = false;
		configReceived = false;
		OperationResult message = codec.requestMapiConfigurationAndServers(this);
		ready &= !message.isFailure();
		// On a failed send, the counter and the wait cursor are left untouched.
		if (!ready)
			return;

		incrementCount();
		if(startPending){
			startPending = false;
			statusHelper.show();
		}
	}

	private void finishLoading() {
		// Only the config reply completes a load; an addresses reply that arrives first just
		// records its result. A failure in either reply that has arrived makes loaded false.
		if(configReceived) {
			if(finishPending){
				finishPending = false;
				statusHelper.hide();
			}
			loaded = !failed;
			// A loaded document enables its views' panels (added disabled) and updates them; a
			// failed one only updates them, so they show the load warning.
			markLoaded();
			if (failed)
				DataUpdated();
		}
	}
	
	public void getMAPIConfigurationAndServersCompleted(ImaEvent reply) {
		configReply = new HostConfig();
		if(codec.decodeMAPIConfigurationAndServersReply(reply, configReply).isSuccess()) {
			// A new set each time drops servers from an earlier load, and the comparator keeps
			// them in name order.
			servers = new TreeSet(new ServerNameComparator(this));
			for (int i = 0; i < configReply.servers.length; i++) {
				MapiServer svr = new MapiServer(configReply.servers[i].hostId, configReply.servers[i].index);
				servers.add(svr);
			}
			// Each server gets its own status request, and the replies come back to
			// getMAPIServerStatusCompleted.
			applyServers();
		}
		else {
			failed = true;
		}
		// Set even when decoding fails, so finishLoading still ends the load and reports it.
		configReceived = true;
		finishLoading();
	}
	
	public void getMAPIAddressesCompleted(ImaEvent reply) {
		addressesReply = new StringListHolder();
		if(!codec.decodeMAPIAddressesReply(reply, addressesReply).isSuccess()){
			failed = true;
		}
		addressesReceived = true;
		finishLoading();
	}
	
	/**
	 * Iterate through servers and request a status update for each.
	 * 
	 * @return the result of the last request
	 */
	OperationResult applyServers() {
		OperationResult status = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		
		// An earlier failure does not stop the loop; the returned value reflects only the last
		// server, or success when the set is empty.
		Iterator it = servers.iterator();
		while (it.hasNext()) {
			MapiServer svr = (MapiServer) it.next();
			status = codec.requestUpdateMapiServer(svr, this);
			if(!status.isSuccess()){
			}
		}
		return status;
	}

	public void getMAPIServerStatusCompleted(ImaEvent reply){
		MapiServer svr = new MapiServer();
		if(codec.decodeServerIdReply(reply, svr).isSuccess()){
			boolean modified = mergeServerStatus(svr);
			if(modified){
				DataUpdated();
			}
		}
		else{
			// mark the server the request was sent for as failed
			svr = (MapiServer) reply.getPayload();
			if(svr != null){
				svr.index = 3;
				boolean modified = mergeServerStatus(svr);
				if(modified){
					DataUpdated();
				}
			}
		}
	}
	
	protected boolean mergeServerStatus(MapiServer status){
		boolean modified = false;
		boolean found = false;
		{
			// A linear scan by hostId is needed because the set is ordered by name, not by id.
			// Example: if the set holds host 7 with index 1 and the status is host 7 with index 3,
			// the index becomes 3 and true is returned; an unknown hostId returns false.
			Iterator it = servers.iterator();
			while(it.hasNext()){
				MapiServer svr = (MapiServer) it.next();
				if (svr.hostId == status.hostId) {
					found = true;
					
					if (svr.index != status.index) {
						svr.index = status.index;
						modified = true;
					}
					break;
				}
			}
		}
		
		return modified;
	}
	
	/**
	 * Performs the pending action, or otherwise saves the configuration.
	 */
	public void dispatchPending(){
		// The add, remove and update cases do nothing when pendingServer is null, and in that case
		// the pending action stays set.
		switch(pendingAction){
		case ACTION_ADD:
			if(pendingServer != null)
				addServer(pendingServer);
			break;
		
		case ACTION_REMOVE:
			if(pendingServer != null)
				removeServer(pendingServer);
			break;

		case ACTION_UPDATE:
			if(pendingServer != null)
				updateServer(pendingServer);
			break;
		case ACTION_RESET:
			resetPendingAction();
			OperationResult status = codec.requestSetMapiConfiguration(configReply, this);
			if (status.isFailure()) {
			}
			break;
		default:
			// With no pending action, the whole configReply is written back.
			status = codec.requestSetMapiConfiguration(configReply, this);
			if (status.isFailure()) {
			}
			break;
		}
	}
	public void resetPendingAction() {
		pendingAction = -1;
		pendingServer = null;
	}

	/**
	 * Sets the action to be performed by dispatchPending.
	 * @param act action code
	 * @param svr server the action applies to
	 */
	public void setPending(int act, MapiServer svr){
		pendingAction = act;
		pendingServer = svr;
	}
	/**
	 * Performs the pending action.
	 */
	public void commit(){
		dispatchPending();
	}
	
	
 	public void setMAPIConfigurationCompleted(ImaEvent reply){ 
 	}

 	/**
	 * Requests a new priority for the given server.
	 * 
	 * @param hostId host id of the server
	 * @param index priority to set
	 */
	public void updateStatus(int hostId, int index) {
		// addServer passes 1 and removeServer passes 0 here.
		OperationResult status = codec.requestSetServerPriority(hostId, index, this);
		if(status.isFailure()) {
		}
	}
	
	public void updateMAPIServerCompleted(ImaEvent reply){
	}
	public void testMAPIServerCompleted(ImaEvent reply) {
		OperationResult status = codec.decodeMapiAddressesStatusReply(reply);
	
		if (!status.isSuccess()) {
			try {
			// Index 3 marks the server as failed, and the check avoids a redundant view update
			// when it is already marked. A payload of another type is ignored through the caught
			// ClassCastException.
			MapiServer svr = (MapiServer) reply.getPayload();
			if (svr.index != 3) {
				svr.index = 3;
				DataUpdated();
			}	
			}
			catch(ClassCastException exc){
			}

		}
	} 
	
	public void subscriptionChanged(ImaEvent message){
		switch(message.getEventId()){
		case 0x34: // server status changed
		{
			MapiServer info = new MapiServer();
			if(codec.decodeServerIdReply(message, info).isSuccess()){
				boolean modified = mergeServerStatus(info);
				if(modified){
					// A reload happens here only when a known server's index changed, while 0x35
					// always reloads; other event ids are ignored.
					reload();
					DataUpdated();
				}
			}
		} 
			break;
		case 0x35:
			reload();
			break;
		}
	}
	/**
	 * @return the list of servers known to the plugin
	 */
	public Vector getServerList() {
		// Unlike getServerIds, this list comes from DocumentUtils and not from the loaded
		// configuration.
		return DocumentUtils.getInstance().getSortedIds();
	}

	public Vector getServerIds() {
		
		// configReply is null until the first config reply, so this needs a completed load. The
		// ids follow configReply.servers, which after an add or remove is in the set's name order.
		int count = configReply.servers.length;
		Vector cache = new Vector(count);
		
		for (int i = 0; i < count; i++) {
			int id = configReply.servers[i].hostId;
			cache.add(new Integer(id));
		}
		return cache;
	}

	private void addServer(MapiServer server) {
		
		// The server must have a known name, because the comparator orders by name, and no server
		// with an equal name may already be in the set.
		if ((DocumentUtils.getInstance().getNameById(server.hostId) != null) &&
			!servers.contains(server)) {
			servers.add(server);
			updateStatus(server.hostId, 1);
			// The array is rebuilt from the set, so a later save sends the name-sorted list.
			configReply.servers = (MapiServer[]) servers.toArray(new MapiServer[1]);
		}
		
		resetPendingAction();
	}
	
	private void removeServer(MapiServer server) {
		
		if(DocumentUtils.getInstance().getNameById(server.hostId) == null) {
		}

		// contains and remove match by name through the comparator, not by hostId.
		if (servers.contains(server)) {
			servers.remove(server);
			updateStatus(server.hostId, 0);
			configReply.servers = (MapiServer[]) servers.toArray(new MapiServer[0]);
		}
		
		resetPendingAction();
	}

	private void updateServer(MapiServer server) {
		// The index is changed on the caller's own object before it is sent, and pending state is
		// cleared whatever the result.
		server.index = 2;	
		OperationResult status = codec.requestRemoveMapiServer(server, this);
		if (status.isFailure()) {
		}
		resetPendingAction();
	}
	
	public String toString() {
		return new StringBuffer("MailConfigDocument[").append(document).append("]").toString();
	}
}
