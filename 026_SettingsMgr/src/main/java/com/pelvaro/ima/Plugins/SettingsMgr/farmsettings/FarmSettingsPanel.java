/*
 * Builds the farm-wide settings tab as a column of sections and moves values between its controls
 * and the FarmSettingsModel that owns the tab. The constructor picks which sections to add from
 * the plugin feature level and a separate feature switch, and stacks them in fixed grid rows. It
 * ends with a glue component that must stay the last child, because activate, initPanels and
 * resetPanels walk every child except the last. setActive2(true) loads every control from the
 * model between resetPanels and initPanels. setActive2(false) writes the controls back only for
 * writable users, and raises the FTA, remote console and shadow policy merge change flags, which
 * stay raised until their protected setters clear them.
 */
package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.textfield.LengthLimitedDocument;
import com.pelvaro.ima.Plugins.SettingsMgr.SettingsMgrPlugin;
import com.pelvaro.ima.Plugins.SettingsMgr.farm.FarmSettingsModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

/**
 * GUI for farmwide settings
 */
public class FarmSettingsPanel extends BaseTabbedView {
    /**
     * Writable state is read once here and drives every enable/disable decision, and whether
     * setActive2 writes back at all. A permission change after construction is not picked up.
     */
    private boolean writable;

    /**
     * Every LabeledControl is created in the constructor before any section builder runs, because
     * the builders only label and place controls that already exist.
     */
    private LabeledControl defaultServersCheckbox;
    private LabeledControl rasServersCheckbox;

    private LabeledControl perUserTimezoneCheckbox;
    private LabeledControl legacyClientsCheckbox;

    private LabeledControl dnsResolveCheckbox;
    /**
     * Holds the model's NDS preferred tree text. It is created even when the NDS section is not
     * added, so setActive2 can always read and write it.
     */
    private JTextField ndsPrefField;
    
    private LabeledControl ftaCheckbox;
    private boolean  ftaChanged;

    private LabeledControl remoteConsoleCheckbox;
    private boolean remoteConsoleChanged;
    
    private LabeledControl shadowPolicyMergeCheckbox;
    private boolean shadowPolicyMergeChanged;

    public FarmSettingsPanel(int instanceID) {

        super(instanceID, true, true);

        // Read-only users get a panel that shows values but never writes them to FarmSettingsModel.
        writable = ImaContext.getSettings().isVisible(64);

        defaultServersCheckbox = new LabeledControl(this, 0);
        rasServersCheckbox = new LabeledControl(this, 0);

        perUserTimezoneCheckbox = new LabeledControl(this, 0);
        legacyClientsCheckbox = new LabeledControl(this, 0);
        dnsResolveCheckbox = new LabeledControl(this, 0);
        ndsPrefField = new JTextField();
       // if feature level >= 2, display FTA panel
        int FeatureLevel = SettingsMgrPlugin.getFeatureLevel();
        // Feature levels add sections cumulatively. For example, level 2 adds the DNS, NDS and FTA
        // sections but not remote console, which needs 3. Level 0 shows only the farm-wide and
        // timezone sections, plus shadow policy merge if its switch is on.
        boolean displayFTAPanel = FeatureLevel >= 2;
        boolean displayReconSetPanel = FeatureLevel >= 3;
        boolean feature2enabled = (ServerVersionRegistry.getMaxMajor() >= 3)? true : false;
        // The shadow policy merge section depends only on this switch, never on the feature level.
        boolean shadowPolicyMergeEnable = SettingsMgrPlugin.isFeatureTwoEnabled(); 
        ftaCheckbox =  new LabeledControl(this, 0);
        ftaChanged = false;

        remoteConsoleCheckbox =  new LabeledControl(this, 0);
        remoteConsoleChanged = false;

        shadowPolicyMergeCheckbox = new LabeledControl(this, 0);
        shadowPolicyMergeChanged = false;

        setLayout(new GridBagLayout());

        final int paddingX = 10;
        final int paddingY = 5;

        // The same insets, 5 pixels above and below and 10 to each side, pad every section.
        Insets borderInset = new Insets(paddingY, paddingX, paddingY, paddingX);
        // Each section sits in its own row with weightx 1.0 and no vertical weight, so it
        // stretches to the panel width but keeps its preferred height. Rows left empty by skipped
        // sections take no space in GridBagLayout.
        add(createFarmwidePanel(), new GridBagConstraints(0, 0,
                                                          1, 1,
                                                          1.0, 0.0,
                                                          GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                          borderInset, 0, 0));

        add(createPerUserTimezonePanel(), new GridBagConstraints(0, 1,
                                                                 1, 1,
                                                                 1.0, 0.0,
                                                                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                                 borderInset, 0, 0));

        if (FeatureLevel >= 1) {
            add(createDnsPanel(), new GridBagConstraints(0, 2,
                                                         1, 1,
                                                         1.0, 0.0,
                                                         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                         borderInset, 0, 0));

            add(createNdsPanel(), new GridBagConstraints(0, 3,
                                                         1, 1,
                                                         1.0, 0.0,
                                                         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                         borderInset, 0, 0));
        }
        
        if (displayFTAPanel) {
            add(createFtaPanel(), new GridBagConstraints(0, 4,
                                                        1, 1,
                                                        1.0, 0.0,
                                                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                        borderInset, 0, 0));
        }

        if (displayReconSetPanel) {
            add(createRemoteConsolePanel(), new GridBagConstraints(0, 5,
                                                                   1, 1,
                                                                   1.0, 0.0,
                                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                                   borderInset, 0, 0));
        }
      
        if (shadowPolicyMergeEnable == true) { 
            add(createShadowPolicyPanel(), new GridBagConstraints(0, 6,
                                                                   1, 1,
                                                                   1.0, 0.0,
                                                                   GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                                   borderInset, 0, 0));
        }
        
        //we add a glue that will force the panels to be packed together if
        //the space is larger
        add(Box.createGlue(), new GridBagConstraints(0, 7,
                                                     1, 1,
                                                     1.0, 1.0,
                                                     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                     new Insets(0, 0, 0, 0), 0, 0));


        // initChildren runs once over the sections after all of them are added. The glue, added
        // last, is the one child the loop skips.
        initPanels();
    }

