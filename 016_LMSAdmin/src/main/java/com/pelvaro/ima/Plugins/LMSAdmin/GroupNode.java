/*
 * Cache node that passes events on to its child panels: createChild makes an LmsEvalListPanel
 * bound to this node and its host and registers it, and each override loops over all children and
 * forwards the change.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.util.Enumeration;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

public class GroupNode extends LmsCacheNode
{	
	//----------------------------------------------------------------
	// Constructor
	//----------------------------------------------------------------
	public GroupNode(final ResourceTreeNode group, final LMSAdminPlugin plugin, final short typeId) {
		super(group, plugin, typeId);
	}

	//----------------------------------------------------------------
	// Public
	//----------------------------------------------------------------
	public EvaluatorPanelBase createChild() {
		final LmsEvalListPanel child = new LmsEvalListPanel(this, this.host);
		addChild(child);
		return (child);
	}

	//----------------------------------------------------------------
	// Overrides
	//----------------------------------------------------------------
	@Override
	public void cacheChanged() {
		// Every child must be an LmsEvalListPanel, or the cast here throws ClassCastException.
		final Enumeration en = this.children.elements();
		while(en.hasMoreElements()) {
		final LmsEvalListPanel child = (LmsEvalListPanel) en.nextElement();
		child.cacheChanged();
		} // while()
	}

	@Override
	public void itemChanged(final HexId id,final boolean active) {
		final Enumeration en = this.children.elements();
		while(en.hasMoreElements()) {
		final LmsEvalListPanel child = (LmsEvalListPanel) en.nextElement();
		child.selectEvaluator(id, active);
		} // while()
	}
	
	@Override
	public void reload(Vector evaluators) {		
		final Enumeration en = this.children.elements();
		while(en.hasMoreElements()) {			
			final LmsEvalListPanel child = (LmsEvalListPanel) en.nextElement();
			// An empty list clears each child's selection with null; otherwise only the first id
			// is selected, never as active, so reload([A, B]) selects A in every child.
			if(evaluators.isEmpty()) {
				child.selectEvaluator(null, false);
			} else { 
				child.selectEvaluator((HexId)evaluators.elementAt(0), false);
			}
		} // while()
	}
}
