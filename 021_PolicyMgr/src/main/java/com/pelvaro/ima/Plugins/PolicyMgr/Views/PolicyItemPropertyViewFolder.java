/*
 * Property view for a policy item with nothing to edit: it shows instructions only, in pending
 * state, and its load, apply, edit and validate methods do nothing or report success.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;

/**
 * Property View for folders, which have no settings.
 */

public class PolicyItemPropertyViewFolder extends PolicyItemPropertyViewInstructionsOnly
{
    public PolicyItemPropertyViewFolder( TreeItem itemContext, int fileVersion, String itemName, String instructions, String pageTitle )
    {
        super(itemContext, fileVersion, itemName, instructions, TabItem.STATE_PENDING, 0, pageTitle);
    }

    /**
     * no state to load
     */

    public void activate() {}

    /**
     * no state to apply
     */

    public boolean setExpanded(boolean saveToServer) {
        // Returns true without calling the base class, so the base apply step is skipped entirely.
        return true;
    }

    public void setActive2(boolean editMode) {}

    public boolean validateInput(boolean showError) {
        return true;
    }

    public void focusControl() {
    }

    public String toString() {
        return "PolicyItemPropertyViewFolder";
    }
}