    /**
     * Builds the titled section with the two respond checkboxes. Only the default-servers box gets
     * a LegacyServersListener, which is handed this panel.
     */
    protected JPanel createFarmwidePanel() {
        JPanel farmwidePanel = new BasePanel(true, true);
        farmwidePanel.setBorder(new TitledBorder(SettingsMgrPlugin.getString("FARMWIDE_SETTINGS_BORDERTITLE")));
        farmwidePanel.setLayout(new GridBagLayout());

        String defaultServerLabelString = SettingsMgrPlugin.getMessage("DEFAULT_SERVERS_RESPOND_CHECKBOX");
        String rasServersLabelString = SettingsMgrPlugin.getMessage("RAS_SERVERS_RESPOND_CHECKBOX");


        // The visible label is the string with mnemonics stripped, while setHotKey below receives
        // the unstripped string. The same pairing is used for every labelled control in this
        // class.
        defaultServersCheckbox.setText2(MnemonicUtil.stripMnemonics(defaultServerLabelString));
        rasServersCheckbox.setText2(MnemonicUtil.stripMnemonics(rasServersLabelString));

        ((JToggleButton)defaultServersCheckbox.getComponent()).addActionListener(new LegacyServersListener(this));

        // Both checkboxes are inset 12 pixels on each side and stacked in rows 0 and 1 of the
        // section's own grid.
        farmwidePanel.add(defaultServersCheckbox.getComponent(),
                          new GridBagConstraints(0, 0,
                                                 1, 1,
                                                 1.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                 new Insets(0, 12, 0, 12), 0, 0));
        farmwidePanel.add(rasServersCheckbox.getComponent(),
                          new GridBagConstraints(0, 1,
                                                 1, 1,
                                                 1.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                 new Insets(0, 12, 0, 12), 0, 0));

        /* apply the label attributes to the checkboxes */

        MnemonicUtil.setHotKey(defaultServersCheckbox, defaultServerLabelString);
        MnemonicUtil.setHotKey(rasServersCheckbox, rasServersLabelString);

        return farmwidePanel;
    }

