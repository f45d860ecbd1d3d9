/*
 * Button that registers itself as its own listener and passes its label to the shared handler, so
 * one NamedActionHandler can serve many buttons and tell them apart by name.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class HandlerButton extends JButton implements ActionListener
{
	String label;
	NamedActionHandler handler;
	
	public HandlerButton(final String label, final NamedActionHandler handler)
	{
		super(label);
		this.label = label;
		this.handler = handler;
		this.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) 
	{
		handler.handleAction(label);
	}
}
