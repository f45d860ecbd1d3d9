/*
 * Entry for a package filter list, holding a display label, a kind code, an icon and, for group
 * filters, the ServerEntry it came from. The ServerEntry constructor fixes kind to GROUP_FILTER
 * and takes name and icon from the entry; toString yields the label for display.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.ImageIcon;

class FilterItem {
	FilterItem(EditPackageFolderDialog dialog, String label, int kind, ImageIcon icon) {
		this.dialog = dialog;

		this.label = label;
		this.kind = kind;
		this.entry = null;
		this.icon = icon;
	}

	FilterItem(EditPackageFolderDialog dialog, ServerEntry entry) {
		this.dialog = dialog;

		this.label = entry.getName();
		this.kind = EditPackageFolderDialog.GROUP_FILTER;
		this.entry = entry;
		this.icon = entry.getIcon();
	}

	public String toString() { return this.label; }

	public String label;
	public int kind;
	public ServerEntry entry;
	public ImageIcon icon;

	final private EditPackageFolderDialog dialog;
}