    /**
     * An untitled section holding only the DNS checkbox, centred in a BorderLayout with a 2-pixel
     * side margin.
     */
    protected JPanel createDnsPanel() {
        JPanel dnsPanel = new BasePanel(true, true);
        dnsPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        dnsPanel.setLayout(new BorderLayout());

        String dnsLabelString = SettingsMgrPlugin.getMessage("ENABLE_DNS_RESO_CHECKBOX");

        dnsResolveCheckbox.setText2(MnemonicUtil.stripMnemonics(dnsLabelString));

        dnsPanel.add(dnsResolveCheckbox.getComponent(), BorderLayout.CENTER);

        /* aplying attributes */
        MnemonicUtil.setHotKey(dnsResolveCheckbox, dnsLabelString);

        return dnsPanel;
    }

    /**
     * Titled section for the per-user timezone checkbox and the legacy clients box beneath it.
     * setActive2 ties the legacy box's enabled state to the timezone box.
     */
    protected JPanel createPerUserTimezonePanel() {
        JPanel topPanel = new BasePanel(true, true);

        topPanel.setBorder(new TitledBorder(SettingsMgrPlugin.getString("PERUSER_TIMEZONES")));
        topPanel.setLayout(new GridBagLayout());

        String mainLabelString = SettingsMgrPlugin.getMessage("ENABLE_PERUSER_TIMEZONES");
        String subLabelString = SettingsMgrPlugin.getMessage("DISABLE_FOR_LEGACY_CLIENTS");

        perUserTimezoneCheckbox.setText2(MnemonicUtil.stripMnemonics(mainLabelString));

        legacyClientsCheckbox.setText2(MnemonicUtil.stripMnemonics(subLabelString));

        topPanel.add(perUserTimezoneCheckbox.getComponent(),
                     new GridBagConstraints(0, 0,
                                            1, 1,
                                            1.0, 0.0,
                                            GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                            new Insets(0, 12, 0, 12), 0, 0));
        topPanel.add(legacyClientsCheckbox.getComponent(),
                     new GridBagConstraints(0, 1,
                                            1, 1,
                                            1.0, 0.0,
                                            GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                            new Insets(0, 12, 0, 12), 0, 0));

        MnemonicUtil.setHotKey(perUserTimezoneCheckbox, mainLabelString);
        MnemonicUtil.setHotKey(legacyClientsCheckbox, subLabelString);

        ((JToggleButton)perUserTimezoneCheckbox.getComponent()).addActionListener(new CheckboxToggleListener(this));

        return topPanel;
    }
    
    protected JPanel createNdsPanel() {
        JPanel topPanel = new BasePanel(true, true);
        topPanel.setLayout(new GridBagLayout());

        JLabel ndsLabel = new JLabel();
        // The document is replaced before the listener is attached, since a listener added to the
        // field's previous document would not see edits made after setDocument.
        ndsPrefField.setDocument(new LengthLimitedDocument(30));
        ndsPrefField.getDocument().addDocumentListener(new ConfigChangeListener(this));

        String ndsLabelString =  SettingsMgrPlugin.getMessage("NDS_PREF_LABEL");
        ndsLabel.setText(MnemonicUtil.stripMnemonics(ndsLabelString));
        // setLabelFor lets the label's hot key move focus to the text field, which has no label of
        // its own.
        ndsLabel.setLabelFor(ndsPrefField);

        topPanel.add(ndsLabel,
                     new GridBagConstraints(0, 0,
                                            1, 1,
                                            1.0, 0.0,
                                            GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                            new Insets(0, 2, 2, 2), 0, 0));
        topPanel.add(ndsPrefField,
                     new GridBagConstraints(0, 1,
                                            1, 1,
                                            1.0, 0.0,
                                            GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                            new Insets(0, 2, 5, 2), 0, 0));

        MnemonicUtil.setHotKey(ndsLabel, ndsLabelString);

        return topPanel;
    }
    
    /**
     * Same untitled BorderLayout shape as the DNS section, holding the FTA checkbox.
     */
    protected JPanel createFtaPanel() {
        
        JPanel topPanel = new BasePanel(true, true);
        topPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        topPanel.setLayout(new BorderLayout());
        String ftaLabelString =  SettingsMgrPlugin.getMessage("FTA_SETTING");
        ftaCheckbox.setText2(MnemonicUtil.stripMnemonics(ftaLabelString));
        topPanel.add(ftaCheckbox.getComponent(), BorderLayout.CENTER);
        MnemonicUtil.setHotKey(ftaCheckbox, ftaLabelString);
        
        return topPanel;
    }

