package com.pelvaro.ima.Ext.Framework.callbacks;

/**
 * A simple listener that only receives a name.
 */
public interface StringEventListener {

	public void onAdd(String item);

	/**
	 * A rename passes a single String, so the old and new names are not both given.
	 */
	public void onRename(String item);

	public void onDelete(String item);

	public void onSelect(String item);
}
