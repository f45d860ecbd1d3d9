/*
 * Count label for a CheckList2 that formats the shared pattern from CheckList2.getCountLabel with
 * the number of checked items.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.checklist;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.list.ItemCountLabel;

import javax.swing.JList;

/**
 * Check list label showing the number of checked items
 */
class CountLabel  extends ItemCountLabel {

	private final CheckList2 checkList;

	CountLabel(CheckList2 checkList, JList list) {
				super(list);
				this.checkList = checkList;
		}
	
	public void updateText() {
				String countLabel = CheckList2.getCountLabel();
				String text = ResourceUtils.formatMessage(
				countLabel, 
				new Object[]{ 
					new Integer(safeGetntCount()) });
				setText(text);
			}

	private int safeGetntCount()
		{
			// Any exception from getCheckedCount gives 0, so updateText still sets text.
			try {
				return this.checkList.getCheckedCount();
			}
			catch (Exception ex) {	
			}
			return 0;
		}
	}
