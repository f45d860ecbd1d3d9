/*
 * Provides the edit view for the Twain compression policy setting: Disable and Enable toggles, a
 * lossy-compression check box and a Low/Moderate/High level combo. Values pass through two fields,
 * enabled and compressionLevel. activate() loads them from the policy document and
 * setActive2(true) pushes them into the controls. setActive2(false), also called from canCloseTab,
 * reads the controls back into the fields, and setExpanded() writes the fields to the document
 * once the superclass reports success. For type-two items the toggles form one button group and
 * every click re-runs updateDependentControls(); for type-one items the lossy controls are hidden
 * rather than disabled.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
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
public class PolicyItemPropertyViewTwain extends PolicyItemPropertyView implements ActionListener, TabListener {

    /**
     * True when the setting is on; it is read from the document's category, where any non-zero
     * value means on, and written back as exactly 1 or 0.
     */
    protected boolean enabled;
    /**
     * 0 = no lossy compression, 1 = low, 2 = moderate, 3 = high
     */
    protected int compressionLevel;

    /**
     * UI Components
     */
    private String lowLabel;
    /**
     * The three level labels are kept in fields because setActive2 converts between levels and
     * combo entries by comparing these exact strings.
     */
    private String moderateLabel;
    private String highLabel;
    private ToggleControl enableButton, disableButton;
    private LabeledControl lossyCheckBox;
    private StyledLabel compressionLabel;
    private ComboControl compressionCombo;

    public PolicyItemPropertyViewTwain(TreeItem context, int itemType, String propertyName, int isEnabled,
                                       int twainCompressionLevel) {
        // The incoming compression level goes only to the superclass here; the fields are first
        // filled by activate().
        super(context, isEnabled, propertyName, "", TabItem.STATE_CHECKED, itemType,
                PolicyPlugin.viewBuilder.toPropertyName(propertyName), twainCompressionLevel);
        // A failure while building the UI is printed and rethrown, so construction fails
        // rather than leaving some controls null.
        try {
            buildUI();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
        // Runs only after buildUI has succeeded, so every control already exists.
        setAutoClear(true);
    }


    /**
     * Initializes the setting's state from the values in the policy document.
     */
    public void activate() {
        PolicyPropertiesDocument pd = (PolicyPropertiesDocument) getOwner();
        // Both fields are filled before super.activate() runs, so anything it triggers sees the
        // document's values rather than the defaults.
        enabled = (pd.getCategory() != 0);
        compressionLevel = pd.getOwner();
        super.activate();
    }

    /**
     * Save the setting values in to the policy database
     */
    public boolean setExpanded(boolean touched) {
        // The document is written only when the superclass save succeeds, so a failed save leaves
        // the category and level unchanged.
        boolean success = super.setExpanded(touched);
        if (success) {
            PolicyPropertiesDocument pd = (PolicyPropertiesDocument) getOwner();
            pd.setCategory((enabled) ? 1 : 0);
            pd.setOwner(compressionLevel);
        }
        return success;
    }

    /**
     * Updates the user-editable variables when switching from display mode
     * to edit mode and vice-versa.
     */
    public void setActive2(boolean active) {
        super.setActive2(active);
        if (active) {
            // The dirty flag is cleared both before and after the controls are loaded, so the view
            // ends up clean even if setting a control marks it changed.
            setDirty(false);
            disableButton.setSelected2(!enabled);
            enableButton.setSelected2(enabled);
            // The lossy box can be used only when Enable is both usable and selected, and it is
            // ticked for any non-zero level.
            lossyCheckBox.setEnabled2(enableButton.isEnabled2() && enableButton.isSelected2());
            lossyCheckBox.setChecked((compressionLevel != 0));

            compressionCombo.setEnabled2(enableButton.isEnabled2() && (compressionLevel != 0));

            // Type-one items hide the lossy controls instead of disabling them: the check box
            // shows only while enabled, and the level label and combo show only when lossy
            // compression is also on.
            if (isTypeOne()) {
                lossyCheckBox.getComponent().setVisible(enabled);
                lossyCheckBox.getLabel().setVisible(enabled);
                compressionLabel.setVisible(enabled && (compressionLevel != 0));
                compressionCombo.setVisible2(enabled && (compressionLevel != 0));
            }
            // Level 0 falls to the default and selects High, so a setting with no lossy
            // compression shows High if the box is later ticked; level 3 also selects High.
            switch (compressionLevel) {
                case 1:
                    compressionCombo.setSelectedItem2(lowLabel);
                    break;
                case 2:
                    compressionCombo.setSelectedItem2(moderateLabel);
                    break;
                default:
                    compressionCombo.setSelectedItem2(highLabel);
                    break;
            }
            setDirty(false);
        } else {
            // Save the current state
            if (disableButton.isSelected2()) {
                // Choosing Disable resets the level to 0, so a later re-enable starts without
                // lossy compression.
                compressionLevel = 0;
                enabled = false;
            } else {
                // Any state other than Disable being selected counts as enabled, including neither
                // toggle being selected.
                enabled = true;
                if (!lossyCheckBox.isChecked()) {
                    compressionLevel = 0;
                } else {
                    // The label is mapped back to a level, and anything other than Low or Moderate
                    // becomes 3; for example Enable, lossy ticked and Moderate gives enabled true
                    // and level 2.
                    if (compressionCombo.getSelectedItem2().equals(lowLabel))
                        compressionLevel = 1;
                    else if (compressionCombo.getSelectedItem2().equals(moderateLabel))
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
        // The controls only allow valid combinations, so there is no entered text to check and the
        // view always reports complete.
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
        // Each control is stopped and then nulled, and the null checks make a second call to
        // dispose do nothing.
        if (enableButton != null) {
            enableButton.stop();
            enableButton = null;
        }
        if (disableButton != null) {
            disableButton.stop();
            disableButton = null;
        }
        if (lossyCheckBox != null) {
            lossyCheckBox.stop();
            lossyCheckBox = null;
        }
        if (compressionCombo != null) {
            compressionCombo.stop();
            compressionCombo = null;
        }
    }

    private void buildUI() throws Exception {
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(320, 320));

        // The bold note takes row 0 only on newer versions; the later rows use fixed row numbers,
        // so row 0 stays empty on older ones.
        if (PolicyPlugin.isVersion30OrLater()) {
            LabelTextArea instructions = new LabelTextArea();
            instructions.setText(PolicyPlugin.getInstance().getBundleString("Version_Note"));

            // make this instruction label bold
            Font labelFont = instructions.getFont();
            // OR-ing BOLD into the existing style keeps any italic the font already has.
            labelFont = labelFont.deriveFont(labelFont.getStyle() | Font.BOLD);
            instructions.useDefaultFont = false;
            instructions.setFont(labelFont);

            add(instructions, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutInsets.paddingBottomLarge, 0, 0));
        }

        // Type-two items get the instructions for controlling the feature, and all other types get
        // the monitoring text.
        String info = null;
        if (isTypeTwo()) {
            info = PolicyPlugin.getInstance().getBundleString("Twain_Instructions");
        } else {
            info = PolicyPlugin.getInstance().getBundleString("Twain_Instructions_Monitor");
        }
        add(new LabelTextArea(info), new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutInsets.paddingBottomLarge, 0, 0));


        String disableLabel = PolicyPlugin.getInstance().getBundleString("Twain_Disable");
        disableButton = new ToggleControl(this, 1);
        disableButton.setText3(MnemonicUtil.stripMnemonics(disableLabel));
        MnemonicUtil.setHotKey(disableButton, disableLabel);
        add(disableButton.getComponent(), new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, LayoutInsets.paddingDefault, 0, 0));

        String enableLabel = PolicyPlugin.getInstance().getBundleString("Twain_Enable");
        enableButton = new ToggleControl(this, 1);
        enableButton.setText3(MnemonicUtil.stripMnemonics(enableLabel));
        MnemonicUtil.setHotKey(enableButton, enableLabel);
        add(enableButton.getComponent(), new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, LayoutInsets.paddingDefault, 0, 0));

        // Only type-two items group the toggles, which makes them mutually exclusive, and register
        // for clicks, so the dependent controls update live only for that type.
        if (isTypeTwo()) {
            ButtonGroup group = new ButtonGroup();
            group.add((AbstractButton) enableButton.getComponent());
            group.add((AbstractButton) disableButton.getComponent());

            ((AbstractButton) disableButton.getComponent()).addActionListener(this);
            ((AbstractButton) enableButton.getComponent()).addActionListener(this);
        }
        String lossyLabel = PolicyPlugin.getInstance().getBundleString("Twain_Lossy_Compression");
        lossyCheckBox = new LabeledControl(this, 0);
        lossyCheckBox.setText2(MnemonicUtil.stripMnemonics(lossyLabel));

        // The hot key and click listener are added only for type two, so in other types ticking
        // the box does not re-enable the combo.
        if (isTypeTwo()) {
            MnemonicUtil.setHotKey(lossyCheckBox, lossyLabel);
            ((JCheckBox) lossyCheckBox.getComponent()).addActionListener(this);
        }
        add(lossyCheckBox.getComponent(), new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(9, 28, 0, 12), 0, 0));

        String compressionText = PolicyPlugin.getInstance().getBundleString("Twain_Compression");

        compressionLabel = new StyledLabel(this);
        compressionLabel.setText(MnemonicUtil.stripMnemonics(compressionText));

        // Type-two items take the shared 32-pixel indent; other types use an explicit inset with a
        // 6-pixel top.
        Insets labelIndent;
        if (isTypeTwo()) {
            MnemonicUtil.setHotKey(compressionLabel, compressionText);
            labelIndent = LayoutInsets.paddingIndent32;
        } else {
            labelIndent = new Insets(6, 32, 0, 12);
        }
        add(compressionLabel, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, labelIndent, 0, 0));

        compressionCombo = new ComboControl(this);
        // Linking the label to the combo lets the label's hot key move focus to the combo.
        compressionLabel.setLabelFor(compressionCombo.getComponent());

        highLabel = PolicyPlugin.getInstance().getBundleString("Twain_High");
        moderateLabel = PolicyPlugin.getInstance().getBundleString("Twain_Moderate");
        lowLabel = PolicyPlugin.getInstance().getBundleString("Twain_Low");
        // Entries are added in High, Moderate, Low order, which is independent of the numeric
        // levels 3, 2 and 1.
        compressionCombo.addItem2(highLabel);
        compressionCombo.addItem2(moderateLabel);
        compressionCombo.addItem2(lowLabel);
        add(compressionCombo.getComponent(), new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, LayoutInsets.paddingIndent32Top3, 0, 0));

        String noteLabel = PolicyPlugin.getInstance().getBundleString("Twain_Compression_Note");
        add(new LabelTextArea(noteLabel), new GridBagConstraints(0, 7, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutInsets.paddingIndent32Top3, 0, 0));

        // The empty panel in row 8 has the only vertical weight, so it takes up spare height and
        // keeps the controls packed at the top.
        add(new JPanel(), new GridBagConstraints(0, 8, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, LayoutInsets.noInsets, 0, 0));
        validate();
        setDirty(false);
    }

    /**
     * Enables the controls according to the current selections.
     */
    public void updateDependentControls() {
        // Both toggles are always enabled here, even if setActive2 left them otherwise.
        disableButton.setEnabled2(true);
        enableButton.setEnabled2(true);
        lossyCheckBox.setEnabled2(enableButton.isSelected2());
        // The combo needs Enable selected and the lossy box both enabled and ticked; clicking
        // Disable greys out the box and the combo but keeps their values.
        compressionCombo.setEnabled2(enableButton.isSelected2() && lossyCheckBox.isEnabled2() && lossyCheckBox.isChecked());
    }

    public String toString() {
        return "PolicyItemPropertyViewTwain";
    }

    /**
     * Registered only on type-two controls, so each toggle or check box click recomputes which
     * controls are usable.
     */
    public void actionPerformed(ActionEvent event) {
        updateDependentControls();
    }

    public boolean canCloseTab(String tabName, ResourceTreeNode tabData) {
        // Copies the controls into the fields before the tab closes, so a later setExpanded saves
        // what the user chose, and the tab is always allowed to close.
        setActive2(false);
        return true;
    }

    /**
     * Tab creation, selection and closing need no work in this view.
     */
    public void tabCreated(String tabName, ResourceTreeNode tabData) {
    }

    public void onTabSelected(String tabName, ResourceTreeNode tabData) {
    }

    public void onTabClosed(String tabName, ResourceTreeNode tabData) {
    }

}
