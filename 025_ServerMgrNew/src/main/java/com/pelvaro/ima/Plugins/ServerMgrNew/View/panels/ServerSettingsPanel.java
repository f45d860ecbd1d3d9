/*
 * Builds a Swing settings tab for one server and moves values between its controls and the
 * ServerDocument returned by getOwner(). Five titled groups are stacked top to bottom: browser
 * listeners, control options, TCP port, FTA, and remote console. setActive2(true) copies document
 * values into the controls with the listeners detached, and setActive2(false) writes the controls
 * back, also pushing the logons flag into the ServerInfo and refreshing the ServerInfoPanel view.
 * onThirteenthUpdate reloads the controls, then enables or disables whole groups based on the
 * permission check and the server's version and feature level.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.NumericField;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerInfo;

/**
 * Relies on the inherited getOwner, isDirty, setReadOnly, registerPanel and unregisterPanel;
 * getOwner() is cast to ServerDocument throughout, so the owner must be one.
 */
public class ServerSettingsPanel extends BasePanel {

    /**
     * Computed once in the constructor from canOpen on the container's type value;
     * setActive2(true) and tabCreated use it to decide which loaded controls stay editable.
     */
    private boolean featureEnabled;
    private LabeledControl udpListenerBox = new LabeledControl(this, 0);
    private LabeledControl ipxListenerBox = new LabeledControl(this, 0);
    private LabeledControl netBiosListenerBox = new LabeledControl(this, 0);

    private LabeledControl broadcastBox = new LabeledControl(this, 0);
    private LabeledControl logonsBox = new LabeledControl(this, 0);
    private LabeledControl shadowLogBox = new LabeledControl(this, 0);
    private ItemListener logonsListener;

    private LabeledControl ftaFarmBox = new LabeledControl(this, 0);
    private LabeledControl ftaServerBox = new LabeledControl(this, 0);
    private ItemListener ftaServerListener;
    private ItemListener ftaFarmListener;
   
    private LabeledControl consoleFarmBox = new LabeledControl(this, 0);
    private LabeledControl consoleServerBox = new LabeledControl(this, 0);
    private ItemListener consoleFarmListener;
    private ItemListener consoleServerListener;

    /**
     * Accepts only values from 1 to 65535, the valid TCP port range.
     */
    private NumericField portField = new NumericField(1, 65535, this);
    /**
     * Shown in place of portField, disabled, when the document reports a shared port.
     */
    private JTextField sharedPortField = new JTextField();
    private JLabel portLabel = new JLabel();

    private int savedValue;
    private boolean ready = false;
    private DocumentListener portDocumentListener;

    /**
     * Written fully qualified because this class's own superclass is also named BasePanel; each
     * group is registered in addListeners and toggled as a whole through enableAll or disableAll.
     */
    private com.pelvaro.ima.Ext.Framework.tabs.BasePanel browserGroup = new com.pelvaro.ima.Ext.Framework.tabs.BasePanel();
    private com.pelvaro.ima.Ext.Framework.tabs.BasePanel controlGroup = new com.pelvaro.ima.Ext.Framework.tabs.BasePanel();
    private com.pelvaro.ima.Ext.Framework.tabs.BasePanel portGroup = new com.pelvaro.ima.Ext.Framework.tabs.BasePanel();
    private com.pelvaro.ima.Ext.Framework.tabs.BasePanel ftaGroup = new com.pelvaro.ima.Ext.Framework.tabs.BasePanel();
    private com.pelvaro.ima.Ext.Framework.tabs.BasePanel consoleGroup = new com.pelvaro.ima.Ext.Framework.tabs.BasePanel();
    
    private boolean loaded;
    private boolean dirty;
    private boolean pending;

    private boolean ftaEnabled = false;
    private boolean consoleEnabled = false;
    private boolean broadcastEnabled = false;

    private ResourceTreeNode dataItem;

    /**
     * Caches for Class lookups, filled lazily the first time each one is needed and reused
     * afterwards.
     */
    static Class selfClass;
    static Class handlerClass;

    /**
     * Builds every control and group, and calls addListeners only at the end, because addListeners
     * touches every listener and control created above.
     */
    public ServerSettingsPanel(ResourceTreeNode data) {
        super();
        dataItem = data;
        // onThirteenthUpdate repeats this same permission check, so the result there can differ
        // from this cached value.
        featureEnabled = ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(dataItem).getTypeValue(), 83);

