/*
 * Deletes a list of nodes one after another while reporting progress to a ProgressPanel. The
 * constructor copies the nodes and takes an enumeration over them. Each startLoad sends one delete
 * for the next node, and the delete reply advances the panel and calls startLoad again. Deletes
 * therefore run strictly in sequence until the enumeration is exhausted, and getName reports the
 * node whose delete was sent last.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.EventMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeItem;
import com.pelvaro.ima.Ext.Framework.documents.BaseDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.model.AppNameInfo;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.progress.ApplicationObserver;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.progress.ProgressPanel;

import java.util.Enumeration;
import java.util.Vector;

public class DnDDocument extends BaseDocument 
                       implements ApplicationObserver, AppNameInfo 
{
    /** Creates a new instance of DnDDocument */
    public DnDDocument(ProgressPanel host, NodeItem[] items) {
        super(null);
        
        for (int i = 0; i < items.length; i++)
            this.items.add(items[i]);
        // The enumeration is taken once and consumed across reply callbacks, so items must not
        // change after construction.
        elements = this.items.elements();
        this.host = host;
        this.host.attachCommand(this);
        updateViews();
        
    }

    protected void selectItem(NodeItem item) {
        super.selectItem(item);
        // After the base selection, the tree node's state is set to 0.
        getTreeNode().setState(0);
    }
    
    protected void registerHandlers() {
        // Delete replies under both 29 and 64 route to one handler.
        registerHandler(29, (short)3,
            "DeleteApplicationCompleted");
        registerHandler(64, (short)3,
            "DeleteApplicationCompleted");
    }

    protected void startLoad() {
        // With no nodes left, or none given, no request is sent and the chain ends.
        if (elements.hasMoreElements()) {
            current = (NodeItem)elements.nextElement();
            // The service is chosen per node, so each node goes to the service returned for it.
            PublishedAppPlugin.getServiceFor(current).deleteApplication(current.getIdentifier(), this);
        }
    }
    
    /**
     * The reply is not inspected; progress advances and the next delete goes out whether or not
     * this one succeeded.
     */
    public Object DeleteApplicationCompleted(EventMessage reply) {
        host.advanceProgress();
        startLoad();
        return null;
    }
    
    public int getItemCount() {
        return items.size();
    }
    
    public String getName() {
        // current is set only by startLoad, so this names the node whose delete was sent last.
        return current.getName();
    }
    
    public void setTitle(String title) {
        
    }
    
    public boolean canDrop(String flavor) {
        return true;
    }

    public boolean canDrag(String flavor) {
        return false;
    }
    
    public String toString() {
        return "DnDDocument";
    }
    
    ProgressPanel host;
    private Vector items = new Vector();
    private Enumeration elements;
    private NodeItem current = null;

    private int index = 0;
    
}
