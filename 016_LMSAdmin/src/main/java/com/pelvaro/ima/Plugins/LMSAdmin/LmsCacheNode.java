package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The load-management pages open for one item of the farm tree (a server, a server folder, an
 * application, an evaluator or the evaluators' item): the item, the plug-in and the pages. The
 * plug-in keeps one node per item and tells it of the replies that concern it; by default each
 * notice is passed on to the pages that take it.
 */
public abstract class LmsCacheNode
{
	protected final ResourceTreeNode item;
	protected final LMSAdminPlugin host;
	protected final short typeId;
	/** The open pages, each an EvaluatorPanelBase. */
	protected final Vector children = new Vector();

	public LmsCacheNode(final ResourceTreeNode item, final LMSAdminPlugin host, final short typeId)
	{
		this.item = item;
		this.host = host;
		this.typeId = typeId;
	}

	/** The page a user opens for the item; the pages of evaluators are opened by their node. */
	public EvaluatorPanelBase createChild()
	{
		return null;
	}

	public EvaluatorPanelBase getPanel()
	{
		return createChild();
	}

	public void addChild(final EvaluatorPanelBase page)
	{
		children.addElement(page);
	}

	public void removeChild(final EvaluatorPanelBase page)
	{
		children.removeElement(page);
	}

	/** The tree item's own id (its type value). */
	public HexId getItemId()
	{
		return item.getTypeValue();
	}

	/** The item's value of the node's type, which the farm's load-management requests name. */
	public HexId getItem()
	{
		return item.findValue(typeId);
	}

	public HexId getParentProperty(final short type)
	{
		return item.findValue(type);
	}

	public ResourceTreeNode getData()
	{
		return item;
	}

	public String localize(final String key)
	{
		return host.translate(key);
	}

	/** The plug-in's list of evaluators changed. */
	public void cacheChanged()
	{
		for (Enumeration e = children.elements(); e.hasMoreElements();)
			((EvaluatorPanelBase) e.nextElement()).cacheChanged();
	}

	/** An evaluator was attached (active) or the attaching failed. */
	public void itemChanged(final HexId id, final boolean active)
	{
	}

	/** The evaluators the item has. */
	public void reload(final Vector evaluators)
	{
	}

	/** The servers of the item, as LicenseItems. */
	public void refresh(final Vector servers)
	{
	}

	/** The farm answered a page's request to create or change an evaluator. */
	public void replyReceived(final boolean success)
	{
	}
}
