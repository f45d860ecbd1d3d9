package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.document.Document;
import com.pelvaro.ima.Ext.MFPubAppSAL.PubAppService;

import java.util.Enumeration;
import java.util.Vector;

public class AppEnumerationDocument extends Document
{
	public static String ENUMERATE_ACTION = "Enumerate Applications";
	public static String READ_ACTION = "Read An Application";
	
	public AppEnumerationDocument(AdminObject app, PubAppService api, DetailsViewDocument app_details_view)
	{		
		super(app);
		this.api = api;
		detailsDoc = app_details_view;
	}
	
	protected ImaResult requestEnumeration(ObjectId flags)
	{
		// Cleared first so a reply replaces the previous results.
		results.clear();
		beginAction(ENUMERATE_ACTION);
		return getApi().enumerateApplications(flags, this);
	}
	
	public Object EnumerateApplicationsCompleted(ImaMessage reply_event)
	{
		Vector info = new Vector();
		EnumerateApplicationsCompleted(getApi().InterpretEnumAppReply(reply_event, info), info);
        endAction(ENUMERATE_ACTION);
        return null;
	}
	
	protected void EnumerateApplicationsCompleted(ImaResult result, Vector vec)
	{
		if(result.code == ImaResult.IMA_RESULT_SUCCESS)
		{
			for (Enumeration e = vec.elements(); e.hasMoreElements(); )
			{
            	ObjectId object_id = (ObjectId) e.nextElement();
				// Reuses the item already held by the shared details document, so each id has one
				// AppItem. New items are added there, which starts their detail read.
				if(detailsDoc.containsApplication(object_id)) {
					results.add(detailsDoc.findApplication(object_id));
				} else {
					AppItem app_item = new AppItem(object_id, "");
					detailsDoc.addApplication(app_item);
					results.add(app_item);
				}
			}
			update();
		}
	}
	
	protected void registerHandlers()
    {
		registerHandler(29, (short)0x4, "EnumerateApplicationsCompleted");
    }
	
	
	/**
	 * Returns the live vector, which the next enumeration clears.
	 */
	public Vector getResults()
	{
		return results;
	}

	protected void load()
    {
		// The enumeration flags are read from the object's own data.
		requestEnumeration(new ObjectId(getObjectData().getLong((short)0xc)));
    }
	
	private PubAppService getApi()
	{
		return api;
	}
	
	public DetailsViewDocument getDetailsDoc() {
		return detailsDoc;
	}

	private PubAppService api = null;
	private DetailsViewDocument detailsDoc;
	private Vector results = new Vector();
}
