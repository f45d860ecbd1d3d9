/*
 * Row holder for one metric entry whose only behavior is ordering: both comparison methods compare
 * the sortKey strings of two entries, so sorting follows String.compareTo's character order.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable;

/**
 * Data object used in Server Metric Properties panel.
 */
public class MetricEntry implements Orderable {
	String title;
	String description;
	
	double value;
	long count;
	double threshold;
	long interval;
	boolean active;
	boolean enabled;
	String label;
	long timeout;

	boolean visible;
	boolean editable;
	boolean resizable;
	boolean sortable;

	boolean required;
	boolean readOnly;

	String sortKey;

	boolean hidden;

	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable#isLessThan(com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable)
	 */
	public boolean isLessThan(Orderable o) {
		// Example: sortKey "a" against "b" gives a negative result, so this returns true; a null
		// sortKey or an argument that is not a MetricEntry throws.
		return sortKey.compareTo(((MetricEntry)o).sortKey) < 0 ;
	}


	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable#compareTo(com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable)
	 */
	public int compareTo(Orderable o) {
		return sortKey.compareTo(((MetricEntry)o).sortKey);
	}}
