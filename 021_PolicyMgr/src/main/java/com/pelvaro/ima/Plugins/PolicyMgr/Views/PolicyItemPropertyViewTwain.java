package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyItemContext;
import com.pelvaro.ima.Ext.Framework.Tools.ControlUtils;
import com.pelvaro.ima.Ext.Framework.events.TabChangeListener;
import com.pelvaro.ima.Ext.Framework.ui.fields.CheckBoxField;
import com.pelvaro.ima.Ext.Framework.ui.fields.ComboBoxField;
import com.pelvaro.ima.Ext.Framework.ui.fields.LabelledTextField;
import com.pelvaro.ima.Ext.Framework.ui.fields.RadioButtonField;
import com.pelvaro.ima.Ext.Widgets.labels.InstructionLabel;
import com.pelvaro.ima.Ext.Widgets.properties.PropertyType;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * <p/>
 * User interface for editing an 'Twain Compression' Policy Setting.
 * <p/>
 * It displays:<br>
 * - Description<br>
 * - Option to enable or disable the setting<br>
 * <blockquote>
 * - If the setting is enabled and it is to 'Control', rather than 'Monitor' the feature:<br>
 * - Option to indicate whether to allow or prevent 'Lossy Compression'<br>
 * - If 'Lossy' compression is allowed, a choice of compression levels ('Low', 'Moderate' or 'High')<br>
 * </blockquote>
 */
public class PolicyItemPropertyViewTwain extends PolicyItemPropertyView implements ActionListener, TabChangeListener {

    protected boolean enabled;
    /**
     * 0 = no lossy compression, 1 = low, 2 = moderate, 3 = high
     */
    protected int compressionLevel;

    /**
     * UI Components
     */
    private String lowLabel;
    private String moderateLabel;
    private String highLabel;
    private RadioButtonField enableButton, disableButton;
    private CheckBoxField lossyCheckBox;
    private LabelledTextField compressionLabel;
    private ComboBoxField compressionCombo;

