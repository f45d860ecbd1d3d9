package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import com.pelvaro.ima.Ext.Framework.Tools.Mnemonics;
import com.pelvaro.ima.Ext.Framework.panel.DocumentPanel;
import com.pelvaro.ima.Ext.Framework.panel.control.RadioControl;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Two radio buttons in one ButtonGroup. The choice is cached in javaClientSelected, which is
 * filled from the document on load, copied to the radios on activation, and written back to the
 * document on successful validation.
 */
public class ClientTypeRadioPanel extends DocumentPanel
{
    //----------------------------------------------------------------------------
    // Public
    //----------------------------------------------------------------------------

    /**
     * Constructor
     */
    public ClientTypeRadioPanel()
    {
        super();

        // A failure while building the UI is printed and swallowed, and the panel is still made
        // activatable.
        try
        {
            buildUI();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        setActivatable(true);
    } //end-public ClientTypeRadioPanel()


    //----------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------

    /**
     * Load the client type
     */
    public void loadState()
    {
        // Read the client type from the document
        this.javaClientSelected = ((IcaFileDocument) getDocument()).isFullScreen();

        // Load our state
        super.loadState();
    } //end-public void loadState()


    /**
     * Save the state of the panel
     */
    public boolean validateInput()
    {
        // Save our state
        boolean result = super.validateInput();
        // The document is updated only when the base validation succeeds. Otherwise it keeps its
        // previous client type.
        if (result)
            // Assign the client type
            ((IcaFileDocument) getDocument()).setFullScreen(this.javaClientSelected);

        return result;
    } //end-public boolean validateInput()


    /**
     * Selects the stored client type on activation, records the selection on
     * deactivation.
     */
    public void setActive(boolean enabled)
    {
        // Is the panel being activated or deactivated?
        if (enabled)
        {
            // The radios are cleared first, then exactly one is selected from the cached flag.
            clearRadios();

            // Set the selection based on our local var
            if (this.javaClientSelected)
                this.javaClientRadio.setSelected(true);
            else
                this.netscapeRadio.setSelected(true);
            syncRadios();
        }
        else
        {
            // Inactive - record
            this.javaClientSelected = this.javaClientRadio.isSelected();
        }
    } //end-public void setActive(boolean enabled)


    /**
     * Used to ask the wizard panel if it permits a wizard transition.
     * @param forward true if this permission query is for a forward transition.
     * @return always true
     */
    public boolean canAdvance(boolean forward)
    {
        // Any selection is acceptable, so a transition is never blocked here.
        return true;
    } //end-public boolean canAdvance(boolean forward)


    /**
     * Records the selection when a radio button changes
     */
    void radioButton_itemStateChanged(ItemEvent e)
    {
        // A radio change only records the current selection in the cached flag. The document is
        // not written until validateInput.
        setActive(false);
    } //end-void radioButton_itemStateChanged(ItemEvent e)


    /**
     * Called to forward focus to the selection
     */
    public void focusSelected()
    {
        // Focus follows the cached flag, not the live radio state.
        if (this.javaClientSelected)
            this.javaClientRadio.requestFocus();
        else
            this.netscapeRadio.requestFocus();
    } //end-public void focusSelected()


    /**
     * Register the specified keyListener
     */
    public void registerKeyListener(KeyListener l)
    {
        // Both radios get the same listener; unregistering removes it from both in the same way.
        this.javaClientRadio.registerKeyListener(l);
        this.netscapeRadio.registerKeyListener(l);
    } //end-public void registerKeyListener(KeyListener l)


    /**
     * Un-register the specified keyListener
     */
    public void unregisterKeyListener(KeyListener l)
    {
        this.javaClientRadio.unregisterKeyListener(l);
        this.netscapeRadio.unregisterKeyListener(l);
    } //end-public void unregisterKeyListener(KeyListener l)


    //----------------------------------------------------------------------------
    // Private
    //----------------------------------------------------------------------------

    /**
     * Build the UI
     */
    private void buildUI() throws Exception
    {
        // Add the radio buttons
        String netscapePluginString = ResourceManager.getText("Netscape_Plugin");
        // The label is shown with the mnemonic marker removed, and the mnemonic key is taken from
        // the unstripped text.
        this.netscapeRadio.setText(Mnemonics.stripMnemonic(netscapePluginString));
        Mnemonics.setMnemonic(this.netscapeRadio.getButton(), netscapePluginString);
        this.javaClientRadio.addListener(new RadioSelectionListener(this));

        // Layout manager
        setLayout(layout);

        String javaClientString = ResourceManager.getText("Java_Client");
        this.javaClientRadio.setText(Mnemonics.stripMnemonic(javaClientString));
        Mnemonics.setMnemonic(this.javaClientRadio.getButton(), javaClientString);
        this.javaClientRadio.addListener(new RadioFocusListener(this));

        // Add the buttons to the container
        add(this.netscapeRadio.getButton(),
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                   ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                   Spacing.indentFieldInsets, 0, 0));

        add(this.javaClientRadio.getButton(),
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                                   ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                   Spacing.indentFieldInsets, 0, 0));

        // Pack it into a group and sync up the UI
        this.clientTypeGroup.add((JRadioButton) this.netscapeRadio.getButton());
        // Grouping makes the two radios mutually exclusive, so selecting one clears the other.
        this.clientTypeGroup.add((JRadioButton) this.javaClientRadio.getButton());
        syncRadios();
    } //end-private void buildUI()


    //----------------------------------------------------------------------------
    // Data
    //----------------------------------------------------------------------------

    private RadioControl netscapeRadio = new RadioControl(this);
    private RadioControl javaClientRadio = new RadioControl(this);

    private GridBagLayout   layout = new GridBagLayout();
    /**
     * Holds only the two radio buttons added in buildUI.
     */
    private ButtonGroup     clientTypeGroup = new ButtonGroup();

    // Use this local data for getting and setting data
    private boolean javaClientSelected;

} //end-public class ClientTypeRadioPanel
