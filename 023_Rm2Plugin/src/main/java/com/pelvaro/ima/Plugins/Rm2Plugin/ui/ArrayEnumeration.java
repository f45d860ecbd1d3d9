package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.Enumeration;

/**
 * Wrapper class to create an Enumeration out of an object array.
 */
public class ArrayEnumeration implements Enumeration {

	Object[] items;
	int index = 0;

	public ArrayEnumeration(Object[] items) {
		this.items = items;
	}

	public boolean hasMoreElements() {
		return index < items.length;
	}
	
	/**
	 * Past the end this returns null and leaves index unchanged.
	 */
	public Object nextElement() { 
		Object item = null;
		if (index < items.length) {
			item = items[index];
			index++;
		}
		return item;
	}

	/**
	 * Returns the wrapped array itself, not a copy.
	 */
	public Object[] getItems() {
		return items;
	}

}
