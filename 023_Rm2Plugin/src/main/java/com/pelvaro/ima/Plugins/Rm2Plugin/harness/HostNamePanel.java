/*
 * Row with a host name text field and a lookup button that opens the server selector dialog over
 * the harness window and writes the first selected server name into the field; getHostName returns
 * the field text, typed or looked up.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.serverselector.ServerSelectorDialog;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class HostNamePanel extends JPanel implements ActionListener
{
	NumberFormat formatter = NumberFormat.getInstance();
	JTextField hostNameField = new JTextField(20);
	JButton lookupButton = new JButton(RmPlugin.getInstance().getImage("Resources/magnifyingGlass.gif", ""));

	public HostNamePanel()
	{
		super();
		
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

		this.add(new JLabel("Host Name: "));
		this.add(hostNameField);	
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
		
		String names[] = dialog.getSelectedServers();

		// String concatenation shows a null first name as the text "null"; the dialog must return
		// at least one name for the index to succeed.
		hostNameField.setText("" + names[0]);
	}

	public String getHostName()
	{
		return hostNameField.getText();
	}

}
