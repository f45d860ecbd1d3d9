package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjects;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppService;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionFilter;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseReply;
import com.pelvaro.ima.Ext.Framework.DataTypes.CallBatch;
import com.pelvaro.ima.Ext.Framework.DataTypes.EntityNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.FileTypeId;
import com.pelvaro.ima.Ext.Framework.DataTypes.MethodCall;
import com.pelvaro.ima.Ext.Framework.DataTypes.Reply;
import com.pelvaro.ima.Ext.Framework.document.Document;
import com.pelvaro.ima.Ext.Framework.document.DocumentItem;
import com.pelvaro.ima.Ext.Framework.document.Plugin;
import com.pelvaro.ima.Ext.Framework.services.Services;
import com.pelvaro.ima.Ext.Framework.util.ErrorCodes;
import com.pelvaro.ima.Ext.IMSSAL.ImsService;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileType;
import com.pelvaro.ima.Ext.UserSAL.UserService;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.filetypes.FileTypeRow;

import java.util.Enumeration;
import java.util.Vector;

/**
 * PSApplicationDocument is the Document for application property sheet.
 */
public class PSApplicationDocument extends ApplicationDocument {
    /**
     * Computed in applyChanges and consumed after the write by applyPendingFileTypes. They are
     * reset to null after that.
     */
    private Vector fileTypesToAdd = null;
    private Vector fileTypesToRemove = null;
    /**
     * Set when the read completes and cleared on deactivate. Together with appChanged it gates
     * tryCompleteLoad.
     */
    private boolean viewReady = false;
    private boolean hasWorkspaceFileTypes = false;
    private boolean ownsApp = false;
    private boolean appChanged = false;	
    /**
     * Pairs the single setEditable2(true) from onStepReady with exactly one setEditable2(false) in
     * tryCompleteLoad.
     */
    private boolean inputLocked = false;

    protected void setupDocument (EntityNode source) {
    	super.setupDocument (source);

    	// Attach the command handler.
    	commandHandler = new DocumentCommandHandler (this);
		
		// The filter choice follows license feature 12, the same check used by handleCancel and
		// updateFileTypeFlag.
		if (Services.getLicense().hasFeature(12)) {
			getFilter().setFilter(8);
		} else {
			getFilter().setFilter(0);
		}
    }
  	public PSApplicationDocument(EntityNode initializer, UserService userSAL, CommAppService appSAL, ServerDocument parent, ImsService imsSAL)
    {
        super (initializer, userSAL, appSAL, parent, null, imsSAL);

        // Closing stays blocked until OnCancel runs or applyChanges finds no changes.
        closeAllowed = false;
        getAppSAL().getAppId().value = initializer.getId().value;

        // ownsApp is true only when the console's selected node is this application. Only then
        // does a write send a change notification.
        if (Services.getConsole().getSelectedNode().getId().value == initializer.getId().value)
        {
        	ownsApp = true;
        }
    }//end PSApplicationDocument constructor
    
  	protected void onStepReady()
    {
        if (!inputLocked) {
            setEditable2(true);
            inputLocked = true;
        }

        super.onStepReady();    

        startReadApp(getAppSAL().getAppId());
    }//end onStepReady

	public void deactivate () {
		viewReady = false;
		super.deactivate();
	}

    protected void ReadApplicationCompleted (BaseReply baseReply) {

        // Load the suggested and associated file types.
        if (MetaFramePubAppPlugin.isMultiServerEnabled() && MetaFramePubAppPlugin.hasFarmFeature()&& !isPublishedContent()) {
   			// Both file type reads go out as one batch, and only for a multi-server farm and
   			// non-published content.
   			CallBatch batch = new CallBatch (this);
    		batch.add (new MethodCall (this, "GetSuggestedFileTypesByExecutable", null));
    		batch.add (new MethodCall (this, "GetAssociatedFileTypesByAppUID", null));
    		batch.execute ();
    	}

		getPanelContext();

		refreshAssignedApps(false);
		
		readAdminObject(getAppSAL().getAdminObject());
		
		getPanelContext().setUserEntries(super.userEntries);
		getPanelContext().setEditable(true);

		// Load completion needs both this flag and onAppChanged, which can arrive in either order.
		// Each path calls tryCompleteLoad.
		viewReady = true;
		updateFileTypeFlag();

		// Reset the hidden bit value.		
		setHidden(isHidden());
		snapshotAssignedApps();
		tryCompleteLoad();
	}

