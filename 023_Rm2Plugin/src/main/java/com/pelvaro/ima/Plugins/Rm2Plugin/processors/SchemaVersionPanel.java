/*
 * Swing test panel that either sends a schema-version change to SdbSchemaVersionProcessor's
 * listeners or dumps those listeners to the log. The constructor builds three equal-height rows
 * (host id selector, version spinner, buttons) in a titled grid at the top of the panel and
 * registers the panel on both buttons; actionPerformed tells them apart by event source.
 * Notification goes straight to the package-visible notifyListenersSchemaChanged, so no event
 * message is built or parsed.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Widgets.input.NumberSpinner;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.MemoryMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.HostIdPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

class SchemaVersionPanel
    extends JPanel
    implements ActionListener
{
    /**
     * Listeners are notified and logged through this reference, while the log label comes from the
     * static instance's toString.
     */
    private final SdbSchemaVersionProcessor processor;
    JButton sendButton;
    JButton listenersButton;
    NumberFormat numberFormat;
    HostIdPanel versionSelector;
    NumberSpinner versionSpinner;
    public SchemaVersionPanel(SdbSchemaVersionProcessor p)
    {
	this.processor=p;

        //
        // Instance data
        //
        sendButton = new JButton("Send SDB Schema Version Changed Notification");
        listenersButton = new JButton("Debug Listeners");
        numberFormat = NumberFormat.getInstance();
        versionSelector = new HostIdPanel();
        versionSpinner = new NumberSpinner(0, 1, false, NumberSpinner.MODE_RANGE, 99);
        //
        // Register
        //
        sendButton.addActionListener(this);
        listenersButton.addActionListener(this);
        //
        // Setup UI elements
        //
        JPanel bigPanel = new JPanel(new GridLayout(3,
                                                    1));
        bigPanel.setBorder(new TitledBorder(""));
        JPanel midPanels[] = new JPanel[3];
        midPanels[0] = new JPanel(new FlowLayout(FlowLayout.LEFT,
                                                 5,
                                                 5));
        midPanels[0].add(versionSelector);
        midPanels[1] = new JPanel(new FlowLayout(FlowLayout.LEFT,
                                                 5,
                                                 5));
        midPanels[1].add(new JLabel("Schema Version : "));
        midPanels[1].add(versionSpinner);
        // WrapFlowLayout for button panel
        midPanels[2] = new JPanel(new WrapFlowLayout());
        midPanels[2].add(sendButton);
        midPanels[2].add(listenersButton);
        bigPanel.add(midPanels[0]);
        bigPanel.add(midPanels[1]);
        bigPanel.add(midPanels[2]);
        setLayout(new BorderLayout());
        add("North",
            bigPanel);
    }
    public void actionPerformed(ActionEvent ae)
    {
        Object src = ae.getSource();
        if (src == sendButton)
        {
            // The selector's host id becomes the first (old-version) argument and the spinner
            // value the new version; every listener runs synchronously on the Swing event thread,
            // so a slow one stalls the UI.
            this.processor.notifyListenersSchemaChanged(versionSelector.getHostId(),
                                                       versionSpinner.getValue());
        }
        else if (src == listenersButton)
        {
            // The label is the text returned by SdbSchemaVersionProcessor.toString, followed by
            // the listener vector's state.
            MemoryMonitor.logVectorState(SdbSchemaVersionProcessor.instance.toString(),
                                            this.processor.listeners);
        }
    }
}
