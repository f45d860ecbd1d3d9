package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.LMS.Evaluator;

// Maintain a node reference
class NodeRef {

	// The plugin that owns this reference
    private final LMSAdminPlugin plugin;

    /**
     * Ties an evaluator key to the cache node that refers to it. Both are stored as given, nulls
     * included.
     */
    public NodeRef(final LMSAdminPlugin plugin, final Evaluator key, final LmsCacheNode node) {
		this.plugin = plugin;
		this.key = null;
		this.node = null;
		this.key = key;
		this.node = node;
	}

	// The referenced object
	public Evaluator key = null;

	// The referring object
	public LmsCacheNode node = null;
}
