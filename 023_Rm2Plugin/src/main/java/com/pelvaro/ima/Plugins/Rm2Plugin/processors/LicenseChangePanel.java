/*
 * Builds a Swing panel for picking a host id and a licensed flag, and on a button press forwards
 * both to LicenseProcessor.setServerLicensed. The constructor stacks three rows (selector,
 * checkbox, button) in a titled grid at the top of the panel and registers the panel as the
 * button's listener, so actionPerformed is the only path from this UI to the processor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.HostIdPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

class LicenseChangePanel
    extends JPanel
    implements ActionListener
{
    /**
     * Set from the constructor argument; the button handler reaches LicenseProcessor through its
     * static methods, not through this reference.
     */
    private final LicenseProcessor controller;
    JButton sendButton;
    HostIdPanel serverSelector;
    JCheckBox licensedBox;
    public LicenseChangePanel(LicenseProcessor c)
    {
        //
        // Instance data
        //
        controller = c;
        sendButton = new JButton("Send Srvr License Changed Notification");
        serverSelector = new HostIdPanel();
        licensedBox = new JCheckBox("Licensed");
        //
        // Register
        //
        sendButton.addActionListener(this);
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
        midPanels[0].add(serverSelector);
        midPanels[1] = new JPanel(new FlowLayout(FlowLayout.LEFT,
                                                 5,
                                                 5));
        midPanels[1].add(licensedBox);
        // WrapFlowLayout for button panel
        midPanels[2] = new JPanel(new WrapFlowLayout());
        midPanels[2].add(sendButton);
        // Rows go in as selector, checkbox, button; GridLayout(3, 1) gives each row the same
        // height.
        bigPanel.add(midPanels[0]);
        bigPanel.add(midPanels[1]);
        bigPanel.add(midPanels[2]);
        // The North slot keeps the grid at its preferred height across the full width; any extra
        // space is left empty below it.
        setLayout(new BorderLayout());
        add("North",
            bigPanel);
    }
    public void actionPerformed(ActionEvent ae)
    {
        Object src = ae.getSource();
        if (src == sendButton)
        {
            LicenseProcessor.getInstance();
            // The host id and checkbox state are read at click time; nothing is cached between
            // clicks.
            LicenseProcessor.setServerLicensed(serverSelector.getHostId(),
                                                 licensedBox.isSelected());
        }
    }
}
