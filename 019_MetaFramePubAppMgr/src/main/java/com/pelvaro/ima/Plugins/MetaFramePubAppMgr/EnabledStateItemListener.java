/*
 * Switches the enabled state of the single selected application when a toggle fires an item event.
 * The selected admin object is mapped to its ApplicationDocument through the plugin, and the new
 * state comes from the event. Only a real change updates the document, its name panel and its
 * view.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseToggleAction;
import com.pelvaro.ima.Ext.Framework.Tools.UiManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.AppNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.event.ItemEvent;

class EnabledStateItemListener extends BaseToggleAction {

    private final PublishedAppPlugin owner;
    
    EnabledStateItemListener(PublishedAppPlugin owner, String name) {
        
        super(name);
        this.owner = owner;
        
    }

    public void itemStateChanged(ItemEvent event) {
        
        if (UiManager.getInstance().isBusy()) {
            return;
        }
        
        AdminObject curItem = null;
        AdminObject[] objArr = AdminManager.getSelectedItems();
        
        // Only a one-item selection is acted on; none or several leave curItem null, and the
        // method returns.
        if (objArr != null && objArr.length == 1) {
            curItem = objArr[0];
        }

        if (curItem == null) {
            return;
        }

        ApplicationDocument curDoc = (ApplicationDocument) owner.getDocumentFor(curItem);
        
        if (curDoc != null) {
            
            boolean newState = false;
            
            // ItemEvent.SELECTED is 1, so a selected toggle means true and a deselected one means
            // false.
            if (event.getStateChange() == 1) {
                
                newState = true;
                
            }

            // Comparing first means an event that already matches the document's state changes
            // nothing and does not redraw.
            if (curDoc.isEnabled() != newState) {
                
                curDoc.setActive(newState);
                // The panel class is looked up by name once and cached in the static firstClass
                // field, so later events reuse it without another lookup.
                AppNamePanel panel = (AppNamePanel) curDoc
                        .getPanel(((PublishedAppPlugin.firstClass != null) ? PublishedAppPlugin.firstClass : (PublishedAppPlugin.firstClass = PublishedAppPlugin
                                .classForName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.b.b"))));

                panel.setDisabled(newState);
                curDoc.updateView();
                
            }
        }
    }
}
