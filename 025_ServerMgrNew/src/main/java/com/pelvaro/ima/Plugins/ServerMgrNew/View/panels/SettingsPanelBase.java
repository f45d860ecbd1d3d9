package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Plugins.ServerMgrNew.View.ServerViewBase;

/**
 * Abstract base class for panels.
 */
 public abstract class SettingsPanelBase extends ServerViewBase
{

	/**
	 * Default constructor
	 */
	public SettingsPanelBase()
	{
		super();

	}

	/**
	 * @param minThirteenthVersion value passed on to the base view
	 */
	public SettingsPanelBase(int minThirteenthVersion)
	{
		// Both constructors only delegate. This one passes the minimum version to ServerViewBase
		// unchanged.
		super(minThirteenthVersion);
	}


}
