/*
 * Searches for applications by user under the application tree and feeds result rows to a
 * SearchHandler. startLoad finds the first child of the admin root with type 23, caches it in
 * searchRoot and enumerates its children through an EnumerationCallback. Replies routed to
 * SearchAppsByUserCompleted become SearchRows, each pairing an AppItem loaded from the reply with
 * the tree node found for its tag. The search ends once no request is pending, and onAppChanged
 * asks the handler to refresh when a changed app is among the tags in foundApps.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppService;
import com.pelvaro.ima.Ext.Framework.DataTypes.EventMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.SearchRow;
import com.pelvaro.ima.Ext.Framework.DataTypes.TableDescriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.Tag;
import com.pelvaro.ima.Ext.Framework.documents.BaseDocument;
import com.pelvaro.ima.Ext.Framework.search.SearchHandler;
import com.pelvaro.ima.Ext.Framework.search.SearchModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.util.Enumeration;
import java.util.Vector;

public class SearchDocument extends BaseDocument
{

    protected static SearchDocument instance;
    protected NodeItem searchRoot = null;

    public static SearchDocument getInstance()
    {
        return instance;
    }

    public static TableDescriptor createTableModel()
    {
        // Column names come from AppItem; with the three-element array, type 3 and a localized
        // title they build the descriptor, which gets flags 11.
        String s[] = AppItem.getColumnNames();
        String as[] = { 
            "XXXXXXX", "XXXXXXX", "XXXXXXX"
        };
        TableDescriptor result = new TableDescriptor(3, ResourceManager.getString("Search_Type"), s, as);
        result.setFlags(11);
        return result;
    }

    public static SearchModel createModel()
    {
        return new SessionListener();
    }

    public SearchDocument(SearchHandler searchHandler)
    {
        super(null);
        appClient = new CommAppService(PublishedAppPlugin.getInstance());
        foundApps = new Vector();
        handler = searchHandler;
    }

    public void startLoad()
    {
        // foundApps is reset per search, so onAppChanged only reacts to the latest results.
        foundApps.clear();
        // With no criteria the search completes at once and no request is sent.
        if(handler.getCriteria() == null)
        {
            handler.searchCompleted();
            return;
        }
        setControlsEnabled(true);
        // The root lookup runs once; later searches reuse the cached node.
        if(searchRoot == null)
        {
            Enumeration enumeration = AdminManager.getRoot("").children();
            do
            {
                if(!enumeration.hasMoreElements())
                    break;
                NodeItem appRootNode = (NodeItem)enumeration.nextElement();
                // Only the first child of type 23 is used; the loop stops there.
                if(appRootNode.isOfType((short)23))
                {
                    searchRoot = appRootNode;
                    break;
                }
            } while(true);
        }
        if(searchRoot != null)
        {
            AdminManager.enumerateChildren(searchRoot, new EnumerationCallback(this));
        } else
        {
            // No type 23 node was found: controls are reset and the search completes with no
            // results.
            setControlsEnabled(false);
            handler.searchCompleted();
        }
    }

    public void registerHandlers()
    {
        // Replies identified by 13 and 1536 go to SearchAppsByUserCompleted.
        super.registerHandler(13, (short)1536, "SearchAppsByUserCompleted");
    }

    public Object SearchAppsByUserCompleted(EventMessage message)
    {
        // The result is interpreted first; reading then continues from the message's current
        // position with the count.
        ImaResult cmcev = appClient.InterpretSearchForAppsByUserReply(message);
        Vector vector = new Vector();
        try
        {
            int i = message.readCount();
            for(int j = 0; j < i; j++)
            {
                Tag apptag = message.readTag();
                // The tag is recorded before its fields are read, so a tag whose read fails midway
                // stays in foundApps.
                foundApps.add(apptag);
                AppItem appitem = new AppItem(apptag, "");
                appitem.load(message);
                NodeItem appslistviewnode = AdminManager.findNode(apptag);
                SearchRow appsearchrowdata = new SearchRow(handler, appitem, appslistviewnode);
                vector.add(appsearchrowdata);
            }

        }
        catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception)
        {
            // A truncated reply is marked as failed, so none of its rows are added, including
            // those parsed before the failure.
            cmcev.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }
        if(cmcev.succeeded())
            handler.addResults(vector);
        
        // Several requests may be outstanding; only the reply that leaves none pending completes
        // the search and resets controls.
        if(getPendingCount() == 0)
        {
            handler.searchCompleted();
            setControlsEnabled(false);
        }
        return null;
    }

    public void onAppChanged(Tag app)
    {
        // Only a change to an app in the current results triggers a refresh.
        if(foundApps.contains(app))
            handler.refreshResults();
    }

    protected CommAppService appClient;
    protected Vector foundApps;
    protected SearchHandler handler;


}
