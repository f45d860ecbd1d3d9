/*
 * Scorer callback that forwards each event to moveOrCopyPackageReply along with the move flag
 * fixed at construction, and returns that result.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class MoveOrCopyPackageReplyHandler implements Scorer {

	private final IMSIMAPlugin owner;
	private final boolean move;

	MoveOrCopyPackageReplyHandler(IMSIMAPlugin owner, boolean move) {
		this.owner = owner;
		this.move = move;
	}

	public int compare(ImaEvent message) {
		return owner.moveOrCopyPackageReply(message, move);
	}

}
