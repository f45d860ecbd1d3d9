package com.pelvaro.ima.Ext.CMCPAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.Item;

import java.util.Vector;

/**
 * Registry Interface
 * 
 */
public interface ItemRegistry 
{
	/**
	 * candidates is a raw Vector, so element types are unchecked.
	 */
	public boolean tryAdd(Vector candidates);
	public void insert(Item item);
	public void remove(Item item);
	public void clear();
	public void setEnabled(boolean enabled);
}
