package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.controls.LimitedTextField;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.printer.NetworkPrinter;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.AddNetworkPrinterToFarmDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Second step in the "Add Network Printer to Farm" wizard, containing a prompt for the user's network credentials.
 */
public class AddPrinterCredentialsPage extends BaseTabbedView implements ActionListener, KeyListener {

    //  our widgets.
    private JLabel credsLabel;
    private JRadioButton lastCredsRadio;
    private JLabel lastUserLabel;
    private JRadioButton cmcRadio;
    private JLabel cmcUserLabel;
    private JRadioButton otherRadio;
    private JLabel otherUserLabel;
    private TextControl otherUserField;
    private JLabel otherPasswordLabel;
    private LimitedTextField otherPasswordField;
    private JLabel domainLabel;
    private TextControl domainField;

    //  the last-used credentials, if any.
    private Credentials lastCredentials;

    //  which credentials radio button is selected (0 last, 1 console, 2 other).
    private int credentialType;

    //  the credentials entered in the "other" fields.
    private Credentials otherCredentials;

    //  the console's own credentials.
    private final Credentials cmcCredentials = UserSalProvider.getDefaultSession();

    //  the credentials chosen for enumeration.
    private Credentials selectedCredentials = null;

    //  the enumerated printers, passed back to the document.
    private Vector printers = null;

    //  set while printer enumeration is in progress.
    private boolean enumerating = false;

    //  Default password mask for password field.
    private static final String PASSWORD_MASK = "********************";


