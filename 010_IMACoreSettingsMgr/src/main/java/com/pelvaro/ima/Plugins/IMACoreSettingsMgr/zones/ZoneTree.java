/*
 * Sets up the tree widget used for zones: it starts with no model, hides the root while showing
 * root handles, and paints rows with ZoneTreeRenderer. createFarmModel builds a model whose root
 * is a farm-type SettingsTreeNode.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones;

import com.pelvaro.ima.Ext.Widgets.tree.TreeWidget;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
* Tree widget showing the zones of the farm
*/

public class ZoneTree extends TreeWidget {
    private com.pelvaro.ima.Ext.Framework.panels.PanelOwner owner;
    private SettingsTreeNode rootNode;

    /**
    * Constructor
    */
    public ZoneTree(com.pelvaro.ima.Ext.Framework.panels.PanelOwner owner) {
        this.owner = owner;
		setModel(null);
        setRootVisible(false);
        setShowsRootHandles(true);

        // Paint it pretty...
        setCellRenderer(new ZoneTreeRenderer());
    }
	
	private TreeModel createFarmModel() {
        SettingsTreeNode rootNode = new SettingsTreeNode("Farm", SettingsTreeNode.TYPE_FARM);
        return new DefaultTreeModel(rootNode);
	}

}
