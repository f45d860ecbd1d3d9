/*
 * Handler with no names and no action, so createCallbackPanel builds an empty button panel for its
 * category rather than returning null.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

public class NullLogHandler implements NamedActionHandler 
{
	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler#getNames()
	 */
	public String[] getNames()
	{
		return new String[0];
	}
	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler#handleAction(java.lang.String)
	 */
	public void handleAction(String name)
	{
	}
}
