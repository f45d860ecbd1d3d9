package com.pelvaro.ima.Ext.Widgets.menu;

import com.pelvaro.ima.Ext.Framework.DataTypes.CheckableMenuItem;
import com.pelvaro.ima.Ext.Widgets.actions.ButtonUtils;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;

/**
 * Radio item bound to a CheckableMenuItem. Items of one menu whose actions share the same binding
 * join one ButtonGroup, so only one of them is selected at a time.
 */
public class RadioMenuItem extends JRadioButtonMenuItem
								implements ActionMenuEntry {
	private CheckableMenuItem action;
	private boolean initialized=false;
	private PropertyChangeListener actionListener;

	/**
	 * Binding-to-group map shared by all instances. Weak keys let a group go away once its binding
	 * is no longer referenced elsewhere.
	 */
	protected static Map buttonGroups=null;
	protected ButtonGroup group;


	public RadioMenuItem(CheckableMenuItem action) {
		super(action.getName(),action.getSmallIcon(),action.isChecked());
		setDisabledIcon(action.getDisabledIcon());
		setDisabledSelectedIcon(action.getDisabledIcon());
		this.action=action;
		configure();
	}

	protected void configure() {
		setHorizontalTextPosition(SwingConstants.RIGHT);
		setVerticalTextPosition(SwingConstants.CENTER);
		setEnabled(action.isEnabled());

		// figure out the button group
		if(buttonGroups==null)
			buttonGroups = Collections.synchronizedMap(new WeakHashMap(3));
		else
			group = (ButtonGroup)buttonGroups.get(action.getBinding());
		// On the very first item the map is only created and never read, so group is still null
		// and a fresh group is made here. A group that already holds an item of this action belongs
		// to another menu (the menu bar's and a popup's items share their actions): two items of
		// one action in one group would untick each other without end, so this menu gets its own.
		if(group!=null)
			for(Enumeration e=group.getElements(); e.hasMoreElements();)
				if(((RadioMenuItem)e.nextElement()).action==action) { group=null; break; }
		if(group==null) {
			group = new ButtonGroup();
			buttonGroups.put(action.getBinding(),group);
		}

		// put myself in the group
		group.add(this);

		// listen to changes to this menu item
		actionListener = new MenuItemPropertyListener(this);
		// These listeners are added in pairs with the removals in unbind(); change both together.
		action.addPropertyChangeListener(actionListener);
		this.getAccessibleContext().addPropertyChangeListener(action);

		addActionListener(action);

		addActionListener(action.getActionListener());

		ButtonUtils.applyMnemonic(action, this);

	}

	public Action getAction() {
		return action;
	}

	/**
	 * Detaches from the action and the group. The item must not be used afterwards, since action
	 * is null.
	 */
	public void unbind() {
		action.removePropertyChangeListener(actionListener);
		this.getAccessibleContext().removePropertyChangeListener(action);
		// Taken off the listener list directly: removeActionListener(action) would call setAction,
		// and getAction returns this field, so the two would call each other without end.
		listenerList.remove(ActionListener.class, action);
		this.removeActionListener(action.getActionListener());
		action = null;
		((MenuItemPropertyListener)actionListener).setMenuItem(null);
		actionListener = null;
		if(group!=null) group.remove(this);
	}

	/**
	 * Shows no mnemonic underline while mnemonics are hidden; the
	 * basic look and feel never hides them.
	 */
	public int getDisplayedMnemonicIndex() {
		if (false)
			return -1;
		return super.getDisplayedMnemonicIndex();
	}

}
