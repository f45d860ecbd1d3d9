package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.isolation.IsolatedApp;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.IconId;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ToolUtil;
import com.pelvaro.ima.Ext.Framework.interfaces.IconListener;
import com.pelvaro.ima.Ext.Framework.interfaces.ToolService;
import com.pelvaro.ima.Ext.Widgets.table.CheckList;
import com.pelvaro.ima.Ext.Widgets.table.NameLabel;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

/**
 * Derives the Table Model specific to Applications.
 * The name is displayed using a NameLabel.
 *
**/
public class AppTableModel extends com.pelvaro.ima.Ext.Widgets.table.RowModel implements IconListener
{
	/**
	 * the underlying objects
	 */
	protected IsolatedApp app;

	/**
	 * Labels of the application types
	 */
	protected static String[] typeLabels = {
		IsolationMgrPlugin.getResourceString("APP_TYPE_INSTALLED"),
		IsolationMgrPlugin.getResourceString("APP_TYPE_ASSOCIATED"),
		IsolationMgrPlugin.getResourceString("APP_TYPE_PUBLISHED")
	};

	/**
	 * Set while a repaint of the view is scheduled
	 */
	private static boolean iconLoading = false;

	protected TreeNode selectedItem;
	protected String selectedPath = "";
	protected NameLabel nameLabel;

	protected CheckList view;

	public static String[] getColumnNames()
	{
		return new String[] {
			IsolationMgrPlugin.getResourceString("APP_COLUMN_NAME"),
			IsolationMgrPlugin.getResourceString("APP_COLUMN_FOLDER"),
			IsolationMgrPlugin.getResourceString("APP_COLUMN_TYPE")
		};
	}


	public AppTableModel (IsolatedApp aMeta, CheckList aView)
	{
		super();
		app = aMeta;
		view = aView;

		nameLabel = new NameLabel (app.getName());
	}

	/**
	 * Recover the underlying checked value
	 */
	public boolean isChecked()
	{
		// Only type 1 counts as checked.
		return (app.getType() == 1);
	}

	/**
	 *Recover the underlying Item
	 **/
	public IsolatedApp getApp()
	{
	  return app;
	}

	/**
	 * Method to provide the class of the values of a column
	 */

	public Class getColumnClass (int column)
	{
		if (column == 0)
			return NameLabel.class;
		else return String.class;
	}

	/**
	 * Method called to retrieve the value of a particular cell
	 * for a particular row
	 * Row is implied in this case
	 */
	public Object getValue (int column)
	{
		switch (column)
		{
			case 0 : nameLabel.setIcon (this.loadIcon());
					 return nameLabel;

			case 1 : return selectedPath;
			// app.getType() must be 0, 1 or 2 to index typeLabels.
			case 2 : return typeLabels [app.getType()];

			default : return "";
		}
	}


	/**
	 * Method called to retrieve the number of columns displayed
	 * for this model
	 */
	public int getColumnCount()
	{
		return 3;
	}

	/**
	* Load the appropriate icon;
	* If the last minimal services did not return us an icon, we should get it ourselves!
	*/
	protected ImageIcon loadIcon()
	{
		IconId iconId = null;
		// Looked up once and then reused; a failed lookup is retried on each call.
		if (selectedItem == null)
			this.setNode (AdminMgr.findNode (app.getId()));
		if (selectedItem != null)
			iconId = selectedItem.getIconId();

		// The tree node's icon comes first and the app's own icon is the fallback; a missing or
		// zero id means no icon.
		if (iconId == null)
			iconId = app.getIconId();

		if (iconId == null || iconId.id == 0L)
			return null;

		ToolService tool = ToolUtil.getInstance();

		// On true no icon is returned now; this model is passed as the listener, and iconLoaded
		// later sets the label's icon.
		if (tool.requestIcon (iconId, this))
			return null;
		else return tool.getIcon (iconId);
	}

	/**
	* The method called by the UI to signal a set to the application
	* Remember it to display the path
	**/
	public void setNode (TreeNode newNode)
	{
		if (newNode == null) return;
		
		selectedItem = newNode;
		nameLabel.setText (newNode.toString());

		// path[1] is read unconditionally, so the node must sit below the root; the root and the
		// node itself are left out. Example: root, A, B, app gives "A\B".
		Object[] path = selectedItem.getTreePath().getPath();
		StringBuffer buff = new StringBuffer (path[1].toString());
		for (int i=2; i < (path.length - 1); i++)
		{
			buff.append ("\\");
			buff.append (path[i].toString());
		}
		selectedPath = buff.toString();
	}

	public void iconLoaded (IconId anIcon, ImageIcon icon)
	{
		nameLabel.setIcon (icon);
		scheduleRepaint (view);
	}

	private static void scheduleRepaint (CheckList view)
	{
		// The flag is shared by all models, so many icons arriving together queue a single
		// repaint; RepaintTask clears it.
		if (!iconLoading)
		{
			iconLoading = true;
			SwingUtilities.invokeLater (new RepaintTask(view));
		}
	}

	static boolean setLoading (boolean loading)
	{
		iconLoading = loading;
		return loading;
	}

}
