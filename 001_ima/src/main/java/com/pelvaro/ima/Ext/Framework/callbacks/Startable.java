/*
 * Declares an open call and a close call, both without arguments.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

public interface Startable {

	public void open();

	public void close();
}
