/*
 * Enumerates the applications under a server node and keeps the result list for views. startLoad
 * reads property 12 of the node as a Tag and passes it to the service, which replies
 * asynchronously to EnumerateApplicationsCompleted. Each returned tag is mapped to an AppItem
 * shared with the DetailsViewDocument: an item that document already holds is reused, and a new
 * one is added there first. The request and its reply are bracketed by beginOperation and
 * endOperation under enumerateKey.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.EventMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.Tag;
import com.pelvaro.ima.Ext.Framework.documents.BaseDocument;

import java.util.Enumeration;
import java.util.Vector;

public class ApplicationEnumDocument extends BaseDocument
{

    /**
     * Key naming the enumeration for beginOperation and endOperation; both calls must use the same
     * string.
     */
    public static String enumerateKey = "Enumerate Applications";
    public static String readKey = "Read An Application";

    public ApplicationEnumDocument(NodeItem serverNodeItem,
                                   com.pelvaro.ima.Ext.MFPubAppSAL.PubAppService service,
                                   DetailsViewDocument detailsDoc)
    {
        super(serverNodeItem);
        this.service = null;
        results = new Vector();
        this.service = service;
        this.detailsDoc = detailsDoc;
    }
    
    protected ImaResult enumerateApplications(Tag alltags)
    {
        // Clearing before the request makes a reload replace the list instead of appending to it.
        results.clear();
        beginOperation(enumerateKey);
        return getService().enumerateApplications(alltags, this);
    }
    
    public Object EnumerateApplicationsCompleted(EventMessage event)
    {
        Vector vector = new Vector();
        // The service fills the vector with the reply's Tags and returns the result code; the
        // overload below consumes both.
        ImaResult cmcev = getService().InterpretEnumAppReply(event, vector);
        EnumerateApplicationsCompleted(cmcev, vector);
        endOperation(enumerateKey);
        return null;
    }
    
    protected void EnumerateApplicationsCompleted(ImaResult cmcev, Vector vector)
    {
        // On failure nothing is added, so results stays empty from the clear in
        // enumerateApplications, and views are not updated.
        if(cmcev.code == ImaResult.IMA_RESULT_SUCCESS)
        {
            Enumeration e = vector.elements();
            do
            {
                if(!e.hasMoreElements())
                    break;
                Tag apptag = (Tag)e.nextElement();
                // A known tag reuses the details document's own instance, so both documents share
                // one AppItem per application. A new item is added there before it is added here,
                // and addEntry may start a detail load for it.
                if(detailsDoc.containsApp(apptag)) {
                    results.add(detailsDoc.getEntry(apptag));
                }
                else {
                    AppItem listitem = new AppItem(apptag, "");
                    detailsDoc.addEntry(listitem);
                    results.add(listitem);
                }
            } while(true);
            super.updateViews();
        }
    }
    
    protected void registerHandlers()
    {
        // Binds replies identified by 29 and 4 to the method named by this string; the string must
        // match the public EnumerateApplicationsCompleted.
        super.registerHandler(29, (short)4, 
            "EnumerateApplicationsCompleted");
    }
    
    public Vector getResults()
    {
        // Returns the live vector, not a copy; the next enumeration clears it.
        return results;
    }
    
    protected void startLoad()
    {
        enumerateApplications(new Tag(getNode().getProperty((short)12)));
    }
    
    private com.pelvaro.ima.Ext.MFPubAppSAL.PubAppService getService()
    {
        return service;
    }

    public DetailsViewDocument getDetailsDoc() {
        return detailsDoc;
    }

    
    private com.pelvaro.ima.Ext.MFPubAppSAL.PubAppService service;
    private DetailsViewDocument detailsDoc;
    private Vector results;
}
