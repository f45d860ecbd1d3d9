/*
 * Gives DragSourceHandler allowed actions and drag data; receives each successful drop's action.
 */
package com.pelvaro.ima.Ext.DnD.source;

import java.awt.datatransfer.Transferable;

public interface DragSourceProvider
{
	public int getSourceActions();
	public Transferable getTransferable();
	public void setDropAction(int action);
}
