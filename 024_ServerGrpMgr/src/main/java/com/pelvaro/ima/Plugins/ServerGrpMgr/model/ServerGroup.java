package com.pelvaro.ima.Plugins.ServerGrpMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

import java.util.Vector;

/**
 * This class is used to store information about a server group.
 */

public class ServerGroup {
	private String name;       // holds the group's name
	private HexId address;     // holds the group's address
	private Vector servers;    //holds the servers in this group.

	// Constructors
	public ServerGroup(String name, HexId address) {
		this(name, address, new Vector());
	}

	public ServerGroup(String name, HexId address, Vector servers) {
		// set values
		this.name = name;
		this.address = address;
		// The vector is kept without copying, so the caller and the group share it.
		this.servers = servers;
	}

	// get methods
	public String getName() {
		return name;
	}

	public HexId getAddress() {
		return address;
	}

	public Vector getServers() {
		return servers;
	}

	// set methods

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(HexId address) {
		this.address = address;
	}

	public void setServers(Vector servers) {

		// Copies into the existing vector instead of adopting the argument, so a vector already
		// returned by getServers sees the new contents. The argument must not be this group's own
		// vector, because it is cleared before the copy.
		this.servers.removeAllElements();
		int size = servers.size();
		for (int i = 0; i < size; i++) {
			this.servers.addElement(servers.elementAt(i));
		}
		return;
	}

	/**
	 * removes one server (identified by address) from the group
	 */
	public void removeServer(ServerInfo refServer) {
		boolean serverExists = false;
		int i;
		for (i = 0; i < servers.size(); i++) {
			// Addresses are compared by value, so an equal address held in a separate object matches.
			HexId other = ((ServerInfo)servers.elementAt(i)).getAddress();
			if (refServer.getAddress() == other || (refServer.getAddress() != null && refServer.getAddress().equals(other))) {
				serverExists = true;
				break;
			}
		}
		if (serverExists) {
			// Only the first matching entry is removed.
			servers.removeElementAt(i);
		}
		return;
	}

	/**
	 * adds a server to the group.  If a server with the same address is already in
	 * the group, the current entry is replaced by the new one.
	 */

	public void addServer(ServerInfo refServer) {
		// The replacement is appended, so a replaced server moves to the end of the list.
		removeServer(refServer);  // we in essence replace servers with equal address.
		servers.addElement(refServer);
		return;
	}

	/**
	 * Compares display names
	 */
	public int compareByName(ServerGroup other) {
		return (this.getName().toLowerCase()).compareTo(other.getName().toLowerCase());
	}

} // end class ServerGroup
