/*
 * Table callbacks: onItemEvent receives an event code, an item and a column, with space sending
 * code 2; onItemSelected receives the chosen item.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public interface TabListener {
	
	void onItemEvent(final int event, final Object data, final int column);
	
	void onItemSelected(final Object data);

}
