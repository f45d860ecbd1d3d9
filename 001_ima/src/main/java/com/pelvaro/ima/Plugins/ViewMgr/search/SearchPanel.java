package com.pelvaro.ima.Plugins.ViewMgr.search;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.FieldDescriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.WidgetBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.accounts.AccountEnumerationView;
import com.pelvaro.ima.Ext.Widgets.accounts.AvailableAccountsPanel;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Plugins.ViewMgr.ViewManagerPlugin;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The account search panel of the Search window. The user picks a result type and an account
 * (typed, taken from the recent searches or chosen in the account browser); the owning
 * AccountResolver resolves the account and its groups and runs the search sources of the type.
 * The rows found are shown in a table, and getSelectedItem returns the selected one.
 */
public class SearchPanel extends BaseView {

    /**
     * Accounts searched for in this logon session, newest first. Shared by the account boxes of
     * all panels and emptied by resetSearch.
     */
    private static Vector recentAccounts = new Vector();

    /** The account to search for. */
    LimitedWidthComboBox searchBox;

    private JLabel typeLabel;
    private JComboBox typeBox;
    /** The search panel of the selected type's plug-in, shown in place of the account search. */
    private BaseView linked;
    private JButton browseButton;
    private JButton searchButton;
    private JButton stopButton;
    private JTable resultTable;
    private SearchResultModel resultModel;
    private JLabel statusLabel;
    private boolean searching = false;

    /** The document and the view of the account browser, while it is open. */
    private AccountEnumerationView browser;
    private UserPickerPanel picker;

