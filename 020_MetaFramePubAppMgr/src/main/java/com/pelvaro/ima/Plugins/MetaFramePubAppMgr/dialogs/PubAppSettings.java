/*
 * Contract for getting and setting a path, a port number, a secure flag and a published flag.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

public interface PubAppSettings {
	
	public String getPath();
	
	public void setPath(String path);
	
	public int getPort();
	
	public void setPort(int port);
	
	public boolean isSecure();
	
	public void setSecure(boolean secure);
	
	public boolean isPublished();
	
	public void setPublished(boolean published);

}
