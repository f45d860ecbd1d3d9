package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * This class represents a "Properties for an Application" dialog.
 */
public class RmAppPropertiesDoc extends BaseDocument
{
	/** A reference to the node which launched the properties dialog. */
	private ResourceTreeNode	props	= null;
	/** A reference to the SAL to send messages to the IMA server */
	private RMAppSAL service = new RMAppSAL(RmPlugin.getInstance());

	/** The view for this Doc */
	private RmAppPropertiesView panel = null;

	/** Name of the application being modified. */
	private String name		= "";
	/** Current description for this application. */
	private String description	= "";
	/** Current allowed path of this application. */
	private String path		= "";
	/** list of servers and their paths for this application. */
	private RmAppServerList serverList = new RmAppServerList();

	/** Flag indicating that properties has been loaded from server */
	private boolean loaded = false;
	/** Dirty flag indicating pending modifications on this doc */
	private boolean dirty = false;
	/** Flag to indicate whether the app properties are writable */
	private boolean writable = false;
	/** Flag set to indicate that close has been requested */
	private boolean closePending = false;

    /**
     * Creates a Properties for an Application doc, uses the node data that
     * was requested
     */
	public RmAppPropertiesDoc(ResourceTreeNode mnode)
	{
		super(mnode);
		props = mnode;
		// Check whether the current user has admin rights for this app
		ResourceTreeNode parent = null;
		// Write access needs both property 354 on the node and admin rights on its parent. A null
		// node or one without the property leaves the dialog read-only.
		if (mnode != null) {
			if (mnode.hasValue((short) 354)) {
				parent = mnode.getParentNode();
			}
		}
		// writable must be settled here, before the view is built, because the view receives it
		// only once, at construction.
		if (parent != null) {
			if (RmPlugin.hasAdminRightForObject(parent.getPrimaryValue())) {
				writable = true;
			}
		}
		// Create the Properties for App view
		panel = new RmAppPropertiesView(this, mnode, writable);
		addView(panel);
		// Register handler in RM Plugin for submissions on this doc
		RmPlugin.registerHandler(this);
	}
	
	public RmAppPropertiesView getPanel()
	{
		return panel;
	}

    /**
     * Overrides Core's queryState to pass the query to the SAL 
     */
	public void onActivate()
	{
		HexId objId = props.getPrimaryValue();
		OperationResult op = service.get(this,objId);
		// GETTING is counted only when the request went out, so a failed send leaves no operation
		// for handleRmAppGetReply to end.
		if (op.isSuccess()) {
			increment(RmAppState.GETTING);
		}
	}

    /**
     * @see com.pelvaro.ima.Ext.Framework.tabs.BaseDocument#OnCancel()
     */
	public void OnCancel()
	{
		panel.setActive2(true);
	}

    /**
     * Overrides Core's OnOK to save the properties
     */
	public void OnOK()
	{

		// Nothing is sent when neither the doc nor the server list has changes, or when the view
		// rejects its input.
		if (dirty || serverList.isDirty()) {
			if (panel.setExpanded(true)) {
				panel.setActive2(false);
				submit();
			}
		}
	}

    /**
     * Overrides Core's registerHandlers to register the datamessage node id's
     * for this doc.
     */
	public void setupViews()
	{
		// Handler methods are named by string, so these names must match the public reply methods
		// below.
		createMapping(59, (short) 6, "handleRmAppGetReply");
		createMapping(59, (short) 3, "handleRmAppWriteReply");
	}

