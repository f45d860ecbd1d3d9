package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppService;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseReply;
import com.pelvaro.ima.Ext.Framework.DataTypes.EntityNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.Reply;
import com.pelvaro.ima.Ext.Framework.console.Console;
import com.pelvaro.ima.Ext.Framework.services.Services;
import com.pelvaro.ima.Ext.UserSAL.UserService;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.util.Vector;

/**
 * CopyApplicationDocument is the Document for the copy application dialog.
 */
public class CopyApplicationDocument extends ApplicationDocument {

    private boolean ready = false;
    
  	public CopyApplicationDocument(EntityNode initializer, UserService userSAL, CommAppService CommAppSAL, ServerDocument parent)
    {
        super(initializer, userSAL, CommAppSAL, parent, null, null);
        // Point the service at the source application so that startReadApp fetches its data.
        getAppSAL().getAppId().value = initializer.getId().value;
    }//end CopyApplicationDocument constructor
    
    protected void onStepReady() 
    {
    	registerReplyHandlers();    	    	
	    setEditable2(true);        
        super.onStepReady();
        startReadApp(getAppSAL().getAppId());
        // File type associations are read only for application types other than 400.
        if (getAppSAL().getAppType() != 400)
        {
        	GetAssociatedFileTypesByAppUID(null);
        }
    }
	    
    /**
     * The base load completion waits until ready is set. The copy dialog is instead activated
     * directly from ReadApplicationCompleted.
     */
    protected boolean tryCompleteLoad()
    {
        if (!ready)
        {            
            return false;
        }

        return super.tryCompleteLoad();
    }

    protected void ReadApplicationCompleted(BaseReply baseReply)
  	{
        // If the read fails, editing is turned off and observers are released, and the dialog is
        // never activated.
        if (baseReply.result != BaseReply.IMA_RESULT_SUCCESS)
        {
            setEditable2(false);            
            Console log = Services.getConsole();
            log.showError(log.getFrame(), ResourceManager.getString("CopyApplicationCouldNotRead"), new int[] {ResultCodes.RESULT_36, baseReply.result});       
            releaseAdminObservers();
        }
        else
        {
    	 	String newName = ResourceManager.getString("Copy_Of")+" "+this.getValue();
    	 	// Take first 255 chars
  			int maxEntityNameChars = 255;
  			// The name is the copy prefix, a space and the source name, cut to 255 chars. For
  			// example, a 260-char result keeps its first 255 before uniqueNameFor.
  			int newNameSize = newName.length();
  			if (newNameSize > maxEntityNameChars)  				
	    	{
    	 		newNameSize = maxEntityNameChars;  
	    	}
			
			readAdminObject(getAppSAL().getAdminObject());
							
			setValue(uniqueNameFor(newName.substring(0, newNameSize)));
		    setDescription("");			           
		    
    	 	getPanelContext().setUserEntries(super.userEntries);
    	 	
    	 	// Clear the source id before activate, so the copy no longer carries the source
    	 	// application's id.
    	 	getAppSAL().getAppId().value = 0;
    	 	
    	 	activate();
        }                        
    }//end ReadApplicationCompleted


	protected void WriteApplicationCompleted(BaseReply baseReply, Vector replies)
  	{
  		
  		super.WriteApplicationCompleted(baseReply, replies);
  		
  		Vector associatedFileTypes = getAssociatedFileTypes();
  		
  		// File types are added only after the write, using the id the service holds then. The add
  		// path finishes in AddAppUIDToFileTypeCompleted, and both paths end with editing off and
  		// observers released.
  		if ((associatedFileTypes.size() > 0) && (getAppSAL().getAppType() != 400))
	    {
	    	addFileTypes(getAppSAL().getAppId().value, associatedFileTypes);	    	
	    }
	    else
	    {
	    	setEditable2(false);
	        releaseAdminObservers();	
	    }                
    }//end WriteApplicationCompleted

    public synchronized Object AddAppUIDToFileTypeCompleted(Reply reply)
	{
    	super.AddAppUIDToFileTypeCompleted(reply);
    	setEditable2(false);
	    releaseAdminObservers();	    
	    return null;
	}

    public String toString()
    {
        return "CopyApplicationDocument";
    }//end toString



}//end class CopyApplicationDocument
