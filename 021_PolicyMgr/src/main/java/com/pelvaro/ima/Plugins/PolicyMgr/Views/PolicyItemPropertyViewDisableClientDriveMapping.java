/*
 * Edits four drive-mapping flags of a policy item through four checkboxes shown under an
 * instruction text, keeping each flag as an int field where 1 means checked. Values move in a
 * fixed cycle: activate copies them from the owning PolicyPropertiesDocument into the fields, and
 * setActive2(true) pushes the fields into the checkboxes. setActive2(false) copies the checkboxes
 * back into the fields. setExpanded writes the fields to the document when the base class accepts.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Property view for Client Drive Mapping policy item.
 * Simple view with instructions and checkboxes.
 */

public class PolicyItemPropertyViewDisableClientDriveMapping extends PolicyItemPropertyView {

// GUI Components
    private LabelTextArea instructionLabel; // instruction text
    /**
     * Each state is 1 when its checkbox is checked and 0 otherwise. A value from the document
     * other than 1, such as 2, shows as unchecked and comes back as 0 after the next
     * setActive2(false).
     */
    private LabeledControl floppyCheck;
    protected int floppyState;
    private LabeledControl hardCheck;
    protected int hardState;
    private LabeledControl cdromCheck;
    protected int cdromState;
    private LabeledControl remoteCheck;
    protected int remoteState;

// Constructor

    public PolicyItemPropertyViewDisableClientDriveMapping(TreeItem itemContext, int intState, String itemName, int fileVersion, int mode)
    {
        // initialise superclass
        super(itemContext, fileVersion, itemName, "", TabItem.STATE_CHECKED, intState, "jatPolClientDriveMapping", mode);

        // Build failures are printed and rethrown, so no view is left with a null checkbox.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        // init runs only after buildLayout has created all four checkboxes.
        init();
    }

    /**
     * loads data from the document to this dialog (when changes have been cancelled)
     */

    public void activate() {
        // Values are read into the state fields only. The checkboxes are updated later, when
        // setActive2(true) runs.
        PolicyPropertiesDocument doc = (PolicyPropertiesDocument)getOwner();

        // The values map in order: timeout to floppy, retries to hard, interval to cdrom and delay
        // to remote. All four fields are set before super.activate runs.
        floppyState = doc.getTimeout();
        hardState = doc.getRetries();
        cdromState = doc.getInterval();
        remoteState = doc.getDelay();

        super.activate();
    }

    /**
     * writes changes from this dialog's controls to the document
     */

    public boolean setExpanded(boolean saveToServer) {

        // The base class decides whether applying may go ahead; when it returns false, the
        // document is left unchanged and false is passed on.
        boolean isOK = super.setExpanded(saveToServer);

        if (isOK) {

            // The owner must be a PolicyPropertiesDocument, or the cast throws.
            PolicyPropertiesDocument doc = (PolicyPropertiesDocument)getOwner();

            // write controls back to document

            doc.setTimeout(floppyState);
            // These are the values last copied out of the checkboxes by setActive2(false).
            // Checkbox edits made after that copy are not written.
            doc.setRetries(hardState);
            doc.setInterval(cdromState);
            doc.setDelay(remoteState);
        }

        return isOK;
    }

    /**
     * Enable / Disable edit mode
     * @param editMode Enable/Disable Edit mode
     */

    public void setActive2(boolean editMode) {
        // The base class handles edit mode first, and the checkboxes are touched only afterwards.
        super.setActive2(editMode);

        if (editMode) {
            // The dirty flag is cleared both before and after the checkboxes are set, so loading
            // values into them never leaves the view marked as edited.
            setDirty(false);

            // get data from model

            if (floppyState == 1) {
                floppyCheck.setChecked(true);
            }
            else {
                floppyCheck.setChecked(false);
            }

            if (hardState == 1) {
                hardCheck.setChecked(true);
            }
            else {
                hardCheck.setChecked(false);
            }

            if (cdromState == 1) {
                cdromCheck.setChecked(true);
            }
            else {
                cdromCheck.setChecked(false);
            }

            if (remoteState == 1) {
                remoteCheck.setChecked(true);
            }
            else {
                remoteCheck.setChecked(false);
            }

            setDirty(false);
        }
        else {
            // put data back

            if (floppyCheck.isChecked()) {
                floppyState = 1;
            }
            else {
                floppyState = 0;
            }

            if (hardCheck.isChecked()) {
                hardState = 1;
            }
            else {
                hardState = 0;
            }

            if (cdromCheck.isChecked()) {
                cdromState = 1;
            }
            else {
                cdromState = 0;
            }

            if (remoteCheck.isChecked()) {
                remoteState = 1;
            }
            else {
                remoteState = 0;
            }
        }
    }