    /**
     * Handles the reply from the server when asking the app's properties
     */
	public void handleRmAppGetReply(ImaEvent reply)
	{
		// The operation ends before the result is checked, so the pending count stays balanced on
		// failure too.
		decrement(RmAppState.GETTING);

		StringValue appName = new StringValue();
		StringValue appDesc = new StringValue();
		StringValue appPath  = new StringValue();
		HexId errId = new HexId(0L);
		HexId appId = new HexId(0L);
		OperationResult results = service.Get_R(reply,appName,appDesc,appPath,appId,errId,serverList);
		// A successful load replaces local state and clears both dirty flags, so a fresh load has
		// nothing to submit.
		if (results.isSuccess()) {
			loaded = true;
			dirty = false;
			serverList.setDirty(false);
			name = appName.value;
			// A null description keeps the previous value, while a null name or path becomes an
			// empty string.
			if (appDesc.value != null) {
				description = appDesc.value;
			}
			path = appPath.value;
			if (path == null) {
				path = "";
			}
			if (name == null) {
				name = "";
			}
            // Notify the view that the app properties are ready
			DataUpdated();
		} else {
			String msg = null;
			int errCode = 0;
			// Status 2 means the request timed out
			if (reply.getStatus() == 2) {
				msg = RmPlugin.getString("RMAPP_TIMEOUT");
				errCode = RmMessages.rmAppTimeout;
			} else {
				// The code is shown in hex: 31 shows as "1f" and -1 as "ffffffff".
				msg = RmPlugin.getFormattedString("RMAPP_GET_ERROR",new String[]{ Integer.toHexString(results.value) });
				errCode = results.value;
			}
			ImaContext.getService().setIntProperty(msg,errCode );
		}
	}

    /**
     * Overrides Core's finish to track if a close has been requested
     * (since the save operation happens over the network)
     */
    public void finish()
    {
    	// Set the requested close flag	
    	closePending = true;
    	// No write awaiting?
    	if (getCount(RmAppState.WRITING) == 0) {
    		// Close the application
    		super.finish();
    	}
    }

    /**
     * Handles the reply for writing the application's properties to the server
     */
	public void handleRmAppWriteReply(ImaEvent reply)
	{
		// The write counts as finished even on failure, so a deferred close is never held back by
		// an error.
		decrement(RmAppState.WRITING);
		OperationResult results = service.Write_R(reply);
		if (results.isSuccess()) {
			serverList.setDirty(false);
			dirty = false;
		} else {
			String msg = null;
			int errCode = 0;
			// Status 2 means the request timed out
			if (reply.getStatus() == 2) {
				msg = RmPlugin.getString("RMAPP_TIMEOUT");
				errCode = RmMessages.rmAppTimeout;
			} else if (results.value == -2146631679) {
				// This code gets its own message, and unlike other write errors its raw code is
				// passed on as the message code.
				msg = RmPlugin.getString("RMAPP_WRITE_OLD_SERVER_ERROR");
				errCode = results.value;
			} else {
				msg = RmPlugin.getFormattedString("RMAPP_WRITE_ERROR",new String[]{ Integer.toHexString(results.value) });
				errCode = RmMessages.rmAppWriteError;
			}
			ImaContext.getService().setIntProperty(msg,errCode );
		}
		// Close if requested
		if (closePending) {
			// A close deferred by finish runs here once the reply arrives, whether or not
			// the write succeeded.
			super.finish();
		}
	}

    /** 
     * Writes the properties of the application to the server if they
     * have been loaded and are writable.
     */
	public void submit()
	{
		// Nothing is written until the properties have loaded and the user has admin rights;
		// otherwise the call does nothing.
		if (loaded && writable) {
			HexId folderId = props.getPrimaryValue();
			OperationResult op = service.addApp(this,folderId, name, description, path, serverList);
			if (op.isSuccess()) {
				// WRITING is counted only when the send succeeded, so finish is not held
				// back by a request that never went out.
				increment(RmAppState.WRITING);
			}
		}
	}

    /**
     * Gives callers access to the list of servers with assigned paths for this 
     * application.
     * @return list of servers with assigned paths for this application.
     */
	public RmAppServerList getRmAppServerList()
	{
		return serverList;
	}

    /**
     * Gives callers access to the current description for this application.
     */
	public String getRmAppDescription()
	{
		return description;
	}

    /**
     * Gives callers access to the current path that this application is for.
     */
	public String getRmAppPath()
	{
		return path;
	}

    /**
     * Sets the description for this application
     */
	public void setRmAppDescription(String description)
	{
		this.description = description;
		// Null is stored as an empty string, so getRmAppDescription never returns null.
		if (this.description == null) {
			this.description = "";
		}
	}

	public void setRmAppPath(String path)
	{
		this.path = path;
		// Null is stored as an empty string, so getRmAppPath never returns null.
		if (this.path == null) {
			this.path = "";
		}
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public boolean isDirty()
	{
		return dirty;
	}

    /**
     * Overrides Core's toString() so that anyone can identify this class type
     */
	public String toString()
	{
		return "RmAppPropertiesDoc: ";
	}

}