        setLayout(new GridBagLayout());
        // localizeKey strings keep their mnemonic markers; the label text gets the stripped copy,
        // while setHotKey gets the raw string so it can derive the hot key.
        String str1 = ServerMgrPlugin.localizeKey("CREATE_UDP_LISTENER_CHECKBOX");
        String str2 = ServerMgrPlugin.localizeKey("CREATE_IPX_LISTENER_CHECKBOX");
        String str3 = ServerMgrPlugin.localizeKey("CREATE_NETBIOS_LISTENER_CHECKBOX");
        String str4 = ServerMgrPlugin.localizeKey("RESPOND_TO_BROADCAST_CHECKBOX");
        udpListenerBox.setText2(MnemonicUtil.stripMnemonics(str1));
        ipxListenerBox.setText2(MnemonicUtil.stripMnemonics(str2));
        netBiosListenerBox.setText2(MnemonicUtil.stripMnemonics(str3));
        broadcastBox.setText2(MnemonicUtil.stripMnemonics(str4));
        MnemonicUtil.setHotKey(udpListenerBox, str1);
        MnemonicUtil.setHotKey(ipxListenerBox, str2);
        MnemonicUtil.setHotKey(netBiosListenerBox, str3);
        MnemonicUtil.setHotKey(broadcastBox, str4);
        browserGroup.setLayout(new GridBagLayout());
        browserGroup.setBorder(new TitledBorder(ServerMgrPlugin.localize("ICA_BROWSER_GROUP_BOX_TITLE")));
        // Anchor 18 is GridBagConstraints.NORTHWEST and fill 2 is HORIZONTAL; rows start at 1, and
        // only the last row gets a bottom inset of 5.
        browserGroup.add(udpListenerBox.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 0, 12), 0, 0));
        browserGroup.add(ipxListenerBox.getComponent(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 0, 12), 0, 0));
        browserGroup.add(netBiosListenerBox.getComponent(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 0, 12), 0, 0));
        browserGroup.add(broadcastBox.getComponent(), new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 5, 12), 0, 0));

        String str5 = ServerMgrPlugin.localizeKey("ENABLE_LOGONS_LABEL");
        String str6 = ServerMgrPlugin.localizeKey("ENABLE_SHADOWLOG_LABEL");
        logonsBox.setText2(MnemonicUtil.stripMnemonics(str5));
        shadowLogBox.setText2(MnemonicUtil.stripMnemonics(str6));
        MnemonicUtil.setHotKey(logonsBox, str5);
        MnemonicUtil.setHotKey(shadowLogBox, str6);

        // Resolves the warning icon relative to the ServerMgrPlugin class, which is cached in
        // selfClass on first use.
        ImageIcon icon = ResourceUtils.loadIcon(selfClass == null? selfClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin"): selfClass, "Resources/warning.gif", "Warning");
        JLabel label = new JLabel(icon);

        String str7 = ServerMgrPlugin.localizeKey("ENABLE_LOGONS_WARNING");
        // The warning row puts the icon at WEST and the text in CENTER with a 10 px gap, and is
        // placed directly under the logons check box.
        LabelTextArea textblock = new LabelTextArea(str7);
        BorderLayout borderlayout = new BorderLayout();
        borderlayout.setHgap(10);
        JPanel panel = new JPanel(borderlayout);
        panel.add(label, BorderLayout.WEST);
        panel.add(textblock, BorderLayout.CENTER);
        
        controlGroup.setBorder(new TitledBorder(ServerMgrPlugin.localize("CONTROL_OPTIONS_GROUP_BOX_TITLE")));
        controlGroup.setLayout(new GridBagLayout());
        // Anchor 17 is GridBagConstraints.WEST.
        controlGroup.add(logonsBox.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(0, 12, 0, 12), 0, 0));
        controlGroup.add(panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 17, 2, new Insets(0, 12, 10, 12), 0, 0));
        controlGroup.add(shadowLogBox.getComponent(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 17, 2, new Insets(0, 12, 5, 12), 0, 0));
 
        String str8 = ServerMgrPlugin.localizeKey("TCP_PORT_LABEL");
        portLabel.setText(MnemonicUtil.stripMnemonics(str8));
        MnemonicUtil.setHotKey(portLabel, str8);
        // Ties the label's hot key to the numeric editor, so the mnemonic moves focus into the
        // port field.
        portLabel.setLabelFor(portField.getEditorComponent());
        portDocumentListener = new TextChangeListener(this);

        portGroup.setBorder(new TitledBorder(ServerMgrPlugin.localize("NFUSE_PORT_GROUP_BOX_TITLE")));
        portGroup.setLayout(new GridBagLayout());
        // Anchor 13 is EAST. The empty JLabel in column 2 has weightx 1.0 and absorbs the spare
        // width, so the label and field keep their natural widths.
        portGroup.add(portLabel,
		new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 13, 2, new Insets(0, 12, 5, 12), 0, 0));
        portGroup.add(portField.getEditorComponent(), 
		new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 13, 2, new Insets(0, 12, 5, 12), 0, 0));
        portGroup.add(new JLabel(), new GridBagConstraints(2, 0, 1, 1, 1.0,
                                                 0.0, 13, 2, new Insets(0, 12, 5, 12), 0, 0));
  
        String str9 = ServerMgrPlugin.localizeKey("FTA_USE_FARM_SETTINGS");
        String str10 = ServerMgrPlugin.localizeKey("FTA_SERVER_SETTING");
        ftaFarmBox.setText2(MnemonicUtil.stripMnemonics(str9));
        ftaServerBox.setText2(MnemonicUtil.stripMnemonics(str10));
        MnemonicUtil.setHotKey(ftaFarmBox, str9);
        MnemonicUtil.setHotKey(ftaServerBox, str10);
        // These listeners are only created here; addListeners attaches them, so that setActive2
        // can detach them while it loads values.
        ftaFarmListener = new FarmItemListener(this);
        ftaServerListener = new FarmToggleListener(this);
        logonsListener = new FarmStateListener(this);

        ftaGroup.setLayout(new GridBagLayout());
        ftaGroup.setBorder(new TitledBorder(ServerMgrPlugin.localize("SERVER_FTA_GROUP_BOX_TITLE")));
        ftaGroup.add(ftaFarmBox.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 0, 12), 0, 0));
        ftaGroup.add(ftaServerBox.getComponent(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 5, 12), 0, 0));

        String str11 = ServerMgrPlugin.localizeKey("REMOTE_CONSOLE_USE_FARM_SETTINGS");
        String str12 = ServerMgrPlugin.localizeKey("REMOTE_CONSOLE_SERVER_SETTING");

        consoleFarmBox.setText2(MnemonicUtil.stripMnemonics(str11));
        consoleServerBox.setText2(MnemonicUtil.stripMnemonics(str12));
        ServerDocument serverdocument = (ServerDocument) getOwner();
        MnemonicUtil.setHotKey(consoleFarmBox, str11);
        MnemonicUtil.setHotKey(consoleServerBox, str12);
        consoleFarmListener = new FarmStateListener(this);
        consoleServerListener = new SecondaryToggleListener(this);

        consoleGroup.setLayout(new GridBagLayout());
        consoleGroup.setBorder(new TitledBorder(ServerMgrPlugin.localize("REMOTE_CONSOLE_GROUP_BOX_TITLE")));
        consoleGroup.add(consoleFarmBox.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 0, 12), 0, 0));
        consoleGroup.add(consoleServerBox.getComponent(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 5, 12), 0, 0));
        
        // Groups fill rows 0 to 4 with anchor 11 (NORTH). Only the console group has weighty 1.0,
        // so it takes the leftover height and the groups above it stay packed at the top.
        add(browserGroup, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 11, 2, new Insets(5, 10, 0, 10), 0, 0));
        add(controlGroup, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 11, 2, new Insets(5, 10, 0, 10), 0, 0));
        add(portGroup, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 11, 2, new Insets(5, 10, 0, 10), 0, 0));
        add(ftaGroup, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 11, 2, new Insets(5, 10, 0, 10), 0, 0));
        add(consoleGroup, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, 11, 2, new Insets(5, 10, 0, 10), 0, 0));

        addListeners();
    }

     
    public void setReady(boolean flag) {
        ready = flag;
    }
    
    public boolean isReady() {
        return ready;
    }

    public boolean isFtaEnabled() {
        return ftaEnabled;
    }
    
    public void setFtaEnabled(boolean flag) {
        ftaEnabled = flag;
    }

    public boolean isConsoleEnabled() {
        return consoleEnabled;
    }

    public void setConsoleEnabled(boolean flag) {
        consoleEnabled = flag;
    }

    public boolean isBroadcastEnabled() {
        return broadcastEnabled;
    }
    
    public void setBroadcastEnabled(boolean flag) {
        broadcastEnabled = flag;
    }
 
    /**
     * Registers this panel and its five groups, then attaches the port document listener and the
     * five check-box item listeners. The constructor calls it once, and setActive2(true) calls it
     * again after a matching removeListeners, so each load ends with one set attached.
     */
    public void addListeners() {
        registerPanel(this);
        registerPanel(browserGroup);
        registerPanel(controlGroup);
        registerPanel(portGroup);
        registerPanel(ftaGroup);
        registerPanel(consoleGroup);
        portField.getTextDocument().addDocumentListener(portDocumentListener);
        ftaFarmBox.addItemListener2(ftaFarmListener);
        ftaServerBox.addItemListener2(ftaServerListener);
        logonsBox.addItemListener2(logonsListener);
        consoleFarmBox.addItemListener2(consoleFarmListener);
        consoleServerBox.addItemListener2(consoleServerListener);
    }

    /**
     * Undoes everything addListeners attaches and registers; setActive2(true) calls it first, so
     * that its setChecked and setValue calls don't reach these listeners.
     */
    public void removeListeners() {
        portField.getTextDocument().removeDocumentListener(portDocumentListener);
        ftaFarmBox.removeItemListener2(ftaFarmListener);
        unregisterPanel(this);
        unregisterPanel(browserGroup);
        unregisterPanel(controlGroup);
        unregisterPanel(portGroup);
        unregisterPanel(ftaGroup);
        unregisterPanel(consoleGroup);
        ftaServerBox.removeItemListener2(ftaServerListener);
        logonsBox.removeItemListener2(logonsListener);        
        consoleFarmBox.removeItemListener2(consoleFarmListener);
        consoleServerBox.removeItemListener2(consoleServerListener);
    }

    // Loads the controls from the document when flag is true, otherwise stores them back.
    public void setActive2(boolean flag) {
        ServerDocument serverdocument = (ServerDocument) getOwner();
        // A load (flag true) on a dirty panel returns at once and keeps the user's unsaved edits;
        // a store (flag false) always proceeds.
        if (flag && isDirty()) {
            return;
        }
        if (flag) {
            removeListeners();
            ServerMgrPlugin plugin = (ServerMgrPlugin) ((ServerDocument) getOwner()).getOwner().getConnection();
            // The document stores "disabled" flags while the boxes read "create listener", so each
            // value is negated here and again when storing.
            udpListenerBox.setChecked(!serverdocument.isUdpDisabled());
            ipxListenerBox.setChecked(!serverdocument.isIpxDisabled());
            netBiosListenerBox.setChecked(!serverdocument.isNetBiosDisabled());
            broadcastBox.setChecked(serverdocument.isRespondToBroadcast());
            // Forced shadow logging is shown checked and locked whatever the permission; the store
            // branch then skips writing it.
            if (serverdocument.isShadowLoggingForced()) {
                shadowLogBox.setChecked(true);
                shadowLogBox.setEnabled2(false);
            } else {
                shadowLogBox.setChecked(serverdocument.isShadowLoggingEnabled());
                shadowLogBox.setEnabled2(featureEnabled);
            }
            logonsBox.setChecked(serverdocument.isLogonsEnabled());
            // In shared mode the numeric editor is swapped for a disabled text field holding a
            // localized message; re-adding on a later load is harmless because Swing takes a
            // component out of its current parent before adding it.
            if (serverdocument.isNFusePortShared()) {
                portGroup.remove(portField.getEditorComponent());
                String str = ServerMgrPlugin.localize("NFuse_Port_Shared");
                sharedPortField.setText(str);
                // The width in columns equals the message length; for example, a 12-character
                // message gives 12 columns. Alignment 0 is SwingConstants.CENTER.
                sharedPortField.setColumns(str.length());
                sharedPortField.setHorizontalAlignment(0);
                portGroup.add(sharedPortField,
                       new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 13,
                                              2, new Insets(10, 12, 10, 12), 0,
                                              0));
                sharedPortField.setEnabled(false);
            } else {
                portField.setValue(serverdocument.getNFusePort());
                portField.setEnabled(featureEnabled);
            }
            udpListenerBox.setEnabled2(featureEnabled);
            ipxListenerBox.setEnabled2(featureEnabled);
            netBiosListenerBox.setEnabled2(featureEnabled);
            broadcastBox.setEnabled2(featureEnabled);
            logonsBox.setEnabled2(featureEnabled);
            // setChecked on the farm box must come before the server box's enabled test. For
            // example, with featureEnabled true and the farm setting checked, the server box ends
            // up disabled. Below level 2 only the checked states are set, and onThirteenthUpdate
            // disables the whole group.
            if (serverdocument.getServerFeatureLevel() >= 2) {
                ftaFarmBox.setEnabled2(featureEnabled);
                ftaFarmBox.setChecked(serverdocument.isFtaUseFarmSettings());
                ftaServerBox.setEnabled2(featureEnabled && !ftaFarmBox.isChecked());
                ftaServerBox.setChecked(serverdocument.isFtaServerSetting());
            } else {
                ftaFarmBox.setChecked(serverdocument.isFtaUseFarmSettings());
                ftaServerBox.setChecked(false);
            }
            // There are three cases: supported gives a visible, editable group; not shown hides
            // the group; shown but unsupported keeps it visible with the server box unchecked, and
            // onThirteenthUpdate disables it.
            if (serverdocument.supportsRemoteConsole()) {
                consoleGroup.setVisible(true);
                consoleFarmBox.setEnabled2(featureEnabled);
                consoleFarmBox.setChecked(serverdocument.isConsoleUseFarmSettings());
                consoleServerBox.setEnabled2(featureEnabled && !consoleFarmBox.isChecked());
                consoleServerBox.setChecked(serverdocument.isConsoleServerSetting());
            } else if (!serverdocument.showsRemoteConsole()) {
                consoleGroup.setVisible(false);
            }
            else {
	      	consoleGroup.setVisible(true);
    	      	consoleFarmBox.setChecked(serverdocument.isConsoleUseFarmSettings());
                consoleServerBox.setChecked(false);
            }
            // Reattaches the listeners only after every control holds its loaded value.
            addListeners();
        } else {
            // Store branch: writes the control states back into the document, inverting the
            // listener flags again.
            serverdocument.setUdpDisabled(!udpListenerBox.isChecked());
            serverdocument.setIpxDisabled(!ipxListenerBox.isChecked());
            serverdocument.setNetBiosDisabled(!netBiosListenerBox.isChecked());
            serverdocument.setRespondToBroadcast(broadcastBox.isChecked());
            if (!serverdocument.isShadowLoggingForced()) {
                serverdocument.setShadowLoggingEnabled(shadowLogBox.isChecked());
            }
            serverdocument.setLogonsEnabled(logonsBox.isChecked());
	        // Logons are written to both the document and the ServerInfo, and only after that is
	        // setActive2(true) called on the view obtained for the loaded class.
	        serverdocument.getServerEntry().getServerInfo().setLogonsEnabled(logonsBox.isChecked() ? Boolean.TRUE : Boolean.FALSE);
            ((ServerInfoPanel)serverdocument.findView((handlerClass == null? handlerClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerInfoPanel"): handlerClass))).setActive2(true);
            // The port is written only when it isn't shared, because in shared mode the numeric
            // field isn't displayed.
            if (!serverdocument.isNFusePortShared()) {
                serverdocument.setNFusePort(portField.getValue());
            }
            // Only boxes whose isEnabled2 is true are written, so a locked box leaves the document
            // untouched. For example, with the farm setting checked, the FTA server box is
            // disabled and the stored server setting keeps its old value.
            if (ftaFarmBox.isEnabled2())
                serverdocument.setFtaUseFarmSettings(ftaFarmBox.isChecked());
            if (ftaServerBox.isEnabled2())
                serverdocument.setFtaServerSetting(ftaServerBox.isChecked());
            if (consoleFarmBox.isEnabled2())
                serverdocument.setConsoleUseFarmSettings(consoleFarmBox.isChecked());
            if (consoleServerBox.isEnabled2())
                serverdocument.setConsoleServerSetting(consoleServerBox.isChecked());
        }
    }

    /**
     * Returns true whatever the flag is.
     */
    public boolean setExpanded(boolean flag) {
        return true;
    }

    /**
     * First reloads through setActive2(true), which does nothing if the panel is dirty. It then
     * re-evaluates the permission: granted enables the first three groups, while denied marks the
     * panel read-only and disables them.
     */
    protected void onThirteenthUpdate() {
        setActive2(true);
        boolean flag = ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(dataItem).getTypeValue(), 83);
        if (flag) {
            browserGroup.enableAll();
            controlGroup.enableAll();
            portGroup.enableAll();
        } else {
            setReadOnly(true);
            browserGroup.disableAll();
            controlGroup.disableAll();
            portGroup.disableAll();
        }
        ServerDocument serverdocument = (ServerDocument) getOwner();
        ServerInfo serverinfo = serverdocument.getServerEntry().getServerInfo();
        
        // hide the NetBIOS and IPX listener options on servers newer than version 5.0
        if (serverinfo.getMajorVersion() != null) {
            // The version getters return wrapper objects, which are unboxed only after the null
            // checks. As && binds tighter than ||: version 5.0 keeps both boxes, while 5.1 and 6.0
            // remove them; if the minor version is null, nothing is removed even for major 6.
            int major = serverinfo.getMajorVersion();
            if (serverinfo.getMinorVersion() != null) {
                int minor = serverinfo.getMinorVersion();
                if (major > 5 || major == 5 && minor > 0) {
                    // Removing a component that is already gone is a no-op in Container.remove, so
                    // repeated updates don't fail.
                    browserGroup.remove(netBiosListenerBox.getComponent());
                    browserGroup.remove(ipxListenerBox.getComponent());
                }
            }
        }

        // The FTA group is enabled only with permission and a feature level of at least 2;
        // otherwise every control in it is disabled.
        if (flag && serverdocument.getServerFeatureLevel() >= 2)
            ftaGroup.enableAll();
        else
            ftaGroup.disableAll();

        // Console controls are enabled only with permission and remote console support, so a group
        // that is visible but unsupported stays disabled.
        if (flag && serverdocument.supportsRemoteConsole())
            consoleGroup.enableAll();
        else
            consoleGroup.disableAll();
    }

    /**
     * Closing a tab needs no action here.
     */
    public void onTabClosed(String tabName, ResourceTreeNode tabData) {
    }

    /**
     * Does nothing until the panel has a parent. Otherwise it refreshes whether the broadcast box
     * is editable, and reloads its checked state only when the panel isn't dirty, so unsaved edits
     * survive.
     */
    public void tabCreated(String tabName, ResourceTreeNode tabData) {
        if (getParent() == null) {
            return;
        }
        ServerDocument serverdocument = (ServerDocument) getOwner();

        broadcastBox.setEnabled2(featureEnabled);
        if (!isDirty())
            broadcastBox.setChecked(((ServerDocument) getOwner()).isRespondToBroadcast());
    }

    /**
     * Deactivating a tab needs no action here.
     */
    public void tabDeactivated(String name, ResourceTreeNode data) {
    }

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, so the inline lazy lookups
     * above need no try block.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Returns the assigned value, because a Java assignment expression yields it, so callers can
     * set and test the flag in one expression.
     */
    static boolean assignFtaEnabled(ServerSettingsPanel serversettingspanel, boolean flag) {
        return serversettingspanel.ftaEnabled = flag;
    }

    /**
     * Static accessors that hand out the private check boxes and flags of a given instance to code
     * holding a reference to it.
     */
    static LabeledControl getFtaFarmCheckbox(ServerSettingsPanel serversettingspanel) {
        return serversettingspanel.ftaFarmBox;
    }

    static boolean getFeatureEnabled(ServerSettingsPanel serversettingspanel) {
        return serversettingspanel.featureEnabled;
    }

    static LabeledControl getFtaServerCheckbox(ServerSettingsPanel serversettingspanel) {
        return serversettingspanel.ftaServerBox;
    }

    static boolean assignConsoleEnabled(ServerSettingsPanel serversettingspanel, boolean flag) {
        return serversettingspanel.consoleEnabled = flag;
    }

    static boolean assignBroadcastEnabled(ServerSettingsPanel serversettingspanel, boolean flag) {
        return serversettingspanel.broadcastEnabled = flag;
    }

    static LabeledControl getConsoleFarmCheckbox(ServerSettingsPanel serversettingspanel) {
        return serversettingspanel.consoleFarmBox;
    }

    static LabeledControl getConsoleServerCheckbox(ServerSettingsPanel serversettingspanel) {
        return serversettingspanel.consoleServerBox;
    }
}
