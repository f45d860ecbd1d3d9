/*
 * Models a network server entry filled from an event with its id, short name and last connection
 * date. connect asks the plugin's task helper to refresh this server's info and hands the item
 * itself over as well. compare, the Scorer callback, decodes a disconnect reply, shows an error
 * naming the server on failure and returns the result's value. Nothing is written out, and the
 * icon is loaded once when the class initializes.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

/**
 * <code>Network Server Item</code> 
 *
 */
public class NetworkServerItem extends ServerItem implements Scorer
{
	private Date lastConnected;
	/**
	 * Method <code>getLastConnected</code> gets the last connected time
	 */
	public Date getLastConnected() { return lastConnected; }
	
	/**
	 * Method <code>readFrom</code> sets the server id,name and timestamp
	 */
	public void readFrom( ImaEvent m ) 
    {
		// Assigns shortName directly rather than through setFullName, so fullName keeps its empty
		// default.
		id 			  = m.readBoValue();
		shortName 		  = m.readString();
		lastConnected = m.readDate();
	}

	/**
	 * Method <code>connect</code>
	 */
	public void connect() 
    {
		PrinterMgrPlugin.getInstance().getTaskHelper().refreshServerInfo(id,this);
	}

	/**
	 * Method <code>handleReply</code> reports a failed disconnect
	 */
	public int compare( ImaEvent m ) 
    {
		OperationResult status = PrinterMgrPlugin.getInstance().getTaskHelper().DisconnectNetworkServerR(m);

		// On success nothing is shown; the status value is returned either way.
		if ( !status.isSuccess() )
        {
			ErrorCollector errors = new ErrorCollector(null);
			errors.addFormatted(ErrorCollector.DEL_SERVER_FAILED, shortName);
			errors.addResult(status);
			errors.show();
		}

		return status.value;
	}
	
	public void writeTo( CommandBuffer buffer ) {}

	private static final ImageIcon networkIcon = PrinterMgrPlugin.getInstance().getImage("Resources/nw-server.gif",PrinterMgrPlugin.getString("NETWORK_SERVER"));

	/**
	 * Method <code>getRenderer</code>
	 */
	public ListCellRenderer getRenderer()
    {
		return IconCellRenderer.sharedRenderer;
	}
	
	/**
	 * Method <code>getIcon</code>
	 */
	public ImageIcon getIcon()
    {
		return networkIcon;
	}

}
