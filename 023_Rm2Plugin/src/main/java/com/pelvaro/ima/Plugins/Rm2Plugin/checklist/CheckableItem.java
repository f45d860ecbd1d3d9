package com.pelvaro.ima.Plugins.Rm2Plugin.checklist;

/**
 *  Item which can be checked as part of CheckList 
 */
public class CheckableItem implements Comparable  {
	/**
	 * Snapshot of the constructor's check state, used as the baseline for hasChanged.
	 */
	public boolean originalChecked;
	public boolean checked;
	public String name;
	public boolean editable = true;
	public boolean forceChecked = false;
	
	public CheckableItem( String in_name_, boolean in_checked_ ) {
		checked = in_checked_;
		originalChecked = in_checked_;
		name = in_name_;
	}

	public void setChecked( boolean in_checked_ ) {
		// A non-editable item silently keeps its state.
		if ( editable ) {
			checked = in_checked_;
		}
	}
	
	public boolean isChecked() {
		// Forcing only affects reads. checked is kept, so clearing the force restores the earlier
		// value.
		if ( forceChecked ) return true;
		return checked;
	}
	
	public void setEditable( boolean in_editable_ ) {
		editable = in_editable_;
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	/**
	 * Will force check (only) not make unchecked
	 */
	public void setForceChecked( boolean in_forceChecked_ ) {
		forceChecked = in_forceChecked_;
	}
	
	/**
	 * Whether the check state differs from the original one
	 */
	public boolean hasChanged() {
		// Compares the effective state (checked or forced) with the original. For example,
		// original false, checked false and forced true gives true.
		if      ( originalChecked && (checked||forceChecked)) return false;
		else if ( !originalChecked && (!checked) && (!forceChecked)) return false;
		return true;
	}

	/**
	 * implements Comparable
	 */
	public int compareTo(Object o) {
		// A null argument or a null own name compares equal. A non-CheckableItem argument throws
		// ClassCastException.
		if ( (o==null) || (name==null)) return 0;
		CheckableItem item = (CheckableItem) o;
		return name.compareTo(item.name);
	}

	public String toString() {
		return name;
	}
}
