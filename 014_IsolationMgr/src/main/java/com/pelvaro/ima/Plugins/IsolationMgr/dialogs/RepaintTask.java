package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Widgets.table.CheckList;

class RepaintTask implements Runnable
{
	private final CheckList view;
	
	RepaintTask (CheckList aView)
	{
		view = aView;
	}
	
	public void run()
	{
		// Cleared before repainting so icons arriving afterwards schedule a new repaint.
		AppTableModel.setLoading(false);
		view.repaint();
	}

}
