/*
 * Validates a drag of an admin node and performs the move it stands for through the plugin's
 * actions, returning whether the move was accepted.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.util.Vector;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class DropAcceptor implements DropValidator {
    private final AdminMgrPlugin panel;

    DropAcceptor (AdminMgrPlugin panel) {
        this.panel = panel;
    }

    /**
     * Fails at once if the dragged item's type is not enabled by the plugin's feature check.
     * Otherwise the details view's selection is cleared, through the cell selection in tree mode.
     * A single node target becomes a folder move, an array target passes the type values of all
     * targets and of the dragged item to moveObjects, and any other target returns true.
     */
    public boolean canAccept (ResourceTreeNode draggedItem, Object dropTarget, int action) {
        boolean retVal = true;
        short sourceType = draggedItem.getType ();
        if (!AdminMgrPlugin.accessIsFeatureEnabled (panel, sourceType, true))
            return false;

        if (AdminMgrPlugin.accessDetailsView ().isTreeMode ())
            ((ItemGridTable)AdminMgrPlugin.accessDetailsView ().getActiveTable ()).getCellSelection ().clearSelection ();
        else {
            AdminMgrPlugin.accessDetailsView ().getActiveTable ().clearSelection ();
        }

        if (dropTarget instanceof ResourceTreeNode) {
            ResourceTreeNode target = (ResourceTreeNode)dropTarget;

            if (target == null)
                return true;

            retVal = AdminMgrPlugin.accessActions (panel).moveFolder (target, draggedItem);
        } else if (dropTarget instanceof ResourceTreeNode[]) {
            ResourceTreeNode[] targets = (ResourceTreeNode[])(dropTarget);
            if (targets == null)
                return true;

            Vector targetKeys = new Vector ();
            for (int curId = 0; curId < targets.length; curId++)
                targetKeys.addElement (targets[curId].getTypeValue ());

            retVal = AdminMgrPlugin.accessActions (panel).moveObjects (targetKeys, draggedItem.getTypeValue ());
        }

        return retVal;
    }
}
