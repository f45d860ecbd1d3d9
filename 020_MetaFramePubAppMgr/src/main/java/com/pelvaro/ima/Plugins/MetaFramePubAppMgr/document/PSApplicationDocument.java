/*
 * Backs the application property sheet: it loads an application, keeps its pages in step, and
 * saves edits together with changes to the file types associated with it. Loading runs onActivate,
 * which locks input once, then ReadApplicationCompleted and addItem; whichever of those runs
 * second lets tryCompleteLoad finish and unlock input. Saving runs handleCancel or applyChanges,
 * then validateItems, computes file types to add and remove, adjusts the command line and calls
 * activate(). WriteApplicationCompleted then applies the pending file type changes, releases the
 * admin handle and, when ownsApp is set, reports the node as changed.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppRpcClient;
import com.pelvaro.ima.Ext.Framework.callbacks.ObjectFilter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Pipeline;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.DeferredInvocation;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.DataTypes.CheckBoxItem;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels.FileTypeFarmTab;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.IMSSAL.ImsSalService;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileTypeRow;
import java.util.Enumeration;
import java.util.Vector;

/**
 * PSApplicationDocument is the Document for application property sheet.
 */
public class PSApplicationDocument extends ApplicationDocument {
    /**
     * Serials newly ticked, as HexId entries; filled in applyChanges, consumed by
     * applyPendingFileTypes and set back to null after a write.
     */
    private Vector fileTypesToAdd = null;
    /**
     * Serials unticked but still associated, as HexId entries; same life cycle as fileTypesToAdd.
     */
    private Vector fileTypesToRemove = null;
    /**
     * Set at the end of ReadApplicationCompleted and cleared by deactivate; tryCompleteLoad
     * refuses to finish without it.
     */
    private boolean viewReady = false;
    /**
     * Returned by hasFileTypes; recomputed by updateFileTypeFlag after a read and before each
     * write completion reaches the base class.
     */
    private boolean hasWorkspaceFileTypes = false;
    /**
     * When set, a completed write reports this node to AdminMgr.nodeChanged.
     */
    private boolean ownsApp = false;
    /**
     * Set by addItem; together with viewReady it gates tryCompleteLoad.
     */
    private boolean appChanged = false;	
    /**
     * Pairs the setServiceBusy(true) in onActivate with the single setServiceBusy(false) in
     * tryCompleteLoad, so a repeated activation does not lock input again.
     */
    private boolean inputLocked = false;
    /**
     * Cleared while the sheet holds unsaved changes; set again by Cancel, or by Apply when there
     * is nothing to save.
     */
    private boolean closeAllowed;
    /** Set while the pages are validated for a save. */
    private boolean validating = false;

    /**
     * Installs the DocumentCommandHandler that routes dialog actions into finish, refreshAll,
     * OnCancel and handleCancel.
     */
    protected void attachDataSource (ResourceTreeNode source) {
    	super.attachDataSource (source);

    	// Attach the command handler.
    	setActionHandler(new DocumentCommandHandler (this));
		
		// The same isVisible(12) setting also decides in handleCancel whether action 16 cancels or
		// saves; getFileTypeList returns the options set here.
		if (ImaContext.getSettings().isVisible(12)) {
			setDialogOptions(8);
		} else {
			setDialogOptions(0);
		}
    }
  	public PSApplicationDocument(ResourceTreeNode initializer, UserSalProvider userSAL, CommAppRpcClient appSAL, ServerDocument parent, ImsSalService imsSAL)
    {
        super (initializer, userSAL, appSAL, parent, null, imsSAL);

        closeAllowed = false;
        getAppSAL().getSessionId().value = initializer.getPrimaryValue().value;

        // ownsApp is set when the service's current object has the same primary value as the node
        // this sheet opened.
        if (ImaContext.getService().getCurrentObject().getPrimaryValue().value == initializer.getPrimaryValue().value)
        {
        	ownsApp = true;
        }
    }//end PSApplicationDocument constructor
    
  	protected void onActivate()
    {
        // Only the first activation sets busy; later ones reuse the lock until tryCompleteLoad
        // clears it.
        if (!inputLocked) {
            setServiceBusy(true);
            inputLocked = true;
        }

        super.onActivate();    

        startReadApp(getAppSAL().getSessionId());
    }//end onStepReady

	/**
	 * Clearing viewReady makes tryCompleteLoad refuse until the next ReadApplicationCompleted.
	 */
	public void deactivate () {
		viewReady = false;
		super.deactivate();
	}

