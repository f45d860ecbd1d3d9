/*
 * Shows farm statistics in a tabbed view made of three bordered sections: connection counts,
 * published resource counts, and a table that maps each zone to its master server. The constructor
 * builds every widget once and sets each count label to "0". refreshCounts then reads the owner as
 * a FarmSettingsModel while holding a lock on it, and overwrites those labels. A refresh runs when
 * the view is activated and when setActive2 is called with true. The zone table is rebuilt only
 * when the model has no pending master queries, so until then it keeps its earlier rows.
 */
package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.SettingsMgr.SettingsMgrPlugin;
import com.pelvaro.ima.Plugins.SettingsMgr.farm.FarmSettingsModel;

/**
 * Each section pairs a caption label with a value label. Only the value labels change after
 * construction, and only refreshCounts changes them.
 */
public class SessionSummaryPanel extends BaseTabbedView
{
    private JPanel connectionPanel;
    private JLabel sessionCountLabel;
    /**
     * Each value label starts at "0" and keeps that text until the first refresh.
     */
    private JLabel sessionCountValue;
    private JLabel serversCountLabel;
    private JLabel serversCountValue;

    private JPanel applicationPanel;
    private JLabel applicationLabel;
    private JLabel applicationValue;
    private JLabel desktopLabel;
    private JLabel desktopValue;
    private JLabel contentLabel;
    private JLabel contentValue;
    private JLabel totalResourcesLabel;
    private JLabel totalResourcesValue;

    private JPanel zonePanel;
    private SortableTable zoneTable;
    private FocusFreeScrollPane zoneScrollPane;

    final int NO_POSITION = GridBagConstraints.RELATIVE;
    final int ZERO = 0;
    final int ANCHOR_WEST = GridBagConstraints.WEST;
    final int ANCHOR_NORTHWEST = GridBagConstraints.NORTHWEST;
    final int FILL_NONE = GridBagConstraints.NONE;
    final int FILL_BOTH = GridBagConstraints.BOTH;
    final int FILL_HORIZONTAL = GridBagConstraints.HORIZONTAL;

    /**
     * This is our constructor. 
     * @param role The role of the plugin
     */
    public SessionSummaryPanel( final int role )
    {
        super( role, true, true );
        // The layout is built here, before any refresh can run, so every value label exists by the
        // time refreshCounts writes to it.
        buildLayout();
    }