    /**
     * Any combination of checkboxes is accepted, so this never reports an error.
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

        // The base class is disposed first. Each checkbox is then stopped before its reference is
        // dropped, and the null checks make a repeated call skip this clean-up.
        super.dispose();

        if (instructionLabel != null) {
            instructionLabel = null;
        }

        if (floppyCheck != null) {
            floppyCheck.stop();
            floppyCheck = null;
        }

        if (hardCheck != null) {
            hardCheck.stop();
            hardCheck = null;
        }

        if (cdromCheck != null) {
            cdromCheck.stop();
            cdromCheck = null;
        }

        if (remoteCheck != null) {
            remoteCheck.stop();
            remoteCheck = null;
        }
    }

    private void buildLayout() throws Exception
    {
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(320, 320));

        // instructions
        String resName = "Disable_Client_Drive_Mapping_Instructions";
        String value = PolicyPlugin.getInstance().getBundleString(resName);
        instructionLabel = new LabelTextArea(value);

        // checkbox

        floppyCheck = new LabeledControl(this, 0);
        // Each checkbox follows the same steps. It is created with this view and 0, and its label
        // is read from the bundle and shown without mnemonic markers. The raw label is then passed
        // to setHotKey to bind the marked key.
        resName = "Disable_Floppy_Label";
        value = PolicyPlugin.getInstance().getBundleString(resName);
        floppyCheck.setText2(MnemonicUtil.stripMnemonics(value));

        MnemonicUtil.setHotKey(floppyCheck, value);


        hardCheck = new LabeledControl(this, 0);
        resName = "Disable_Hard_Label";
        value = PolicyPlugin.getInstance().getBundleString(resName);
        hardCheck.setText2(MnemonicUtil.stripMnemonics(value));

        MnemonicUtil.setHotKey(hardCheck, value);


        cdromCheck = new LabeledControl(this, 0);
        resName = "Disable_Cdrom_Label";
        value = PolicyPlugin.getInstance().getBundleString(resName);
        cdromCheck.setText2(MnemonicUtil.stripMnemonics(value));

        MnemonicUtil.setHotKey(cdromCheck, value);


        remoteCheck = new LabeledControl(this, 0);
        resName = "Disable_Remote_Label";
        value = PolicyPlugin.getInstance().getBundleString(resName);
        remoteCheck.setText2(MnemonicUtil.stripMnemonics(value));

        MnemonicUtil.setHotKey(remoteCheck, value);


        // All controls sit in one column with horizontal weight 1.0, so they stretch to the full
        // width; rows 2, 4 and 6 hold nothing and take no height.
        add(instructionLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.paddingBottomLarge, 0, 0));

        add(floppyCheck.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.paddingTop3, 0, 0));

        add(hardCheck.getComponent(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.paddingTop3, 0, 0));

        add(cdromCheck.getComponent(), new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.paddingTop3, 0, 0));

        add(remoteCheck.getComponent(), new GridBagConstraints(0, 7, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.paddingTop3, 0, 0));

        // panel to force everything to the top
        add(new JPanel(), new GridBagConstraints(0, 8, 1, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.noInsets, 0, 0));

        // Building the layout does not count as an edit, so the dirty flag is cleared last.
        setDirty(false);
    }

    public String toString() {
        return "PolicyItemPropertyViewDisableClientDriveMapping";
    }
}
