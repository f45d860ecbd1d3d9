package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Widgets.label.TextLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Step with no input panel. It always allows a transition, reports no next step, and is the only
 * step here that allows Cancel.
 */
public class HTMLFileICATransitionStep extends WizardStep
{
    //----------------------------------------------------------------------------
    // Public
    //----------------------------------------------------------------------------

    /**
     * Constructor
     */
    public HTMLFileICATransitionStep()
    {
        super();

        try
        {
            initComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        setActivatable(true);
    } //end-public HTMLFileICATransitionStep()


    //----------------------------------------------------------------------------
    // Overrides of WizardStep
    //----------------------------------------------------------------------------

    /**
     * This step always permits a transition.
     */
    public boolean canAdvance(boolean forward)
    {
        // Nothing on this step can be invalid, so every transition is allowed.
        return true;
    } //end-public boolean canAdvance(boolean forward)


    /**
     * @return The string representing this panel.
     */
    public String toString()
    {
        return "HTMLFileICATransitionWizardStep";
    } //end-public String toString()


    /**
     * @return The id of this wizard step.
     */
    public String getStepId()
    {
        return IcaFileDocument.choosePathText;
    } //end-public String getStepId()


    /**
     * This step has no next step.
     * @return null
     */
    public String getNextStepId()
    {
        // A null next id means no step follows this one.
        return null;
    } //end-public String getNextStepId()


    /**
     * Called when the step is entered
     */
    public void onEnter(boolean forward)
    {
        // The base class handles entry first. The step is then marked in the wizard, unless the
        // document is in embedded mode.
        super.onEnter(forward);

        // Mark this step in the wizard unless the document is in embedded mode
        if (!((IcaFileDocument) getDocument()).isEmbeddedMode())
            ((WizardDocument) getDocument()).getWizard().markStep(getStepId(), true);
    } //end-public void onEnter(boolean forward)


    /**
     * Update the buttons
     */
    public void updateButtons()
    {
        // Buttons are changed only while this step is the current one.
        if (isCurrentStep())
        {
            ((WizardDocument) getDocument()).getWizard().setButtonEnabled(15, true);
        }
    } //end-public void updateButtons()


    /**
     * Should the Back wizard button be enabled for this panel?
     */
    public boolean canGoBack()
    {
        return false;
    } //end-public boolean canGoBack()


    /**
     * Should the Cancel wizard button be enabled for this panel?
     */
    public boolean canCancel()
    {
        // Cancel is allowed here, while the other steps shown return false.
        return true;
    } //end-public boolean canCancel()


    /**
     * Show the topic that is associated with this pane
     */
    public void showHelp()
    {
        IMAHelpMgr.showTopic(getHelpId());
    } //end-public void showHelp()


    /**
     * Get the help id for this pane
     */
    public String getHelpId()
    {
        return "jatICAtoHTML";
    } //end-public String getHelpId()


    /**
     * Nothing to do on activation or deactivation of this step.
     */
    public void setActive(boolean active)
    {
    } //end-public void setActive(boolean active)


    /**
     * Return the icon associated with the wizard panel
     */
    public ImageIcon getStepIcon()
    {
        // Return the icon from the document
        return ((IcaFileDocument) getDocument()).getIcon();
    } //end-public ImageIcon getStepIcon()


    /**
     * Nothing to focus on this step
     */
    public void focusSelected()
    {
    } //end-public void focusSelected()


    /**
     * KeyListener registry - Do nothing
     */
    public void registerKeyListener(KeyListener l)
    {
        // Do nothing
    } //end-public void registerKeyListener(KeyListener l)


    //----------------------------------------------------------------------------
    // Private
    //----------------------------------------------------------------------------

    /**
     * Initialize the UI components of this panel
     */
    private void initComponents() throws Exception
    {
        // Layout
        setLayout(new GridBagLayout());

        // The label is created inline and no reference is kept, so its text is fixed once built.
        add(new TextLabel(ResourceManager.getString("HTML_Transition_Instructions")),
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   Spacing.sectionInsets, 0, 0));

        // This filler has weighty 1.0 and is the only row that grows, so it takes all extra height
        // and holds the instructions at the top.
        add(new JPanel(),
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   Spacing.sectionInsets, 0, 0));
    } //end-private void initComponents()

} //end-public class HTMLFileICATransitionStep
