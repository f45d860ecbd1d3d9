/*
 * Adapter action whose text comes from the caller and whose image is loaded through the plugin by
 * name. Each event it receives is forwarded unchanged to the ActionListener it was given.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ListenerDelegateAction extends BaseAction
{
	ActionListener listener;
	private final RmActionFactory plugin;

	public ListenerDelegateAction(RmActionFactory plugin,
								  String text,
								  String image,
								  ActionListener listener)
	{
		super(text, plugin.plugin.getImage(image, text));
		this.plugin = plugin;
		this.listener = listener;
	}

	/**
	 * The listener is not null-checked, so it must be set at construction or a click throws
	 * NullPointerException.
	 */
	public void actionPerformed(ActionEvent e)
	{
		listener.actionPerformed(e);
	}
}
