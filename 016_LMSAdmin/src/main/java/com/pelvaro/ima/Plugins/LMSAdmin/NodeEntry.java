package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.LMS.Evaluator;

/**
 * One recorded assignment: the evaluator it came from, the evaluator it went to, and the tree
 * node. Both evaluators may be null.
 */
class NodeEntry {
	
	// The plugin that owns this entry
    private final LMSAdminPlugin plugin;

	public NodeEntry(final LMSAdminPlugin plugin, final Evaluator eval, final Evaluator parent, final LmsCacheNode node) {
		this.plugin = plugin;
		this.source = null;
		this.target = null;
		this.node = null;
		this.source = eval;
		this.target = parent;
		this.node   = node;
	}

    // indicates which evaluator this recorded assignment comes from (or null if none).
	public Evaluator source = null;

    // indicates which evaluator has been assigned this tree node (or null if none).
	public Evaluator target = null;

	// Tree node
	public LmsCacheNode node = null;
}
