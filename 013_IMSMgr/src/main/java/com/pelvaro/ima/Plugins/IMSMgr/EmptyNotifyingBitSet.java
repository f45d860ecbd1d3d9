package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.BitSet;

/**
 * BitSet that notifies the owner when clearing a bit leaves the set empty
 * while the owner's data is ready.
 */
class EmptyNotifyingBitSet extends BitSet {
		
	//=======================================================================
	// Class Fields
	//=======================================================================

	private final IMSMgrDataCache owner;
	
	//=======================================================================
	// Static Initialization & Instance creation
	//=======================================================================

	/**
	 * Constructor for EmptyNotifyingBitSet.
	 */
	EmptyNotifyingBitSet(IMSMgrDataCache owner) {
		super();
		this.owner = owner;
	}
	
	//=======================================================================
	// Operations 
	//=======================================================================

	/**
	 * Clears the bit. Then, fires the owner's data changed event if the
	 * owner's data is ready and the set is now empty.
	 * @see java.util.BitSet#clear(int)
	 */
	public void clear(int bitIndex) {
		super.clear(bitIndex);
		// Clear the bit before testing so that length() reflects the removal. A length of zero
		// means no bit remains set. The owner is notified only if its data is ready.
		if (IMSMgrDataCache.isDataReady(owner) && this.length() == 0) {
			owner.fireDataChanged();
		}
	}

}
