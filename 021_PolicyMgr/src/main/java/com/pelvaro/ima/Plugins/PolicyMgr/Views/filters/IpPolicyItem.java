/*
 * Holds one client address rule, either a single IP or a range, with an allow/deny state, and
 * offers static helpers that parse, validate, classify and order dotted IPv4 strings. The string
 * constructor and getLabel use the same " - " separator, so a label can be passed back in to
 * rebuild the item.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IpPolicyItem implements PolicyItem 
{
	static final ImageIcon allowNetworkIcon = ResourceUtils.loadIcon(PolicyPlugin.getInstance(), "Resources/client_network.gif", PolicyPlugin.getInstance().getBundleString("Client_IP_Range"));
	static final ImageIcon allowIcon = ResourceUtils.loadIcon(PolicyPlugin.getInstance(), "Resources/client.gif", PolicyPlugin.getInstance().getBundleString("Client_IP"));
	static final ImageIcon denyNetworkIcon = ResourceUtils.loadIcon(PolicyPlugin.getInstance(), "Resources/deny_client_network.gif", PolicyPlugin.getInstance().getBundleString("Client_IP_Range"));
	static final ImageIcon denyIcon = ResourceUtils.loadIcon(PolicyPlugin.getInstance(), "Resources/deny_client.gif", PolicyPlugin.getInstance().getBundleString("Client_IP"));

	/**
	 * true means allow and false means deny; together with range it picks one of the four icons.
	 */
	private boolean selected = true;
	private boolean range;
	private String first;
	private String second;
	
	public Icon getIcon()
	{
		if(range)
		{
			if(selected)
			{
				return allowNetworkIcon;
			}
			else
			{
				return denyNetworkIcon;
			}
		}
		else
		{
			if(selected)
			{
				return allowIcon;
			}
			else
			{
				return denyIcon;
			}
		}
	}

	public boolean isRange()
	{
		return range;
	}
	
	public boolean isSelected()
	{
		return selected;
	}
	
	public void setSelected(boolean value)
	{
		selected = value;
	}
	
	public String getLabel()
	{
		if(range)
		{
			return first + " - " + second;
		}
		else
		{
			return first;
		}
	}
	
	/**
	 * Builds a range item; the two addresses are stored as given, without checking.
	 */
	public IpPolicyItem(String f, String s)
	{
		range = true;
		first = f;
		second = s;
	}
	
	public IpPolicyItem(String address)
	{
		String[] parts = address.split(" - ");
		if(parts.length == 1)
		{
			range = false;
			first = parts[0];
		}
		else if(parts.length == 2)
		{
			range = true;
			first = parts[0];
			second = parts[1];
		}
		else
		{
			throw new RuntimeException("invalid IP: " + address);
		}
	}
	
	static public boolean isValidIp(String ip)
	{
		try
		{
			parseIp(ip);
			return true;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}
	
	static public boolean isRestrictedIp(String ip)
	{
		int[] parts;
		try
		{
			parts = parseIp(ip);
		}
		catch(NumberFormatException e)
		{
			return true;
		}

		int num = (parts[0] << 24) + (parts[1] << 16) + (parts[2] << 8) + (parts[3]);
		
		// 0.x.x.x
		if((num & 0xFF000000) == 0)
		{
			return true;
		}
		
		// 127.x.x.x
		if((num & 0xFF000000) == 0x7F000000)
		{
			return true;
		}
		
		// 224.x.x.x
		if((num & 0xF0000000) == 0xE0000000)
		{
			// The top-nibble mask covers every first octet from 224 through 239, not only 224.
			return true;
		}

		// 255.255.255.255
		if((num & 0xFFFFFFFF) == 0xFFFFFFFF)
		{
			return true;
		}
		
		return false;
	}
	
	static public boolean isLessThan(String first, String second)
	{
		try
		{
			int rc = compareIp(first, second);
			return rc < 0 ? true : false; 
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}
	
	static public int compareIp(String ip1, String ip2)
		throws NumberFormatException
	{
		int[] parts1 = parseIp(ip1);
		int[] parts2 = parseIp(ip2);

		if((parts1 == null) || (parts2 == null))
        {
            throw new NumberFormatException();
        }

		for(int i = 0; i < 4; i ++)
		{
			if(parts1[i] < parts2[i])
			{
				return -1;
			}
			if(parts1[i] > parts2[i])
			{
				return +1;
			}
		}

        return 0;
	}
	
	static public int[] parseIp(String ip)
		throws NumberFormatException
	{
		// Needs exactly four dot-separated decimal parts, each from 0 to 255; otherwise it throws
		// NumberFormatException, which Integer.parseInt also throws for non-numeric text.
		String[] parts = ip.split("\\.");
		if(parts.length != 4)
		{
			throw new NumberFormatException();
		}

		int[] parsed = new int[4];
		for(int i = 0; i < 4; i ++)
		{
			parsed[i] = Integer.parseInt(parts[i], 10);
			if(parsed[i] < 0 || parsed[i] > 255)
			{
				throw new NumberFormatException();
			}
		}

		return parsed;
	}
}
