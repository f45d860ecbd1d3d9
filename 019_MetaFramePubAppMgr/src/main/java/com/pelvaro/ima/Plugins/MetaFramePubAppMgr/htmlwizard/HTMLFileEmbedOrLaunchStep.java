package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.panel.ContainerPanel;
import com.pelvaro.ima.Ext.Framework.panel.WizardContext;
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
 * Wizard step that hosts an AppSourcePanel. Loading, validation, activation, focus and key
 * listeners go to that panel, and the id this step reports depends on the panel's embed choice.
 */
public class HTMLFileEmbedOrLaunchStep extends WizardStep
{
    //----------------------------------------------------------------------------
    // Public
    //----------------------------------------------------------------------------

    /**
     * Constructor
     */
    public HTMLFileEmbedOrLaunchStep()
    {
        super();

        // A failure while building the UI is printed and swallowed, and the step is still made
        // activatable.
        try
        {
            initComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        setActivatable(true);
    } //end-public HTMLFileEmbedOrLaunchStep()


    //----------------------------------------------------------------------------
    // Overrides of WizardStep
    //----------------------------------------------------------------------------

    /**
     * Set the wizard context
     * @param context The wizard context
     */
    public void setWizardContext( WizardContext context )
    {
        super.setWizardContext( context );

        // The launch options panel is a separate component, so it has to be given the step's
        // context.
        this.launchOptions.setWizardContext( context );
    } //end-public void setWizardContext( WizardContext context )


    /**
     * Loads the state of this step and of the launch options panel.
     */
    public void loadState()
    {
        super.loadState();

        this.launchOptions.loadState();
    } //end-public void loadState()


    /**
     * Validates this step and, if that succeeds, the launch options panel.
     * @return true if the input is valid.
     */
    public boolean validateInput()
    {
        // The panel is validated only when the step's own validation succeeds.
        boolean result = super.validateInput();
        if (result)
            result = this.launchOptions.validateInput();

        return result;
    } //end-public boolean validateInput()


    /**
     * Passes the activation state on to the launch options panel.
     *
     * @param active true when the step is activated, false when it is deactivated.
     */
    public void setActive(boolean active)
    {
        this.launchOptions.setActive(active);
    } //end-public void setActive(boolean active)


    /**
     * Used to ask the wizard panel if it permits a wizard transition.
     * @param forward true if this permission query is for a forward transition.
     * @return the answer of the launch options panel.
     */
    public boolean canAdvance(boolean forward)
    {
        return this.launchOptions.canAdvance(forward);
    } //end-public boolean canAdvance(boolean forward)


    /**
     * Used to cause the wizard panel to take action on an attempt to advance
     * the wizard.
     * @param forward true for a forward transition, false for a backward one.
     * @return true if the panel wants to allow the transition.
     */
    public boolean advance(boolean forward)
    {
        // This tells us if it is ok to transition to the next step (page)
        boolean canAdvance;
        // A forward move is refused on invalid input. A backward move still validates, to store
        // what it can, and is always allowed.
        if (forward)
            // Verify that everything is in order before we go to our next step.
            canAdvance = validateInput();
        else
        {
            // Save the state if possible (backing out is allowed despite errors).
            validateInput();
            canAdvance = true;
        }

        // The changed flag is cleared only when the move is allowed.
        if (canAdvance)
            changed = false;

        return canAdvance;
    } //end-public boolean advance(boolean forward)


    /**
     * @return The string representing this panel.
     */
    public String toString()
    {
        return "HTMLFileEmbedOrLaunch";
    } //end-public String toString()


    /**
     * @return The id of this wizard step, which depends on the embed selection.
     */
    public String getStepId()
    {
        // The id is worked out on every call from the panel's current isEmbedded answer, so it
        // changes as soon as that answer changes. Embedded gives webClientTypeText; otherwise it
        // is verbosePageText.
        if (this.launchOptions.isEmbedded())
            return IcaFileDocument.webClientTypeText;
        else
            return IcaFileDocument.verbosePageText;
    } //end-public String getStepId()


    /**
     * @return The id of the next wizard step.
     */
    public String getNextStepId()
    {
        return IcaFileDocument.icaFileNameText;
    } //end-public String getNextStepId()


    /**
     * Update the buttons
     */
    public void updateButtons()
    {
        // Buttons are changed only while this step is the current one.
        if (isCurrentStep())
        {
            ((WizardDocument) getDocument()).getWizard().setButtonEnabled(3, true);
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
        return false;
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
        return "jatHTMLFileWiz3";
    } //end-public String getHelpId()


    /**
     * Return the icon associated with the wizard panel
     */
    public ImageIcon getStepIcon()
    {
        // Return the icon from the document
        return ((IcaFileDocument) getDocument()).getIcon();
    } //end-public ImageIcon getStepIcon()


    /**
     * Focus the launch options panel
     */
    public void focusSelected()
    {
        this.launchOptions.focusSelected();
    } //end-public void focusSelected()


    /**
     * Register the specified key listener
     */
    public void registerKeyListener(KeyListener l)
    {
        this.launchOptions.registerKeyListener(l);
    } //end-public void registerKeyListener(KeyListener l)


    /**
     * Un-register the specified key listener
     */
    public void unregisterKeyListener(KeyListener l)
    {
        this.launchOptions.unregisterKeyListener(l);
    } //end-public void unregisterKeyListener(KeyListener l)


    //----------------------------------------------------------------------------
    // Private
    //----------------------------------------------------------------------------

    /**
     * Initialize the UI components of this panel
     */
    private void initComponents() throws Exception
    {
        // Title text
        this.instructionsLabel.setText(ResourceManager.getString("HTML_File_EmbedLaunch_Instructions"));

        // Layout
        setLayout(layout);

        // Note label
        this.noteLabel.setText(ResourceManager.getString("HTML_File_EmbedLaunch_Note"));

        // Add the instructions
        add(this.instructionsLabel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   Spacing.sectionInsets, 0, 0));

        // Add a row of unused space
        JPanel unused = new JPanel();
        // Rows 1 and 3 take 0.2 each and row 5 takes 1.0. The note row has weighty 0 and does not
        // grow. For example, 140 px of extra height gives 20, 20 and 100 px.
        add(unused,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.2
                                   ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                   Spacing.noInsets, 0, 0));

        // Add in the panel
        add(this.launchPanel,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   Spacing.noInsets, 0, 0));

        // The launch options panel is anchored to the west and fills the container panel.
        this.launchPanel.add(this.launchOptions,
                             new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                                    ,GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                    Spacing.noInsets, 0, 0));

        // Add another row of unused space
        unused = new JPanel();
        add(unused,
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.2
                                   ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                   Spacing.noInsets, 0, 0));

        // Unlike the note on the client type step, this note has section insets and no vertical
        // weight.
        add(this.noteLabel,
            new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   Spacing.sectionInsets, 0, 0));

        // Add another row of unused space
        unused = new JPanel();
        add(unused,
            new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                   Spacing.noInsets, 0, 0));
    } //end-private void initComponents()


    private GridBagLayout       layout = new GridBagLayout();
    private TextLabel           instructionsLabel = new TextLabel();
    private TextLabel           noteLabel = new TextLabel();

    private ContainerPanel      launchPanel = new ContainerPanel();
    /**
     * Private and assigned only here; getStepId reads its embed state on every call.
     */
    private AppSourcePanel      launchOptions = new AppSourcePanel();

} //end-public class HTMLFileEmbedOrLaunchStep
