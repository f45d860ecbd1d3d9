/*
 * Shows the drivers of a TypedPrinterCache in a table, with a list beside it in a split pane of
 * the servers the selected driver is on. A combo above picks the server whose gateway cache feeds
 * the table. When exactly one new driver is selected, setHost moves server-list notification from
 * the previous driver to that one, and the list is bound to its servers. Two static replicate
 * actions are shared by every panel; onPostActivate enables them from the current selection.
 * replicateDrivers gathers the selected drivers into a ReplicationGroup for the chosen server and
 * shows ReplicateDialog inside a replication context.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;
import com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.DriverServerList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.NamedObjectBase;
import com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.model.FolderNode;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ReplicationGroup;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ServerItem;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.EnterEscapeKeyListener;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.PrinterPanelController;
import com.pelvaro.ima.Plugins.PrinterMgr.clientedit.ReplicateDialog;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.FilteredJListModel;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.FilteredListModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * The Server Driver panel holds the table of managed drivers together with
 * a server selector.
 * 
 * In addition to all the table stuff, it also implements a separate 
 * list that shows the servers of a selected driver.
 */
public class ServerDriverPanel extends PrinterListPanel {

    /**
     * Static, so every panel shares it. Each constructor pushes a listener onto it, and
     * availableActions offers it when capability 32 is present.
     */
    protected static final ListenerStackAction replicateAction =
            new ListenerStackAction("replicate", "REPLICATES");

    /**
     * Also static and shared. It is the only context-menu item, and its listener is the alternate
     * one pushed in the constructor.
     */
    protected static final ListenerStackAction replicateAllAction =
            new ListenerStackAction("replicate", "REPLICATES");

    /**
     * Assigned in init from createTable, so it is the same object as sharedDriverTable once built.
     */
    private SortableTable driverTable;

    /**
     * This table belongs to one instance, so each panel returns its own table from createTable.
     */
    private SortableTable sharedDriverTable;

    protected JComponent topPanel;

    protected JComboBox serverCombo;

    protected JComponent bottomPanel;

    protected JList serverList;
    protected String labelText;
    protected JLabel tableLabel;

    /**
     * The driver whose server list currently has notification turned on; only setHost changes it.
     */
    protected Driver currentDriver;

    static Class driverClass;
    static Class serverDescriptorClass;

