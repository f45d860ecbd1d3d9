/*
 * Single callback passing a base type and its new last-update status.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface UpdateStatusListener
{

	void lastUpdateStatusChanged(final int baseType, final int status);

}
