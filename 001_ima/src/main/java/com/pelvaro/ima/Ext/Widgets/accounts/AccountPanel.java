/*
 * Two-list account picker: an available list filled by setUsers and a configured list filled by
 * setGroups, with Add moving selectable available entries into the configured list and Remove
 * deleting selected configured ones. bindSelector must run first, because it stores the host that
 * buildUi and addListeners query and creates the buttons that setBusy and the key handler methods
 * use. Both lists are backed by sorted models held in fields. After an add or a remove, the
 * optional UserListListener is told the new configured count. Added entries with an empty domain
 * key are also passed to host.setUserList.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.Widgets.list.ItemCountLabel;
import com.pelvaro.ima.Ext.Widgets.list.TypeAheadList;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;

public class AccountPanel implements SelectorView {
    private ResourceBundle bundle = ResourceUtils.loadBundle(this,
        "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
    protected JList configuredList = new TypeAheadList();
    JList availableList = new TypeAheadList();
    protected JPanel panel = new JPanel(new GridBagLayout());
    /**
     * Assigned in buildUi; being static, it holds the scroll pane of whichever panel ran buildUi
     * last.
     */
    protected static JScrollPane configuredScroll;
    /**
     * Both buttons are null until buildUi runs, so setBusy, removeKeyHandler and
     * addNavigationHandler need bindSelector to have been called.
     */
    JButton addButton;
    JButton removeButton;
    private SortedListModel configuredModel = new SortedListModel();
    private SortedListModel availableModel = new SortedListModel();
    protected UserPickerPanel host;
    /**
     * Set true by addSelectedAvailable and addUsers once any entry is actually added; isLoading
     * reports it.
     */
    private boolean changed = false;
    private boolean doubleClickEnabled = true;
    /**
     * Only the UserListListener constructor sets this; while it is null, add and remove skip the
     * count notification.
     */
    private UserListListener changeListener;

    public AccountPanel() {
        this(true);
    }

    /**
     * Chains to this(true) first, so double-click stays enabled before the listener is stored.
     */
    public AccountPanel(UserListListener changeListener) {
        this(true);
        this.changeListener = changeListener;
    }

    public AccountPanel(boolean doubleClick) {
        doubleClickEnabled = doubleClick;
    }

    /**
     * host must be stored before buildUi, which calls host.isTypeOne and
     * host.getShowUsersCheckBox; listeners are attached only after the components exist.
     */
    public void bindSelector(UserPickerPanel host) {
        this.host = host;
        buildUi();
        addListeners();
    }

    public boolean isLoading() {
        return changed;
    }

    /**
     * Returns the available model, not the configured one; getItems covers the configured side.
     */
    public DefaultListModel getListModel() {
        return availableModel;
    }

    public Enumeration getItems() {
        return configuredModel.elements();
    }

    public void setGroups(Vector groups) {
        // clear the selection, then replace all configured entries
        configuredList.clearSelection();
        configuredModel.removeAllElements();
        configuredModel.addAllItems(groups);
    }

    /**
     * Removes from the configured list each account that indexOf matches; an account not present
     * (index -1) is ignored, and only its first match is removed. Every element must be an
     * AccountEntry or the cast throws.
     */
    public void setAccounts(Vector accts) {
        Enumeration en = accts.elements();
        while (en.hasMoreElements()) {
            AccountEntry ae = (AccountEntry) en.nextElement();
            int n = configuredModel.indexOf(ae);
            if (n != -1) {
                configuredModel.removeElementAt(n);
            }
        }
    }

    public Component getComponent() {
        return panel;
    }



    /**
     * busy true enables the controls and false disables them. Add is enabled only when every
     * available selection passes isSelectable; an empty selection skips the loop, leaves
     * selectable true and enables Add. Remove is set at first, then overwritten below so it also
     * needs a configured selection.
     */
    public void setBusy(boolean busy) {
        configuredList.setEnabled(busy);
        availableList.setEnabled(busy);
        removeButton.setEnabled(busy);
        if (busy) {
            Object[] sels = availableList.getSelectedValues();
            // are all the selections selectable?
            boolean selectable = true;
            int index = 0;
            // Stops at the first unselectable value: with selections [ok, blocked, ok] the loop
            // ends after index 1 with selectable false.
            while (selectable && index < sels.length) {
                selectable &= isSelectable(sels[index]);
                index++;
            }
            addButton.setEnabled(selectable);
        } else {
            addButton.setEnabled(false);
        }
        Object entry = configuredList.getSelectedValue();
        removeButton.setEnabled(busy && (entry != null));
    }

    // helper functions
    protected void buildUi() {
        configuredList.setModel(configuredModel);
        availableList.setModel(availableModel);
        String tmpName = MnemonicUtil.stripMnemonics(ResourceUtils.getStringOrDefault(bundle,
            "AvailableAccounts",
            null));
        availableList.getAccessibleContext().setAccessibleName(tmpName);
        configuredScroll = new JScrollPane(configuredList);
        JScrollPane availableScroll = new JScrollPane(availableList);
        FocusFreeScrollPane.disableScrollBarFocus(configuredScroll);
        FocusFreeScrollPane.disableScrollBarFocus(availableScroll);
        // Both panes share the same 200x60 preferred size.
        Dimension cScrollSz = new Dimension(200, 60);
        configuredScroll.setPreferredSize(cScrollSz);
        availableScroll.setPreferredSize(cScrollSz);
        configuredList.setCellRenderer(new EntryRenderer(this));
        availableList.setCellRenderer(new UserRenderer(this));
        GridBagLayout gridbag = new GridBagLayout();
        ImageIcon southArrow = ResourceUtils.loadIcon(this,
            "com/pelvaro/ima/Ext/Widgets",
            "Resources/SouthArrow.gif",
            "");
        ImageIcon northArrow = ResourceUtils.loadIcon(this,
            "com/pelvaro/ima/Ext/Widgets",
            "Resources/NorthArrow.gif",
            "");
        // Configured accounts area
        String str = ResourceUtils.getStringOrDefault(bundle, "ConfiguredAccounts", null);
        JLabel configured = new JLabel(MnemonicUtil.stripMnemonics(str));
        MnemonicUtil.setHotKey(configured, str);
        configured.setLabelFor(configuredList);
        str = ResourceUtils.getStringOrDefault(bundle, "Add", null);
        addButton = new JButton(MnemonicUtil.stripMnemonics(str), southArrow);
        addButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(addButton, str);
        str = ResourceUtils.getStringOrDefault(bundle, "Remove", null);
        removeButton = new JButton(MnemonicUtil.stripMnemonics(str), northArrow);
        removeButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(removeButton, str);
        // Instantiate a reusable constraint object
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.weighty = 2;
        cons.gridwidth = 4;
        cons.anchor = GridBagConstraints.WEST;
        cons.fill = GridBagConstraints.BOTH;
        // Both branches leave weighty 0 and fill HORIZONTAL, which the label at row 3 inherits.
        // Only the other branch uses rows 0 and 1, and row 2 is never filled.
        if (host.isTypeOne()) {
            // View-only dialog: no available list and no add/remove buttons
            cons.weighty = 0;
            cons.fill = GridBagConstraints.HORIZONTAL;
        } else {
            panel.add(availableScroll, cons);
            // box the add/remove buttons into it's own panel so that
            // we can put them side-by-side and shrink the whole
            // buttons panel down to it's smallest size
            JPanel buttonsPanel = new JPanel(new GridBagLayout());
            JPanel tmpPanel = new JPanel();
            tmpPanel.setLayout(new BoxLayout(tmpPanel, BoxLayout.X_AXIS));
            tmpPanel.add(addButton);
            tmpPanel.add(Box.createHorizontalStrut(8));
            tmpPanel.add(removeButton);
            buttonsPanel.add(tmpPanel,
                new GridBagConstraints(0,
                    0,
                    1,
                    1,
                    1.0,
                    1.0,
                    GridBagConstraints.WEST,
                    GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0),
                    0,
                    0));
            buttonsPanel.add(host.getShowUsersCheckBox(),
                new GridBagConstraints(1,
                    0,
                    1,
                    1,
                    1.0,
                    1.0,
                    GridBagConstraints.NORTHEAST,
                    GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0),
                    0,
                    0));
            cons.gridy = 1;
            cons.weighty = 0;
            cons.weightx = 5;
            cons.fill = GridBagConstraints.HORIZONTAL;
            cons.insets = new Insets(5, 0, 5, 0);
            panel.add(buttonsPanel, cons);
        }
        // weightx returns to 0 so the label does not take extra width; the buttons branch had set
        // it to 5.
        cons.gridy = 3;
        cons.weightx = 0;
        cons.gridwidth = 1;
        cons.insets = new Insets(0, 0, 2, 0);
        panel.add(configured, cons);
        cons.weightx = 1;
        cons.gridy = 4;
        cons.weighty = 2;
        cons.fill = GridBagConstraints.BOTH;
        cons.insets = new Insets(0, 0, 0, 0);
        cons.gridwidth = 4;
        panel.add(configuredScroll, cons);
        // item count label
        ItemCountLabel il = new ItemCountLabel(configuredList);
        cons.weightx = 0;
        cons.gridy = 5;
        cons.weighty = 0;
        cons.fill = GridBagConstraints.HORIZONTAL;
        cons.insets = new Insets(5, 5, 5, 5);
        cons.gridwidth = 4;
        panel.add(il, cons);
        // Buttons start disabled until a selection listener or setBusy enables them.
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
    }

    protected void addListeners() {
        // a view-only dialog gets no listeners
        if (host.isTypeOne()) {
            return;
        }
        availableList.addListSelectionListener(new AvailableSelectionListener(this));
        configuredList.addListSelectionListener(new ConfiguredSelectionListener(this));
        // The double-click handler on the configured list is attached only when the constructor
        // flag allowed it; every constructor except AccountPanel(boolean) sets it true.
        if (doubleClickEnabled) {
            configuredList.addMouseListener(new DoubleClickListener(this));
        }
        addButton.addActionListener(new AddAction(this));
        removeButton.addActionListener(new RemoveAction(this));
        availableList.addMouseListener(new ListDoubleClickHandler(this));
        availableList.addKeyListener(new EnterKeyHandler(this));
        configuredList.addKeyListener(new EnterKeyListener(this));
        configuredList.addFocusListener(new FocusSelectFirstListener(this));
    }

    public void addMouseHandler(MouseListener addMouse) {
        availableList.addMouseListener(addMouse);
    }

    public void addKeyHandler(KeyListener addKey) {
        availableList.addKeyListener(addKey);
    }

    /**
     * Detaches from all four components, so one call undoes either addKeyHandler (available list
     * only) or addNavigationHandler (all four).
     */
    public void removeKeyHandler(KeyListener removeKey) {
        availableList.removeKeyListener(removeKey);
        addButton.removeKeyListener(removeKey);
        removeButton.removeKeyListener(removeKey);
        configuredList.removeKeyListener(removeKey);
    }

    public void addNavigationHandler(KeyListener navigation) {
        availableList.addKeyListener(navigation);
        addButton.addKeyListener(navigation);
        removeButton.addKeyListener(navigation);
        configuredList.addKeyListener(navigation);
    }

    public void refresh() {
        // set focus to the auto complete thing
        availableList.requestFocus();
    }

    /**
     * Appends to the available model without clearing it; clear does that. The first row is
     * selected only when nothing is selected, so an existing selection is kept.
     */
    public void setUsers(Vector users) {
        availableModel.addAllItems(users);
        if (availableModel.size() > 0) {
            if (availableList.getSelectedValue() == null) {
                // in case there was something selected previously
                availableList.setSelectedIndex(0);
            }
        }
    }

    public void clear() {
        availableModel.removeAllElements();
    }

    /**
     * Indices are removed from highest to lowest so earlier removals do not shift later ones. With
     * [1, 3] selected, 3 goes first and then 1; in ascending order, removing 1 would move the old
     * row 4 into index 3. The host is then marked dirty, and Remove is disabled if the list is
     * empty or nothing is still selected. The listener gets the remaining count.
     */
    void removeSelectedConfigured() {
        // Remove selected configured entry
        int[] selectedEntries = configuredList.getSelectedIndices();
        for (int n = selectedEntries.length - 1; n >= 0; n--) {
            configuredModel.removeElementAt(selectedEntries[n]);
        }
        host.setDirty(true);
        // Check again, if we can disable the remove button
        selectedEntries = configuredList.getSelectedIndices();
        if ((configuredModel.size() < 1) || (selectedEntries.length < 1)) {
            removeButton.setEnabled(false);
        }
        int listCount = configuredModel.size();
        if (changeListener != null) {
            changeListener.UserListChanged(listCount);
        }
    }

    void addSelectedAvailable() {
        // Selected entries are copied out first, so the model is no longer read by index while the
        // configured list changes.
        int[] indexes = availableList.getSelectedIndices();
        Vector temp = new Vector();
        for (int n = 0; n < indexes.length; n++) {
            temp.add(((UserEntry) availableModel.getElementAt(indexes[n])));
        }
        Vector groups = new Vector(temp.size());
        Vector newEntries = new Vector(temp.size());
        UserEntry entry;
        for (int n = 0; n < temp.size(); n++) {
            entry = (UserEntry) temp.get(n);
            // make sure it's a selectable guy
            if (isSelectable(entry) && (!configuredModel.containsUser(entry))) {
                changed = true;
                groups.add(entry);
                if (entry.getDomainKey().length() == 0) {
                    newEntries.add(entry);
                }
            }
        }
        if (groups.size() > 0) {
            configuredModel.addAllItems(groups);
        }
        if (newEntries.size() > 0) {
            // hand the entries without a domain key to the host
            host.setUserList(newEntries);
        }
        // Notifies the listener even when nothing was added, passing the unchanged count.
        if (changeListener != null) {
            changeListener.UserListChanged(configuredModel.size());
        }
    }

    /**
     * Rejects null and anything that is not an AccountEntry. Otherwise both flag bits 0x1000 and
     * 0x200 must be clear: flags 0x1200 gives false, flags 0x0010 gives true.
     */
    boolean isSelectable(Object obj) {
        if ((obj == null) || !(obj instanceof AccountEntry)) {
            return false;
        }
        // entries with either of these flags set cannot be selected
        AccountEntry ae = (AccountEntry) obj;
        if (((ae.getFlags() & 0x1000) == 0) && ((ae.getFlags() & 0x200) == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike addSelectedAvailable, there is no isSelectable check here; only entries already in
     * the configured model are skipped. Each entry is added as it is found, and any with an empty
     * domain key are collected for host.setUserList.
     */
    public void addUsers(Vector newUsers) {
        Vector namedUsers = new Vector();
        for (int n = 0; n < newUsers.size(); n++) {
            UserEntry entry = (UserEntry) newUsers.get(n);
            if (!configuredModel.containsUser(entry)) {
                changed = true;
                configuredModel.addItem(entry);
                // check to see if the domain key is blank on the added
                // entry and collect it if so
                if (entry.getDomainKey().length() == 0) {
                    namedUsers.add(entry);
                }
            }
        }
        if (namedUsers.size() > 0) {
            host.setUserList(namedUsers);
        }
        if (changeListener != null) {
            changeListener.UserListChanged(configuredModel.size());
        }
    }
}
