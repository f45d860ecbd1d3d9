package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.document.Document;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileTypeApplication;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileTypeInfo;
import com.pelvaro.ima.Ext.MFPubAppSAL.PubAppService;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.model.FileTypeRow2;

import java.util.Enumeration;
import java.util.Vector;

public class FileTypeDocument extends Document
{
	public FileTypeDocument(AdminObject app, PubAppService file_types_sal)
	{		
		super(app);
		api = file_types_sal;
	}
	
	protected ImaResult enumerateFileTypes()
	{
		// Cleared first so a reply replaces the list instead of adding to it.
		fileTypes.clear();
		beginAction("EnumerateAssociatedFileTypes");
		return getApi().enumerateAssociatedFileTypes(this);
	}

	
	/**
	 * Batched form used by the wizard's command group. It clears the list and opens the same
	 * action as enumerateFileTypes, so the shared completion handler closes it.
	 */
	public ImaResult EnumerateAssociatedFileTypes_Wrapper(CommandGroup batch)
	{
		fileTypes.clear();
		beginAction("EnumerateAssociatedFileTypes");
		return getApi().enumerateAssociatedFileTypesBatched(batch);
	}

	public Object EnumerateAssociatedFileTypesCompleted(ImaMessage reply_event)
	{
		Vector info = new Vector();
		EnumerateAssociatedFileTypesCompleted(getApi().interpretFileTypesReply(reply_event, info), info);
        // The action ends only after the rows have been built.
        endAction("EnumerateAssociatedFileTypes");
        return null;
	}
	
	/**
	 * One row per extension. For example, a type with 3 extensions gives 3 rows and a type with
	 * none gives no row. On failure the list stays empty and no update is sent.
	 */
	protected void EnumerateAssociatedFileTypesCompleted(ImaResult result, Vector vec)
	{
		if(result.code == ImaResult.IMA_RESULT_SUCCESS)
		{
			for (Enumeration e = vec.elements(); e.hasMoreElements(); )
			{
				FileTypeInfo type_info = (FileTypeInfo) e.nextElement();
				Vector extensions = type_info.getExtensions();
				for(int i = 0; i < extensions.size(); i++)
				{
					FileTypeRow2 row = new FileTypeRow2(type_info, (String)extensions.get(i));
					fileTypes.add(row);
				}
			}
			DataUpdated();
		}
	}
	
	public ImaResult requestFileTypeApplications(long item_id)
	{
		appsForType.clear();
		setWaiting(true);
		// registerHandlers runs only once because of the registered flag, so calling it here and
		// in load() registers once.
		registerHandlers();
		beginAction("GetFileTypeApplications");
		return getApi().getFileTypeApplications(item_id, this);
	}
	
	public Object GetFileTypeApplicationsCompleted(ImaMessage reply_event)
	{
		Vector info = new Vector();
		GetFileTypeApplicationsCompleted(getApi().interpretFileTypeApplicationsReply(reply_event, info), info);
		// Waiting is cleared whatever the result.
		setWaiting(false);
		endAction("GetFileTypeApplications");
        return null;
	}
	
	protected void GetFileTypeApplicationsCompleted(ImaResult result, Vector vec)
	{
		if(result.code == ImaResult.IMA_RESULT_SUCCESS)
		{
			for (Enumeration e = vec.elements(); e.hasMoreElements(); )
			{
				FileTypeApplication type_info = (FileTypeApplication) e.nextElement();
				appsForType.add(type_info);
			}
			// Nothing is notified on failure.
			update();
			// hand the list of apps that use this file type to the matching view
			notifyAppsLoaded(appsForType);
		}
	}
	
	protected void registerHandlers()
    {
		if(registered)
			return;
		registered = true;
		registerHandler(29, (short)0x1c, "EnumerateAssociatedFileTypesCompleted");
		registerHandler(29, (short)0x1d, "GetFileTypeApplicationsCompleted");
    }
	
	
	/**
	 * Returns the live vector, so callers see later clears.
	 */
	public Vector getFileTypes()
	{
		return fileTypes;
	}
	public Vector getAppsForType()
	{
		return appsForType;
	}

	protected void load()
    {
		registerHandlers();
		enumerateFileTypes();
    }
	
	private PubAppService getApi()
	{
		return api;
	}
	
	public void notifyAppsLoaded(Vector apps)
	{
		com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b farm_tab = (com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b)findView(fileTypeFarmTabClass == null
				? (fileTypeFarmTabClass = loadClassByName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b"))
				: fileTypeFarmTabClass);
		// If the view is not open, the list is not shown anywhere.
		if(farm_tab != null)
			farm_tab.setFarmList(apps);
	}
	
	private PubAppService api = null;
	private Vector fileTypes = new Vector();
	private Vector appsForType = new Vector();
	private boolean registered = false;
	static Class fileTypeFarmTabClass;

	/**
	 * Resolves a class once. A missing class becomes an unchecked NoClassDefFoundError.
	 */
	static Class loadClassByName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
