package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ComponentListener;
import java.util.EventListener;

import javax.swing.ImageIcon;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * This class replaces the JTableHeader to show sort icons
 * and cursor feedback on the header.
 */

public class SortableTableHeader
	extends JTableHeader
{
	/**
	 * the constructor
	 */
	public SortableTableHeader() { installListeners(); }

	/**
	 * the constructor
	 */
	public SortableTableHeader(TableColumnModel cm)
	{
		super(cm);
		installListeners();
	}//SortableTableHeader

	/**
	 * Sort direction icons
	 */
	protected static final ImageIcon upIcon =
		new ImageIcon ((SortableTableHeader.sorterClass == null ?
		SortableTableHeader.sorterClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.TableSorter") : SortableTableHeader.sorterClass)
		.getResource("/com/pelvaro/ima/Ext/Widgets/Resources/up.gif"));

	/**
	 * The class named here only resolves the absolute resource path and is shared with upIcon. If
	 * it cannot be loaded, a NoClassDefFoundError fails class initialization.
	 */
	protected static final ImageIcon downIcon =
		new ImageIcon ((SortableTableHeader.sorterClass == null ?
		SortableTableHeader.sorterClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.TableSorter") : SortableTableHeader.sorterClass)
		.getResource("/com/pelvaro/ima/Ext/Widgets/Resources/down.gif"));

	/**
	 * East resize cursor
	 */
	protected static final Cursor handCursor =
		Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

	/**
	 * Inherits docs...
	 */
	public TableCellRenderer createDefaultRenderer()
	{
		// Wraps the default header renderer so sort icons can be drawn. A null base stays null.
		TableCellRenderer base = super.createDefaultRenderer();
		if (base == null)
			return null;
		return new SortIconRenderer(this, base);
	}//createDefaultRenderer

	/**
	 * Inherits docs
	 */
	public void setCursor(Cursor cursor)
	{
		// The cursor is also set on the enclosing dialog or top container. Each call overwrites
		// savedCursor, so two calls in a row lose the earlier cursor.
		Container c = getRootContainer();

		savedCursor = c.getCursor();
		c.setCursor(cursor);
		super.setCursor(cursor);
	}

	/**
	 * Cursor of the root container before the last change
	 */
	protected Cursor savedCursor;

	/**
	 * Install mouse listener
	 */
	protected void installListeners()
	{
		addMouseListener(new HoverCursorListener(this));
	}//installListeners

	/**
	 * Returns the first enclosing dialog, or the topmost container
	 */
	protected Container getRootContainer()
	{
		Container c = this;
		// Stops at the first Dialog found, or at the topmost parent.
		while (c.getParent() != null &&
			!(c instanceof Dialog))
			c = c.getParent();
		return c;
	}///getRootContainer

	/**
	 * Remove all our component listeners
	 */
	public void removeNotify()
	{
		super.removeNotify();
		// Every ComponentListener is removed when the header leaves the hierarchy, including ones
		// added elsewhere.
		EventListener[] l = getListeners((componentListenerClass == null ? 
			(componentListenerClass = loadClass("java.awt.event.ComponentListener")) : 
			componentListenerClass));
		for (int i=0; i<l.length; i++)
			removeComponentListener((ComponentListener) l[i]);
	}//removeNotify
	
	/**
	 * define the loadClass method
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}//try
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}//catch
	}//loadClass

	/** static definition of some classes used in the table part of the GUI	 */
	static Class sorterClass;
	static Class componentListenerClass;
}//SortableTableHeader
