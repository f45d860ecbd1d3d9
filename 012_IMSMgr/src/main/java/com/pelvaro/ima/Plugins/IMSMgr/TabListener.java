package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * Receives the clicks and selection changes of the rows of an IMSTableView or JobsServerTableView.
 */
interface TabListener {

	void processViewSelection(int clickCount, Object row, int column);

	void processListSelection(Object row);

}
