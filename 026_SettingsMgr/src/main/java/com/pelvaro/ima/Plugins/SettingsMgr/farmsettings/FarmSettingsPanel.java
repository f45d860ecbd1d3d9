package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabEvent;
import com.pelvaro.ima.Ext.Framework.Tools.AccessManager;
import com.pelvaro.ima.Ext.Framework.Tools.LabelAttributes;
import com.pelvaro.ima.Ext.Framework.Tools.Tracer;
import com.pelvaro.ima.Ext.Framework.gui.PluginPanel;
import com.pelvaro.ima.Ext.Framework.gui.SectionPanel;
import com.pelvaro.ima.Ext.Framework.gui.widgets.CheckBoxField;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;
import com.pelvaro.ima.Ext.Widgets.text.LimitedDocument;
import com.pelvaro.ima.Plugins.SettingsMgr.SettingsMgrPlugin;
import com.pelvaro.ima.Plugins.SettingsMgr.data.SettingsData;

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
public class FarmSettingsPanel extends PluginPanel {
    /**
     * Writable state is read once here and drives every enable/disable decision, and whether
     * transferData writes back at all. A permission change after construction is not picked up.
     */
    private boolean writable;

    private CheckBoxField defaultServersCheckbox;
    private CheckBoxField rasServersCheckbox;

    private CheckBoxField perUserTimezoneCheckbox;
    private CheckBoxField legacyClientsCheckbox;

    private CheckBoxField dnsResolveCheckbox;
    private JTextField ndsPrefField;
    
    private CheckBoxField ftaCheckbox;
    private boolean  ftaChanged;

    private CheckBoxField remoteConsoleCheckbox;
    private boolean remoteConsoleChanged;
    
    private CheckBoxField shadowPolicyMergeCheckbox;
    private boolean shadowPolicyMergeChanged;

    public FarmSettingsPanel(int instanceID) {

        super(instanceID, true, true);

        // Read-only users get a panel that shows values but never writes them to SettingsData.
        writable = AccessManager.getInstance().hasPermission(64);

        defaultServersCheckbox = new CheckBoxField(this, 0);
        rasServersCheckbox = new CheckBoxField(this, 0);

        perUserTimezoneCheckbox = new CheckBoxField(this, 0);
        legacyClientsCheckbox = new CheckBoxField(this, 0);
        dnsResolveCheckbox = new CheckBoxField(this, 0);
        ndsPrefField = new JTextField();
       // if feature level >= 2, display FTA panel
        int FeatureLevel = SettingsMgrPlugin.getFeatureLevel();
        // Each optional section is added only when the plugin feature level reaches its threshold:
        // DNS and NDS at 1, FTA at 2, remote console at 3.
        boolean displayFTAPanel = FeatureLevel >= 2;
        boolean displayReconSetPanel = FeatureLevel >= 3;
        boolean feature2enabled = (ServerInfo.getImaVersion() >= 3)? true : false;
        boolean shadowPolicyMergeEnable = SettingsMgrPlugin.isFeatureTwoEnabled(); 
        ftaCheckbox =  new CheckBoxField(this, 0);
        ftaChanged = false;

        remoteConsoleCheckbox =  new CheckBoxField(this, 0);
        remoteConsoleChanged = false;

        shadowPolicyMergeCheckbox = new CheckBoxField(this, 0);
        shadowPolicyMergeChanged = false;

        setLayout(new GridBagLayout());

        final int paddingX = 10;
        final int paddingY = 5;

        Insets borderInset = new Insets(paddingY, paddingX, paddingY, paddingX);
        // Sections take fixed grid rows 0 to 6 with the glue at row 7. A section that is skipped
        // leaves its row empty, and GridBagLayout gives an empty row no height.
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

        // The DNS and NDS sections are added together, so they appear or are hidden as a pair.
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
      
        // Unlike the other sections, shadow policy merge is gated by its own plugin flag, not by
        // the feature level.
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


        // This must run after every section and the glue are added. It registers all children
        // except the last, which must stay the glue.
        initPanels();
    }

