/*
 * Builds a panel that lets the user pick one product version for one or more server nodes, shows
 * it as a dialog and sends the choice to those servers. showForServers wraps the panel in a
 * ComponentItem and shows it, and the constructor fills the combo through populateVersions. On OK,
 * applyVersion sends the request and disables the controls; compare later takes the reply,
 * re-enables them, and either closes the dialog or reports the failure. choices and comboModel are
 * kept index-aligned, and the selection is read through that alignment.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.MFServerSAL.ServerSalClient;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * This class is used to show the product version dialog
 */

public class ProductVersionDialog extends JPanel implements Scorer, java.awt.event.ItemListener, Runnable {
    /**
     * Nodes the dialog applies to; showForServers builds the dialog only when there is at least
     * one.
     */
    ResourceTreeNode[] servers;
    ComponentItem dialog;
    InputBinding handler;
    ServerSalClient serverSession;
    javax.swing.DefaultComboBoxModel comboModel = new javax.swing.DefaultComboBoxModel();
    JComboBox versionCombo = new com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox(comboModel);
    /**
     * Value sent for each combo entry, index-aligned with comboModel; an empty string marks the
     * please-choose entry.
     */
    String[] choices;
    /**
     * Combo index preselected by populateVersions; applyVersion closes without sending when the
     * selection still equals it.
     */
    int selectedIndex;
    /**
     * Values offered, in this order; only the first is offered when any server reports a None
     * level.
     */
    private static String[] versions = { "3.0", "4.0" };

    public static void showForServer(ServerMgrPlugin panel, ResourceTreeNode server) {
        if (server != null)
            showForServers(panel, new ResourceTreeNode[] { server });
    }

    /**
     * Null or empty input shows nothing, so servers[0] always exists below.
     */
    public static void showForServers(ServerMgrPlugin panel, ResourceTreeNode[] servers) {
        if (servers == null || servers.length == 0)
            return;

        ProductVersionDialog dialog = new ProductVersionDialog(panel, servers);
        ComponentItem product_version_dialog =
            new ComponentItem(
                panel,
                ServerMgrPlugin.localize("Set_MF_Product_Version_Title"),
                dialog);
        // Set before showing, since closeDialog does nothing while this reference is null.
        dialog.dialog = product_version_dialog;
        product_version_dialog.markDirty(true);
        int flags = product_version_dialog.getStatus();
        flags |= 0x20;
        product_version_dialog.setStatus(flags);
        product_version_dialog.setValidator(dialog.handler);
        // Queued so the OK state gets set at all: the constructor fills the combo before the
        // handler and item listener exist, so no selection event set it there.
        SwingUtilities.invokeLater(dialog);
        ImaContext.getService().showDialog(product_version_dialog, servers[0]);
    }

    /**
     * Lays out three full-width text areas, then the label and combo on a shared last row, fills
     * the combo, and only then attaches the handler and item listener.
     */
    public ProductVersionDialog(ServerMgrPlugin panelBuilder, ResourceTreeNode[] servers) {
        this.servers = servers;
        serverSession = new ServerSalClient(panelBuilder);

        setLayout(new GridBagLayout());

        LabelTextArea text1 =
            new LabelTextArea(ServerMgrPlugin.localize("Set_MF_Product_Version_Level_Text1"));
        LabelTextArea text2 =
            new LabelTextArea(ServerMgrPlugin.localize("Set_MF_Product_Version_Level_Text2"));
        LabelTextArea text3 =
            new LabelTextArea(ServerMgrPlugin.localize("Set_MF_Product_Version_Level_Text3"));
        String resId = ServerMgrPlugin.localizeKey("Set_MF_Product_Version_Level_Label");
        JLabel label = new JLabel(MnemonicUtil.stripMnemonics(resId));
        label.setLabelFor(versionCombo);
        MnemonicUtil.setHotKey(label, resId);

        // gridwidth 0 is GridBagConstraints.REMAINDER, so each text area ends its row; the ipadx
        // of 150 widens the first one and with it the column.
        add(
            text1,
            new GridBagConstraints(
                GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                /* gridwidth */
                0,
                /* gridheight */
                1,
                /* weightx */
                1.0,
                /* weighty */
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(12, 12, 12, 12),
                /* ipadx */
                150,
                0));

        add(
            text2,
            new GridBagConstraints(
                GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                0,
                1,
                1.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 12, 12, 12),
                0,
                0));

