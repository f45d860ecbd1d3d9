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
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Wizard step that hosts a ClientTypeRadioPanel. Loading, validation, activation, focus and key
 * listeners are all passed on to that panel, so the step keeps no client type state of its own.
 */
public class HTMLFileClientTypeStep extends WizardStep
{
    //----------------------------------------------------------------------------
    // Public
    //----------------------------------------------------------------------------

    /**
     * Constructor
     */
    public HTMLFileClientTypeStep()
    {
        super();

        // A failure while building the UI is printed and swallowed. The step is still constructed
        // and made activatable, possibly with an incomplete layout.
        try
        {
            initComponents();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        setActivatable(true);
    } //end-public HTMLFileClientTypeStep()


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

        // The radio panel is a separate component, so it has to be given the same context as the
        // step.
        this.clientTypePanel.setWizardContext( context );
    } //end-public void setWizardContext( WizardContext context )


    /**
     * Passes the activation state on to the client type panel.
     *
     * @param active true when the step is activated, false when it is deactivated.
     */
    public void setActive(boolean active)
    {
        this.clientTypePanel.setActive(active);
    } //end-public void setActive(boolean active)


    /**
     * Loads the state of this step and of the client type panel.
     */
    public void loadState()
    {
        // Call our super's load state
        super.loadState();

        // Load the client type from the document
        this.clientTypePanel.loadState();
    } //end-public void loadState()


    /**
     * Validates this step and, if that succeeds, the client type panel.
     * @return true if the input is valid.
     */
    public boolean validateInput()
    {
        // The step's own validation runs first. The panel's validation, which writes the selection
        // to the document, runs only when that succeeds.
        boolean result = super.validateInput();
        if (result)
            result = this.clientTypePanel.validateInput();

        return result;
    } //end-public boolean validateInput()


    /**
     * Used to ask the wizard panel if it permits a wizard transition.
     * @param forward true if this permission query is for a forward transition.
     * @return the answer of the client type panel.
     */
    public boolean canAdvance(boolean forward)
    {
        // The answer comes only from the panel; the step's own state plays no part.
        return this.clientTypePanel.canAdvance(forward);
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
        // A forward move is refused when the input is invalid. A backward move is always allowed,
        // but it still validates so that whatever is valid gets written to the document.
        if (forward)
            // Verify that everything is in order before we go to our next step.
            canAdvance = validateInput();
        else
        {
            // Save the state if possible (backing out is allowed despite errors).
            validateInput();
            canAdvance = true;
        }

        // The changed flag is cleared only when the move is allowed, so a refused forward move
        // leaves the step marked as changed.
        if (canAdvance)
            changed = false;

        return canAdvance;
    } //end-public boolean advance(boolean forward)


    /**
     * @return The string representing this panel.
     */
    public String toString()
    {
        return "HTMLFileClientType";
    } //end-public String toString()


    /**
     * @return The id of this wizard step.
     */
    public String getStepId()
    {
        return IcaFileDocument.embeddedWindowSizeText;
    } //end-public String getStepId()


    /**
     * @return The id of the next wizard step.
     */
    public String getNextStepId()
    {
        return IcaFileDocument.appearanceText;
    } //end-public String getNextStepId()


    /**
     * Update the buttons
     */
    public void updateButtons()
    {
        // Buttons are changed only while this step is the current one, so a call on a step that is
        // not showing leaves the wizard's buttons alone.
        if (isCurrentStep())
        {
            ((WizardDocument) getDocument()).getWizard().setButtonEnabled(3, true);
        }
    }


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
        // The topic goes through getHelpId, so overriding the id also changes the topic shown.
        IMAHelpMgr.showTopic(getHelpId());
    } //end-public void showHelp()


    /**
     * Get the help id for this pane
     */
    public String getHelpId()
    {
        return "jatHTMLFileWiz4";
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
     * Focus the selected client type
     */
    public void focusSelected()
    {
        this.clientTypePanel.focusSelected();
    } //end-public void focusSelected()


    /**
     * Register the specified key listener
     */
    public void registerKeyListener(KeyListener l)
    {
        this.clientTypePanel.registerKeyListener(l);
    } //end-public void registerKeyListener(KeyListener l)


    /**
     * Un-register the specified key listener
     */
    public void unregisterKeyListener(KeyListener l)
    {
        this.clientTypePanel.unregisterKeyListener(l);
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
        this.instructionsLabel.setText(ResourceManager.getString("HTML_File_Client_Type_Instructions"));

        // Layout
        setLayout(layout);

        // Note label
        this.noteLabel.setText(ResourceManager.getString("HTML_File_Client_Type_Note"));

        // Add the instructions
        add(this.instructionsLabel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   Spacing.sectionInsets, 0, 0));

        // Add a row of unused space
        JPanel unused = new JPanel();
        // Extra height is shared by row weight: rows 1 and 3 get 0.2 each, and the note in row 4
        // and the filler in row 5 get 1.0 each. For example, 240 px of extra height gives 20, 20,
        // 100 and 100 px.
        add(unused,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.2
                                   ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                   Spacing.noInsets, 0, 0));

        // Add in the panel
        add(this.panel,
            new GridBagConstraints(0, 2, 1, 1 , 1.0, 0.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   Spacing.noInsets, 0, 0));

        // The client type panel fills the container panel in both directions.
        this.panel.add(this.clientTypePanel,
                       new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                              Spacing.noInsets, 0, 0));

        // Add another row of unused space
        unused = new JPanel();
        add(unused,
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.2
                                   ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                   Spacing.noInsets, 0, 0));

        // The 12 px top and 24 px side and bottom insets give the note a wider margin than the
        // other rows.
        add(this.noteLabel,
            new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   new Insets(12, 24, 24, 24), 0, 0));

        // Add another row of unused space
        unused = new JPanel();
        add(unused,
            new GridBagConstraints(0, 5, 1, 1, 0.0, 1.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                   Spacing.noInsets, 0, 0));

    } //end-private void initComponents()


    private GridBagLayout layout = new GridBagLayout();
    private TextLabel       instructionsLabel = new TextLabel();
    private ContainerPanel  panel = new ContainerPanel();
    private TextLabel       noteLabel = new TextLabel();

    /**
     * Private and assigned only here, so every delegating method always reaches the same panel.
     */
    private ClientTypeRadioPanel clientTypePanel = new ClientTypeRadioPanel();

} //end-public class HTMLFileClientTypeStep
