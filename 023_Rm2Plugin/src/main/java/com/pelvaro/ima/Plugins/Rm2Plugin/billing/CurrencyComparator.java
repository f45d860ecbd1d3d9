package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.util.Comparator;

/** Sorts currency entries by the text after their first four characters */

class CurrencyComparator implements Comparator {

	/**
	 * Entries must be strings of at least four characters, or substring throws. Two entries whose
	 * text after the fourth character collates equal count as one in a TreeSet.
	 */
	public int compare(Object o1, Object o2) {
		return ImaContext.getCollator().compare(((String) o1).substring(4), ((String) o2).substring(4));
	}
}
