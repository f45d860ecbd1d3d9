package com.pelvaro.ima.Ext.LMS;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * A server that can take a load evaluator for a published application: the server's id, the id of
 * the evaluator it has (0 for none) and the server's name.
 */
public class LicenseItem
{
	private final HexId serverId;
	private final HexId evaluatorId;
	private final String serverName;

	public LicenseItem(HexId serverId, HexId evaluatorId, String serverName)
	{
		this.serverId = serverId;
		this.evaluatorId = evaluatorId;
		this.serverName = serverName;
	}

	public HexId getServerId()
	{
		return serverId;
	}

	public HexId getEvaluatorId()
	{
		return evaluatorId;
	}

	/**
	 * The server's name, as the lists of servers show it.
	 */
	public String toString()
	{
		return serverName;
	}
}
