package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppService;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionFilter;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseReply;
import com.pelvaro.ima.Ext.Framework.DataTypes.EntityNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.Session;
import com.pelvaro.ima.Ext.Framework.DataTypes.SessionHandle;
import com.pelvaro.ima.Ext.Framework.document.Document;
import com.pelvaro.ima.Ext.Framework.document.DocumentItem;
import com.pelvaro.ima.Ext.Framework.services.Services;
import com.pelvaro.ima.Ext.UserSAL.UserService;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.bq;

import java.util.Vector;

/**
 * Rename Application Document
 */
public class RenameApplicationDocument extends ApplicationDocument {

    private boolean ready = false;
    
    public RenameApplicationDocument(EntityNode initializer, UserService userSAL, CommAppService appSAL, ServerDocument parent)
    {
        super(initializer, userSAL, appSAL, parent, null, null);
         
        getAppSAL().getAppId().value = initializer.getId().value;
        
        // The panel starts empty and read-only from construction.
        getPanelContext().clear();
		getPanelContext().setEditable (false);		        

    }//end RenameApplicationDocument constructor
    
        
    protected void onStepReady()
    {
        setEditable2 (true);        
        
        super.onStepReady();
        
        startReadApp(getAppSAL().getAppId());
    }


    protected void ReadApplicationCompleted(BaseReply baseReply)
    {
        // Set before the base handler runs, so any tryCompleteLoad reached from it is not
        // rejected.
        ready = true;

        super.ReadApplicationCompleted (baseReply);
        
        readAdminObject(getAppSAL().getAdminObject());
        	
		getPanelContext().setUserEntries(super.userEntries);
		snapshotAssignedApps();
		
		tryCompleteLoad();        
    }//end ReadApplicationCompleted
    
    protected boolean tryCompleteLoad()
    {
        if (!ready)
        {            
            return false;
        }

        // Editing is turned off every time the load completes.
        setEditable2 (false);       
        return super.tryCompleteLoad();
    }

    protected void WriteApplicationCompleted(BaseReply baseReply, Vector replies)
  	{
 	            
    	setEditable2 (false);
    	super.WriteApplicationCompleted( baseReply, replies);
        releaseSession();     
	    releaseAdminObservers();
    }//end WriteApplicationCompleted

    
    
    public void OnCancel()
    {
    	super.OnCancel();
        releaseSession();
    }
    
    protected void OnOK()
    {
        // The panel found for this class must be a bq.
        DocumentItem RqPanel =	(bq)
        					((Document)(this)).getPanel(
								rqClass==null ?
								(rqClass=loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.bq")):
								rqClass);
        
        // Description and comment are cleared, so the rename saves them empty.
        setDescription ("");
        getAppSAL().setComment ("");

        // Nothing is written unless the rename panel validates.
        if (RqPanel.validate())
        {
            super.OnOK();
        }
    }
    
    protected void setEditable2 (boolean state)
    {
        super.setEditable2(state);
        
        ActionFilter fd = getFilter();
        
        if(fd != null)
        {
            // These three filter bits are enabled exactly when editing is off.
            fd.setEnabled(0x10 | 4 | 0x20, !state);
        }
    }
 
	/**
	 * Called after a write and on cancel, so the session and lock are closed either way. It is
	 * safe to run with no session.
	 */
	private void releaseSession()	
	{

        Session session = getSession();
    	if(session!=null)
    	{
    		Services.getConsole().closeSession((SessionHandle)session);    		
    	}    	
    	
    	setLocked(false);
    	
    	setSession ((Session) null);
	}
	 
    public String toString()
    {
        return "RenameApplicationDocument";        
    }//end toString
    
    static Class rqClass;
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
     
}//end class RenameApplicationDocument
