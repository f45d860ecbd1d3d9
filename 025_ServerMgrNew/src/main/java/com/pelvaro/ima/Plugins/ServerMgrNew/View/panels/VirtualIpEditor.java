/*
 * Edits which servers share a VIP address range and how many addresses each one gets, using one
 * lazily created editor that is reused across calls. showVipDialog creates the shared instance on
 * first use and points it at the plugin, range and farm document. loadServers then fills the
 * server table, computes the unassigned addresses (range size minus each row's count) and shows
 * the modify dialog. The Add, Remove and Change Count buttons either open their own once-built
 * dialogs or remove rows directly, keeping remainingCount and the available label in step.
 * Validation lives in the InputBinding rules, which the package reaches through the static
 * accessors at the end.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Ext.MFServerSAL.ListItem;
import com.pelvaro.ima.Ext.MFServerSAL.VipRange;
import com.pelvaro.ima.Ext.MFServerSAL.ServerEntry;
import com.pelvaro.ima.Ext.Widgets.numeric.LongField;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list.DualListPanel;
import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Ext.MFServerSAL.ListItem;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;

/**
 * Listens to its own three buttons, to the table selection, to the dual-list picker and to string
 * events from its dialogs.
 */
public class VirtualIpEditor implements ActionListener,
        ListSelectionListener, DualListListener, StringEventListener {

    private JPanel mainPanel;
    private InputBinding baseRule;
    private ComponentItem modifyServersDialog;
    private SortableTable serverTable;
    private FocusFreeScrollPane serverScrollPane;
    private JLabel availableCountLabel;
    private JButton addServerButton;
    private JButton removeServerButton;
    private JButton changeCountButton;
    /**
     * totalCount is the range's address count. remainingCount is that count minus every server
     * row's count, and Add stays enabled only while it is non-zero.
     */
    private long totalCount = 0;
    private long remainingCount = 0;
    /**
     * Reset to false by each loadServers call and set true when rows are removed or through
     * setServersChanged; showVipDialog returns it.
     */
    private boolean serversChanged;
    /**
     * Shared by every showVipDialog call, so panels, dialogs and rules carry over between ranges;
     * loadServers resets only the table, the counts and the flag.
     */
    private static VirtualIpEditor instance = null;

    // cached class lookups
    static Class rowClass;
    /**
     * Both class references are resolved by name through loadClass on first need and kept here for
     * later use.
     */
    static Class pluginClass;

    /**
     * Builds the modify panel once: a caption tied to the table, the multi-select table, the
     * available-count label and a row of three buttons in four GridBag rows, followed by the base
     * rule.
     */
    private VirtualIpEditor() {
        mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());

        JLabel textLabel = new JLabel();
        String message = ServerMgrPlugin
                .localizeKey("VIP_ServerCount");
        textLabel.setText(MnemonicUtil
                .stripMnemonics(message));
        MnemonicUtil
                .setHotKey(textLabel, message);

        // The row class is resolved by name the first time and cached in rowClass; column widths
        // come from VipServerRow.
        serverTable = new SortableTable(
                (rowClass == null)
                        ? (rowClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.VipServerRow"))
                        : rowClass, VipServerRow.getColumnWidths());

        serverTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        textLabel.setLabelFor(serverTable);
        // Selection changes reach valueChanged, which enables Remove and Change Count only while
        // at least one row is selected.
        serverTable.getSelectionModel().addListSelectionListener(this);

        serverScrollPane = new FocusFreeScrollPane(serverTable);
        // An opaque viewport with the table's background makes the empty area below the last row
        // match the table.
        serverScrollPane.getViewport().setOpaque(true);
        serverScrollPane.getViewport().setBackground(
                serverTable.getBackground());

        availableCountLabel = new JLabel();

        addServerButton = new JButton();
        message = ServerMgrPlugin
                .localizeKey("VIP_AddServer");
        addServerButton.setText(MnemonicUtil.stripMnemonics(message));
        MnemonicUtil.setHotKey(addServerButton,
                message);
        addServerButton.addActionListener(this);
        // Not default-capable, so pressing Enter in the dialog never triggers these buttons.
        addServerButton.setDefaultCapable(false);

        removeServerButton = new JButton();
        message = ServerMgrPlugin
                .localizeKey("VIP_RemoveServer");
        removeServerButton.setText(MnemonicUtil.stripMnemonics(message));
        MnemonicUtil.setHotKey(removeServerButton,
                message);
        removeServerButton.addActionListener(this);
        removeServerButton.setDefaultCapable(false);

        changeCountButton = new JButton();
        message = ServerMgrPlugin
                .localizeKey("VIP_ChangeCount");
        changeCountButton.setText(MnemonicUtil.stripMnemonics(message));
        MnemonicUtil.setHotKey(changeCountButton, message);
        changeCountButton.addActionListener(this);
        changeCountButton.setDefaultCapable(false);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        buttonPanel.add(addServerButton);
        buttonPanel.add(removeServerButton);
        buttonPanel.add(changeCountButton);

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each component spans the full row;
        // only the table, with weighty 1, grows vertically.
        mainPanel.add(textLabel, new GridBagConstraints(0, 0, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(15, 10, 0, 10), 0, 0));
        mainPanel.add(serverScrollPane, new GridBagConstraints(0, 1, 0, 1, 1,
                1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
                        5, 10, 0, 10), 0, 0));
        mainPanel.add(availableCountLabel, new GridBagConstraints(0, 2, 0, 1,
                1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 0, 10), 0, 0));
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 3, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                        10, 10, 40, 10), 0, 0));
        mainPanel.setPreferredSize(new Dimension(400, 250));
        // The maximum size is pinned to the 400 by 250 preferred size.
        mainPanel.setMaximumSize(mainPanel.getPreferredSize());

        baseRule = createBaseRule();
    }

    private ServerMgrPlugin plugin;

    private void setPlugin(ServerMgrPlugin plugin) {
        this.plugin = plugin;
    }

    private VipRange vip;

    private void setVip(VipRange vip) {
        this.vip = vip;
    }

    private FarmDocument serverSource;

    private void setServerSource(FarmDocument serverSource) {
        this.serverSource = serverSource;
    }

    private void showAvailableCount(long availableCount) {
        // The count is the single argument of the localized VIP_AvailableCount message.
        Object[] args = new Object[]{new Long(availableCount)};
        String message = ResourceUtils.formatMessage(ServerMgrPlugin
                .localize("VIP_AvailableCount"), args);

        availableCountLabel.setText(message);
    }

    /**
     * Resets the editor to the given range and shows the modify dialog. Example: a range of 10
     * addresses with rows of 4 and 3 leaves remainingCount at 3, so Add stays enabled; rows
     * totaling 10 leave 0 and disable Add.
     */
    private boolean loadServers(VipRange vip) {
        // setup serverTable table, rule and dialog;
        // and display it
        totalCount = vip.getAddressCount();
        remainingCount = totalCount;

        serverTable.clearRows();
        Vector servers = vip.getEntries();
        for (int i = 0; i < servers.size(); i++) {
            ServerEntry server = (ServerEntry) servers
                    .get(i);
            VipServerRow row = new VipServerRow(server.getServer(), server
                    .getConnectionId());
            serverTable.addRow(row);
            // Each entry's getConnectionId is used as that server's address count, both in the row
            // and in this subtraction.
            remainingCount -= server.getConnectionId();
        }

        showAvailableCount(remainingCount);
        // Both buttons stay off until valueChanged sees a selection in the refilled table.
        removeServerButton.setEnabled(false);
        changeCountButton.setEnabled(false);

        serversChanged = false;
        // The modify dialog is built once with key Virtual_IP_Modify_Servers and the base rule as
        // validator; later calls only change its title.
        if (modifyServersDialog == null) {
            modifyServersDialog = new ComponentItem(this.plugin, "", mainPanel);
            modifyServersDialog.markDirty(true);
            modifyServersDialog.setStatus(2);
            modifyServersDialog.setValidator(baseRule);
            modifyServersDialog.setKey("Virtual_IP_Modify_Servers");
        }
        addServerButton.setEnabled(remainingCount != 0);
        Object[] args = new Object[]{vip.toRangeString()};
        String title = ResourceUtils.formatMessage(ServerMgrPlugin
                .localize("VIP_AddressRange"), args);
        modifyServersDialog.setTitle(title);
        ImaContext.getService().showDialog(modifyServersDialog, null);

        // Returns serversChanged as it stands when showDialog returns.
        return serversChanged;

    }

    /*
        * showVipDialog displays a dialog where the user can
        * add/remove servers from an address range
        */
    public static boolean showVipDialog(VipRange vip, ServerMgrPlugin plugin, FarmDocument farmDocument) {
        // setup the main panel, see if it has already been initialized
        if (instance == null) {
            instance = new VirtualIpEditor();
        }
        // The setters run on every call, so the shared instance always works on the latest plugin,
        // range and farm document before loadServers.
        instance.setPlugin(plugin);
        instance.setVip(vip);
        instance.setServerSource(farmDocument);
        return instance.loadServers(vip);
    }

    public InputBinding createBaseRule() {
        return new VipRangeActions(this, 20);
    }

    /*
        * valueChanged is called when a selection in the table is changed.
        */
    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events while a selection is still adjusting are skipped; only the settled
        // selection updates the buttons.
        if (e.getValueIsAdjusting()) {
            return;
        }

        boolean enabled = (serverTable.getSelectedRowCount() > 0) ? true
                : false;
        removeServerButton.setEnabled(enabled);
        changeCountButton.setEnabled(enabled);
    }

    /*
        * actionPerformed handles buttons presses on the main panel
        */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == addServerButton) {
            showAddServerDialog();

        } else if (source == removeServerButton) {
            int answer = ImaContext.getService().showConfirmIn(
                    mainPanel,
                    ServerMgrPlugin
                            .localize("VIP_Warning_RemoveServer"),
                    ServerMgrPlugin
                            .localize("VIP_RemoveServer_Title"), 0);
            // 0 is the answer treated as confirming the removal.
            if (answer == 0) {
                int rows[] = serverTable.getSelectedRows();
                // Rows are removed from the last selected index backwards, so earlier removals do
                // not shift indices still to be read. Each removed count returns to
                // remainingCount: removing rows of 4 and 3 with 3 remaining leaves 10.
                for (int i = rows.length - 1; i >= 0; i--) {
                    VipServerRow row = (VipServerRow) serverTable.getRow(rows[i]);
                    remainingCount += row.getCount();
                    serverTable.removeRow(row);
                }

                showAvailableCount(remainingCount);
                serversChanged = true;
                addServerButton.requestFocus();
            }

        } else if (source == changeCountButton) {
            showChangeCountDialog();
        }

        // Runs after every button, so Add follows remainingCount: it is disabled when it reaches 0
        // and enabled again once addresses are free.
        addServerButton.setEnabled(remainingCount != 0);
    }

    /////////////////////////////////////////////////
    // Change Count Dialog
    /////////////////////////////////////////////////
    private InputBinding changeCountRule;
    private ComponentItem changeCountDialog;
    private JPanel changeCountPanel = null;
    private LongField changeCountField;

    /**
     * newCount keeps the shared count only when every selected row has the same count, otherwise
     * -1. maxCount is remaining plus all selected counts. Example: 2 remaining with rows of 3 and
     * 3 gives a preset of 3 and an upper bound of (2+6)/2 = 4; rows of 3 and 1 give an empty field
     * and a bound of (2+4)/2 = 3.
     */
    public void showChangeCountDialog() {
        int rows[] = serverTable.getSelectedRows();
        long newCount = -1;
        long maxCount = remainingCount;
        // Needs at least one selected row, which holds whenever the button is enabled, since
        // valueChanged enables it only for a non-empty selection.
        newCount = ((VipServerRow) serverTable.getRow(rows[0]))
                .getCount();
        maxCount += newCount;
        for (int i = 1; i < rows.length; i++) {
            long rowCount = ((VipServerRow) serverTable
                    .getRow(rows[i])).getCount();
            maxCount += rowCount;
            if (newCount != rowCount) {
                newCount = -1;
            }
        }

        // Built once: an instruction label bound to a long field that is 50 pixels wide, starts at
        // 0 and uses integer formatting.
        if (changeCountPanel == null) {
            changeCountPanel = new JPanel();
            changeCountPanel
                    .setLayout(new BoxLayout(changeCountPanel, BoxLayout.X_AXIS));
            JLabel instructionLabel = new JLabel();
            String message = ServerMgrPlugin
                    .localizeKey("VIP_ChangeCount_Inst");
            instructionLabel.setText(MnemonicUtil.stripMnemonics(message));
            MnemonicUtil.setHotKey(instructionLabel,
                    message);
            changeCountField = new LongField(0L, 10, NumberFormat.getIntegerInstance());
            Dimension maxSize = changeCountField.getPreferredSize();
            maxSize.width = 50;
            changeCountField.setPreferredSize(maxSize);
            changeCountField.setMaximumSize(maxSize);
            instructionLabel.setLabelFor(changeCountField);

            changeCountPanel.add(instructionLabel);
            changeCountPanel.add(Box.createRigidArea(new Dimension(5, 5)));
            changeCountPanel.add(changeCountField);
            changeCountPanel.setBorder(BorderFactory.createEmptyBorder(10, 10,
                    10, 10));
        }

        // Integer division rounds the even share down, so giving every selected row the maximum
        // never uses more than the addresses those rows can draw on.
        changeCountField.setRange(0L, maxCount / rows.length);
        // An empty field marks selected rows whose counts differ.
        if (newCount < 0) {
            changeCountField.setText("");
        } else {
            changeCountField.setValue(newCount);
        }

        // The rule and its document listener are created together, so the field gets exactly one
        // ChangeCountListener and that listener never finds the rule null.
        if (changeCountRule == null) {
            changeCountRule = createChangeCountRule();
            changeCountField.getDocument().addDocumentListener(
                    new ChangeCountListener(this));
        }

        if (changeCountDialog == null) {
            changeCountDialog = new ComponentItem(this.plugin, ServerMgrPlugin
                    .localize("VIP_ChangeCount_Title"), changeCountPanel, this);
            changeCountDialog.markDirty(true);
            // Status 2 is combined with bit 0x20 here, while the modify and add dialogs use plain
            // 2.
            changeCountDialog.setStatus(2 | 0x20);
            changeCountDialog.setValidator(changeCountRule);
        }
        ImaContext.getService().showDialog(changeCountDialog, null);
    }

    public InputBinding createChangeCountRule() {
        return new ReorderActions(this, 20);
    }

    /////////////////////////////////////////////////
    // Add Server Dialog
    /////////////////////////////////////////////////
    private JPanel addServerPanel = null;
    private ComponentItem addServerDialog;
    private InputBinding addServerRule;
    private EntryListModel availableList = new EntryListModel();
    private EntryListModel selectedList = new EntryListModel();
    private DualListPanel serverPicker;
    private ImageIcon serverIcon;

    /**
     * Builds the panel and rule once, then on every opening refills the picker's available side
     * with farm servers not yet in the table, and shows the dialog titled with the range.
     */
    public void showAddServerDialog() {

        // build GUI if does not already exist
        if (addServerPanel == null) {
            addServerPanel = new JPanel();
            addServerPanel.setLayout(new BoxLayout(addServerPanel,
                    BoxLayout.Y_AXIS));
            LabelTextArea textBlock = new LabelTextArea(ServerMgrPlugin
                    .localize("VIP_AddServerForRange"));
            String leftlabel = ServerMgrPlugin
                    .localizeKey("Available_Servers");
            String rightlabel = ServerMgrPlugin
                    .localizeKey("Selected_Servers");
            serverPicker = new DualListPanel(this,
                    2,
                    MnemonicUtil.stripMnemonics(leftlabel), MnemonicUtil.stripMnemonics(rightlabel),
                    availableList, selectedList, 3);

            // The icon is loaded relative to the plugin class, which is resolved once into
            // pluginClass; getIconFor returns it for every item.
            serverIcon = ResourceUtils.loadIcon((pluginClass == null)
                            ? (pluginClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin"))
                            : pluginClass, "com/pelvaro/ima/Plugins/ServerMgrNew",
                    "Resources/CMIF_Server_l256_16.gif", "");

            MnemonicUtil.setHotKeyPair(serverPicker, leftlabel, rightlabel);

            addServerPanel.add(textBlock);
            addServerPanel.add(serverPicker);

            addServerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
                    10));
            addServerPanel.setPreferredSize(new Dimension(450, 280));
            addServerPanel.setMinimumSize(addServerPanel.getPreferredSize());
            addServerPanel.setMaximumSize(addServerPanel.getPreferredSize());
        }

        // build rule if does not already exist
        if (addServerRule == null) {
            addServerRule = createAddServerRule();
        }

        // refresh list of servers
        Hashtable options = serverSource.getServersByName();
        Vector sourceItems = new Vector();
        Enumeration optionElements = options.elements();
        while ((optionElements != null) && (optionElements.hasMoreElements())) {
            ListItem server = (ListItem) optionElements
                    .nextElement();
            boolean serverUsed = false;
            for (int i = 0; !serverUsed && i < serverTable.getRowCount(); i++) {
                VipServerRow row = (VipServerRow) serverTable
                        .getRow(i);
                ListItem candidate = (ListItem) row.getValue(0);
                if (candidate.getText().equals(server.getText())) {
                    serverUsed = true;
                }
            }

            if (!serverUsed) {
                sourceItems.add(server);
            }
        }
        serverPicker.setAvailableItems(sourceItems);
        // Flag 16 of the rule is cleared on each opening. RightListContentsChanged or onDelete
        // sets it again once servers are selected.
        addServerRule.setButtonsEnabled(16, false);

        // Built once with key Virtual_IP_Add_Server and the add rule as validator; later openings
        // only retitle it.
        if (addServerDialog == null) {
            addServerDialog = new ComponentItem(this.plugin, "", addServerPanel, this);
            addServerDialog.setKey("Virtual_IP_Add_Server");
            addServerDialog.markDirty(true);
            addServerDialog.setStatus(2);
            addServerDialog.setValidator(addServerRule);
        }
        Object[] args = {vip.toRangeString()};
        String title = ResourceUtils.formatMessage(ServerMgrPlugin
                .localize("VIP_AddServerTitle"), args);
        addServerDialog.setTitle(title);
        ImaContext.getService().showDialog(addServerDialog, null);
    }

    public InputBinding createAddServerRule() {
        return new DistributeActions(this, 52);
    }

    public void LeftListSelectionChanged() {
    }

    public void RightListSelectionChanged() {
    }

    // slots to get list changes so the view can be updated
    public void LeftListContentsChanged() {
    }

    public void RightListContentsChanged() {
        // Flag 16 of the add rule follows whether the picker's configured values hold at least one
        // server.
        boolean changesOccurred = (serverPicker.getConfiguredValues().size() > 0) ? true
                : false;
        addServerRule.setButtonsEnabled(16, changesOccurred);
    }

    public void updateLists(Object[] items, Vector sourceItems,
                         boolean list_is_left) {
        // Appends the items in order to the given vector; list_is_left is not consulted, so both
        // sides are handled alike.
        for (int i = 0; i < items.length; i++) {
            sourceItems.add(items[i]);
        }
    }

    public ImageIcon getIconFor(Object item) {
        // The same icon serves every item, and it stays null until showAddServerDialog has built
        // its panel.
        return serverIcon;
    }

    public void onAdd(String arg) {
    }

    public void onRename(String arg) {
    }

    public void onSelect(String arg) {
    }

    public void onDelete(String arg) {
        // Recomputes flag 16 on whichever rules already exist, since either may be null if its
        // dialog was never opened. The change-count rule follows the field text and the add rule
        // follows the picker's configured values; each rule's field or picker is created before
        // the rule itself.
        if (changeCountRule != null) {
            changeCountRule.setButtonsEnabled(16,
                    (changeCountField.getText().length() > 0));
        }
        if (addServerRule != null) {
            addServerRule
                    .setButtonsEnabled(16, (serverPicker.getConfiguredValues().size() > 0) ? true
                            : false);
        }
    }

    /**
     * Turns a missing class into NoClassDefFoundError, so callers do not have to handle a checked
     * exception.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Static accessors that give the rule classes in this package access to the editor's private
     * state; the setters return the value just stored.
     */
    static boolean isServersChanged(VirtualIpEditor editor) {
        return editor.serversChanged;
    }

    static SortableTable getServerTable(VirtualIpEditor editor) {
        return editor.serverTable;
    }

    static VipRange getVip(VirtualIpEditor editor) {
        return editor.vip;
    }

    static ComponentItem getModifyDialog(VirtualIpEditor editor) {
        return editor.modifyServersDialog;
    }

    static boolean setServersChanged(VirtualIpEditor editor, boolean value) {
        return editor.serversChanged = value;
    }

    static InputBinding getChangeCountRule(VirtualIpEditor editor) {
        return editor.changeCountRule;
    }

    static LongField getChangeCountField(VirtualIpEditor editor) {
        return editor.changeCountField;
    }

    static long addToRemaining(VirtualIpEditor editor, long delta) {
        // Changes only the count; refreshAvailableCount must be called to update the label.
        return editor.remainingCount += delta;
    }

    static long subtractFromRemaining(VirtualIpEditor editor, long delta) {
        return editor.remainingCount -= delta;
    }

    static long getRemainingCount(VirtualIpEditor editor) {
        return editor.remainingCount;
    }

    static void refreshAvailableCount(VirtualIpEditor editor, long r) {
        editor.showAvailableCount(r);
    }

    static ComponentItem getChangeCountDialog(VirtualIpEditor editor) {
        return editor.changeCountDialog;
    }

    static DualListPanel getServerPicker(VirtualIpEditor editor) {
        return editor.serverPicker;
    }

    static ComponentItem getAddServerDialog(VirtualIpEditor editor) {
        return editor.addServerDialog;
    }
}
