package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.Tools.ToolUtil;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp;

/**
 * Tree node of the application tree panel.
 * Contains a TreeNode (with the underlying data)
 * And an indication of whether the children have been loaded
**/

public class AppTreeNode extends DefaultMutableTreeNode implements com.pelvaro.ima.Ext.Framework.interfaces.AsyncHandler
{
	/**
	 * the underlying data
	 */
	com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode item;
	
	/**
	 * Set when a load starts, not when it ends; a failed load clears it so the next call retries.
	 */
	boolean loaded;
	
	private final ApplicationTreePanel owner;
	
	public AppTreeNode (ApplicationTreePanel anOwner, com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode aNode)
	{
		super();
		owner = anOwner;
		loaded = false;
		item = aNode;
		// Only items with property 23 may have children.
		this.setAllowsChildren(item.hasProperty ((short) 23));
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
		ToolUtil.getInstance().setBusy(true);
		if (item.childrenLoaded)
			return addChildNodes();
		AdminMgr.loadChildNodes (item, new NodeLoadCallback(this));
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
			com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode childData = (com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode)kids.nextElement();
			if (childData.hasProperty ((short) 23))
			{
				AppTreeNode childNode = new AppTreeNode (owner, childData);			
				this.add (childNode);
			}
			else if (childData.hasProperty ((short) 9))
			{
				folders.add (childData.getProperty ((short) 9));
			}
		}
		// Are we done?
		if (folders.size() == 0)
		{
			refreshView();
			return true;
		}
		ApplicationTreePanel.appService.getMinimalAppSettings (folders, this);
		return false;
	}
	
	/**
	* Called in response to receipt of GetMinimalAppSettings.
	* Fills in the children with the new application items we were given.
	* @param aSettings the received settings
	* @return int signals the state to the asynch update worker thread.
	**/
	public int handleResult (com.pelvaro.ima.Ext.Framework.DataTypes.SettingsData aSettings)
	{
		ImaResult result;
		Vector apps = new Vector();
		result = ApplicationTreePanel.appService.readMinimalAppSettings (aSettings, apps);
		if (result.isSuccess())
		{
			// Only available apps that still resolve to a tree node are added.
			Enumeration results = apps.elements();
			while (results.hasMoreElements())
			{
				PublishedApp app = (PublishedApp)results.nextElement();
				if (app.isAvailable())
				{
					com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode item = AdminMgr.findNode (app.getId());
					if (item != null)
						this.add (new AppTreeNode (owner, item));
						
				}
			}
		}
		else
		{
			System.out.println ("GetMimimalAppSettings failed with " + result.getMessage (true));
			// On failure, loaded goes back to false so a later call retries, and the property 9
			// children are shown as plain nodes.
			loaded = false;
			Enumeration existing = item.children();
			while (existing != null && existing.hasMoreElements())
			{
				com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode item = (com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode)existing.nextElement();
				if (item.hasProperty ((short) 9))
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
		ToolUtil.getInstance().setBusy(false);
	}
}
