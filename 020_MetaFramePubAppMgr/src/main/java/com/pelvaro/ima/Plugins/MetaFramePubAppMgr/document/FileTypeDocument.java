/*
 * Loads the file types of a source and, for a chosen type, the applications that use it.
 * enumerateFileTypes, run on activation, or its Pipeline form clears fileTypes and requests the
 * list; the reply becomes one FileTypeRow2 per extension, and DataUpdated refreshes the views.
 * requestFileTypeApplications clears appsForType, marks the service busy and requests the apps;
 * the reply fills appsForType and hands it to the FileTypeFarmTab view if one exists. Each request
 * raises a named counter that its completion lowers.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.Pipeline;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppKey;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileTypeRow2;
import java.util.Enumeration;
import java.util.Vector;

public class FileTypeDocument extends BaseDocument
{
	public FileTypeDocument(ResourceTreeNode app, PublishedAppCommand file_types_sal)
	{		
		super(app);
		api = file_types_sal;
	}
	
	protected OperationResult enumerateFileTypes()
	{
		fileTypes.clear();
		increment("EnumerateAssociatedFileTypes");
		return getApi().enumFileTypes(this);
	}

	
	/**
	 * Same as enumerateFileTypes except the request joins the given Pipeline, which lets
	 * AppWizardDocument queue it after adding file types.
	 */
	public OperationResult EnumerateAssociatedFileTypes_Wrapper(Pipeline batch)
	{
		fileTypes.clear();
		increment("EnumerateAssociatedFileTypes");
		return getApi().enumFileTypes(batch);
	}

	public Object EnumerateAssociatedFileTypesCompleted(ImaEvent reply_event)
	{
		Vector info = new Vector();
		EnumerateAssociatedFileTypesCompleted(getApi().interpretEnumFileTypesReply(reply_event, info), info);
        decrement("EnumerateAssociatedFileTypes");
        return null;
	}
	
	protected void EnumerateAssociatedFileTypesCompleted(OperationResult result, Vector vec)
	{
		if(result.value == OperationResult.IMA_RESULT_SUCCESS)
		{
			for (Enumeration e = vec.elements(); e.hasMoreElements(); )
			{
				com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry type_info = (com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry) e.nextElement();
				// A type with extensions .txt and .log yields two rows that share the same
				// AppEntry.
				Vector extensions = type_info.getItems();
				for(int i = 0; i < extensions.size(); i++)
				{
					FileTypeRow2 row = new FileTypeRow2(type_info, (String)extensions.get(i));
					fileTypes.add(row);
				}
			}
			DataUpdated();
		}
	}
	
	public OperationResult requestFileTypeApplications(long item_id)
	{
		appsForType.clear();
		setServiceBusy(true);
		// Called here too so the reply mapping exists even if the document was never activated.
		setupViews();
		increment("GetFileTypeApplications");
		return getApi().enumAppsOnServer(item_id, this);
	}
	
	public Object GetFileTypeApplicationsCompleted(ImaEvent reply_event)
	{
		Vector info = new Vector();
		GetFileTypeApplicationsCompleted(getApi().interpretEnumAppsOnServerReply(reply_event, info), info);
		// Busy is cleared whatever the reply's result.
		setServiceBusy(false);
		decrement("GetFileTypeApplications");
        return null;
	}
	
	protected void GetFileTypeApplicationsCompleted(OperationResult result, Vector vec)
	{
		if(result.value == OperationResult.IMA_RESULT_SUCCESS)
		{
			for (Enumeration e = vec.elements(); e.hasMoreElements(); )
			{
				AppKey type_info = (AppKey) e.nextElement();
				appsForType.add(type_info);
			}
			// Nothing is notified on failure. The file types are unchanged, so the tab is not
			// loaded again (that selects its first row, which asks again): it is handed the list
			// of apps that use this file type
			notifyAppsLoaded(appsForType);
		}
	}
	
	protected void setupViews()
    {
		// onActivate and requestFileTypeApplications both call this, so the flag keeps the
		// mappings from being created again on each call.
		if(registered)
			return;
		registered = true;
		createMapping(29, (short)0x1c, "EnumerateAssociatedFileTypesCompleted");
		createMapping(29, (short)0x1d, "GetFileTypeApplicationsCompleted");
    }
	
	
	public Vector getFileTypes()
	{
		return fileTypes;
	}
	public Vector getAppsForType()
	{
		return appsForType;
	}

	protected void onActivate()
    {
		setupViews();
		enumerateFileTypes();
    }
	
	private PublishedAppCommand getApi()
	{
		return api;
	}
	
	public void notifyAppsLoaded(Vector apps)
	{
		// The tab class is loaded by name once and cached; findView giving null means no such tab
		// is shown, and the list is dropped.
		com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels.FileTypeFarmTab farm_tab = (com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels.FileTypeFarmTab)findView(fileTypeFarmTabClass == null
				? (fileTypeFarmTabClass = loadClassByName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels.FileTypeFarmTab"))
				: fileTypeFarmTabClass);
		if(farm_tab != null)
			farm_tab.setFarmList(apps);
	}
	
	private PublishedAppCommand api = null;
	private Vector fileTypes = new Vector();
	private Vector appsForType = new Vector();
	private boolean registered = false;
	static Class fileTypeFarmTabClass;

	static Class loadClassByName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
