package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.CMCPAL.ClientConfigDocument;
import com.pelvaro.ima.Ext.CMCPAL.ClientConfigManager;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppService;
import com.pelvaro.ima.Ext.FileSAL.FileService;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.Command;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.document.Document;
import com.pelvaro.ima.Ext.Framework.document.DocumentPlugin;
import com.pelvaro.ima.Ext.Framework.util.ConsoleContext;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileTypeInfo;
import com.pelvaro.ima.Ext.UserSAL.UserService;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.model.FileTypeRow;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Wizard form of ApplicationDocument. It holds new_app with its id cleared to 0, but its settings
 * are loaded from source_app, whose id is kept as the source id.
 */
public class AppWizardDocument extends ApplicationDocument
{
	public AppWizardDocument(AdminObject new_app, AdminObject source_app, UserService user_sal, CommAppService comm_app_sal, ServerDocument parent_doc, FileService file_sal, com.pelvaro.ima.Ext.IMSSAL.ImsService ims_sal)
	{
		super(new_app, user_sal, comm_app_sal, parent_doc, file_sal, ims_sal);
		getAppSAL().getApplication().id = 0L;
		getAppSAL().setMode(1);
		getAppSAL().setSourceId(source_app.getObjectId());
		// Panels are attached before the source object is loaded so they receive its data. load()
		// detaches them again before the normal load runs.
		getPanelContext().attach(this);
		onAdminObjectLoaded(source_app);
		icon = com.pelvaro.ima.Ext.Framework.util.ResourceLoader.loadIcon(this, "com/pelvaro/ima/Plugins/MetaFramePubAppMgr","Resources/wizard.gif", "");
	}

	public void load()
	{
		getPanelContext().detach();
		super.load();
    }

    public void applyChanges()
    {
    	// Button 15 stays disabled while the write runs. WriteApplicationCompleted enables it
    	// again only on failure.
    	setWaiting(true);
    	getWizard().setButtonEnabled(15, false);
    	// GetFileTypesToBeAdded reads suggestedFileTypes without a null check, so the null test
    	// must come first. The call also marks the document busy when any row is checked.
    	if(suggestedFileTypes != null && GetFileTypesToBeAdded().size() > 0)
    	{
    		commitFileTypes();
    		DataUpdated();
    	}
    	activate();
    }
	
	protected void WriteApplicationCompleted(ImaResult result, Vector appIds)
	{
		setWaiting(false);
		super.WriteApplicationCompleted(result, appIds);
		if(result.code == ImaResult.IMA_RESULT_SUCCESS)
		{
			if(MetaFramePubAppPlugin.isMultiServerEnabled() && MetaFramePubAppPlugin.hasFarmFeature() && isEditable())
			{
				// This call sets busy when the list is not empty, so the isBusy() test below is
				// true only when there are file types to attach.
				Vector file_type_ids = GetFileTypesToBeAdded();
				if(isBusy())
				{
					Document file_type_doc = null;
					Document doc = ((DocumentPlugin)MetaFramePubAppPlugin.getInstance()).getDocumentRegistry().find(ConsoleContext.getInstance().getCurrentKey());
					if(doc instanceof FileTypeDocument)
						file_type_doc = (FileTypeDocument)doc;
					Command cmd;
					CommandGroup command_group;
					// If the current document is a FileTypeDocument with that view open, adding
					// and re-enumerating run as one batch so the view gets the new association.
					// Otherwise the applications are updated directly.
					if (file_type_doc != null && (com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b)file_type_doc.findView(fileTypeHandlerClass == null
							? (fileTypeHandlerClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b"))
							: fileTypeHandlerClass) != null)
					{
						// add the file types and re-enumerate them in one batch
						command_group = new CommandGroup(this);
						Object[] args = {file_type_ids};
						cmd = new Command(this, "AddAppUIDToFileType_Wrapper", args);
						command_group.add(cmd);
						cmd = new Command(file_type_doc, file_type_doc, "EnumerateAssociatedFileTypes_Wrapper", null);
						command_group.add(cmd);
						command_group.execute();
					}
					else
					{
						updateFileTypeApps(getAppSAL().getApplication().id, file_type_ids);
					}
					// Busy is cleared after either path.
					setBusy(false);
				}
			}
			super.applyChanges();
			// The client configuration is updated only after a successful write, when the feature
			// is on and a document exists.
			if(ConsoleContext.isFeatureEnabled((short)0x400c))
			{
				ClientConfigDocument client_config_document = ClientConfigManager.getDocument();
				if (client_config_document != null)
				{
					client_config_document.updateApplication(getAppSAL().getApplication(), getAssignedApps());
				}
			}
		}
		else
		{
			// After a failed write the button is enabled again so the step can be retried. The
			// wizard may already be gone.
			Wizard wizard = getWizard();
			if (wizard != null)
				wizard.setButtonEnabled(15, true);
		}
	}
	
	/**
	 * Collects the ids of rows whose column 0 is true, skipping ids already present. For example,
	 * two checked rows sharing one file type id give one entry. suggestedFileTypes must not be
	 * null. A non-empty result sets busy.
	 */
	public Vector GetFileTypesToBeAdded()
	{
		Vector file_type_ids = new Vector();
		for(int i = 0; i < suggestedFileTypes.size(); ++i)
		{
			FileTypeRow row = (FileTypeRow)suggestedFileTypes.get(i);
			if( ((Boolean) row.getValueAt(0)).booleanValue() )
			{
				FileTypeInfo file_type = row.getFileType();
				if( !containsAppUid(file_type.getId(), file_type_ids) )
					file_type_ids.addElement(new ObjectId(file_type.getId()));
			}
		}
		if(!file_type_ids.isEmpty())
			setBusy(true);
		return file_type_ids;
	}
	
	public void setPending(boolean p)
	{
		pending = p;
	}
	
	public boolean getPending()
	{
		return pending;
	}
	
	/**
	 * Views get false before the change and waiting is set. onAppChanged sends true and clears
	 * waiting.
	 */
	public void notifyAppsChanged(boolean added, Vector apps, Vector subscriptions)
	{
		ViewDataUpdated(appListViewClass == null
				? (appListViewClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.d.l"))
		: appListViewClass, new Boolean(false));
		ViewDataUpdated(appDetailViewClass == null
				? (appDetailViewClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.d.m"))
		: appDetailViewClass, new Boolean(false));
		setWaiting(true);
		super.notifyAppsChanged(added, apps, subscriptions);
	}
	
	public void onAppChanged(ImaMessage app_event)
	{
		super.onAppChanged(app_event);
		ViewDataUpdated(appListViewClass == null
				? (appListViewClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.d.l"))
		: appListViewClass, new Boolean(true));
		ViewDataUpdated(appDetailViewClass == null
				? (appDetailViewClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.d.m"))
		: appDetailViewClass, new Boolean(true));
		setWaiting(false);
	}
	
	protected void showWriteError(int result)
	{
		super.showWriteError(result);
		// A timeout also closes the wizard once the error has been shown.
		if(result == ImaResult.IMA_RESULT_TIMEOUT)
			closeWizard();
	}

	public String toString()	{ return "WizApplicationDocument";} 
    
	public ImageIcon getIcon()	{ return icon; }	
	
    public void disposeChildren(boolean delete_doc)
    {
        super.disposeChildren(delete_doc);
        getWizard().showPage(4);
    } 
    
	private ImageIcon icon;
	private boolean pending = false;
	static Class fileTypeHandlerClass;
	static Class appListViewClass;
	static Class appDetailViewClass;

	/**
	 * Resolves a class once per static field. A missing class becomes an unchecked
	 * NoClassDefFoundError.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
