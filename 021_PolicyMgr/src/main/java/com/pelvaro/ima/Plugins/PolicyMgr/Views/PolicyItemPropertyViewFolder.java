package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyItemContext;
import com.pelvaro.ima.Ext.Widgets.properties.PropertyType;

/**
 * Property View for folders, which have no settings.
 */

public class PolicyItemPropertyViewFolder extends PolicyItemPropertyViewInstructionsOnly
{
    /**
     * A folder is always a FOLDER type with state 0. It holds no settings, so every override below
     * does nothing and always succeeds.
     */
    public PolicyItemPropertyViewFolder( PolicyItemContext itemContext, int fileVersion, String itemName, String instructions, String pageTitle )
    {
        super(itemContext, fileVersion, itemName, instructions, PropertyType.FOLDER, 0, pageTitle);
    }

    /**
     * no state to load
     */

    public void loadState() {}

    /**
     * no state to apply
     */

    public boolean applyChanges(boolean saveToServer) {
        // This returns true without calling the superclass, so the superclass's apply logic never
        // runs for folders.
        return true;
    }

    public void setEditMode(boolean editMode) {}

    public boolean validateInput(boolean showError) {
        return true;
    }

    public void focusControl() {
    }

    public String toString() {
        return "PolicyItemPropertyViewFolder";
    }
}
