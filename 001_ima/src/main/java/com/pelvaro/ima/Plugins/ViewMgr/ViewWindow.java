/*
 * Contract for a window that shows views of resource tree nodes: callers push view data, state,
 * info and layout per object, query its view object, index, count and visibility, and drive it
 * through window calls such as location, title, listeners, cursor and disposal.
 */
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

public interface ViewWindow
{
	void showViewAt(ResourceTreeNode obj, int col, boolean on, int viewType);
	void setViewData(ResourceTreeNode obj, ComponentItem item);
	void setViewState(ResourceTreeNode obj, ItemGroup group);
	void setViewInfo(ModelItem item);
	void layoutView();
	
	JComponent getComponent();
	void setWidget(CheckboxModel component);
	ResourceTreeNode getViewObject();
	boolean isClosable();

	/**
	 * These and most window calls below match java.awt.Window signatures, so a Window subclass
	 * inherits them; getTitle and setTitle come from Frame or Dialog.
	 */
	boolean isShowing();
	boolean isActive();
	int getViewIndex();
	int getViewCount();
	void setViewIndex(int mode);
	int getWidth();
	int getHeight();
	void setLocation(int x, int y);
	String getTitle();
	void setTitle(String title);
	void addWindowListener(WindowListener listener);
	void removeWindowListener(WindowListener viewMenuPanel);
	void setViewLayout(InputBinding iBinding);
	void refreshView();
	void dispose();
	void setVisible(boolean on);
	void toFront();
	void requestFocus();
	void setCursor(Cursor cursor);
	void repaint();
	void setViewMode(int mode);
}
