package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaKey;

import java.util.Enumeration;
import java.util.Vector;

/**
 *	Class which manages list of server items. It extends Vector so that it makes it easier for getting
 *  values and adding servers. One can easily call some of the Vector methods on this list, for example
 *  a ServerItem can be added to this list by calling list.add(item).
 */
public class ServerList extends Vector
{
	/**
	 *	Given a server item, return a boolean indicating whether this list contains
	 *  a match for the same. The matching happens in a custom manner, depending on
	 *  the need. See the implementation of {@link ServerItem#matchesServer}
	 */
	public boolean containsMatch(ServerItem item)
	{
		boolean ret = false;
		for (Enumeration e = elements(); e.hasMoreElements();)
		{
			ServerItem nextItem = (ServerItem)e.nextElement();
			// Matching goes by the stored server properties, not by name.
			if (nextItem.matchesServer(item))
			{
				ret = true;
				break;
			}
		}
		return ret;
	}
	/**
	 *	Find in the list whether the said server key exists in this list
	 */
	public boolean containsServerKey(ImaKey serverKey)
	{
		boolean ret = false;
		for (Enumeration serverList = elements(); serverList.hasMoreElements();)
		{
			ServerItem item = (ServerItem)serverList.nextElement();
 			if (item.getServerKey().value == serverKey.value)
			{
				ret = true;
				break;
			}
		}
		return ret;
	}
	/**
	 *	Loop through the list items and get the server item with the name which matches the
	 *  server name passed. Once the item is found, it is returned to the caller. Otherwise
	 *  a null is returned.
	 */
	public ServerItem findServerByName(String name)
	{
		ServerItem ret = null;
		for (Enumeration e = elements(); e.hasMoreElements();)
		{
			ServerItem item = (ServerItem)e.nextElement();
			// Case-insensitive. A null name throws NullPointerException.
			if (item.toString().compareToIgnoreCase(name) == 0)
			{
				ret = item;
				break;
			}
		}
		return ret;
	}
	/**
	 * 	Compare two lists to be the same. Two lists are same if all their elements are also the same.
	 */
	public boolean sameServers(ServerList servers)
	{
		// Only checks that each element of this list has a match in the other, so duplicates can
		// hide a difference: [A, A] and [A, B] count as the same.
		if (size() != servers.size())
			return false;
		for (int i = 0; i < size(); i++)
		{
			if (!servers.containsMatch((ServerItem)elementAt(i)))
				return false;
		}
		return true;
	}
}
