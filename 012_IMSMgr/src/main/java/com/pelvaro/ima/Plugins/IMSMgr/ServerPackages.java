package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.RowCountLabel;

/**
 * A table view of the packages installed on the selected server. Each table row
 * is a PackageTableRow holding a PackageSchedule. The context menu offers the
 * package actions for the selected row.
 */
public class ServerPackages extends JPanel implements PopupHandler, TabListener, StringEventListener, com.pelvaro.ima.Ext.Framework.callbacks.TabListener, ReplyHandler {
    // state flag for unique reply handler type
    private final static int replyType       = 1;
    
    /**
     * One request object is reused for every query. Its filter is compared with selectedFilter
     * when the reply arrives.
     */
    private AsyncRequest queryRequest;
    
    // Our data source
    private ComponentRegistry packageSource;
    
    // The packages view
    private IMSTableView packageTable;
    
    /** the table from packageTable */
    SortableTable table;
    
    // Context menu handler
    private PopupMenuMouseHandler popupHandler;
    
    boolean needsValidation;
    
    // The package actions
    private BaseAction primaryAction;
    private BaseAction secondaryAction;
    private BaseAction detailsAction;
    
    // The selected filter; null when nothing is selected.
    private HexId selectedFilter;
    
    // The package table is set up and ready
    // Do things that change the table only when this is true.
    private boolean ready;
    
    // The currently selected package node
    private Package selectedPackage;
    
    /**
     * Returns a one-word description of the object as a string. Used for debugging
     * @return The string, "ServerPackages".
     */
    public String toString()
    {
        return "ServerPackages";
    }
    
    /**
     * Creates the package table, its status bar and the popup handler.
     */
    public ServerPackages() 
    {
        // Create the package table
        PackageTableRow tableRow = new PackageTableRow(null, null);
        packageTable = new IMSTableView(this, tableRow);
        packageTable.setAlignmentX(JComponent.LEFT_ALIGNMENT);        
        table = packageTable.getTable();
        table.setRowSelectionAllowed(true);
        
        // Loaded before any listener is attached, because buildPopupMenu and validateActions use
        // these actions without null checks.
        loadActions();
        
        setLayout(new BorderLayout());
        add(packageTable, BorderLayout.CENTER);

        // do the status bar 
        JComponent statusComponent = new RowCountLabel(table);
        statusComponent.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(statusComponent, BorderLayout.SOUTH);
        
        // Create our popup handler
        table.addFocusListener(new EditFocusListener(this));
        popupHandler  = new PopupMenuMouseHandler(this);
        table.addMouseListener(popupHandler);
        
        // Tagged with replyType so that processReply handles only this view's query replies.
        queryRequest = new AsyncRequest(this, null, replyType);

    }
    
    // Load our actions with the static globals we use
    private void loadActions()
    {
        primaryAction   = ResourceStrings.getViews().createInstallPackageAction(false);
        secondaryAction = ResourceStrings.getViews().createUninstallPackageAction(false);
        detailsAction   = ResourceStrings.getViews().createPropertiesAction();
    }
    
    // Build the row popup menu
    // Returns true if a package is selected
    private boolean buildPopupMenu()
    {
        // Clears the previous groups, so the menu is rebuilt from scratch for every popup.
        popupHandler.reset();
        
        if (ResourceStrings.isFlagO())
        {
            ActionNode actionGroup
                = new ActionNode(ResourceStrings.getPlugin(), null);
            actionGroup.addAction(primaryAction);
            actionGroup.addAction(secondaryAction);
            
            popupHandler.addMenuActions(actionGroup);
        }
                
        ActionNode actionGroup = new ActionNode(ResourceStrings.getPlugin(), null);
        actionGroup.addAction(detailsAction);
        popupHandler.addMenuActions(actionGroup);
        
        // The menu is built whether or not a package is selected; the return value only reports
        // the selection.
        return (selectedPackage != null);
    }
    
