package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * this listener ensures that the list has a selected item
 */
class FirstListFocusAdapter extends FocusAdapter {
	private final FarmVipVlpPanel list;

	/**
	 * Create a new adapter for the given panel
	 * @param list
	 */
	FirstListFocusAdapter(FarmVipVlpPanel list) {
		this.list = list;
	}

	/**
	 * On focus, a non-empty VIP list with no selection gets its first item selected. An empty list
	 * stays unselected.
	 */
	@Override
	public void focusGained(FocusEvent ev) {
		//if there is no selection and we have items, select the first one.
		if (FarmVipVlpPanel.getVipList(list).getSelectedIndex() < 0 &&
				FarmVipVlpPanel.getVipList(list).getModel().getSize() > 0)
			{
				FarmVipVlpPanel.getVipList(list).setSelectedIndex(0);
			}
	}
}
