/*
 * Runs one read, merge and write cycle per dropped item, showing a ProgressPage while it works.
 * The items come from the documents Vector and are consumed through a single Enumeration. Each
 * activation reads the next item's application. The read handler advances the progress bar and
 * adds the application ids of the selected nodes to the assigned list. Each completed write
 * activates again to move on. count reports the batch size, which the progress page uses as its
 * maximum.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dnd;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppRpcClient;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppEntry;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FileTypeList;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerDocument;

import java.util.Enumeration;
import java.util.Vector;

public class DnDDocument
    extends ApplicationDocument 
    implements Countable
{

    public DnDDocument(   ProgressPage progressPage,
					   	 Vector documents, 
                         Vector selectedItems,
                         UserSalProvider userSal, 
                         CommAppRpcClient commSal,
                         ServerDocument serverDoc)
    {
    	
        super(null, userSal, commSal, serverDoc,null,null);
        this.documents = documents;
        this.selectedItems = selectedItems;
        // The enumeration is created only once, so each item is read at most once and an
        // activation after the last item starts nothing.
        pendingItems = this.documents.elements();
        this.progressPage = progressPage;
        // The account context sets up its reply handlers with its first view, so the trust
        // intersection of the servers reaches addItem, which writes the application.
        getPanelContext().addView(progressPage);
        this.progressPage.setOwner(this);
        loaded = true;
        getPanelContext().resetFlags();
        setFirstActivation(true);
        
    }
    
    protected void selectItem(ResourceTreeNode item)
    {
        
        super.setDataSource(item);
        getActionHandler().setButtonsEnabled(0, false);
    }
    
    protected void onActivate()
    {
        super.onActivate();
        if (pendingItems.hasMoreElements())
        {
            // currentItem keeps the last item read, which addItem uses to find that item's view.
            currentItem = (ResourceTreeNode) pendingItems.nextElement();
            startReadApp(currentItem.getPrimaryValue());
        }
        
    }
    
    protected void ReadApplicationCompleted(OperationResult dnum)
    {
        // The bar moves one step per completed read, so it reaches count() after the last item.
        progressPage.advance();
        getPanelContext().setConfiguredUsers(userEntries);
        getPanelContext().setActive(true);

        FileTypeList newAssignedList = (FileTypeList)getAssignedApps();
        
        Enumeration exapps = selectedItems.elements();
        
        
        while (exapps.hasMoreElements())
        {
            ResourceTreeNode cni = (ResourceTreeNode) exapps.nextElement();
            HexId appuid = cni.findValue((short)12);
            
            // Ids that are already assigned are skipped, so a selected id is never added twice.
            if (!newAssignedList.containsAppId(appuid))
            {
                AppEntry entry = getAppCache().findServer(appuid);
                // An id missing from the cache is registered as unknown and looked up again, so
                // the entry added below always comes from the cache.
                if (entry == null)
                {
                    getAppCache().addUnknownServer(appuid);
                    entry = getAppCache().findServer(appuid);
                   
                }
                
                newAssignedList.add(new AppEntry(entry));
                
            }
        }
        setAssignedApps(newAssignedList, true);
        
    }

    // activates this document and brings the current item's document to the front
    public void addItem(ImaEvent args)
    {
        activate();
        // findView can return null when no view is open for the item, and then only this document
        // is activated.
        BaseDocument plugPanel = MetaFramePubAppPlugin.getInstance().findView(currentItem);
        if (plugPanel != null)
        {
            plugPanel.DataUpdated();

        }
    }
    
    protected void WriteApplicationCompleted(OperationResult dnum, Vector failedServers)
    {
   
        super.WriteApplicationCompleted(dnum, failedServers);
        // Chains on to the next pending item. Once the enumeration is empty the chain stops.
        onActivate();
    }
    
    //  Countable interface
    public int count()
    {
        return documents.size();
    }
    
    public String toString()
    {
        return "DnDDocument";
    }
    
    private ResourceTreeNode currentItem = null;
    ProgressPage progressPage;
    private Enumeration pendingItems;
    private Vector documents;
    private Vector selectedItems;

}
