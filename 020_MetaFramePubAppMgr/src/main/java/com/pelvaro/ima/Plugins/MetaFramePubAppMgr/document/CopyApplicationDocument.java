/*
 * Drives the copy-application dialog: it reads an existing application and turns the loaded data
 * into a new, unsaved entry. The constructor points the session id at the source node, onActivate
 * starts the read, and ReadApplicationCompleted either reports the failure or renames the data,
 * blanks the description and id value, and calls activate() to write it. WriteApplicationCompleted
 * then hands the fetched associated file types to AddAppUIDToFileType. The busy state and admin
 * handle are released either in WriteApplicationCompleted or in AddAppUIDToFileTypeCompleted.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppRpcClient;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.util.Vector;

/**
 * CopyApplicationDocument is the Document for the copy application dialog.
 */
public class CopyApplicationDocument extends ApplicationDocument {

    /**
     * Gate for tryCompleteLoad, which defers to the base class only once this is true.
     */
    private boolean ready = false;
    
  	public CopyApplicationDocument(ResourceTreeNode initializer, UserSalProvider userSAL, CommAppRpcClient CommAppSAL, ServerDocument parent)
    {
        super(initializer, userSAL, CommAppSAL, parent, null, null);
        // The session id starts as the source node's id, so startReadApp in onActivate reads the
        // application being copied.
        getAppSAL().getSessionId().value = initializer.getPrimaryValue().value;
    }//end CopyApplicationDocument constructor
    
    protected void onActivate() 
    {
    	setupViews();    	    	
	    // Busy is set before the read starts; it is cleared on a failed read or once the write and
	    // any file type update finish.
	    setServiceBusy(true);        
        super.onActivate();
        startReadApp(getAppSAL().getSessionId());
        // Associated file types are fetched only when getMid() is not 400;
        // WriteApplicationCompleted applies the same test before using them.
        if (getAppSAL().getSessionId().getMid() != 400)
        {
        	GetAssociatedFileTypesByAppUID(null);
        }
    }
	    
    protected boolean tryCompleteLoad()
    {
        if (!ready)
        {            
            return false;
        }

        return super.tryCompleteLoad();
    }

    protected void ReadApplicationCompleted(OperationResult baseReply)
  	{
        if (baseReply.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            setServiceBusy(false);            
            com.pelvaro.ima.Ext.Framework.callbacks.WindowService log = ImaContext.getService();
            // The message gets RESULT_36 and the failing reply code as array values; the admin
            // handle is then released and nothing is written.
            log.setArrayPropertyOn(log.getMainFrame(), ResourceManager.getString("CopyApplicationCouldNotRead"), new int[] {ResultCodes.RESULT_36, baseReply.value});       

            releaseAdminHandle();
        }
        else
        {
    	 	String newName = ResourceManager.getString("Copy_Of")+" "+this.getValue();
    	 	// Take first 255 chars
  			int maxEntityNameChars = 255;
  			// A 300-character prefix-plus-name is cut to its first 255 characters by the substring
  			// below; a 20-character one passes whole.
  			int newNameSize = newName.length();
  			if (newNameSize > maxEntityNameChars)  				
	    	{
    	 		newNameSize = maxEntityNameChars;  
	    	}
			
			readAdminObject(getAppSAL().getAdminObject());
							
			// The cut happens before uniqueNameFor, which receives the at most 255-character
			// candidate.
			setValue(uniqueNameFor(newName.substring(0, newNameSize)));
		    setDescription("");			           
		    
    	 	getPanelContext().setConfiguredUsers(super.userEntries);
    	 	
    	 	// The id value is zeroed after the source data is loaded and before activate() writes;
    	 	// the write completion later reads this same id's value for the file type call.
    	 	getAppSAL().getSessionId().value = 0;
    	 	
    	 	activate();
        }                        
    }//end ReadApplicationCompleted


	protected void WriteApplicationCompleted(OperationResult baseReply, Vector replies)
  	{
  		
  		super.WriteApplicationCompleted(baseReply, replies);
  		
  		Vector associatedFileTypes = getAssociatedFileTypes();
  		
  		// When file types are to be added, busy and the admin handle stay held here and are
  		// released in AddAppUIDToFileTypeCompleted.
  		if ((associatedFileTypes.size() > 0) && (getAppSAL().getSessionId().getMid() != 400))
	    {
	    	AddAppUIDToFileType(getAppSAL().getSessionId().value, associatedFileTypes);	    	
	    }
	    else
	    {
	    	setServiceBusy(false);
	        releaseAdminHandle();	
	    }                
    }//end WriteApplicationCompleted

    public synchronized Object AddAppUIDToFileTypeCompleted(ImaEvent reply)
	{
    	super.AddAppUIDToFileTypeCompleted(reply);
    	setServiceBusy(false);
	    releaseAdminHandle();	    
	    return null;
	}

    public String toString()
    {
        return "CopyApplicationDocument";
    }//end toString



}//end class CopyApplicationDocument
