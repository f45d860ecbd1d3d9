package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

/**
 * A link in the action handling responsibility chain.
 *
 */
class ModeActionHandler extends com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding
{
	/** Panel whose selection state this handler marks as changed. */
	private final IsolationEnvPanel panel;
	/** Request posted when a handled command arrives. */
	private final com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem target;
	
	/**
	 * Constructs an action handler for a node in the chain.
	 *
	 * @param panel 	Panel whose selection state this handler marks as changed.
	 * @param target	Request posted when a handled command arrives.
	 * @param mode  	Mode type to respond to.
	 */
	ModeActionHandler 
	( 
		IsolationEnvPanel panel,
		com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem target,
		int mode 
	)
	{
		super(mode);
		this.panel = panel;
		this.target = target;
	}
	
	/**
	 * Handles the command with whatever acts at this latch in the chain.
	 *
	 * @param command	The command to respond to.
	 * @return True This operation always completes.
	 */
	public boolean matches(int command)
	{
		// Commands 4 and 16 both post the target request, and only 16 also marks the panel's
		// selection as changed. Every other command is ignored.
		switch (command)
		{
			case 4:
				com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().closeDialog(target);
				break;
			case 16:
				panel.selectionChanged = true;
				com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().closeDialog(target);
				break;
			default:
				break;
		} // switch (command)
		// True is returned even for commands that were ignored.
		return true;
	}
}
