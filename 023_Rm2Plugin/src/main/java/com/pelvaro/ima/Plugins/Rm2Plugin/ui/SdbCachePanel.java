/*
 * Swing panel that shows the SDB cache held by a CacheManager as a table of handle, schema version
 * and last update text, with status labels read from static CacheManager fields. Buttons drop or
 * re-stamp the selected entries, ask CacheManager to refresh, redraw the panel, or log the cache's
 * listeners and refresh timer through MemoryMonitor. refreshContents rebuilds the whole table from
 * the cache on every call, and runs from its own buttons and from sdbCacheChanged when the panel
 * is registered as an SdbCacheListener.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.MemoryMonitor;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SdbCacheListener;

class SdbCachePanel extends JPanel
    implements ActionListener, SdbCacheListener
{
    SortableTable cacheTable;
    /**
     * The cache whose entries are listed and changed; per-entry actions pass it to static
     * CacheManager methods.
     */
    private final CacheManager cacheManager;

    JButton deleteButton;
    JButton refreshCacheButton;
    JButton refreshDisplayButton;
    JButton alterTimestampsButton;
    JButton debugListenersButton;
    JButton debugRefreshTimerButton;

    JLabel maxSchemaVersionLabel;
    JLabel initCorrectLabel;
    JLabel errorLabel;
    JLabel sdbNotSupportedLabel;

    TimeSelector timeStampField;

    public SdbCachePanel (CacheManager cacheManager)
    {
        this.cacheManager = cacheManager;
        // Rows are ServerTableRow objects built in refreshContents.
        cacheTable = new SortableTable (ServerTableRow.class);
        deleteButton = new JButton ("Delete Cache Entrys");
        refreshCacheButton = new JButton ("Refresh Cache");
        refreshDisplayButton = new JButton ("Refresh Display");
        alterTimestampsButton = new JButton ("Alter time stamps");
        debugListenersButton = new JButton ("Debug Listeners");
        debugRefreshTimerButton = new JButton ("Debug refresh timer");

        maxSchemaVersionLabel = new JLabel (" ");
        initCorrectLabel = new JLabel (" ");
        errorLabel = new JLabel (" ");
        sdbNotSupportedLabel = new JLabel (" ");

        // Picks the time used by the Alter time stamps button.
        timeStampField = new TimeSelector (126);

        setLayout (new BorderLayout ());

        JPanel lhsButtonPanel = new JPanel (new FlowLayout (FlowLayout.LEFT, 5, 2));
        lhsButtonPanel.add (deleteButton);
        lhsButtonPanel.add (refreshCacheButton);
        lhsButtonPanel.add (refreshDisplayButton);
        lhsButtonPanel.add (debugListenersButton);
        lhsButtonPanel.add (debugRefreshTimerButton);

        JPanel midButtonPanel = new JPanel (new FlowLayout (FlowLayout.LEFT, 5, 2));
        midButtonPanel.add (timeStampField);
        midButtonPanel.add (alterTimestampsButton);

        // The button area stacks the five action buttons above the time picker and its button; the
        // whole block sits at the bottom of the panel.
        JPanel buttonPanel = new JPanel (new BorderLayout ());
        buttonPanel.add (BorderLayout.NORTH, lhsButtonPanel);
        buttonPanel.add (BorderLayout.SOUTH, midButtonPanel);

        deleteButton.addActionListener (this);
        refreshCacheButton.addActionListener (this);
        refreshDisplayButton.addActionListener (this);
        alterTimestampsButton.addActionListener (this);
        debugListenersButton.addActionListener (this);
        debugRefreshTimerButton.addActionListener (this);

        JPanel tablePanel = new JPanel (new BorderLayout ());
        tablePanel.add (new JScrollPane (cacheTable));

        JPanel statusPanelCol1 = new JPanel (new FlowLayout (FlowLayout.LEFT, 5, 2));
        statusPanelCol1.add (new JLabel ("Init Correct: "));
        statusPanelCol1.add (initCorrectLabel);
        statusPanelCol1.add (new JLabel ("   "));
        statusPanelCol1.add (new JLabel ("error: "));
        statusPanelCol1.add (errorLabel);
        statusPanelCol1.add (new JLabel ("   "));
        statusPanelCol1.add (new JLabel ("SDB Not Supported: "));
        statusPanelCol1.add (sdbNotSupportedLabel);

        JPanel statusPanelCol2 = new JPanel (new FlowLayout (FlowLayout.LEFT, 5, 2));
        statusPanelCol2.add (new JLabel ("Max Schema Version: "));
        statusPanelCol2.add (maxSchemaVersionLabel);

        JPanel statusPanel = new JPanel (new BorderLayout ());
        statusPanel.add (BorderLayout.NORTH, statusPanelCol1);
        statusPanel.add (BorderLayout.SOUTH, statusPanelCol2);

        // Status sits above the table, and the table takes the centre so it grows with the panel.
        JPanel fullStatusPanel = new JPanel (new BorderLayout ());
        fullStatusPanel.add (BorderLayout.CENTER, tablePanel);
        fullStatusPanel.add (BorderLayout.NORTH, statusPanel);

        tablePanel.setBorder (new TitledBorder ("Cache Contents"));
        statusPanel.setBorder (new TitledBorder ("Cache Status"));
        buttonPanel.setBorder (new TitledBorder (""));
        add (BorderLayout.CENTER, fullStatusPanel);
        add (BorderLayout.SOUTH, buttonPanel);
    }

    public void sdbCacheChanged ()
    {
        refreshContents ();
    }

    public void refreshContents ()
    {
        // Keys are Integer cache handles and values CacheEntry objects; both casts below depend on
        // that.
        Enumeration keys = cacheManager.entries.keys ();
        Vector rows = new Vector ();

        while (keys.hasMoreElements ()) {
            Integer handle = (Integer) keys.nextElement ();
            CacheEntry entry = (CacheEntry) cacheManager.entries.get (handle);

            ServerTableRow row = new ServerTableRow (handle.intValue (),
                                                     entry.getSchemaVersion (),
                                                     entry.lastUpdatedText ());

            rows.addElement (row);
        }

        // Rows are cleared and re-added rather than updated, so entries no longer in the cache
        // drop out of the view.
        cacheTable.clearRows ();
        cacheTable.addRows (rows);

        // Status fields are static on CacheManager and shown in their string form; the error label
        // shows retryPending.
        maxSchemaVersionLabel.setText (CacheManager.getMaxSchemaVersion () + "");
        initCorrectLabel.setText (CacheManager.initialised + "");
        errorLabel.setText (CacheManager.retryPending + "");
        sdbNotSupportedLabel.setText (CacheManager.unavailable + "");

        repaint ();
    }

    public void actionPerformed (ActionEvent event)
    {
        Object source = event.getSource ();

        if (source == deleteButton)
        {
            // With nothing selected no entry is dropped, but the display is still refreshed.
            int rows [] = cacheTable.getSelectedRows ();

            if (rows.length > 0)
            {
                TableModel model = cacheTable.getModel ();

                for (int i = 0; i < rows.length; ++i)
                {
                    // Expects model column 1 to hold the entry's Integer handle, the key passed to
                    // dropEntry.
                    Integer handle = (Integer) model.getValueAt (rows [i], 1);
                    CacheManager.dropEntry (cacheManager, handle.intValue (), false);
                }
            }

            refreshContents ();
        }
        else if (source == refreshCacheButton) {
            // Does not redraw the table itself; it changes when sdbCacheChanged or Refresh Display
            // calls refreshContents.
            CacheManager.refresh ();
        }
        else if (source == refreshDisplayButton) {
            refreshContents ();
        }
        else if (source == alterTimestampsButton)
        {
            int rows [] = cacheTable.getSelectedRows ();

            if (rows.length > 0)
            {
                TableModel model = cacheTable.getModel ();
                // One time is read for all selected rows, so every selected entry gets the same
                // stamp.
                long timeStamp = timeStampField.getTimeMillis ();

                for (int i = 0; i < rows.length; ++i)
                {
                    Integer handle = (Integer) model.getValueAt (rows [i], 1);
                    CacheManager.updateEntryTimestamp (cacheManager, handle.intValue (), timeStamp);
                }
            }

            refreshContents ();
        }
        else if (source == debugListenersButton)
        {
            // Labels the log with the text of the static CacheManager instance but logs the
            // listeners of this panel's cacheManager.
            MemoryMonitor.logVectorState (CacheManager.instance.toString (), cacheManager.listeners);
        }
        else if (source == debugRefreshTimerButton)
        {
            // Logs the state of this panel's cacheManager refresh timer under the same label.
            MemoryMonitor.logTimerState (CacheManager.instance.toString (), cacheManager.refreshTimer);
        }
    }
}
