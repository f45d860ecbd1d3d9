package com.pelvaro.ima.Ext.LMS;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;

import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Combo box for choosing one published application. The choices are the application nodes of the
 * console's object tree.
 */
public class ApplicationSelector
{
	/**
	 * Node type of a published application in the object tree.
	 */
	static final short APPLICATION_TYPE = 9;

	JComboBox combo;

	/**
	 * The plugin is not needed to build the list, which comes from the shared object tree.
	 */
	public static ApplicationSelector create(EventPlugin plugin)
	{
		return new ApplicationSelector();
	}

	ApplicationSelector()
	{
		combo = new JComboBox();
	}

	public JComponent getComponent()
	{
		return combo;
	}

	/**
	 * Refills the list from the applications now in the object tree. The selected application
	 * stays selected.
	 */
	public void validateApplications()
	{
		HexId selected = getSelectedApplication();
		combo.removeAllItems();
		addApplications(AdminMgr.getRootObject());
		setSelectedApplication(selected);
	}

	/**
	 * Adds every application node at or below node, each id once.
	 */
	void addApplications(ResourceTreeNode node)
	{
		if (node == null)
			return;
		if (node.getType() == APPLICATION_TYPE && node.getPrimaryValue() != null
				&& indexOf(node.getPrimaryValue()) < 0)
		{
			combo.addItem(new Entry(node.getPrimaryValue(), node.getText()));
		}
		Enumeration children = node.getChildren(false);
		if (children != null)
		{
			while (children.hasMoreElements())
			{
				addApplications((ResourceTreeNode) children.nextElement());
			}
		}
	}

	int indexOf(HexId id)
	{
		for (int i = 0; i < combo.getItemCount(); i++)
		{
			if (((Entry) combo.getItemAt(i)).id.equals(id))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the id of the selected application, or an id of 0 when none is selected.
	 */
	public HexId getSelectedApplication()
	{
		Entry entry = (Entry) combo.getSelectedItem();
		if (entry == null)
			return new HexId(0L);
		return new HexId(entry.id);
	}

	/**
	 * Selects the application with this id; null or an id of 0 clears the selection. An id that
	 * is not in the list is added, named after its tree node when the tree has one.
	 */
	public void setSelectedApplication(HexId id)
	{
		if (id == null || id.value == 0)
		{
			combo.setSelectedIndex(-1);
			return;
		}
		int index = indexOf(id);
		if (index < 0)
		{
			ResourceTreeNode node = AdminMgr.findObjectByUid(id);
			combo.addItem(new Entry(new HexId(id), node != null ? node.getText() : id.toString()));
			index = combo.getItemCount() - 1;
		}
		combo.setSelectedIndex(index);
	}

	/**
	 * One choice: the application id and the name shown.
	 */
	static class Entry
	{
		HexId id;
		String name;

		Entry(HexId id, String name)
		{
			this.id = id;
			this.name = name;
		}

		public String toString()
		{
			return name;
		}
	}
}
