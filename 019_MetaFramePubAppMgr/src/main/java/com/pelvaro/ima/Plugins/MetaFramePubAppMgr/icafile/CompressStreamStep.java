/*
 * Wizard page around one CompressionStep panel with an instruction label above it. Each wizard
 * call goes straight to the panel. prepare loads its settings, setActive hands over activation,
 * canProceed asks whether the page may be left, and isPageValid saves the settings once the
 * superclass accepts the page. canGoBack reuses isPageValid, so the settings are saved on the way
 * back, and it clears the modified flag when they were.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.common.DataContext;
import com.pelvaro.ima.Ext.Framework.common.FillerPanel;
import com.pelvaro.ima.Ext.Widgets.labels.WrappingLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.CompressionStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CompressStreamStep extends WizardStep
{
    public CompressStreamStep()
    {
        try
        {
          buildCompressLayout();
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
        setInitialized(true);
    }

    public void attachContext(DataContext context)
    {
        super.attachContext(context);
        compressOptions.attachContext(context);
    }

    public void prepare()
    {
       // Loads the panel's settings before the superclass prepare runs.
       compressOptions.loadFromSettings();
       super.prepare();
    }

    public boolean isPageValid()
    {
       // Validation doubles as the save point: the settings are written only if the superclass
       // accepts the page, and that same result is returned.
       boolean valid = super.isPageValid();
       if(valid)
         compressOptions.saveSettings();
       return valid;
    }

    public void setActive(boolean active)
    {
      // There is no listener handling here; the panel deals with activation itself.
      compressOptions.onActivate(active);    
    }

    public boolean canProceed(boolean displayWarnings)
    {
      return compressOptions.canLeave(displayWarnings);
    }

    public boolean canGoBack(boolean displayWarnings)
    {
        // isPageValid runs in both modes, so the settings are saved whenever the page is valid.
        // With warnings its result is returned; without them, true is returned even for an invalid
        // page. For example, with displayWarnings false and an invalid page, saved is false,
        // modified is left as it was, and true is returned.
        boolean valid = true;
        boolean saved;
        if(displayWarnings)
        {
          valid = isPageValid();
          saved = valid;
        } else
        {
          saved = isPageValid();
        }
        if(saved)
        {
          modified = false;
        }
        return valid;
    }
    
    public String getTitle()
    {
        return IcaFileDocument.audioTitle;
    }

    public String getDescription()
    {
        return IcaFileDocument.encryptionTitle;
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
        return "jatICAFileWizL3"; //$NON-NLS-1$
    }
    
    public ImageIcon getIcon()
    {
        return ((IcaFileDocument)getWizard()).getIcon();
    }
    
    public void focusFirstField()
    {
      // Resets the panel's option instead of moving keyboard focus.
      compressOptions.resetOption();
    }
    
    public void attachKeyListener(KeyListener listener)
    {
        compressOptions.attachKeyListener(listener);
    }

    public void detachKeyListener(KeyListener listener)
    {
        compressOptions.detachKeyListener(listener);
    }
  
    private void buildCompressLayout()
        throws Exception
    {
        // The layout has instructionsLabel at row 0, a filler of weight 0.1 at row 1,
        // compressOptions at row 2 and an empty panel at row 3. The last two share weight 1.0
        // equally, so compressOptions keeps half of any spare height.
        instructionsLabel.setText(ResourceManager.getString("ICA_File_Compress_Instructions")); //$NON-NLS-1$
        setLayout(layout);
        compressLabel.setText(ResourceManager.getString("Compress_ICA_Stream")); //$NON-NLS-1$

        noButton.setText(ResourceManager.getString("No")); //$NON-NLS-1$
        yesButton.setText(ResourceManager.getString("Yes")); //$NON-NLS-1$

        spacer.setLayout(panelLayout);
        add(instructionsLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 1, Spacing.defaultInsets, 0, 0));
        add(new FillerPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.10000000000000001D, 10, 1, Spacing.noInsets, 0, 0));

        add(compressOptions, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, 10, 1, Spacing.noInsets, 0, 0));

        add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 1.0D, 1.0D, 10, 1, Spacing.noInsets, 0, 0));
    }

    public String toString()
    {
        return "ICAFileAskToCompressStreamWizardStep"; //$NON-NLS-1$
    }
    
    private WrappingLabel instructionsLabel = new WrappingLabel();
    private GridBagLayout layout = new GridBagLayout();
    private FillerPanel spacer = new FillerPanel();
    private WrappingLabel compressLabel = new WrappingLabel();
    private JRadioButton noButton = new JRadioButton();
    private JRadioButton yesButton = new JRadioButton();
    private ButtonGroup buttonGroup = new ButtonGroup();
    
    private GridBagLayout panelLayout = new GridBagLayout();
    
    /**
     * Every settings-related call of this step is delegated to this panel.
     */
    private CompressionStep compressOptions = new CompressionStep(2);
    private boolean compressFlag; 
}