    public AddPrinterCredentialsPage() {

        //  set up our UI.
        try {
            // An exception here is only printed, and construction goes on.
            this.initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Load our persistent credentials.
     */
    public void activate() {
        AddNetworkPrinterToFarmDocument doc = (AddNetworkPrinterToFarmDocument) this.getOwner();
        // Each field read here is written back by commit, so re-entering the step restores the
        // last committed choices.
        this.credentialType = doc.getState();
        // The last-used credentials come from a static on the document class, not from this
        // document.
        this.lastCredentials = AddNetworkPrinterToFarmDocument.getSharedSelection();
        this.otherCredentials = doc.getSelection();
        this.selectedCredentials = doc.getParentSelection();
        this.printers = doc.getItems();

        super.activate();
    }


    /**
     * Display or snarf the provided values, depending on direction.
     *
     * @param to True to push the values to the widgets, false to pull them from the widgets.
     */
    public void setActive2(final boolean to) {
        //  push the credentials to the widgets
        if( to ) {
            this.setDirty(false);

            // credentialType is a radio index: 0 last, 1 console, 2 other. A value outside 0..2
            // selects no radio.
            this.lastCredsRadio.setSelected(this.credentialType == 0);
            this.cmcRadio.setSelected(this.credentialType == 1);
            this.otherRadio.setSelected(this.credentialType == 2);

            if( this.lastCredentials != null ) {
                // With no last credentials, the label keeps whatever text it had.
                this.lastUserLabel.setText(this.lastCredentials.getUserName());
            }

            this.cmcUserLabel.setText(this.cmcCredentials.getUserName());

            if( this.otherCredentials != null ) {
                this.otherUserField.setText4(this.otherCredentials.getUserName());
                // The mask is shown for the stored password only when its data is longer than 2.
                // Otherwise the password box is left as it was.
                if (this.otherCredentials.getEncryptedPassword().length > 2) {
                    this.otherPasswordField.setText(PASSWORD_MASK);
                }
                this.domainField.setText4(this.otherCredentials.getDomain());
            }

            this.updateState();

            this.setDirty(false);
        }
        //  pull the credentials from the widgets, in order to later commit them to the document
        else {
            //  make sure theres a credentials object to store our values in.
            if( this.otherCredentials == null ) {
                // otherCredentials is filled from the fields even when another radio is chosen, so
                // commit always stores what was typed.
                this.otherCredentials = new Credentials();
            }

            this.otherCredentials.setUserName(this.otherUserField.getText3());

            char[] passwordChars = this.otherPasswordField.getPassword();

            // A password box that still holds exactly the mask is read as untouched, so the stored
            // password is kept. A password typed identical to the mask is also read as untouched.
            if (Arrays.equals(passwordChars, PASSWORD_MASK.toCharArray())) {
                ; // the mask is unchanged, so we keep the stored password
            } else {
                this.otherCredentials.setPassword(passwordChars);
                // Clear the password
                Arrays.fill(passwordChars, (char) 0);
            }

            this.otherCredentials.setDomain(this.domainField.getText3());

            //  pick the credentials record for enumeration.
            if( this.lastCredsRadio.isSelected() ) {
                this.credentialType = 0;
                this.selectedCredentials = this.lastCredentials;
            } else if( this.cmcRadio.isSelected() ) {
                this.credentialType = 1;
                this.selectedCredentials = this.cmcCredentials;
            } else {
                this.credentialType = 2;
                this.selectedCredentials = this.otherCredentials;
            }
        }
    }


    /**
     * Commit data to the document.
     * @param to Not used.
     * @return true.
     */
    public boolean setExpanded(final boolean to) {

        AddNetworkPrinterToFarmDocument doc = (AddNetworkPrinterToFarmDocument) this.getOwner();
        // Writes back the four values load reads. printers may have been replaced by the
        // enumeration callback through setPrinters.
        doc.setState(this.credentialType);
        doc.setSelection(this.otherCredentials);
        doc.setParentSelection(this.selectedCredentials);
        doc.setItems(this.printers);

        return true;
    }


    /**
     * Called to update our state when the selection in one of our radio buttons changes.
     */
    public void updateState() {

        //  other controls are enabled only if the describing radio button is selected.
        this.lastCredsRadio.setEnabled(this.lastCredentials != null);
        // Each user label follows its radio. The "last" radio is disabled when no last credentials
        // were loaded.
        this.lastUserLabel.setEnabled(this.lastCredsRadio.isSelected());
        this.cmcUserLabel.setEnabled(this.cmcRadio.isSelected());
        this.otherUserLabel.setEnabled(this.otherRadio.isSelected());
        this.otherUserField.setEnabled2(this.otherRadio.isSelected());
        this.otherPasswordLabel.setEnabled(this.otherRadio.isSelected());
        this.otherPasswordField.setEnabled(this.otherRadio.isSelected());
        this.domainLabel.setEnabled(this.otherRadio.isSelected());
        this.domainField.setEnabled2(this.otherRadio.isSelected());

        //  update the wizard buttons from our validity.
        this.updateValidity();
    }


    /**
     * Called after an update to an editable control to determine if the step's current state is valid.
     */
    private void updateValidity() {
        boolean valid = true;

        // While enumerating, the step is never valid, whichever credentials are chosen.
        if( this.enumerating ) {
            //  if we're currently enumerating, the step is always invalid.
            valid = false;
        } else if( this.otherRadio.isSelected() ) {
            //  the user name must not be empty.
            if( this.otherUserField.getText3().equals("") ) {
                // Only an exactly empty user name fails this check. A name of spaces passes.
                valid = false;
            }

            //  if the other credentials are selected, and our user is not domain qualified, we must have a domain.
            if( (this.otherUserField.getText3().indexOf('@') >= 0) || (this.otherUserField.getText3().indexOf('\\') >= 0) ) {
                //  if the user name is domain-qualified, a domain is not required.
                this.domainLabel.setEnabled(false);
                this.domainField.setEnabled2(false);
            } else {
                //  user is not domain-qualified, our domain field is required.
                this.domainLabel.setEnabled(true);
                this.domainField.setEnabled2(true);

                // Like the user name, only an exactly empty domain fails. The domain is not
                // checked when the "other" radio is off.
                if( this.domainField.getText3().equals("") ) {
                    valid = false;
                }
            }
        }

        ((WizardDocument) this.getOwner()).getNavigator().setButtonEnabled(2, valid);
    }


    /**
     * Called to determine if the action should be allowed to move to the next step, or if it should be redirected to another step.
     *
     * @param forward Passed to the enumeration callback; also decides whether a failure to start enumerating is reported.
     * @return false while moving forward (enumeration runs first), true otherwise.
     */
    public boolean setActive(final boolean forward) {
        //  if we're moving forward, start our enumeration.
        if( forward ) {
            //  can't move while enumerating.
            if( this.enumerating ) {
                return false;
            }

            //  pull the credentials from the widgets.
            this.setActive2(false);

            //  the printers are enumerated with these credentials (the enumeration marks the page clean).
            if( !this.isDirty() && (this.selectedCredentials == ((AddNetworkPrinterToFarmDocument) this.getOwner()).getParentSelection()) ) {
                return true;
            }

            //  display the busy cursor until enumeration is complete.
            ImaContext.getService().setWaitCursor(true);
            this.disableAll();

            //  mark that we're enumerating.
            this.enumerating = true;

            //  start the enumeration process with the selected credentials.
            final NetworkPrinter request = new NetworkPrinter();
            // Moving forward always ends by returning false from this method. On success, the
            // callback built with this page and forward takes over. Enumerating is set first, and
            // setActive2(false) runs before this call, so selectedCredentials matches the chosen
            // radio.
            final OperationResult result = PolicyPlugin.dispatcher.sendEnumNetworkPrinters(this.selectedCredentials, request, new PrinterEnumerationCallback(this, forward));

            //  if the enumeration request was sent successfully, the callback takes over.
            if( result.isSuccess() ) {
                // With enumerating now true, this turns wizard button 2 off until the callback or
                // a step transition clears the flag.
                this.updateValidity();
            }
            //  if the enumeration request failed, reset our state and report the error.
            else {
                //  indicate that we're no longer enumerating.
                this.enumerating = false;

                // updateState re-enables the controls turned off by disableControls() and reruns
                // updateValidity.
                this.updateState();

                //  kill the busy cursor.
                ImaContext.getService().setWaitCursor(false);

                // The error is shown only when the forward argument is set. The branch itself is
                // chosen by the same argument.
                if( forward ) {
                    ImaContext.getService().setIntPropertyOn(this, PolicyPlugin.getString("Error_Enumerating_Printers"), result.value);
                }
            }

            return false;
        }
        //  we are always OK to go backwards from here.
        else {
            // Going back always succeeds.
            return true;
        }
    }


    /**
     * Called when the wizard enters this step.
     *
     * @param to    Indicates the direction the wizard is moving.
     */
    public void setChecked(final boolean to) {
        // Leaving or re-entering mid-enumeration clears the busy cursor and the flag. Otherwise
        // updateValidity would keep button 2 off.
        if( this.enumerating ) {
            //  show the non-busy cursor
            ImaContext.getService().setWaitCursor(false);

            //  no longer enumerating.
            this.enumerating = false;
        }

        super.setChecked(to);
    }


    /**
     * Called after the wizard moved; does nothing on this page.
     */
    public void refresh() {
    }

    /**
     * Custom GUI installation.  This routine sets up all of the controls that are on this panel.
     */
    private void initComponents() throws Exception {

        this.setLayout(new GridBagLayout());
        // Falls back to 400 x 300 when the keys are not found.
        final int panelWidth = PolicyPlugin.getInt("Add_Network_Printer_To_Farm_Width" , 400);
        final int panelHeight = PolicyPlugin.getInt("Add_Network_Printer_To_Farm_Height" , 300);
        this.setPreferredSize(new Dimension(panelWidth, panelHeight));

        String label = PolicyPlugin.getInstance().getString("Add_Network_Printer_To_Farm_Creds");
        this.credsLabel = new JLabel(label);

        label = PolicyPlugin.getInstance().getString("Add_Network_Printer_To_Farm_Creds_Last");
        this.lastCredsRadio = new JRadioButton(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(this.lastCredsRadio, label);

        this.lastUserLabel = new JLabel();
        Font font = this.lastUserLabel.getFont();
        // OR-ing in BOLD keeps any style the default font already has. The same font is reused for
        // the console user label.
        Font newFont = font.deriveFont(font.getStyle() | Font.BOLD);
        this.lastUserLabel.setFont(newFont);
        this.lastUserLabel.setBorder(BorderFactory.createEtchedBorder());

        label = PolicyPlugin.getInstance().getString("Add_Network_Printer_To_Farm_Creds_CMC");
        this.cmcRadio = new JRadioButton(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(this.cmcRadio, label);

        this.cmcUserLabel = new JLabel();
        this.cmcUserLabel.setFont(newFont);
        this.cmcUserLabel.setBorder(BorderFactory.createEtchedBorder());

        label = PolicyPlugin.getInstance().getString("Add_Network_Printer_To_Farm_Creds_Other");
        this.otherRadio = new JRadioButton(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(this.otherRadio, label);

        label = PolicyPlugin.getInstance().getString("Add_Network_Printer_To_Farm_Creds_Other_User");
        this.otherUserLabel = new JLabel(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(this.otherUserLabel, label);

        this.otherUserField = new TextControl(this);
        // Key releases in the user and domain fields re-run updateValidity. The password box gets
        // no listener here, since the password plays no part in validity.
        this.otherUserField.addKeyListener5(this);
        this.otherUserLabel.setLabelFor(this.otherUserField.getComponent());

        label = PolicyPlugin.getInstance().getString("Add_Network_Printer_To_Farm_Creds_Other_Passwd");
        this.otherPasswordLabel = new JLabel(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(this.otherPasswordLabel, label);
        this.otherPasswordField = new LimitedTextField(this);
        this.otherPasswordLabel.setLabelFor(this.otherPasswordField);

        label = PolicyPlugin.getInstance().getString("Add_Network_Printer_To_Farm_Creds_Other_Domain");
        this.domainLabel = new JLabel(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(this.domainLabel, label);

        this.domainField = new TextControl(this);
        this.domainField.addKeyListener5(this);
        this.domainLabel.setLabelFor(this.domainField.getComponent());

        // Group the radio buttons
        ButtonGroup credsGroup = new ButtonGroup();
        // Grouping makes the three radios exclusive, which the credentialType mapping relies on.
        credsGroup.add(this.lastCredsRadio);
        credsGroup.add(this.cmcRadio);
        credsGroup.add(this.otherRadio);

        // Layout the controls.
        this.add(this.credsLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, 17, 2, new Insets(18, 12, 0, 12), 0, 0));

        // Add the shared last user credentials, if defined:
        if( AddNetworkPrinterToFarmDocument.getSharedSelection() != null ) {
            // The "last" row is laid out only if shared credentials exist when the page is built.
            // The radio still exists otherwise and is disabled in updateState.
            this.add(this.lastCredsRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(18, 12, 0, 6), 0, 0));
            this.add(this.lastUserLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 17, 2, new Insets(18, 0, 0, 12), 0, 0));
        }

        // Add the CMC credentials (much like shared):
        this.add(this.cmcRadio, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(18, 12, 0, 6), 0, 0));
        this.add(this.cmcUserLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, 17, 2, new Insets(18, 0, 0, 12), 0, 0));

        // Add the "Other" portions under it:
        this.add(this.otherRadio, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, 17, 2, new Insets(12, 12, 0, 12), 0, 0));
        this.add(this.otherUserLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(12, 24, 0, 6), 0, 0));
        this.add(this.otherUserField.getComponent(), new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, 17, 2, new Insets(12, 0, 0, 12), 0, 0));
        this.add(this.otherPasswordLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 17, 0, new Insets(12, 24, 0, 6), 0, 0));
        this.add(this.otherPasswordField, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, 17, 2, new Insets(12, 0, 0, 12), 0, 0));
        this.add(this.domainLabel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, 17, 0, new Insets(12, 24, 0, 6), 0, 0));
        this.add(this.domainField.getComponent(), new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, 17, 2, new Insets(12, 0, 0, 12), 0, 0));

        // This empty panel has weighty 1.0, so it takes all spare vertical space and keeps the
        // rows at the top.
        this.add(new JPanel(), new GridBagConstraints(0, 7, 2, 1, 1.0, 1.0, 10, 1, new Insets(0, 0, 0, 0), 0, 0));

        this.lastCredsRadio.addActionListener(this);
        this.cmcRadio.addActionListener(this);
        this.otherRadio.addActionListener(this);
    } // initComponents()


    /**
     * Called when one of our radio buttons is pressed.
     *
     * @param e Ignored.
     */
    public void actionPerformed(final ActionEvent e) {
        //  update our state.
        this.updateState();
    }


    /**
     * Gets the title of the wizard page before this one.
     * @return null, this is the first page
     */
    public String getDescription() {
        return null;
    }


    /**
     * Returns the title of the wizard page after this one.
     * @return The title of the printer page
     */
    public String getTitle() {
        return AddNetworkPrinterToFarmDocument.step2Title;
    }


    /**
     * Called when the wizard's PSD is selected.  Called when the wizard first loads to set initial button state.
     */
    public void onFocus() {
        // Acts only for the current step. It enables button 1, then sets button 2 from the current
        // validity.
        if( this.isActive() ) {
            ((WizardDocument) this.getOwner()).getNavigator().setButtonEnabled(1, true);
            this.updateValidity();
        }
    }


    /**
     * Returns a boolean indicating whether or not this page finishes the wizard.
     * @return false
     */
    public boolean isSelected() {
        return false;
    }


    /**
     * Returns a boolean indicating whether the Back button is hidden on this page, the first one.
     * @return true
     */
    public boolean isEnabled() {
        return true;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //  KeyListener methods.
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    /**
     * Called when a key is pressed in the page.
     *
     * @param evt The KeyEvent linked to this operation.
     */
    public void keyPressed(final KeyEvent evt) {
    }


    /**
     * Called when a key is released in the page.
     * Updates the validity of the page.
     *
     * @param evt The KeyEvent linked to this operation.
     */
    public void keyReleased(final KeyEvent evt) {
        //  update our state.
        this.updateValidity();
    }


    /**
     * Called when a key is typed in the page.
     * This method currently does nothing.
     *
     * @param evt The KeyEvent linked to this operation.
     */
    public void keyTyped(final KeyEvent evt) {
    }


    //  registers for keystrokes from the controls inside this pane.
    public void addChildKeyListener( final KeyListener listener )
    {
        // Only the fields shown on this page are covered; the labels get no listener.
        this.lastCredsRadio.addKeyListener( listener );
        this.cmcRadio.addKeyListener( listener );
        this.otherRadio.addKeyListener( listener );
        this.otherUserField.addKeyListener5( listener );
        this.otherPasswordField.addKeyListener( listener );
        this.domainField.addKeyListener5( listener );
    }


    //  remove a listener for keystrokes.
    public void removeChildKeyListener( final KeyListener listener )
    {
        this.lastCredsRadio.removeKeyListener( listener );
        this.cmcRadio.removeKeyListener( listener );
        this.otherRadio.removeKeyListener( listener );
        this.otherUserField.removeKeyListener5( listener );
        this.otherPasswordField.removeKeyListener( listener );
        this.domainField.removeKeyListener5( listener );
    }


    /**
     * Returns the printing QuickAction subfolder.
     *
     * @return A string indicating the printing QuickAction subfolder.
     */
    public String getQuickActionFolder() {
        return "jatPolPrintingSessionAdd";
    }


    //  accessors used by the enumeration callback.
    static boolean isEnumerating(AddPrinterCredentialsPage page) {
        return page.enumerating;
    }

    /**
     * Returns the value it set so the caller can use it inline.
     */
    static boolean setEnumerating(AddPrinterCredentialsPage page, boolean value) {
        page.enumerating = value;
        return value;
    }

    static void refreshValidity(AddPrinterCredentialsPage page) {
        page.updateValidity();
    }

    /**
     * The vector stored here is what commit later passes to the document.
     */
    static Vector setPrinters(AddPrinterCredentialsPage page, Vector printers) {
        page.printers = printers;
        return printers;
    }

}
