/*
 * Compares itself with one ImaEvent and returns an int; ApplicationHandler.onCommand receives one.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

public interface Scorer {

	public int compare( ImaEvent event );
}