    // Ensure valid actions state for the selection. 
    // fEvent overrides, it doesn't matter if anything's really changed, 
    // we want the actions validated
    void validateActions(boolean fEvent)
    {
        if (DebugLog.traceEnabled)
        {
            String msg = "\nServerPackage::validateActions";
            DebugLog.trace(msg);
        }
        int nDeployCount = 0;
        
        // Action state is recomputed only when fEvent forces it or needsValidation is set.
        if (fEvent || needsValidation)
        {
            boolean fIsEnabled = (selectedPackage != null);
            if (DebugLog.traceEnabled)
            {
                String msg = "\tfIsEnabled = " + fIsEnabled;
                DebugLog.trace(msg);
            }
            
            primaryAction.setEnabled(fIsEnabled && ResourceStrings.isFlagO());
            // The short-circuit on fIsEnabled keeps getState from being called when nothing is
            // selected. The secondary action is also off for a package in state 3.
            secondaryAction.setEnabled(fIsEnabled && ResourceStrings.isFlagO() &&
                                       (3 != selectedPackage.getMode()));
            detailsAction.setEnabled(fIsEnabled);

            if (fIsEnabled)
            {
                if (ResourceStrings.isFlagO())
                {
                    ResourceStrings.getViews().setActionPackage(primaryAction,  "PrimaryActionObject", selectedPackage);
                    ResourceStrings.getViews().setActionObjectId(primaryAction,  "SecondaryActionObject", selectedFilter);
                    ResourceStrings.getViews().setActionPackage(secondaryAction,"PrimaryActionObject", selectedPackage);
                    ResourceStrings.getViews().setActionObjectId(secondaryAction,"SecondaryActionObject", selectedFilter);
                }
                // The details action gets the package id and name, not the node.
                ResourceStrings.getViews().setActionObjectId(detailsAction, "PrimaryActionObject", selectedPackage.getPackageKey());
                ResourceStrings.getViews().setActionString(detailsAction, "SecondaryActionObject", selectedPackage.getName());
            }

            // Called even with no selection, passing a null package and fIsEnabled false.
            ResourceStrings.getViews().updateActionsForPackageTarget(selectedPackage, selectedFilter, fIsEnabled);
        }
    }
    
    // satisfy PopupHandler interface
    public boolean handle(MouseEvent mouseEvent,
                                  PopupMenuMouseHandler popup)
    {
        return buildPopupMenu();
    }
    
    // selected an item, no action yet
    public void processListSelection(Object objTag)
    {
        // Null tags and tags that are not table rows are ignored. A row whose entry is null leaves
        // the previous selectedPackage in place.
        if (objTag == null) return;

        if (objTag instanceof PackageTableRow)
        {
            PackageSchedule pPackageEntry = ((PackageTableRow)objTag).getItem();

            if (pPackageEntry != null)
            {
                selectedPackage = pPackageEntry.getSoftwarePackage();

                if (DebugLog.traceEnabled)
                {
                    String strMsg = "\tselected package = " + selectedPackage.getName();
                    DebugLog.trace(strMsg);
                }
            }
            else
            {
                if (DebugLog.traceEnabled)
                {
                    String strMsg = "\tnull package";
                    DebugLog.trace(strMsg);
                }
            }

            validateActions(true);
        }
    }
    
    // a double click (type 2) comes here with the primary action object
    public void processViewSelection(int row, Object primary,
                             int column)
    {
        if (primary == null) return;

        switch (row)
        {
            // Only the value 2 acts. Details open only while a package is selected.
            case 2:
                if        (primary instanceof PackageTableRow)
                {
                    if (selectedPackage != null)
                    {
                        detailsAction.actionPerformed(null);
                    }
                }
                break;
        }
    }
    
    /**
     * Called in response to a tab selection event.
     * @param filterData        the selected tab data
     */
    protected void loadFilter(ResourceTreeNode filterData)
    {
        if (filterData != null)
        {
            // we work from our own copy of the filter
            selectedFilter = new HexId(filterData.getTypeValue());
        }
        // A null filterData keeps the previous filter but still marks the view ready and
        // refreshes.
        ready = true;
        
        refreshPackages();
    }
    
    /**
     * refresh this panel with the packages from the selected filter
     */
    private void refreshPackages()
    {
        // While the tab is not ready, the table is left untouched.
        if (!ready) return;
        
        // Old rows are removed right away, so they are not shown while the reply is pending.
        table.clearRows();
        
        // No table filter selected?
        if (selectedFilter == null)
        {
            // empty the table
            selectedPackage = null;
            validateActions(false);
            return;
        }
        
        // set query request object
        queryRequest.target     = selectedFilter;
        
        // Fire off query..result callback is in queryServerPackagesReply()
        if (queryRequest.target != null)
        {
            ResourceStrings.getImaPlugin().queryServerPackages(selectedFilter, queryRequest);
        }
    }
    
    /**
     * Refreshes the packages when an updated item of type 0 belongs to the
     * selected filter.
     * @param parent             the Job object for the event
     * @param jobServer             the JobServerData for the event
     */
    protected void onItemUpdated(ScheduledJob parent, JobServerData jobServer)
    {          
        if (!ready) return;
        
        // Only type-0 job servers can change this table.
        if (jobServer.getStatus() != 0)
            return;

        if (selectedFilter != null)
        {
            // Get packageItem of jobServer:
            ServerEntry packageItem = jobServer.getServerInfo();

            if (selectedFilter.equals(packageItem.getDataObject()))
            {
                refreshPackages();
            }
        }
    }
    
