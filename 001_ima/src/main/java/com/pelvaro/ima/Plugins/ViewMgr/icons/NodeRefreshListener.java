package com.pelvaro.ima.Plugins.ViewMgr.icons;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.IconSetter;

import javax.swing.ImageIcon;

/** Listener that updates a node in the tree when its icon is received. */
class NodeRefreshListener implements IconSetter {

    private final ResourceTreeNode node;
    private final IconManager iconManager;

    NodeRefreshListener(IconManager iconManager, ResourceTreeNode node) {
        this.iconManager = iconManager;
        this.node = node;
    }

    /** Notify the AdminMgr about the new value. */
    public void setIcon(HexId iconId, ImageIcon icon) {
        // The icon arguments are ignored; the node is only reported as changed. getIconReply
        // stores the icon before calling this.
        AdminMgr.nodeChanged(node);
    }

}