    protected void ReadApplicationCompleted (OperationResult baseReply) {

        // Load the suggested and associated file types.
        if (MetaFramePubAppPlugin.isMultiServerEnabled() && MetaFramePubAppPlugin.hasFarmFeature()&& !isPublishedContent()) {
   			// Two loads are enqueued by method name, suggested file types then associated ones,
   			// and processNext starts the pipeline; this happens only with multi-server and farm
   			// enabled and content that is not published.
   			Pipeline batch = new Pipeline (this);
    		batch.enqueue (new DeferredInvocation (this, "GetSuggestedFileTypesByExecutable", null));
    		batch.enqueue (new DeferredInvocation (this, "GetAssociatedFileTypesByAppUID", null));
    		batch.processNext();
    	}

		getPanelContext();

		refreshAssignedApps(false);
		
		readAdminObject(getAppSAL().getAdminObject());
		
		getPanelContext().setConfiguredUsers(super.userEntries);
		getPanelContext().startDnConversion(true);


		// viewReady is set before tryCompleteLoad below, which still returns false until addItem
		// has set appChanged.
		viewReady = true;
		updateFileTypeFlag();

		// Reset the hidden bit value.		
		setHidden(isHidden());
		snapshotAssignedApps();
		tryCompleteLoad();
	}

	/**
	 * Returns true after a plain cancel; otherwise it clears cancelled and returns the outcome of
	 * applyChanges, which DocumentCommandHandler passes back for action 16.
	 */
	public boolean handleCancel()
	{
		boolean valid = true;

		if (!ImaContext.getSettings().isVisible(12)) {
			OnCancel();
		} else {
			cancelled = false;
			valid = applyChanges();
		}

		return valid;
	}