    public SearchPanel() {
        super(false, false);
        setLayout(new GridBagLayout());
        SearchPanelListener listener = new SearchPanelListener(this);

        String text = ViewManagerPlugin.getStringOrDefault("SearchTypeLabel", "&Find:");
        typeLabel = new JLabel(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(typeLabel, text);
        typeBox = new JComboBox();
        typeLabel.setLabelFor(typeBox);
        typeBox.setActionCommand("type");
        typeBox.addActionListener(listener);

        text = ViewManagerPlugin.getStringOrDefault("SearchAccountLabel", "&User or group:");
        JLabel accountLabel = new JLabel(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(accountLabel, text);
        searchBox = new LimitedWidthComboBox(recentAccounts);
        searchBox.setEditable(true);
        searchBox.setSelectedItem("");
        accountLabel.setLabelFor(searchBox);

        text = ViewManagerPlugin.getStringOrDefault("SearchBrowseButton", "&Browse...");
        browseButton = new JButton(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(browseButton, text);
        browseButton.setActionCommand("browse");
        browseButton.addActionListener(listener);

        text = ViewManagerPlugin.getStringOrDefault("SearchNowButton", "&Search Now");
        searchButton = new JButton(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(searchButton, text);
        searchButton.setActionCommand("search");
        searchButton.addActionListener(listener);

        text = ViewManagerPlugin.getStringOrDefault("SearchStopButton", "S&top");
        stopButton = new JButton(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(stopButton, text);
        stopButton.setActionCommand("stop");
        stopButton.addActionListener(listener);

        resultModel = new SearchResultModel();
        resultTable = new JTable(resultModel);
        resultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resultTable.addMouseListener(listener);
        JScrollPane scroller = new JScrollPane(resultTable);
        scroller.setPreferredSize(new Dimension(480, 220));

        statusLabel = new JLabel(" ");

        Insets gap = new Insets(5, 10, 5, 10);
        add(typeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, gap, 0, 0));
        add(typeBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, gap, 0, 0));
        add(searchButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, gap, 0, 0));
        add(accountLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, gap, 0, 0));
        add(searchBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, gap, 0, 0));
        add(stopButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, gap, 0, 0));
        add(browseButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, gap, 0, 0));
        add(scroller, new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, gap, 0, 0));
        add(statusLabel, new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, gap, 0, 0));
        setSearching(false);
    }

    /** Forgets the accounts searched for; called when the console logs off. */
    public static void resetSearch() {
        recentAccounts.removeAllElements();
    }

    /** The row selected in the result table, or null. */
    public WidgetBinding getSelectedItem() {
        int row = resultTable.getSelectedRow();
        if (row < 0) {
            return null;
        }
        return resultModel.getBinding(row);
    }

    /** Shows the rows the resolver collected and ends the search. */
    public void searchCompleted() {
        AccountResolver resolver = (AccountResolver) getOwner();
        Vector rows = (resolver != null) ? new Vector(resolver.getResults()) : new Vector();
        resultModel.setRows(rows);
        setSearching(false);
        String message = ViewManagerPlugin.getString("SearchResultCount", "{0} item(s) found");
        statusLabel.setText(ResourceUtils.formatMessage(message, new Object[] { String.valueOf(rows.size()) }));
    }

    /**
     * Starts a search for the typed account with the selected result type.
     */
    void startSearch() {
        AccountResolver resolver = (AccountResolver) getOwner();
        FieldDescriptor type = (FieldDescriptor) typeBox.getSelectedItem();
        Object typed = searchBox.getEditor().getItem();
        String account = (typed == null) ? "" : typed.toString().trim();
        if (resolver == null || type == null || account.length() == 0) {
            searchBox.requestFocus();
            return;
        }

        // The account moves to the top of the recent searches.
        searchBox.removeItem(account);
        searchBox.insertItemAt(account, 0);
        searchBox.setSelectedItem(account);

        resultModel.setType(type);
        resultModel.setRows(new Vector());
        setSearching(true);
        statusLabel.setText(ViewManagerPlugin.getString("SearchInProgress", "Searching..."));
        resolver.startSearch(type, account);
    }

    /** Stops a running search; rows found so far are kept. */
    void stopSearch() {
        AccountResolver resolver = (AccountResolver) getOwner();
        if (searching && resolver != null) {
            resolver.cancelSearch();
        }
        setSearching(false);
        statusLabel.setText(ViewManagerPlugin.getString("SearchStopped", "Search stopped"));
    }

    /**
     * Opens the account browser. UserSelectionHandler puts the chosen accounts into the account box
     * and closes it.
     */
    void showBrowser() {
        AccountResolver resolver = (AccountResolver) getOwner();
        if (resolver == null) {
            return;
        }
        browser = new AccountEnumerationView(resolver.userService.getPlugin(), resolver.userService, resolver, false);
        browser.enumerateTypes(false);
        browser.cancelConversion();

        UserSelectionHandler handler = new UserSelectionHandler(this, 20);
        picker = new UserPickerPanel(2, null, false, true, new AvailableAccountsPanel(handler), false);
        String title = ViewManagerPlugin.getString("SearchBrowseTitle", "Browse");
        ComponentItem item = new ComponentItem(resolver.userService.getPlugin(), title, picker);
        item.setValidator(handler);
        item.markDirty(true);
        item.setStatus(item.getStatus() | 0x20);
        browser.addFinalView(picker);
        ImaContext.getService().showDialogOwned(item, null, SwingUtilities.getWindowAncestor(this));
    }

    /**
     * A type that links a plug-in's own search panel (FieldDescriptor.getLinkTarget) shows that
     * panel in place of the account search; the others show the account search.
     */
    void showType() {
        FieldDescriptor type = (FieldDescriptor) typeBox.getSelectedItem();
        BaseView link = (type == null) ? null : type.getLinkTarget();
        if (link == linked) {
            return;
        }
        if (linked != null) {
            remove(linked);
        }
        linked = link;
        Component[] parts = getComponents();
        for (int i = 0; i < parts.length; i++) {
            parts[i].setVisible(link == null || parts[i] == typeLabel || parts[i] == typeBox);
        }
        if (link != null) {
            add(link, new GridBagConstraints(0, 1, 3, 4, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            link.setVisible(true);
            link.refresh();
        }
        revalidate();
        repaint();
        // the window keeps the account search's size, and a linked panel's results take only what
        // its other rows leave them: the window grows by the room the account search's results have
        java.awt.Window window = SwingUtilities.getWindowAncestor(this);
        if (link != null && window != null) {
            Dimension room = window.getPreferredSize();
            room.height += SwingUtilities.getAncestorOfClass(JScrollPane.class, resultTable).getPreferredSize().height;
            window.setSize(Math.max(window.getWidth(), room.width), Math.max(window.getHeight(), room.height));
        }
    }

    /** Runs the default action of the row, as a double click does. */
    void openRow(int row) {
        WidgetBinding binding = resultModel.getBinding(row);
        if (binding != null && binding.getAction() != null) {
            binding.getAction().actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, "open"));
        }
    }

    private void setSearching(boolean state) {
        searching = state;
        typeBox.setEnabled(!state);
        searchBox.setEnabled(!state);
        browseButton.setEnabled(!state);
        searchButton.setEnabled(!state);
        stopButton.setEnabled(state);
    }

    public void onFocus() {
        searchBox.requestFocus();
    }

    /** Closing the window stops a running search first. */
    public boolean setExpanded(boolean show) {
        if (searching) {
            stopSearch();
        }
        executePending(false);
        return true;
    }

    /**
     * Loading fills the type box with the result types available now and selects the default one.
     */
    public void setActive2(boolean read) {
        if (read) {
            typeBox.removeAllItems();
            Enumeration types = AccountResolver.getAvailableTypes().elements();
            while (types.hasMoreElements()) {
                typeBox.addItem(types.nextElement());
            }
            AccountResolver resolver = (AccountResolver) getOwner();
            FieldDescriptor type = (resolver != null) ? resolver.selectDefaultType() : null;
            if (type != null) {
                typeBox.setSelectedItem(type);
            }
            resultModel.setType((FieldDescriptor) typeBox.getSelectedItem());
            setSearching(searching);
        }
    }

    public String toString() {
        return "SearchPanel";
    }

    /**
     * Package-level access for UserSelectionHandler.
     */
    static UserPickerPanel getBrowseDialog(SearchPanel owner) {
        return owner.picker;
    }

    static AccountEnumerationView getBrowserPanel(SearchPanel owner) {
        return owner.browser;
    }
}
