/*
 * Declares callbacks an implementer receives when a named server gets a new path, plus a reset.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

public interface PropertiesCallback
{
	public void onPathChanged(String serverName, String newPath);
	public void reset();
}
