package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp2;

/**
 * Tree node of the application tree panel.
 * Contains a ResourceTreeNode (with the underlying data)
 * And an indication of whether the children have been loaded
**/

public class AppTreeNode extends DefaultMutableTreeNode implements com.pelvaro.ima.Ext.Framework.callbacks.Scorer
{
	/**
	 * the underlying data
	 */
	com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode item;
	
	/**
	 * Set when a load starts, not when it ends; a failed load clears it so the next call retries.
	 */
	boolean loaded;
	
	private final ApplicationTreePanel owner;
	
	public AppTreeNode (ApplicationTreePanel anOwner, com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode aNode)
	{
		super();
		owner = anOwner;
		loaded = false;
		item = aNode;
		// Only items with property 23 may have children.
		this.setAllowsChildren(item.hasValue ((short) 23));
	}
	
	/**
	* Load the children of this node.
	* If the children of the item are already available they are added at once, and the value is true;
	* otherwise the child nodes are put into the tree asynchronously, once the item is filled in;
	* the value will be false.
	**/
	public boolean loadChildren()
	{
		if (loaded || !this.getAllowsChildren())
			return true;
		
		// Set before loading so a call made during an asynchronous load does not start a second
		// one.
		loaded = true;
		ImaContext.getService().setWaitCursor(true);
		if (item.sticky)
			return addChildNodes();
		AdminMgr.updateObject (item, new NodeLoadCallback(this));
		return false;
	}
	
	/**
	* adds the children of the underlying Tree Node as new nodes in this tree.
	* Children that can have children are added at once; for the others the minimal
	* application settings are requested, and they are added once these arrive.
	**/
	protected boolean addChildNodes ()
	{
		Vector folders = new Vector ();
		
		// Remove any child nodes we already have
		this.removeAllChildren();
		Enumeration kids = item.children();
		
		while (kids != null && kids.hasMoreElements())
		{
			// Property 23 children become nodes now; for property 9 children only that value is
			// collected, and their nodes arrive through handleResult. Others are dropped.
			com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode childData = (com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode)kids.nextElement();
			if (childData.hasValue ((short) 23))
			{
				AppTreeNode childNode = new AppTreeNode (owner, childData);			
				this.add (childNode);
			}
			else if (childData.hasValue ((short) 9))
			{
				folders.add (childData.findValue ((short) 9));
			}
		}
		// Are we done?
		if (folders.size() == 0)
		{
			refreshView();
			return true;
		}
		ApplicationTreePanel.appService.queryApps (folders, this);
		return false;
	}
	
	/**
	* Called in response to receipt of GetMinimalAppSettings.
	* Fills in the children with the new application items we were given.
	* @param aSettings the received settings
	* @return int signals the state to the asynch update worker thread.
	**/
	public int compare (com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent aSettings)
	{
		OperationResult result;
		Vector apps = new Vector();
		result = ApplicationTreePanel.appService.interpretPublishedAppListReply (aSettings, apps);
		if (result.isSuccess())
		{
			// Only available apps that still resolve to a tree node are added.
			Enumeration results = apps.elements();
			while (results.hasMoreElements())
			{
				PublishedApp2 app = (PublishedApp2)results.nextElement();
				if (app.isVisible())
				{
					com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode item = AdminMgr.findObjectByUid (app.getData());
					if (item != null)
						this.add (new AppTreeNode (owner, item));
						
				}
			}
		}
		else
		{
			System.out.println ("GetMimimalAppSettings failed with " + result.describe (true));
			// On failure, loaded goes back to false so a later call retries, and the property 9
			// children are shown as plain nodes.
			loaded = false;
			Enumeration existing = item.children();
			while (existing != null && existing.hasMoreElements())
			{
				com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode item = (com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode)existing.nextElement();
				if (item.hasValue ((short) 9))

					this.add (new AppTreeNode (owner, item));
			}
		}
		refreshView();
		return 0;
	}
	
	/**
	 Refresh the UI to show the new children of the modified node and expand its path
	 **/
	protected void refreshView()
	{
		((DefaultTreeModel)owner.tree.getModel()).nodeStructureChanged(this);
		// The model is notified first so the expanded path shows the new children.
		owner.tree.expandPath (new TreePath(this.getPath()));
		
		// Ends the busy state begun in loadChildren, on both the direct and the asynchronous
		// paths.
		ImaContext.getService().setWaitCursor(false);
	}
}
