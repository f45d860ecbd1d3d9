/*
 * Edits a single server name for a policy item through a labelled text field, shown under an
 * optional bold version note and an instruction text. activate reads the document's first entry
 * into serverValue, and setActive2(true) copies it into the text control. setActive2(false) copies
 * the control's text back, and setExpanded stores it with setSingleEntry once the base class
 * accepts.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Property view for the password manager server name.
 * Simple view with instructions and a text field.
 */

public class PolicyItemPropertyViewPwMgrServer extends PolicyItemPropertyView {

// GUI Components

    private StyledLabel serverNameField; // label for server field
    private TextControl serverField; // text field for server name
    /**
     * This field is the document-facing value. The field control holds edits until
     * setActive2(false) copies them here.
     */
    private String serverValue;

// Constructor

    public PolicyItemPropertyViewPwMgrServer(TreeItem itemContext, int intState, String itemName, int fileVersion, int mode)
    {
        // initialise superclass
        super(itemContext, fileVersion, itemName, "", TabItem.STATE_CHECKED, intState, PolicyPlugin.viewBuilder.toPropertyName(itemName), mode);

        // Build failures are printed and rethrown as RuntimeException, so no view is left with
        // null controls.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // init runs only after the controls exist.
        init();
    }

    public void activate() {
        // The value is stored in the field only. setActive2(true) puts it into the control.
        serverValue = ((PolicyPropertiesDocument)getOwner()).getFirstEntry();
        super.activate();
    }

    public boolean setExpanded( boolean saveToServer ) {
        // When the base class returns false, the document keeps its old entry and false is passed
        // on.
        boolean done = super.setExpanded( saveToServer );
        if ( done ) {
            // write controls back to document
            ((PolicyPropertiesDocument)getOwner()).setSingleEntry(serverValue);
        }
        return done;
    }

    public void setActive2(boolean editMode) {
        // Base edit-mode handling runs before the text control is touched.
        super.setActive2(editMode);

        if (editMode) {
            // The dirty flag is cleared before and after the text is set, so loading the value
            // never leaves the view marked as edited.
            setDirty(false);

            // put data to controls (if required)
            serverField.setText4(serverValue);

            setDirty(false);
        }
        else {
            // put data back from controls
            serverValue = serverField.getText3();
        }
    }

    /**
     * Any server name is accepted, including an empty one.
     */
    public boolean validateInput(boolean showError) {
        return true;
    }

    /**
     * No control is singled out for focus.
     */
    public void focusControl() {
    }

    public void dispose() {

        // The label is unlinked from the text control and the control is stopped before both
        // references are dropped; the null checks make a repeated call skip this.
        super.dispose();

        if (serverNameField != null) {
            serverNameField.setLabelFor(null);
            serverNameField = null;
        }

        if (serverField != null) {
            serverField.stop();
            serverField = null;
        }
    }

    private void buildLayout() throws Exception
    {
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(320, 320));

        // add a 'note' label at the top if necessary
        if (PolicyPlugin.isPolicySupported()) {
            // Without the note, row 0 stays empty and the instructions start at the top.
            LabelTextArea verLabel = new LabelTextArea();

            String value = PolicyPlugin.getInstance().getBundleString("Version_Note");
            verLabel.setText(value);

            Font origFont = verLabel.getFont();
            // Adds bold to the current style. A plain font becomes bold, and an italic one becomes
            // bold italic. useDefaultFont is switched off before setFont is called.
            Font boldFont = origFont.deriveFont(origFont.getStyle() | Font.BOLD);
            verLabel.useDefaultFont = false;
            verLabel.setFont(boldFont);

            add(verLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.paddingBottomLarge, 0, 0));
        }

        // instructions
        String resName = "Password_Manager_Server_Info";
        String value = PolicyPlugin.getInstance().getBundleString(resName);

        LabelTextArea infoLabel = new LabelTextArea();
        infoLabel.setText(value);
        // The instructions sit in row 1 and stretch across the full width.
        add(infoLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,  LayoutInsets.paddingBottomLarge, 0, 0));

        resName = "Password_Manager_Server_Name";
        value = PolicyPlugin.getInstance().getBundleString(resName);
        serverNameField = new StyledLabel(this);
        // The label shows the text without mnemonic markers, and the raw string stays in value for
        // setHotKey below.
        serverNameField.setText(MnemonicUtil.stripMnemonics(value));

        // Server Name Field
        serverField = new TextControl(this);
        // The label goes in row 2 and the field in row 3. The field has horizontal weight 1.0, so
        // it stretches to the full width.
        serverNameField.setLabelFor(serverField.getComponent());
        add(serverNameField, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutInsets.paddingNone, 0, 0));
        add(serverField.getComponent(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutInsets.paddingTop3, 0, 0));

        // Only mode 2 highlights the label and binds its hot key; in other modes the label stays
        // plain and has no hot key.
        if ((mode == 2)) {
            serverNameField.highlight();
            MnemonicUtil.setHotKey(serverNameField, value);
        }

        // panel to force everything to the top
        add(new JPanel(), new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.noInsets, 0, 0));

        // validate lays out the new children before the dirty flag is cleared.
        validate();
        setDirty(false);
    }

    public String toString()
    {
        return "PolicyItemPropertyViewPwMgrServer";
    }
}