	/**
	 * Without feature 12 this cancels outright and returns true. With it, changes are applied, and
	 * the method returns false when validation fails.
	 */
	public boolean handleCancel()
	{
		boolean valid = true;

		if (!Services.getLicense().hasFeature(12)) {
			OnCancel();
		} else {
			// Cleared first; applyChanges sets cancelled again only when nothing has changed.
			cancelled = false;
			valid = applyChanges();
		}

		return valid;
	}

	protected boolean applyChanges()
	{
		boolean valid = true;

        if (hasChanges())
        {            
            valid = validateItems();

            if (valid) {
                if (MetaFramePubAppPlugin.isMultiServerEnabled() && MetaFramePubAppPlugin.hasFarmFeature() && isEditable()) {
                    // Each getter sets busy when its list is non-empty. applyPendingFileTypes acts
                    // only while busy.
                    fileTypesToAdd = GetFileTypesToBeAdded();
                    fileTypesToRemove = getFileTypesToBeRemoved();

                    if ((fileTypesToAdd != null && !fileTypesToAdd.isEmpty()) ||
                        (fileTypesToRemove != null && !fileTypesToRemove.isEmpty())) {
                            // Update the command line to the correct syntax if needed.
                            updateCommandLine();
                    }
				}

                // Commit the entries.
                activate();
            }
        }
        else
        {
            cancelled = true;         
            closeAllowed = true;
        }

		return valid;
	}


