/*
 * Checkbox item that copies its checked state onto the hidden flag of the application document
 * shown for the one node selected in AdminMgr. When the flag changes, it also disables the
 * document's ApplicationNamePanel to match and marks the document busy. A waiting service,
 * anything but one selected node, or no document makes it return without effect.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.CheckBoxItem;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ApplicationNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.event.ItemEvent;

@SuppressWarnings("unchecked")
class SelectionToggleListener extends CheckBoxItem
{
    private final MetaFramePubAppPlugin owner;
    
    SelectionToggleListener(MetaFramePubAppPlugin plugin, String name)
    {
        super(name);
        
        this.owner = plugin;
    }

    public void itemStateChanged(ItemEvent e)
    {
        if(ImaContext.getService().isWaiting())
            return;

        // get the currently selected item
        ResourceTreeNode selected = null;
        ResourceTreeNode[] selection = AdminMgr.getSelectedObjects();
        if (selection != null && selection.length == 1)
            selected = selection[0];
        
        if (selected == null)
            return;

        // get the document for selected node
        ApplicationDocument doc = (ApplicationDocument)owner.findView(selected);
        if (doc == null)
            return;
        
        boolean hide = false;
        // Checked means hide: SELECTED gives true, and DESELECTED leaves false.
        if (e.getStateChange() == ItemEvent.SELECTED)
            hide = true;
            
        boolean current = doc.isHidden();
        // Acting only on a real change stops a repeated event from disabling the panel or marking
        // the document a second time.
        if (current != hide)
        {
            doc.setHidden(hide);
            
            // The panel class is loaded by name on first use and kept in cachedClass for later
            // events.
            ApplicationNamePanel panel = (ApplicationNamePanel)((BaseDocument)doc).findView(cachedClass == null ? cachedClass = classForName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ApplicationNamePanel") : cachedClass);
            panel.setDisabled(hide);

            // raise a change notification for the document
            ((BaseDocument)doc).setBusy(true);
        }
    }

    static Class cachedClass;

    static Class classForName(String name)
    {
       try
       {
          return Class.forName(name);
       }
       catch (ClassNotFoundException e)
       {
          // A missing class comes out as NoClassDefFoundError carrying the original message, since
          // the method declares no checked exceptions.
          throw new NoClassDefFoundError(e.getMessage());
       }
    }

}
