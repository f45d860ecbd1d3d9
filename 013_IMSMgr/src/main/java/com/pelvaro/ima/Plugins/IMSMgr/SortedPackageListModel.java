package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;

/**
 * ListModel that inserts each package before the first element whose name
 * and description both sort after it.
 */
public class SortedPackageListModel extends EntryListModel {

	//=======================================================================
	// Class Fields
	//=======================================================================

	private final PackageGroupProperties owner;
	
	//=======================================================================
	// Static Initialization & Instance creation
	//=======================================================================

	/**
	 * Constructor for SortedPackageListModel.
	 */
	public SortedPackageListModel(PackageGroupProperties owner) {
		super();
		this.owner = owner;
    }
	
	//=======================================================================
	// Operations 
	//=======================================================================

	public void insertSorted(Package addedPkg) {
		// Start at front of list
		int size = getSize();
		
		int thisPackage = 0;
		for( ; thisPackage < size; ++thisPackage ) {
			// Use 'continue' and 'break' statements as aids.
			Package thisPkg = (Package)this.getElementAt(thisPackage);
			// A package goes before an element only if both its name and its description sort
			// strictly before that element's, ignoring case. A tie or a later value on either
			// field moves on to the next element.
			if( addedPkg.getName().compareToIgnoreCase(thisPkg.getName()) >= 0 )
				continue;
			
			if( addedPkg.getDescription().compareToIgnoreCase(thisPkg.getDescription()) >= 0 )
				continue;
				
			// For example, adding ("b","x") to [("a","y"),("c","z")] skips the first element on
			// name and inserts at index 1.
			super.insertElementAt(addedPkg, thisPackage);
			break;
		}
			
		// The break leaves the index below size, so the package is appended only when no position
		// was found, including on an empty list.
		if (thisPackage == size)
			super.addElement(addedPkg);
	}
}
