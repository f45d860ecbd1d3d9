/*
 * Row that shows a read-only host uid and a lookup button; picking a server in the selector dialog
 * fetches that server's HexId from RmServerCache by name, stores it and displays it. Because the
 * field is not editable, the lookup is the only way to change the value getHostUid returns.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.serverselector.ServerSelectorDialog;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class HostUidPanel extends JPanel implements ActionListener
{
	JTextField hostUidField = new JTextField(20);
	JButton lookupButton = new JButton(RmPlugin.getInstance().getImage("Resources/magnifyingGlass.gif", ""));
	/**
	 * Holds a HexId built from 0 until a server is picked.
	 */
	HexId hostUid = new HexId(0L);

	public HostUidPanel()
	{
		super();
		
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

		// Read-only so the displayed text cannot drift from the stored hostUid.
		hostUidField.setEditable(false);
		
		this.add(new JLabel("Host Uid: "));
		this.add(hostUidField);	
		this.add(lookupButton);

		
		
		lookupButton.setMargin(new Insets(0, 0, 0, 0));
		lookupButton.addActionListener(this);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		ServerSelectorDialog dialog = new ServerSelectorDialog();
		dialog.showDialog(TestHarnessFrame.getWindow());
		// Uses only the first selected name, so the dialog must return at least one.
		hostUid = RmServerCache.getServerByName(dialog.getSelectedServers()[0]);
		// Shows the uid's string form and keeps the HexId itself for getHostUid.
		hostUidField.setText("" + hostUid);
	}

	public HexId getHostUid()
	{
		return hostUid;
	}

}
