package com.pelvaro.ima.Ext.Widgets.tree;

import javax.swing.tree.TreeNode;

/** interface for tree checkbox state.
 *
 */

public interface CheckboxStateListener {
	/**
	 * Receives the node whose checkbox or permission state has just changed.
	 */
	public void checkboxStateChanged(TreeNode node);
}
