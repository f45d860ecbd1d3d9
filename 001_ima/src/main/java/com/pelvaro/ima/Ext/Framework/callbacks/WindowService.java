/*
 * Declares the window services a plug-in calls on its host. These cover the current object and
 * wait state, named properties, node selection, adding and removing action items, HexId-keyed
 * icons, listeners, dialogs and popups, and JOptionPane-style prompts. beginWait returns an int,
 * and endWait takes an int named waitId. Each prompt call comes in two forms: one without a
 * parent, and an In form that takes a Component parent first.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public interface WindowService {

	public ResourceTreeNode getCurrentObject();

	public boolean isWaiting();

	public void setWaitCursor(boolean wait);

	public int beginWait();

	public void endWait(int waitId);

	// -- properties
	public boolean hasProperty(String key);

	public void setBooleanProperty(String key, boolean val);

	public void setIntProperty(String key, int val);

	/**
	 * setIntPropertyOn and setArrayPropertyOn take a target Component before the key, while
	 * setIntProperty and setArrayProperty take only a key and a value.
	 */
	public void setIntPropertyOn(Component component, String key, int val);

	public void setArrayProperty(String key, int[] val);

	public void setArrayPropertyOn(Component component, String key,
			int[] val);

	// -- selection methods
	public void showPreferences();

	/**
	 * selectAt and selectItems share the int which argument, for one node or for an array of
	 * nodes.
	 */
	public void selectAt(ResourceTreeNode node, int which);

	public void selectItems(ResourceTreeNode[] nodes, int which);

	// -- insert and remove services
	public void addEntry(ActionGroup item);

	public void addItem(ActionNode entry);

	/**
	 * addItemAt differs from addItem only by the int place argument.
	 */
	public void addItemAt(ActionNode entry, int place);

	public void removeItem(ActionNode description);

	public void selectItem(ActionNode entry);

	public void deselectItem(ActionNode entry);

	public void toggleItem(ActionNode node);

	// -- update services
	public void setTitle(String title);

	public void refresh();

	public HexId findObjectFor(ImageIcon icon);

	/**
	 * setIconFor, getIconOf and getSmallIcon take a HexId, while findObjectFor goes the other way,
	 * from an ImageIcon to a HexId.
	 */
	public void setIconFor(HexId object, ImageIcon icon);

	public ImageIcon getIconOf(HexId object);

	public ImageIcon getSmallIcon(HexId object);

	public ImageIcon getOpenIcon();

	public ImageIcon getCloseIcon();

	public ImageIcon getWarningIcon();

	public ImageIcon getErrorIcon();

	public void removeObject(ResourceTreeNode arguent);

	/**
	 * registerObjectHandler binds an IconSetter to a HexId and returns a boolean.
	 */
	public boolean registerObjectHandler(HexId node, IconSetter set);

	// -- action listeners

	public void addActionListener(ActionListener l, boolean priority);

	public void removeActionListener(ActionListener l, boolean priheri);

	public void addClickListener(ActionListener listener);

	/**
	 * showDialog and showPopup take a ComponentItem or an ItemGroup with an owner node. The Owned
	 * forms add a target Window, and closeDialog and closePopup take the same item types back.
	 */
	public void showDialog(ComponentItem frame, ResourceTreeNode owner);

	public void showDialogOwned(ComponentItem frame, ResourceTreeNode owner, Window target);

	public void showPopup(ItemGroup frame, ResourceTreeNode owner);

	public void showPopupOwned(ItemGroup frame, ResourceTreeNode owner, Window target);
	
	public void showMessage(String txt, ResourceTreeNode owner);

	public Window getOwnerWindow();

	public JFrame getMainFrame();

	public void closeDialog(ComponentItem dialog);

	public void closePopup(ItemGroup dialog);

	public void setContext(ResourceTreeNode node);

	public void setPanelSize(Dimension size);

	// -- JOptionPane style calls
	public String promptInput(Object msg, String title, int messageType);

	public String promptInputIn(Component parent, Object msg, String title, int messageType);

	public Object showOptionDialog(Object msg, String title, int optionType, Icon icon, Object[] options, Object defval);

	public Object showOptionDialogIn(Component parent, Object msg, String title, int optionType, Icon icon, Object[] options, Object defval);

	public void showInfo(Object msg, String title, int messageType);

	public void showInfoIn(Component parent, Object msg, String title, int messageType);

	/**
	 * showConfirm, showChoice and showTypedDialog return an int, while promptInput returns a
	 * String and showOptionDialog returns an Object.
	 */
	public int showConfirm(Object msg, String title, int optionType);

	public int showConfirmIn(Component parent, Object msg, String title, int optionType);

	public int showChoice(Object msg, String title, int optionType, int messageType);

	public int showChoiceIn(Component parent, Object msg, String title, int optionType, int messageType);

	public int showTypedDialog(Object msg, String title, int optionType, int messageType, Icon icon, Object[] options, Object defval);

	public int showTypedDialogIn(Component parent, Object msg, String title, int optionType, int messageType, Icon icon, Object[] options, Object defval);

	public void addComponent(JComponent view);

	public void show();

	public void closeAll();

	public int getResultCode();

	public JPanel getPanel();

	/**
	 * Takes the same WindowHandler type that ApplicationHandler.attach receives.
	 */
	public void setWindowHandler(WindowHandler handler);

	// Flag options
	static public final int FLAG_ONE = 0x01;

	/**
	 * FLAG_TWO is 0x02, a separate bit from FLAG_ONE at 0x01, so the two combine to 0x03.
	 */
	static public final int FLAG_TWO = 0x02;
}
