package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemCollection;

import java.util.Vector;

/* Empty document handler methods */
class NoOpDocumentHandler implements ItemCollection {
	private final CostCenterUserStep owner;

	NoOpDocumentHandler(CostCenterUserStep owner) {
		this.owner = owner;
	}

	/**
	 * Incoming items and events are ignored.
	 */
	public void setItems(Vector vVal, boolean bClear, boolean isWarningOnly) {}
	/**
	 * getItems returns null rather than an empty Vector, so callers must check for null before
	 * iterating.
	 */
	public Vector getItems() { return null; }
	public void addItem(ImaEvent msg) {}
	public void clear() {}
}
