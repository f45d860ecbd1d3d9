package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Framework.util.HelpViewer;
import com.pelvaro.ima.Ext.Widgets.text.ReadOnlyTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Informational wizard step showing the HTML transition instructions.
 */
public class HtmlFileIcaTransitionStep extends WizardStep
{

    /**
     * The constructor builds the user interface.
     */
    public HtmlFileIcaTransitionStep()
    {
        // A failure while building is only printed, so the step is still marked initialized and
        // may show an incomplete layout.
        try
        {
            buildUi();
        }
        catch (Exception lException)
        {
            lException.printStackTrace();
        }
        setInitialized(true);
    }

    public boolean canAdvance(boolean canShowUserErrors)
    {
        return true;
    }

    public void setActive(boolean stateEntered)
    {
    }

    public void applyVisibility(boolean updatedWebSessionRequested)
    {
        super.applyVisibility(updatedWebSessionRequested);

        // When the document has not requested HTML, the navigator enables the step whose id equals
        // this step's help id.
        if (!((IcaFileDocument) getDocument()).getHtmlRequested())
        {
            ((Wizard) getDocument()).getNavigator().setStepEnabled(getHelpId(), true);
        }

    }

    public String getHelpId()
    {
        return IcaFileDocument.choosePathHtml;
    }

    public String getTitle()
    {
        return null;
    }

    public void updateNavigation()
    {
        // Navigation buttons are changed only while this step is the current one, so an inactive
        // step cannot override the current step's buttons.
        if (isCurrentStep())
        {
            ((Wizard) getDocument()).getNavigator().setButtonsEnabled(15, true);
        }
    }

    /**
     * @return false always.
     */
    public boolean isFinishable()
    {
        return false;
    }

    /**
     * @return true always.
     */
    public boolean isBackEnabled()
    {
        return true;
    }

    public void openPage()
    {
        HelpViewer.showTopic(getHelpTopic());
    }

    public String getHelpTopic()
    {
        return "jatICAtoHTML";
    }

    public ImageIcon getIcon()
    {
        return ((IcaFileDocument) getDocument()).getIcon();
    }

    public void focusSelected()
    {
    }

    public void attachKeyListener(KeyListener listener)
    {
        // nothing to do
    }

    private void buildUi() throws Exception
    {
        // layout setup.
        this.setLayout(new GridBagLayout());

        add(new ReadOnlyTextArea(ResourceManager.getString("HTML_Transition_Instructions")), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
        // This empty panel takes all the vertical weight (1.0), which holds the instructions at
        // the top instead of centring them.
        add(new JPanel(), new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));
    }

    public String toString()
    {
        return "HTMLFileICATransitionWizardStep";
    }
}
