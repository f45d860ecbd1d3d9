/*
 * Holds a Vector of items that can be replaced in bulk with two boolean flags, extended one
 * ImaEvent at a time, and cleared.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

import java.util.Vector;

public interface ItemCollection {

	public void setItems( Vector items, boolean active, boolean umbrella );

	public Vector getItems();

	public void addItem( ImaEvent event );

	public void clear();
}
