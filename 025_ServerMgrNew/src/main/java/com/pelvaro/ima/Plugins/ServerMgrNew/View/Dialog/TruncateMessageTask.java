/*
 * Runs on the Swing event thread to warn that the message passed 4000 characters, then replaces
 * the input with the first 4000 characters of the text captured at scheduling. Exactly 4000
 * characters triggers no further task.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

class TruncateMessageTask implements Runnable
{
	private final SendMessageDialog owner;
	private final String message;

	TruncateMessageTask(SendMessageDialog owner, String message)
	{
		this.owner = owner;
		this.message = message;
	}

	public void run()
	{
		Object[] params = {new Integer(4000)};
		String text = ResourceUtils.formatMessage(ServerMgrPlugin.localize("SendMessageTooLong"), params);
		ImaContext.getService().showInfo(text, ServerMgrPlugin.localize("Warning"), 0);
		owner.inputArea.setText(message.substring(0, 4000));
	}
}