    public PolicyItemPropertyViewTwain(PolicyItemContext context, int itemType, String propertyName, int isEnabled,
                                       int twainCompressionLevel) {
        super(context, isEnabled, propertyName, "", PropertyType.TWAIN, itemType,
                PolicyPlugin.viewBuilder.build(propertyName), twainCompressionLevel);
        // A failure while building the UI is printed and swallowed, so construction still
        // completes and some controls may be left null.
        try {
            buildUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
        allowFormRepaintOnTabClose(true);
    }


    /**
     * Initializes the setting's state from the values in the policy document.
     */
    public void loadFromPolicy() {
        PolicyPropertiesDocument pd = (PolicyPropertiesDocument) getPolicyDocument();
        // Any nonzero stored value counts as enabled. Saving writes it back as exactly 1 or 0.
        enabled = (pd.getTwainEnabled() != 0);
        compressionLevel = pd.getTwainCompression();
        super.loadFromPolicy();
    }

    /**
     * Save the setting values in to the policy database
     */
    public boolean saveToPolicy(boolean touched) {
        // The Twain values are written only if the base save succeeded. On failure the document
        // keeps its previous Twain state.
        boolean success = super.saveToPolicy(touched);
        if (success) {
            PolicyPropertiesDocument pd = (PolicyPropertiesDocument) getPolicyDocument();
            pd.setTwainEnabled((enabled) ? 1 : 0);
            pd.setTwainCompression(compressionLevel);
        }
        return success;
    }

    /**
     * Updates the user-editable variables when switching from display mode
     * to edit mode and vice-versa.
     */
    public void setActive(boolean active) {
        super.setActive(active);
        if (active) {
            prepareDisplay();
            disableButton.setSelected(!enabled);
            enableButton.setSelected(enabled);
            // The checkbox is editable only when the enable button is both enabled and selected.
            lossyCheckBox.setEnabled(enableButton.isEnabled() && enableButton.isSelected());
            lossyCheckBox.setSelected((compressionLevel != 0));

            // This uses the stored compressionLevel, not the checkbox, because the checkbox may
            // not yet reflect user changes at this point.
            compressionCombo.setEnabled(enableButton.isEnabled() && (compressionLevel != 0));

            // In display mode the lossy and compression rows are hidden rather than just disabled,
            // so a disabled setting shows only the radio buttons.
            if (isDisplayMode()) {
                lossyCheckBox.getLeadingComponent().setVisible(enabled);
                lossyCheckBox.getTrailingComponent().setVisible(enabled);
                compressionLabel.setVisible(enabled && (compressionLevel != 0));
                compressionCombo.setShown(enabled && (compressionLevel != 0));
            }
            // Only 1 and 2 map to their own labels; every other value, including 0 and anything
            // out of range, selects the high entry. With level 0 the combo still shows high, but
            // it is disabled or hidden.
            switch (compressionLevel) {
                case 1:
                    compressionCombo.selectItem(lowLabel);
                    break;
                case 2:
                    compressionCombo.selectItem(moderateLabel);
                    break;
                default:
                    compressionCombo.selectItem(highLabel);
                    break;
            }
            refreshDisplay();
        } else {
            // Save the current state
            if (disableButton.isSelected()) {
                // Choosing the disable button always forces level 0, whatever the checkbox or
                // combo still show.
                compressionLevel = 0;
                enabled = false;
            } else {
                enabled = true;
                if (!lossyCheckBox.isChecked()) {
                    compressionLevel = 0;
                } else {
                    // Matching is by label text, not combo index. Any selection other than the low
                    // or moderate label is saved as 3.
                    if (compressionCombo.getSelectedItem().equals(lowLabel))
                        compressionLevel = 1;
                    else if (compressionCombo.getSelectedItem().equals(moderateLabel))
                        compressionLevel = 2;
                    else
                        compressionLevel = 3;
                }
            }
        }
    }

    /**
     * Checks that all required user-entered fields contain valid data.
     */
    public boolean isComplete(boolean isOK) {
        return true;
    }

    /**
     * Called when this tab is deselected.
     */
    public void onDeactivate() {

    }

    /**
     * Releases the controls when the view is no longer required.
     */
    public void dispose() {
        super.dispose();
        // The null checks let dispose run more than once, or after a partly built UI, without
        // failing.
        if (enableButton != null) {
            enableButton.dispose();
            enableButton = null;
        }
        if (disableButton != null) {
            disableButton.dispose();
            disableButton = null;
        }
        if (lossyCheckBox != null) {
            lossyCheckBox.dispose();
            lossyCheckBox = null;
        }
        if (compressionCombo != null) {
            compressionCombo.dispose();
            compressionCombo = null;
        }
    }

    private void buildUI() throws Exception {
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(320, 320));

        if (PolicyPlugin.isVersion30OrLater()) {
            InstructionLabel instructions = new InstructionLabel();
            instructions.setText(PolicyPlugin.getInstance().getBundleString("Version_Note"));

            // make this instruction label bold
            Font labelFont = instructions.getFont();
            // The existing style bits are kept; for example, italic plus bold stays italic.
            labelFont = labelFont.deriveFont(labelFont.getStyle() | Font.BOLD);
            instructions.useDefaultFont = false;
            instructions.setFont(labelFont);

            add(instructions, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutInsets.paddingBottomLarge, 0, 0));
        }

