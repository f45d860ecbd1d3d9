/*
 * Receives selection and contents change notices for a left and a right list, takes bulk list
 * updates, and returns an icon for each object.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import java.util.Vector;

import javax.swing.ImageIcon;

public interface DualListListener {

	public void LeftListSelectionChanged();

	public void RightListSelectionChanged();

	public void LeftListContentsChanged();

	public void RightListContentsChanged();

	public void updateLists(Object[] objects, Vector vector, boolean b);

	public ImageIcon getIconFor(Object object);
}
