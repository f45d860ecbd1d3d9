package com.pelvaro.ima.Plugins.IMSMgr;

public interface TabListener {

	void onChange(Object source);

	/**
	 * action is a numeric code. TableKeyHandler sends 2 for the space key together with the
	 * selected column.
	 */
	void onAction(int action, Object source, int column);

}
