package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.core.FrameworkManager;

class TreeFocusListener implements FocusListener {
    private final AdminTree tree;

    TreeFocusListener (AdminTree tree) {
        this.tree = tree;
    }

    public void focusGained (FocusEvent ev) {
        DataItem selectedItem = FrameworkManager.getInstance ().getSelectedItem ();
        if (selectedItem != null)
            tree.dropSite.canSelectItems (new DataItem[] { selectedItem });

        tree.dropSite.setFocusComponent (tree);
    }

    public void focusLost (FocusEvent ev) {
        tree.dropSite.clearFocusComponent (tree);
    }
}
