package com.pelvaro.ima.Plugins.ServerGrpMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * This class is used to store information about a server in the Membership
 * Group.
 */

public class ServerInfo {
  private HexId address;  // contains the server address
  private String name; // contains the server name
  private short type;  // contains the server type
  private byte mode;  // contains the mode of the server
  private HexId fallback;

	public String toString() {
		return name;
	}

	// Constructors
	public ServerInfo() {
		// initialize
		address = null;
		name = "";
    type = 11;
	}

	public ServerInfo(HexId nip, String display) {
		// initialize
		address = nip;
		name = display;
		type = 11;
  }

  public ServerInfo(ServerInfo other) {
    address = other.getAddress();
    name = other.getName();
    type = other.getType();
    mode = other.getMode();
  }

	// get methods
	public HexId getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	public short getType() {
		return type;
	}
  public byte getMode() {
      return mode;
  }
	// set methods
	public void setAddress(HexId nip) {
		address = nip;
	}

	/**
	 * Return value tells if there was an actual change
	 */
	public boolean setName(String n) {
		// A null argument is stored as the empty string, so setName never leaves name null.
		if (n == null) {
			n = "";
		}

		// A name that was null before always counts as a change, even when the new name is empty.
		boolean actualChange = true;
		if (name != null) {
			actualChange = !(name.equals(n));
		}
		name = n;
		return actualChange;
	}

  public void setMode(byte mode) {
      this.mode = mode;
  }
	/**
	 * Compares display names
	 */
	public int compareByName(ServerInfo other) {
		// Compares case-insensitively. Both names must be non-null; the two-argument constructor
		// can store a null name.
		return (this.getName().toLowerCase()).compareTo(other.getName().toLowerCase());
	}

} // end class ServerInfo
