package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Updates the panel's controls according to the currently selected tree node.
 *
 */
class TreeSelectionHandler implements TreeSelectionListener
{
	/** Panel encloses the isolation elements to edit and initialize. */
	private final IsolationEnvPanel panel;

	/**
	 * Constructs a new handler with a reference to the UI elements.
	 *
	 * @param panel 	Encloses the isolation elements to edit and initialize.
	 */
	TreeSelectionHandler(IsolationEnvPanel panel)
	{
		super();
		this.panel = panel;
	}

	/**
	 * Advises the panel to initialize its interface elements for the
	 * currently selected tree node.
	 *
	 * @param event 	Event describing the selection change.
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		// Null when nothing is selected, which also happens when the tree's model is replaced.
		AppTreeNode parent = (AppTreeNode)panel.appTree.
				getLastSelectedPathComponent();
		// 545 marks a folder node.
		if (parent != null && !parent.hasFlag((short) 545))
		{
			com.pelvaro.ima.Ext.Framework.DataTypes.HexId oldGuid = parent.getKey();
			// This node is not a folder, so enable the controls
			// that were disabled when a folder was last selected.
			panel.stepHandler.setButtonsEnabled(16, true);
			// For a non-folder node this button follows the delete privilege, while for a folder
			// or no selection it is always enabled.
			panel.newButton.setEnabled(parent.canDelete());
			// Checked only when this node is the saved one and the panel reports a valid
			// selection.
			panel.installedCheckBox.setSelected
			(
                oldGuid.equals(panel.savedId) &&
				panel.hasValidSelection()
			);
			// Repopulate the attribute table.  The table may be empty, but the
			// populate method is prepared for that:
			Vector rows = (Vector)panel.appsByKey.get(parent.getKey());
			// appsByKey caches application lists by node key. On a miss a read is started and an
			// empty list is shown for now.
			if (rows == null)
			{   // Not yet in the cache, so must read the application.
				rows = new Vector();
				// Begin waiting for a potentially lengthy operation.
				com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().setWaitCursor(
					true);
				panel.appReader.invokeHandleRefValue(panel, oldGuid, oldGuid);
			} // if (rows == null)
			// Called on both paths, so the table is always repopulated, possibly with an empty
			// list.
			panel.populateInstalledApps(rows);
		} // if (parent != null && !parent.hasFlag(545))
		else
		{
			// Nothing or a folder is selected, so disable the controls
			// for application parameters.
			panel.stepHandler.setButtonsEnabled(16, false);
			// Enabled whatever the user's privileges.
			panel.newButton.setEnabled(true);
			panel.installedCheckBox.setSelected(false);
			// This clears the selection editor by installing a list with no
			// elements.
			panel.populateInstalledApps(new Vector());
		} // else
	}
}