    protected JPanel createFarmwidePanel() {
        JPanel farmwidePanel = new SectionPanel(true, true);
        farmwidePanel.setBorder(new TitledBorder(SettingsMgrPlugin.getString("FARMWIDE_SETTINGS_BORDERTITLE")));
        farmwidePanel.setLayout(new GridBagLayout());

        String defaultServerLabelString = SettingsMgrPlugin.getMessage("DEFAULT_SERVERS_RESPOND_CHECKBOX");
        String rasServersLabelString = SettingsMgrPlugin.getMessage("RAS_SERVERS_RESPOND_CHECKBOX");


        defaultServersCheckbox.setLabel(LabelAttributes.getText(defaultServerLabelString));
        rasServersCheckbox.setLabel(LabelAttributes.getText(rasServersLabelString));

        ((JToggleButton)defaultServersCheckbox.getWidget()).addActionListener(new LegacyServersListener(this));

        // The 12-pixel side insets indent the checkboxes inside the titled border.
        farmwidePanel.add(defaultServersCheckbox.getWidget(),
                          new GridBagConstraints(0, 0,
                                                 1, 1,
                                                 1.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                 new Insets(0, 12, 0, 12), 0, 0));
        farmwidePanel.add(rasServersCheckbox.getWidget(),
                          new GridBagConstraints(0, 1,
                                                 1, 1,
                                                 1.0, 0.0,
                                                 GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                 new Insets(0, 12, 0, 12), 0, 0));

        /* apply the label attributes to the checkboxes */

        LabelAttributes.apply(defaultServersCheckbox, defaultServerLabelString);
        // Attributes are applied after the label text is set, using the same message string, so
        // label text and attributes come from one source.
        LabelAttributes.apply(rasServersCheckbox, rasServersLabelString);

        return farmwidePanel;
    }

    protected JPanel createDnsPanel() {
        JPanel dnsPanel = new SectionPanel(true, true);
        dnsPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        dnsPanel.setLayout(new BorderLayout());

        String dnsLabelString = SettingsMgrPlugin.getMessage("ENABLE_DNS_RESO_CHECKBOX");

        dnsResolveCheckbox.setLabel(LabelAttributes.getText(dnsLabelString));

        dnsPanel.add(dnsResolveCheckbox.getWidget(), BorderLayout.CENTER);

        /* aplying attributes */
        LabelAttributes.apply(dnsResolveCheckbox, dnsLabelString);

        return dnsPanel;
    }

    protected JPanel createPerUserTimezonePanel() {
        JPanel topPanel = new SectionPanel(true, true);

        topPanel.setBorder(new TitledBorder(SettingsMgrPlugin.getString("PERUSER_TIMEZONES")));
        topPanel.setLayout(new GridBagLayout());

        String mainLabelString = SettingsMgrPlugin.getMessage("ENABLE_PERUSER_TIMEZONES");
        String subLabelString = SettingsMgrPlugin.getMessage("DISABLE_FOR_LEGACY_CLIENTS");

        perUserTimezoneCheckbox.setLabel(LabelAttributes.getText(mainLabelString));

        legacyClientsCheckbox.setLabel(LabelAttributes.getText(subLabelString));

        topPanel.add(perUserTimezoneCheckbox.getWidget(),
                     new GridBagConstraints(0, 0,
                                            1, 1,
                                            1.0, 0.0,
                                            GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                            new Insets(0, 12, 0, 12), 0, 0));
        topPanel.add(legacyClientsCheckbox.getWidget(),
                     new GridBagConstraints(0, 1,
                                            1, 1,
                                            1.0, 0.0,
                                            GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                            new Insets(0, 12, 0, 12), 0, 0));

        LabelAttributes.apply(perUserTimezoneCheckbox, mainLabelString);
        LabelAttributes.apply(legacyClientsCheckbox, subLabelString);

        ((JToggleButton)perUserTimezoneCheckbox.getWidget()).addActionListener(new CheckboxToggleListener(this));

        return topPanel;
    }
    
    protected JPanel createNdsPanel() {
        JPanel topPanel = new SectionPanel(true, true);
        topPanel.setLayout(new GridBagLayout());

        JLabel ndsLabel = new JLabel();
        // The document is replaced before the listener is attached. A listener added to the old
        // document would not see edits to the new one.
        ndsPrefField.setDocument(new LimitedDocument(30));
        ndsPrefField.getDocument().addDocumentListener(new ConfigChangeListener(this));

        String ndsLabelString =  SettingsMgrPlugin.getMessage("NDS_PREF_LABEL");
        ndsLabel.setText(LabelAttributes.getText(ndsLabelString));
        // This links the label to the text field so a mnemonic on the label moves focus there.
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

        LabelAttributes.apply(ndsLabel, ndsLabelString);

        return topPanel;
    }
    