    /* return value depends if the fta setting is changed by user
     */
    public boolean FTAChanged() {
        // Only setActive2 sets this to true, when a save changes the FTA value. It stays true
        // until SetFTAChanged(false) is called.
        return ftaChanged;
    }
    
    /*
     * sets whether the fta setting was changed
     */
    protected void SetFTAChanged(boolean value) {
        ftaChanged = value;
    }
    /**
     * Same shape as the FTA section, holding the remote console checkbox.
     */
    protected JPanel createRemoteConsolePanel() {
        
        JPanel topPanel = new BasePanel(true, true);
        topPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        topPanel.setLayout(new BorderLayout());
        String reconsoleLabelString =  SettingsMgrPlugin.getMessage("REMOTECONSOLE_SETTING");
        remoteConsoleCheckbox.setText2(MnemonicUtil.stripMnemonics(reconsoleLabelString));
        topPanel.add(remoteConsoleCheckbox.getComponent(), BorderLayout.CENTER);
        MnemonicUtil.setHotKey(remoteConsoleCheckbox, reconsoleLabelString);
        return topPanel;
    }
    
    public boolean RemoteConsoleChanged() {
        // Set to true by setActive2 when a save changes the remote console value, and kept until
        // reset through SetRemoteConsoleChanged.
        return remoteConsoleChanged;
    }
        
    protected void SetRemoteConsoleChanged(boolean value) {
        remoteConsoleChanged = value;
    }

    /**
     * Same shape again, holding the shadow policy merge checkbox.
     */
    protected JPanel createShadowPolicyPanel() {
        JPanel topPanel = new BasePanel(true, true);
        topPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        topPanel.setLayout(new BorderLayout());
        String shadowpolicyLabelString =  SettingsMgrPlugin.getMessage("SHADOWPOLICY_MERGE_SETTING");
        shadowPolicyMergeCheckbox.setText2(MnemonicUtil.stripMnemonics(shadowpolicyLabelString));
        topPanel.add(shadowPolicyMergeCheckbox.getComponent(), BorderLayout.CENTER);
        MnemonicUtil.setHotKey(shadowPolicyMergeCheckbox, shadowpolicyLabelString);
        return topPanel;
    }
    
    public boolean ShadowPolicyMergeSettingChanged() {
        // Set to true by setActive2 when a save changes the merge value, and kept until reset
        // through the setter.
        return shadowPolicyMergeChanged;
    }
        
    protected void SetShadowPolicyMergeSettingChanged(boolean value) {
        shadowPolicyMergeChanged = value;
    }

    public void activate() {
        // The base enables every control, so the write permission is applied after it.
        super.activate();
        if (!writable) {
            // Every child but the last is cast to BasePanel, so each section must be a
            // BasePanel and the glue must be the last child.
            for (int count = 0; count < getComponentCount()-1; count++) {
                ((BasePanel)getComponent(count)).disableAll();
            }
        } else {
            for (int count = 0; count < getComponentCount()-1; count++) {
                ((BasePanel)getComponent(count)).enableAll();
            }
        }
    }

    /**
     * Sections are cast only to JPanel here, unlike activate, which needs BasePanel. The glue at
     * the last index is skipped.
     */
    public void initPanels() {
        for (int count = 0; count < getComponentCount()-1; count++) {
            initChildren((JPanel)getComponent(count));
        }
    }

    /**
     * Mirror of initPanels: disposeChildren runs on each section, again skipping the glue.
     */
    public void resetPanels() {
        for (int count = 0; count < getComponentCount()-1; count++) {
            disposeChildren((JPanel)getComponent(count));
        }
    }

