package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppRpcClient;
import com.pelvaro.ima.Ext.Framework.callbacks.ObjectFilter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.RenameApplicationPanel;

import java.util.Vector;

/**
 * Rename Application Document
 */
public class RenameApplicationDocument extends ApplicationDocument {

    private boolean ready = false;
    
    public RenameApplicationDocument(ResourceTreeNode initializer, UserSalProvider userSAL, CommAppRpcClient appSAL, ServerDocument parent)
    {
        super(initializer, userSAL, appSAL, parent, null, null);
         
        getAppSAL().getSessionId().value = initializer.getPrimaryValue().value;
        
        // The panel starts empty, its DN conversion finished at once: rename shows no accounts.
        getPanelContext().clearAuthorities();
		getPanelContext().startDnConversion (false);		        

    }//end RenameApplicationDocument constructor
    
        
    protected void onActivate()
    {
        setEditable2 (true);        
        
        super.onActivate();
        
        startReadApp(getAppSAL().getSessionId());
    }


    protected void ReadApplicationCompleted(OperationResult baseReply)
    {
        // Set before the base handler runs, so any tryCompleteLoad reached from it is not
        // rejected.
        ready = true;

        super.ReadApplicationCompleted (baseReply);
        
        readAdminObject(getAppSAL().getAdminObject());
        	
		getPanelContext().setConfiguredUsers(super.userEntries);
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

    protected void WriteApplicationCompleted(OperationResult baseReply, Vector replies)
  	{
 	            
    	setEditable2 (false);
    	super.WriteApplicationCompleted( baseReply, replies);
        releaseSession();     
	    releaseAdminHandle();
        // Only a written rename closes the dialog; a refused one leaves it open to correct and retry.
        if (baseReply.value == OperationResult.IMA_RESULT_SUCCESS)
        {
            super.OnOK();
            closeNodeView();
        }
    }//end WriteApplicationCompleted

    
    
    public void OnCancel()
    {
    	super.OnCancel();
        releaseSession();
        closeNodeView();
    }
    
    protected void OnOK()
    {
        // The panel found for this class must be a RenameApplicationPanel.
        RenameApplicationPanel RqPanel =	(RenameApplicationPanel)
        					((BaseDocument)(this)).findView(
								rqClass==null ?
								(rqClass=loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.RenameApplicationPanel")):
								rqClass);
        
        // Description and comment are cleared, so the rename saves them empty.
        setDescription ("");
        getAppSAL().setDescription ("");

        // Nothing is written unless the rename panel validates the name copied out of its field.
        if (RqPanel.tryCommit(true))
        {
            activate();
        }
    }
    
    protected void setEditable2 (boolean state)
    {
        setServiceBusy(state);
        
        // The OK, Cancel and Help buttons are enabled exactly when editing is off.
        getActionHandler().setButtonsEnabled(0x10 | 4 | 0x20, !state);
    }
 
	/**
	 * Called after a write and on cancel, so the busy state ends either way.
	 */
	private void releaseSession()	
	{
    	setServiceBusy(false);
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
