package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.panel.ContainerPanel;
import com.pelvaro.ima.Ext.Framework.panel.WizardContext;
import com.pelvaro.ima.Ext.Widgets.label.TextLabel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.WindowSizePanel2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Wizard step that hosts a WindowSizePanel2. Validation goes through validateWindowSize(forward)
 * rather than validateInput, and the direction is passed down to the panel.
 */
public class HTMLFileEmbedWindowSizeStep extends WizardStep
{
    //----------------------------------------------------------------------------
    // Public
    //----------------------------------------------------------------------------

    /**
     * Constructor
     */
    public HTMLFileEmbedWindowSizeStep()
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
    } //end-public HTMLFileEmbedWindowSizeStep()


    //----------------------------------------------------------------------------
    // Overrides of WizardStep
    //----------------------------------------------------------------------------

    /**
     * Set the wizard context
     * @param context The wizard context
     */
    public void setWizardContext(WizardContext context)
    {
        super.setWizardContext(context);
        // The window size panel is a separate component, so it has to be given the step's context.
        this.windowSizePanel.setWizardContext(context);
    } //end-public void setWizardContext(WizardContext context)


    /**
     * Load our state from the document
     */
    public void loadState()
    {
        // Call our parent's load state
        super.loadState();

        // Load the window size info
        this.windowSizePanel.loadState();
    } //end-public void loadState()


    /**
     * Validates this step and, if that succeeds, the window size panel.
     */
    public boolean validateWindowSize(boolean forward)
    {
        // The same direction goes to both checks. The panel is checked only when the step's own
        // check passes.
        boolean result = super.validateWindowSize(forward);
        if (result)
            result = this.windowSizePanel.validateWindowSize(forward);

        return result;
    } //end-public boolean validateWindowSize(boolean forward)


    /**
    * Passes the activation state on to the window size panel.
    *
    * @param active true when the step is activated, false when it is deactivated.
    */
    public void setActive(boolean active)
    {
        // Let our window size panel know whether it is active or not
        this.windowSizePanel.setActive(active);

    } //end-public void setActive(boolean active)


    /**
     * Used to ask the wizard panel if it permits a wizard transition.
     * @param forward true if this permission query is for a forward transition.
     * @return the answer of the window size panel.
     */
    public boolean canAdvance(boolean forward)
    {
        return this.windowSizePanel.canAdvance(forward);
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
        // A forward move is allowed only if the window size validates. A backward move validates
        // with false to store what it can, ignores the result and always proceeds.
        if (forward)
            // Verify that everything is in order before we go to our next step.
            canAdvance = validateWindowSize(true);
        else
        {
            // Save the state if possible (backing out is allowed despite errors).
            validateWindowSize(false);
            canAdvance = true;
        }

        // The changed flag is cleared only when the move is allowed, so a refused forward move
        // keeps it set.
        if (canAdvance)
            changed = false;

        return canAdvance;
    } //end-public boolean advance(boolean forward)


    /**
     * @return The string representing this panel.
     */
    public String toString()
    {
        return "HTMLFileEmbedWindowSize";
    } //end-public String toString()


    /**
     * @return The id of this wizard step.
     */
    public String getStepId()
    {
        return IcaFileDocument.verbosePageText;
    } //end-public String getStepId()


    /**
     * @return The id of the next wizard step.
     */
    public String getNextStepId()
    {
        return IcaFileDocument.webClientTypeText;
    } //end-public String getNextStepId()


    /**
     * Update the buttons
     */
    public void updateButtons()
    {
        // Button 1 is always enabled here. Button 2 follows the panel's canAdvance(false) answer,
        // which is read again on every update.
        if (isCurrentStep())
        {
            ((WizardDocument) getDocument()).getWizard().setButtonEnabled(1, true);

            // Enabled only if the window size panel permits advancing
            ((WizardDocument) getDocument()).getWizard().setButtonEnabled(2, this.windowSizePanel.canAdvance(false));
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
        return "jatHTMLFileWiz5";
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
     * Focus the window size panel
     */
    public void focusSelected()
    {
        this.windowSizePanel.focusSelected();
    } //end-public void focusSelected()


    /**
     * Register the specified keylistener
     */
    public void registerKeyListener(KeyListener l)
    {
        this.windowSizePanel.registerKeyListener(l);
    } //end-public void registerKeyListener(KeyListener l)


    /**
     * Un-register the specified keylistener
     */
    public void unregisterKeyListener(KeyListener l)
    {
        this.windowSizePanel.unregisterKeyListener(l);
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
        this.instructionsLabel.setText(ResourceManager.getString("HTML_File_Embed_Window_Size_Instructions"));

        // Layout
        setLayout(layout);

        // Row panel
        this.sizeRow.setLayout(sizeLayout);

        // Add the instructions
        add(this.instructionsLabel,
            new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
                                   ,GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                   Spacing.sectionInsets, 0, 0));

        // Add a row of unused space
        //
        JPanel unused = new JPanel();
        // The filler rows span 5 columns and the instructions span 3. Rows 1 and 3 share extra
        // height 0.2 to 1.0; for example, 120 px gives 20 and 100 px.
        add(unused,
            new GridBagConstraints(0, 1, 5, 1, 1.0, 0.2
                                   ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   Spacing.noInsets, 0, 0));

        // The window size panel, with unused space on either side
        //
        unused = new JPanel();
        // Columns 0, 1 and 2 each have weightx 1.0, so extra width is shared roughly equally. This
        // keeps the window size panel in the middle column near the center.
        add(unused,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                   Spacing.noInsets, 0, 0));
        add(this.windowSizePanel,
            new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                   Spacing.noInsets, 0, 0));
        unused = new JPanel();
        add(unused,
            new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                   Spacing.noInsets, 0, 0));

        // Add a row of unused space
        //
        unused = new JPanel();
        // This last filler takes most of the extra height, which keeps the window size row toward
        // the top.
        add(unused,
            new GridBagConstraints(0, 3, 5, 1, 1.0, 1.0
                                   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                   Spacing.noInsets, 0, 0));
    } //end-private void initComponents()


    //----------------------------------------------------------------------------
    // Data
    //----------------------------------------------------------------------------

    private TextLabel       instructionsLabel = new TextLabel();
    private GridBagLayout   layout = new GridBagLayout();
    private ContainerPanel  sizeRow = new ContainerPanel();
    private ContainerPanel  sizeSpacer = new ContainerPanel();
    private WindowSizePanel2  windowSizePanel = new WindowSizePanel2(2, 1, 1, 65535, 1, 65535);
    private ContainerPanel  spacerPanel = new ContainerPanel();
    private ContainerPanel  spacerPanel2 = new ContainerPanel();
    private GridBagLayout   sizeLayout = new GridBagLayout();
} //end-public class HTMLFileEmbedWindowSizeStep
