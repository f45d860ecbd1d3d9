package com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

/**
 * Listens to the report loader that a time chosen on a server graph starts. The snapshot opens in
 * its own viewer, so the graph has nothing to do on any of the loader's notices.
 */
class ReportLoaderListener implements StringEventListener
{
	private final TimeSelectionProcessor processor;

	ReportLoaderListener(TimeSelectionProcessor processor)
	{
		this.processor = processor;
	}

	public void onAdd(String message)
	{
	}

	public void onRename(String message)
	{
	}

	public void onDelete(String message)
	{
	}

	public void onSelect(String message)
	{
	}
}