        add(
            text3,
            new GridBagConstraints(
                GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                0,
                1,
                1.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 12, 12, 12),
                0,
                0));

        // The label takes one cell and the combo the rest of the row; gridheight 0 (REMAINDER)
        // makes this the last row.
        add(
            label,
            new GridBagConstraints(
                GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                1,
                0,
                0.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 12, 12, 12),
                0,
                0));

        add(
            versionCombo,
            new GridBagConstraints(
                GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE,
                0,
                0,
                1.0,
                1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 12, 12),
                0,
                0));

        populateVersions();
        // Set after populateVersions because the combo's preferred size depends on its entries, so
        // it cannot shrink below the widest one.
        versionCombo.setMinimumSize(versionCombo.getPreferredSize());

        handler = new ProductVersionButtonHandler(this, 20);
        versionCombo.addItemListener(this);
    }

    /**
     * A None argument always wins, so one server with None makes the result None. Otherwise the
     * strings compare lexically, so minVersion("10", "9") returns "10".
     */
    private static String minVersion(String v1, String v2) {
        if (v1.equals("None"))
            return v1;
        else if (v2.equals("None"))
            return v2;
        return v1.compareTo(v2) < 0 ? v1 : v2;
    }

    /**
     * Example: two servers on "4.0" with a None level give count 1 and, through the else branch,
     * choices {"", "3.0"} with please-choose selected. The same servers with other levels give
     * choices {"3.0", "4.0"} with index 1 selected.
     */
    private void populateVersions() {
        String current_version = "";
        String minVersion = "None";
        boolean sameVersion = true;

        for (int i = 0; i < servers.length; i++) {
            // The same node value is sent as the server alias in applyVersion.
            ServerCapabilityV2 serverInfo = ServerVersionRegistry.findVersionByHost(servers[i].findValue((short) 12));

            String version = serverInfo.getProductVersion();
            String seamlessVersion = serverInfo.getServicePackLevel();

            // The first server seeds both values, so a single server is always sameVersion and its
            // own level decides count.
            if (i == 0) {
                current_version = version;
                minVersion = seamlessVersion;
            } else {
                if (!version.equals(current_version))
                    sameVersion = false;
                minVersion = minVersion(minVersion, seamlessVersion);
            }
        }

        int count;
        if (minVersion.equals("None"))
            count = 1;
        else
            count = 2;

        comboModel.removeAllElements();
        int numChoices = count;
        int index = 0;

        // When every server reports the same version and it can be offered, that version is
        // preselected: "3.0" selects index 0 and any other value selects 1.
        if (sameVersion && (current_version.equals(versions[0]) || numChoices > 1)) {
            choices = new String[numChoices];
            if (current_version.equals(versions[0]))
                selectedIndex = 0;
            else
                selectedIndex = 1;
        } else {
            // Add an empty choice for the "please choose" entry
            choices = new String[1 + numChoices];
            choices[index++] = "";
            comboModel.addElement(ServerMgrPlugin.localize("Set_MF_Product_Version_PleaseChoose"));
            selectedIndex = 0;
        }

        String[] bindings = new String[1];
        String formatted;

        // index continues from where the branch above left it while i restarts at 0, so the
        // version entries start at versions[0] and fill choices to its end.
        for (int i = 0; index < choices.length; ++index, ++i) {
            choices[index] = versions[i];
            bindings[0] = versions[i];
            formatted = ResourceUtils.formatMessage(ServerMgrPlugin.localize("Set_MF_Product_Version_FillIn"), bindings);
            comboModel.addElement(formatted);
        }

        // Runs before the constructor adds the item listener, so it triggers no itemStateChanged.
        versionCombo.setSelectedIndex(selectedIndex);
    }

    /**
     * This method is called when the user presses OK.
     */
    private boolean applyVersion() {
        String version = choices[versionCombo.getSelectedIndex()];
        // The please-choose entry sends nothing and does not close the dialog here.
        if (version.length() == 0) {
            return true;
        }

        // Picking the version preselected as every server's current one closes without a request.
        if (versionCombo.getSelectedIndex() == selectedIndex) {
            closeDialog();
            return true;
        }

        Vector aliases = new Vector(servers.length);
        for (int i = 0; i < servers.length; ++i) {
            aliases.add(servers[i].findValue((short) 12));
        }

        // The call completes through compare. The controls stay disabled until it does.
        serverSession.sendBoListNamed(this, aliases, version);

        // Disabled after the send; compare turns them back on when the reply arrives.
        setControlsEnabled(false);
        return true;
    }

    /**
     * Callback for the request sent by applyVersion. It re-enables the controls first so they come
     * back on either outcome. On success it refreshes ServerVersionRegistry, shows a singular or
     * plural notice and closes. On failure it hands a singular or plural message and the reply's
     * value to the service and keeps the dialog open. Always returns 0.
     */
    public int compare(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent call) {
        setControlsEnabled(true);

        OperationResult worked = serverSession.readStatusReply1(call);

        if (worked.isSuccess()) {
            ServerVersionRegistry.refresh();
            String message;
            if (servers.length == 1) {
                message = ServerMgrPlugin.localize("Set_MF_Product_Version_Reboot");
            } else {
                message = ServerMgrPlugin.localize("Set_MF_Product_Version_Reboot_Plural");
            }

            String title =
                ServerMgrPlugin.localize("Set_MF_Product_Version_Reboot_Title");
            ImaContext.getService().showInfoIn(this, message, title, 1);

            closeDialog();
        } else {
            String message;
            if (servers.length == 1) {
                message = ServerMgrPlugin.localize("Set_MF_Product_Version_Failed");
            } else {
                message = ServerMgrPlugin.localize("Set_MF_Product_Version_Failed_Plural");
            }

            ImaContext.getService().setArrayPropertyOn(this, message, new int[] { 1384, worked.value });
        }

        return 0;
    }

    /**
     * Close dialog.
     */
    private void closeDialog() {
        if (dialog != null)
            ImaContext.getService().closeDialog(dialog);
    }

    /**
     * This method enables or disables the dialog's controls.  When the user chooses to apply the
     * selected product version, we do two things:  deactivate the controls so they know we
     * are working, and turn the hour glass on.  We re-enable the controls when the server
     * changes are complete (either successfully or not.)  This method shuts everything
     * off or back on when appropriate.
     */
    public void setControlsEnabled(boolean enable) {
        // Acting only on a real change keeps repeated calls from toggling the wait cursor again.
        if (versionCombo.isEnabled() != enable) {
            versionCombo.setEnabled(enable);

            // Mask 4 is the Cancel command handled by ProductVersionButtonHandler; OK is left to
            // updateOkState.
            handler.setButtonsEnabled(4 | 0x20, enable);
            ImaContext.getService().setWaitCursor(!enable);
            // Must come after setEnabled, since updateOkState reads versionCombo.isEnabled.
            updateOkState();
        }
    }

    /**
     * When a user changes an option, enable or disable the OK button.
     */
    public void itemStateChanged(java.awt.event.ItemEvent itemEvent) {
        // A selection change also fires a DESELECTED event; filtering it updates the OK state once
        // per change.
        if (itemEvent.getStateChange() == ItemEvent.SELECTED)
            updateOkState();
    }

    /**
     * Updates the OK button state once the dialog is shown.
     */
    public void run() {
        updateOkState();
    }

    /**
     * This method enables or disables the ok button for this dialog.  If the user has selected
     * the "(Please choose)" option (which isn't a valid option) or the controls are disabled,
     * the button is disabled.
     */
    protected void updateOkState() {
        // OK stays off both for the empty please-choose value and while a request is outstanding.
        boolean enable =
            choices[versionCombo.getSelectedIndex()].length() != 0 && versionCombo.isEnabled();

        handler.setButtonsEnabled(16, enable);
    }

    /**
     * Close product dialog from outside.
     */
    static void closeDialogOf(ProductVersionDialog dialog) {
        dialog.closeDialog();
    }

    /**
     * Apply version from outside.
     */
    static  boolean applyVersionOf(ProductVersionDialog dialog) {
        // Called by ProductVersionButtonHandler for OK; its result is what the handler returns.
        return dialog.applyVersion();
    }
}
