/*
 * Implements every item-collection callback as a no-op: items passed in are dropped, clear does
 * nothing, and getItems always returns null.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemCollection;

import java.util.Vector;

public class NoOpListener implements ItemCollection {

	public void setItems(Vector items, boolean completed, boolean success) {
	}

	public Vector getItems() {
		return null;
	}

	public void addItem(ImaEvent view) {}

	public void clear() {}

}
