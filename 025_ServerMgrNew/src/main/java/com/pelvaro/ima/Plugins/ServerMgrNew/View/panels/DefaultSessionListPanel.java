/*
 * Abstract panel adding nothing to SessionListPanel; its constructor passes row type and columns
 * straight up.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

public abstract class  DefaultSessionListPanel extends SessionListPanel    {
	public DefaultSessionListPanel(Class rowType, int[] columns) {
		super(rowType, columns);
	}
}
