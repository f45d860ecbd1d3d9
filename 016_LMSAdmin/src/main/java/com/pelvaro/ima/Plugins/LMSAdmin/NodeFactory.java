/*
 * Chooses the cache node class for a resource tree item by testing its type values in a fixed
 * order, 12, 25, 9, 5, then 900, and building a node for the first match, or returning null if
 * none match.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

public class NodeFactory
{
	//----------------------------------------------------------------
	// Public
	//----------------------------------------------------------------
	static public LmsCacheNode create(final ResourceTreeNode item, final LMSAdminPlugin plugin) {
		LmsCacheNode node = null;
		if(item.hasValue((short) 12)) {
			node = new GroupNode(item, plugin, (short) 12);
			// Only type 12 also calls registerPlugin; since 12 is tested first, an item holding
			// both 12 and 9 becomes a GroupNode.
			plugin.registerPlugin();
		}		
		else
			if(item.hasValue((short) 25)) {
				node = new GroupNode(item, plugin, (short) 25);
			}
			else
				if(item.hasValue((short) 9)) {
					node = new LmsServerGroupNode(item, plugin, (short) 9);
				}
				else
					if(item.hasValue((short) 5)) {
						node = new LmsEvaluatorGroupNode(item, plugin, (short) 5);
					}
					else
						if(item.hasValue((short) 900)) {
							node = new LmsEvaluatorGroupNode(item, plugin, (short) 900);
						}				    
		return(node);
	}
}
