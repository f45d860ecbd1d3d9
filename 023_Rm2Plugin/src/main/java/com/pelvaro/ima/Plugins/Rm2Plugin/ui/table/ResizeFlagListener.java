/*
 * Sets columnsDirty on each resize of the table; after that, ColumnWidthListener records column
 * margin changes as updates.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

// flag that the table layout has changed 
class ResizeFlagListener extends ComponentAdapter {
	private final TablePanel owner;

	ResizeFlagListener(TablePanel owner) {
		this.owner = owner;
	}

	public void componentResized(ComponentEvent e) {
		owner.columnsDirty = true;
	}
}