    protected JPanel createFtaPanel() {
        
        JPanel topPanel = new SectionPanel(true, true);
        topPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        topPanel.setLayout(new BorderLayout());
        String ftaLabelString =  SettingsMgrPlugin.getMessage("FTA_SETTING");
        ftaCheckbox.setLabel(LabelAttributes.getText(ftaLabelString));
        topPanel.add(ftaCheckbox.getWidget(), BorderLayout.CENTER);
        LabelAttributes.apply(ftaCheckbox, ftaLabelString);
        
        return topPanel;
    }

    /* return value depends if the fta setting is changed by user
     */
    public boolean FTAChanged() {
        // Only transferData sets this to true, when a save changes the FTA value. It stays true
        // until SetFTAChanged(false) is called.
        return ftaChanged;
    }
    
    /*
     * sets whether the fta setting was changed
     */
    protected void SetFTAChanged(boolean value) {
        ftaChanged = value;
    }
    protected JPanel createRemoteConsolePanel() {
        
        JPanel topPanel = new SectionPanel(true, true);
        topPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        topPanel.setLayout(new BorderLayout());
        String reconsoleLabelString =  SettingsMgrPlugin.getMessage("REMOTECONSOLE_SETTING");
        remoteConsoleCheckbox.setLabel(LabelAttributes.getText(reconsoleLabelString));
        topPanel.add(remoteConsoleCheckbox.getWidget(), BorderLayout.CENTER);
        LabelAttributes.apply(remoteConsoleCheckbox, reconsoleLabelString);
        return topPanel;
    }
    
    public boolean RemoteConsoleChanged() {
        // Set to true by transferData when a save changes the remote console value, and kept until
        // reset through SetRemoteConsoleChanged.
        return remoteConsoleChanged;
    }
        
    protected void SetRemoteConsoleChanged(boolean value) {
        remoteConsoleChanged = value;
    }

    protected JPanel createShadowPolicyPanel() {
        JPanel topPanel = new SectionPanel(true, true);
        topPanel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        topPanel.setLayout(new BorderLayout());
        String shadowpolicyLabelString =  SettingsMgrPlugin.getMessage("SHADOWPOLICY_MERGE_SETTING");
        shadowPolicyMergeCheckbox.setLabel(LabelAttributes.getText(shadowpolicyLabelString));
        topPanel.add(shadowPolicyMergeCheckbox.getWidget(), BorderLayout.CENTER);
        LabelAttributes.apply(shadowPolicyMergeCheckbox, shadowpolicyLabelString);
        return topPanel;
    }
    
    public boolean ShadowPolicyMergeSettingChanged() {
        // Set to true by transferData when a save changes the merge value, and kept until reset
        // through the setter.
        return shadowPolicyMergeChanged;
    }
        
    protected void SetShadowPolicyMergeSettingChanged(boolean value) {
        shadowPolicyMergeChanged = value;
    }

    public void updateControls() {
        if (!writable) {
            // Every child but the last is cast to SectionPanel, so each section must be a
            // SectionPanel and the glue must be the last child.
            for (int count = 0; count < getComponentCount()-1; count++) {
                ((SectionPanel)getComponent(count)).disableEditing();
            }
        } else {
            for (int count = 0; count < getComponentCount()-1; count++) {
                ((SectionPanel)getComponent(count)).enableEditing();
            }
        }

        super.updateControls();
    }

    public void initPanels() {
        // The count minus one leaves out the trailing glue, which is not a section to register.
        for (int count = 0; count < getComponentCount()-1; count++) {
            registerPanel((JPanel)getComponent(count));
        }
    }

    public void resetPanels() {
        for (int count = 0; count < getComponentCount()-1; count++) {
            unregisterPanel((JPanel)getComponent(count));
        }
    }