    /**
     * With isGUI true, model values are pulled into the controls. With false, the controls are
     * pushed into the model.
     */
    public void setActive2(boolean isGUI) {
        // The owner must be a FarmSettingsModel, or this cast throws ClassCastException.
        FarmSettingsModel props = (FarmSettingsModel)getOwner();

        if (isGUI) {
            // Each section goes through disposeChildren before any value is set and initChildren
            // after, so all the loads happen between the two calls.
            resetPanels();

            // Every control is loaded, including those whose sections were not added. After a
            // load, a write-back therefore returns their loaded values unchanged.
            defaultServersCheckbox.setChecked(props.getBrowserEnabled());
            rasServersCheckbox.setChecked(props.getRasEnabled());

            perUserTimezoneCheckbox.setChecked(props.getPerUserTimeZone());
            legacyClientsCheckbox.setChecked(props.getPerUserDaylightSaving());
            // Example: with per-user timezones unchecked, or a read-only user, the legacy clients
            // box is disabled, though its checked value is still loaded.
            legacyClientsCheckbox.getComponent().setEnabled(perUserTimezoneCheckbox.isChecked() && writable);
            
            dnsResolveCheckbox.setChecked(props.getDnsResolutionEnabled());
            ndsPrefField.setText(props.getNdsPrefTree());
            ftaCheckbox.setChecked(props.getFtaEnabled());
            remoteConsoleCheckbox.setChecked(props.getRemoteConsoleEnabled());
            shadowPolicyMergeCheckbox.setChecked(props.getShadowPolicyMerge());

            initPanels();
        } else if (writable) {
            props.setBrowserEnabled(defaultServersCheckbox.isChecked());
            props.setRasEnabled(rasServersCheckbox.isChecked());

            props.setPerUserTimeZone(perUserTimezoneCheckbox.isChecked());
            props.setPerUserDaylightSaving(legacyClientsCheckbox.isChecked());
            props.setDnsResolutionEnabled(dnsResolveCheckbox.isChecked());
            props.setNdsPrefTree(ndsPrefField.getText());
             // set change to FTA flag
            if (props.getFtaEnabled() != ftaCheckbox.isChecked()) {
                SetFTAChanged(true);
            }
            props.setFtaEnabled(ftaCheckbox.isChecked());
            if (props.getRemoteConsoleEnabled() != remoteConsoleCheckbox.isChecked()) {
                SetRemoteConsoleChanged(true);
            }
            props.setRemoteConsoleEnabled(remoteConsoleCheckbox.isChecked());
            if(props.getShadowPolicyMerge() != shadowPolicyMergeCheckbox.isChecked()) {
                SetShadowPolicyMergeSettingChanged(true);
            }
            props.setShadowPolicyMerge(shadowPolicyMergeCheckbox.isChecked());
        }
    }

    /**
     * Locking disables the two farm-wide respond checkboxes, and unlocking re-enables them only
     * for writable users. Example: writable with state false enables both; a read-only user keeps
     * both disabled whatever state is.
     */
    public void setLocked(boolean state) {
        rasServersCheckbox.setEnabled2(writable && !state);
        defaultServersCheckbox.setEnabled2(writable && !state);
    }

    public boolean setExpanded(boolean showMsg) {
        // There is nothing to validate, so canCloseTab always defers to the superclass.
        return true;
    }

    public void tabCreated(String s, ResourceTreeNode event) {
        super.tabCreated(s, event);
    }

    /**
     * Marks the owning model busy and clears this tab's dirty state. Neither parameter is used.
     */
    public void tabDataChanged(String param1, ResourceTreeNode param2) {
        ((FarmSettingsModel)getOwner()).setBusy(true);
        setDirty(false);
    }

    public void onTabSelected(String s, ResourceTreeNode event) {
        // Logs a fixed message on each selection before the base handling runs.
        Log.log("tabFocusGained");
        super.onTabSelected(s, event);
    }

    public boolean canCloseTab(String s, ResourceTreeNode event) {
        if (setExpanded(true)) {
            return super.canCloseTab(s, event);
        }
        return false;
    }

    /**
     * Focus goes to the first farm-wide checkbox.
     */
    public void onFocus() {
        defaultServersCheckbox.getComponent().requestFocus();
    }

    /**
     * Package-visible accessors give code in this package access to the private checkboxes. The
     * listeners registered in the builders are each handed this panel.
     */
    static LabeledControl getDefaultServersCheckbox(FarmSettingsPanel panel) {
        return panel.defaultServersCheckbox;
    }

    static LabeledControl getPerUserTimezoneCheckbox(FarmSettingsPanel panel) {
        return panel.perUserTimezoneCheckbox;
    }

    static LabeledControl getLegacyClientsCheckbox(FarmSettingsPanel panel) {
        return panel.legacyClientsCheckbox;
    }
}
