/*
 * Describes a selection over int rows and HexId columns: emptiness, size, checks per row and per
 * cell, selected indices, a boolean state array, flag tests by index, bulk loading from a
 * Hashtable, and ActionListener registration.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

import java.awt.event.ActionListener;
import java.util.Hashtable;

public interface SelectionModel {
	public boolean isEmpty();

	public void setValues(Hashtable exchange);

	public int getSize();

	public HexId[] getColumns();

	public boolean isCellSelected(HexId column, int row);

	public boolean isRowSelected(int idx);

	public int[] getSelectedIndices();

	public boolean[] getStates();

	public boolean isSet(short flag, int index);

	public void addActionListener(ActionListener l);

	public void removeActionListener(ActionListener l);
}