    // Reload the packages when a package changed.
    protected void onPackageChanged(Package packageNode)
    {          
        if (!ready) return;
        
        refreshPackages();

    }
    
    // satisfy StringEventListener interface
    public void onDelete(String tag){}
    public void onSelect(String tag){}
    public void onAdd(String tag){}
    public void onRename(String tag){}
    public void tabCreated(String caption, ResourceTreeNode tab){ }    
    // The console calls onTabSelected when it removes the tabs and onTabClosed when a tab is shown.
    public void onTabSelected(String caption, ResourceTreeNode tabDataObject)
    {
        // Updates arriving while the tab is hidden or closing are ignored until the tab is ready
        // again.
        ready = false;
    }    
    public void onTabClosed(String caption, ResourceTreeNode tabDataObject)
    {
        // Selecting the tab does not refresh by itself; loadFilter does.
        ready = true;
    }
    public boolean canCloseTab(String caption, ResourceTreeNode tabDataObject)
    {
        ready = false;
        return true;
    }
    
    // return the source we use for our data read
    // also handles the loadFilter step if the 'load' argument is true
    protected ComponentRegistry getPackageSource(ResourceTreeNode filterObject, int ntag, boolean load) 
    {
        // Created once and reused. Later calls only reload the filter, and only when load is true.
        if (packageSource == null)
        {
            packageSource = new ComponentRegistry();
            ModelItem provider =
                new ModelItem(ResourceStrings.getPlugin(),
                                                 ResourceStrings.getString("InstalledPackages"), this, this);                    
            provider.setHint("IMSInstallPack");
            packageSource.addEntry(provider);
        }
        
        if (load == true)
        {
            loadFilter(filterObject);
        }
        
        return packageSource;
    }
    
    // satisfy ReplyHandler
    public int processReply(int requestError, AsyncRequest asyncRequest)
    {        
        if (   asyncRequest != null
            && asyncRequest.kind == replyType)
        {
            // Replies of any other type pass through with the error unchanged.
            requestError = queryServerPackagesReply(requestError, asyncRequest);
        }
        return requestError;
    }
    
    /**
     * Callback for our query of the selected filter. We update our visible table
     * for all the packages returned.
     * @param requestError  the DataProvider error value indicating success or failure
     * @param asyncRequest  the AsyncRequest object whose data holds a Vector of PackageSchedule 
     *                        objects
     * @return              the requestError passed in
     */
    protected int queryServerPackagesReply(int requestError, AsyncRequest asyncRequest)
    {
        if (selectedFilter == null || queryRequest.target == null)
            return requestError;
            
        // Ignore replies for a filter that is no longer selected:
        if (!selectedFilter.equals(queryRequest.target))
            return requestError;
            
        // Remember what package was selected.
        Package lastSelectedPackage = selectedPackage;
        selectedPackage = null;
            
        // Clear existing package list
        table.clearRows();
            
        // count ends as the model index of the previously selected package, because it stops
        // growing once a match is found. For example, rows A, B, C with B previously selected give
        // 0, 1, then stop, so count is 1. Null entries still add a row and advance count.
        int count      = -1;
        int newSelIdx  = -1;
        // On failure the table stays empty and the selection stays cleared.
        if (requestError ==  OperationResult.IMA_RESULT_SUCCESS)
        {
            Enumeration enum1 = ((Vector)asyncRequest.result).elements();
            while (enum1.hasMoreElements())
            {
                PackageSchedule pe = (PackageSchedule)enum1.nextElement();
                        
                // Create & add a table row with the package
                table.addRow(new PackageTableRow(table, pe));
                        
                // Find out if this is the package that was selected before.
                if (selectedPackage == null)
                {
                    ++count;
                    if (   pe        != null 
                           && pe.getSoftwarePackage().equals(lastSelectedPackage))
                    {
                        selectedPackage = lastSelectedPackage;
                    }
                }
            }
        }
            
        // If the previous package is not in the table anymore, update the actions.
        if (selectedPackage != null)
        {
            // The model index is converted to a view row before selecting, since the view order
            // can differ from the order rows were added.
            newSelIdx = table.getViewRow(count);
            table.setRowSelectionInterval(newSelIdx, newSelIdx);
        }
        else
        {
            validateActions(false);
        }

        return requestError;    // Always return the original error code.
    }
    

    
}
