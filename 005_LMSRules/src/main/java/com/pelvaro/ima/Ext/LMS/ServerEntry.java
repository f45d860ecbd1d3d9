package com.pelvaro.ima.Ext.LMS;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * A server of the farm and whether load management is enabled on it.
 */
public class ServerEntry
{
	private final HexId serverId;
	private boolean enabled;

	public ServerEntry(HexId serverId, boolean enabled)
	{
		this.serverId = serverId;
		this.enabled = enabled;
	}

	public HexId getServerId()
	{
		return serverId;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
}