        String info = null;
        if (isControlMode()) {
            info = PolicyPlugin.getInstance().getBundleString("Twain_Instructions");
        } else {
            info = PolicyPlugin.getInstance().getBundleString("Twain_Instructions_Monitor");
        }
        add(new InstructionLabel(info), new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutInsets.paddingBottomLarge, 0, 0));


        String disableLabel = PolicyPlugin.getInstance().getBundleString("Twain_Disable");
        disableButton = new RadioButtonField(this, 1);
        disableButton.setLabelText(ControlUtils.stripMnemonic(disableLabel));
        ControlUtils.setMnemonic(disableButton, disableLabel);
        add(disableButton.getComponent(), new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, LayoutInsets.paddingDefault, 0, 0));

        String enableLabel = PolicyPlugin.getInstance().getBundleString("Twain_Enable");
        enableButton = new RadioButtonField(this, 1);
        enableButton.setLabelText(ControlUtils.stripMnemonic(enableLabel));
        ControlUtils.setMnemonic(enableButton, enableLabel);
        add(enableButton.getComponent(), new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, LayoutInsets.paddingDefault, 0, 0));

        // The radio buttons are grouped and listened to only in control mode. In monitor mode,
        // clicks never call updateDependentControls.
        if (isControlMode()) {
            ButtonGroup group = new ButtonGroup();
            group.add((AbstractButton) enableButton.getComponent());
            group.add((AbstractButton) disableButton.getComponent());

            ((AbstractButton) disableButton.getComponent()).addActionListener(this);
            ((AbstractButton) enableButton.getComponent()).addActionListener(this);
        }
        String lossyLabel = PolicyPlugin.getInstance().getBundleString("Twain_Lossy_Compression");
        lossyCheckBox = new CheckBoxField(this, 0);
        lossyCheckBox.setLabelText(ControlUtils.stripMnemonic(lossyLabel));

        if (isControlMode()) {
            ControlUtils.setMnemonic(lossyCheckBox, lossyLabel);
            ((JCheckBox) lossyCheckBox.getComponent()).addActionListener(this);
        }
        add(lossyCheckBox.getComponent(), new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(9, 28, 0, 12), 0, 0));

        String compressionText = PolicyPlugin.getInstance().getBundleString("Twain_Compression");

        compressionLabel = new LabelledTextField(this);
        compressionLabel.setText(ControlUtils.stripMnemonic(compressionText));

        Insets labelIndent;
        if (isControlMode()) {
            ControlUtils.setMnemonic(compressionLabel, compressionText);
            labelIndent = LayoutInsets.paddingIndent32;
        } else {
            labelIndent = new Insets(6, 32, 0, 12);
        }
        add(compressionLabel, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, labelIndent, 0, 0));

        compressionCombo = new ComboBoxField(this);
        compressionLabel.setLabelFor(compressionCombo.getComponent());

        highLabel = PolicyPlugin.getInstance().getBundleString("Twain_High");
        moderateLabel = PolicyPlugin.getInstance().getBundleString("Twain_Moderate");
        lowLabel = PolicyPlugin.getInstance().getBundleString("Twain_Low");
        // Items are listed high to low. Reordering them does not affect saving, since saving
        // matches labels, not positions.
        compressionCombo.addItem(highLabel);
        compressionCombo.addItem(moderateLabel);
        compressionCombo.addItem(lowLabel);
        add(compressionCombo.getComponent(), new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, LayoutInsets.paddingIndent32Top3, 0, 0));

        String noteLabel = PolicyPlugin.getInstance().getBundleString("Twain_Compression_Note");
        add(new InstructionLabel(noteLabel), new GridBagConstraints(0, 7, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutInsets.paddingIndent32Top3, 0, 0));

        // This filler is the only row with vertical weight 1.0, so it takes the spare height and
        // keeps the rows above pinned to the top.
        add(new JPanel(), new GridBagConstraints(0, 8, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, LayoutInsets.noInsets, 0, 0));
        validate();
        refreshDisplay();
    }

    /**
     * Enables the controls according to the current selections.
     */
    public void updateDependentControls() {
        // Both radio buttons are always re-enabled here, regardless of the current selection.
        disableButton.setEnabled(true);
        enableButton.setEnabled(true);
        lossyCheckBox.setEnabled(enableButton.isSelected());
        // The combo is usable only when all three hold: enable is selected, the checkbox is
        // enabled, and it is checked.
        compressionCombo.setEnabled(enableButton.isSelected() && lossyCheckBox.isEnabled() && lossyCheckBox.isChecked());
    }

    public String toString() {
        return "PolicyItemPropertyViewTwain";
    }

    public void actionPerformed(ActionEvent event) {
        updateDependentControls();
    }

    /**
     * Copies the on-screen selections back into the fields before the tab closes, because
     * saveToPolicy writes only the fields and never reads the controls.
     */
    public boolean tabClosing(String tabName, DataValue tabData) {
        setActive(false);
        return true;
    }

    public void tabCreated(String tabName, DataValue tabData) {
    }

    public void tabSelected(String tabName, DataValue tabData) {
    }

    public void tabDeselected(String tabName, DataValue tabData) {
    }

}
