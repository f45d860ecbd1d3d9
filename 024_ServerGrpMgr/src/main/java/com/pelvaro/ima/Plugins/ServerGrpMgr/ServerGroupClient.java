/*
 * Builds server-group requests into CommandBuffers, sends them through the owning
 * ServerGroupPlugin, and parses the replies into OperationResults and caller-supplied collections.
 * Each create, delete, add, rename or update method attaches a callback built from this client and
 * the target node. On the create path, CreateServerGroupCallback hands the reply to
 * CreateServerGroup_R, and the other _R methods take matching arguments. Every _R method checks
 * the event for null and its status before reading the result value. On success, the changing
 * operations refresh the plugin's selected node, and some also send a follow-up notice. The query
 * methods take the caller's Scorer, and their parsers fill Hashtables or Vectors passed in by the
 * caller.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Plugins.ServerGrpMgr.cache.ServerCache;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerInfo;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerGroup;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <code>ServerGroupClient class</code> - Sends server group requests to IMA 
 * and parses the responses.
 */

public class ServerGroupClient
{	
	/**
	 * <code>ServerGroupPlugin</code> - Plugin through which requests are created and sent.
	 */
	private ServerGroupPlugin connection;
	
	/**
	 * Returns a fixed label for this client
	 * @return the label
	 */
	public String toString() { return "ServerGrpIMA"; }
	/**
	 * Constructor for a ServerGroupClient object. This object resides under a ServerGroupPlugin object.
	 */
	public ServerGroupClient(ServerGroupPlugin newConnection) { this.connection = newConnection; }
	
	/**
	 * Returns only the outcome of sending; the group's real result comes later, when the reply
	 * reaches CreateServerGroup_R through CreateServerGroupCallback.
	 */
	protected OperationResult createServerGroup(ResourceTreeNode parent, String name) {
		ResourceTreeNode location = parent;
		
		// send the request to have a server group added
		CommandBuffer params = new CommandBuffer();
		params.writePayload(location.getTypeValue());
		params.writeString(name);

		// create the request and send it
		ImaEvent request = connection.createMessageWithHandler((short)28, (short)-30656, params, new CreateServerGroupCallback(this,location));
		request.setTimeout(300); // change timeout
		return new OperationResult((connection.sendEvent(request)));
	}

