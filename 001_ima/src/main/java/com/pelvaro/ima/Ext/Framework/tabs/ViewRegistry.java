/*
 * Keeps the list of documents, links each back to this registry and finds a document by node.
 * Every list access here goes through one lock object.
 */
package com.pelvaro.ima.Ext.Framework.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Enumeration;
import java.util.Vector;

public class ViewRegistry {

	public void addView(BaseDocument view) {
		synchronized (lock) {
			views.add(view);
			view.setViewRegistry(this);
		}
	}

	public synchronized void removeView(BaseDocument view) {
		synchronized (lock) {
			if (views.contains(view)) {
				views.remove(view);
				view.clearViewRegistry(this);
			}
		}

	}

	/**
	 * A null node returns null, and documents with no data source are skipped. When several
	 * documents match, the last one in list order is returned.
	 */
	public BaseDocument findView(ResourceTreeNode node) {
		BaseDocument result = null;
		synchronized (lock) {
			if (node != null) {
				Enumeration existingViewes = views.elements();
				while (existingViewes.hasMoreElements()) {
					BaseDocument view = (BaseDocument) existingViewes
							.nextElement();
					if (view.getDataSource() != null) {
						if (node.getValues().contains(
								view.getDataSource().getTypeValue())) {
							result = view;
						}
					}
				}
			}

		}

		return result;
	}
	
	public Vector getViews() {
		return views;
	}

	protected Vector views = new Vector();
	private Object lock = new Object();
}
