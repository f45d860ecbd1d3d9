/*
 * Key binding for AppRenameView: id 16 submits the rename through the view's owning
 * RmAppRenameDoc, and id 4 closes the view.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class PropertiesKeyHandler
    extends InputBinding
{
    private final AppRenameView target;

    PropertiesKeyHandler(AppRenameView parent, int scope)
    {
        super(scope);
        target = parent;
    }

    public boolean matches(int id)
    {
        switch (id)
        {
        case 16 :
            // Submission happens only when setExpanded(true) returns true, and the view is
            // disabled first; id 16 is reported as handled either way.
            if (target.setExpanded(true))
            {
                target.setEnabled(false);
                // the name typed goes to the document, which sends it
                target.setActive2(false);
                ((RmAppRenameDoc) target.getOwner()).submit();

            }
            return true;

        case 4 :
            target.close();
            return true;
        }
        return false;
    }
}
