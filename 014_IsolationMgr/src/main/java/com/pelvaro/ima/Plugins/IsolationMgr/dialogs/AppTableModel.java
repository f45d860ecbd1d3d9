package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.aiesal.ItemRecord;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.IconSetter;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

/**
 * Derives the Table Model specific to Applications.
 * The name is displayed using a TextCell.
 *
**/
public class AppTableModel extends com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel implements IconSetter
{
	/**
	 * the underlying objects
	 */
	protected ItemRecord app;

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

	protected ResourceTreeNode selectedItem;
	protected String selectedPath = "";
	protected TextCell nameLabel;

	protected SortableTable view;

	public static String[] getColumnNames()
	{
		return new String[] {
			IsolationMgrPlugin.getResourceString("APP_COLUMN_NAME"),
			IsolationMgrPlugin.getResourceString("APP_COLUMN_FOLDER"),
			IsolationMgrPlugin.getResourceString("APP_COLUMN_TYPE")
		};
	}


	public AppTableModel (ItemRecord aMeta, SortableTable aView)
	{
		super();
		app = aMeta;
		view = aView;

		nameLabel = new TextCell (app.getName());
	}

	/**
	 * Recover the underlying checked value
	 */
	public boolean isChecked()
	{
		// Only type 1 counts as checked.
		return (app.getKind() == 1);
	}

	/**
	 *Recover the underlying Item
	 **/
	public ItemRecord getApp()
	{
	  return app;
	}

	/**
	 * Method to provide the class of the values of a column
	 */

	public Class getColumnClass (int column)
	{
		if (column == 0)
			return TextCell.class;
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
			// app.getKind() must be 0, 1 or 2 to index typeLabels.
			case 2 : return typeLabels [app.getKind()];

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
		HexId iconId = null;
		// Looked up once and then reused; a failed lookup is retried on each call.
		if (selectedItem == null)
			this.setNode (AdminMgr.findObjectByUid (app.getId()));
		if (selectedItem != null)
			iconId = selectedItem.getPrimaryValue();

		// The tree node's icon comes first and the app's own icon is the fallback; a missing or
		// zero id means no icon.
		if (iconId == null)
			iconId = app.getParent();

		if (iconId == null || iconId.value == 0L)
			return null;

		WindowService tool = ImaContext.getService();

		// On true no icon is returned now; this model is passed as the listener, and setIcon
		// later sets the label's icon.
		if (tool.registerObjectHandler (iconId, this))
			return null;
		else return tool.getSmallIcon (iconId);
	}

	/**
	* The method called by the UI to signal a set to the application
	* Remember it to display the path
	**/
	public void setNode (ResourceTreeNode newNode)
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

	public void setIcon (HexId anIcon, ImageIcon icon)
	{
		nameLabel.setIcon (icon);
		scheduleRepaint (view);
	}

	private static void scheduleRepaint (SortableTable view)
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
