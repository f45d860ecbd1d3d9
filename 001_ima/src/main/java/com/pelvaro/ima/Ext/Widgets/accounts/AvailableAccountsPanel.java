/*
 * Single-list selector view in which the chosen item is the current selection of one
 * single-selection sorted list. getItems and isLoading both derive from that selection, so
 * getItems yields zero or one entry. addUsers and setAccounts do nothing. bindSelector must run
 * before the other methods, because buildUi installs the SortedListModel that several casts rely
 * on and reads the host's check box. Selection, double-click and Enter handlers are wired only
 * when an InputBinding was supplied.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.Widgets.list.TypeAheadList;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;

public class AvailableAccountsPanel implements SelectorView {
    private ResourceBundle bundle = ResourceUtils.loadBundle(this,
        "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
    private UserPickerPanel host;
    JList availableList = new TypeAheadList();
    private JPanel panel = new JPanel(new GridBagLayout());
    /**
     * Null when built with the no-argument constructor; addListeners then registers none of its
     * own handlers, including AvailableSelectionHandler, which dereferences this field.
     */
    InputBinding inputBinding;

    public AvailableAccountsPanel() {
        this(null);
    }

    public AvailableAccountsPanel(InputBinding callback) {
        this.inputBinding = callback;
    }

    public void bindSelector(UserPickerPanel host) {
        this.host = host;
        buildUi();
        addListeners();
    }

    public DefaultListModel getListModel() {
        // The cast holds once buildUi has installed a SortedListModel.
        return (DefaultListModel) availableList.getModel();
    }

    public void addUsers(Vector l) {
    }

    /**
     * True whenever a value is selected.
     */
    public boolean isLoading() {
        return availableList.getSelectedValue() != null;
    }

    public Enumeration getItems() {
        Vector temp = new Vector(1);
        if (availableList.getSelectedValue() != null) {
            temp.add(availableList.getSelectedValue());
        }
        return temp.elements();
    }

    /**
     * Appends to the existing model; the first row is selected only when nothing was selected
     * before.
     */
    public void setUsers(Vector users) {
        SortedListModel model = (SortedListModel) availableList.getModel();
        model.addAllItems(users);
        if (model.size() > 0) {
            if (availableList.getSelectedValue() == null) {
                // in case there was something selected previously
                availableList.setSelectedIndex(0);
            }
        }
    }

    /**
     * Each value present is selected in turn and scrolled to. Under single selection only the last
     * value found stays selected, and a value not in the list leaves the current selection
     * unchanged.
     */
    public void setGroups(Vector group) {
        availableList.clearSelection();
        Enumeration en = group.elements();
        while (en.hasMoreElements()) {
            availableList.setSelectedValue(en.nextElement(), true);
        }
    }

    public void setAccounts(Vector accts) {
        /* This is a dummy implementation!!! */
    }

    public Component getComponent() {
        return panel;
    }

    /**
     * Only the list changes state; this view has no buttons to update.
     */
    public void setBusy(boolean busy) {
        availableList.setEnabled(busy);
        return;
    }

    // helper functions
    protected void buildUi() {
        // Row 0 holds the list across two columns. In row 1, a filler that can grow to 5000x5000
        // takes column 0, which pushes the show-users check box in column 1 to the right.
        availableList.setModel(new SortedListModel());
        // available list can never be multi
        availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        String tmpName = MnemonicUtil.stripMnemonics(ResourceUtils.getStringOrDefault(bundle,
            "AvailableAccounts",
            null));
        availableList.getAccessibleContext().setAccessibleName(tmpName);
        availableList.setCellRenderer(new NodeRenderer(this));
        JScrollPane availablePane = new JScrollPane(availableList);
        FocusFreeScrollPane.disableScrollBarFocus(availablePane);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 5;
        constraints.weightx = 5;
        constraints.gridwidth = 2;
        panel.add(availablePane, constraints);
        constraints.gridy = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.weighty = .5;
        constraints.weightx = 5;
        constraints.gridwidth = 1;
        // filler to the left of the option below the list
        Dimension zeroSize = new Dimension(0, 0);
        Dimension newSize500 = new Dimension(5000, 5000);
        panel.add(new Box.Filler(zeroSize, zeroSize, newSize500), constraints);
        constraints.gridx = 1;
        constraints.weightx = 0;
        panel.add(host.getShowUsersCheckBox(), constraints);
    }

    /**
     * When the host hides users, an entry is selectable only if its flags share a bit with 0x1d:
     * flags 0x04 gives true, flags 0x02 gives false. Otherwise the rule matches AccountPanel: bits
     * 0x1000 and 0x200 must both be clear.
     */
    boolean isSelectable(Object obj) {
        if ((obj == null) || !(obj instanceof AccountEntry)) {
            return false;
        }
        if (host.isHideUsers()) {
            return ((((AccountEntry) obj).getFlags() & 0x1d) != 0);
        } else {
            // entries with either of these flags set cannot be selected
            AccountEntry ae = (AccountEntry) obj;
            if (((ae.getFlags() & 0x1000) == 0) &&
                ((ae.getFlags() & 0x200) == 0)) {
                return true;
            } else {
                return false;
            }
        }
    }

    protected void addListeners() {
        if (inputBinding != null) {
            availableList.addListSelectionListener(new AvailableSelectionHandler(this));
            availableList.addMouseListener(new AccountDoubleClickHandler(this));
            availableList.addKeyListener(new EnterKeyListener2(this));
        }
    }

    /**
     * Lets callers observe selection even when no InputBinding was supplied.
     */
    public void addSelectionListener(ListSelectionListener listener) {
        availableList.addListSelectionListener(listener);
    }

    public void addMouseHandler(MouseListener addMouse) {
        availableList.addMouseListener(addMouse);
    }

    public void addKeyHandler(KeyListener addKey) {
        availableList.addKeyListener(addKey);
    }

    public void removeKeyHandler(KeyListener removeKey) {
        availableList.removeKeyListener(removeKey);
    }

    public void addNavigationHandler(KeyListener navigation) {
        availableList.addKeyListener(navigation);
    }

    public void refresh() {
        // set focus to the auto complete thing
        availableList.requestFocus();
    }

    /**
     * Empties the sorted model; the cast again assumes buildUi has run.
     */
    public void clear() {
        ((SortedListModel) availableList.getModel()).removeAllElements();
    }
}
