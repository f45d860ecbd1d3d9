/*
 * Drives a wizard that creates a new application from a source application, reusing
 * ApplicationDocument's load and write. The constructor zeroes the app SAL's session ID, sets mode
 * 1 and the source app's ID, then loads the source app's data into the steps. open marks the
 * service busy and disables navigator button 15. A write completion clears that busy state. On
 * success it adds the checked file types to the new application, closes the wizard and, when
 * plugin 0x400c is present, fetches client configuration pages for it; on failure button 15 is
 * enabled again.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.CMCPAL.CmcpalLocator;
import com.pelvaro.ima.Ext.CMCPAL.PageProvider;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppRpcClient;
import com.pelvaro.ima.Ext.FileSAL.FileSalClient;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.DeferredInvocation;
import com.pelvaro.ima.Ext.Framework.DataTypes.Pipeline;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels.FileTypeFarmTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileTypeRow;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

public class AppWizardDocument extends ApplicationDocument
{
	public AppWizardDocument(ResourceTreeNode new_app, ResourceTreeNode source_app, UserSalProvider user_sal, CommAppRpcClient comm_app_sal, ServerDocument parent_doc, FileSalClient file_sal, com.pelvaro.ima.Ext.IMSSAL.ImsSalService ims_sal)
	{
		super(new_app, user_sal, comm_app_sal, parent_doc, file_sal, ims_sal);
		getAppSAL().getSessionId().value = 0L;
		getAppSAL().setMode(1);
		getAppSAL().setSourceId(source_app.getTypeValue());
		getPanelContext().resetFlags();
		onAdminObjectLoaded(source_app);
		icon = com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils.loadIcon(this, "com/pelvaro/ima/Plugins/MetaFramePubAppMgr","Resources/wizard.gif", "");
	}

	public void reload()
	{
		getPanelContext().resetFlags();
		super.reload();
    }

	/**
	 * The steps show the new application as soon as they are all added: a package list that
	 * answers only while the user is on a step would otherwise end the load then, and the load
	 * reloads every step from the document, dropping what the user has set on the step shown.
	 */
	protected boolean tryCompleteLoad()
	{
		appReplyReceived = true;
		return super.tryCompleteLoad();
	}

    public void open()
    {
    	setServiceBusy(true);
    	getNavigator().setButtonEnabled(15, false);
    	// suggestedFileTypes must be non-null before GetFileTypesToBeAdded indexes it. That call
    	// also sets busy whenever a file type is checked, so setBusy(false) follows at once to
    	// undo it.
    	if(suggestedFileTypes != null && GetFileTypesToBeAdded().size() > 0)
    	{
    		setBusy(false);
    		// The steps keep what the user set only once stored: DataUpdated shows them again
    		// from the document, with the command line's placeholder.
    		for (Enumeration e = getViews().elements(); e.hasMoreElements();)
    			((BaseView) e.nextElement()).setActive2(false);
    		ensureParameterPlaceholder();
    		DataUpdated();
    	}
    	activate();
    }
	
	protected void WriteApplicationCompleted(OperationResult result, Vector appIds)
	{
		setServiceBusy(false);
		super.WriteApplicationCompleted(result, appIds);
		if(result.value == OperationResult.IMA_RESULT_SUCCESS)
		{
			// File types are added only when the multi-server and farm features are on, the
			// document is editable and suggestions exist; otherwise the wizard just closes.
			if(MetaFramePubAppPlugin.isMultiServerEnabled() && MetaFramePubAppPlugin.hasFarmFeature() && isEditable() && suggestedFileTypes != null)
			{
				Vector file_type_ids = GetFileTypesToBeAdded();
				// GetFileTypesToBeAdded on the line above sets busy when it returns a non-empty
				// list, so with nothing checked the add is skipped.
				if(isBusy())
				{
					BaseDocument file_type_doc = null;
					// The batched path is taken only when the current object's view is a
					// FileTypeDocument holding a FileTypeFarmTab view. Adding the IDs and
					// re-enumerating that document's file types then run as one Pipeline.
					// Otherwise the IDs are added directly under the new application's session ID.
					BaseDocument doc = MetaFramePubAppPlugin.getInstance().findView(ImaContext.getService().getCurrentObject());
					if(doc instanceof FileTypeDocument)
						file_type_doc = (FileTypeDocument)doc;
					DeferredInvocation cmd;
					Pipeline command_group;
					if (file_type_doc != null && (FileTypeFarmTab)file_type_doc.findView(fileTypeHandlerClass == null
							? (fileTypeHandlerClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels.FileTypeFarmTab"))
							: fileTypeHandlerClass) != null)
					{
						// add the file types and re-enumerate them in one batch
						command_group = new Pipeline(this);
						Object[] args = {file_type_ids};
						cmd = new DeferredInvocation(this, "AddAppUIDToFileType_Wrapper", args);
						command_group.enqueue(cmd);
						cmd = new DeferredInvocation(file_type_doc, file_type_doc, "EnumerateAssociatedFileTypes_Wrapper", null);
						command_group.enqueue(cmd);
						command_group.processNext();
					}
					else
					{
						AddAppUIDToFileType(getAppSAL().getSessionId().value, file_type_ids);
					}
					setBusy(false);
				}
			}
			// The session ID is still read after close to fetch the client configuration pages.
			close();
			if(ImaContext.hasPlugin((short)0x400c))
			{
				PageProvider client_config_document = CmcpalLocator.getPageProvider();
				if (client_config_document != null)
				{
					client_config_document.fetchPages(getAppSAL().getSessionId(), getAssignedApps());
				}
			}
		}
		else
		{
			// The navigator can be gone by the time the reply arrives, hence the null check; this
			// re-enables the button that open disabled.
			WizardPanel wizard = getNavigator();
			if (wizard != null)
				wizard.setButtonEnabled(15, true);
		}
	}
	
	/**
	 * Returns the serials of rows whose column 0 holds Boolean true, each at most once: checked
	 * rows with serials 5, 5 and 7 give [5, 7]. A non-empty result also sets busy, which
	 * WriteApplicationCompleted reads to decide whether to add file types.
	 */
	public Vector GetFileTypesToBeAdded()
	{
		Vector file_type_ids = new Vector();
		for(int i = 0; i < suggestedFileTypes.size(); ++i)
		{
			FileTypeRow row = (FileTypeRow)suggestedFileTypes.get(i);
			if( ((Boolean) row.getValue(0)).booleanValue() )
			{
				AppEntry file_type = row.getFileType();
				if( !containsAppUid(file_type.getSerial(), file_type_ids) )
					file_type_ids.addElement(new HexId(file_type.getSerial()));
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
	 * Both server views get false and the service is marked busy before the base handles the
	 * change; addItem later sends true to the same views and clears busy.
	 */
	public void notifyAppsChanged(boolean added, Vector apps, Vector subscriptions)
	{
		// Each view class is loaded by name on first use and cached in a static field; a missing
		// class surfaces as NoClassDefFoundError from loadClass.
		ViewDataUpdated(appListViewClass == null
				? (appListViewClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ServersWizardStep"))
		: appListViewClass, new Boolean(false));
		ViewDataUpdated(appDetailViewClass == null
				? (appDetailViewClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ServerListTab"))
		: appDetailViewClass, new Boolean(false));
		setServiceBusy(true);
		super.notifyAppsChanged(added, apps, subscriptions);
	}
	
	public void addItem(ImaEvent app_event)
	{
		super.addItem(app_event);
		// An answer that comes after the wizard closed has no step left to enable; the busy state still ends.
		if(getNavigator() != null)
		{
		ViewDataUpdated(appListViewClass == null
				? (appListViewClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ServersWizardStep"))
		: appListViewClass, new Boolean(true));
		ViewDataUpdated(appDetailViewClass == null
				? (appDetailViewClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ServerListTab"))
		: appDetailViewClass, new Boolean(true));
		}
		setServiceBusy(false);
	}
	
	protected void showWriteError(int result)
	{
		super.showWriteError(result);
		// A timeout closes the wizard once the base has shown the error; other errors leave it
		// open.
		if(result == OperationResult.IMA_RESULT_TIMEOUT)
			close();
	}

	public String toString()	{ return "WizApplicationDocument";} 
    
	public ImageIcon getIcon()	{ return icon; }	
	
    public void disposeChildren(boolean delete_doc)
    {
        super.disposeChildren(delete_doc);
        // A navigator must exist here; focus moves to its Cancel button after the children are
        // disposed.
        getNavigator().focusButton(WizardPanel.BUTTON_CANCEL);

    } 
    
	private ImageIcon icon;
	private boolean pending = false;
	static Class fileTypeHandlerClass;
	static Class appListViewClass;
	static Class appDetailViewClass;

	/**
	 * Turning ClassNotFoundException into the unchecked NoClassDefFoundError lets the lazy lookups
	 * sit inside expressions with no try block.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
