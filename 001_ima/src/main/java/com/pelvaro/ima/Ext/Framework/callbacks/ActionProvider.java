/*
 * Supplies one Swing Action through its single getter, getAction.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import javax.swing.Action;

public interface ActionProvider {

	public Action getAction();
}
