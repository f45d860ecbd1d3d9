/*
 * A wizard step on ClientRequirementsPanel for the sound, encryption and SSL settings. activate
 * loads the model, focuses the first control and sets the active flag. validateStep applies the
 * settings and clears that flag only on success. While the flag is set, updateButtons enables the
 * button at index 1 and sets the one at index 2 from canProceed. getTitleKey picks the title from
 * the document's processing state, the plugin's version check, the server version and the license,
 * in that order.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.ConsoleTools;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;
import com.pelvaro.ima.Ext.Widgets.walkover.WalkOverView;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.WizApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.ClientRequirementsPanel;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard step for the client requirements.
 *
 */
public class ClientRequirementsWizardStep extends ClientRequirementsPanel implements DocumentListener, WizardStep
{
    public ClientRequirementsWizardStep()
    {
        super(2, "Client_Requirements_Instructions_W");
    }
    
    public void addKeyListeners(KeyListener keylistener)
    {
        soundCheck.addKeyListeners(keylistener);
        minSoundCheck.addKeyListeners(keylistener);
        encryptionCombo.addKeyListeners(keylistener);
        minEncryptionCheck.addKeyListeners(keylistener);
        sslCheck.addKeyListeners(keylistener);
    }
    
    public void removeKeyListeners(KeyListener keylistener)
    {
        soundCheck.removeKeyListeners(keylistener);
        minSoundCheck.removeKeyListeners(keylistener);
        encryptionCombo.removeKeyListeners(keylistener);
        minEncryptionCheck.removeKeyListeners(keylistener);
        sslCheck.removeKeyListeners(keylistener);
    }
    
    /**
     * All three DocumentListener callbacks refresh the panel through refresh(false).
     */
    public void changedUpdate(DocumentEvent evnt)
    {
        refresh(false); 
    }
    
    public void insertUpdate(DocumentEvent evnt)
    {
        changedUpdate(evnt);
    }
    
      public void removeUpdate(DocumentEvent evnt)
    {
        changedUpdate(evnt);
    }
    
    public String getTitleKey()
    {
        // The checks run in priority order. Processing wins first, then isFourOrLater, then a
        // server version above 3 without license feature 14. For example, a document that is not
        // processing with isFourOrLater false and server version 3 gets ServersStep, whatever the
        // license holds.
        if (((ApplicationDocument)getDocument()).isProcessing())
        {
            return ApplicationDocument.ResourceLimitsStep;
        }
        if (PublishedAppPlugin.isFourOrLater())
        {
        	return ApplicationDocument.AccessControlStep;
        }        
        if (ServerInfo.getVersion() > 3 && 
             ! ConsoleTools.getLicenseInfo().hasFeature(14))        
        {
            return ApplicationDocument.UsersStep;
        }
        else
        {
            return ApplicationDocument.ServersStep;
        }
    }
    
    public String getInstructionKey()
    {
        return ApplicationDocument.ClientAppearanceStep;
    }
 
    public void updateButtons()
    {
        // Buttons change only between activate and a successful validateStep.
        if(isActive())
        {
            ((WalkOverView)getDocument()).getButtonBar().setButtonEnabled(1, true);
            ((WalkOverView)getDocument()).getButtonBar().setButtonEnabled(2, canProceed(false));
        }
    }
	
    public boolean isBackEnabled()
    {
        return false;
    }
    
    public boolean isFinishEnabled()
    {
        return false;
    }
    
    public void showHelp()
    {
        IMAHelpMgr.displayTopic(getHelpTopic());
    }
    
    public String getHelpTopic()
    {
        return "jatPublishAppWiz5";
    }
    
    public void activate(boolean forward)
    {
        loadFromModel();
        requestInitialFocus();
        active=true;
    }

    public boolean validateStep(boolean forward)
    {
        // When applySettings fails, active stays true so the buttons keep tracking the step.
        boolean result = applySettings();
        if(result)
        {
            active=false;    
        }
        return result;
    }

    public String toString()
    {
        return "ClientRequirementWizardStep";
    }
    
    public ImageIcon getIcon()
    {
        return ((WizApplicationDocument)getDocument()).getIcon();
    }
    

    public boolean isActive()
    {
        return active;
    }
	private boolean active=false;	
}
