package com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Hides the view when command 4 arrives and reports every command as handled.
 */
class RefreshTrigger extends InputBinding
{
	private final TrackGraphView callback;

	RefreshTrigger(TrackGraphView documentView, int type)
	{
		super(type);
		this.callback = documentView;
	}

	public boolean matches(int command)
	{
		if (command == 4)
			this.callback.hide();

		return true;
	}
}