	/**
	 * With busy set, a failed validation returns false and writes nothing; without it, the sheet
	 * is marked cancelled and closable and true is returned.
	 */
	protected boolean applyChanges()
	{
		boolean valid = true;

        if (isBusy())
        {            
            valid = validateItems();

            if (valid) {
                if (MetaFramePubAppPlugin.isMultiServerEnabled() && MetaFramePubAppPlugin.hasFarmFeature() && isEditable()) {
                    fileTypesToAdd = GetFileTypesToBeAdded();
                    fileTypesToRemove = getFileTypesToBeRemoved();

                    // Either list may be null when no suggested file types exist; the command line
                    // is rewritten only if at least one list has entries.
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
     * Runs only while busy; null lists become empty so the checks below hold. An open
     * FileTypeDocument with a FileTypeFarmTab gets the changes batched plus a re-enumeration of
     * its list; otherwise add and remove calls go out directly. Busy is cleared at the end either
     * way.
     */
    private void applyPendingFileTypes () {
    	if (isBusy()) {
    		if (fileTypesToAdd == null) {
    			fileTypesToAdd = new Vector();
    		}
    		if (fileTypesToRemove == null) {
    			fileTypesToRemove = new Vector();
    		}
    		// Look for an open file type document for the current selection.
    		MetaFramePubAppPlugin plugin = MetaFramePubAppPlugin.getInstance();
    		BaseDocument doc = plugin.findView (ImaContext.getService().getCurrentObject());

    		FileTypeDocument fileTypeDocument = null;

    		if (doc instanceof FileTypeDocument) {
    			fileTypeDocument = (FileTypeDocument)doc;
    		}

    		FileTypeFarmTab fileTypeFarmTab = null;
   			
    		if (fileTypeDocument != null) {
    			// The FileTypeFarmTab class is loaded once and cached in fileTypeClass.
    			fileTypeFarmTab = (FileTypeFarmTab) 
							fileTypeDocument.findView (fileTypeClass==null ?(fileTypeClass=loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels.FileTypeFarmTab")):fileTypeClass);
    		}
    		
    		if (fileTypeFarmTab == null) {
                if (!fileTypesToAdd.isEmpty()) {
                   AddAppUIDToFileType(getAppSAL().getSessionId().value, fileTypesToAdd);
                }
                if (!fileTypesToRemove.isEmpty()) {
                   removeAppUIDFromFileType(getAppSAL().getSessionId().value, fileTypesToRemove);
                }                
    		}
    		else
    		{
                // Batch the calls and re-enumerate the associated file types afterwards.

   			Pipeline batch = new Pipeline (this);

            if (!fileTypesToAdd.isEmpty ()) {
    			Object[] param = {fileTypesToAdd};
    			batch.enqueue (new DeferredInvocation (this, "AddAppUIDToFileType_Wrapper", param));
            }
                
            if (!fileTypesToRemove.isEmpty ()) {
    			Object[] param = {fileTypesToRemove};
                batch.enqueue (new DeferredInvocation (this, "RemoveAppUIDFromFileType_Wrapper", param));
            }

            // Re-enumeration is queued, and the pipeline started, only when there is something to
            // add or remove.
            if (!fileTypesToAdd.isEmpty () || !fileTypesToRemove.isEmpty()) {
   				batch.enqueue (new DeferredInvocation (fileTypeDocument, fileTypeDocument, "EnumerateAssociatedFileTypes_Wrapper", null));
   				batch.processNext();
            }
    		}
    		setBusy(false);
    	}
    }


	/**
	 * Collects ticked rows whose serial is not already associated, skipping a serial already
	 * collected. Example: rows A ticked and associated, B ticked and not associated, C unticked
	 * and associated give [B] here and [C] from getFileTypesToBeRemoved. Returns null when there
	 * is no suggested list and sets busy when the result is not empty.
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
			com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry fileType = row.getFileType();

			// User wants to add:
			// If the filetype was selected, but it was not originally associated, then they want to associate it
			if(row.getAssociated()
			   && !ApplicationDocument.containsAppUid(fileType.getSerial(),this.getAssociatedFileTypes()) && !ApplicationDocument.containsAppUid(fileType.getSerial(),retVec) )
			{
				retVec.addElement(new HexId(fileType.getSerial()));
			}

		}

		if (!retVec.isEmpty())
	    {
	    	setBusy(true); 
	    }
		
		return retVec;
	}

	/**
	 * Mirror of GetFileTypesToBeAdded: unticked rows whose serial is associated, with the same
	 * null and busy rules.
	 */
	public Vector getFileTypesToBeRemoved()
	{

		Vector retVec = new Vector();

		Vector refreshedFileTypes = getSuggestedFileTypes();
		if(refreshedFileTypes == null)
			return null;
		for(int i = 0; i < refreshedFileTypes.size();i++)
		{
			FileTypeRow row = (FileTypeRow)refreshedFileTypes.get(i);
			com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry fileType = row.getFileType();

			// User wants to remove:
			// If the filetype was not selected, but it was originally associated, then they want to remove
			if(!row.getAssociated()
				&& ApplicationDocument.containsAppUid(fileType.getSerial(), this.getAssociatedFileTypes()) && !ApplicationDocument.containsAppUid(fileType.getSerial(),retVec) )
			{
				retVec.addElement(new HexId(fileType.getSerial()));
			}

		}

		if (!retVec.isEmpty())
	    {
	    	setBusy(true); 
	    }
		
		return retVec;

	}
	
	/**
	 * True as soon as one suggested row is ticked; false for a null or empty list.
	 */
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


    /**
     * With any ticked row, ensureParameterPlaceholder runs; otherwise a quoted %* is cut off along
     * with the character before it, and DataUpdated runs in both branches.
     */
    protected void updateCommandLine() {
    	boolean hasAssociatedFileType;

    	String cmd = getCommandLine ();
    	hasAssociatedFileType	= hasAssociatedFileType ();

    	if (hasAssociatedFileType) {
    		ensureParameterPlaceholder();
    	}
    	else {
    		int index = cmd.indexOf("\"%*\"");
    		if (index != -1) {
    			if (!hasAssociatedFileType()) {
    				// Example: app.exe "%*" finds the quote at index 8, so substring(0, 7) leaves
    				// app.exe without the trailing space.
    				String strippedCmd = cmd.substring(0, index - 1);
    				setCommandLine(strippedCmd);
    				HasCommandLineChanged (false);    				

    			} 
    		}
    	}
        
        DataUpdated();      
    }



    /**
     * Every view is disabled and asked to commit, and the loop keeps going after a failure so each
     * view reports its own result; views stay disabled after a full success, since activate()
     * follows.
     */
    protected boolean validateItems() {
        boolean valid = true;

        // We're in validating mode. Don't change the dialog-state.
        validating = true;

        Enumeration enumeration = getViews().elements();

        // now enumerate all items that require validation
        while (enumeration.hasMoreElements())
        {
            BaseView item = (BaseView)enumeration.nextElement();
            item.disableAll();

            if (!item.tryCommit(true)) {
                valid = false;
            }
        }//end while
        // refused (No to a question): the items are interactive again, the user goes on editing
        for (Enumeration e = getViews().elements(); !valid && e.hasMoreElements();)
            ((BaseView) e.nextElement()).enableAll();

        return valid;
    }

    /**
     * Also called after a read and after cancel to keep the plugin's disable checkbox in step with
     * the hidden state.
     */
    public void setHidden (boolean hide) {
        super.setHidden (hide);

        // Pass the hidden state on to the plugin's disable action.
        ((CheckBoxItem) MetaFramePubAppPlugin.getInstance().getDisableAction()).setChecked(hide);
    }
    
    private void updateFileTypeFlag ()
    {
        // Set only when the assigned apps list is not empty and setting 12 is visible.
        if (((FileTypeList)getAssignedApps()).size() > 0 && ImaContext.getSettings().isVisible(12))
        {
    	   hasWorkspaceFileTypes = true;
        }
        else
        {
           hasWorkspaceFileTypes = false;
        }
    }
	/**
	 * Completes only after both ReadApplicationCompleted (viewReady) and addItem (appChanged) have
	 * run; if the base succeeds, the input lock from onActivate is released.
	 */
	protected boolean tryCompleteLoad()
	{
        if (!viewReady || !appChanged) 
        {	
            return false;

        }
        
        boolean status = super.tryCompleteLoad();
        
        if (status && inputLocked) {
            setServiceBusy(false);
            inputLocked = false;
        }

		return status;
	}

	public void notifyAppsChanged(boolean operation, Vector added, Vector removed)
    {
    	// ServerListTab is told with false before the base class handles the change; its class is
    	// cached in viewClass.
    	ViewDataUpdated(       viewClass==null ?
					(viewClass=loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ServerListTab")) :
					viewClass, new Boolean(false));

    	super.notifyAppsChanged(operation, added, removed);
    }

	public void addItem(ImaEvent reply)
	{
		super.addItem(reply);
		// appChanged is set before the view update and tryCompleteLoad, so this call can finish a
		// load whose read has already completed.
		appChanged = true;

	   	ViewDataUpdated(  	   viewClass==null ?
	   					 	(viewClass=loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ServerListTab")) :
	   					 	viewClass, new Boolean(true));
		tryCompleteLoad();
	}


    protected void WriteApplicationCompleted(OperationResult baseReply, Vector replies)
  	{
        // Dirty views are cleared only on success, so a failed write keeps the edits marked.
        if (baseReply.value == OperationResult.IMA_RESULT_SUCCESS) {
		   clearDirtyViews();
        }

		// Update the flag before the base class handles the completion.
		updateFileTypeFlag();
		
    	super.WriteApplicationCompleted( baseReply, replies);

    	if (MetaFramePubAppPlugin.isMultiServerEnabled() && MetaFramePubAppPlugin.hasFarmFeature() && isEditable()) {
	        // See if we need to associate/disassociate the pending file types.
	        if (baseReply.value == OperationResult.IMA_RESULT_SUCCESS) {
	            applyPendingFileTypes ();
	        }
	        // Pending lists are dropped whether or not the write succeeded, so the next save
	        // recomputes them.
	        fileTypesToAdd = null;
	        fileTypesToRemove = null;
    	}


    	// Unless the reply matches this translated error, the admin handle is released and, when
    	// ownsApp is set, the node is reported changed.
    	if (baseReply.value != getAppSAL().translateError(-2147479292))
    	{
	    	releaseAdminHandle();

	    	if (ownsApp) {
        		AdminMgr.nodeChanged (AdminMgr.findObjectByUid (getAppSAL().getSessionId()));
        	}        
	    }
    }

	protected void showWriteErrors(OperationResult baseReply, Vector replies)
	{
		super.showWriteErrors(baseReply, replies);
		// The errors stay shown; the node is refreshed from the farm.
		AdminMgr.findObjectByUid(getAppSAL().getSessionId());
	}
	
	/**
	 * Returns the dialog options, which attachDataSource sets to 8 or 0.
	 */
	public int getFileTypeList() {
		return getDialogOptions();

    }
    
    public void OnCancel()
    {
        // closeAllowed is set before the base cancel runs; setHidden then restores the disable
        // checkbox from the current hidden state.
        closeAllowed = true;
        super.OnCancel();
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
	
	/**
	 * Cache for the FileTypeFarmTab class used in applyPendingFileTypes.
	 */
	static Class fileTypeClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError, an Error, so callers need no try block.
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
    
    /**
     * Cache for the ServerListTab class used by notifyAppsChanged and addItem.
     */
    static Class viewClass;
     
}//end class PSApplicationDocument
