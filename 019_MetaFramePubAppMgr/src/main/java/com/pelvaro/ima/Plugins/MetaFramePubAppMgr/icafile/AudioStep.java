/*
 * Wizard page that wraps one SoundQualityStep panel between instruction text and a description
 * label, and forwards the wizard's calls to it. prepare loads the panel, and setActive moves data
 * with the combo handler detached during activation. isPageValid adds the panel's own check to the
 * superclass one, and canProceed asks the panel to confirm turning sound off. Going back without
 * warnings stores the chosen quality instead of validating.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.common.DataContext;
import com.pelvaro.ima.Ext.Framework.common.FillerPanel;
import com.pelvaro.ima.Ext.Widgets.labels.WrappingLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.SoundQualityStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

public class AudioStep extends WizardStep 
{
    public AudioStep()
    {

        try
        {
          buildAudioLayout();
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
        setInitialized(true);
    }

    public void attachContext(DataContext aContext)
    {
       super.attachContext(aContext);
       audioOptions.attachContext(aContext);
    }

    public void prepare()
    {
       // Loads the panel before the superclass prepare runs.
       audioOptions.loadFromSettings();
       super.prepare();
    }

    public boolean isPageValid()
    {
       // The panel is checked only when the superclass already accepts the page; a superclass
       // failure returns false without asking the panel.
       boolean valid = super.isPageValid();
       if(valid)
       {
           valid = audioOptions.isValid();
       }
       return valid;
    }

    public void setActive(boolean status)
    {
        // On activation the combo handler is removed around the transfer, so changes the transfer
        // makes are not delivered to audioListener. On deactivation the transfer runs with the
        // handler still attached.
        if(status)
            removeListeners();
      audioOptions.transferData(status);
        if(status)
            addListeners();
    }

    public boolean canProceed(boolean displayWarnings)
    {
        return audioOptions.confirmSoundOff(displayWarnings);
    }

    public void addListeners()
    {
        audioOptions.getComboBox().addActionHandler(audioListener);
        super.addListeners();
    }

    public void removeListeners()
    {
        audioOptions.getComboBox().removeActionHandler(audioListener);
        super.removeListeners();
    }

    public boolean canGoBack(boolean displayWarnings)
    {
        // With warnings the superclass decides; without them, the quality selection is stored and
        // going back is always allowed.
        if(displayWarnings) 
        {
            return super.canGoBack(displayWarnings);
        } 
        else 
        {
            audioOptions.storeQuality();
            return true;
        }
    }

    public String getTitle()
    {
        return IcaFileDocument.httpServerTitle;
    }

    public String getDescription()
    {
        return IcaFileDocument.compressTitle;
    }

    public void updateButtons()
    {
        // Button slot 3 is enabled whenever this step is current.
        if (isCurrentStep())
        {
            Wizard wizard = (Wizard)getWizard();
            wizard.getButtonBar().setButtonEnabled(3, true);
        }
    }

    public boolean isCancelAllowed()
    {
        return false;
    }

    public boolean isBackAllowed()
    {
        return false;
    }

    public void showHelp()
    {
        IMAHelpMgr.showTopic(getHelpId());
    }

    public String getHelpId()
    {
        return "jatICAFileWizL4"; //$NON-NLS-1$
    }

    public ImageIcon getIcon()
    {
        return ((IcaFileDocument)getWizard()).getIcon();
    }

    public void focusFirstField()
    {
      // Resets the combo instead of moving keyboard focus.
      audioOptions.resetCombo();
    }
        
    public void attachKeyListener(KeyListener listener)
    {
        audioOptions.attachKeyListener(listener);
    }

    public void detachKeyListener(KeyListener listener)
    {
        audioOptions.detachKeyListener(listener);
    }       
    
    public void onHide()
    {
        // Drops the combo handler before the superclass hides the step.
        audioOptions.getComboBox().removeActionHandler(audioListener);
        super.onHide();
    }

    private void buildAudioLayout()
        throws Exception
    {
        // Rows 0, 2, 3, 4 and 5 are used. The fillers at rows 2 and 5 span two columns with
        // vertical weights 5 and 10, against 1 for the panel and the description, so most spare
        // height goes to them. audioOptions anchors SOUTHWEST (16) and raveDescription NORTHWEST
        // (18), which holds the two together between the fillers.
        audioInstructions.setText(ResourceManager.getString("ICA_File_Audio_Instructions")); //$NON-NLS-1$
        raveDescription.setText(ResourceManager.getString("RAVE_Desc")); //$NON-NLS-1$
        setLayout(layout);

        add(audioInstructions, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 1, Spacing.sectionInsets, 0, 0));

        add(new FillerPanel(), new GridBagConstraints(0, 2, 2, 1, 1.0D, 5.0D, 10, 1, Spacing.noInsets, 0, 0));
        add(audioOptions, new GridBagConstraints(0, 3, 1, 1, 1.0D, 1.0D, 16, 
                                             1, Spacing.noInsets, 0, 0));
        add(raveDescription, new GridBagConstraints(0,4, 1,1, 1.0D,1.0D, 18,
                          1, new Insets(0, 10, 0, 12), 0, 0));

        add(new FillerPanel(), new GridBagConstraints(0, 5, 2, 1, 1.0D, 10D, 10, 1, Spacing.noInsets, 0, 0));
        
        // Created last so that addListeners has a handler to register.
        audioListener = new AudioButtonListener(this);
    }

    public String toString()
    {
        return "ICAFileAudio"; //$NON-NLS-1$
    }

    private GridBagLayout layout = new GridBagLayout();

    private WrappingLabel audioInstructions = new WrappingLabel();

    private WrappingLabel raveDescription = new WrappingLabel();
    
    private GridBagLayout panelLayout = new GridBagLayout();
    private SoundQualityStep audioOptions = new SoundQualityStep(2);
    private ActionListener audioListener;
}
