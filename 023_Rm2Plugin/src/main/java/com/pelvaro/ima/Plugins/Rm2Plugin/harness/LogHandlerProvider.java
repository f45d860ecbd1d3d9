/*
 * Supplies the NamedActionHandler that registerProvider stores for a category.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

public interface LogHandlerProvider
{
	public NamedActionHandler getHandler();
}