    public void transferData(boolean isGUI) {
        SettingsData props = (SettingsData)getData();

        if (isGUI) {
            // Sections are unregistered while values are loaded and registered again at the end.
            // Keep all loads between the two calls.
            resetPanels();

            defaultServersCheckbox.setSelected(props.getBrowserEnabled());
            rasServersCheckbox.setSelected(props.getRasEnabled());

            perUserTimezoneCheckbox.setSelected(props.getPerUserTimeZone());
            legacyClientsCheckbox.setSelected(props.getPerUserDaylightSaving());
            // The legacy-clients option is editable only when per-user time zones are on and the
            // user may write.
            legacyClientsCheckbox.getWidget().setEnabled(perUserTimezoneCheckbox.isSelected() && writable);
            
            dnsResolveCheckbox.setSelected(props.getDnsResolutionEnabled());
            ndsPrefField.setText(props.getNdsPrefTree());
            // Checkboxes of sections that are not displayed are still loaded here and written back
            // on save. Hidden settings therefore keep their loaded values.
            ftaCheckbox.setSelected(props.getFtaEnabled());
            remoteConsoleCheckbox.setSelected(props.getRemoteConsoleEnabled());
            shadowPolicyMergeCheckbox.setSelected(props.getShadowPolicyMerge());

            initPanels();
        } else if (writable) {
            props.setBrowserEnabled(defaultServersCheckbox.isSelected());
            props.setRasEnabled(rasServersCheckbox.isSelected());

            props.setPerUserTimeZone(perUserTimezoneCheckbox.isSelected());
            props.setPerUserDaylightSaving(legacyClientsCheckbox.isSelected());
            props.setDnsResolutionEnabled(dnsResolveCheckbox.isSelected());
            props.setNdsPrefTree(ndsPrefField.getText());
             // set change to FTA flag
            if (props.getFtaEnabled() != ftaCheckbox.isSelected()) {
                SetFTAChanged(true);
            }
            // The comparison above has to read the old value before this setter runs. Reversing
            // the order would always compare equal and never raise the flag. The same holds for
            // the two settings below.
            props.setFtaEnabled(ftaCheckbox.isSelected());
            if (props.getRemoteConsoleEnabled() != remoteConsoleCheckbox.isSelected()) {
                SetRemoteConsoleChanged(true);
            }
            props.setRemoteConsoleEnabled(remoteConsoleCheckbox.isSelected());
            if(props.getShadowPolicyMerge() != shadowPolicyMergeCheckbox.isSelected()) {
                SetShadowPolicyMergeSettingChanged(true);
            }
            props.setShadowPolicyMerge(shadowPolicyMergeCheckbox.isSelected());
        }
    }

    /**
     * Locking affects only the two farmwide server checkboxes. A read-only user keeps them
     * disabled whatever the state.
     */
    public void setLocked(boolean state) {
        rasServersCheckbox.setEnabled(writable && !state);
        defaultServersCheckbox.setEnabled(writable && !state);
    }

    public boolean validateData(boolean showMsg) {
        // There is nothing to validate, so tabFocusLost always defers to the superclass.
        return true;
    }

    public void tabCreated(String s, TabEvent event) {
        super.tabCreated(s, event);
    }

    public void tabDataChanged(String param1, TabEvent param2) {
        ((SettingsData)getData()).setModified(true);
        ((SettingsData)getData()).updatePanelState(this, false);
    }

    public void tabFocusGained(String s, TabEvent event) {
        Tracer.trace("tabFocusGained");
        super.tabFocusGained(s, event);
    }

    public boolean tabFocusLost(String s, TabEvent event) {
        if (validateData(true)) {
            return super.tabFocusLost(s, event);
        }
        return false;
    }

    public void setInitialFocus() {
        defaultServersCheckbox.getWidget().requestFocus();
    }

    /**
     * These static accessors give listener classes in this package access to the private fields.
     */
    static CheckBoxField getDefaultServersCheckbox(FarmSettingsPanel panel) {
        return panel.defaultServersCheckbox;
    }

    static CheckBoxField getPerUserTimezoneCheckbox(FarmSettingsPanel panel) {
        return panel.perUserTimezoneCheckbox;
    }

    static CheckBoxField getLegacyClientsCheckbox(FarmSettingsPanel panel) {
        return panel.legacyClientsCheckbox;
    }
}
