package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyItemContext;
import com.pelvaro.ima.Ext.Framework.Tools.ControlUtils;
import com.pelvaro.ima.Ext.Framework.views.fields.LabelledTextField;
import com.pelvaro.ima.Ext.Framework.views.fields.PasswordField;
import com.pelvaro.ima.Ext.Widgets.labels.InstructionLabel;
import com.pelvaro.ima.Ext.Widgets.properties.PropertyType;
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

    private LabelledTextField serverNameField; // label for server field
    private PasswordField serverField; // text field for server name
    /**
     * This field is the document-facing value. The field control holds edits until
     * setEditMode(false) copies them here.
     */
    private String serverValue;

// Constructor

    public PolicyItemPropertyViewPwMgrServer(PolicyItemContext itemContext, int intState, String itemName, int fileVersion, int mode)
    {
        // initialise superclass
        super(itemContext, fileVersion, itemName, "", PropertyType.STANDARD, intState, PolicyPlugin.viewBuilder.getPageTitle(itemName), mode);

        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setInitialized(true);
    }

    public void loadState() {
        // The value is stored in the field only. setEditMode(true) puts it into the control.
        serverValue = ((PolicyPropertiesDocument)getDocument()).getPasswordManagerServer();
        super.loadState();
    }

    public boolean applyChanges( boolean saveToServer ) {
        boolean done = super.applyChanges( saveToServer );
        if ( done ) {
            // write controls back to document
            ((PolicyPropertiesDocument)getDocument()).setPasswordManagerServer(serverValue);
        }
        return done;
    }

    public void setEditMode(boolean editMode) {
        super.setEditMode(editMode);

        if (editMode) {
            beginUpdate();

            // put data to controls (if required)
            serverField.setValue(serverValue);

            endUpdate();
        }
        else {
            // put data back from controls
            serverValue = serverField.getValue();
        }
    }

    /**
     * Any server value is accepted, including an empty one.
     */
    public boolean validateInput(boolean showError) {
        boolean valid = true;
        return valid;
    }

    public void focusControl() {
    }

    /**
     * The superclass is released first. Afterwards both fields are null, so setEditMode must not
     * be called again.
     */
    public void releaseResources() {

        super.releaseResources();

        if (serverNameField != null) {
            serverNameField.setLabelFor(null);
            serverNameField = null;
        }

        if (serverField != null) {
            serverField.dispose();
            serverField = null;
        }
    }

    private void buildLayout() throws Exception
    {
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(320, 320));

        // add a 'note' label at the top if necessary
        if (PolicyPlugin.isPolicySupported()) {
            // The bold note is added only when isPolicySupported is true. Otherwise row 0 stays
            // empty.
            InstructionLabel verLabel = new InstructionLabel();

            String value = PolicyPlugin.getInstance().getBundleString("Version_Note");
            verLabel.setText(value);

            Font origFont = verLabel.getFont();
            Font boldFont = origFont.deriveFont(origFont.getStyle() | Font.BOLD);
            verLabel.useDefaultFont = false;
            verLabel.setFont(boldFont);

            add(verLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.paddingBottomLarge, 0, 0));
        }

        // instructions
        String resName = "Password_Manager_Server_Info";
        String value = PolicyPlugin.getInstance().getBundleString(resName);

        InstructionLabel infoLabel = new InstructionLabel();
        infoLabel.setText(value);
        add(infoLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,  LayoutInsets.paddingBottomLarge, 0, 0));

        resName = "Password_Manager_Server_Name";
        value = PolicyPlugin.getInstance().getBundleString(resName);
        serverNameField = new LabelledTextField(this);
        serverNameField.setText(ControlUtils.getDisplayText(value));

        // Server Name Field
        serverField = new PasswordField(this);
        // This links the label to the input component. releaseResources clears the link before
        // dropping the label.
        serverNameField.setLabelFor(serverField.getComponent());
        add(serverNameField, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutInsets.paddingNone, 0, 0));
        add(serverField.getComponent(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutInsets.paddingTop3, 0, 0));

        // Emphasis and the mnemonic are applied only to monitored views.
        if (isMonitored()) {
            serverNameField.emphasize();
            ControlUtils.applyMnemonic(serverNameField, value);
        }

        // panel to force everything to the top
        add(new JPanel(), new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.noInsets, 0, 0));

        // validate lays out the components added above before endUpdate runs.
        validate();
        endUpdate();
    }

    public String toString()
    {
        return "PolicyItemPropertyViewPwMgrServer";
    }
}
