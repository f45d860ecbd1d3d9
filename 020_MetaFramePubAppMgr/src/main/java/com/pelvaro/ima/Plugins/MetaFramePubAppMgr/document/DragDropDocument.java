/*
 * Works through a fixed list of tree nodes, sending one delete request at a time and reporting
 * each step to a ProgressPage. The constructor copies the nodes into items and takes a single
 * Enumeration over them, so each node is deleted once. Delete replies, routed by the mappings in
 * setupViews, advance the page and start the next request; when none are left, the dialog returned
 * by getHelp is closed. count gives the page its total and getValue the name of the node being
 * deleted, while setValue ignores input and isAllowed always refuses.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.TextSetting;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dnd.Countable;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dnd.ProgressPage;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Deletes the given applications one after another, advancing the progress page after each.
 */
public class DragDropDocument extends BaseDocument implements Countable, TextSetting
{
	public DragDropDocument(ProgressPage listener, ResourceTreeNode[] new_apps)
	{		
		super(null);
		for(int i = 0; i < new_apps.length; i++)
			items.add(new_apps[i]);
		elements = items.elements();
		this.listener = listener;
		// The page gets its owner before any delete starts, so it can read count and getValue.
		this.listener.setOwner(this);
		setFirstActivation(true);
	}
	
	protected void setAdminObject(ResourceTreeNode app)
	{
		super.setDataSource(app);
		getActionHandler().setButtonsEnabled(0, false);

	}
	
	protected void setupViews()
    {
		createMapping(29, (short)3, "DeleteApplicationCompleted");
		createMapping(64, (short)3, "DeleteApplicationCompleted");
    }
    
	protected void onActivate()
	{
		// Starts one delete per call. Its completion calls load() again, so deletes run one at a
		// time and stop when the items run out, which closes the progress window.
		if(elements.hasMoreElements())
		{
			current = (ResourceTreeNode)elements.nextElement();
			// The handler is chosen per node: a PublishedAppCommands handler gets
			// sendDeleteRequest, any other is cast to PublishedAppCommand and gets deleteApp, both
			// with the node's primary value.
			if (com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin.getCommandHandler(current) instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin.getCommandHandler(current)).sendDeleteRequest(current.getPrimaryValue(), this); else ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin.getCommandHandler(current)).deleteApp(current.getPrimaryValue(), this);
		}
		else
			com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().closeDialog((com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem) getHelp());
	}
	
    public Object DeleteApplicationCompleted(ImaEvent delete_app_event)
    {
    	// The page advances whatever the reply's result, so a failed delete still counts and the
    	// next one starts.
    	listener.advance();
        onActivate();
        return null;
    }
	
	public int count()
	{
		return items.size();
	}
	
	public String getValue()
	{
		return current.getName();
	}
	
	public void setValue(String value)
	{
	}
	
	public boolean isValid(String value)
	{
		return true;
	}
	
	public boolean isAllowed(String value)
	{
		return false;
	}
	
	public String toString()	{ return "DnDDocument"; }
	
	private Vector items = new Vector();
	private ResourceTreeNode current = null;
	ProgressPage listener;

	private int counter = 0;
	private Enumeration elements;
}
