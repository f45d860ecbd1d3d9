package com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Hides the view when command 4 (Cancel) arrives and reports every command as handled.
 */
class CancelHandler extends InputBinding
{
	private final TrackGraphView callback;

	CancelHandler(TrackGraphView documentView, int type)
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