    /**
     * Runs only while busy and clears busy when it finishes.
     */
    private void applyPendingFileTypes () {
    	if (isBusy()) {
    		// Look for an open file type document for the current selection.
    		Plugin plugin = (Plugin) MetaFramePubAppPlugin.getInstance();
    		Document doc = plugin.getDocuments().findDocument (Services.getConsole().getSelectedNode());

    		FileTypeDocument fileTypeDocument = null;

    		if (doc instanceof FileTypeDocument) {
    			fileTypeDocument = (FileTypeDocument)doc;
    		}

    		com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b fileTypeFarmTab = null;
   			
    		if (fileTypeDocument != null) {
    			fileTypeFarmTab = (com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b) 
							fileTypeDocument.getPanel (fileTypeClass==null ?(fileTypeClass=loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b")):fileTypeClass);
    		}
    		
    		// With no open farm tab, the calls go out directly. Otherwise they are batched, and
    		// the file type document re-enumerates so its tab shows the new associations.
    		if (fileTypeFarmTab == null) {
                if (!fileTypesToAdd.isEmpty()) {
                   addFileTypes(getAppSAL().getAppId().value, fileTypesToAdd);
                }
                if (!fileTypesToRemove.isEmpty()) {
                   removeFileTypes(getAppSAL().getAppId().value, fileTypesToRemove);
                }                
    		}
    		else
    		{
                // Batch the calls and re-enumerate the associated file types afterwards.

   			CallBatch batch = new CallBatch (this);

            if (!fileTypesToAdd.isEmpty ()) {
    			Object[] param = {fileTypesToAdd};
    			batch.add (new MethodCall (this, "AddAppUIDToFileType_Wrapper", param));
            }
                
            if (!fileTypesToRemove.isEmpty ()) {
    			Object[] param = {fileTypesToRemove};
                batch.add (new MethodCall (this, "RemoveAppUIDFromFileType_Wrapper", param));
            }

            // The batch executes only when there is something to add or remove.
            if (!fileTypesToAdd.isEmpty () || !fileTypesToRemove.isEmpty()) {
   				batch.add (new MethodCall (fileTypeDocument, fileTypeDocument, "EnumerateAssociatedFileTypes_Wrapper", null));
   				batch.execute();
            }
    		}
    		setBusy(false);
    	}
    }


	/**
	 * Example: a checked row that is not associated goes here, and an unchecked associated row
	 * goes to the removal list. Repeated uids are added once, and null means no suggested list is
	 * loaded.
	 */
	public Vector GetFileTypesToBeAdded()
	{
		Vector retVec = new Vector();

		Vector refreshedFileTypes = getSuggestedFileTypes();
		if(refreshedFileTypes == null)
			return null;

		for(int i = 0; i < refreshedFileTypes.size();i++)
		{
			FileTypeRow row = (FileTypeRow)refreshedFileTypes.get(i);
			FileType fileType = row.getFileType();

			// User wants to add:
			// If the filetype was selected, but it was not originally associated, then they want to associate it
			if(row.getAssociated()
			   && !ApplicationDocument.containsAppUid(fileType.getUid(),this.getAssociatedFileTypes()) && !ApplicationDocument.containsAppUid(fileType.getUid(),retVec) )
			{
				retVec.addElement(new FileTypeId(fileType.getUid()));
			}

		}

		if (!retVec.isEmpty())
	    {
	    	setBusy(true); 
	    }
		
		return retVec;
	}

	public Vector getFileTypesToBeRemoved()
	{

		Vector retVec = new Vector();

		Vector refreshedFileTypes = getSuggestedFileTypes();
		if(refreshedFileTypes == null)
			return null;
		for(int i = 0; i < refreshedFileTypes.size();i++)
		{
			FileTypeRow row = (FileTypeRow)refreshedFileTypes.get(i);
			FileType fileType = row.getFileType();

			// User wants to remove:
			// If the filetype was not selected, but it was originally associated, then they want to remove
			if(!row.getAssociated()
				&& ApplicationDocument.containsAppUid(fileType.getUid(), this.getAssociatedFileTypes()) && !ApplicationDocument.containsAppUid(fileType.getUid(),retVec) )
			{
				retVec.addElement(new FileTypeId(fileType.getUid()));
			}

		}

		if (!retVec.isEmpty())
	    {
	    	setBusy(true); 
	    }
		
		return retVec;

	}
	
	private boolean hasAssociatedFileType()
	{
		Vector refreshedFileTypes = getSuggestedFileTypes();
		if (refreshedFileTypes == null) {
			return false;
		}
		boolean hasAssociatedFileType = false;

		for(int i = 0; i < refreshedFileTypes.size();i++)
		{
			FileTypeRow row = (FileTypeRow)refreshedFileTypes.get(i);
			row.getFileType();

			if (row.getAssociated()) {
				hasAssociatedFileType = true;
				break;
			}
		}

		return hasAssociatedFileType;
	}


    protected void updateCommandLine() {
    	boolean hasAssociatedFileType;

    	String cmd = getCommandLine ();
    	hasAssociatedFileType	= hasAssociatedFileType ();

    	if (hasAssociatedFileType) {
    		super.updateCommandLine();
    	}
    	else {
    		// If no row is associated, the quoted %* and the character before it are cut off, for
    		// example app.exe "%*" becomes app.exe.
    		int index = cmd.indexOf("\"%*\"");
    		if (index != -1) {
    			if (!hasAssociatedFileType()) {
    				String strippedCmd = cmd.substring(0, index - 1);
    				setCommandLine(strippedCmd);
    				HasCommandLineChanged (false);    				

    			} 
    		}
    	}
        
        DataUpdated();      
    }



    /**
     * Every item is validated without stopping at the first failure, so each invalid item gets
     * checked. Items are made non-interactive first.
     */
    protected boolean validateItems() {
        boolean valid = true;

        // We're in validating mode. Don't change the dialog-state.
        validating = true;

        Enumeration enumeration = getItems().elements();

        // now enumerate all items that require validation
        while (enumeration.hasMoreElements())
        {
            DocumentItem item = (DocumentItem)enumeration.nextElement();
            item.setInteractive(false);

            if (!item.validate()) {
                valid = false;
            }
        }//end while

        return valid;
    }

    public void setHidden (boolean hide) {
        super.setHidden (hide);

        // Pass the hidden state on to the plugin's disable action.
        MetaFramePubAppPlugin.getInstance().getDisableAction().setDisabled(hide);
    }
    
    private void updateFileTypeFlag ()
    {
        // getAssignedApps must return a FileTypeList here.
        if (((FileTypeList)getAssignedApps()).size() > 0 && Services.getLicense().hasFeature(12))
        {
    	   hasWorkspaceFileTypes = true;
        }
        else
        {
           hasWorkspaceFileTypes = false;
        }
    }
	protected boolean tryCompleteLoad()
	{
        if (!viewReady || !appChanged) 
        {	
            return false;

        }
        
        boolean status = super.tryCompleteLoad();
        
        // Editing is unlocked only once, and only after the base load succeeds.
        if (status && inputLocked) {
            setEditable2(false);
            inputLocked = false;
        }

		return status;
	}

	public void notifyAppsChanged(boolean operation, Vector added, Vector removed)
    {
    	// The view is refreshed with false before the base handles the change. onAppChanged passes
    	// true.
    	ViewDataUpdated(       viewClass==null ?
					(viewClass=loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.b.h")) :
					viewClass, new Boolean(false));

    	super.notifyAppsChanged(operation, added, removed);
    }

	public void onAppChanged(Reply reply)
	{
		super.onAppChanged(reply);
		appChanged = true;

	   	ViewDataUpdated(  	   viewClass==null ?
	   					 	(viewClass=loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.b.h")) :
	   					 	viewClass, new Boolean(true));
		tryCompleteLoad();
	}


    protected void WriteApplicationCompleted(BaseReply baseReply, Vector replies)
  	{
        if (baseReply.result == BaseReply.IMA_RESULT_SUCCESS) {
		   super.markSaved();
        }

		// Update the flag before the base class handles the completion.
		updateFileTypeFlag();
		
    	super.WriteApplicationCompleted( baseReply, replies);

    	if (MetaFramePubAppPlugin.isMultiServerEnabled() && MetaFramePubAppPlugin.hasFarmFeature() && isEditable()) {
	        // See if we need to associate/disassociate the pending file types.
	        applyPendingFileTypes ();
	        // Reset so that a later write does not reapply the same changes.
	        fileTypesToAdd = null;
	        fileTypesToRemove = null;
    	}


    	// For this one result code, observers are kept and no change notification is sent.
    	if (baseReply.result != ErrorCodes.make(getAppSAL().getComponentId(), -2147479292))
    	{
	    	releaseAdminObservers();

	    	if (ownsApp) {
        		AdminObjects.notifyChanged (AdminObjects.toObjectKey (getAppSAL().getAppId ()));
        	}        
	    }
    }

	protected void showWriteErrors(BaseReply baseReply, Vector replies)
	{
		super.showWriteErrors(baseReply, replies);
		// The lock is released after the errors have been shown.
		Services.getConsole().releaseLock(AdminObjects.toObjectKey(getAppSAL().getAppId()), 2);
	}
	
	public ActionFilter getFileTypeList() {
		return getFilter();
    }
    
    public void OnCancel()
    {
        closeAllowed = true;
        super.OnCancel();
   		// Reapply the hidden state so the plugin's disable action matches it after a cancel.
   		setHidden(isHidden());
	}
	    
	public boolean hasFileTypes ()
	{
		return hasWorkspaceFileTypes;
	}	
	
    public String toString()
    {
        return "PSApplicationDocument";        
    }//end toString
	
	static Class fileTypeClass;

    /**
     * The result is cached by callers in static fields. A missing class surfaces as an unchecked
     * NoClassDefFoundError.
     */
    static Class loadClass (String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    static Class viewClass;
     
}//end class PSApplicationDocument
