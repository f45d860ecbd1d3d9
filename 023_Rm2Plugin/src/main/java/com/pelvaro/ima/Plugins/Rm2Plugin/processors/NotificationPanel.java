/*
 * Swing panel that lets a user fire server notifications by hand through a ServerProcessor. Each
 * of five buttons is paired with input panels for a host id, name or uid. The constructor lays
 * these out in titled groups and registers the panel itself as every button's ActionListener.
 * actionPerformed tells the buttons apart by reference, reads the paired input at click time, and
 * calls the matching notifyListeners method on the processor given at construction.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.HostIdPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.HostNamePanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.HostUidPanel;

class NotificationPanel extends JPanel implements ActionListener
{
    JButton serverUpButton;
    JButton serverDownButton;
    JButton rmServerAddedButton;
    JButton serverCreatedButton;
    JButton serverRemovedButton;
    HostIdPanel rmServerUpStatus;
    HostIdPanel rmServerDownStatus;
    HostIdPanel rmServerAddedStatus;
    HostIdPanel commonServerRemovedStatus;
    HostNamePanel commonServerIdField;
    HostUidPanel commonServerNameField;

    /**
     * Target of every notification; set once in the constructor and never replaced.
     */
    private final ServerProcessor listener;

    public NotificationPanel(ServerProcessor listener)
    {
        this.listener = listener;

        serverUpButton = new JButton("Send Server Up Notification");
        serverDownButton = new JButton("Send Server Down Notification");
        rmServerAddedButton = new JButton("Send Rm Server Added Notification");
        serverCreatedButton = new JButton("Send Server Created Notification");
        serverRemovedButton = new JButton("Send Server Removed Notification");

        rmServerUpStatus = new HostIdPanel();
        rmServerDownStatus = new HostIdPanel();
        rmServerAddedStatus = new HostIdPanel();
        commonServerRemovedStatus = new HostIdPanel();
        commonServerIdField = new HostNamePanel();
        commonServerNameField = new HostUidPanel();

        // Four rows for the up, down, added and removed groups; the common server added group is
        // placed separately.
        JPanel mainPanel = new JPanel(new GridLayout(4,1));

        // FlowLayout(0,5,5) is left alignment with 5-pixel gaps. Each group wraps a two-row grid
        // with the input above the button.
        JPanel serverUpGroup = new JPanel(new FlowLayout(0,5,5));
        serverUpGroup.setBorder(new TitledBorder("RM Server Up"));
        JPanel serverUpSubGroup = new JPanel(new GridLayout(2,1));
        serverUpSubGroup.add(rmServerUpStatus);
        serverUpSubGroup.add(serverUpButton);
        // Every button registers this panel, so actionPerformed receives all five clicks and must
        // branch on the source.
        serverUpButton.addActionListener(this);
        serverUpGroup.add(serverUpSubGroup);

        JPanel serverDownGroup = new JPanel(new FlowLayout(0,5,5));
        serverDownGroup.setBorder(new TitledBorder("Rm Server Down"));
        JPanel serverDownSubGroup = new JPanel(new GridLayout(2,1));
        serverDownSubGroup.add(rmServerDownStatus);
        serverDownSubGroup.add(serverDownButton);
        serverDownButton.addActionListener(this);
        serverDownGroup.add(serverDownSubGroup);

        JPanel serverAddedGroup = new JPanel(new FlowLayout(0,5,5));
        serverAddedGroup.setBorder(new TitledBorder("Rm Server Added"));
        JPanel serverAddedSubGroup = new JPanel(new GridLayout(2,1));
        serverAddedSubGroup.add(rmServerAddedStatus);
        serverAddedSubGroup.add(rmServerAddedButton);
        rmServerAddedButton.addActionListener(this);
        serverAddedGroup.add(serverAddedSubGroup);

        JPanel commonServerAddedGroup = new JPanel(new FlowLayout(0,5,5));
        commonServerAddedGroup.setBorder(new TitledBorder("Common Server Added"));
        // Three rows: the HostNamePanel, the HostUidPanel, then the button.
        JPanel commonServerAddedSubGroup = new JPanel(new GridLayout(3,1));
        commonServerAddedSubGroup.add(commonServerIdField);
        commonServerAddedSubGroup.add(commonServerNameField);
        commonServerAddedSubGroup.add(serverCreatedButton);
        serverCreatedButton.addActionListener(this);
        commonServerAddedGroup.add(commonServerAddedSubGroup);

        JPanel serverRemovedGroup = new JPanel(new FlowLayout(0,5,5));
        serverRemovedGroup.setBorder(new TitledBorder("Common Server Removed"));
        JPanel serverRemovedSubGroup = new JPanel(new GridLayout(2,1));
        serverRemovedSubGroup.add(commonServerRemovedStatus);
        serverRemovedSubGroup.add(serverRemovedButton);
        serverRemovedButton.addActionListener(this);
        serverRemovedGroup.add(serverRemovedSubGroup);

        mainPanel.add(serverUpGroup);
        mainPanel.add(serverDownGroup);
        mainPanel.add(serverAddedGroup);
        mainPanel.add(serverRemovedGroup);

        setLayout(new BorderLayout());
        add("North",mainPanel);
        // The common server added group fills the centre, taking whatever space the north grid
        // leaves.
        add("Center",commonServerAddedGroup);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();

        // Sources are compared by identity with the button fields, so a button object replaced
        // without being registered again would have its clicks go unmatched.
        if (source == serverUpButton) {
            // Up sends a one-element array holding the entered host id and an empty downs array.
            // For example, host id 7 gives ups {7} and downs {} in one notifyListenersServerUpDown
            // call.
            int [] ups = new int[1];
            int [] downs = new int[0];
            ups[0] = rmServerUpStatus.getHostId();
            listener.notifyListenersServerUpDown(ups,downs);
        } else if (source == serverDownButton) {
            // Mirror of the up case: empty ups and a one-element downs.
            int [] ups = new int[0];
            int [] downs = new int[1];
            downs[0] = rmServerDownStatus.getHostId();
            listener.notifyListenersServerUpDown(ups,downs);

        } else  if (source == rmServerAddedButton) {
            // The host id is read from its field at click time, not cached when the panel was
            // built.
            listener.notifyListenersServerAdded(rmServerAddedStatus.getHostId());

        } else  if (source == serverRemovedButton) {
            listener.notifyListenersServerDeleted(commonServerRemovedStatus.getHostId());

        } else  if (source == serverCreatedButton) {
            // The uid comes from commonServerNameField, which is a HostUidPanel, and the name from
            // commonServerIdField, a HostNamePanel; the uid is passed first.
            listener.notifyListenersServerCreated(commonServerNameField.getHostUid(),commonServerIdField.getHostName());
        }
    }
}
