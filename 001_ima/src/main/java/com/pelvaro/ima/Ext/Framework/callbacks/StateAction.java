/*
 * Abstract base whose subclasses must supply onStart and onStop, both without arguments.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

public abstract class StateAction {

	abstract public void onStart();
	abstract public void onStop();
}
