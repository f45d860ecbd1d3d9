/*
 * Row with a host id spinner and a lookup button; the button opens a server selector dialog owned
 * by the harness window and copies the chosen server's numeric id, looked up by name in
 * RmServerCache, into the spinner. getHostId reads whatever the spinner holds, whether typed or
 * looked up.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import com.pelvaro.ima.Ext.Widgets.input.NumberSpinner;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.serverselector.ServerSelectorDialog;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HostIdPanel extends JPanel implements ActionListener
{
	NumberFormat formatter = NumberFormat.getInstance();
	NumberSpinner hostIdSpinner = new NumberSpinner(0, 1, false, NumberSpinner.MODE_RANGE, 65536);        
	JButton lookupButton = new JButton(RmPlugin.getInstance().getImage("Resources/magnifyingGlass.gif", ""));

	public HostIdPanel()
	{
		super();
		
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

		this.add(new JLabel("Host Id: "));
		this.add(hostIdSpinner);	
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

		// Only the first selected server is used, so the dialog must return at least one name
		// here.
		int id = RmServerCache.getIdByName(dialog.getSelectedServers()[0]);
		hostIdSpinner.setValue(id);
	}
	
	public int getHostId()
	{
		return  hostIdSpinner.getValue();
	}
}
