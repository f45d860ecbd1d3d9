package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.Component;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;

/**
 * View that shows the account entries of a UserPickerPanel.
 */
public interface SelectorView {

	/**
	 * Binds the view to the panel whose entries it shows.
	 */
	void bindSelector(UserPickerPanel selector);

	void clear();

	/**
	 * Set the entry list.
	 */
	void setUsers(Vector items);

	/**
	 * Returns the current list.
	 */
	DefaultListModel getListModel();
	
	 /**
	 * Append the accounts to the current list.
	 */
	void addUsers(Vector items);

	/**
	 * Set the entry list, group mode.
	 */
	void setGroups(Vector users);

	/**
	 * Returns an enumeration of the entry list.
	 */
	Enumeration getItems();

	/**
	 * Reports whether the view is still loading entries.
	 */
	boolean isLoading();

	void setAccounts(Vector display);

	/**
	 * Returns the component.
	 */
	Component getComponent();

	/**
	 * Enables or disables the view.
	 */
	void setBusy(boolean state);
	
	/**
	 * Listen for double clicks, etc.
	 */
	void addMouseHandler(MouseListener listener);
	
	/**
	 * Listen for keys pressed down.
	 */
	void addKeyHandler(KeyListener listener);
	
	/**
	 * Remove key listener
	 * @param listener
	 */
	void removeKeyHandler(KeyListener listener);

	/**
	 * Listen for arrow keys, etc.
	 */
	void addNavigationHandler(KeyListener listener);	
	
	/**
	 * Called after setUsers and after entries have been removed from getListModel directly.
	 */
	void refresh();
}
