package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaAddress;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaParams;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaRequest;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.callback.ResponseHandler;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersion;
import com.pelvaro.ima.Ext.Widgets.list.MemberListModel;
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
	 * The parent's address and then the name are written in this order, which is the order they go
	 * out in. The same 300 timeout is set on every change request in this class.
	 */
	protected ImaResult createServerGroup(ImaObject parent, String name) {
		ImaObject location = parent;
		
		// send the request to have a server group added
		ImaParams params = new ImaParams();
		params.writeAddress(location.getAddress());
		params.writeString(name);

		// create the request and send it
		ImaRequest request = connection.createRequest((short)28, (short)-30656, params, new CreateServerGroupCallback(this,location));
		request.setTimeout(300); // change timeout
		return new ImaResult((connection.sendRequest(request)));
	}

	/**
	 * Called from CreateServerGroupCallback. A null response, a timeout and a failure are checked
	 * before any read. An exception while reading becomes an unknown failure and does not reach
	 * the callback.
	 */
	protected ImaResult CreateServerGroup_R(ImaRequest params, ImaObject location) {
		// request state 2 means timed out, 1 means failed
		if(params == null) {
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		} else if(params.getState() == 2) {
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		} else if(params.getState() == 1) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			ImaResult result = params.readResult();
			if(!result.failed()) {
				// on success, refresh the admin manager view
				notifyAdminMgr();				
			}
			return result;
		} catch(Exception e) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}


	protected ImaResult deleteServerGroup(ImaObject location)
	{
		ImaParams params = new ImaParams();
		ImaRequest request;
		
		
		params.writeLong(location.getAddress().id);
		// With the extended API, the group name follows the ID, and a different request code and
		// handler are used. Otherwise only the ID is sent.
		if (ServerVersion.useExtendedApi()){
			params.writeString(location.getName());
			request = connection.createRequest((short)36, (short)-31404, params, new DeleteServerGroupTask(this,location));
		}else{
			request = connection.createRequest((short)28, (short)-30654, params, new DeleteServerGroupCallback(this,location));
		}

		request.setTimeout(300); // change timeout
		
		return new ImaResult((connection.sendRequest(request)));
	}


	/**
	 * Response handling is the same as in CreateServerGroup_R. On success, the deleted group is
	 * reported by its address.
	 */
	protected ImaResult DeleteServerGroup_R(ImaRequest params, ImaObject location)
	{
		ImaResult result;

		if(params == null) {
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		} else if(params.getState() == 2) {
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		} else if(params.getState() == 1) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try
		{
			result = params.readResult();
			if(!result.failed())
			{
				// on success, refresh the admin manager view and report the deleted group
				notifyAdminMgr();
				
				sendMemberRequest((short)36, (short)-32526, location.getAddress());
			}
			return result;
		}
		catch(Exception e)
		{
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}
	
	
	//
	// manageMembers
	//
	protected ImaResult addMembersToServerGroup(Vector members, ImaObject location)
	{
		// Every element of members must be an ImaAddress, or the cast throws before anything is
		// sent. The count is written ahead of the addresses, so an empty vector sends a count of
		// 0.
		ImaParams params = new ImaParams();
		ImaRequest request;

		// group ID, then the member count and the member IDs
		params.writeLong(location.getAddress().id); // group ID
		
		params.writeInt(members.size());
		Enumeration e = members.elements();
		while(e.hasMoreElements())
			params.writeAddress( (ImaAddress) e.nextElement() ); // server ID (member)

		// create the request and send it
		request = connection.createRequest((short)28, (short)-30652, params, new AddMembersToServerGroupAction(this,location));
		request.setTimeout(300); // change timeout
		
		return new ImaResult((connection.sendRequest(request)));
	}

	protected ImaResult addMembersToServerGroup_R(ImaObject location, ImaRequest params)
	{
		ImaResult result;

		if(params == null) {
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		} else if(params.getState() == 2) {
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		} else if(params.getState() == 1) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			result = params.readResult();
			if(!result.failed()) {
				// on success, refresh the admin manager view
				notifyAdminMgr();
				
				// The property pages are disposed only after a successful add, and after the
				// refresh.
				connection.disposePropertyPages();
			}
			return result;
		} catch(Exception e) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}


	//
	// RenameServerGroup
	//
	protected ImaResult renameServerGroup(ImaObject location, String newName)
	{
		ImaParams params = new ImaParams();
		ImaRequest request;

		// group ID and the new name
		params.writeLong(location.getAddress().id);
		params.writeString(newName);

		// create the request and send it
		request = connection.createRequest((short)28, (short)-30644, params, new RenameServerGroupAction(this,location));
		request.setTimeout(300); // change timeout

		return new ImaResult((connection.sendRequest(request)));
	}

	protected ImaResult RenameServerGroup_R(ImaRequest params, ImaObject location)
	{
		ImaResult result;

		if(params == null) {
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		} else if(params.getState() == 2) {
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		} else if(params.getState() == 1) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			result = params.readResult();
			if(!result.failed()) {
				// on success, refresh the admin manager view and report the renamed group
				notifyAdminMgr();

				sendMemberRequest((short)36, (short)-32525, location.getAddress());
			}
			return result;
		} catch(Exception e) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}
	
	
	//
	// updateMembers
	//
	protected ImaResult updateServerGroup(ImaObject location, String updatedName, MemberListModel newList)
	{
		ImaParams params = new ImaParams();
		ImaRequest request;		
		
		
		// a missing location is sent as ID 0; any other object must be a server group (type 116)
		if(location == null) {
			params.writeLong( (long) 0);
		}
		else
		{
			// A non-null object of any other type returns a failure and sends no request.
			if (location.getType() != 116){
				return new ImaResult( ImaResult.IMA_RESULT_FAILURE );
			}else{
				params.writeLong(location.getAddress().id);
			}
		}

		params.writeString(updatedName); // new name (if blank, no change)
		// The size is read once. Every element must be a ServerInfo, and only its address ID is
		// sent.
		int count = newList.getSize();
		params.writeInt(count); // number of members

		for(int i = 0; i < count; i++ )
			params.writeLong( ((ServerInfo)newList.getElementAt(i)).getAddress().id); // server ID (member)

		// Both branches send the same parameters. Only the request code and the handler differ.
		if (ServerVersion.useExtendedApi()){
			request = connection.createRequest((short)36, (short)-31402, params, new UpdateServerGroupTask(this,location,updatedName));
		}else{
			// create the request and send it
			request = connection.createRequest((short)28, (short)-30642, params, new UpdateServerGroupAction(this,location,updatedName));
		}
		request.setTimeout(300); // change timeout

		return new ImaResult((connection.sendRequest(request)));
	}

	protected ImaResult UpdateServerGroup_R(ImaRequest params, ImaObject location,String newName)
	{
		ImaResult result=null;

		if(params == null) {
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		} else if(params.getState() == 2) {
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		} else if(params.getState() == 1) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			result = params.readResult();
			if(!result.failed()) {
				// on success, refresh the admin manager view and report the new or changed group
				notifyAdminMgr();
				
				// Without a location there is no address to send, so the group is reported by the
				// name it was given.
				if (location == null){
					sendNamedRequest((short)36, (short)-32527, (String)newName);
				}else{
					sendMemberRequest((short)36, (short)-32525, location.getAddress());
				}
			}
			return result;
		} catch(Exception e) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}


	/**
	 * No timeout is set on this follow-up request. The returned result wraps only the send status,
	 * and the reply goes to ServerGroupSuccessHandler.
	 */
	protected ImaResult sendMemberRequest(short majorVersion, short minorVersion, ImaAddress empty)
	{
		ImaParams params = new ImaParams();
		ImaRequest request;
		ImaResult result;

		params.writeLong(empty.id);
		request = connection.createRequest(majorVersion, minorVersion, params, new ServerGroupSuccessHandler(this));
		result = new ImaResult(connection.sendRequest(request));
		return result;
	}

	
	/**
	 * Same as sendMemberRequest, but it sends a name, and the reply goes to
	 * ServerGroupNoopHandler.
	 */
	protected ImaResult sendNamedRequest(short majorVersion, short minorVersion, String name)
	{
		ImaParams params = new ImaParams();
		ImaRequest request;
		ImaResult result;

		params.writeString(name);
		request = connection.createRequest(majorVersion, minorVersion, params, new ServerGroupNoopHandler(this));
		result = new ImaResult(connection.sendRequest(request));
		return result;
	}
	
	protected void notifyAdminMgr(){
		AdminMgr.refresh(connection.getSelectedNode());
	}
	
	
	/***********************************************************
	 *  server and server group queries and data retrieval
	 ***********************************************************/
	

	//
	//	queryByType
	//
	public ImaResult queryByType(byte type, ResponseHandler callback){
		// Defaults: no context and no freeze.
		return queryByType(type, callback, null, false);
	}
	public ImaResult queryByType(byte type, ResponseHandler callback, Object context, boolean freeze)
	{
		ImaParams params = new ImaParams();
		ImaRequest request;		
		ImaResult result;
		
		params.writeByte(type); // query type
		
		request = connection.createRequest((short)36, (short)-31967, params, callback);
		request.setTimeout(300); // change timeout
		request.setContext(context);
		request.setFreeze(freeze);
		result = new ImaResult((connection.sendRequest(request)));
		return result;
	}
	
	public ImaResult QueryAllIMServers_R(ImaRequest params, Hashtable serverMap) {
		ImaResult result = new ImaResult(ImaResult.IMA_RESULT_FAILURE);

		// A null map gives an invalid-argument result before anything is read.
		if(params == null || serverMap == null)
			return new ImaResult(ImaResult.IMA_RESULT_INVALID_ARG);

		// check for success right now
		if(params.getState() != 0)
			return new ImaResult(ImaResult.IMA_RESULT_FAILURE);

		try {
			result = params.readResult();
			if(result.failed())
				return result;
			else
			{
				int count = params.readInt(); // number of servers returned

				// A negative count reads no entries. Each entry is read as an address, a name and
				// a mode byte, in that order.
				while(count-- > 0)
				{
					ServerInfo newServer = new ServerInfo();
					
					newServer.setAddress(params.readAddress());
					newServer.setName(params.readString());
					newServer.setMode(params.readByte());
					// The key is the address's hashKey boxed as an Integer, the same scheme as
					// GetServersAndServerGroups_R. A repeated key replaces the earlier entry.
					serverMap.put(new Integer(newServer.getAddress().hashKey()), newServer);
				}
			}
			return result;
		} catch(Exception e) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}
	
	

	
	//
	//	queryAllServers
	//
	public ImaResult queryAllServers(ResponseHandler callback){
		return queryAllServers( callback, null, false);
	}
	public ImaResult queryAllServers(ResponseHandler callback, Object context, boolean freeze)
	{
		ImaParams params = new ImaParams();
		ImaRequest request;		
		ImaResult result;
		
		
		request = connection.createRequest((short)36, (short)-31406, params, callback);
		
		request.setTimeout(300); // change timeout
		request.setContext(context);
		request.setFreeze(freeze);
		result = new ImaResult((connection.sendRequest(request)));
		return result;
	}
	
	
	public ImaResult GetServersAndServerGroups_R(ImaRequest params, Hashtable serverGroupMap, Hashtable serverMap) {
		ImaResult result;
		
		if(params == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		
		// check for success right now
		if(params.getState() == 2) {
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		} else if(params.getState() == 1) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		
		try {
			result = params.readResult();
			if(result.failed())
				return result;
			else
			{
				ImaAddress id;
				String name;
				Vector group = null;
				int count;
				
				// Servers come first in the reply. They must be read before the groups, because
				// group members are looked up in serverMap.
				count = params.readInt(); // number of servers returned
				
				for(int i = 0; i < count; i++)
				{
	                id = params.readAddress();
		            name = params.readString();
		            byte mode = params.readByte();
                    Integer hash = new Integer(id.hashKey());
                    
                    ServerInfo info = new ServerInfo(id,name);
                    info.setMode(mode);
                    serverMap.put(hash, info);                 					
				}
				
				count = params.readInt(); // number of groups returned
				
				for(int i = 0; i < count; i++)
				{
	                id = params.readAddress();
		            name = params.readString();		            
                    group = new Vector();
                    
                    int groupCount = params.readInt();
                    
                    for(int j = 0; j < groupCount; j++) {
                    	ImaAddress memberId = params.readAddress();
                        Integer serverID = new Integer(memberId.hashKey());
                        
                        // A member ID that is not in serverMap is added as null.
                        group.addElement((ServerInfo)serverMap.get(serverID));
                    }
                    // This map is keyed by the ImaAddress itself, not by its hashKey as serverMap
                    // is.
                    serverGroupMap.put(id, new ServerGroup(name,id,group));
				}
			}
			return result;
		} catch(Exception e) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}
	
	
	
	
	public ImaResult requestAllServerGroups(ResponseHandler callback){
		return requestAllServerGroups(callback,null,false);
	}
	
	public ImaResult requestAllServerGroups(ResponseHandler callback, Object context, boolean freeze){
		ImaParams params = new ImaParams();
		ImaRequest request;		
		ImaResult result;
		
		
		request = connection.createRequest((short)28, (short)-30646, params, callback);
		
		request.setTimeout(300); // change timeout
		request.setContext(context);
		request.setFreeze(freeze);
		
		result = new ImaResult((connection.sendRequest(request)));
		return result;		
	}
	
	
	public ImaResult GetAllServerGroups_R(ImaRequest params, Hashtable serverGroupMap) {
		ImaResult result;

		if(params == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);

		// check for success right now
		if(params.getState() == 2) {
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		} else if(params.getState() == 1) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}

		try {
			result = params.readResult();
			if(result.failed())
				return result;
			else
			{
				ImaAddress id;
				String name;
				int count;

				count = params.readInt(); // number of groups returned
				for(int i = 0; i < count; i++)
				{
					id = params.readAddress();
					name = params.readString();
					// Groups read from this reply have no member list.
					serverGroupMap.put(id,new ServerGroup(name,id));
				}
			}
			return result;
		} catch(Exception e) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}
	
	
	//
	//	EnumServersInServerGroup
	//
	public ImaResult enumServersInGroup(ImaAddress serverGroupID, ResponseHandler callback){
		return enumServersInGroup(serverGroupID, callback, null,false);
	}
	
	public ImaResult enumServersInGroup(ImaAddress serverGroupID, ResponseHandler callback, Object context, boolean freeze)
	{
		ImaParams params = new ImaParams();
		ImaRequest request;		
		ImaResult result;
		
		
		params.writeAddress( serverGroupID); 
		
		request = connection.createRequest((short)28, (short)-30648, params, callback);
		
		// This request uses a timeout of 30, not the 300 used by the other requests here.
		request.setTimeout(30); // change timeout
		request.setContext(context);
		request.setFreeze(freeze);
		
		result = new ImaResult((connection.sendRequest(request)));
		return result;
	}
	
	
	
	public ImaResult EnumServersInServerGroup_R(ImaRequest params, Vector members) {
		ImaResult result;
		
		if(params == null)
			return new ImaResult(ImaResult.IMA_RESULT_POINTER_IS_NULL);
		
		// check for success right now
		if(params.getState() == 2) {
			return new ImaResult(ImaResult.IMA_RESULT_TIMEOUT);
		} else if(params.getState() == 1) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		
		try {
			result = params.readResult();
			if(result.failed())
				return result;
			else
			{
				ImaAddress id;
				String name;
				int count;

				count = params.readInt(); // number of servers returned
				for(int i = 0; i < count; i++)
				{
					id = params.readAddress();
					name = params.readString();
					ServerInfo info = new ServerInfo(id,name);
					// the mode is only sent while refreshing under major token 36; otherwise take it from the cache
					if(!ServerGroupPlugin.getInstance().isRefreshing() || params.getMajorToken() != 36)
					{
						// Linear search of the cache. If no cached server has this address, the
						// mode is left as the constructor set it.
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
						// The byte is read only in this case. Reading it otherwise would take the
						// first bytes of the next entry.
						info.setMode(params.readByte());
					}
					members.addElement(info);
				}
			}
			return result;
		} catch(Exception e) {
			return new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
	}
	
	
	
	
	
	
}
