package com.pelvaro.ima.Plugins.Rm2Plugin.processrestrictions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Ext.Framework.tabs.ActionHandler;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * Shows ProcessRestrictionsPanel either as a property tab (createTab) or as a standalone dialog
 * (createDialog), and refreshes it from the document.
 */
public class ProcessRestrictionsView extends BaseView implements ViewDataListener, StringEventListener, TabListener
{
    // The title of the dialog
    String title;

    // The controlling window
    ComponentItem dialog;
    ModelItem tab;
    ResourceTreeNode connection;

    // Whether the dialog has already been shown
    boolean tabShown = false;

    // Reference to the properties document
    ProcessRestrictionsDocument document;

    ProcessRestrictionsPanel panel;

    public ProcessRestrictionsView(ResourceTreeNode connection)
    {
        super(2, true, true);

        // Create the document and register it with the plugin
        this.connection = connection;
        this.document = new ProcessRestrictionsDocument(connection, this);
        // Registered here and unregistered only in onClose.
        RmPlugin.registerHandler(document);

        // Attach this view as a listener to the document
        document.addDataListener(this);
    }

    public ModelItem createTab()
    {
        // create a new class instance
        panel = new ProcessRestrictionsPanel(document);
        // Both the panel and its process list go to the document, because buildWriteRequest reads
        // from both.
        document.setPanel(panel);

        // Create the new tab
        tab = new ModelItem(RmPlugin.getInstance(),
                                RmPlugin.getString("PROCESS_RESTRICTIONS_PRIVATE_TAB_NAME"),
                                panel, this);

        tab.setHint("rmsIgnored_Processes");

        // Give the document the panel's process list, then read the restrictions into it
        document.setProcessPanel(panel.getProcessList());
        document.reportReadError();

        // Create a tab view listener and register it with the tab
        // Tab and dialog listeners get different ids: 20 here, 23 in createDialog.
        InputBinding tabViewListener = new ActionHandler(document, 20);
        tab.setHandler(tabViewListener);

        return tab;
    }

    public void createDialog()
    {
        // Attach this view as a listener to the document
        document.addDataListener(this);

        // Create a new class instance
        panel = new ProcessRestrictionsPanel(document);

        // Create the title string for the dialog
        title = RmPlugin.getFormattedString("PROCESS_RESTRICTIONS_TITLE", new String[] { connection.getName() });

        // Create the dialog
        dialog = new ComponentItem(RmPlugin.getInstance(), title, panel, this);
        dialog.setStatus(0x10 | 4);
        dialog.setPriority(1);
        dialog.setKey("rmsIgnored_Processes");

        // Create a tab view listener and register it with the panel
        InputBinding tabViewListener = new ActionHandler(document, 23);
        // The same listener is attached to the list and to the dialog.
        panel.getProcessList().setListener(tabViewListener);
        dialog.setValidator(tabViewListener);

        // Give the document the panel's process list
        document.setProcessPanel(panel.getProcessList());
    }

    public void show()
    {
        // The first call opens the dialog; later calls bring back the tab by title until
        // closeDialog resets the flag.
        if (tabShown)
            ImaContext.getService().showDialog(dialog, connection);
        else
        {
            tabShown = true;
            ImaContext.getService().showDialog(dialog, connection);
        }
    }

    // Hide the dialog.
    public void closeDialog()
    {
        tabShown = false;
        // Clearing tabShown makes the next show open the dialog again.
        ImaContext.getService().closeDialog(dialog);
    }

    // Dispose of this view
    public void dispose()
    {
        super.dispose();
    }

    // Propagate the data from the document into the GUI.
    public void DataUpdated()
    {
        // Determine if the node is accessible.
        if (!document.isLoaded())
            panel.setEnabled(false);
        else
            panel.setEnabled(RmPlugin.canAdminNode(document.connection));

        // Refresh the list.
        panel.getProcessList().clearItems();
        // Follows clearItems, so the panel shows exactly the document's list; the checkboxes then
        // take the values of the last parsed reply.
        panel.getProcessList().addItemCollection(document.getRestrictions());

        // Set the two checkboxes.
        panel.setUseDefaults(document.getUseDefaults());
        panel.setIgnoreSystem(document.getIgnoreSystem());
    }

    // The handler is about to get disconnected
    public void setActive2(boolean reconnecting)
    {
    }

    // The handler has reconnected to its server.
    public boolean setExpanded(boolean b /* ignored */)
    {
        return true;
    }

    // refresh the panel
    public void onRefresh()
    {
        // Reload and apply only move focus to the list; nothing here re-reads or writes.
        panel.focusList();
    }

    // Apply changes to the tab/dialog.

    public void onAdd(String cmd /*ignored*/)
    {
        onRefresh();
    }

    // OK - nothing to do here

    public void onRename(String cmd /*ignored*/)
    {
    }

    // Reload the tab/dialog.

    public void onDelete(String cmd /*ignored*/)
    {
        onRefresh();

    }

    // Close: unregister the document and hide the dialog.

    public void onSelect(String cmd /*ignored*/)
    {
        // Pairs with the registration in the constructor.
        RmPlugin.unregisterHandler(document);
        closeDialog();
    }

    public void onFocus()
    {
        panel.focusList();
    }

    // Tab callbacks: selecting the tab focuses the list, closing it unregisters the document.
    public boolean canCloseTab(String viewId, ResourceTreeNode node)
    {
        return true;
    }

    public void onTabSelected(String viewId, ResourceTreeNode node)
    {
        onRefresh();
    }

    public void onTabClosed(String viewId, ResourceTreeNode node)
    {
        RmPlugin.unregisterHandler(document);
    }

    public void tabCreated(String viewId, ResourceTreeNode node)
    {
    }

    // Create a nice string representation of this object.
    public String toString()
    {
        return "Process Restrictions View : ";
    }
}
