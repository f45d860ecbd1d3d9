package com.pelvaro.ima.Ext.Widgets.tree;

import java.awt.event.KeyListener;

import javax.swing.plaf.basic.BasicTreeUI;

/** custom tree UI with a filtered key handler.
 *
 */

class CheckboxTreeUI extends BasicTreeUI {
	private final BaseCheckboxTree tree;

	CheckboxTreeUI(BaseCheckboxTree t) {
		tree = t;
	}

	/**
	 * Swaps BasicTreeUI's default key listener for the filtered one.
	 */
	protected KeyListener createKeyListener() {
		return (new FilteredKeyHandler(this));
	}
}
