/*
 * Lists the sessions of a ServerFolderDocument in a sortable table with a row count, refresh label
 * and show-subfolder checkbox, and decides which session commands are offered for the current
 * selection. Every numbered update hook funnels into onThirteenthUpdate, which rebuilds all rows
 * and restores the selection, so a subclass that overrides it changes every refresh path at once.
 * onSelectionChanged builds the set of enabled actions, getPopupMenuItems groups the same actions
 * into a menu, and handleAction maps a chosen action to the inherited command methods. The
 * checkbox mirrors ServerMgrPlugin's folder aggregation setting and writes changes back to it and
 * to the owner folder.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.RowCountLabel;
import com.pelvaro.ima.Plugins.ServerMgrNew.k;
import com.pelvaro.ima.Plugins.ServerMgrNew.ActionHandler;
import com.pelvaro.ima.Plugins.ServerMgrNew.ListenerList;
import com.pelvaro.ima.Plugins.ServerMgrNew.MenuActionItem;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.UserTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerFolderDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

public class FolderListView extends DefaultSessionListPanel
 implements ActionHandler, ItemListener
{
    /**
     * Contains the current selected item in the table
     */
    protected UserTableModel selectedItem;
    
    /**
     * Contains the "Show Subfolder" checkbox field in the lower right corner of the panel
     */
    protected JCheckBox showSubfolderBox;

    public FolderListView(Class t, int[] columns)
    {
        super(t, columns);
    }
    
    /**
     * Unlike the flat status bar of other views, toolbarPanel gets a BorderLayout holding a nested
     * left-aligned row of row count and labels in the centre and the checkbox on the right.
     */
    protected void initLayout(int[] columnIndexes) throws Exception
    {
        table = createTable(columnIndexes);
        this.setLayout(new BorderLayout(0, 0));
        this.scrollPane.setBorder(BorderFactory.createEtchedBorder());
        this.setMaximumSize(new Dimension(600, 400));
        
        this.showSubfolderBox = new JCheckBox();
        String showSubfolderString = "ShowSubfolder";
        showSubfolderString = ServerMgrPlugin.localizeKey(showSubfolderString);
        showSubfolderBox.setText(MnemonicUtil.stripMnemonics(showSubfolderString));
        MnemonicUtil.setHotKey(showSubfolderBox, showSubfolderString);
        // The listener is added before the initial setSelected, so when aggregation is already on,
        // that call fires itemStateChanged, which writes the same value back and notifies the
        // owner folder if one is set.
        showSubfolderBox.addItemListener(this);
        showSubfolderBox.setSelected(ServerMgrPlugin.isServerFolderAggregation());
        
        JPanel panel = new JPanel();
        panel.setBackground(this.getBackground());

        this.scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, panel);

        this.tableHolder.setPreferredSize(new Dimension(600, 500));

        this.tableHolder.setLayout(new GridLayout(1, 1));
        this.tableHolder.setBackground(table.getBackground());
        this.tableHolder.add(this.scrollPane);
        
        JPanel toolbar = new JPanel();
        toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
        toolbar.add(new RowCountLabel(table));
        toolbar.add(Box.createHorizontalStrut(20));
        toolbar.add(this.titleLabel);
        toolbar.add(this.subtitleLabel);
      
        this.toolbarPanel.setLayout(new BorderLayout());
        this.toolbarPanel.add(toolbar, BorderLayout.CENTER);
        this.toolbarPanel.add(this.showSubfolderBox, BorderLayout.EAST);

        this.add(Box.createVerticalStrut(5), BorderLayout.NORTH);
        this.add(this.tableHolder, BorderLayout.CENTER);
        this.add(this.toolbarPanel, BorderLayout.SOUTH);

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        table.addMouseListener(this);
        this.scrollPane.getVerticalScrollBar().addMouseListener(this);
        table.addKeyListener(this);
                
        scrollPane.getViewport().add(table, null);
        scrollPane.getViewport().setOpaque(true);
        scrollPane.getViewport().setBackground(table.getBackground());
    }

    protected SortableTable createTable(int[] columnIndex)
    {
        if (ServerMgrPlugin.getFarmVersion() >= 2)
        {
            // From farm version 2 upward the table is built straight from the row type and column
            // indexes; older farms get the superclass table.
            SortableTable gTable = new SortableTable(rowType, columnIndex);
            int[] gtableColToSort = {0, 1, 2, 3, 6};
            return gTable;
        }
        return super.createTable(columnIndex);
    }
    
    protected boolean hasUserName(ServerFolderDocument folder, SessionInfo si)
    {
        // True only for a non-null, non-empty user name on si; an empty name gives false, and the
        // folder argument does not change the result.
        return (si.getUserName() != null && si.getUserName().length() != 0);
    }
    
    protected void onThirteenthUpdate()
    {
        // The owner must be a ServerFolderDocument. Resyncing the checkbox fires itemStateChanged
        // only when the shared aggregation setting differs from the box's current state.
        Vector sessions = ((ServerFolderDocument)getOwner()).getSessions();
        showSubfolderBox.setSelected(ServerMgrPlugin.isServerFolderAggregation());
        Vector selected = this.getCachedSelection();
        this.getTable().clearRows();

        int logonId = getServerMgr().getLogonId();
        String computerName = getServerMgr().getComputerName();

        Vector items = new Vector();
        for (int i = 0; i < sessions.size(); i++)
        {
            SessionInfo si = (SessionInfo)sessions.elementAt(i);
            // selectedItem doubles as the row holder here, so after a rebuild it refers to the
            // last row built, or keeps its old value when there are no sessions.
            selectedItem = new UserTableModel(si);
            
                // Both tests must hold: with logon id 2, session 2 whose domain equals the
                // computer name is marked current, but session 2 from another domain is not.
                if ((si.getSessionId().intValue() == logonId) && (si.getUserDomain().equals(computerName)))
                    selectedItem.setCurrent(true);
            

            items.addElement(selectedItem);
        }

        getTable().clearRows();

        getTable().addRows(items);
        setSelectedItems(selected);
        updateRefreshLabel();
    }
    
    /**
     * This and the other numbered hooks all call onThirteenthUpdate through dynamic dispatch, so
     * AppSessionListView's override of it serves every one of them.
     */
    protected void onFirstUpdate()
    {
        onThirteenthUpdate();
    }

    protected void onSecondUpdate()
    {
        onThirteenthUpdate();
    }

    protected void onSeventhUpdate()
    {
        onThirteenthUpdate();
    }

    protected void onThirdUpdate()
    {
        onThirteenthUpdate();
    }

    protected void onFourthUpdate()
    {
        onThirteenthUpdate();
    }

    protected void onFifthUpdate()
    {
        onThirteenthUpdate();
    }

    protected void onSixthUpdate()
    {
        onThirteenthUpdate();
    }

    protected void onEighthUpdate()
    {
        onThirteenthUpdate();
    }

    protected void onNinthUpdate()
    {
        onThirteenthUpdate();
    }

    public void onSelectionChanged(Vector selection, boolean fromCache)
    {
        // The action set is rebuilt from scratch on each call. Sort and filter are always offered,
        // and an empty selection offers nothing else. Otherwise eight session actions start
        // enabled and are only ever removed, and removal is cumulative, so one selected session
        // that rules out an action disables it for the whole selection.
        ListenerList actions = new ListenerList(10);
        actions.register(k.getSortTableAction(), this);
        actions.register(k.getFilterTableAction(), this);
        
        int selSize = selection.size();
        if (selSize != 0)
        {            
            actions.register(k.getShadowAction(), this);
            actions.register(k.getStatusAction(), this);
            actions.register(k.getSessionInformationAction(), this);
            actions.register(k.getConnectAction(), this);
            actions.register(k.getSendMessageAction(), this);
            actions.register(k.getResetAction(), this);
            actions.register(k.getLogoffAction(), this);
            actions.register(k.getDisconnectAction(), this);
            // With more than one row selected, only send message, reset, logoff and disconnect can
            // remain.
            if (selSize > 1)
            {
                actions.unregister(k.getConnectAction());
                actions.unregister(k.getShadowAction());
                actions.unregister(k.getStatusAction());
                actions.unregister(k.getSessionInformationAction());
            }

            Enumeration en = selection.elements();
            while (en.hasMoreElements())
            {
                SessionInfo si = (SessionInfo)en.nextElement();

                if (!si.canLogoff(getServerMgr()))
                {
                    actions.unregister(k.getConnectAction());
                }

                if (si.isAnonymous())
                {
                    actions.unregister(k.getDisconnectAction());
                }

                Integer appFlags = si.getSessionFlags();
                // The server entry is looked up by the session's flags value through the
                // refresher; when none is found, both server-based shadow checks are skipped.
                ServerDocument serverDoc = getServerMgr().getRefresher().findSessionItem(appFlags.intValue());

                if (serverDoc != null && (!serverDoc.isShadowAllowed()))
                {
                    actions.unregister(k.getShadowAction());
                }

                if (!si.canDisconnect(getServerMgr()))
                {
                    actions.unregister(k.getShadowAction());
                }
                
                // When no server entry was found, a service session keeps shadow; every other
                // removal for it is unconditional.
                if (si.isServicesSession())
                {
                    //If service session, we disable the following operations:
                    //Status, SessionInfo, Connect, Logoff, Reset, Disconnect,
                    //and Shadow when the server does not allow it
                    if (serverDoc != null && !serverDoc.isFtaEnabledOnServer())
                    {
                        actions.unregister(k.getShadowAction());
                    }
                    actions.unregister(k.getStatusAction());
                    actions.unregister(k.getSessionInformationAction());
                    actions.unregister(k.getConnectAction());
                    actions.unregister(k.getResetAction());
                    actions.unregister(k.getLogoffAction());
                    actions.unregister(k.getDisconnectAction());
                }
                
                // disable actions that do not apply to the session's state
                if (si.getState().equals(ServerMgrPlugin.localize("Listen")) || 
                   (si.getState().equals(ServerMgrPlugin.localize("Idle"))) ||
                   (si.getState().equals(ServerMgrPlugin.localize("Down"))) ||
                   (si.getState().equals(ServerMgrPlugin.localize("ConnectQuery"))) ||
                   (si.getState().equals(ServerMgrPlugin.localize("Init"))))
                {
                    // States are compared with localized strings, so getState must return text in
                    // the same language as ServerMgrPlugin.localize. A listening, idle, down,
                    // connect-query or init session leaves only reset among the session actions.
                    actions.unregister(k.getStatusAction());
                    actions.unregister(k.getSessionInformationAction());
                    actions.unregister(k.getConnectAction());
                    actions.unregister(k.getShadowAction());
                    actions.unregister(k.getLogoffAction());
                    actions.unregister(k.getDisconnectAction());
                    actions.unregister(k.getSendMessageAction());
                }
                else if (si.getState().equals(ServerMgrPlugin.localize("Disconnected"))) 
                {
                    // Example: with two sessions selected and one of them disconnected, only reset
                    // and logoff remain besides sort and filter, because the multi-selection rule
                    // already removed connect and shadow.
                    actions.unregister(k.getStatusAction());
                    actions.unregister(k.getSessionInformationAction());
                    actions.unregister(k.getDisconnectAction());
                    actions.unregister(k.getSendMessageAction());
                } 
            }
        }

        k.setActionsEnabled(actions);
    }

    public void onDoubleClick()
    {
        // The selected row is read as a UserTableModel. applyAction runs only for an active
        // session, while super.onDoubleClick runs either way.
        selectedItem = (UserTableModel)this.getTable().getSelectedRowObject();
        if (this.isSessionActive((SessionInfo)selectedItem.getModel()))
        {
            applyAction();
        }
        super.onDoubleClick();
    }
   
    public ListenerList getPopupMenuItems()
    {
        // A group is entered when any one of its actions is non-null, and then all of its members
        // are registered. Each group is followed by emptyItem, and sort and filter come last with
        // no separator after them. With every action present the order is connect, disconnect,
        // message, shadow, reset, status, separator, logoff, separator, session information,
        // separator, sort, filter.
        ListenerList items = new ListenerList();

        MenuActionItem connect = k.getConnectAction();
        MenuActionItem disconnect = k.getDisconnectAction();
        MenuActionItem message = k.getSendMessageAction();
        MenuActionItem shadow = k.getShadowAction();
        MenuActionItem reset = k.getResetAction();
        MenuActionItem status = k.getStatusAction();

        MenuActionItem emptyItem = k.getEmptyAction();

        MenuActionItem logoff = k.getLogoffAction();

        MenuActionItem sessionInfo = k.getSessionInformationAction();

        MenuActionItem sort = k.getSortTableAction();
        MenuActionItem filter = k.getFilterTableAction();

        boolean hasItems = false;

        if (connect != null 
            || disconnect != null 
            || message != null 
            || shadow != null 
            || reset != null 
            || status != null)
        {
            items.register(connect, this);
            items.register(disconnect, this);
            items.register(message, this);
            items.register(shadow, this);
            items.register(reset, this);
            items.register(status, this);

            hasItems = true;
        }

        if (hasItems)
        {
            items.add(emptyItem);
        }

        // hasItems is reset so each later group adds its own separator only when it registered
        // something.
        hasItems = false;

        if (logoff != null)
        {
            items.register(logoff, this);
            hasItems = true;
        }

        if (hasItems)
        {
            items.add(emptyItem);
        }

        hasItems = false;

        if (sessionInfo != null)
        {
            items.register(sessionInfo, this);
            hasItems = true;
        }

        if (hasItems)
        {
            items.add(emptyItem);
        }

        if (sort != null || filter != null)
        {
            items.register(sort, this);
            items.register(filter, this);
        }

        return items;
    }

    public void handleAction(ActionEvent ae, MenuActionItem id)
    {
        // Matching is by identity against what the getters return now. Shadow runs
        // refreshSessionState, status runs connectSession, sort and filter run editSettings and
        // editSettingsDetailed, and an unmatched id does nothing.
        if (id == k.getSessionInformationAction())
        {
            applyAction();
        }
        else if (id == k.getSendMessageAction())
        {
            sendSelection();
        }
        else if (id == k.getConnectAction())
        {
            connectWithCredentials();
        }
        else if (id == k.getDisconnectAction())
        {
            disconnectSelected();
        }
        else if (id == k.getResetAction())
        {
            resetSelected();
        }
        else if (id == k.getShadowAction())
        {
            this.refreshSessionState();
        }
        else if (id == k.getStatusAction())
        {
            connectSession();
        }
        else if (id == k.getLogoffAction())
        {
            logoffSelected();
        }
        else if (id == k.getSortTableAction())
        {
            editSettings();
        }
        else if (id == k.getFilterTableAction())
        {
            editSettingsDetailed();
        }
    }
    
    /**
     * Override update Refresh Label to use Constants from serverMgr
     */
    public void updateRefreshLabel()
    {
        // Uses the server-folder settings: auto-refresh on with an interval of 45 shows the
        // localized Refresh_rate text followed by " 45"; off shows the localized AutoRefreshLabel
        // followed by the localized Off, which is also kept in lastTitle.
        if (getServerMgr().isAutoRefreshServerFolder())
        {
            Long temp = new Long(getServerMgr().getServerFolderRefreshInterval());
            this.subtitleLabel.setText("");
            this.titleLabel.setText(ServerMgrPlugin.localize("Refresh_rate")
                + " " + temp.toString());
        }
        else
        {
            this.lastTitle = ServerMgrPlugin.localize("Off");
            this.subtitleLabel.setText("");
            this.titleLabel.setText(ServerMgrPlugin.localize("AutoRefreshLabel")
                + " " + lastTitle);
        }
    }

    public void itemStateChanged(ItemEvent ie)
    {
        // Only the subfolder checkbox is handled. The new state is stored in ServerMgrPlugin first
        // and then passed to the owner folder; that step is skipped when there is no owner, and a
        // non-null owner must be a ServerFolderDocument.
        if (ie.getItemSelectable() == showSubfolderBox)
        {
            ServerMgrPlugin.setServerFolderAggregation(
                ie.getStateChange() == ItemEvent.SELECTED);
            
            ServerFolderDocument folder = (ServerFolderDocument)getOwner();
            if (folder != null)
            {
                folder.folderAggregationChanged(ie.getStateChange() == ItemEvent.SELECTED);
            }
        }
    }
}
