package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.Callbacks.DataSourceProvider;
import com.pelvaro.ima.Ext.Framework.Callbacks.DialogListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataProvider;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataSource;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemFilter;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabData;
import com.pelvaro.ima.Ext.Widgets.Tables.ItemTable;
import com.pelvaro.ima.Ext.Widgets.Tables.StatusBar;

/**
 * A table view of the packages installed on the selected server. Each table row
 * is a PackageTableRow holding a PackageEntry. The context menu offers the
 * package actions for the selected row.
 */
public class ServerPackages extends JPanel implements PopupHandler, TabListener,
                                                      DataSourceProvider, DialogListener, ReplyHandler
{
    // state flag for unique reply handler type
    private final static int replyType       = 1;
    
    /**
     * One request object is reused for every query. Its filter is compared with selectedFilter
     * when the reply arrives.
     */
    private AsyncRequest queryRequest;
    
    // Our data source
    private DataSource packageSource;
    
    // The packages view
    private IMSTableView packageTable;
    
    /** the table from imsTableView */
    private ItemTable table;
    
    // Context menu handler
    private PopupMenuMouseHandler popupHandler;
    
    private boolean needsValidation;
    
    // The package actions
    private BaseAction primaryAction;
    private BaseAction secondaryAction;
    private BaseAction detailsAction;
    
    // The selected filter; null when nothing is selected.
    private ItemFilter selectedFilter;
    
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
        JComponent statusComponent = new StatusBar(table);
        statusComponent.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(statusComponent, BorderLayout.SOUTH);
        
        // Create our popup handler
        table.addFocusListener(new TableFocusHandler(this));
        popupHandler  = new PopupMenuMouseHandler(this);
        table.addMouseListener(popupHandler);
        
        // Tagged with replyType so that processReply handles only this view's query replies.
        queryRequest = new AsyncRequest(this, null, replyType);

    }
    
    // Load our actions with the static globals we use
    private void loadActions()
    {
        primaryAction   = ResourceStrings.getActionManager().getPrimaryAction(false);
        secondaryAction = ResourceStrings.getActionManager().getSecondaryAction(false);
        detailsAction   = ResourceStrings.getActionManager().getDetailsAction();
    }
    
    // Build the row popup menu
    // Returns true if a package is selected
    private boolean buildPopupMenu()
    {
        // Clears the previous groups, so the menu is rebuilt from scratch for every popup.
        popupHandler.reset();
        
        if (ResourceStrings.canModifyPackages())
        {
            ActionGroup actionGroup
                = new ActionGroup(null, null);
            actionGroup.addAction(primaryAction);
            actionGroup.addAction(secondaryAction);
            
            popupHandler.addActionGroup(actionGroup);
        }
                
        ActionGroup actionGroup = new ActionGroup(null, null);
        actionGroup.addAction(detailsAction);
        popupHandler.addActionGroup(actionGroup);
        
        // The menu is built whether or not a package is selected; the return value only reports
        // the selection.
        return (selectedPackage != null);
    }
    
    // Ensure valid actions state for the selection. 
    // fEvent overrides, it doesn't matter if anything's really changed, 
    // we want the actions validated
    private void validateActions(boolean fEvent)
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
            
            primaryAction.setEnabled(fIsEnabled && ResourceStrings.canModifyPackages());
            // The short-circuit on fIsEnabled keeps getState from being called when nothing is
            // selected. The secondary action is also off for a package in state 3.
            secondaryAction.setEnabled(fIsEnabled && ResourceStrings.canModifyPackages() &&
                                       (3 != selectedPackage.getState()));
            detailsAction.setEnabled(fIsEnabled);

            if (fIsEnabled)
            {
                if (ResourceStrings.canModifyPackages())
                {
                    ResourceStrings.getActionManager().setActionValue(primaryAction,  "PrimaryActionObject", selectedPackage);
                    ResourceStrings.getActionManager().setActionValue(primaryAction,  "SecondaryActionObject", selectedFilter);
                    ResourceStrings.getActionManager().setActionValue(secondaryAction,"PrimaryActionObject", selectedPackage);
                    ResourceStrings.getActionManager().setActionValue(secondaryAction,"SecondaryActionObject", selectedFilter);
                }
                // The details action gets the package id and name, not the node.
                ResourceStrings.getActionManager().setActionValue(detailsAction, "PrimaryActionObject", selectedPackage.getId());
                ResourceStrings.getActionManager().setActionValue(detailsAction, "SecondaryActionObject", selectedPackage.getName());
            }

            // Called even with no selection, passing a null package and fIsEnabled false.
            ResourceStrings.getActionManager().updatePackageActions(selectedPackage, selectedFilter, fIsEnabled);
        }
    }
    
    // satisfy PopupHandler interface
    public boolean preparePopup(MouseEvent mouseEvent,
                                  PopupMenuMouseHandler popup)
    {
        return buildPopupMenu();
    }
    
    // selected an item, no action yet
    public void selectionChanged(Object objTag)
    {
        // Null tags and tags that are not table rows are ignored. A row whose entry is null leaves
        // the previous selectedPackage in place.
        if (objTag == null) return;

        if (objTag instanceof PackageTableRow)
        {
            PackageEntry pPackageEntry = ((PackageTableRow)objTag).getItem();

            if (pPackageEntry != null)
            {
                selectedPackage = pPackageEntry.getPackage();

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

            validateActions(false);
        }
    }
    
    // a double click (type 2) comes here with the primary action object
    public void handleAction(int row, Object primary,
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
    protected void loadFilter(TabData filterData)
    {
        if (filterData != null)
        {
            // we work from our own copy of the filter
            selectedFilter = new ItemFilter(filterData.getDataObject().getContents());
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
        queryRequest.filter     = selectedFilter;
        
        // Fire off query..result callback is in queryServerPackagesReply()
        if (queryRequest.filter != null)
        {
            ResourceStrings.getPackageService().queryInstalledPackages(selectedFilter, queryRequest);
        }
    }
    
    /**
     * Refreshes the packages when an updated item of type 0 belongs to the
     * selected filter.
     * @param parent             the Job object for the event
     * @param jobServer             the JobServer for the event
     */
    protected void onItemUpdated(ScheduledJob parent, JobServer jobServer)
    {          
        if (!ready) return;
        
        // Only type-0 job servers can change this table.
        if (jobServer.getType() != 0)
            return;

        if (selectedFilter != null)
        {
            // Get packageItem of jobServer:
            ServerEntry packageItem = jobServer.getPackageItem();

            if (selectedFilter.equals(packageItem.getFilter()))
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
    
    // satisfy DialogListener interface
    public void dialogOpening(String tag){}
    public void dialogClosing(String tag){}
    public void dataRequested(String tag){}
    public void dataChanged(String tag){}
    public void tabCreated(String caption, TabData tab){ }    
    public void tabDeselected(String caption, TabData tabDataObject)
    {
        // Updates arriving while the tab is hidden or closing are ignored until the tab is ready
        // again.
        ready = false;
    }    
    public void tabSelected(String caption, TabData tabDataObject)
    {
        // Selecting the tab does not refresh by itself; loadFilter does.
        ready = true;
    }
    public boolean tabClosing(String caption, TabData tabDataObject)
    {
        ready = false;
        return true;
    }
    
    // return the source we use for our data read
    // also handles the loadFilter step if the 'load' argument is true
    protected DataSource getPackageSource(TabData filterObject, int ntag, boolean load) 
    {
        // Created once and reused. Later calls only reload the filter, and only when load is true.
        if (packageSource == null)
        {
            packageSource = new DataSource();
            DataProvider provider =
                new DataProvider(ResourceStrings.getPlugin(),
                                                 ResourceStrings.getString("InstalledPackages"), this, this);                    
            provider.setHelpTopic("IMSInstallPack");
            packageSource.addProvider(provider);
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
            && asyncRequest.requestType == replyType)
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
     * @param asyncRequest  the AsyncRequest object whose data holds a Vector of PackageEntry 
     *                        objects
     * @return              the requestError passed in
     */
    protected int queryServerPackagesReply(int requestError, AsyncRequest asyncRequest)
    {
        if (selectedFilter == null || queryRequest.filter == null)
            return requestError;
            
        // Ignore replies for a filter that is no longer selected:
        if (!selectedFilter.equals(queryRequest.filter))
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
            Enumeration enum1 = ((Vector)asyncRequest.data).elements();
            while (enum1.hasMoreElements())
            {
                PackageEntry pe = (PackageEntry)enum1.nextElement();
                        
                // Create & add a table row with the package
                table.addTableRow(new PackageTableRow(table, pe));
                        
                // Find out if this is the package that was selected before.
                if (selectedPackage == null)
                {
                    ++count;
                    if (   pe        != null 
                           && pe.getPackage().equals(lastSelectedPackage))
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
