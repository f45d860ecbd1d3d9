/*
 * The application name step, built on AppNamePanel. The constructor attaches this step as a
 * DocumentListener to the browser name field and to the app assignment field. Each edit posts a
 * RefreshRunnable to the event queue, which refreshes the panel and enables the button at index 2
 * from canProceed. canProceed also requires the assignment field to be non-empty before the
 * superclass check is consulted. activate sets the frame title, and a successful validateStep
 * appends the application name to it; this is the only step shown whose isFinishEnabled returns
 * true.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.Widgets.walkover.WalkOverView;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.WizApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.AppNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.AppNameInfo;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Wizard step for the application name
 */
public class CreateAppWizardStep extends AppNamePanel
implements DocumentListener, WizardStep
{
    public CreateAppWizardStep()
    {
        super(2,true);
        browserNameField.getTextDocument().addDocumentListener(this);
        
        appAssignmentPanel.getFieldDocument().addDocumentListener(this);
    }


    public void loadFromModel()
    {
        super.loadFromModel();
        if (!initialized)
        {
            initialized = true;
        }
    }


    public void addKeyListeners(KeyListener keylistener)
    {
        browserNameField.addKeyListeners(keylistener);
        nameField.addKeyListeners(keylistener);
        appAssignmentPanel.addKeyListeners(keylistener);
    }
    
    
    public void removeKeyListeners(KeyListener keylistener)
    {
        browserNameField.removeKeyListeners(keylistener);
        nameField.removeKeyListeners(keylistener);
        appAssignmentPanel.removeKeyListeners(keylistener);
    }
    

    public void changedUpdate(DocumentEvent evnt)
    {
        // The refresh is queued with invokeLater, so it runs after the current document
        // notification has returned rather than inside it.
        SwingUtilities.invokeLater(new RefreshRunnable(this));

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
    	return ApplicationDocument.ApplicationLocationStep;
    }
   
    public String getInstructionKey()
    {
    	return null;
    }
     
    public void updateButtons()
    {
        // The button at index 1 is always disabled on this step.
        if(isActive())
        {
            ((WalkOverView)getDocument()).getButtonBar().setButtonEnabled(1, false);
            ((WalkOverView)getDocument()).getButtonBar().setButtonEnabled(2, canProceed(false));
        }
    }
    
    public boolean canProceed(boolean ignoreState)
    {
        Document doc = appAssignmentPanel.getFieldDocument();
        
        // A null or empty assignment document means this step can never proceed. For example, a
        // filled-in name with an empty assignment field still returns false.
        if (doc != null && doc.getLength() >= 1)
        {
            return super.canProceed(ignoreState);
        }
        
        return false;
    }

    public boolean isBackEnabled()
    {
        return false;
    }
    
    public boolean isFinishEnabled()
    {
        return true;
    }
    
    public void showHelp()
    {
        IMAHelpMgr.displayTopic(getHelpTopic());
    }
    
    public String getHelpTopic()
    {
        return "jatPublishAppWiz1";
    }

    public void activate(boolean forward)
    {
        loadFromModel();
        requestInitialFocus();
        active = true;
        
        String title = ResourceManager.getString("Create_Published_Application");
        getDocument().getFrame().setTitle(title);
    }

    public boolean validateStep(boolean forward)
    {
        boolean result = true;
        result = applySettings();
         
        // When applySettings fails, the step returns at once: active stays true and the frame
        // title is unchanged.
        if (false == result)
        {
            return result;
        }
        
        active = false;
        
        String title = ResourceManager.getString("Create_Published_Application");
        String dash = ResourceManager.getString("SpaceDashSpace");
        // The new title is the Create_Published_Application string, then the SpaceDashSpace
        // string, then the name returned by the document. This needs the document to implement
        // AppNameInfo, or the cast fails.
        String newTitle = new StringBuffer().append(title).append(dash).toString();
        String appName = ((AppNameInfo) getDocument()).getAppName();
        newTitle = new StringBuffer().append(newTitle).append(appName).toString();
        
        getDocument().getFrame().setTitle(newTitle);

        return result;
    }
    

    public String toString()
    {
        return "ApplicationNameWizardStep";
    }
    
    public ImageIcon getIcon()
    {
        return ((WizApplicationDocument)getDocument()).getIcon();
    }
    

    public boolean isActive()
    {
        return active;
    }
    

    /**
     * Each field is null-checked before its document listener is removed, and the superclass
     * resources are released afterwards.
     */
    public void releaseResources()
    {
        if(browserNameField != null)
        {
            browserNameField.getTextDocument().removeDocumentListener(this);
        }
        
        if (appAssignmentPanel != null)
        {
            appAssignmentPanel.getFieldDocument().removeDocumentListener(this);
        }
        
        super.releaseResources();
    }

	private boolean active=false;
	private boolean initialized=false;
}
