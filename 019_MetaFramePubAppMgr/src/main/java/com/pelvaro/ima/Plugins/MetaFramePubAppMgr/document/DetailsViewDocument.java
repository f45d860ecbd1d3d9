/*
 * Holds one collection of AppItems and loads their details in batches. addEntry and refreshEntry
 * call startLoad, which takes up to 20 unloaded items requested fewer than 3 times. It splits them
 * by key type 400 versus other types and asks the service for type 400 or type 9 to read them.
 * Replies reach ReadApplicationsCompleted, which loads each item from the event, passes them to
 * the listener and calls startLoad again, so batches chain until no item qualifies and busy
 * returns to false. entries, busy and listener are accessed under the document's monitor.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.EventMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.Tag;
import com.pelvaro.ima.Ext.Framework.Tools.DebugLog;
import com.pelvaro.ima.Ext.Framework.documents.BaseDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.model.HostedAppsListener;

import java.util.Iterator;
import java.util.Vector;

public class DetailsViewDocument extends BaseDocument
{
    /**
     * A single placeholder node, built with a null argument and shared by every instance, handed
     * to the base constructor.
     */
    public static final NodeItem emptyItem = new NodeItem(null);
    

    public DetailsViewDocument()
    {
        super(emptyItem);
        // In this class startLoad is called by addEntry, refreshEntry and the reply handler rather
        // than through autoLoad.
        autoLoad = false;
        registerHandlers();
    }

    public void setListener(HostedAppsListener listener)
    {
        synchronized(this)
        {
            this.listener = listener;
        }
    }

    protected void registerHandlers()
    {
        // Read replies under both 29 and 64 go to one handler.
        super.registerHandler(29, (short)16, 
            "ReadApplicationsCompleted");
        super.registerHandler(64, (short)16, 
            "ReadApplicationsCompleted");
    }

    protected void startLoad()
    {
        synchronized(this)
        {
            // A batch starts when idle, or when the reply handler has set pending so the next
            // batch can chain while busy is still true; any other call while busy returns without
            // a request.
            if(!busy || pending)
            {
                busy = true;
                pending = false;
                Vector hosted = new Vector();
                Vector pooled = new Vector();
                boolean found = false;
                // Request at most 20 unread entries at a time
                int count = 20;
                AppItem item;
                for(Iterator iterator = entries.iterator(); iterator.hasNext();)
                {
                    item = (AppItem)iterator.next();
                    // The change count limits retries: each request increments it, so counts 0, 1
                    // and 2 qualify and an item reaching 3 is skipped until refreshEntry resets
                    // it.
                    if(!item.isLoaded() && item.getChangeCount() < 3)
                    {
                        // Keys of type 400 go to the type 400 service; every other type goes to
                        // the type 9 service.
                        if(item.getAppKey().getType() == 400)
                            hosted.add(item.getAppKey());
                        else
                            pooled.add(item.getAppKey());
                        item.incrementChangeCount();
                        found = true;
                        count--;
                    }
                    // After 20 qualifying items the scan stops and the rest wait for a later
                    // startLoad, e.g. 45 unloaded items go out as 20, 20 and 5.
                    if(count == 0)
                        break;
                }

                if(!found)
                {
                    // Nothing to request: clearing busy lets the next addEntry or refreshEntry
                    // start a batch.
                    busy = false;
                } else
                {
                    if(hosted.size() > 0)
                        PublishedAppPlugin.getServiceForType((short)400).readApplications(hosted, this);
                    if(pooled.size() > 0)
                        PublishedAppPlugin.getServiceForType((short)9).readApplications(pooled, this);
                }
            }
        }
    }

    public Object ReadApplicationsCompleted(EventMessage event)
    {
        synchronized(this)
        {
            try
            {
                // The reply is read in order: result, count, then for each application its tag
                // followed by the item's own fields, which listItem.load consumes.
                ImaResult result = event.readResult();
                Vector apps = new Vector();
                if(result.code == ImaResult.IMA_RESULT_SUCCESS)
                {
                    int numApps = event.readCount();
                    for(int i = 0; i < numApps; i++)
                    {
                        AppItem listItem = getEntry(event.readTag());
                        listItem.load(event);
                        apps.add(listItem);
                    }

                }
                // On a failed result the listener still gets called, with an empty vector.
                if(listener != null)
                    listener.applicationsRead(apps);
            }
            catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception)
            {
                // A reply shorter than expected throws while reading; it is logged with buffer
                // length and offset, and the listener is skipped.
                DebugLog.write((new StringBuffer()).append("[ReadApplicationsCompleted] eventBufferLength: ").append(event.getBufferLength()).append(", offset: ").append(event.getOffset()).toString());
            }
        }
        // Setting pending lets the following startLoad pass the busy check and send the next
        // batch, or clear busy if none remain.
        pending = true;
        startLoad();
        return null;
    }

    public boolean containsApp(Tag app)
    {
        boolean result;
        synchronized(this)
        {
            // A temporary AppItem built from the tag serves as the probe for contains.
            AppItem item = new AppItem(app, "");
            result = entries.contains(item);
        }
        return result;
    }

    public AppItem getEntry(Tag appTag)
    {
        AppItem result;
        synchronized(this)
        {
            result = entries.find(appTag);
        }
        return result;
    }

    public void addEntry(AppItem listItem)
    {
        synchronized(this)
        {
            entries.add(listItem);
        }
        // startLoad runs after the lock block and takes the lock itself; if a batch is in flight
        // the new entry waits for a later pass.
        startLoad();
    }

    public void refreshEntry(Tag appTag)
    {
        synchronized(this)
        {
            AppItem listItem = getEntry(appTag);
            if(listItem != null)
            {
                // Marking the item unloaded and resetting its count makes it eligible again, even
                // after three tries.
                listItem.setLoaded(false);
                listItem.resetChangeCount();
                startLoad();
            }
        }
    }


    public String toString()
    {
        return "DetailsViewDocument";
    }

    private AppItemCollection entries = new AppItemCollection();
    private boolean busy = false;
    private boolean pending = false;
    private HostedAppsListener listener = null;
}
