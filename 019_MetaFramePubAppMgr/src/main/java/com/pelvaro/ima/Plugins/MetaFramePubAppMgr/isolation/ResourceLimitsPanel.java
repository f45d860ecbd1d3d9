/*
 * Edits an application document's concurrent-instance limit, its one-instance-per-user flag and
 * its CPU priority level. loadData copies the document values into plain fields, and transferData
 * moves them between those fields and the controls in either direction. saveData writes the fields
 * back, so the fields are the panel's working copy between load and save. A document max-instances
 * value of -1 means no limit and is tracked by hasMaxInstances. Listeners are detached while
 * values are pushed into the controls and reattached afterwards; cleanup nulls the controls, after
 * which methods touching them cannot run.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.panels.GroupPanel;
import com.pelvaro.ima.Ext.Framework.panels.PropertyPanel;
import com.pelvaro.ima.Ext.Framework.panels.controls.CheckBoxControl;
import com.pelvaro.ima.Ext.Framework.panels.controls.ComboBoxControl;
import com.pelvaro.ima.Ext.Framework.panels.controls.LabelControl;
import com.pelvaro.ima.Ext.Framework.panels.controls.SpinnerControl;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ResourceLimitsPanel extends PropertyPanel {

    /**
     * The check boxes and spinner used by buildLayout are created first; priorityCombo only comes
     * into being inside buildLayout, which also attaches listeners.
     */
    public ResourceLimitsPanel(int mode, String titleResourceKey) {
        super(mode, true, true);
        limitsPanel = new GroupPanel();
        spareSubPanel = new GroupPanel();
        maxInstancesBox = new CheckBoxControl(this, 0);
        onePerUserBox = new CheckBoxControl(this, 0);
        maxConcurrentSpinner = new SpinnerControl(0, 10, this);
        limitsItemListener = null;
        titleKey = titleResourceKey;
        buildLayout();
        setInitialized(true);
    }

    /**
     * The titled limits group is a separate GroupPanel, so it is refreshed explicitly after the
     * panel itself.
     */
    public void refresh() {
        super.refresh();
        limitsPanel.refresh();
    }

    public void loadData() {
        ApplicationDocument document = (ApplicationDocument) getDocument();
        // A value of -1 means no limit, and maxInstances is then set to 1 so the field never holds
        // -1; e.g. -1 gives hasMaxInstances false with maxInstances 1, while 3 gives true with 3.
        maxInstances = document.cancelled();
        hasMaxInstances = maxInstances != -1;
        if (!hasMaxInstances)
            maxInstances = 1;
        // The document stores whether multiple instances are allowed; the panel keeps the inverse.
        onePerUser = !document.allowsMultipleInstances();
        priorityLevel = document.getPriorityLevel();
        super.loadData();
    }

    public boolean saveData() {
        boolean result = super.saveData();
        ApplicationDocument document = (ApplicationDocument) getDocument();
        // With the limit box off, the remembered number is dropped and -1 is written, restoring
        // the no-limit marker.
        if (hasMaxInstances)
            document.setMaxInstances(maxInstances);
        else
            document.setMaxInstances(-1);
        document.setAllowsMultipleInstances(!onePerUser);
        document.setPriorityLevel(priorityLevel);
        return result;
    }

    public void transferData(boolean toControls) {
        if (toControls) {
            // Listeners are removed so the setSelected, setValue and setSelectedIndex calls below
            // reach none of them; addListeners at the end restores them.
            removeListeners();
            maxInstancesBox.setSelected(hasMaxInstances);
            // In display mode 2 the spinner always shows the number; in other modes an unlimited
            // setting shows the NA text instead.
            if (hasMaxInstances || getDisplayMode() == 2)
                maxConcurrentSpinner.setValue(maxInstances);
            else
                maxConcurrentSpinner.setText(ResourceManager.getText("NA"));
            onePerUserBox.setSelected(onePerUser);
            // The spinner is usable only when the limit box itself is enabled and a limit applies.
            boolean spinnerEnabled = maxInstancesBox.isEnabled() && hasMaxInstances;
            maxConcurrentSpinner.setEnabled(spinnerEnabled);
            // The combo lists the levels from highest (index 0) to lowest (index 4)
            int priorityIndex = 2;
            // Levels 5 down to 1 map to indices 0 to 4, e.g. level 4 selects index 1; any other
            // level keeps the default index 2.
            switch (priorityLevel) {
                case 5:
                    priorityIndex = 0;
                    break;

                case 4:
                    priorityIndex = 1;
                    break;

                case 3:
                    priorityIndex = 2;
                    break;

                case 2:
                    priorityIndex = 3;
                    break;

                case 1:
                    priorityIndex = 4;
                    break;
            }
            priorityCombo.setSelectedIndex(priorityIndex);
            addListeners();
        } else {
            // maxInstances is read only when the box is ticked, so an unticked box keeps the last
            // number and saveData writes -1 instead.
            hasMaxInstances = maxInstancesBox.isSelected();
            if (hasMaxInstances)
                maxInstances = maxConcurrentSpinner.getValue();
            onePerUser = onePerUserBox.isSelected();
            // Inverse of the mapping above: index 0 gives level 5 and index 4 gives level 1; any
            // other index, such as -1 with nothing selected, leaves priorityLevel unchanged.
            switch (priorityCombo.getSelectedIndex()) {
                case 0:
                    priorityLevel = 5;
                    break;

                case 1:
                    priorityLevel = 4;
                    break;

                case 2:
                    priorityLevel = 3;
                    break;

                case 3:
                    priorityLevel = 2;
                    break;

                case 4:
                    priorityLevel = 1;
                    break;
            }
        }
    }

    /**
     * Every combination of values is accepted, so showErrors has no effect.
     */
    public boolean validateData(boolean showErrors) {
        return true;
    }

    /**
     * The limits group's controls are wired through attachChangeListeners on limitsPanel, while
     * the priority combo is handled directly.
     */
    public void addListeners() {
        super.addListeners();
        priorityCombo.addActionListener(priorityListener);
        attachChangeListeners(limitsPanel);
    }

    /**
     * Mirrors addListeners step for step; keep the two in sync when a listener is added.
     */
    public void removeListeners() {
        super.removeListeners();
        priorityCombo.removeActionListener(priorityListener);
        detachChangeListeners(limitsPanel);
    }

    public void setInitialFocus() {
        maxInstancesBox.requestFocus();
    }

    /**
     * The null checks let a second call pass, since the fields are nulled below; after this,
     * transferData, addListeners or setInitialFocus would throw.
     */
    public void cleanup() {
        super.cleanup();
        if (maxInstancesBox != null)
            maxInstancesBox.removeItemListener(limitsItemListener);
        if (priorityCombo != null)
            priorityCombo.removeActionListener(priorityListener);
        limitsPanel = null;
        maxInstancesBox = null;
        onePerUserBox = null;
        maxConcurrentSpinner = null;
        priorityCombo = null;
    }

    /**
     * Uses a fixed dialog size and GridBagLayout. Most constraints use RELATIVE (-1) positions
     * with REMAINDER (0) width, so each add starts a new row; anchors 10, 11 and 17 are CENTER,
     * NORTH and WEST, and fills 0, 1 and 2 are NONE, BOTH and HORIZONTAL.
     */
    void buildLayout() {
        MultiLineLabel titleLabel = new MultiLineLabel();
        LabelControl priorityLabel = new LabelControl(this);
        new LabelControl(this);
        LabelControl maxConcurrentLabel = new LabelControl(this);
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight));
        setMaximumSize(new Dimension(PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight));
        setMinimumSize(new Dimension(PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight));
        Border border = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        TitledBorder titledBorder = new TitledBorder(border, ResourceManager.getString("Concurrent_App_Limits"));
        limitsPanel.setLayout(new GridBagLayout());
        limitsPanel.setBorder(titledBorder);
        titleLabel.setText(ResourceManager.getString(titleKey));
        // Combo entries follow priorityLevelKeys in order, so index 0 is the first key, which the
        // switches in transferData rely on.
        Vector vector = new Vector(priorityLevelKeys.length);
        for (int i = 0; i < priorityLevelKeys.length; i++)
            vector.add(ResourceManager.getText(priorityLevelKeys[i]));

        priorityCombo = new ComboBoxControl(vector, this);
        String maxInstancesText = ResourceManager.getText("Max_Number_Of_Instances");
        // Controls show the text with its mnemonic marker stripped; the mnemonic itself is applied
        // only in display mode 2 below.
        maxInstancesBox.setText(MnemonicUtil.stripMnemonic(maxInstancesText));
        maxConcurrentSpinner.init();
        String maxConcurrentText = ResourceManager.getText("Max_Concurrent_Instances");
        maxConcurrentLabel.setText(MnemonicUtil.stripMnemonic(maxConcurrentText));
        String onePerUserText = ResourceManager.getText("Only_One_Instance_Per_User");
        onePerUserBox.setText(MnemonicUtil.stripMnemonic(onePerUserText));
        String priorityText = ResourceManager.getText("CPU_Priority_Level");
        priorityLabel.setText(MnemonicUtil.stripMnemonic(priorityText));
        limitsItemListener = new CheckBoxRefreshListener(this);
        priorityListener = new PriorityWarningListener(this);
        // The box is ticked before its item listener is added, so this initial selection never
        // reaches limitsItemListener.
        maxInstancesBox.setSelected(true);
        maxInstancesBox.addItemListener(limitsItemListener);
        priorityLabel.setLabelFor(priorityCombo.getComponent());
        maxConcurrentLabel.setLabelFor(maxConcurrentSpinner.getComponent());
        if (getDisplayMode() == 2) {
            MnemonicUtil.applyMnemonic(maxInstancesBox, maxInstancesText);
            MnemonicUtil.applyMnemonic(maxConcurrentLabel, maxConcurrentText);
            MnemonicUtil.applyMnemonic(onePerUserBox, onePerUserText);
            MnemonicUtil.applyMnemonic(priorityLabel, priorityText);
        }
        add(Spacing.createSpacer(), new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.0D, 10, 1, Spacing.noInsets, 0, 0));
        add(titleLabel, new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.0D, 10, 1, Spacing.defaultInsets, 0, 0));
        add(Box.createRigidArea(new Dimension(1, 24)), new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.0D, 10, 1, Spacing.noInsets, 0, 0));
        // limitsPanel anchors NORTH with weighty 0.2, taking a share of any extra height.
        add(limitsPanel, new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.20000000000000001D, 11, 1, Spacing.defaultInsets, 0, 0));
        limitsPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.5D, 10, 1, Spacing.noInsets, 0, 0));
        limitsPanel.add(maxInstancesBox.getComponent(), new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.0D, 17, 2, Spacing.fieldInsets, 0, 0));
        // The label has width 1 and the spinner REMAINDER, so both share one row.
        limitsPanel.add(maxConcurrentLabel, new GridBagConstraints(-1, -1, 1, 1, 0.0D, 0.0D, 17, 2, Spacing.indentInsets, 0, 0));
        limitsPanel.add(maxConcurrentSpinner.getComponent(), new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.0D, 17, 0, Spacing.fieldInsets, 0, 0));
        // Rigid areas with weighty 0.5, 1.0 and 0.5 spread spare height above, between and below
        // the check box rows.
        limitsPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(-1, -1, 0, 1, 1.0D, 1.0D, 10, 1, Spacing.noInsets, 0, 0));
        limitsPanel.add(onePerUserBox.getComponent(), new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.0D, 17, 2, Spacing.fieldInsets, 0, 0));
        limitsPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(-1, -1, 0, -1, 1.0D, 0.5D, 10, 1, Spacing.noInsets, 0, 0));
        add(Box.createRigidArea(new Dimension(1, 24)), new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.0D, 10, 1, Spacing.noInsets, 0, 0));
        add(priorityLabel, new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.0D, 17, 2, Spacing.fieldInsets, 0, 0));
        add(priorityCombo.getComponent(), new GridBagConstraints(-1, -1, 0, 1, 1.0D, 0.0D, 17, 2, Spacing.indentFieldInsets, 0, 0));
        // The final filler has REMAINDER height and weighty 1.0, pushing everything above it to
        // the top.
        add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(-1, -1, 0, 0, 1.0D, 1.0D, 10, 1, Spacing.noInsets, 0, 0));
        Vector dependents = new Vector(1);
        dependents.add(onePerUserBox.getControl());
        maxInstancesBox.setDependents(dependents);
        // Listeners are attached last, once priorityCombo and priorityListener exist.
        addListeners();
    }

    public String toString() {
        return "MFPubApp:ResourceLimitsPanel";
    }

    public String getHelpId() {
        return "jatAppLimitsTab";
    }

    private String titleKey;
    private GroupPanel limitsPanel;
    private GroupPanel spareSubPanel;
    protected CheckBoxControl maxInstancesBox;
    protected CheckBoxControl onePerUserBox;
    protected SpinnerControl maxConcurrentSpinner;
    protected ComboBoxControl priorityCombo;
    protected ActionListener priorityListener;
    boolean hasMaxInstances;
    boolean onePerUser;
    /**
     * Meaningful only while hasMaxInstances is true; otherwise saveData ignores it.
     */
    int maxInstances;
    /**
     * Priority as stored in the document: 5 for the first combo entry down to 1 for the last.
     */
    byte priorityLevel;
    /**
     * This order defines combo indices 0 to 4 and must match both switch statements in
     * transferData.
     */
    static String priorityLevelKeys[] = {
        "Priority_Level_High", "Priority_Level_Above_Normal", "Priority_Level_Normal", "Priority_Level_Below_Normal", "Priority_Level_Low"
    };
    private ItemListener limitsItemListener;
}
