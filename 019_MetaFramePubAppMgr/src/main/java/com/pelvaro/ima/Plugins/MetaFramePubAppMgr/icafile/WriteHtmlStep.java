/*
 * Wizard page combining an AppNamePanel with a Yes/No question held in a button group. The answer
 * is cached in writeHtml. setActive(true) selects the matching radio button, setActive(false)
 * reads the selection back, and isPageValid passes the cached value to the wizard as its
 * launch-on-save flag. The step's description, and the button bar's step label when the wizard has
 * a callback, depend on the wizard's state.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.common.DataContext;
import com.pelvaro.ima.Ext.Framework.common.FillerPanel;
import com.pelvaro.ima.Ext.Widgets.labels.WrappingLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.AppNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.IcaFileSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;

public class WriteHtmlStep extends WizardStep
{
    public WriteHtmlStep()
    {
        try
        {
          buildHtmlLayout();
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
        htmlOptions.attachContext(context);
    }

    public void prepare()
    {
       // Loads the panel, runs the superclass prepare, and only then clears the panel's label.
       htmlOptions.loadValue();
       super.prepare();
       htmlOptions.clearLabel();
    }

    public boolean isPageValid()
    {
       // Reads the cached writeHtml, not the buttons, so the flag reflects the choice last
       // captured by setActive(false). The wizard must be an IcaFileDocument for the cast to
       // succeed.
       boolean valid = super.isPageValid();
       if(valid)
       {
         ((IcaFileDocument)getWizard()).setLaunchOnSave(writeHtml);
       }
       return valid;
    }

    public void setActive(boolean status)
    {
       // Both directions go through writeHtml. Entering restores the selection from it, which
       // starts on No because the field defaults to false; leaving copies yesButton's state into
       // it. The panel transfer follows in either case.
       if(status)
       {
          if(writeHtml)
            yesButton.setSelected(true);
          else
            noButton.setSelected(true);
       } else
       {
          if(yesButton.isSelected())
            writeHtml = true;
          else
            writeHtml = false;
       }

       htmlOptions.transferData(status);
    }

    public boolean canProceed(boolean displayWarnings)
    {
       // Only the name panel is validated here.
       return htmlOptions.validateInput(displayWarnings);
    }

    public String getTitle()
    {
        return IcaFileDocument.summaryTitle;
    }

    public String getDescription()
    {
        // The wizard must also implement IcaFileSettings; the description switches on whether file
        // output is enabled.
        if(((IcaFileSettings)getWizard()).isFileOutputEnabled())
          return IcaFileDocument.fileNameTitle;
        else
          return IcaFileDocument.writeIcaTitle2;  
    }

    public void updateButtons()
    {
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
        return "jatICAFileWizL7"; //$NON-NLS-1$
    }

    public void onSelected(boolean status)
    {
        super.onSelected(status);
        // With a callback, selecting the step puts its title on the step label with true, and
        // deselecting puts its description there with false.
        if(((IcaFileDocument)getWizard()).hasCallback())
        {
          if(status)
             ((Wizard)getWizard()).getButtonBar().setStepLabel(getTitle(), true);   
          else
             ((Wizard)getWizard()).getButtonBar().setStepLabel(getDescription(), false);   
        }

    }   
    
    public ImageIcon getIcon()
    {
        return ((IcaFileDocument)getWizard()).getIcon();
    }
    
    public void focusFirstField()
    {
      // Focus goes to the button that matches the cached answer, which can differ from the
      // on-screen selection until setActive(false) runs.
      if(writeHtml)
        yesButton.requestFocus();
      else
        noButton.requestFocus();
    }

    public void attachKeyListener(KeyListener keylistener)
    {
        // Key listeners go only on the two radio buttons, not on htmlOptions.
        yesButton.addKeyListener(keylistener);
        noButton.addKeyListener(keylistener);
    }        

    public void detachKeyListener(KeyListener keylistener)
    {
        yesButton.removeKeyListener(keylistener);
        noButton.removeKeyListener(keylistener);
    }

    private void buildHtmlLayout()
            throws Exception
    {
        instructionsLabel.setText(ResourceManager.getString("Ask_To_Write_HTML_Instructions"));
        setLayout(layout);
        htmlQuestionLabel.setText(ResourceManager.getString("Create_HTML_File_Q"));

        // The radio texts come from getText, not getString. The mnemonic marker is stripped for
        // the visible label and then applied as the button's mnemonic.
        String noText = ResourceManager.getText("No");
        String yesText = ResourceManager.getText("Yes");
        noButton.setText(MnemonicUtil.stripMnemonic(noText));
        yesButton.setText(MnemonicUtil.stripMnemonic(yesText));
        MnemonicUtil.applyMnemonic(noButton, noText);
        MnemonicUtil.applyMnemonic(yesButton, yesText);

        htmlNoticeLabel.setText(ResourceManager.getString("Ask_To_Write_HTML_File_Instructions2"));
        
        // Rows 0 to 7 in column 0: the notice label at row 6 has vertical weight 2, the largest,
        // and the radio buttons fill HORIZONTAL (2) with indented insets.
        add(instructionsLabel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, Spacing.sectionInsets, 0, 0));
        add(htmlOptions, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, 10, 1, Spacing.noInsets, 0, 0));
        add(htmlQuestionLabel, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 10, 1, Spacing.sectionInsets, 0, 0));
        add(noButton, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 10, 2, Spacing.indentFieldInsets, 0, 0));
        add(yesButton, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, 10, 2, Spacing.indentFieldInsets, 0, 0));
        add(new FillerPanel(), new GridBagConstraints(0, 5, 2, 1, 1.0D, 0.10000000000000001D, 10, 1, Spacing.noInsets, 0, 0));
        add(htmlNoticeLabel, new GridBagConstraints(0, 6, 1, 1, 1.0D, 2D, 10, 1, Spacing.sectionInsets, 0, 0));
        add(new FillerPanel(), new GridBagConstraints(0, 7, 2, 1, 1.0D, 1.0D, 10, 1, Spacing.noInsets, 0, 0));
        // Putting both buttons in one group lets only one of them be selected at a time.
        buttonGroup.add(noButton);
        buttonGroup.add(yesButton);
    }

    public String toString()
    {
        return "ICAFileAskToWriteHTML"; //$NON-NLS-1$
    }

    private WrappingLabel instructionsLabel = new WrappingLabel();
    private GridBagLayout layout = new GridBagLayout();
    private WrappingLabel htmlQuestionLabel = new WrappingLabel();
    private JRadioButton noButton = new JRadioButton();
    private JRadioButton yesButton = new JRadioButton();
    private WrappingLabel htmlNoticeLabel = new WrappingLabel();
    private ButtonGroup buttonGroup = new ButtonGroup();
    private AppNamePanel htmlOptions = new AppNamePanel();
    /**
     * Cached answer; it stays false until Yes is selected and setActive(false) runs.
     */
    private boolean writeHtml;
}
