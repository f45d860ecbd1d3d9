/*
 * Callback that receives the path string a user chose.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

public interface PathSelectionHandler {

	public abstract void onPathSelected(String pathString);
}
