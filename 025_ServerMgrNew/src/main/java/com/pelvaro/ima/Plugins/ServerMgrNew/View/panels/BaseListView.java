/*
 * Builds the table layout for list views derived from it and sets their refresh label from the
 * server-wide auto-refresh settings. Only UserListView, SessionListView and ProcessListView
 * instances get the layout built here; any other subclass falls through to SessionListPanel's
 * initLayout. The viewportAttached flag lets initLayout run more than once: the table is created
 * only if it is null, and the row-count label, event listeners and viewport insertion happen only
 * on the first pass.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import com.pelvaro.ima.Ext.Widgets.table.RowCountLabel;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

public abstract class BaseListView extends SessionListPanel
{
    public BaseListView(Class t, int[] columns)
    {
        super(t, columns);
    }
    
    protected void initLayout(int[] columnIndexes) throws Exception
    {
        if ((this instanceof UserListView) 
            || (this instanceof SessionListView)
            || (this instanceof ProcessListView))
        {
            // An existing table is reused rather than replaced when the layout is built again.
            if (table == null)
            {
                table = createTable(columnIndexes);
            }
            this.setLayout(new BorderLayout(0, 0));
            this.scrollPane.setBorder(BorderFactory.createEtchedBorder());

            JPanel panel = new JPanel();
            panel.setBackground(this.getBackground());

            this.scrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, panel);

            // The table area asks for 600x500 while the whole panel is capped at 600x400 below.
            this.tableHolder.setPreferredSize(new Dimension(600, 500));
            this.tableHolder.setLayout(new GridLayout(1, 1));
            this.tableHolder.setBackground(table.getBackground());
            this.tableHolder.add(this.scrollPane);
            
            this.toolbarPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            // The row-count label and its spacer are added only before the table is first
            // attached, so a repeated pass does not add a second counter.
            if (!viewportAttached)
            {
                this.toolbarPanel.add(new RowCountLabel(table));
                this.toolbarPanel.add(Box.createHorizontalStrut(20));
            }
            this.toolbarPanel.add(this.titleLabel);
            this.toolbarPanel.add(this.subtitleLabel);

            this.add(Box.createVerticalStrut(5), BorderLayout.NORTH);
            this.add(this.tableHolder, BorderLayout.CENTER);
            this.add(this.toolbarPanel, BorderLayout.SOUTH);
            
            this.setMaximumSize(new Dimension(600, 400));
            
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // Guarded by the same flag, so a repeated pass does not register this panel twice and
            // deliver each event twice.
            if (!viewportAttached)
            {
                table.getSelectionModel().addListSelectionListener(this);
                table.addMouseListener(this);
                this.scrollPane.getVerticalScrollBar().addMouseListener(this);
                table.addKeyListener(this);
            }
            
            if (!viewportAttached)
            {
                // The flag is set only once the table sits in the viewport, so every guarded step
                // above runs on the first pass alone.
                scrollPane.getViewport().add(table, null);
                viewportAttached = true;
            }
            scrollPane.getViewport().setOpaque(true);
            scrollPane.getViewport().setBackground(table.getBackground());
        }
        else
        {
            super.initLayout(columnIndexes);
        }
    }
    
    public void updateRefreshLabel()
    {
        // With server auto-refresh on and an interval of 60 the title reads the localized
        // Refresh_rate text followed by " 60"; otherwise it reads the localized AutoRefreshLabel
        // followed by the localized Off, which is also kept in lastTitle.
        if (getServerMgr().isAutoRefreshServer())
        {
            Long temp = new Long(getServerMgr().getServerRefreshInterval());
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
 }
