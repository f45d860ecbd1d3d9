package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.SelectionService;
import com.pelvaro.ima.Ext.Framework.DataTypes.Node;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginToggleAction;
import com.pelvaro.ima.Ext.Framework.model.Document;
import com.pelvaro.ima.Ext.Framework.model.DocumentProvider;
import com.pelvaro.ima.Ext.Framework.ui.ConsoleUi;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.ApplicationNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.event.ItemEvent;

@SuppressWarnings("unchecked")
class SelectionToggleListener extends PluginToggleAction
{
    private final MetaFramePubAppPlugin owner;
    
    SelectionToggleListener(MetaFramePubAppPlugin plugin, String name)
    {
        super(name);
        
        this.owner = plugin;
    }

    public void itemStateChanged(ItemEvent e)
    {
        if(ConsoleUi.getInstance().isBusy())
            return;

        // get the currently selected item
        Node selected = null;
        Node[] selection = SelectionService.getSelectedNodes();
        if (selection != null && selection.length == 1)
            selected = selection[0];
        
        if (selected == null)
            return;

        // get the document for selected node
        ApplicationDocument doc = (ApplicationDocument)((DocumentProvider)owner).getDocument(selected);
        if (doc == null)
            return;
        
        boolean hide = false;
        if (e.getStateChange() == ItemEvent.SELECTED)
            hide = true;
            
        boolean current = doc.isHidden();
        // Nothing changes and nothing is fired when the state already matches, so repeated events
        // cause no extra notifications.
        if (current != hide)
        {
            doc.setHidden(hide);
            
            // The view class is looked up once and kept in cachedClass.
            ApplicationNamePanel panel = (ApplicationNamePanel)((Document)doc).getView(cachedClass == null ? cachedClass = classForName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.b.b") : cachedClass);
            panel.setDisabled(hide);

            // raise a change notification for the document
            ((Document)doc).fireChanged();
        }
    }

    static Class cachedClass;

    /**
     * A missing class is thrown as NoClassDefFoundError, which is unchecked.
     */
    static Class classForName(String name)
    {
       try
       {
          return Class.forName(name);
       }
       catch (ClassNotFoundException e)
       {
          throw new NoClassDefFoundError(e.getMessage());
       }
    }

}
