package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;
import com.pelvaro.ima.Ext.Framework.DataTypes.StatusResult;
import com.pelvaro.ima.Ext.Framework.comm.ReplyHandler;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

/**
 * <code>Network Server Item</code> 
 *
 */
public class NetworkServerItem extends ServerItem implements ReplyHandler
{
	private Date lastConnected;
	/**
	 * Method <code>getLastConnected</code> gets the last connected time
	 */
	public Date getLastConnected() { return lastConnected; }
	
	/**
	 * Method <code>readFrom</code> sets the server id,name and timestamp
	 */
	public void readFrom( DataReader m ) 
    {
		// Reads id, short name and timestamp; the full name stays empty because setFullName is not
		// used.
		id 			  = m.readId();
		shortName 		  = m.readString();
		lastConnected = m.readDate();
	}

	/**
	 * Method <code>connect</code>
	 */
	public void connect() 
    {
		// This item is passed as the reply handler, so the reply arrives in handleReply.
		PrinterMgrPlugin.getInstance().getTaskHelper().refreshServerInfo(id,this);
	}

	/**
	 * Method <code>handleReply</code> reports a failed disconnect
	 */
	public int handleReply( DataReader m ) 
    {
		// A failure shows an error naming this server; the status code is returned either way.
		StatusResult status = PrinterMgrPlugin.getInstance().getTaskHelper().DisconnectNetworkServerR(m);

		if ( !status.succeeded() )
        {
			ErrorCollector errors = new ErrorCollector(null);
			errors.addFormatted(-1072496635L, shortName);
			errors.addResult(status);
			errors.show();
		}

		return status.code;
	}
	
	public void writeTo( DataWriter buffer ) {}

	/**
	 * Loaded at class initialization, so the plugin instance must already exist.
	 */
	private static final ImageIcon networkIcon = PrinterMgrPlugin.getInstance().loadIcon("Resources/nw-server.gif",PrinterMgrPlugin.getString("NETWORK_SERVER"));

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
