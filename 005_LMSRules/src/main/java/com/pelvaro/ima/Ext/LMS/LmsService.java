package com.pelvaro.ima.Ext.LMS;

import com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

import javax.swing.JComboBox;

/**
 * The farm's servers for the load-management plug-ins: a list to pick one from, by name, and the
 * host value of the server picked.
 */
public class LmsService
{
	private final JComboBox selector = new JComboBox();
	private NodeInfo[] servers = new NodeInfo[0];

	public static LmsService create(EventPlugin plugin)
	{
		return new LmsService();
	}

	/** The list of the servers the console knows now, by name (a JComboBox). */
	public Object getServerSelector()
	{
		servers = ServerVersionRegistry.getServers();
		selector.removeAllItems();
		for (int i = 0; i < servers.length; i++)
			selector.addItem(servers[i].getNodeName());
		return selector;
	}

	/** The host value of the server picked in the list, or null. */
	public HexId getSelectedServer()
	{
		int index = selector.getSelectedIndex();
		return index < 0 || index >= servers.length ? null : servers[index].getNodeUID();
	}
}
