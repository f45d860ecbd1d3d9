/*
 * Turns Enter in a JList into a call to AccountPanel.addSelectedAvailable and consumes the key,
 * skipping it when the selected value is a DomainNode; it must be attached only to a JList,
 * because the source is cast without a check.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JList;

import com.pelvaro.ima.Ext.UserSAL.DomainNode;

class EnterKeyHandler extends KeyAdapter
	{
		private final AccountPanel panel;

		EnterKeyHandler(final AccountPanel panel)
		{
			this.panel = panel;
		}

		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() != KeyEvent.VK_ENTER)
				return;
			if (((JList) e.getComponent()).getSelectedValue() instanceof DomainNode)
				return;
			panel.addSelectedAvailable();
			e.consume();
		}
	}
