package com.pelvaro.ima.Ext.Widgets.filechooser;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Runnable that reports a network failure of the ICA file system.
 */
class ChooserRefreshTask implements Runnable {

	private final IcaFileSystemView fileSystem;
	
	/**
	 * Constructor.
	 * @param fileSystem the ICA file system.
	 */
	ChooserRefreshTask(IcaFileSystemView fileSystem) {
		this.fileSystem = fileSystem;
	}
	
	/**
	 * Shows the network failure message.
	 */
	public void run() {
		// The frame's chooser is read through the view each time this runs, so it reflects the
		// frame at display time, not at construction.
		ImaContext.getService().showInfoIn(IcaFileSystemView.getFrame(fileSystem).getComponent(),
				IcaFileSystemView.getNetworkFailureMsg(), IcaFileSystemView.getNetworkFailureTitle(),
				0);
	}
}
