/*
 * Receives events from a DataProvider source, each paired with a ComponentRegistry, ActionNode or
 * ActionGroup, and defines six single-bit flag constants.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;

public interface EventDispatcher {

	public void onEvent(ComponentRegistry items, DataProvider source);

	public void onClick(ActionNode items, DataProvider source);

	/**
	 * @param items the group the event refers to
	 * @param source identifies the origin of the event
	 */
	public void onAction(ActionGroup items, DataProvider source);

	public void onDoubleClick(ActionNode items, DataProvider source);

	public void onHover(ActionNode items, DataProvider source);

	public void onRelease(ActionNode items, DataProvider source);

	/**
	 * FLAG_1 to FLAG_32 are distinct powers of two from 0x01 to 0x20, so they can be OR-ed into
	 * one int and tested with AND. For example, FLAG_1 | FLAG_8 gives 0x09, and 0x09 & FLAG_8 is
	 * nonzero.
	 */
	static final public int FLAG_1 = 0x01;

	static final public int FLAG_2 = 0x02;

	static final public int FLAG_4 = 0x04;

	static final public int FLAG_8 = 0x08;

	static final public int FLAG_16 = 0x10;

	static final public int FLAG_32 = 0x20;
}
