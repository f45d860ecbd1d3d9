package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dnd;

import com.pelvaro.ima.Ext.CommAppSAL.CommSalClient;
import com.pelvaro.ima.Ext.Framework.DataTypes.ChangeArgs;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationStatus;
import com.pelvaro.ima.Ext.Framework.DataTypes.UniqueId;
import com.pelvaro.ima.Ext.Framework.ui.Document;
import com.pelvaro.ima.Ext.Framework.ui.Plugin;
import com.pelvaro.ima.Ext.UserSAL.UserSalClient;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppEntry;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FileTypeList;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerDocument;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Processes documents strictly one at a time. Each item's application is read, then the selected
 * items it lacks are added to its assigned list. Each completed write calls onStepReady, which
 * starts the next read.
 */
public class DnDDocument
    extends ApplicationDocument 
    implements Countable
{

    public DnDDocument(   ProgressPage progressPage,
					   	 Vector documents, 
                         Vector selectedItems,
                         UserSalClient userSal, 
                         CommSalClient commSal,
                         ServerDocument serverDoc)
    {
    	
        super(null, userSal, commSal, serverDoc,null,null);
        this.documents = documents;
        this.selectedItems = selectedItems;
        // The item enumeration is taken once here, but count() still reports documents.size().
        pendingItems = this.documents.elements();
        this.progressPage = progressPage;
        // The progress page is attached before initialize() so that it can read count() from this
        // document.
        this.progressPage.setDocument(this);
        loaded = true;
        getPanelContext().reset();
        initialize();
        
    }
    
    protected void selectItem(NodeInfo item)
    {
        
        super.selectItem(item);
        getStatus().setState(0);
    }
    
    protected void onStepReady()
    {
        super.onStepReady();
        // When no items remain, no further read is started and the chain ends.
        if (pendingItems.hasMoreElements())
        {
            currentItem = (NodeInfo) pendingItems.nextElement();
            startReadApp(currentItem.getAppId());
        }
        
    }
    
    protected void ReadApplicationCompleted(OperationStatus dnum)
    {
        // The progress bar moves one step per completed read.
        progressPage.advance();
        getPanelContext().setEntries(userEntries);
        getPanelContext().setReady(true);

        FileTypeList newAssignedList = (FileTypeList)getAssignedApps();
        
        Enumeration exapps = selectedItems.elements();
        
        
        while (exapps.hasMoreElements())
        {
            NodeInfo cni = (NodeInfo) exapps.nextElement();
            UniqueId appuid = cni.getAttribute((short)12);
            
            // Apps already assigned are skipped, so no duplicates are added.
            if (!newAssignedList.containsAppId(cni.getAppId()))
            {
                AppEntry entry = getAppCache().getEntry(appuid);
                // On a cache miss the entry is loaded and then looked up again.
                if (entry == null)
                {
                    getAppCache().loadEntry(appuid);
                    entry = getAppCache().getEntry(appuid);
                   
                }
                
                newAssignedList.add(new AppEntry(entry));
                
            }
        }
        setAssignedApps(newAssignedList, true);
        
    }

    // activates this document and brings the current item's document to the front
    public void onAppChanged(ChangeArgs args)
    {
        activate();
        // Nothing is brought to front if no document is found for the current item.
        Document plugPanel = ((Plugin)MetaFramePubAppPlugin.getInstance()).findDocument(currentItem);
        if (plugPanel != null)
        {
            plugPanel.bringToFront();
        }
    }
    
    protected void WriteApplicationCompleted(OperationStatus dnum, Vector failedServers)
    {
   
        super.WriteApplicationCompleted(dnum, failedServers);
        onStepReady();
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
    
    private NodeInfo currentItem = null;
    ProgressPage progressPage;
    private Enumeration pendingItems;
    private Vector documents;
    private Vector selectedItems;

}