    public ServerDriverPanel(TypedPrinterCache typedprintercache) {
        // The driver row model class is resolved once and cached in driverClass.
        this(typedprintercache, driverClass == null ? (driverClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.table.DriverPlatformRowModel")) : driverClass);
    }

    protected ServerDriverPanel(TypedPrinterCache typedprintercache, Class class1) {
        super(class1);
        init(typedprintercache);
        title = PrinterMgrPlugin.getString("DRIVERS");
        setJatId("jatServersDrivers");
        MnemonicUtil.stripMnemonics(PrinterMgrPlugin.getLocalized("REPLICATES"));
        // Each new panel adds its own listeners onto the shared actions.
        replicateAction.pushListener(new PrinterPanelListener(this));
        replicateAllAction.pushListener(new PrinterPanelAltListener(this));
        // Sets the actions' enabled state right after init; with no selection they start disabled.
        onPostActivate();
    }

    protected SortableTable createTable() {
        if (sharedDriverTable == null) {
            sharedDriverTable = createDefaultTable();
        }
        return sharedDriverTable;
    }

    protected void init(Object obj) {
        tableClass = (Class) obj;
        // createTable hands back the existing table on later calls, so calling init again keeps
        // driverTable pointing at the same table.
        driverTable = createTable();
        super.init(obj);
    }

    protected JPanel buildPanel() {
        // Order matters: topPanel and bottomPanel must be built before addSplitter places them.
        applyLayout();
        buildTableComponent();
        buildDriverList();
        addSplitter();
        buildServerSelector();
        return this;
    }

    protected void applyLayout() {
        setPreferredSize(new Dimension(700, 500));
    }

    protected Border panelBorder() {
        return BorderFactory.createEmptyBorder(5, 5, 5, 5);
    }

    protected JComponent buildTableComponent() {
        JComponent jcomponent = super.addTable();
        // The scroll component around the table takes the table's own preferred size.
        jcomponent.setPreferredSize(driverTable.getPreferredSize());
        JComponent jcomponent1 = new JPanel();
        jcomponent1.setBorder(panelBorder());
        topPanel = new JPanel(new BorderLayout());
        topPanel.add(jcomponent, "Center");
        topPanel.add(jcomponent1, "South");
        return topPanel;
    }

    protected void buildServerSelector() {
        JPanel jpanel = new JPanel();
        serverCombo = new PopupAwareComboBox();
        PrinterPanelController.setCombo(serverCombo);
        jpanel.setLayout(new GridBagLayout());
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.insets = new Insets(5, 5, 2, 5);
        String s = PrinterMgrPlugin.getLocalized("SERVER_SELECT");
        JLabel jlabel = new JLabel(MnemonicUtil.stripMnemonics(s));
        MnemonicUtil.setHotKey(jlabel, s);
        jlabel.setLabelFor(serverCombo);
        // Anchor 10 is GridBagConstraints.CENTER.
        gridbagconstraints.anchor = 10;
        jpanel.add(jlabel, gridbagconstraints);
        // Looks up an object of the cached class in the current context and attaches an
        // EditableListPanel to the combo. That panel gets the object and a root "Any" entry whose
        // id is 0.
        NamedObjectBase namedobjectbase = (NamedObjectBase) Context.current().findChildOf(serverDescriptorClass == null ? (serverDescriptorClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterListPanel")) : serverDescriptorClass);
        ConnectionItem connectionitem = new ConnectionItem(PrinterMgrPlugin.getString("ANY"), new HexId(0L));
        FolderNode foldernode = new FolderNode(connectionitem);
        new EditableListPanel(namedobjectbase, foldernode).attachTo(serverCombo);
        serverCombo.setEditable(false);
        serverCombo.setActionCommand("server");
        serverCombo.addActionListener(this);
        serverCombo.addKeyListener(new EnterEscapeKeyListener(this));
        gridbagconstraints.gridx = 1;
        gridbagconstraints.weightx = 10D;
        // Fill 0 is NONE, so the combo keeps its preferred size.
        gridbagconstraints.fill = 0;
        jpanel.add(serverCombo, gridbagconstraints);
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.gridy = 5;
        gridbagconstraints.gridx = 5;
        add(jpanel, gridbagconstraints);
        // The custom UI is installed last, after the combo has its model, listeners and place in
        // the layout.
        serverCombo.setUI(new ScrollingComboBoxUI(this));
    }

    protected void addSplitter() {
        // 1 is JSplitPane.HORIZONTAL_SPLIT with continuous layout, so the table sits left and the
        // server list right.
        JSplitPane jsplitpane = new JSplitPane(1, true, topPanel, bottomPanel);
        // The table side gets 90% of any extra width when the pane is resized.
        jsplitpane.setResizeWeight(0.90000000000000002D);
        BasicSplitPaneDivider basicsplitpanedivider = findSplitDivider(jsplitpane.getComponents());
        // One DividerState is shared by the drag listener and the hover handler so they see the
        // same divider state.
        DividerState dividerstate = new DividerState();
        basicsplitpanedivider.addMouseMotionListener(new DividerDragListener(this, basicsplitpanedivider, jsplitpane, dividerstate));
        basicsplitpanedivider.addMouseListener(new CursorHoverHandler(this, dividerstate));
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = 5;
        gridbagconstraints.gridy = 10;
        gridbagconstraints.gridheight = 3;
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        // Fill 1 is BOTH, so the split pane takes all space given by its weights.
        gridbagconstraints.fill = 1;
        gridbagconstraints.insets = new Insets(5, 5, 5, 5);
        add(jsplitpane, gridbagconstraints);
    }

    /**
     * Searches the component tree depth-first for the first split-pane divider, or returns null if
     * none is found. A component that is not a Container throws ClassCastException, which is
     * caught so the search moves on to its siblings.
     */
    private BasicSplitPaneDivider findSplitDivider(Component component[]) {
        for (int i = 0; i < component.length; i++) {
            if (component[i] instanceof BasicSplitPaneDivider) {
                return (BasicSplitPaneDivider) component[i];
            }
            try {
                BasicSplitPaneDivider basicsplitpanedivider = findSplitDivider(((Container) component[i]).getComponents());
                if (basicsplitpanedivider != null) {
                    return basicsplitpanedivider;
                }
            }
            catch (ClassCastException classcastexception) {
            }
        }

        return null;
    }

    protected void buildDriverList() {
        JPanel jpanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        serverList = new JList();
        serverList.setMinimumSize(new Dimension(1, 1));
        FocusColorHandler focuscolorhandler = new FocusColorHandler(this);
        serverList.addFocusListener(focuscolorhandler);
        serverList.setOpaque(true);
        gridbagconstraints.gridy = 1;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.fill = 1;
        // Anchor 18 is NORTHWEST, keeping the list at the top left of its cell.
        gridbagconstraints.anchor = 18;
        gridbagconstraints.insets = new Insets(0, 2, 2, 2);
        jpanel.add(serverList, gridbagconstraints);
        String s = PrinterMgrPlugin.getLocalized("ON_SERVERS");
        // The label text is wrapped at 175, and the same value becomes the label's fixed width.
        int i = 175;
        labelText = LabelTextArea.wrapToWidth(s, i);
        boolean flag = PrinterMgrPlugin.isMnemonicEnabled();
        tableLabel = new JLabel(LabelTextArea.toHtmlWithMnemonic(labelText, flag));
        MnemonicUtil.setHotKey(tableLabel, s);
        tableLabel.setLabelFor(serverList);
        // count the lines of the wrapped label text
        int j = 0;
        // Counts one line for the start and one more for each newline found after it; for example
        // "a\nb\nc" gives 3.
        for (int k = 0; k != -1; k = labelText.indexOf('\n', k + 1)) {
            j++;
        }

        Dimension dimension = tableLabel.getMinimumSize();
        // Multiplies the minimum height by the line count, so a 3-line label gets three times the
        // height. The label's minimum, preferred and maximum sizes are then all fixed to this.
        dimension.height = dimension.height * j;
        dimension.width = i;
        tableLabel.setMinimumSize(dimension);
        tableLabel.setPreferredSize(dimension);
        tableLabel.setMaximumSize(dimension);
        gridbagconstraints.gridy = 0;
        gridbagconstraints.weighty = 0.0D;
        gridbagconstraints.weightx = 0.0D;
        // Anchor 16 is SOUTHWEST, so the label sits at the bottom left just above the list.
        gridbagconstraints.anchor = 16;
        gridbagconstraints.fill = 0;
        gridbagconstraints.insets = new Insets(1, 2, 2, 2);
        jpanel.add(tableLabel, gridbagconstraints);
        jpanel.setMinimumSize(new Dimension(1, 1));
        JScrollPane jscrollpane = new JScrollPane(jpanel);
        jscrollpane.setMinimumSize(tableLabel.getPreferredSize());
        jscrollpane.getHorizontalScrollBar().setUnitIncrement(15);
        jscrollpane.getHorizontalScrollBar().setBlockIncrement(150);
        jscrollpane.getVerticalScrollBar().setUnitIncrement(15);
        jscrollpane.getVerticalScrollBar().setBlockIncrement(150);
        jscrollpane.getViewport().setViewPosition(new Point(1, 1));
        FocusFreeScrollPane.disableScrollBarFocus(jscrollpane);
        Dimension dimension1 = tableLabel.getPreferredSize();
        Dimension dimension2 = serverList.getPreferredSize();
        // The preferred size takes the larger width and the larger height of the label and list,
        // not their sum.
        int l = dimension1.width > dimension2.width ? dimension1.width : dimension2.width;
        int i1 = dimension1.height > dimension2.height ? dimension1.height : dimension2.height;
        jscrollpane.setPreferredSize(new Dimension(l, i1));
        JComponent jcomponent = new JPanel();
        jcomponent.setBorder(panelBorder());
        bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(jscrollpane, "Center");
        bottomPanel.add(jcomponent, "South");
    }

    /**
     * Any selection change first refreshes the replicate actions. A single new driver rebinds the
     * list to that driver's servers. Reselecting the current driver changes nothing, and zero or
     * several rows clear the host and empty the list.
     */
    public void valueChanged(ListSelectionEvent listselectionevent) {
        onPostActivate();
        if (driverTable.getSelectedRowCount() == 1) {
            Driver driver = (Driver) getSelectedObject();
            if (!driver.equals(currentDriver)) {
                serverList.clearSelection();
                setHost(driver);
                DriverServerList driverserverlist = driver.getServers();
                FilteredListModel filteredlistmodel = new FilteredJListModel(driverserverlist);
                filteredlistmodel.bindComponent(serverList);
            }
        }
        else {
            setHost((Driver) null);
            serverList.setModel(new DefaultListModel());
        }
    }

    protected void onPostActivate() {
        // True only when the table exists, the user is allowed, at least one row is selected and
        // the panel is active.
        boolean flag = driverTable != null && isAllowed() && driverTable.getSelectedRowCount() > 0 && active;
        replicateAction.setEnabled(flag);
        replicateAllAction.setEnabled(flag);
    }

    public void DataUpdated() {
        super.DataUpdated();
        if (driverTable != null && serverList != null) {
            // After a refresh, the server list is emptied only when there is not exactly one
            // selected row and the saved selection is present but empty.
            if (driverTable.getSelectedRowCount() != 1 && savedSelection != null && savedSelection.size() == 0) {
                setHost((Driver) null);
                serverList.setModel(new DefaultListModel());
            }
        }
    }

    public static Vector availableActions() {
        Vector vector = new Vector(1);
        // Capability 32 decides whether the replicate action is offered at all.
        if (PrinterMgrPlugin.isCapable(32)) {
            vector.add(replicateAction);
        }
        return vector;
    }

    protected int getFieldWidth() {
        return 32;
    }

    public void replicateDrivers() {
        // Uses the action's enabled flag, so it follows the same rule as onPostActivate.
        if (!replicateAction.isEnabled()) {
            return;
        }
        ServerItem serveritem = null;
        try {
            // An empty combo selection ends in the NullPointerException path and falls back to an
            // "Any" target with id 0.
            serveritem = ((FolderNode) serverCombo.getSelectedItem()).getFolder();
        }
        catch (NullPointerException nullpointerexception) {
            serveritem = new ConnectionItem(PrinterMgrPlugin.getString("ANY"), new HexId(0L));
        }
        ReplicationGroup replicationgroup = new ReplicationGroup(serveritem);
        // Each selected row's source driver is added to the group in selection order.
        int ai[] = driverTable.getSelectedRows();
        for (int i = 0; i < ai.length; i++) {
            Object obj = ((com.pelvaro.ima.Plugins.PrinterMgr.table.DriverPlatformRowModel) driverTable.getRow(ai[i])).getSource();
            replicationgroup.addPrinter((Driver) obj);
        }

        // target id 0 stands for any server: all drivers must then share one platform
        if (serveritem.getId().value == 0L) {
            // Stops quietly when the group is not a valid replicate target.
            if (!ReplicationGroup.isReplicateTarget(replicationgroup)) {
                return;
            }
            // The first driver's platform is compared with each later one. At the first mismatch a
            // mixed-platforms error is shown and nothing is replicated; for example, two matching
            // drivers pass and a third on another platform stops it.
            Enumeration enumeration = replicationgroup.getPrinters().elements();
            Platform platform = ((Driver) enumeration.nextElement()).getPlatform();
            do {
                if (!enumeration.hasMoreElements()) {
                    break;
                }
                if (!platform.equals(((Driver) enumeration.nextElement()).getPlatform())) {
                    ErrorCollector errorcollector = new ErrorCollector(null);
                    errorcollector.addMessage(PrinterMgrPlugin.getString(ErrorCollector.formatCode(ErrorCollector.REPLICATE_MIXED_PLATFORMS)));
                    errorcollector.show();
                    return;
                }
            } while (true);
        }
        // The replication context stays open only while the dialog is shown and is closed after it
        // returns.
        ContextFactory.createReplication();
        ReplicateDialog replicatedialog = new ReplicateDialog(replicationgroup, PrinterMgrPlugin.getString("SERVER_COLON"), serveritem.toString());
        replicatedialog.show();
        Context.current().close();
    }

    protected Vector getContextItems() {
        Vector vector = new Vector(1);
        vector.add(replicateAllAction);
        return vector;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // "server" comes from the combo. A null item does nothing, and a null folder clears the
        // table and refreshes the actions. Otherwise the panel is reinitialised from that server's
        // gateway cache, and the host and server list are reset.
        if (actionevent.getActionCommand().equals("server")) {
            FolderNode foldernode = (FolderNode) serverCombo.getSelectedItem();
            if (foldernode == null) {
                return;
            }
            ConnectionItem connectionitem = foldernode.getFolder();
            if (connectionitem == null) {
                driverTable.clearRows();
                onPostActivate();
                return;
            }
            TypedPrinterCache typedprintercache = connectionitem.getGateway();
            init(typedprintercache);
            setHost((Driver) null);
            serverList.setModel(new DefaultListModel());
            onPostActivate();
        }
        else if (!actionevent.getActionCommand().equals("cancel")) {
            replicateDrivers();
        }
    }

    public void commit() {
        super.commit();
        // Clears the combo registered in buildServerSelector once the panel is committed.
        PrinterPanelController.setCombo((JComboBox) null);
    }

    /**
     * Turns off notification on the previous driver's server list and turns it on for the new one.
     * Passing null only turns the old one off.
     */
    protected void setHost(Driver driver) {
        if (currentDriver != null) {
            currentDriver.getServers().setNotifyEnabled(false);
        }
        currentDriver = driver;
        if (currentDriver != null) {
            currentDriver.getServers().setNotifyEnabled(true);
        }
    }

    /**
     * Same wrapping as in the client panel: a missing class becomes NoClassDefFoundError, so the
     * cached static lookups need no checked exception handling.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
