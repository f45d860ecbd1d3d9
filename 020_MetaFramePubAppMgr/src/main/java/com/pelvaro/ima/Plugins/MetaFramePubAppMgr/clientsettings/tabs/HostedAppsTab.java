/*
 * Shows the owning AppEnumerationDocument's results as rows of a SortableTable and lets the user
 * open one of them. tabCreated selects the given node and registers this tab as the details
 * document's listener. setActive2(true) rebuilds the table from the owner's results Vector.
 * openSelectedApp uses the table's selected row as an index into that same Vector, then finds that
 * item's object by uid, refreshes it and selects it. Mouse releases on the vertical scroll bar
 * repaint the scroll pane.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppItem;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppEnumerationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.RowsSetter;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class HostedAppsTab extends BaseTabbedView implements MouseListener, RowsSetter {

    /**
     * If initComponents throws, the exception is only printed and init() still runs, so the table
     * and scroll pane fields may be left null.
     */
    public HostedAppsTab() {

        try {
            this.initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    public void tabCreated(String name, ResourceTreeNode node) {
        super.tabCreated(name, node);

        // Each time the tab is initialised, the server it shows becomes the selected object.
        ResourceTreeNode current = node;
        // A null node skips the selection, but the listener is still registered below.
        if (current != null)
            ImaContext.getService().selectAt(current, 0);
        ((AppEnumerationDocument) getOwner()).getDetailsDoc().setListener(this);
        return;
    }

    public void setActive2(boolean flush) {

        // With flush false the rows stay as they are; with true every row is replaced by the
        // owner's current results.
        if (flush) {
            table.clearRows();

            Vector results = ((AppEnumerationDocument) getOwner()).getResults();

            table.addRows(results);
        }
        return;
    }

    public boolean setExpanded(boolean allowCancel) {

        return true;
    }

    void openSelectedApp() {
        // With no selection nothing happens, which keeps getSelectedRow's -1 from reaching
        // elementAt.
        if (!table.getSelectionModel().isSelectionEmpty()) {
            // The selected row index is used directly as an index into the owner's results Vector.
            AppItem detailsModel = (AppItem) ((AppEnumerationDocument) getOwner()).getResults().elementAt(table.getSelectedRow());

            ResourceTreeNode docIf = AdminMgr.findObjectByUid(detailsModel.getObjectId());

            // The object is refreshed before it is selected with index 1, whereas tabCreated
            // selects with index 0.
            AdminMgr.refreshObject(docIf);

            ImaContext.getService().selectAt(docIf, 1);
        }
        return;
    }

    public void onFocus() {
        table.requestFocus();
        return;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {

        // Only releases on a JScrollBar count; initComponents registers this listener on the
        // vertical scroll bar only.
        if (e.getSource() instanceof JScrollBar)
            scrollPane.repaint();

        return;
    }

    /**
     * The passed Vector is ignored; the table is only repainted and keeps its current rows.
     */
    public void setRows(Vector results) {
        repaint();
        return;
    }

    private void initComponents() throws Exception {
        GridBagConstraints gridBagConstraints;

        GridBagLayout gridBagLayout = new GridBagLayout();
        setLayout(gridBagLayout);

        // The row class is loaded on first use and cached in the static field, so later instances
        // reuse it.
        table = new SortableTable(tableModelClass == null ? (tableModelClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppItem")) : tableModelClass);
        scrollPane = new FocusFreeScrollPane(table);
        // An opaque viewport in the table's background colour makes the empty area below the last
        // row match the table.
        scrollPane.getViewport().setOpaque(true);
        scrollPane.getViewport().setBackground(table.getBackground());

        contentPanel = new BasePanel();
        contentPanel.setLayout(new BorderLayout());

        contentPanel.add(scrollPane, BorderLayout.CENTER);
        contentPanel.setBackground(table.getBackground());

        gridBagConstraints = new GridBagConstraints();
        // Fill BOTH with weight 1 on both axes lets the content panel take all the tab's space as
        // it resizes.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1;
        gridBagConstraints.weightx = 1;
        gridBagLayout.setConstraints(contentPanel, gridBagConstraints);
        add(contentPanel);

        scrollPane.getVerticalScrollBar().addMouseListener(this);

        // Mouse events on the table go to a TableMouseHandler that is given this tab.
        table.addMouseListener(new TableMouseHandler(this));
        return;
    }

    public String toString() {
        return "MFPubApp:HostedApps";
    }

    public String getPageId() {
        return "jatServerSelPubAppTab";
    }

    private GridBagLayout gridLayout = new GridBagLayout();
    protected BasePanel contentPanel = new BasePanel();

    private JPanel tablePanel = new JPanel();
    private JPanel headerPanel = new JPanel();
    private GridBagLayout panelLayout = new GridBagLayout();
    private JLabel titleLabel = new JLabel();
    private JLabel descriptionLabel = new JLabel();
    private SortableTable table;
    private JScrollPane scrollPane;

    private JPanel spacerPanel = new JPanel();

    /**
     * Shared by every HostedAppsTab instance; it is null until the first loadClass call.
     */
    static Class tableModelClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * same message, so a missing class fails at construction.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

}
