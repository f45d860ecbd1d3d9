package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.handlers.DocumentHandler;

import java.util.Vector;

/* Empty document handler methods */
class NoOpDocumentHandler implements DocumentHandler {
	/**
	 * Every handler method is empty.
	 */
	private final CostCenterUserStep owner;

	NoOpDocumentHandler(CostCenterUserStep owner) {
		this.owner = owner;
	}

	public void reportErrors(Vector vVal, boolean bClear, boolean isWarningOnly) {}
	/**
	 * Returns null rather than an empty vector, so callers must allow for null.
	 */
	public Vector getErrors() { return null; }
	public void handleMessage(ImaEvent msg) {}
	public void onComplete() {}
}
