package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.list2.CheckboxModel;

import java.awt.Cursor;
import java.awt.event.WindowListener;

import javax.swing.JComponent;

/**
 * A window showing the view of one ResourceTreeNode, the one getObject returns. Besides the
 * content methods, it declares the usual window operations (visibility, size, location, title,
 * listeners, cursor), so callers can drive it without knowing the window class.
 */
public interface ViewWindow
{
	void setObjectState(ResourceTreeNode obj, int col, boolean on, int viewType);
	void addItem(ResourceTreeNode obj, ComponentItem item);
	void addGroup(ResourceTreeNode obj, ItemGroup group);
	void showItem(ModelItem item);
	void reset();
	
	JComponent getContent();
	void setCheckboxModel(CheckboxModel component);
	ResourceTreeNode getObject();

	boolean isShowing();
	boolean isActive();
	int getMode();
	int getState();
	void setMode(int mode);
	int getWidth();
	int getHeight();
	void setLocation(int x, int y);
	String getTitle();
	void setTitle(String title);
	void addWindowListener(WindowListener listener);
	void removeWindowListener(WindowListener viewMenuPanel);
	void addInputBinding(InputBinding iBinding);
	void update();
	void dispose();
	void setVisible(boolean on);
	void toFront();
	void requestFocus();
	void setCursor(Cursor cursor);
	void repaint();
	void refresh(int delay);
}
