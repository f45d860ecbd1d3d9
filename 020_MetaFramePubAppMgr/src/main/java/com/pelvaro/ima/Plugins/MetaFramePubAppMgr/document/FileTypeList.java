/*
 * A Vector of AppEntry items with lookups over it: by owner through hasSameOwner, by comparing
 * owner ID values, and by case-insensitive name. hasSameApps compares two lists by size and by an
 * owner match for each item of this list.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppAttachment;

import java.util.Enumeration;
import java.util.Vector;

public class FileTypeList extends Vector {
	/**
	 * Linear scan that stops at the first owner match; an empty list gives false.
	 */
	public boolean containsApp(AppEntry app) {

		boolean result = false;
		for (Enumeration i = elements(); i.hasMoreElements();) {
			AppEntry test = (AppEntry) i.nextElement();
			if (test.hasSameOwner(app)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean containsAppId(HexId appId) {
		boolean result = false;
		for (Enumeration e = elements(); e.hasMoreElements();) {
			AppEntry test = (AppEntry) e.nextElement();
			if (test.getOwner().value == appId.value) {
				result = true;
				break;
			}
		}
		return result;
	}

	public AppEntry findAppByName(String appName) {
		AppEntry app = null;
		for (Enumeration e = elements(); e.hasMoreElements();) {
			AppEntry test = (AppEntry) e.nextElement();
			// Elements must also be AppAttachment instances, and appName must not be null. The
			// first entry whose text matches, ignoring case, is returned.
			if (((AppAttachment) test).toString().compareToIgnoreCase(appName) == 0) {
				app = test;
				break;
			}
		}
		return app;
	}

	/**
	 * Order is ignored, and so is how often an owner appears: this list [a, a] matches [a, b]
	 * because each a finds a match and the sizes are equal.
	 */
	public boolean hasSameApps(FileTypeList otherFileTypes) {

		if (this.size() != otherFileTypes.size()) {
			return false;
		}
		for (int i = 0; i < this.size(); i++) {
			AppEntry app = (AppEntry) this.elementAt(i);
			boolean result = otherFileTypes.containsApp(app);
			if (result == false) {
				return false;
			}
		}
		return true;
	}
}