    /**
     * Build the actual layout.
     */
    private void buildLayout()
    {
        // Connection Information
        connectionPanel = new JPanel();
        TitledBorder connectionBorder = BorderFactory.createTitledBorder(SettingsMgrPlugin.getString("Connection_Information_Title"));
        connectionPanel.setBorder(connectionBorder);
        
        sessionCountLabel = new JLabel();
        sessionCountLabel.setText(SettingsMgrPlugin.getString("Current_Session_Count"));
        sessionCountValue = new JLabel();
        sessionCountValue.setText("0");
        
        serversCountLabel = new JLabel();
        serversCountLabel.setText(SettingsMgrPlugin.getString("Servers_Count"));
        serversCountValue = new JLabel();
        serversCountValue.setText("0");

        connectionPanel.setLayout(new GridBagLayout());
        // Labels take gridwidth 1 and value labels take gridwidth 0 (REMAINDER), which ends the
        // row, so each caption/value pair gets a row of its own. The value's weightx of 1.0 takes
        // all extra width, so the caption column keeps its natural size.
        connectionPanel.add(sessionCountLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(3,5,0,5), 0, 0));
        connectionPanel.add(sessionCountValue, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(3,5,0,5), 0, 0));
        // The last row uses a bottom inset of 6 instead of 0, which leaves room above the titled
        // border.
        connectionPanel.add(serversCountLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(3,5,6,5), 0, 0));
        connectionPanel.add(serversCountValue, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(3,5,6,5), 0, 0));

        // Application Information
        applicationPanel = new JPanel();
        TitledBorder applicationBorder = BorderFactory.createTitledBorder(SettingsMgrPlugin.getString("Application_Information_Title"));
        applicationPanel.setBorder(applicationBorder);
        
        applicationLabel = new JLabel();
        applicationLabel.setText(SettingsMgrPlugin.getString("Application_Label"));
        applicationValue = new JLabel();
        applicationValue.setText("0");
        
        desktopLabel = new JLabel();
        desktopLabel.setText(SettingsMgrPlugin.getString("Desktop_Label"));
        desktopValue = new JLabel();
        desktopValue.setText("0");
        
        contentLabel = new JLabel();
        contentLabel.setText(SettingsMgrPlugin.getString("Content_Label"));
        contentValue = new JLabel();
        contentValue.setText("0");

        totalResourcesLabel = new JLabel();
        totalResourcesLabel.setText(SettingsMgrPlugin.getString("Total_Published_Resources_Label"));
        totalResourcesValue = new JLabel();
        totalResourcesValue.setText("0");

        applicationPanel.setLayout(new GridBagLayout());
        applicationPanel.add(applicationLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(3,5,0,5), 0, 0));
        applicationPanel.add(applicationValue, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(3,5,0,5), 0, 0));
        applicationPanel.add(desktopLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(3,5,0,5), 0, 0));
        applicationPanel.add(desktopValue, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(3,5,0,5), 0, 0));
        applicationPanel.add(contentLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(3,5,0,5), 0, 0));
        applicationPanel.add(contentValue, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(3,5,0,5), 0, 0));
        applicationPanel.add(totalResourcesLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(3,5,6,5), 0, 0));
        // Here gridheight is also 0 (REMAINDER), which marks this pair as the final row. Its
        // bottom inset of 6 matches the last row of the connection section.
        applicationPanel.add(totalResourcesValue, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            0, 0, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.NONE, new Insets(3,5,6,5), 0, 0));

        // Zone Information
        zonePanel = new JPanel();
        TitledBorder zoneBorder = BorderFactory.createTitledBorder(SettingsMgrPlugin.getString("Zone_Information_Title"));
        zonePanel.setBorder(zoneBorder);
        // The table is built from the ZoneTableModel class and its column widths. Its rows are
        // ZoneTableModel instances that refreshCounts adds.
        zoneTable = new SortableTable(ZoneTableModel.class, ZoneTableModel.getColumnWidths());
        zoneTable.setCellSelectionEnabled( false );
        // The table and the viewport below both take the panel's background, so empty space in the
        // scroll area looks like the rest of the panel rather than a white block.
        zoneTable.setBackground( zonePanel.getBackground() );
        zoneScrollPane = new FocusFreeScrollPane( zoneTable );
        zoneScrollPane.getViewport().setOpaque(true);
        zoneScrollPane.getViewport().setBackground(zonePanel.getBackground());
        zonePanel.setLayout(new GridBagLayout());
        // The scroll pane uses REMAINDER in both directions, weight 1.0 on both axes and fill
        // BOTH, so it fills the whole zone panel.
        zonePanel.add(zoneScrollPane, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            0, 0, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH, new Insets(3,5,6,5), 0, 0));
        // The preferred size is copied from applicationPanel after all of that panel's rows are
        // added, so the two sections start out equally large. Moving this line above the
        // application rows would copy a smaller size.
        zonePanel.setPreferredSize( applicationPanel.getPreferredSize() );

        // Put all sections together
        setLayout(new GridBagLayout());
        // Every section uses gridwidth REMAINDER, so the three sections stack vertically. The
        // first two have weighty 0 and only stretch horizontally; the zone section's weighty of
        // 1.0 gives it all remaining height.
        add(connectionPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(6,5,3,5), 0, 0));
        add(applicationPanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(3,5,3,5), 0, 0));
        add(zonePanel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            0, 0, 1.0, 1.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,  new Insets(3,5,6,5), 0, 0));
    }

    /**
     * Refresh the counts
     */
    private void refreshCounts()
    {
        // The owner must be a FarmSettingsModel, or this cast throws ClassCastException.
        FarmSettingsModel farmSettingsPanel = (FarmSettingsModel)getOwner();
        
        // All reads happen under the model's monitor, so code that also synchronizes on the model
        // cannot change it between the separate getter calls, and the counts shown belong
        // together.
        synchronized( farmSettingsPanel )
        {
            sessionCountValue.setText(String.valueOf(farmSettingsPanel.getSessionCount()));
            serversCountValue.setText(String.valueOf(farmSettingsPanel.getServerCount()));
            applicationValue.setText(String.valueOf(farmSettingsPanel.getPublishedAppCount()));
            // The Desktop row shows the value of getHiddenAppCount.
            desktopValue.setText(String.valueOf(farmSettingsPanel.getHiddenAppCount()));
            contentValue.setText(String.valueOf(farmSettingsPanel.getEnumeratedContentCount()));
            // The total is the published, hidden and content counts added together; for example 4
            // + 2 + 3 shows 9.
            int total = farmSettingsPanel.getPublishedAppCount() + farmSettingsPanel.getHiddenAppCount() + farmSettingsPanel.getEnumeratedContentCount(); 
            totalResourcesValue.setText(String.valueOf(total));
            
            // While any master query is still pending, the table is left untouched, so it keeps
            // the rows from the last complete refresh.
            if( farmSettingsPanel.getPendingMasterQueries() == 0 )
            {
                // Zone names mapped to their master server names
                Hashtable nameHashtable = farmSettingsPanel.getMasterNames();
    
                // Clearing first keeps repeated refreshes from adding duplicate rows. An empty
                // hashtable leaves the table empty.
                zoneTable.clearRows();

                // Get hashtable iterator
                Enumeration keys = nameHashtable.keys();
        
                // Hashtable gives no defined key order, so rows are added in whatever order the
                // enumeration returns.
                while( keys.hasMoreElements() )
                {
                    // Keys and values are cast to String; an entry of any other type throws
                    // ClassCastException.
                    String zoneName = (String)keys.nextElement();
                    String masterName = (String)nameHashtable.get( zoneName );
        
                    zoneTable.addRow( new ZoneTableModel( zoneName, masterName ) );
                }
            }
        }
    }
    
    /* EXTENDED PLUG IN MANAGER CALLBACKS */
    public void activate()
    {
        // The base class activates first, then the labels are filled from the current model.
        super.activate();
        refreshCounts();
    }

    /**
     * Gaining focus triggers no refresh; the labels keep their last values.
     */
    public void onFocus()
    {
    }

    public void setActive2( final boolean bVisible )
    {
        // Only a true flag refreshes; false leaves the labels and table as they are.
        if ( bVisible == true )
        {
            refreshCounts();
        }
    }
    
    public boolean setExpanded( final boolean forwardFlag )
    {
        // Always returns true, whatever forwardFlag is.
        return true;
    }
}
