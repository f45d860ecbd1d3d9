package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.MFServerSAL.ServerService;

/**
 * Callback for the preferred NDS tree request; passes the tree name back to the view on success.
 */
class NdsTreeHandler
implements Scorer {
	
	private final ServerService mfServer;
	private final AccountEnumerationView owner;
	
	NdsTreeHandler(AccountEnumerationView owner, ServerService mfServer) {
        this.owner = owner;
        this.mfServer = mfServer;
    }

    /**
     * Auto-clear is switched off first on every completion, whatever the outcome.
     */
    public int compare(ImaEvent evt) {
		AccountEnumerationView.updateAutoClear(owner, false);
		StringValue sv = new StringValue();
		OperationResult or = mfServer.GetPreferredNDSTree_R(evt, sv);
		// sv is filled by the call. On failure applyDomainName is not called. Always returns 0.
		if (or.isFailure() == false)
		{
			AccountEnumerationView.applyDomainName(owner, sv.value);
		}
	
		return 0;
	}
}
