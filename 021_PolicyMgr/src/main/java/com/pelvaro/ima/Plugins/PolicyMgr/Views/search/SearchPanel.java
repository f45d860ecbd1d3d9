/*
 * Provides the policy search view. It holds a table of criteria rows, buttons to choose, reset,
 * start and stop a search, a results table with a count line, and a button that requests resultant
 * policies for the included results. Each criteria row carries a filter panel class; Choose opens
 * that panel's dialog and stores the returned value on the row. criteriaValue reads those values
 * as strings for the queries built in onResult and for getMissingCriteria. PolicyPlugin.serverTier
 * selects the query and which buttons are enabled.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.search;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.UserSAL.ResultCallback;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.policy.PolicyConfig;
import com.pelvaro.ima.Ext.policy.PolicyData;
import com.pelvaro.ima.Ext.policy.PolicyRecord;
import com.pelvaro.ima.Ext.policy.PolicyRecord2;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.b.PolicyRow;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.b.ResultantPolicyTask;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.b.SearchTask;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.b.UserSearchListener;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.b.FilterRow;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchPanel extends BaseView implements ActionListener, ListSelectionListener, ResultCallback {
    /**
     * Set by the first refresh call. Later calls only clear the criteria values instead of
     * building the rows again.
     */
    private boolean initialized = false;
    /**
     * Parallel to PolicyPlugin.viewBuilder.getRuleClasses(): index x holds the row for rule class
     * x. It stays null until the first refresh, so refresh must run before any criteria lookup.
     */
    private FilterRow[] criteriaRows;
    private FocusFreeScrollPane criteriaScrollPane;
    private SortableTable criteriaTable;
    private JButton viewResultantButton;
    private SortableTable resultsTable;
    /**
     * True from Search until Stop. While it is set, valueChanged keeps Choose and Reset disabled,
     * and the static accessors let other code read or change it.
     */
    private boolean searching = false;
    private JButton chooseButton;
    private JButton resetButton;
    private JButton searchButton;
    private JButton stopButton;
    private JLabel zeroItemsLabel;

    /**
     * One map is shared by every SearchPanel instance. removeResult looks entries up by a
     * ResourceTreeNode, removes them and returns them.
     */
    private static final HashMap pendingResults = new HashMap();

    /**
     * These Class objects are loaded lazily through loadClass. Each lookup site tests for null and
     * stores the loaded class, so later lookups reuse it.
     */
    static Class criteriaRowClass;
    static Class userFilterClass;
    static Class serverFilterClass;
    static Class clientIpFilterClass;
    static Class clientNameFilterClass;
    static Class accessControlFilterClass;

    public SearchPanel() {
       super(2, false, false);

        try
            {
                // A failure is only printed, which leaves the panel partly built: fields assigned
                // after the failing step stay null.
                buildUi();
            }
        catch (Exception e)
            {
                e.printStackTrace();
            }
    }

    public void refresh() {
        // Only the initialized check and the flag itself are under the lock. The one-time row
        // building and sizing below run outside it, after the flag is already set.
        synchronized (this) {
            if (initialized) {
                // Force refresh.
                for (int x = 0; x < criteriaRows.length; x++) {
                    // Every criterion is cleared. The results table is repainted and recounted,
                    // but its rows are not removed here.
                    criteriaRows[x].setValue((Object)null);
                }

                // Search is enabled with empty criteria only when a server tier exists; at tier 0
                // it waits for a criterion to be chosen.
                searchButton.setEnabled(PolicyPlugin.serverTier > 0);

                resultsTable.repaint();
                updateCounts();
                return;
            }
            initialized = true;
        }

        buildCriteriaRows();

        // The preferred height shows every row without scrolling: table height plus header height
        // plus the scroll pane's top and bottom insets, for example 80 + 20 + 1 + 1 = 102 pixels.
        // A width of 0 leaves the width to the layout.
        int maxHeight = criteriaTable.getPreferredSize().height +
            criteriaTable.getTableHeader().getPreferredSize().height +
            criteriaScrollPane.getInsets().top + criteriaScrollPane.getInsets().bottom;
        criteriaScrollPane.setPreferredSize(new Dimension(0, maxHeight));

        searchButton.setEnabled(PolicyPlugin.serverTier > 0);

        validate();
    }

    public void onHidden()
    {
    }

    public boolean setExpanded(boolean silent)
    {
        return true;
    }

    public void setActive2(boolean isActive)
    {
    }

    public void onFocus()
    {
    }

    public void onClose()
    {
    }

    public void buildUi()
            throws java.lang.Exception
    {
        // The grid rows, top to bottom, hold the criteria label, the criteria table, Choose and
        // Reset, Search and Stop, the results label, the results table, the count line, the
        // instructions, and View Resultant.
        setLayout(new GridBagLayout()); 
        
        PolicyPlugin.getInstance();
        final String Search_Criteria_text = PolicyPlugin.getBundleString("Search_Criteria");
        final javax.swing.JLabel Search_Criteria = new javax.swing.JLabel(MnemonicUtil.stripMnemonics(Search_Criteria_text));
        MnemonicUtil.setHotKey(Search_Criteria,Search_Criteria_text);
        add(Search_Criteria, new java.awt.GridBagConstraints(0, 0, 4, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 5, 0, 0), 0, 0)); 
        
        int[] columnWidths = new int[] { 160 , 300  };
        // The criteria table gets column widths 160 and 300, and its row class is loaded once and
        // cached in criteriaRowClass.
        criteriaTable = new SortableTable(((criteriaRowClass == null) ? (criteriaRowClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.b.FilterRow")) : criteriaRowClass), columnWidths, "[0],true"); 
        Search_Criteria.setLabelFor(criteriaTable);
        criteriaScrollPane = new FocusFreeScrollPane(criteriaTable);
        criteriaScrollPane.getViewport().setBackground(criteriaTable.getBackground());
        criteriaTable.getSelectionModel().addListSelectionListener(this);
        // Single selection, so Choose and Reset act on the one selected row.
        criteriaTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        
        add(criteriaScrollPane, new java.awt.GridBagConstraints(0, 1, 4, 1, 1.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(5, 10, 5, 5), 0, 0)); 
        
        PolicyPlugin.getInstance();
        final String chooseButton_text = PolicyPlugin.getBundleString("Choose");
        chooseButton = new JButton(MnemonicUtil.stripMnemonics(chooseButton_text));
        MnemonicUtil.setHotKey(chooseButton,chooseButton_text);
        chooseButton.addActionListener(SearchPanel.this);
        // Choose and Reset start disabled; valueChanged enables them once a row is selected.
        chooseButton.setEnabled(false);
        
        add(chooseButton, new java.awt.GridBagConstraints(0, 2, 1, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 10, 5, 5), 0, 0)); 
        
        PolicyPlugin.getInstance();
        final String resetButton_text = PolicyPlugin.getBundleString("Reset");
        resetButton = new JButton(MnemonicUtil.stripMnemonics(resetButton_text));
        MnemonicUtil.setHotKey(resetButton,resetButton_text);
        resetButton.addActionListener(SearchPanel.this);
        resetButton.setEnabled(false);
        
        add(resetButton, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 5, 5, 5), 0, 0)); 
        
        final javax.swing.JPanel gap0 = new JPanel();
        add(gap0, new GridBagConstraints(2, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        PolicyPlugin.getInstance();
        final String Search_text = PolicyPlugin.getBundleString("Search");
        searchButton = new JButton(MnemonicUtil.stripMnemonics(Search_text));
        MnemonicUtil.setHotKey(searchButton,Search_text);
        searchButton.addActionListener(SearchPanel.this);

        // The three buttons get the widest preferred width, so widths of 80, 90 and 75 pixels all
        // become 90. The minimum size is set as well, so GridBagLayout does not shrink any of them
        // below it.
        Dimension chooseSize = chooseButton.getPreferredSize();
        Dimension searchSize = searchButton.getPreferredSize();
        Dimension resetSize = resetButton.getPreferredSize();
        int minWidth = chooseSize.width;
        if (searchSize.width > minWidth) {
            minWidth = searchSize.width;
        }
        if (resetSize.width > minWidth) {
            minWidth = resetSize.width;
        }

        // Set all to largest width so they all are same size.
        resetSize.width = minWidth;
        searchSize.width = minWidth;
        chooseSize.width = minWidth;

        chooseButton.setPreferredSize(chooseSize);
        searchButton.setPreferredSize(searchSize);
        resetButton.setPreferredSize(resetSize);

        chooseButton.setMinimumSize(chooseSize);
        searchButton.setMinimumSize(searchSize);
        resetButton.setMinimumSize(resetSize);

        // Search sits alone at the left of row 3, and the gap1 spacer pushes Stop to the east edge
        // of column 3.
        add(searchButton, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));

        final JPanel gap1 = new JPanel();
        add(gap1, new GridBagConstraints(1, 3, 2, 1, 1.0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        PolicyPlugin.getInstance();
        final String Stop_text = PolicyPlugin.getBundleString("Stop");
        stopButton = new JButton(MnemonicUtil.stripMnemonics(Stop_text));
        MnemonicUtil.setHotKey(stopButton,Stop_text);
        stopButton.setEnabled(false);
        stopButton.addActionListener(SearchPanel.this);
        add(stopButton, new java.awt.GridBagConstraints(3, 3, 1, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(5, 5, 5, 5), 0, 0)); 
        
        PolicyPlugin.getInstance();
        final String Search_Results_text = PolicyPlugin.getBundleString("Search_Results");
        final javax.swing.JLabel Search_Results = new javax.swing.JLabel(LabelTextArea.toHtmlWithMnemonic(Search_Results_text, true));
        MnemonicUtil.setHotKey(Search_Results,Search_Results_text);
        add(Search_Results, new GridBagConstraints(0, 4, 4, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        
        resultsTable = new FilterTable(SearchPanel.this);
        
        Search_Results.setLabelFor(resultsTable);
        final FocusFreeScrollPane scrollPane3 = new FocusFreeScrollPane(resultsTable);
        scrollPane3.getViewport().setBackground(resultsTable.getBackground());
        // A preferred size of 0 by 0 with weight 1.0 in both directions makes the results area
        // take whatever space the other rows leave, instead of setting the panel's size.
        scrollPane3.setPreferredSize(new Dimension(0, 0));
        add(scrollPane3, new java.awt.GridBagConstraints(0, 5, 4, 1, 1.0d, 1.0d, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 10, 5, 2), 0, 0)); 
        
        PolicyPlugin.getInstance();
        final String Number_of_items_found_text = PolicyPlugin.getBundleString("Search_Zero_Items");
        // The label starts with the zero-items text; updateCounts rewrites it whenever the results
        // change.
        zeroItemsLabel = new JLabel(Number_of_items_found_text);
        add(zeroItemsLabel, new GridBagConstraints(0, 6, 4, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 15, 0, 5), 0, 0));
        
        PolicyPlugin.getInstance();
        final String Choose_criteria_up_to_seven_message_panel_text = PolicyPlugin.getBundleString("Search_Results_Instructions");
        final LabelTextArea Choose_criteria_up_to_seven_message_panel = new LabelTextArea();

        Choose_criteria_up_to_seven_message_panel.setText(Choose_criteria_up_to_seven_message_panel_text);
        add(Choose_criteria_up_to_seven_message_panel, new GridBagConstraints(0, 7, 4, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));
        
        PolicyPlugin.getInstance();
        final String viewResultantButton_text = PolicyPlugin.getBundleString("View_Resultant");
        viewResultantButton = new JButton(MnemonicUtil.stripMnemonics(viewResultantButton_text));
        MnemonicUtil.setHotKey(viewResultantButton,viewResultantButton_text);
        viewResultantButton.setEnabled(false);
        viewResultantButton.addActionListener(SearchPanel.this);
        // View Resultant stays disabled until updateCounts finds at least one included result.
        add(viewResultantButton, new java.awt.GridBagConstraints(0, 8, 4, 1, 0.0d, 0.0d, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.NONE, new java.awt.Insets(0, 15, 0, 5), 0, 0)); 
    
        validate();
    }

    /**
     * The event source is compared with each button field; an event from any other source is
     * ignored.
     */
    public void actionPerformed(final ActionEvent event) {
        if (event.getSource() == chooseButton) {
            chooseSelected();
        } else if (event.getSource() == resetButton) {
            resetSelected();
        } else if (event.getSource() == searchButton) {
            searchSelected();
        } else if (event.getSource() == stopButton) {
            stopSearch();
        } else if (event.getSource() == viewResultantButton) {
            viewResultant();
        }
    }

    private void chooseSelected() {
        // Nothing happens when no criteria row is selected.
        FilterRow selectedRow = (FilterRow)criteriaTable.getSelectedRowObject();
        if (selectedRow == null) return;
        Class filterType = selectedRow.getFilterClass();
        // The old value is kept so it can be compared with the new one after the dialog closes.
        Object oldFilter = selectedRow.getValue();

        Object filterPanel;
        try {
            // Reflection needs a public no-argument constructor, which also builds the panel's
            // widgets. If construction fails, the error is printed and the choice is abandoned.
            filterPanel = filterType.newInstance();
        } catch (Exception e) {
            System.out.println("Could not construct " + filterType);
            return;
        }

        // The cast requires each rule class to extend SearchCriteriaPanel. Null comes back when
        // the dialog made no change, and then this panel changes nothing.
        Object newFilter = ((SearchCriteriaPanel)filterPanel).getSearchCriteriaDialog(selectedRow.getValue());
        if (newFilter != null) {
            selectedRow.setValue(newFilter);
            searchButton.setEnabled(true);
            resetButton.setEnabled(true);

            // Results are repainted and recounted only when the criterion really changed. Choosing
            // the same value again skips that step, but the row still stores the value and is
            // repainted.
            if (oldFilter == null || !newFilter.equals(oldFilter)) {
                // Selected different filter criteria.
                resultsTable.repaint();
                searchButton.setEnabled(true);
                updateCounts();
            }
            criteriaTable.repaint();
        }
    }

    private void resetSelected() {
        FilterRow selectedRow = (FilterRow)criteriaTable.getSelectedRowObject();
        if (selectedRow == null) return;

        // A row that already has no value is only repainted. After a real reset, Search stays
        // enabled only if a server tier exists.
        if (selectedRow.getValue() != null) {
            selectedRow.setValue((Object)null);
            resetButton.setEnabled(false);
            resultsTable.repaint();
            updateCounts();
            searchButton.setEnabled(PolicyPlugin.serverTier > 0);
        }
        criteriaTable.repaint();
    }

    private void searchSelected() {
        // The task queue's lock is held, so stopSearch, which takes the same lock, waits until
        // searching and the buttons are set and the user lookup or query has been started.
        synchronized (PolicyPlugin.taskQueue) {
            searching = true;
            // valueChanged is called with null to recompute Choose and Reset from the new
            // searching flag, which disables both.
            valueChanged(null);
            searchButton.setEnabled(false);
            stopButton.setEnabled(true);
            chooseButton.setEnabled(false);
            resetButton.setEnabled(false);
            resultsTable.repaint();
            updateCounts();

            // see if user name specified.
            String userName = criteriaValue((userFilterClass == null) ?
                (userFilterClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.UserFilterPanel")) : userFilterClass);

            // With a user criterion, the account picker opens first and this panel is passed as
            // the ResultCallback, whose onResult starts the query. With no user criterion,
            // onResult is called directly with no logon and no server names.
            if (!userName.equals("")) {
                new UserSalProvider(PolicyPlugin.getInstance()).openAccountPicker(this, this, userName);
            } else {
               // Run search.
               onResult(null, null);
            }

        }
    }

    /**
     * Builds the query from the criteria and hands it to PolicyPlugin.taskQueue with a new
     * SearchTask. A null server name list becomes an empty one, and a non-null logon is appended,
     * so a logon with null names gives a one-element list.
     */
    public void onResult(String serverLogon, Vector serverNames) {
        if (serverNames == null) {
            serverNames = new Vector();
        }
        if (serverLogon != null) {
            serverNames.add(serverLogon);
        }

        // Run search.
        if (PolicyPlugin.serverTier > 0) {
            String serverName = criteriaValue((serverFilterClass == null) ?
                (serverFilterClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.ServerFilterPanel")) : serverFilterClass);
            String clientIpAddress = criteriaValue((clientIpFilterClass == null) ?
                (clientIpFilterClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.ClientIpSearchPanel")) : clientIpFilterClass);
            String clientName = criteriaValue((clientNameFilterClass == null) ? 
                (clientNameFilterClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.ClientNameSearchPanel")) : clientNameFilterClass);

            // Tier 2 and above also sends an access control type byte and a control list.
            if (PolicyPlugin.serverTier > 1) {
                String accessControl = criteriaValue((accessControlFilterClass == null) ?
                    (accessControlFilterClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.AccessControlFilterPanel")) : accessControlFilterClass);
                // The access control text sets the type. The localized "all" option gives 2 with
                // one fixed list entry, the "not" option gives 1 with an empty list, any other
                // non-empty text gives 4 with its formatCriteria form, and empty text keeps 0 with
                // an empty list.
                byte type = 0;
                Vector controlList = new java.util.Vector();
                if (accessControl.equals(PolicyPlugin.getInstance().getBundleString("Access_Control_Criteria_rbAllMsam"))) {
                    type = 2;
                    controlList.add("A:A");
                } else if (accessControl.equals(PolicyPlugin.getInstance().getBundleString("Access_Control_Criteria_rbNotMsam"))) {
                    type = 1;
                } else if (!accessControl.equals("")) {
                    type = 4;
                    controlList.add(AccessControlFilterPanel.formatCriteria(accessControl));
                }
                PolicyPlugin.taskQueue.sendConfiguration(new SearchTask(SearchPanel.this, this), false, serverNames,
                    serverName, clientIpAddress, clientName, type, controlList);
            } else {
                PolicyPlugin.taskQueue.encodeFlagList(new SearchTask(SearchPanel.this, this), false, serverNames,
                    serverName, clientIpAddress, clientName);
            }
        } else {
            // Tier 0 ignores the server, client IP and client name criteria and passes only the
            // collected server names.
            PolicyPlugin.taskQueue.enumerateUserPoliciesByUser(new SearchTask(SearchPanel.this, this), 0, 0, serverNames);
        }
    }

    private void stopSearch() {
        synchronized (PolicyPlugin.taskQueue) {
            // Stop does nothing when no search is running, including when it is pressed a second
            // time.
            if (!searching) {
                return;
            }

            searching = false; // causes wait state from Stop button to be ignored.
            valueChanged(null);
            // Search comes back when a server tier exists or a user criterion is set. View
            // Resultant is switched off even if results are included.
            searchButton.setEnabled(PolicyPlugin.serverTier > 0 ||
                !criteriaValue((userFilterClass == null) ?
                (userFilterClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.UserFilterPanel")) : userFilterClass).equals(""));
            viewResultantButton.setEnabled(false);
            stopButton.setEnabled(false);
        }
    }

    private void viewResultant() {
        if (PolicyPlugin.serverTier > 0) {
            // Only rows marked include are sent; if none are, no request is made.
            Vector policyList = new Vector();
            int numItems = resultsTable.getRowCount();
            for (int x = 0; x < numItems; x++) {
                PolicyRow resultRow = (PolicyRow)resultsTable.getRow(x);
                if (resultRow.isInclude()) {
                    if (PolicyPlugin.serverTier > 1) {
                        // Tier 2 and above wraps each policy in PolicyRecord2; tier 1 uses
                        // PolicyRecord.
                        policyList.add(new PolicyRecord2(resultRow.getPolicy()));
                    } else {
                        policyList.add(new PolicyRecord(resultRow.getPolicy()));
                    }
                }
            }
            if(policyList.isEmpty()) {
                return;
            }

            // Get resultant policy for each selected result.
            if (PolicyPlugin.serverTier > 1) {
                PolicyPlugin.taskQueue.sendMessages(new ResultantPolicyTask(this), false, policyList);
            } else {
                PolicyPlugin.taskQueue.encodeFlagAndList(new ResultantPolicyTask(this), false, policyList);
            }
        } else {
            // Look up the user named in the criteria.
            String userName = criteriaValue((userFilterClass == null) ?
                (userFilterClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.UserFilterPanel")) : userFilterClass);
            if (userName.equals("")) {
                return;
            }
            new UserSalProvider(PolicyPlugin.getInstance()).
                openAccountPicker(new UserSearchListener(this), this, userName);
        }
    }

    public void updateCounts() {
        // For example, 3 rows with 1 included gives the Search_Item_Count text formatted with {3,
        // 1}. Exactly 1 row uses Search_One_Item with the same two arguments, and 0 rows uses the
        // plain Search_Zero_Items text.
        int total = resultsTable.getRowCount();
        int selected = 0;
        for (int x = 0; x < total; x++) {
            PolicyRow row = (PolicyRow)resultsTable.getRow(x);
            if (row.isInclude()) {
                selected++;
            }
        }
        viewResultantButton.setEnabled(selected > 0);

        if (total == 0) {
            zeroItemsLabel.setText(PolicyPlugin.getInstance().getBundleString("Search_Zero_Items"));
        } else {
            Object[] items = new Object[] {new Integer(total), new Integer(selected)};
            String format;
            if (total == 1) {
                format = PolicyPlugin.getInstance().getBundleString("Search_One_Item");
            } else {
                format = PolicyPlugin.getInstance().getBundleString("Search_Item_Count");
            }
            zeroItemsLabel.setText(ResourceUtils.formatMessage(format, items));
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        FilterRow selectedRow = (FilterRow)criteriaTable.getSelectedRowObject();
        // A null event is allowed; callers pass null to re-evaluate the buttons after changing
        // searching.
        if (searching || selectedRow == null) {
            chooseButton.setEnabled(false);
            resetButton.setEnabled(false);
        } else {
            chooseButton.setEnabled(true);
            resetButton.setEnabled(selectedRow.getValue() != null);
        }
    }

    public void buildCriteriaRows() {
        Class[] searchCriteriaFilters = PolicyPlugin.viewBuilder.getRuleClasses();
        // The minimum height fits every rule row: header minimum height plus 4 plus one row height
        // per rule class, for example 20 + 4 + 5 × 16 = 104 pixels for five rules. The width of 10
        // is only a floor.
        int maxHeight = criteriaTable.getTableHeader().getMinimumSize().height +
            4 + (searchCriteriaFilters.length * criteriaTable.getRowHeight());
        Dimension newMinimum = new Dimension(10, maxHeight);
        criteriaScrollPane.setMinimumSize(newMinimum);

        // criteriaRows keeps the order of searchCriteriaFilters, which findRow depends on.
        criteriaRows = new FilterRow[searchCriteriaFilters.length];
        for (int x = 0; x < searchCriteriaFilters.length; x++) {
            // Rows are only appended to the table here, which is why refresh calls this just once,
            // guarded by initialized.
            criteriaRows[x] = new FilterRow(searchCriteriaFilters[x]);
            criteriaTable.addRow(criteriaRows[x]);
        }
    }

    private FilterRow findRow(Class panelClass) {
        // getRuleClasses is asked again, and the index of the matching class picks the entry in
        // criteriaRows. The result is null when the class is not one of the rule classes.
        Class[] searchCriteriaFilters = PolicyPlugin.viewBuilder.getRuleClasses();
        for (int x = 0; x < searchCriteriaFilters.length; x++) {
            if (searchCriteriaFilters[x].equals(panelClass)) {
                return criteriaRows[x];
            }
        }
        return null;
    }

    /**
     * Never returns null: a missing row and an unset value both give "", which is why callers test
     * with equals("").
     */
    public String criteriaValue(Class panelClass) {
        FilterRow criteriaRow = findRow(panelClass);
        if (criteriaRow == null) {
            return "";
        }

        Object value = criteriaRow.getValue();
        if (value == null) {
            return "";
        }
        return value.toString();
    }

    /**
     * Returns the localized names of criteria that the resultant options require but that are
     * empty; an empty Vector means nothing is missing. Each option flag is paired with one
     * criterion as written below; for example, scoped options with no user criterion add the User
     * text.
     */
    public Vector getMissingCriteria(PolicyData resultantOpts) {
        PolicyPlugin.getInstance();
        String userName = criteriaValue((userFilterClass == null) ?
            (userFilterClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.UserFilterPanel")) : userFilterClass); // never null

        // The server-side criteria stay null at tier 0, and the checks that use them are skipped
        // at that tier too.
        String serverName = null;
        String clientIpAddress = null;
        String clientName = null;
        String accessControl = null;
        if (PolicyPlugin.serverTier > 0) {
            serverName = criteriaValue((serverFilterClass == null) ?
                (serverFilterClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.ServerFilterPanel")) : serverFilterClass);
            clientIpAddress = criteriaValue((clientIpFilterClass == null) ?
                (clientIpFilterClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.ClientIpSearchPanel")) : clientIpFilterClass);
            clientName = criteriaValue((clientNameFilterClass == null) ? 
                (clientNameFilterClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.ClientNameSearchPanel")) : clientNameFilterClass);
            if (PolicyPlugin.serverTier > 1) {
                accessControl = criteriaValue((accessControlFilterClass == null) ?
                    (accessControlFilterClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.search.AccessControlFilterPanel")) : accessControlFilterClass);
            }
        }

        Vector missing = new Vector();
        if (resultantOpts.isScoped() && userName.equals("")) {
            missing.add(PolicyPlugin.getBundleString("User"));
        }
        if (PolicyPlugin.serverTier > 0) {
            if (resultantOpts.isIpRestricted() && serverName.equals("")) {
                missing.add(PolicyPlugin.getBundleString("Server"));
            }
            if (resultantOpts.isUsersExcluded() && clientIpAddress.equals("")) {
                missing.add(PolicyPlugin.getBundleString("Client_IP_Address"));
            }
            if (resultantOpts.isClientsIncluded() && clientName.equals("")) {
                missing.add(PolicyPlugin.getBundleString("Client_Name"));
            }
            // This check also requires the highest known server version to compare at or above
            // "4.0".
            if ((ServerVersionRegistry.compareVersions(ServerVersionRegistry.getMaxVersion(), "4.0") >= 0) &&
                resultantOpts.isTimeRestricted() && accessControl.equals("")) {
                missing.add(PolicyPlugin.getBundleString("Access_Control"));
            }
        }
        return missing;
    }

    /**
     * Removes and returns the pending entry for the account, or null if there is none.
     */
    public static PolicyConfig removeResult(ResourceTreeNode accountId) {
        return (PolicyConfig)pendingResults.remove(accountId);
    }

    /**
     * These static accessors expose a given panel's private state: its results table, its Search
     * and Stop buttons, and the searching flag.
     */
    public static SortableTable getResultsTable(SearchPanel panel) {
        return panel.resultsTable;
    }

    public static HashMap getPendingResults() {
        return pendingResults;
    }

    /**
     * Returns the value it stored, so the call can be used inside a condition.
     */
    public static boolean setSearching(SearchPanel panel, boolean value) {
        panel.searching = value;
        return value;
    }

    public static JButton getSearchButton(SearchPanel panel) {
        return panel.searchButton;
    }

    public static JButton getStopButton(SearchPanel panel) {
        return panel.stopButton;
    }

    /**
     * A missing class becomes NoClassDefFoundError, an Error, so callers need no checked-exception
     * handling.
     */
    static Class loadClass(java.lang.String className) {
        try {return java.lang.Class.forName(className);} catch (ClassNotFoundException cne) {throw new NoClassDefFoundError(cne.getMessage());}
    }

    public static boolean isSearching(SearchPanel panel) {
        return panel.searching;
    }

}
