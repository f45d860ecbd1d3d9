/*
 * Lists the applications of a data source and pairs each returned ID with a shared AppItem held by
 * the DetailsViewDocument. Activation reads a flags value from the data source and sends the
 * enumeration request. The reply, routed by the mapping set in setupViews, is read into a Vector
 * of HexIds. Each ID either reuses the details document's existing item or adds a new empty one
 * there. The ENUMERATE_ACTION counter is raised before the request and lowered after the reply is
 * handled.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand;

import java.util.Enumeration;
import java.util.Vector;

public class AppEnumerationDocument extends BaseDocument
{
	public static String ENUMERATE_ACTION = "Enumerate Applications";
	public static String READ_ACTION = "Read An Application";
	
	public AppEnumerationDocument(ResourceTreeNode app, PublishedAppCommand api, DetailsViewDocument app_details_view)
	{		
		super(app);
		this.api = api;
		detailsDoc = app_details_view;
	}
	
	protected OperationResult requestEnumeration(HexId flags)
	{
		// Clearing before each request keeps an earlier enumeration's items out of this one; on a
		// failed reply the list stays empty.
		results.clear();
		increment(ENUMERATE_ACTION);
		return getApi().enumApps(flags, this);
	}
	
	public Object EnumerateApplicationsCompleted(ImaEvent reply_event)
	{
		Vector info = new Vector();
		EnumerateApplicationsCompleted(getApi().InterpretEnumAppReply(reply_event, info), info);
        decrement(ENUMERATE_ACTION);
        return null;
	}
	
	protected void EnumerateApplicationsCompleted(OperationResult result, Vector vec)
	{
		if(result.value == OperationResult.IMA_RESULT_SUCCESS)
		{
			for (Enumeration e = vec.elements(); e.hasMoreElements(); )
			{
            	HexId object_id = (HexId) e.nextElement();
				// Reusing the stored item keeps one AppItem per ID, so details already read stay
				// on the row; addApplication also activates the details document for the new item.
				if(detailsDoc.containsApplication(object_id)) {
					results.add(detailsDoc.findApplication(object_id));
				} else {
					AppItem app_item = new AppItem(object_id, "");
					detailsDoc.addApplication(app_item);
					results.add(app_item);
				}
			}
			DataUpdated();
		}
	}
	
	protected void setupViews()
    {
		createMapping(29, (short)0x4, "EnumerateApplicationsCompleted");
    }
	
	
	public Vector getResults()
	{
		return results;
	}

	protected void onActivate()
    {
		requestEnumeration(new HexId(getDataSource().findValue((short)0xc)));
    }
	
	private PublishedAppCommand getApi()
	{
		return api;
	}
	
	public DetailsViewDocument getDetailsDoc() {
		return detailsDoc;
	}

	private PublishedAppCommand api = null;
	private DetailsViewDocument detailsDoc;
	private Vector results = new Vector();
}
