/*
 * Flag shared between a server folder request and its reply handler.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

public class ReplyWaiter
{
	boolean replied;
	private final ServerFolderReadHandler owner;

	public ReplyWaiter(ServerFolderReadHandler outer)
	{
		owner = outer;
		replied = false; 
	}
}
