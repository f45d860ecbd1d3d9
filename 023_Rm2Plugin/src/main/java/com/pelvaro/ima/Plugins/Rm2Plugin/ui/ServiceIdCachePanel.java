/*
 * Swing panel over a FeatureFlags object: a table of cached service ids and their Boolean flags, a
 * status line from static FeatureFlags fields, and a lookup form taking a host id, a sub-system
 * name and a service level. refreshContents rebuilds the table from the results map and runs on
 * Display, after Delete or Toggle, and from sdbCacheChanged. Delete and Toggle edit the results
 * map in place for the selected rows, while Refresh clears results through
 * FeatureFlags.resetResults without redrawing. Blocking Lookup resolves the sub-system name to its
 * Integer code and calls FeatureFlags.getFlag.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableModel;

import com.pelvaro.ima.Ext.Widgets.input.NumberSpinner;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.HostIdPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SdbCacheListener;

/**
 * Debug view of FeatureFlags. It lists the cached service ids with their Boolean flag, edits
 * that map directly, and runs a blocking service level lookup.
 */
class ServiceIdCachePanel extends JPanel
    implements ActionListener, SdbCacheListener
{
    SortableTable serviceIdTable;
    /**
     * The object whose results map is listed and edited; lookups and resets go through static
     * FeatureFlags methods instead.
     */
    private final FeatureFlags serviceIdManager;

    JButton deleteButton;
    JButton refreshButton;
    JButton displayButton;
    JButton dumpThreadsButton;
    HostIdPanel lookupPanel;
    JComboBox subSystemCombo;
    NumberFormat numberFormat;
    NumberSpinner serviceLevelSpinner;
    JButton blockingLookupButton;
    JButton toggleButton;

    JLabel serviceQueriesLabel;
    JLabel blockingInitLabel;

    public ServiceIdCachePanel (FeatureFlags serviceIdManager)
    {
        this.serviceIdManager = serviceIdManager;

        // Rows are ServerRow objects built in refreshContents.
        serviceIdTable = new SortableTable (ServerRow.class);
        deleteButton = new JButton ("Delete");
        refreshButton = new JButton ("Refresh");
        displayButton = new JButton ("Display");
        dumpThreadsButton = new JButton ("Dump threads");
        lookupPanel = new HostIdPanel ();
        subSystemCombo = new JComboBox ();
        numberFormat = NumberFormat.getInstance ();
        // Supplies the service level passed to getFlag, narrowed to short.
        serviceLevelSpinner =
            new NumberSpinner (0,
                               1,
                               false,
                               NumberSpinner.MODE_RANGE,
                               256);
        blockingLookupButton = new JButton ("Blocking Lookup");
        toggleButton  = new JButton ("Toggle");

        serviceQueriesLabel = new JLabel (" ");
        blockingInitLabel = new JLabel (" ");

        setLayout (new BorderLayout ());

        // Components are added to the panel itself; contentPane is only another name for it.
        Container contentPane = this;

        JPanel subSystemPanel = new JPanel (new FlowLayout (FlowLayout.LEFT, 5, 2));
        subSystemPanel.add (new JLabel ("Sub System: "));
        subSystemPanel.add (subSystemCombo);

        // The sub-system choices are read once, here. Sub-systems added to FeatureFlags later
        // do not appear until a new panel is built.
        for (Enumeration enumeration = FeatureFlags.getSubSystems ().keys ();
             enumeration.hasMoreElements ();)
        {
            subSystemCombo.addItem (enumeration.nextElement ());
        }

        JPanel serviceLevelPanel = new JPanel (new FlowLayout (FlowLayout.LEFT, 5, 2));
        serviceLevelPanel.add (new JLabel ("Service Level: "));
        serviceLevelPanel.add (serviceLevelSpinner);

        JPanel buttonPanel3 = new JPanel (new FlowLayout (FlowLayout.LEFT, 5, 2));
        buttonPanel3.add (blockingLookupButton);

        // Four rows, one each for the host id, sub-system, service level and lookup button, in the
        // order added.
        JPanel serviceLevelLookupPanel = new JPanel (new GridLayout (4, 1));
        serviceLevelLookupPanel.add (lookupPanel);
        serviceLevelLookupPanel.add (subSystemPanel);
        serviceLevelLookupPanel.add (serviceLevelPanel);
        serviceLevelLookupPanel.add (buttonPanel3);
        serviceLevelLookupPanel.setBorder (new TitledBorder ("Service Level Lookup"));

        JPanel buttonPanel1 = new JPanel (new FlowLayout (FlowLayout.LEFT, 2, 2));
        buttonPanel1.add (deleteButton);
        buttonPanel1.add (refreshButton);
        buttonPanel1.add (displayButton);
        buttonPanel1.add (dumpThreadsButton);
        buttonPanel1.add (toggleButton);
        buttonPanel1.setBorder (new TitledBorder (""));

        JPanel buttonPanel2 = new JPanel (new BorderLayout ());
        // The action buttons sit above the lookup form, and the whole block sits at the bottom of
        // the panel.
        buttonPanel2.add (BorderLayout.SOUTH, serviceLevelLookupPanel);
        buttonPanel2.add (BorderLayout.NORTH, buttonPanel1);

        deleteButton.addActionListener (this);
        refreshButton.addActionListener (this);
        displayButton.addActionListener (this);
        blockingLookupButton.addActionListener (this);
        dumpThreadsButton.addActionListener (this);
        toggleButton.addActionListener (this);

        JPanel tablePanel = new JPanel (new BorderLayout ());
        tablePanel.add (new JScrollPane (serviceIdTable));
        tablePanel.setBorder (new TitledBorder ("ServiceIdManager Cache Contents"));

        JPanel statusPanel = new JPanel (new FlowLayout (FlowLayout.LEFT, 5, 2));
        statusPanel.add (new JLabel ("Service Queries Supported: "));
        statusPanel.add (serviceQueriesLabel);
        statusPanel.add (new JLabel ("   "));
        statusPanel.add (new JLabel ("Blocking Initialisation Completed: "));
        statusPanel.add (blockingInitLabel);
        statusPanel.setBorder (new TitledBorder ("Status"));

        JPanel middlePanel = new JPanel (new BorderLayout ());
        middlePanel.add (tablePanel);
        middlePanel.add (BorderLayout.NORTH, statusPanel);

        // Added with no constraint, so BorderLayout places the middle panel in the centre, where
        // it takes the spare space.
        contentPane.add (middlePanel);
        contentPane.add (BorderLayout.SOUTH, buttonPanel2);
    }

    /**
     * Redraws from the results map on every cache change notification.
     */
    public void sdbCacheChanged ()
    {
        refreshContents ();
    }

    public void refreshContents ()
    {
        // serviceIdManager.results maps a Long service id to a Boolean; both casts below depend on that.
        Enumeration keys = serviceIdManager.results.keys ();
        Vector rows = new Vector ();

        while (keys.hasMoreElements ())
        {
            Long serviceId = (Long) keys.nextElement ();
            Boolean local = (Boolean) serviceIdManager.results.get (serviceId);

            // Each row gets the service id as a long and the Boolean as stored.
            ServerRow row = new ServerRow (serviceId.longValue (),
                                           local);

            rows.addElement (row);
        }

        // The table is cleared and refilled from scratch, so ids removed from results drop out of
        // the view.
        serviceIdTable.clearRows ();
        serviceIdTable.addRows (rows);

        // The status flags are static on FeatureFlags and are shown in their string form.
        blockingInitLabel.setText (FeatureFlags.initDone + "");
        serviceQueriesLabel.setText (FeatureFlags.serviceLevelsAvailable + "");

        repaint ();
    }

    public void actionPerformed (ActionEvent event)
    {
        Object source = event.getSource ();

        if (source == deleteButton)
        {
            int rows [] = serviceIdTable.getSelectedRows ();

            // With nothing selected nothing is removed, but the table is still redrawn.
            if (rows.length > 0)
            {
                TableModel model = serviceIdTable.getModel ();

                for (int i = 0; i < rows.length; ++i)
                {
                    // Column 4 of the model holds the service id as a Long; it is the key into
                    // serviceIdManager.results.
                    Long serviceId = (Long) model.getValueAt (rows [i], 4);
                    serviceIdManager.results.remove (serviceId);
                }
            }

            refreshContents ();
        }
        else if (source == refreshButton) {
            // Does not redraw; the table changes on the next refreshContents, from Display or
            // sdbCacheChanged.
            FeatureFlags.resetResults ();
        }
        else if (source == displayButton) {
            refreshContents ();
        }
        else if (source == blockingLookupButton)
        {
            // Any exception from reading the inputs, mapping the sub-system or the lookup itself
            // is caught and ignored; the value getFlag returns is not kept or shown.
            try
            {
                int hostId = lookupPanel.getHostId ();
                // The combo holds the keys of the sub-systems map, so the selected item maps back
                // to its Integer code.
                Integer subSystem = (Integer) FeatureFlags.getSubSystems ().get (subSystemCombo.getSelectedItem ());
                int serviceLevel = serviceLevelSpinner.getValue ();
                // The sub-system code and service level are narrowed to short; an int outside the
                // short range wraps, e.g. 40000 becomes -25536.
                FeatureFlags.getFlag (hostId,
                                                  (short) subSystem.intValue (),
                                                  (short) serviceLevel);
            }
            catch (Exception e)
            {
            }
        }
        else if (source == dumpThreadsButton) {
            serviceIdManager.dumpThreads ();
        }
        else if (source == toggleButton)
        {
            int rows [] = serviceIdTable.getSelectedRows ();

            if (rows.length > 0)
            {
                TableModel model = serviceIdTable.getModel ();

                for (int i = 0; i < rows.length; ++i)
                {
                    Long serviceId = (Long) model.getValueAt (rows [i], 4);
                    Boolean flag = (Boolean) serviceIdManager.results.get (serviceId);
                    // Replaces the entry with its negation, e.g. true becomes false; each selected
                    // row flips once per click.
                    serviceIdManager.results.put (serviceId, new Boolean (!flag.booleanValue ()));
                }
            }

            // Redraws even when no row was selected, so the table shows the toggled flags.
            refreshContents ();
        }
    }
}
