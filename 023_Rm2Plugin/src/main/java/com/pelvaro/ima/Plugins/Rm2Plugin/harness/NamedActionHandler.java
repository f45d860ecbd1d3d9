/*
 * Named actions: getNames gives button labels, handleAction receives the clicked one.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

public interface NamedActionHandler
{
	public String[] getNames();
	public void handleAction(String name);
}
