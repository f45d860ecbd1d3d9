/*
 * Shows the sessions held by an AppDocument in a sortable table, reusing FolderListView's
 * selection logic, popup menu and action dispatch while replacing its layout, row building and
 * refresh label. The nine numbered update hooks inherited from FolderListView, and onAutoRefresh,
 * all call onThirteenthUpdate, which this class overrides, so every refresh path rebuilds rows
 * from getApps. While the table has keyboard focus the shared ItemRegistry is disabled, and it is
 * re-enabled when focus leaves.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import com.pelvaro.ima.Ext.CMCPAL.CmcpalLocator;
import com.pelvaro.ima.Ext.CMCPAL.ItemRegistry;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.RowCountLabel;
import com.pelvaro.ima.Plugins.ServerMgrNew.ActionHandler;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.UserNoAppTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.AppDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

public class AppSessionListView extends FolderListView
  implements ActionHandler, FocusListener
{
    public AppSessionListView(Class t, int[] columns)
    {
        super(t, columns);
    }
    
    /**
     * Builds the same table, scroll pane and status bar as FolderListView but without the
     * show-subfolder checkbox, so showSubfolderBox stays null in this view and the status bar is a
     * flat left-aligned row inside toolbarPanel.
     */
    protected void initLayout(int[] columnIndexes) throws Exception
    {
        this.table = createTable(columnIndexes);
        this.table.addFocusListener(this);
        this.setLayout(new BorderLayout(0, 0));
        this.scrollPane.setBorder(BorderFactory.createEtchedBorder());

        JPanel panel = new JPanel();
        panel.setBackground(this.getBackground());

        this.scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, panel);

        this.tableHolder.setLayout(new GridLayout(1, 1));
        this.tableHolder.setBackground(this.table.getBackground());
        this.tableHolder.add(this.scrollPane);
        
        this.toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.toolbarPanel.add(new RowCountLabel(this.table));
        this.toolbarPanel.add(Box.createHorizontalStrut(20));
        this.toolbarPanel.add(this.titleLabel);
        this.toolbarPanel.add(this.subtitleLabel);

        this.add(Box.createVerticalStrut(5), BorderLayout.NORTH);
        this.add(this.tableHolder, BorderLayout.CENTER);
        this.add(this.toolbarPanel, BorderLayout.SOUTH);
        this.setMaximumSize(new Dimension(600, 400));

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        table.addMouseListener(this);
        this.scrollPane.getVerticalScrollBar().addMouseListener(this);
        table.addKeyListener(this);
                
        this.scrollPane.getViewport().add(this.table, null);
        this.scrollPane.getViewport().setOpaque(true);
        this.scrollPane.getViewport().setBackground(this.table.getBackground());
    }
    
    /**
     * From farm version 2 upward a SortableTable is built straight from the row type and the
     * requested column indexes; older farms get the superclass table.
     */
    protected SortableTable createTable(int[] columnIndex)
    {
        if (ServerMgrPlugin.getFarmVersion() >= 2)
        {
            SortableTable gTable = new SortableTable(rowType, columnIndex);
            int[] gtableColToSort = {0, 1, 2, 5};
            return gTable;
        }
        return super.createTable(columnIndex);
    }
    
    /**
     * The owner must be an AppDocument or the cast fails. The selection is read before the rows
     * are cleared and passed to setSelectedItems after the new rows are added, so a refresh tries
     * to keep the same sessions selected.
     */
    protected void onThirteenthUpdate()
    {
        Vector sessions = ((AppDocument)getOwner()).getApps();
        Vector selected = this.getCachedSelection();
        this.getTable().clearRows();

        int logonId = getServerMgr().getLogonId();
        String computerName = getServerMgr().getComputerName();

        Vector items = new Vector();
        for (int i = 0; i < sessions.size(); i++)
        {
            SessionInfo si = (SessionInfo)sessions.elementAt(i);
            selectedItem = new UserNoAppTableModel(si);

            // Both tests must hold: with logon id 2, session 2 whose user domain equals the
            // computer name is marked current, while session 2 from another domain is not.
            if ((si.getSessionId().intValue() == logonId) && (si.getUserDomain().equals(computerName)))                
                selectedItem.setCurrent(true);  

            items.addElement(selectedItem);
        }

        this.getTable().clearRows();

        this.getTable().addRows(items);
        setSelectedItems(selected);
        updateRefreshLabel();
    }

    public void onAutoRefresh()
    {
        onThirteenthUpdate();
    }

    /**
     * Override update Refresh Label to use Constants from ServerMgr
     */
    public void updateRefreshLabel()
    {
        // Uses the application refresh settings: auto-refresh on with an interval of 30 gives the
        // localized Refresh_rate text followed by " 30", while off gives the localized
        // AutoRefreshLabel followed by the localized Off, which is also kept in lastTitle.
        if (getServerMgr().isAutoRefreshApp())
        {
            Long temp = new Long(getServerMgr().getApplicationRefreshInterval());
            this.subtitleLabel.setText("");
            this.titleLabel.setText(ServerMgrPlugin.localize("Refresh_rate")
                + " " + temp.toString());
        }
        else
        {
            this.lastTitle = ServerMgrPlugin.localize("Off");
            this.subtitleLabel.setText("");
            this.titleLabel.setText(ServerMgrPlugin.localize("AutoRefreshLabel")
                + " " + this.lastTitle);
        }
    }

    public void focusGained(FocusEvent fe)
    {
        // A null registry is skipped here and in focusLost, so focus changes then have no effect
        // on it.
        ItemRegistry pal = CmcpalLocator.getItemRegistry();
        if (pal != null)
            pal.setEnabled(false);
    }

    public void focusLost(FocusEvent fe)
    {
        ItemRegistry pal = CmcpalLocator.getItemRegistry();
        if (pal != null)
            pal.setEnabled(true);
    }
}
