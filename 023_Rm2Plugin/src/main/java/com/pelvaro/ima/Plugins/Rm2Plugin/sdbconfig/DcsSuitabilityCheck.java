/*
 * Asks the server, through an RMSummaryDBSAL client, to determine DCS suitability for one server
 * identified by id, host name and domain name, and keeps the four status values from the reply.
 * setupViews creates the client and routes reply code 25 to handleServerSuitabilityReply.
 * onActivate clears suitable and sends the request, so setupViews must run first. The reply
 * handler stores the decoded values, or fixed fallbacks if decoding fails, and then calls
 * markLoaded on both paths.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RMSummaryDBSAL;

public class DcsSuitabilityCheck extends BaseDocument
{
    protected ResourceTreeNode document;
    /**
     * Becomes true only when a reply decodes successfully, and onActivate clears it on each
     * activation.
     */
    protected boolean suitable = false;
    
    protected RMSummaryDBSAL rpcClient;
    
    public int serverId;
    private String hostName;
    private String domainName;
    
    int suitabilityStatus = 0;
    int primaryFmsSuitability = 0;
    int secondaryFmsSuitability = 0;
    int dcsSuitability = 0;
    
    public DcsSuitabilityCheck(ResourceTreeNode document, int serverId, String hostName, String domainName)
    {
        super(document);
        
        this.document = document;
        
        this.serverId = serverId;
        this.hostName = hostName;
        this.domainName = domainName;
    }
    
    public void setupViews()
    {
        // onActivate uses this client, so setupViews must run before it.
        rpcClient = new RMSummaryDBSAL(RmPlugin.getInstance());
        
        // Routes reply code 25 on the client's channel to the handler method named by the string.
        createMapping(rpcClient.getChannel(), (short) 25, "handleServerSuitabilityReply");
    }
    
    public void onActivate()
    {
        // Cleared before sending, so a true from an earlier activation is not reported while the
        // new reply is pending.
        suitable = false;
        rpcClient.determineDcsSuitability(this, serverId, hostName, domainName);
    }
    
    public void handleServerSuitabilityReply(ImaEvent reply)
    {
        IntValue outDcsStatus = new IntValue();
        IntValue outPrimaryStatus = new IntValue();
        IntValue outSecondaryStatus = new IntValue();
        IntValue outDcsSuitability = new IntValue();
        
        if (rpcClient.DetermineDCSSuitability_R(reply, outDcsStatus, outPrimaryStatus, outSecondaryStatus, outDcsSuitability).isSuccess())
        {
            suitabilityStatus = outDcsStatus.value;
            primaryFmsSuitability = outPrimaryStatus.value;
            secondaryFmsSuitability = outSecondaryStatus.value;
            dcsSuitability = outDcsSuitability.value;
            suitable = true;
        }
        else
        {
            // Fixed fallback values are used on a failed decode, and suitable stays false.
            suitabilityStatus = 1;
            primaryFmsSuitability = 0;
            secondaryFmsSuitability = 2;
            dcsSuitability = 2;             
        }
        
        markLoaded();
    }
    
    public boolean isSuitable()
    {
        return suitable;
    }

    public void save()
    {
        // Nothing is sent to the server here; save only calls finishViews.
        finishViews();
    }
        
    public String toString()
    {
        return "SummaryDbConfigDocument[" + document + "]";
    }    
}
