package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.ImageIcon;

/** 
    Class to hold the items for the package source filter list
*/
class FilterItem {
	public ServerEntry data;
	public String label;
	public int kind;
	public ImageIcon icon;
	private final PackageGroupProperties owner;
	/**
	 * Lists and combo boxes show this label by default through toString.
	 */
	public String toString() {
	    return label;
	}

	FilterItem(PackageGroupProperties owner, String label_, int kind_, ImageIcon icon_) {
		super();
		this.owner = owner;
		this.label = label_;
		this.kind = kind_;
		data = null;
		icon = icon_;
	}

	/**
	 * Items built from a ServerEntry always get kind FILTER_SERVER_GROUP and take their name and
	 * icon from it, so data_ must not be null.
	 */
	FilterItem(PackageGroupProperties owner, ServerEntry data_) {
		super();
		this.owner = owner;
		label = data_.getName();
		kind = PackageGroupProperties.FILTER_SERVER_GROUP;
		data = data_;
		icon = data_.getIcon();
	}
}
