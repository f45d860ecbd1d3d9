/*
 * Action that asks the item currently selected in FilterTable to open its partial-match dialog;
 * when nothing is selected, performing it has no effect.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.FilterTable;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

public class OpenPartialMatchAction extends BaseAction {
	public OpenPartialMatchAction(String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent e) {
		if (FilterTable.getSelectedItem() != null) {
			FilterTable.getSelectedItem().openPartialMatch();
		}
	}

}
