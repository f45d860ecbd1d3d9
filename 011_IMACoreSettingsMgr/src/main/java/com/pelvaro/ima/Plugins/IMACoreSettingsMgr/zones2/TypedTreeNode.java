package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.text.Collator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree Node with type info
 */
public class TypedTreeNode extends DefaultMutableTreeNode implements
		Comparable {
	/**
	 * Farm node type
	 */
	public static final short TYPE_FARM = 0;

	/**
	 * Zone node type
	 */
	public static final short TYPE_ZONE = 1;

	/**
	 * Server node type
	 */
	public static final short TYPE_SERVER = 2;

	private short nodeType;

	/**
	 * A single collator is shared by all nodes and fetched on first construction. SECONDARY
	 * strength ignores case differences but keeps accent differences.
	 */
	private static Collator collator;

	public TypedTreeNode(Object obj, short type) {
		super(obj);
		nodeType = type;
		if (collator == null) {
			collator = ImaContext.getCollator();
			collator.setStrength(Collator.SECONDARY);
		}
	}

	public short getNodeType() {
		return nodeType;
	}

	public void setNodeType(short type) {
		nodeType = type;
	}

	/**
	 * Compare with another tree node, sorted by node name
	 */
	public int compareTo(Object o_) {
		// Both user objects must be Strings; the casts require it.
		TypedTreeNode o = (TypedTreeNode) o_;
		return collator.compare((String) this.getUserObject(), (String) o
				.getUserObject());

	}
}
