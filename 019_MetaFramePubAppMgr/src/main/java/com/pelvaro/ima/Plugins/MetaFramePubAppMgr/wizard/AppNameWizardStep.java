/*
 * A wizard step built on ApplicationLocationPanel that keeps the wizard's button at index 2 in
 * step with what the user types. The constructor attaches this step as a DocumentListener to the
 * command line field, the working directory field and the editable combo editor of the content
 * selector. Every edit then goes through changedUpdate, which calls refresh(false) and re-enables
 * the button from canProceed. activate loads the model, sets the changed flag and marks the
 * WizApplicationDocument finished. validateStep saves the step and clears that flag when it
 * succeeds. releaseResources detaches the same document listeners before handing off to the
 * superclass.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.panels.controls.SelectorControl;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.Widgets.walkover.WalkOverView;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.WizApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.ApplicationLocationPanel;

import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Wizard step for the application type and location
 */
public class AppNameWizardStep extends ApplicationLocationPanel
implements DocumentListener, WizardStep
{
    public AppNameWizardStep()
    {
        super(2, "Instruction_Top_Wizard");

        commandLineField.getTextDocument().addDocumentListener(this);
        workingDirectoryField.getTextDocument().addDocumentListener(this);

        // The combo editor is only listened to when its editor component is a JTextComponent; any
        // other editor has no text document to attach to.
        Component comp = ((JComboBox)contentSelector.getComboBox()).getEditor().getEditorComponent();
        if (comp instanceof JTextComponent)
            ((JTextComponent)comp).getDocument().addDocumentListener(this);


        // Add listener to the isolation check box
        if(isolationSupported)
        {
            // The isolation check box gets a listener only when isolation is supported.
            isolateCheckBox.addSelectionListener(new SelectionListener(this));
        }
    }
    
    protected void updateComponents()
    {
        super.updateComponents();
         
        // The document may be null, for example before the step is attached to a view, so the
        // button update is skipped in that case.
        WalkOverView view = (WalkOverView)getDocument();
        
        if (view != null)
        {
            view.getButtonBar().setButtonEnabled(2, canProceed(false));
        }
    }
    
    public void loadFromModel()
    {
        super.loadFromModel();
        
        if (!initialized)
        {
            initialized = true;
        }
    }
    
    /**
     * The combo's editor component needs its own listener on top of contentSelector's, because the
     * keystrokes land in that editor. removeKeyListeners must detach exactly this same set.
     */
    public void addKeyListeners(KeyListener keylistener)
    {
        applicationRadio.addKeyListeners(keylistener);
        desktopRadio.addKeyListeners(keylistener);
        contentRadio.addKeyListeners(keylistener);
        packageRadio.addKeyListeners(keylistener);
        workingDirectoryField.addKeyListeners(keylistener);
        commandLineField.addKeyListeners(keylistener);
        contentSelector.addKeyListeners(keylistener);
        ((JComboBox)contentSelector.getComboBox()).getEditor().getEditorComponent().addKeyListener(keylistener);
        ((SelectorControl)packageSelector).addKeyListeners(keylistener);
    }
    
    
    public void removeKeyListeners(KeyListener keylistener)
    {
        applicationRadio.removeKeyListeners(keylistener);
        desktopRadio.removeKeyListeners(keylistener);
        contentRadio.removeKeyListeners(keylistener);
        packageRadio.removeKeyListeners(keylistener);
        workingDirectoryField.removeKeyListeners(keylistener);
        commandLineField.removeKeyListeners(keylistener);
        contentSelector.removeKeyListeners(keylistener);
        ((JComboBox)contentSelector.getComboBox()).getEditor().getEditorComponent().removeKeyListener(keylistener);
        ((SelectorControl)packageSelector).removeKeyListeners(keylistener);
    }

    /**
     * All three DocumentListener callbacks end up here, so any insert, remove or attribute change
     * is handled the same way.
     */
    public void changedUpdate(DocumentEvent evnt)
    {
        refresh(false);
         
        WalkOverView view = (WalkOverView)getDocument();
         
        if (view != null)
        {
            view.getButtonBar().setButtonEnabled(2, canProceed(false));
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
        return ApplicationDocument.ClientSettingsStep;
    }
    
    public String getInstructionKey()
    {
        return ApplicationDocument.ApplicationNameStep;
    }
    
    public void updateButtons()
    {
        // Buttons change only while changed is true. activate sets the flag and a successful
        // validateStep clears it.
        if(isChanged())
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
        return "jatPublishAppWiz2";
    }
    
    public void activate(boolean forward)
    {
        loadFromModel();
        requestInitialFocus();
        // Marking the step changed here lets updateButtons act during later isolation refreshes.
        changed = true;
        ((WizApplicationDocument)getDocument()).setFinished(true);
        refreshState();
    }



    public boolean validateStep(boolean forward)
    {
        boolean result = true;
        // The save runs in both directions. Going back, its result is then ignored, so leaving
        // backward always succeeds.
        result = saveToModel(forward);
        if(!forward)
        {
            result=true;
        }
        else
        {
            ApplicationDocument appDoc =  (ApplicationDocument)getDocument();
            // When moving forward with published content, the widgets controller is told the
            // content changed.
            if(appDoc.isPublishedContent())
            {
                (appDoc.getWidgetsController()).setContentChanged(true);
            }
        }


        if(result)
        {
            changed = false;
        }
        return result;
    }
    
    protected void refreshIsolation()
    {
        super.refreshIsolation();
        // After an isolation refresh the buttons are updated, so check box changes affect whether
        // the step can proceed.
        updateButtons();
    }

    
    public String toString()
    {
        return "ApplicationNameWizardStep";
    }
    
    public ImageIcon getIcon()
    {
        return ((WizApplicationDocument)getDocument()).getIcon();
    }
    
    public boolean isChanged()
    {
        return changed;
    }
    
    /**
     * Each field is null-checked before its listener is removed, and the superclass releases its
     * own resources last.
     */
    public void releaseResources()
    {
         if(commandLineField != null)
         {
                commandLineField.getTextDocument().removeDocumentListener(this);
         }

         if(workingDirectoryField != null)
         {
                workingDirectoryField.getTextDocument().removeDocumentListener(this);
         }

        if(contentSelector != null)
        {
            Component comp = ((JComboBox)contentSelector.getComboBox()).getEditor().getEditorComponent();
            if (comp instanceof JTextComponent)
                ((JTextComponent)comp).getDocument().removeDocumentListener(this);
        }

        super.releaseResources();
    }

	private boolean changed=false;
	private boolean initialized=false;
}
