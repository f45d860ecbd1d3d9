package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyItemContext;
import com.pelvaro.ima.Ext.Framework.Tools.ControlUtils;
import com.pelvaro.ima.Ext.Framework.views.fields.CheckBoxField;
import com.pelvaro.ima.Ext.Widgets.labels.InstructionLabel;
import com.pelvaro.ima.Ext.Widgets.properties.PropertyType;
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
    private InstructionLabel instructionLabel; // instruction text
    /**
     * Each state field uses 1 for checked. Any other value loads as unchecked, and leaving edit
     * mode always writes back 0 or 1.
     */
    private CheckBoxField floppyCheck;
    protected int floppyState;
    private CheckBoxField hardCheck;
    protected int hardState;
    private CheckBoxField cdromCheck;
    protected int cdromState;
    private CheckBoxField remoteCheck;
    protected int remoteState;

// Constructor

    public PolicyItemPropertyViewDisableClientDriveMapping(PolicyItemContext itemContext, int intState, String itemName, int fileVersion, int mode)
    {
        // initialise superclass
        super(itemContext, fileVersion, itemName, "", PropertyType.STANDARD, intState, "jatPolClientDriveMapping", mode);

        // Build failures are only printed. The view is still marked initialised, and any checkbox
        // not yet created stays null.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setInitialized(true);
    }

    /**
     * loads data from the document to this dialog (when changes have been cancelled)
     */

    public void loadState() {
        // Values are read into the state fields only. The checkboxes are updated later, when
        // setEditMode(true) runs.
        PolicyPropertiesDocument doc = (PolicyPropertiesDocument)getDocument();

        floppyState = doc.getFloppyMappingState();
        hardState = doc.getHardDriveMappingState();
        cdromState = doc.getCdromMappingState();
        remoteState = doc.getRemoteMappingState();

        super.loadState();
    }

    /**
     * writes changes from this dialog's controls to the document
     */

    public boolean applyChanges(boolean saveToServer) {

        // The document is written only when the superclass accepts the apply. When it returns
        // false, nothing is changed.
        boolean isOK = super.applyChanges(saveToServer);

        if (isOK) {

            PolicyPropertiesDocument doc = (PolicyPropertiesDocument)getDocument();

            // write controls back to document

            doc.setFloppyMappingState(floppyState);
            // These are the values last copied out of the checkboxes by setEditMode(false).
            // Checkbox edits made after that copy are not written.
            doc.setHardDriveMappingState(hardState);
            doc.setCdromMappingState(cdromState);
            doc.setRemoteMappingState(remoteState);
        }

        return isOK;
    }

    /**
     * Enable / Disable edit mode
     * @param editMode Enable/Disable Edit mode
     */

    public void setEditMode(boolean editMode) {
        super.setEditMode(editMode);

        // Entering edit mode pushes the fields into the checkboxes. Leaving it copies the
        // checkboxes back into the fields, so the fields are the document-facing state.
        if (editMode) {
            beginUpdate();

            // get data from model

            if (floppyState == 1) {
                floppyCheck.setSelected(true);
            }
            else {
                floppyCheck.setSelected(false);
            }

            if (hardState == 1) {
                hardCheck.setSelected(true);
            }
            else {
                hardCheck.setSelected(false);
            }

            if (cdromState == 1) {
                cdromCheck.setSelected(true);
            }
            else {
                cdromCheck.setSelected(false);
            }

            if (remoteState == 1) {
                remoteCheck.setSelected(true);
            }
            else {
                remoteCheck.setSelected(false);
            }

            endUpdate();
        }
        else {
            // put data back

            if (floppyCheck.isSelected()) {
                floppyState = 1;
            }
            else {
                floppyState = 0;
            }

            if (hardCheck.isSelected()) {
                hardState = 1;
            }
            else {
                hardState = 0;
            }

            if (cdromCheck.isSelected()) {
                cdromState = 1;
            }
            else {
                cdromState = 0;
            }

            if (remoteCheck.isSelected()) {
                remoteState = 1;
            }
            else {
                remoteState = 0;
            }
        }
    }

    /**
     * Every combination of the four checkboxes is accepted.
     */
    public boolean validateInput(boolean showError) {
        boolean valid = true;
        return valid;
    }

    public void focusControl() {
    }


    /**
     * After this, the checkbox fields are null, so setEditMode must not be called again.
     */
    public void releaseResources() {

        super.releaseResources();

        if (instructionLabel != null) {
            instructionLabel = null;
        }

        if (floppyCheck != null) {
            floppyCheck.dispose();
            floppyCheck = null;
        }

        if (hardCheck != null) {
            hardCheck.dispose();
            hardCheck = null;
        }

        if (cdromCheck != null) {
            cdromCheck.dispose();
            cdromCheck = null;
        }

        if (remoteCheck != null) {
            remoteCheck.dispose();
            remoteCheck = null;
        }
    }

    private void buildLayout() throws Exception
    {
        setLayout(new GridBagLayout());
        // This is a fixed preferred size of 320 by 320.
        setPreferredSize(new Dimension(320, 320));

        // instructions
        String resName = "Disable_Client_Drive_Mapping_Instructions";
        String value = PolicyPlugin.getInstance().getBundleString(resName);
        instructionLabel = new InstructionLabel(value);

        // checkbox

        floppyCheck = new CheckBoxField(this, 0);
        resName = "Disable_Floppy_Label";
        value = PolicyPlugin.getInstance().getBundleString(resName);
        floppyCheck.setText(ControlUtils.getDisplayText(value));

        ControlUtils.applyMnemonic(floppyCheck, value);


        hardCheck = new CheckBoxField(this, 0);
        resName = "Disable_Hard_Label";
        value = PolicyPlugin.getInstance().getBundleString(resName);
        hardCheck.setText(ControlUtils.getDisplayText(value));

        ControlUtils.applyMnemonic(hardCheck, value);


        cdromCheck = new CheckBoxField(this, 0);
        resName = "Disable_Cdrom_Label";
        value = PolicyPlugin.getInstance().getBundleString(resName);
        cdromCheck.setText(ControlUtils.getDisplayText(value));

        ControlUtils.applyMnemonic(cdromCheck, value);


        remoteCheck = new CheckBoxField(this, 0);
        resName = "Disable_Remote_Label";
        value = PolicyPlugin.getInstance().getBundleString(resName);
        remoteCheck.setText(ControlUtils.getDisplayText(value));

        ControlUtils.applyMnemonic(remoteCheck, value);


        add(instructionLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,  LayoutInsets.paddingBottomLarge, 0, 0));

        // The checkboxes sit in rows 1, 3, 5 and 7. The even rows are empty and take no height, so
        // the spacing comes only from the insets.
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

        endUpdate();
    }

    public String toString() {
        return "PolicyItemPropertyViewDisableClientDriveMapping";
    }
}
