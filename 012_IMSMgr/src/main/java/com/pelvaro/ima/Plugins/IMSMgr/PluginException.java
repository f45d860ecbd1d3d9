/*
 * A checked exception type that adds nothing to Exception.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class PluginException extends Exception
{
}
