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

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.ImageTools;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.Tools.ListTools;
import com.pelvaro.ima.Ext.Framework.ui.GroupPanel;
import com.pelvaro.ima.Ext.Framework.ui.fields.CheckBoxField;
import com.pelvaro.ima.Ext.Framework.ui.fields.NumericField;
import com.pelvaro.ima.Ext.Widgets.text.TextBlock;
import com.pelvaro.ima.Ext.Widgets.validation.RangeValidator;
import com.pelvaro.ima.Plugins.ServerMgrNew.j;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerInfo;

public class ServerSettingsPanel extends BasePanel {

    private boolean featureEnabled;
    private CheckBoxField udpListenerBox = new CheckBoxField(this, 0);
    private CheckBoxField ipxListenerBox = new CheckBoxField(this, 0);
    private CheckBoxField netBiosListenerBox = new CheckBoxField(this, 0);

    private CheckBoxField broadcastBox = new CheckBoxField(this, 0);
    private CheckBoxField logonsBox = new CheckBoxField(this, 0);
    private CheckBoxField shadowLogBox = new CheckBoxField(this, 0);
    private ItemListener logonsListener;

    private CheckBoxField ftaFarmBox = new CheckBoxField(this, 0);
    private CheckBoxField ftaServerBox = new CheckBoxField(this, 0);
    private ItemListener ftaServerListener;
    private ItemListener ftaFarmListener;
   
    private CheckBoxField consoleFarmBox = new CheckBoxField(this, 0);
    private CheckBoxField consoleServerBox = new CheckBoxField(this, 0);
    private ItemListener consoleFarmListener;
    private ItemListener consoleServerListener;

    private NumericField portField = new NumericField(
		j.localize("NFuse_Port_Shared").length(), new RangeValidator(1, 65535), this);
    private JTextField sharedPortField = new JTextField();
    private JLabel portLabel = new JLabel();

    private int savedValue;
    private boolean ready = false;
    private DocumentListener portDocumentListener;

    private GroupPanel browserGroup = new GroupPanel();
    private GroupPanel controlGroup = new GroupPanel();
    private GroupPanel portGroup = new GroupPanel();
    private GroupPanel ftaGroup = new GroupPanel();
    private GroupPanel consoleGroup = new GroupPanel();
    
    private boolean loaded;
    private boolean dirty;
    private boolean pending;

    private boolean ftaEnabled = false;
    private boolean consoleEnabled = false;
    private boolean broadcastEnabled = false;

    private PageData dataItem;

    static Class selfClass;
    static Class handlerClass;

