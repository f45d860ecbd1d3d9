/*
 * Lets the user choose the key and modifiers that end a shadow session, then starts that session
 * through a native client. Defaults are set on each update. AddSettings looks up the server's
 * settings document to pick the ICA port, or asks the owner container for it. launchIcaClient then
 * writes a temporary client ini file, builds the shadow command line from the selected key and
 * modifiers, launches the client locally or against the server depending on the logon id, and
 * closes the shadow dialog. The exit-key combo items and their virtual-key codes come from two
 * parallel comma-separated localized lists.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.ServerViewBase;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionContainer;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

public class ShadowSettingsPanel extends ServerViewBase
{
    //Variables
    GridBagLayout mainLayout = new GridBagLayout();

    JPanel hotkeyPanel = new JPanel();

    JPanel checkboxPanel = new JPanel();

    TitledBorder hotkeyBorder;

    GridBagLayout hotkeyPanelLayout = new GridBagLayout();

    JLabel keyLabel = new JLabel();

    JComboBox keyCombo = new com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox();

    TitledBorder emptyBorder;

    JCheckBox shiftBox = new JCheckBox();

    JCheckBox ctrlBox = new JCheckBox();

    JCheckBox altBox = new JCheckBox();

    GridBagLayout checkboxLayout = new GridBagLayout();

    LabelTextArea instructionLabel;

    FlowLayout flowLayout = new FlowLayout();

    /**
     * Key binding whose single listener is shared by the three check boxes and the combo; exposed
     * through getKeyHandler.
     */
    InputBinding keyHandler;

    private HexId callback = null;

    private int shadowMode = 0;

    /**
     * Name parts for the temporary client file.
     */
    private final String TEMP_FILE_PREFIX = "ctx";

    private final String TEMP_FILE_SUFFIX = ".ica";

    /**
     * Bit values that getModifierFlags ORs together for the /hotkeymodifiers argument.
     */
    private final byte MODIFIER_NONE = 0;

    private final byte MODIFIER_SHIFT = 0x01;

    private final byte MODIFIER_CTRL = 0x02;

    private final byte MODIFIER_ALT = 0x04;

    //Methods
    public ShadowSettingsPanel() {
        try {
            buildUi();
        }
        catch (Exception ex1) {
            ex1.printStackTrace();
        }
    }

    private void buildUi() throws Exception {
        hotkeyBorder = new TitledBorder(ServerMgrPlugin.localize("Hotkey_Reminder"));

        emptyBorder = new TitledBorder("");

        hotkeyPanel.setBorder(hotkeyBorder);
        setLayout(mainLayout);
        hotkeyPanel.setLayout(hotkeyPanelLayout);

        String s = ServerMgrPlugin.localizeKey("Shadow_termination_key");
        keyLabel.setText(MnemonicUtil.stripMnemonics(s) + ":");
        MnemonicUtil.setHotKey(keyLabel, s);
        // setLabelFor makes the label's hot key move focus to the combo.
        keyLabel.setLabelFor(keyCombo);

        checkboxPanel.setBorder(BorderFactory.createEtchedBorder());
        checkboxPanel.setLayout(checkboxLayout);

        s = ServerMgrPlugin.localize("Shift");
        String s2 = ServerMgrPlugin.localize("Ctrl");
        String s3 = ServerMgrPlugin.localize("Alt");

        shiftBox.setText(MnemonicUtil.stripMnemonics(s));
        ctrlBox.setText(MnemonicUtil.stripMnemonics(s2));
        altBox.setText(MnemonicUtil.stripMnemonics(s3));

        MnemonicUtil.setHotKey(shiftBox, s);
        MnemonicUtil.setHotKey(ctrlBox, s2);
        MnemonicUtil.setHotKey(altBox, s3);

        instructionLabel = new LabelTextArea(ServerMgrPlugin.localize("Exit_shadow_instructions"));

        keyHandler = new FinishButtonHandler(this, 0x10 | 4);

        // One listener from the handler is shared by all four input controls.
        KeyListener kl = keyHandler.createKeyListener();
        shiftBox.addKeyListener(kl);
        ctrlBox.addKeyListener(kl);
        altBox.addKeyListener(kl);
        keyCombo.addKeyListener(kl);

        // Fills the combo in list order; a null string leaves it empty. The order must line up
        // with ShadowExitKeys_WinVkCodes, because getExitKeyVkCode maps items to codes by
        // position.
        String temp = ServerMgrPlugin.localize("ShadowExitKeys_CommaSeparated");
        if (temp != null) {
            for (StringTokenizer st = new StringTokenizer(temp, ","); st.hasMoreTokens(); keyCombo
                    .addItem(st.nextToken())) {
            }
        }

        add(hotkeyPanel, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        hotkeyPanel.add(keyLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 1.0D, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        hotkeyPanel.add(keyCombo, new GridBagConstraints(1, 0, 1, 2, 1.0D, 1.0D, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        add(checkboxPanel, new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Equal 0.3 weights spread the three boxes across the row, and the 80-pixel outer insets
        // keep them away from the edges.
        checkboxPanel.add(shiftBox, new GridBagConstraints(0, 1, 1, 1, 0.3D, 0.0D, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 80, 5, 5), 0, 0));
        checkboxPanel.add(ctrlBox, new GridBagConstraints(1, 1, 1, 1, 0.3D, 0.0D, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        checkboxPanel.add(altBox, new GridBagConstraints(2, 1, 1, 1, 0.3D, 0.0D, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 80), 0, 0));
        // The instruction text takes the whole of row 0, above the check boxes, and fills in both
        // directions.
        checkboxPanel.add(instructionLabel, new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
        // Fixes the minimum at the preferred size computed once all children are added.
        setMinimumSize(getPreferredSize());
    }

    public InputBinding getKeyHandler() {
        return keyHandler;
    }

    private String getExitKeyVkCode() {

        // Takes the virtual-key code at the same position as the selected exit key.
        String vkCodes = ServerMgrPlugin.localize("ShadowExitKeys_WinVkCodes");
        StringTokenizer st = new StringTokenizer(vkCodes, ",");
        String code = st.nextToken();
        // The loop advances once per index step, so index 2 returns the third token and index -1
        // returns the first. An index past the end of the code list throws NoSuchElementException,
        // and a null list makes StringTokenizer throw NullPointerException; launchIcaClient
        // catches both.
        for (int i = 0; i < keyCombo.getSelectedIndex(); i++) {
            code = st.nextToken();
        }
        return code;
    }

    /**
     * getSelectedObjects is non-null only while a box is checked. Example: Ctrl and Alt checked
     * give 0x02 | 0x04 = 6, returned as "6"; nothing checked gives "0", and all three give "7".
     */
    private String getModifierFlags() {
        byte flags = MODIFIER_NONE;
        flags = (shiftBox.getSelectedObjects() != null) ? (byte) (flags | MODIFIER_SHIFT) : flags;
        flags = (ctrlBox.getSelectedObjects() != null) ? (byte) (flags | MODIFIER_CTRL) : flags;
        flags = (altBox.getSelectedObjects() != null) ? (byte) (flags | MODIFIER_ALT) : flags;
        return Integer.toHexString(flags);
    }

    /**
     * Chooses the ICA port before launching. With no settings document and feature 3 enabled, it
     * asks the owner for the server property and returns without launching; with feature 3 off, it
     * launches on port 0, so the native default is looked up. A document whose property has
     * arrived supplies the port from its server index, and a document still waiting for its
     * property launches nothing.
     */
    private void startShadowSession2() {
        try {
            SessionContainer cont = (SessionContainer) getOwner();

            int productCode = cont.getSession().getSessionFlags().intValue();
            int icaPort = 0;

            // The settings document is looked up by the session's flags value.
            ServerDocument AppsettingsDoc = getServerMgr().getRefresher().findSessionItem(productCode);

            if (AppsettingsDoc == null) {
                // Get settings doc from server
                if (ServerMgrPlugin.isFeatureEnabled(3) == true) {
                    cont.requestServerProperty(this);
                    return;
                }
                else {
                    launchIcaClient(icaPort);
                }

            }
            else if (AppsettingsDoc.isPropertyReceived()) {

                icaPort = AppsettingsDoc.getSettings().getServerIndex();
                launchIcaClient(icaPort);

            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.log(" CIMAObjectView_ShadowSettingsPanel.java - Exception in startShadowSession():\n" + ex.toString());

        }

    }

    public void launchIcaClient(int icaPort) {

        try {
            int maxServerPort = 0;
            SessionInfo session = ((SessionContainer) getOwner()).getSession();
            String serverName = session.getUserDomain();
            // Example: session id 3, key code 123 and Ctrl only give "3 /hotkeyvk:123
            // /hotkeymodifiers:2 /MB".
            String cmdLine = session.getSessionId() + " /hotkeyvk:" + getExitKeyVkCode() + " /hotkeymodifiers:"
                    + getModifierFlags() + " /MB";
            String encValue = session.getEncryptionLevel();
            String encryptionLevel = "";

            CIMANative nativeCall = new CIMANative();

            // Fall back to the default ICA port
            if (icaPort == 0) {
                icaPort = nativeCall.GetICAPort();
            }

            // Substrings are tested in the order 40, 56, 128, and the first match wins. A value
            // containing none of them leaves the level empty, and the EncryptionLevelSession line
            // is then left out of the file.
            if (encValue != null) {
                if (encValue.indexOf("40") != -1)
                    encryptionLevel = "EncRC5-40";
                else if (encValue.indexOf("56") != -1)
                    encryptionLevel = "EncRC5-56";
                else if (encValue.indexOf("128") != -1)
                    encryptionLevel = "EncRC5-128";

            }

            java.io.File iniFile = null;

            // createTempFile picks a unique name in the default temp directory from the prefix and
            // suffix.
            iniFile = java.io.File.createTempFile(TEMP_FILE_PREFIX, TEMP_FILE_SUFFIX);

            // Buffered output only reaches disk when close runs below, before the file path is
            // handed to the client.
            java.io.PrintStream fp = new java.io.PrintStream(new java.io.BufferedOutputStream(
                    new java.io.FileOutputStream(iniFile)));

            // Write the temp ini file
            fp.println("[WFClient]                              ");
            fp.println("Version=2                               ");
            fp.println("RemoveICAFile=yes                       ");
            fp.println("VSLAllowed=Off                          ");
            fp.println("CDMAllowed=Off                          ");
            fp.println("CPMAllowed=Off                          ");
            fp.println("COMAllowed=Off                          ");

            fp.println("[ApplicationServers]                    ");
            // The server is listed under ApplicationServers and then given its own section, whose
            // address is the server name and whose initial program runs cshadow.exe with the
            // shadow arguments.
            fp.println(serverName + "=                     ");
            fp.println("                                        ");
            fp.println("[" + serverName + "]                 ");
            fp.println("Address=" + serverName + "           ");
            fp.println("InitialProgram=cshadow.exe " + cmdLine);

            fp.println("TransportDriver=TCP/IP                  ");
            fp.println("WinStationDriver=ICA 3.0                ");

            if (encryptionLevel.length() != 0)
                fp.println("EncryptionLevelSession=" + encryptionLevel);

            // The port line is always written, holding either the settings document's index or the
            // native default.
            fp.println("ICAPortNumber=" + icaPort);

            fp.close();

            int logonId = getServerMgr().getLogonId();

            boolean bLocal = false;
            String commandLine = "";
            // Logon id 0 or -1 launches locally with the temp file path. Any other id passes the
            // shadow arguments plus /SERVER:<name>.
            if (logonId == 0 || logonId == -1) {
                bLocal = true;
                commandLine = iniFile.getAbsolutePath();
            }
            else {
                bLocal = false;
                commandLine = cmdLine + " /SERVER:" + serverName;
                // The remote launch passes the arguments directly, so the temp file is deleted at
                // once.
                iniFile.delete();
            }

            // bLocal tells the native call whether commandLine is a file path or a set of server
            // arguments.
            nativeCall.LaunchLocalICAClient(commandLine, bLocal);

        }
        catch (java.io.IOException e) {
            Log.log(" CIMAObjectView_ShadowSettingsPanel.java - IOException creating ICA_TEMP_FILE in startShadowSession()");

        }
        catch (Exception ex) {
            ex.printStackTrace();
            Log.log(" CIMAObjectView_ShadowSettingsPanel.java - Exception in startShadowSession2():\n" + ex.toString());

        }
        // Runs after success and after any caught Exception, so the dialog is closed on every path
        // except an Error.
        getServerMgr().closeShadowDialog();
    }

    public void setCallback(HexId serverPtr) {
        callback = serverPtr;
    }

    public void setShadowMode(int mode) {
        shadowMode = mode;
    }

    /**
     * The keys are set when the dialog opens (openShadowDialog), not again as the session's data
     * comes in: the view only resolves its document and plug-in the first time.
     */
    public void reactivate() {
        // Delegates only while no server manager is attached, so later reactivations leave the
        // chosen keys alone.
        if (getServerMgr() == null)
            super.reactivate();
    }

    /**
     * Resets the choices to the localized default exit key and Ctrl alone, so the modifier flags
     * read "2". If the default text is not among the combo items, a non-editable combo keeps its
     * current selection.
     */
    protected void onThirteenthUpdate() {
        keyCombo.setSelectedItem(ServerMgrPlugin.localize("Default_Shadow_Termination_Key"));
        shiftBox.setSelected(false);
        ctrlBox.setSelected(true);
        altBox.setSelected(false);
    }

    /**
     * Package access for the OK button handler: starts the shadow session with the chosen keys.
     */
    static void AddSettings(ShadowSettingsPanel panel) {
        panel.startShadowSession2();
    }
}
