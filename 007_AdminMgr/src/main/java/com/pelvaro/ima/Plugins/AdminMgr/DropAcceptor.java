package com.pelvaro.ima.Plugins.AdminMgr;

import java.util.Vector;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;

class DropAcceptor implements DropValidator {
    private final AdminMgrPlugin panel;

    DropAcceptor (AdminMgrPlugin panel) {
        this.panel = panel;
    }

    public boolean isDropAcceptable (DataItem draggedItem, Object dropTarget, int action) {
        boolean retVal = true;
        short sourceType = draggedItem.getObjectType ();
        if (!AdminMgrPlugin.checkFeatureEnabled (panel, sourceType, true))
            return false;

        if (AdminMgrPlugin.getDetailsGrid ().hasSelection ())
            ((ItemGridTable)AdminMgrPlugin.getDetailsGrid ().getComponent ()).getSelectionManager ().clearSelection ();
        else {
            AdminMgrPlugin.getDetailsGrid ().getComponent ().clearSelection ();
        }

        if (dropTarget instanceof DataItem) {
            DataItem target = (DataItem)dropTarget;

            if (target == null)
                return true;

            retVal = AdminMgrPlugin.getDropController (panel).canAcceptDrop (target, draggedItem);
        } else if (dropTarget instanceof DataItem[]) {
            DataItem[] targets = (DataItem[])(dropTarget);
            if (targets == null)
                return true;

            Vector targetKeys = new Vector ();
            for (int curId = 0; curId < targets.length; curId++)
                targetKeys.addElement (targets[curId].getKey ());

            retVal = AdminMgrPlugin.getDropController (panel).canAcceptDrop (targetKeys, draggedItem.getKey ());
        }

        return retVal;
    }
}