    public ServerSettingsPanel(PageData data) {
        super();
        dataItem = data;
        // The license check runs once here. Later loads use this value.
        featureEnabled = Licensing.getInstance().isGranted(j.resolveNode(dataItem).getIdentifier(), 83);

        setLayout(new GridBagLayout());
        String str1 = j.localizeKey("CREATE_UDP_LISTENER_CHECKBOX");
        String str2 = j.localizeKey("CREATE_IPX_LISTENER_CHECKBOX");
        String str3 = j.localizeKey("CREATE_NETBIOS_LISTENER_CHECKBOX");
        String str4 = j.localizeKey("RESPOND_TO_BROADCAST_CHECKBOX");
        // Each localized string supplies both the displayed text and the mnemonic, so the key must
        // keep its mnemonic marker.
        udpListenerBox.setText(ListTools.stripMnemonic(str1));
        ipxListenerBox.setText(ListTools.stripMnemonic(str2));
        netBiosListenerBox.setText(ListTools.stripMnemonic(str3));
        broadcastBox.setText(ListTools.stripMnemonic(str4));
        ListTools.applyMnemonic(udpListenerBox.getComponent(), str1);
        ListTools.applyMnemonic(ipxListenerBox.getComponent(), str2);
        ListTools.applyMnemonic(netBiosListenerBox.getComponent(), str3);
        ListTools.applyMnemonic(broadcastBox.getComponent(), str4);
        browserGroup.setLayout(new GridBagLayout());
        browserGroup.setBorder(new TitledBorder(j.localize("ICA_BROWSER_GROUP_BOX_TITLE")));
        browserGroup.add(udpListenerBox.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 0, 12), 0, 0));
        browserGroup.add(ipxListenerBox.getComponent(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 0, 12), 0, 0));
        browserGroup.add(netBiosListenerBox.getComponent(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 0, 12), 0, 0));
        browserGroup.add(broadcastBox.getComponent(), new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 5, 12), 0, 0));

        String str5 = j.localizeKey("ENABLE_LOGONS_LABEL");
        String str6 = j.localizeKey("ENABLE_SHADOWLOG_LABEL");
        logonsBox.setText(ListTools.stripMnemonic(str5));
        shadowLogBox.setText(ListTools.stripMnemonic(str6));
        ListTools.applyMnemonic(logonsBox.getComponent(), str5);
        ListTools.applyMnemonic(shadowLogBox.getComponent(), str6);

        // The Class is resolved once and cached in the static field. A lookup failure surfaces as
        // NoClassDefFoundError from loadClass.
        ImageIcon icon = ImageTools.loadIcon(selfClass == null? selfClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.j"): selfClass, "Resources/warning.gif", "Warning");
        JLabel label = new JLabel(icon);

        String str7 = j.localizeKey("ENABLE_LOGONS_WARNING");
        TextBlock textblock = new TextBlock(str7);
        BorderLayout borderlayout = new BorderLayout();
        borderlayout.setHgap(10);
        // The warning icon sits left of the text with a 10-pixel gap. The panel goes directly
        // under the logons box in the control group.
        JPanel panel = new JPanel(borderlayout);
        panel.add(label, BorderLayout.WEST);
        panel.add(textblock, BorderLayout.CENTER);
        
        controlGroup.setBorder(new TitledBorder(j.localize("CONTROL_OPTIONS_GROUP_BOX_TITLE")));
        controlGroup.setLayout(new GridBagLayout());
        controlGroup.add(logonsBox.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 17, 2, new Insets(0, 12, 0, 12), 0, 0));
        controlGroup.add(panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 17, 2, new Insets(0, 12, 10, 12), 0, 0));
        controlGroup.add(shadowLogBox.getComponent(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 17, 2, new Insets(0, 12, 5, 12), 0, 0));
 
        String str8 = j.localizeKey("TCP_PORT_LABEL");
        portLabel.setText(ListTools.stripMnemonic(str8));
        ListTools.applyMnemonic(portLabel, str8);
        portLabel.setLabelFor(portField.getComponent());
        portDocumentListener = new TextChangeListener(this);

        portGroup.setBorder(new TitledBorder(j.localize("NFUSE_PORT_GROUP_BOX_TITLE")));
        portGroup.setLayout(new GridBagLayout());
        portGroup.add(portLabel,
		new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 13, 2, new Insets(0, 12, 5, 12), 0, 0));
        portGroup.add(portField.getComponent(), 
		new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 13, 2, new Insets(0, 12, 5, 12), 0, 0));
        // The empty label takes all spare width (weightx 1.0), holding the port label and field at
        // their preferred size instead of stretching them.
        portGroup.add(new JLabel(), new GridBagConstraints(2, 0, 1, 1, 1.0,
                                                 0.0, 13, 2, new Insets(0, 12, 5, 12), 0, 0));
  
        String str9 = j.localizeKey("FTA_USE_FARM_SETTINGS");
        String str10 = j.localizeKey("FTA_SERVER_SETTING");
        ftaFarmBox.setText(ListTools.stripMnemonic(str9));
        ftaServerBox.setText(ListTools.stripMnemonic(str10));
        ListTools.applyMnemonic(ftaFarmBox.getComponent(), str9);
        ListTools.applyMnemonic(ftaServerBox.getComponent(), str10);
        ftaFarmListener = new FarmItemListener(this);
        ftaServerListener = new FarmToggleListener(this);
        logonsListener = new FarmStateListener(this);

        ftaGroup.setLayout(new GridBagLayout());
        ftaGroup.setBorder(new TitledBorder(j.localize("SERVER_FTA_GROUP_BOX_TITLE")));
        ftaGroup.add(ftaFarmBox.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 0, 12), 0, 0));
        ftaGroup.add(ftaServerBox.getComponent(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 5, 12), 0, 0));

        String str11 = j.localizeKey("REMOTE_CONSOLE_USE_FARM_SETTINGS");
        String str12 = j.localizeKey("REMOTE_CONSOLE_SERVER_SETTING");

        consoleFarmBox.setText(ListTools.stripMnemonic(str11));
        consoleServerBox.setText(ListTools.stripMnemonic(str12));
        ServerDocument serverdocument = (ServerDocument) getDocument();
        ListTools.applyMnemonic(consoleFarmBox.getComponent(), str11);
        ListTools.applyMnemonic(consoleServerBox.getComponent(), str12);
        consoleFarmListener = new FarmTw2Marker(this);
        consoleServerListener = new TertiaryMarker(this);

        consoleGroup.setLayout(new GridBagLayout());
        consoleGroup.setBorder(new TitledBorder(j.localize("REMOTE_CONSOLE_GROUP_BOX_TITLE")));
        consoleGroup.add(consoleFarmBox.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 0, 12), 0, 0));
        consoleGroup.add(consoleServerBox.getComponent(), new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 18, 2, new Insets(0, 12, 5, 12), 0, 0));
        
        add(browserGroup, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 11, 2, new Insets(5, 10, 0, 10), 0, 0));
        add(controlGroup, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 11, 2, new Insets(5, 10, 0, 10), 0, 0));
        add(portGroup, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 11, 2, new Insets(5, 10, 0, 10), 0, 0));
        add(ftaGroup, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 11, 2, new Insets(5, 10, 0, 10), 0, 0));
        // Only the last group has weighty 1.0, so extra vertical space collects below it and the
        // groups above stay packed together.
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
     * Registers the panel-level listeners on the panel and every group, then the field-specific
     * ones. removeListeners undoes the same set.
     */
    public void addListeners() {
        addPanelListeners(this);
        addPanelListeners(browserGroup);
        addPanelListeners(controlGroup);
        addPanelListeners(portGroup);
        addPanelListeners(ftaGroup);
        addPanelListeners(consoleGroup);
        portField.getDocument().addDocumentListener(portDocumentListener);
        ftaFarmBox.addItemListener(ftaFarmListener);
        ftaServerBox.addItemListener(ftaServerListener);
        logonsBox.addItemListener(logonsListener);
        consoleFarmBox.addItemListener(consoleFarmListener);
        consoleServerBox.addItemListener(consoleServerListener);
    }

    public void removeListeners() {
        portField.getDocument().removeDocumentListener(portDocumentListener);
        ftaFarmBox.removeItemListener(ftaFarmListener);
        removePanelListeners(this);
        removePanelListeners(browserGroup);
        removePanelListeners(controlGroup);
        removePanelListeners(portGroup);
        removePanelListeners(ftaGroup);
        removePanelListeners(consoleGroup);
        ftaServerBox.removeItemListener(ftaServerListener);
        logonsBox.removeItemListener(logonsListener);        
        consoleFarmBox.removeItemListener(consoleFarmListener);
        consoleServerBox.removeItemListener(consoleServerListener);
    }

    // Loads the controls from the document when flag is true, otherwise stores them back.
    public void setBusy(boolean flag) {
        // An early return when loading is requested while the panel holds unsaved edits, so a
        // reload never overwrites the user's pending changes. Storing (flag false) always
        // proceeds.
        ServerDocument serverdocument = (ServerDocument) getDocument();
        if (flag && isModified()) {
            return;
        }
        if (flag) {
            // Listeners come off before the controls are filled from the document and go back on
            // at the end of this branch, so programmatic setSelected and setValue calls do not
            // reach the item and document listeners as if they were user edits.
            removeListeners();
            j plugin = (j) ((ServerDocument) getDocument()).getOwner().getPlugin();
            udpListenerBox.setSelected(!serverdocument.isUdpDisabled());
            ipxListenerBox.setSelected(!serverdocument.isIpxDisabled());
            netBiosListenerBox.setSelected(!serverdocument.isNetBiosDisabled());
            broadcastBox.setSelected(serverdocument.isRespondToBroadcast());
            // Forced shadow logging shows as checked and locked. On store it is skipped, so the
            // forced state is never written back.
            if (serverdocument.isShadowLoggingForced()) {
                shadowLogBox.setSelected(true);
                shadowLogBox.setEnabled(false);
            } else {
                shadowLogBox.setSelected(serverdocument.isShadowLoggingEnabled());
                shadowLogBox.setEnabled(featureEnabled);
            }
            logonsBox.setSelected(serverdocument.isLogonsEnabled());
            if (serverdocument.isNFusePortShared()) {
                // When the port is shared, the numeric field is swapped for a disabled text field
                // in the same grid cell (column 1, row 0). Both fields are sized from the same
                // localized string, so the cell keeps its column width.
                portGroup.remove(portField.getComponent());
                String str = j.localize("NFuse_Port_Shared");
                sharedPortField.setText(str);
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
            // These use featureEnabled as cached by the constructor. onThirteenthUpdate queries
            // the license again for its own enabling.
            udpListenerBox.setEnabled(featureEnabled);
            ipxListenerBox.setEnabled(featureEnabled);
            netBiosListenerBox.setEnabled(featureEnabled);
            broadcastBox.setEnabled(featureEnabled);
            logonsBox.setEnabled(featureEnabled);
            if (serverdocument.getServerFeatureLevel() >= 2) {
                ftaFarmBox.setEnabled(featureEnabled);
                ftaFarmBox.setSelected(serverdocument.isFtaUseFarmSettings());
                // The per-server box is editable only while the farm settings box is unchecked.
                ftaServerBox.setEnabled(featureEnabled && !ftaFarmBox.isSelected());
                ftaServerBox.setSelected(serverdocument.isFtaServerSetting());
            } else {
                ftaFarmBox.setSelected(serverdocument.isFtaUseFarmSettings());
                ftaServerBox.setSelected(false);
            }
            if (serverdocument.supportsRemoteConsole()) {
                consoleGroup.setVisible(true);
                consoleFarmBox.setEnabled(featureEnabled);
                consoleFarmBox.setSelected(serverdocument.isConsoleUseFarmSettings());
                consoleServerBox.setEnabled(featureEnabled && !consoleFarmBox.isSelected());
                consoleServerBox.setSelected(serverdocument.isConsoleServerSetting());
            } else if (!serverdocument.showsRemoteConsole()) {
                consoleGroup.setVisible(false);
            }
            else {
	      	consoleGroup.setVisible(true);
    	      	consoleFarmBox.setSelected(serverdocument.isConsoleUseFarmSettings());
                consoleServerBox.setSelected(false);
            }
            addListeners();
        } else {
            serverdocument.setUdpDisabled(!udpListenerBox.isSelected());
            serverdocument.setIpxDisabled(!ipxListenerBox.isSelected());
            serverdocument.setNetBiosDisabled(!netBiosListenerBox.isSelected());
            serverdocument.setRespondToBroadcast(broadcastBox.isSelected());
            if (!serverdocument.isShadowLoggingForced()) {
                serverdocument.setShadowLoggingEnabled(shadowLogBox.isSelected());
            }
            serverdocument.setLogonsEnabled(logonsBox.isSelected());
	        // Logons are written to both the document and the ServerInfo, and only after that is
	        // setBusy(true) called on the view obtained for the loaded class.
	        serverdocument.getServerEntry().getServerInfo().setLogonsEnabled(logonsBox.isSelected() ? Boolean.TRUE : Boolean.FALSE);
            ((h)serverdocument.getView((handlerClass == null? handlerClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.a.h"): handlerClass))).setBusy(true);
            // A shared port has no editable value, so the document's port is left untouched.
            if (!serverdocument.isNFusePortShared()) {
                serverdocument.setNFusePort(portField.getValue());
            }
            // Only enabled boxes are written back. Boxes left disabled (low feature level, no
            // remote console support or no license) keep the document's current values rather than
            // whatever the box shows.
            if (ftaFarmBox.isEnabled())
                serverdocument.setFtaUseFarmSettings(ftaFarmBox.isSelected());
            if (ftaServerBox.isEnabled())
                serverdocument.setFtaServerSetting(ftaServerBox.isSelected());
            if (consoleFarmBox.isEnabled())
                serverdocument.setConsoleUseFarmSettings(consoleFarmBox.isSelected());
            if (consoleServerBox.isEnabled())
                serverdocument.setConsoleServerSetting(consoleServerBox.isSelected());
        }
    }

    /**
     * Closing is never blocked by this panel.
     */
    public boolean canClose(boolean flag) {
        return true;
    }

    /**
     * Loads the controls first, then sets group enabling from a fresh license check, so group
     * state overrides the per-control states set while loading.
     */
    protected void onThirteenthUpdate() {
        setBusy(true);
        boolean flag = Licensing.getInstance().isGranted(j.resolveNode(dataItem).getIdentifier(), 83);
        if (flag) {
            browserGroup.enableControls();
            controlGroup.enableControls();
            portGroup.enableControls();
        } else {
            makeReadOnly();
            browserGroup.disableControls();
            controlGroup.disableControls();
            portGroup.disableControls();
        }
        ServerDocument serverdocument = (ServerDocument) getDocument();
        ServerInfo serverinfo = serverdocument.getServerEntry().getServerInfo();
        
        // hide the NetBIOS and IPX listener options on servers newer than version 5.0
        if (serverinfo.getMajorVersion() != null) {
            int major = serverinfo.getMajorVersion();
            if (serverinfo.getMinorVersion() != null) {
                int minor = serverinfo.getMinorVersion();
                // For example, 5.0 keeps both options, while 5.1 or 6.0 removes them. If either
                // version part is null, both are kept.
                if (major > 5 || major == 5 && minor > 0) {
                    browserGroup.remove(netBiosListenerBox.getComponent());
                    browserGroup.remove(ipxListenerBox.getComponent());
                }
            }
        }

        // FTA controls stay editable only with the license and feature level 2 or higher, which is
        // the same threshold setBusy uses.
        if (flag && serverdocument.getServerFeatureLevel() >= 2)
            ftaGroup.enableControls();
        else
            ftaGroup.disableControls();

        if (flag && serverdocument.supportsRemoteConsole())
            consoleGroup.enableControls();
        else
            consoleGroup.disableControls();
    }

    public void tabActivated(String tabName, PageData tabData) {
    }

    public void tabCreated(String tabName, PageData tabData) {
        // With no host tab, nothing is touched.
        if (getHostTab() == null) {
            return;
        }
        ServerDocument serverdocument = (ServerDocument) getDocument();

        broadcastBox.setEnabled(featureEnabled);
        // A modified panel keeps the user's broadcast choice. Only an unmodified one is refreshed
        // from the document.
        if (!isModified())
            broadcastBox.setSelected(((ServerDocument) getDocument()).isRespondToBroadcast());
    }

    public void tabDeactivated(String name, PageData data) {
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error so it can be used inside
     * field-initialising expressions.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * These static accessors let code outside this class read or change private state. The assign
     * methods return the value just stored.
     */
    static boolean assignFtaEnabled(ServerSettingsPanel serversettingspanel, boolean flag) {
        return serversettingspanel.ftaEnabled = flag;
    }

    static CheckBoxField getFtaFarmCheckbox(ServerSettingsPanel serversettingspanel) {
        return serversettingspanel.ftaFarmBox;
    }

    static boolean getFeatureEnabled(ServerSettingsPanel serversettingspanel) {
        return serversettingspanel.featureEnabled;
    }

    static CheckBoxField getFtaServerCheckbox(ServerSettingsPanel serversettingspanel) {
        return serversettingspanel.ftaServerBox;
    }

    static boolean assignConsoleEnabled(ServerSettingsPanel serversettingspanel, boolean flag) {
        return serversettingspanel.consoleEnabled = flag;
    }

    static boolean assignBroadcastEnabled(ServerSettingsPanel serversettingspanel, boolean flag) {
        return serversettingspanel.broadcastEnabled = flag;
    }

    static CheckBoxField getConsoleFarmCheckbox(ServerSettingsPanel serversettingspanel) {
        return serversettingspanel.consoleFarmBox;
    }

    static CheckBoxField getConsoleServerCheckbox(ServerSettingsPanel serversettingspanel) {
        return serversettingspanel.consoleServerBox;
    }
}
