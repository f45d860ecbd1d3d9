/*
 * Clears the shared icon-loading flag before repainting the table, so a later icon arrival can
 * schedule another repaint.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;

class RepaintTask implements Runnable
{
	private final SortableTable view;
	
	RepaintTask (SortableTable aView)
	{
		view = aView;
	}
	
	public void run()
	{
		AppTableModel.setLoading(false);
		view.repaint();
	}

}
