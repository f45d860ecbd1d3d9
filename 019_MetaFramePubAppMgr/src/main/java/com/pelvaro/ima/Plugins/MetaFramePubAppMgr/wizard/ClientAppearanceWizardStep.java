/*
 * A wizard step on ClientAppearance that tracks edits to the width, height and percent fields only
 * while it is shown. onShow attaches this step as a DocumentListener to the two size documents and
 * the percent document, and onHide detaches them, so edits to a hidden step trigger no refresh.
 * The active flag is set by activate and cleared only when applySettings succeeds in validateStep,
 * and updateButtons enables the buttons at indexes 1 and 2 only while that flag is set.
 * releaseResources also removes the listeners, for the case where the step is disposed while still
 * shown.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.Widgets.walkover.WalkOverView;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.WizApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.ClientAppearance;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Wizard step for the client appearance settings
 */
public class ClientAppearanceWizardStep extends ClientAppearance
implements DocumentListener, WizardStep
{
    public ClientAppearanceWizardStep()
    {
        super(2, "Client_Appearance_Instructions_Wizard");
    }

    
    public void addKeyListeners(KeyListener keylistener)
    {
        sizeCombo.addKeyListeners(keylistener);
        hideTitleBarCheck.addKeyListeners(keylistener);
        maximizeCheck.addKeyListeners(keylistener);
        sizeFields.addKeyListeners(keylistener);
        percentField.addKeyListeners(keylistener);
        presentationOptions.addKeyListeners(keylistener);
    }

     public void removeKeyListeners(KeyListener keylistener)
    {
        sizeCombo.removeKeyListeners(keylistener);
        hideTitleBarCheck.removeKeyListeners(keylistener);
        maximizeCheck.removeKeyListeners(keylistener);
        sizeFields.removeKeyListeners(keylistener);
        percentField.removeKeyListeners(keylistener);
        presentationOptions.removeKeyListeners(keylistener);
    }
 
    
    public void onShow()
    {
        super.onShow();
        
        // Listeners are attached on each show rather than in the constructor. They must stay
        // paired with the removals in onHide, or repeated showing would register duplicates.
        sizeFields.getFirstDocument().addDocumentListener(this);
        sizeFields.getSecondDocument().addDocumentListener(this);
        percentField.getFieldDocument().addDocumentListener(this);
    }
    
    public void onHide()
    {
        super.onHide();
        
        sizeFields.getFirstDocument().removeDocumentListener(this);
        sizeFields.getSecondDocument().removeDocumentListener(this);
        percentField.getFieldDocument().removeDocumentListener(this);   
    }

    /**
     * Each text change in the size or percent fields refreshes the panel through refresh(false).
     */
    public void changedUpdate(DocumentEvent evnt)
    {
        refresh(false);
        if(isActive())
        {
        }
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
        return ApplicationDocument.ClientRequirementsStep;
    }
    
    public String getInstructionKey()
    {
        return ApplicationDocument.ClientSettingsStep;
    }
     
    public void updateButtons()
    {
        // Unlike the other steps, index 2 is enabled without checking canProceed.
        if(isActive())
        {
            ((WalkOverView)getDocument()).getButtonBar().setButtonEnabled(1, true);
            ((WalkOverView)getDocument()).getButtonBar().setButtonEnabled(2, true);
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
        return "jatPublishAppWiz4";
    }
    
    public void activate(boolean forward)
    {
        loadFromModel();
        requestInitialFocus();
        this.active = true;
    }

    public boolean validateStep(boolean forward)
    {
        boolean result = true;
        // When applySettings fails, active stays true and the step reports that it cannot be left.
        result = applySettings();

        if (result)
        {
            this.active = false;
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

    public void releaseResources()
    {
        // Null checks guard against release running before the fields exist. The superclass is
        // released after the listeners are removed.
        if(sizeFields != null)
        {
            sizeFields.getFirstDocument().removeDocumentListener(this);
            sizeFields.getSecondDocument().removeDocumentListener(this);
        }
        
        if(percentField != null)
        {
            percentField.getFieldDocument().removeDocumentListener(this);
        }
        
        super.releaseResources();
    }

	private boolean active=false;	
}