	/**
	 * A status other than 2 or 1 falls through to reading the result value from the reply.
	 */
	protected OperationResult CreateServerGroup_R(ImaEvent params, ResourceTreeNode location) {
		// request state 2 means timed out, 1 means failed
		if(params == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		} else if(params.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		} else if(params.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			// readBfValue yields the server's result; CreateServerGroupCallback returns this
			// result's value field as its score.
			OperationResult result = params.readBfValue();
			if(!result.isFailure()) {
				// on success, refresh the admin manager view
				notifyAdminMgr();				
			}
			return result;
		} catch(Exception e) {
			// Any exception while reading the reply is reported as IMA_RESULT_UNKNOWN_FAILURE
			// instead of propagating to the callback.
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}


	/**
	 * Like the other senders, the returned result reflects only the send, not whether the deletion
	 * happened.
	 */
	protected OperationResult deleteServerGroup(ResourceTreeNode location)
	{
		CommandBuffer params = new CommandBuffer();
		ImaEvent request;
		
		
		params.writeLong(location.getTypeValue().value);
		// With feature level 4 the group name follows the ID, and a different service, command and
		// handler class are used; otherwise only the ID is sent.
		if (ServerVersionRegistry.supportsFeatureLevel4()){
			params.writeString(location.getName());
			request = connection.createMessageWithHandler((short)36, (short)-31404, params, new DeleteServerGroupTask(this,location));
		}else{
			request = connection.createMessageWithHandler((short)28, (short)-30654, params, new DeleteServerGroupAction(this,location));
		}

		request.setTimeout(300); // change timeout
		
		return new OperationResult((connection.sendEvent(request)));
	}


	protected OperationResult DeleteServerGroup_R(ImaEvent params, ResourceTreeNode location)
	{
		OperationResult result;

		if(params == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		} else if(params.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		} else if(params.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try
		{
			result = params.readBfValue();
			if(!result.isFailure())
			{
				// on success, refresh the admin manager view and report the deleted group
				notifyAdminMgr();
				
				// The follow-up carries only the deleted group's ID and is sent without a timeout;
				// its reply goes to ServerGroupSuccessHandler, and its send result is not checked.
				sendMemberRequest((short)36, (short)-32526, location.getTypeValue());
			}
			return result;
		}
		catch(Exception e)
		{
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}
	
	
	//
	// addMembersToServerGroup
	//
	protected OperationResult addMembersToServerGroup(Vector members, ResourceTreeNode location)
	{
		// Every element of members must be an HexId, or the cast throws before anything is
		// sent. The count is written ahead of the addresses, so an empty vector sends a count of
		// 0.
		CommandBuffer params = new CommandBuffer();
		ImaEvent request;

		// group ID, then the member count and the member IDs
		params.writeLong(location.getTypeValue().value); // group ID
		
		params.writeInt(members.size());
		Enumeration e = members.elements();
		while(e.hasMoreElements())
			params.writePayload( (HexId) e.nextElement() ); // server ID (member)

		// create the request and send it
		request = connection.createMessageWithHandler((short)28, (short)-30652, params, new AddMembersToServerGroupAction(this,location));
		request.setTimeout(300); // change timeout
		
		return new OperationResult((connection.sendEvent(request)));
	}

	protected OperationResult addMembersToServerGroup_R(ResourceTreeNode location, ImaEvent params)
	{
		OperationResult result;

		if(params == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		} else if(params.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		} else if(params.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			result = params.readBfValue();
			if(!result.isFailure()) {
				// on success, refresh the admin manager view
				notifyAdminMgr();
				
				// Runs only on success, so a failed add does not dispose the plugin's property
				// pages.
				connection.disposePropertyPages();
			}
			return result;
		} catch(Exception e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}


	//
	// renameServerGroup
	//
	protected OperationResult renameServerGroup(ResourceTreeNode location, String newName)
	{
		CommandBuffer params = new CommandBuffer();
		ImaEvent request;

		// group ID and the new name
		params.writeLong(location.getTypeValue().value);
		params.writeString(newName);

		// create the request and send it
		request = connection.createMessageWithHandler((short)28, (short)-30644, params, new RenameServerGroupAction(this,location));
		request.setTimeout(300); // change timeout

		return new OperationResult((connection.sendEvent(request)));
	}

	protected OperationResult RenameServerGroup_R(ImaEvent params, ResourceTreeNode location)
	{
		OperationResult result;

		if(params == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		} else if(params.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		} else if(params.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			result = params.readBfValue();
			if(!result.isFailure()) {
				// on success, refresh the admin manager view and report the renamed group
				notifyAdminMgr();

				// Uses the same service and command as the changed-group notice in
				// UpdateServerGroup_R, identifying the group by its ID.
				sendMemberRequest((short)36, (short)-32525, location.getTypeValue());
			}
			return result;
		} catch(Exception e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}
	
	
	//
	// updateServerGroup
	//
	protected OperationResult updateServerGroup(ResourceTreeNode location, String updatedName, EntryListModel newList)
	{
		CommandBuffer params = new CommandBuffer();
		ImaEvent request;		
		
		
		// a missing location is sent as ID 0; any other object must be a server group (type 116)
		if(location == null) {
			params.writeLong( (long) 0);
		}
		else
		{
			if (location.getType() != 116){
				// Returning here sends nothing, so no reply and no callback follow for a node of
				// the wrong type.
				return new OperationResult( OperationResult.IMA_RESULT_FAILURE );
			}else{
				params.writeLong(location.getTypeValue().value);
			}
		}

		params.writeString(updatedName); // new name (if blank, no change)
		int count = newList.getSize();
		params.writeInt(count); // number of members

		// Each list element must be a ServerInfo, or the cast throws out of this method before any
		// request is sent; an empty list sends a count of 0 and no IDs.
		for(int i = 0; i < count; i++ )
			params.writeLong( ((ServerInfo)newList.getElementAt(i)).getAddress().value); // server ID (member)

		// Feature level 4 selects another service, command and task class; the payload built above
		// is the same in both branches.
		if (ServerVersionRegistry.supportsFeatureLevel4()){
			request = connection.createMessageWithHandler((short)36, (short)-31402, params, new UpdateServerGroupTask(this,location,updatedName));
		}else{
			// create the request and send it
			request = connection.createMessageWithHandler((short)28, (short)-30642, params, new UpdateServerGroupAction(this,location,updatedName));
		}
		request.setTimeout(300); // change timeout

		return new OperationResult((connection.sendEvent(request)));
	}

	protected OperationResult UpdateServerGroup_R(ImaEvent params, ResourceTreeNode location,String newName)
	{
		OperationResult result=null;

		if(params == null) {
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		} else if(params.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		} else if(params.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			result = params.readBfValue();
			if(!result.isFailure()) {
				// on success, refresh the admin manager view and report the new or changed group
				notifyAdminMgr();
				
				// A null location means the update went out with ID 0 and no group ID is known
				// here, so the follow-up names the group by newName; an existing group is
				// identified by its ID.
				if (location == null){
					sendNamedRequest((short)36, (short)-32527, newName);
				}else{
					sendMemberRequest((short)36, (short)-32525, location.getTypeValue());
				}
			}
			return result;
		} catch(Exception e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}


	/**
	 * Sends a message holding only the group ID under the given service and command; unlike the
	 * main requests it sets no timeout, and the result is just the send outcome.
	 */
	protected OperationResult sendMemberRequest(short service, short command, HexId groupId)
	{
		CommandBuffer params = new CommandBuffer();
		ImaEvent request;
		OperationResult result;

		params.writeLong(groupId.value);
		request = connection.createMessageWithHandler(service, command, params, new ServerGroupSuccessHandler(this));
		result = new OperationResult(connection.sendEvent(request));
		return result;
	}

	
	/**
	 * Same shape as sendMemberRequest, but the message holds a name and replies go to
	 * ServerGroupNoopHandler.
	 */
	protected OperationResult sendNamedRequest(short service, short command, String name)
	{
		CommandBuffer params = new CommandBuffer();
		ImaEvent request;
		OperationResult result;

		params.writeString(name);
		request = connection.createMessageWithHandler(service, command, params, new ServerGroupNoopHandler(this));
		result = new OperationResult(connection.sendEvent(request));
		return result;
	}
	
	/**
	 * Refreshes whatever node the plugin reports as selected, which need not be the node an
	 * operation targeted.
	 */
	protected void notifyAdminMgr(){
		AdminMgr.refreshObject(connection.getSelectedNode());
	}
	
	
	/***********************************************************
	 *  server and server group queries and data retrieval
	 ***********************************************************/
	

	//
	//	queryByType
	//
	public OperationResult queryByType(byte type, Scorer callback){
		// Shorthand with no context object and freeze off.
		return queryByType(type, callback, null, false);
	}
	/**
	 * The caller's Scorer handles the reply; context is attached with setPayload and freeze is
	 * passed to setExpired.
	 */
	public OperationResult queryByType(byte type, Scorer callback, Object context, boolean freeze)
	{
		CommandBuffer params = new CommandBuffer();
		ImaEvent request;		
		OperationResult result;
		
		params.writeByte(type); // query type
		
		request = connection.createMessageWithHandler((short)36, (short)-31967, params, callback);
		request.setTimeout(300); // change timeout
		request.setPayload(context);
		request.setExpired(freeze);
		result = new OperationResult((connection.sendEvent(request)));
		return result;
	}
	
	/**
	 * Unlike the other parsers, a null map is rejected as IMA_RESULT_INVALID_ARG, and any nonzero
	 * status, timeout included, is reported as plain IMA_RESULT_FAILURE.
	 */
	public OperationResult QueryAllIMServers_R(ImaEvent params, Hashtable serverMap) {
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_FAILURE);

		if(params == null || serverMap == null)
			return new OperationResult(OperationResult.IMA_RESULT_INVALID_ARG);

		// check for success right now
		if(params.getStatus() != 0)
			return new OperationResult(OperationResult.IMA_RESULT_FAILURE);

		try {
			result = params.readBfValue();
			if(result.isFailure())
				return result;
			else
			{
				int count = params.readInt(); // number of servers returned

				// Each server record is an address, a name and a mode byte, read in that order; a
				// count of 0 or below adds nothing.
				while(count-- > 0)
				{
					ServerInfo newServer = new ServerInfo();
					
					newServer.setAddress(params.readBoValue());
					newServer.setName(params.readString());
					newServer.setMode(params.readByte());
					// The key is the address's low part boxed as an Integer, the same scheme as
					// GetServersAndServerGroups_R. A repeated key replaces the earlier entry.
					serverMap.put(new Integer(newServer.getAddress().getLow()), newServer);
				}
			}
			return result;
		} catch(Exception e) {
			// Entries put into serverMap before an exception stay there, so a failed parse can
			// leave the map partly filled.
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}
	
	

	
	//
	//	queryAllServers
	//
	public OperationResult queryAllServers(Scorer callback){
		return queryAllServers( callback, null, false);
	}
	public OperationResult queryAllServers(Scorer callback, Object context, boolean freeze)
	{
		CommandBuffer params = new CommandBuffer();
		ImaEvent request;		
		OperationResult result;
		
		
		request = connection.createMessageWithHandler((short)36, (short)-31406, params, callback);
		
		request.setTimeout(300); // change timeout
		request.setPayload(context);
		request.setExpired(freeze);
		result = new OperationResult((connection.sendEvent(request)));
		return result;
	}
	
	
	public OperationResult GetServersAndServerGroups_R(ImaEvent params, Hashtable serverGroupMap, Hashtable serverMap) {
		OperationResult result;
		
		if(params == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		
		// check for success right now
		if(params.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		} else if(params.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		
		try {
			result = params.readBfValue();
			if(result.isFailure())
				return result;
			else
			{
				HexId id;
				String name;
				Vector group = null;
				int count;
				
				// The server list is read before the group list, and must be, because group
				// members are resolved through the serverMap entries filled here.
				count = params.readInt(); // number of servers returned
				
				for(int i = 0; i < count; i++)
				{
	                id = params.readBoValue();
		            name = params.readString();
		            byte mode = params.readByte();
                    Integer hash = new Integer(id.getLow());
                    
                    ServerInfo info = new ServerInfo(id,name);
                    info.setMode(mode);
                    serverMap.put(hash, info);                 					
				}
				
				count = params.readInt(); // number of groups returned
				
				for(int i = 0; i < count; i++)
				{
	                id = params.readBoValue();
		            name = params.readString();		            
                    // Each group gets a new Vector, so no two groups share a member list.
                    group = new Vector();
                    
                    int groupCount = params.readInt();
                    
                    // For a member whose ID has low part 5, serverMap.get(5) supplies its
                    // ServerInfo; a member with no entry is added as null.
                    for(int j = 0; j < groupCount; j++) {
                    	HexId memberId = params.readBoValue();
                        Integer serverID = new Integer(memberId.getLow());
                        
                        group.addElement((ServerInfo)serverMap.get(serverID));
                    }
                    // This map is keyed by the HexId itself, not by its low part as serverMap
                    // is.
                    serverGroupMap.put(id, new ServerGroup(name,id,group));
				}
			}
			return result;
		} catch(Exception e) {
			// A mid-parse exception leaves the servers and groups read so far in both maps.
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}
	
	
	
	
	public OperationResult requestAllServerGroups(Scorer callback){
		return requestAllServerGroups(callback,null,false);
	}
	
	/**
	 * Sends a request with an empty payload; the reply goes to the caller's Scorer.
	 */
	public OperationResult requestAllServerGroups(Scorer callback, Object context, boolean freeze){
		CommandBuffer params = new CommandBuffer();
		ImaEvent request;		
		OperationResult result;
		
		
		request = connection.createMessageWithHandler((short)28, (short)-30646, params, callback);
		
		request.setTimeout(300); // change timeout
		request.setPayload(context);
		request.setExpired(freeze);
		
		result = new OperationResult((connection.sendEvent(request)));
		return result;		
	}
	
	
	/**
	 * Fills serverGroupMap with ServerGroup objects holding only a name and ID, keyed by HexId; no
	 * member lists are read, and an ID already present is replaced.
	 */
	public OperationResult GetAllServerGroups_R(ImaEvent params, Hashtable serverGroupMap) {
		OperationResult result;

		if(params == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		// check for success right now
		if(params.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		} else if(params.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			result = params.readBfValue();
			if(result.isFailure())
				return result;
			else
			{
				HexId id;
				String name;
				int count;

				count = params.readInt(); // number of groups returned
				for(int i = 0; i < count; i++)
				{
					id = params.readBoValue();
					name = params.readString();
					serverGroupMap.put(id,new ServerGroup(name,id));
				}
			}
			return result;
		} catch(Exception e) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}
	
	
	//
	//	enumServersInGroup
	//
	public OperationResult enumServersInGroup(HexId serverGroupID, Scorer callback){
		return enumServersInGroup(serverGroupID, callback, null,false);
	}
	
	public OperationResult enumServersInGroup(HexId serverGroupID, Scorer callback, Object context, boolean freeze)
	{
		CommandBuffer params = new CommandBuffer();
		ImaEvent request;		
		OperationResult result;
		
		
		params.writePayload( serverGroupID); 
		
		request = connection.createMessageWithHandler((short)28, (short)-30648, params, callback);
		
		// This request uses a timeout of 30, a tenth of the 300 set on the other main requests
		// here.
		request.setTimeout(30); // change timeout
		request.setPayload(context);
		request.setExpired(freeze);
		
		result = new OperationResult((connection.sendEvent(request)));
		return result;
	}
	
	
	
	/**
	 * Appends one ServerInfo per returned server without clearing members, so existing elements
	 * stay ahead of the new ones.
	 */
	public OperationResult EnumServersInServerGroup_R(ImaEvent params, Vector members) {
		OperationResult result;
		
		if(params == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		
		// check for success right now
		if(params.getStatus() == 2) {
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		} else if(params.getStatus() == 1) {
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		
		try {
			result = params.readBfValue();
			if(result.isFailure())
				return result;
			else
			{
				HexId id;
				String name;
				int count;

				count = params.readInt(); // number of servers returned
				for(int i = 0; i < count; i++)
				{
					id = params.readBoValue();
					name = params.readString();
					ServerInfo info = new ServerInfo(id,name);
					// the mode is only sent while refreshing under major token 36; otherwise take it from the cache
					if(!ServerGroupPlugin.getInstance().isRefreshing() || params.getSrcId() != 36)
					{
						Vector serverList = ServerCache.getServers();					
						for(int j = 0; j < serverList.size(); j++)
						{
							ServerInfo server2 = (ServerInfo)serverList.elementAt(j);											
							if(server2.getAddress().equals(id))
							{
								info.setMode(server2.getMode());
								break;
							}						
						}
					}
					else
					{
						info.setMode(params.readByte());
					}
					members.addElement(info);
				}
			}
			return result;
		} catch(Exception e) {
			// A failure partway through leaves the servers read so far in members.
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}
	
	
	
	
	
	
}
