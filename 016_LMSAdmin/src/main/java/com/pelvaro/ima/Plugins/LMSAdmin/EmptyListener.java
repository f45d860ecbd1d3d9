package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.NamedItem;
import com.pelvaro.ima.Ext.Framework.events.ObjectListener;

/**
 * A listener that ignores every object event.
 */
class EmptyListener implements ObjectListener {

	final private ReportPanel owner;
	
	EmptyListener(final ReportPanel owner) {
		this.owner = owner;
	}

	public void onChange(final String arg0, final NamedItem arg1) {
	}
	
	/**
	 * Removal is always refused.
	 */
	public boolean canRemove(final NamedItem arg0, boolean modal)	{return false;}
	public void objectAdded(NamedItem item) {}
	public void objectRemoved(NamedItem item) {}
}
