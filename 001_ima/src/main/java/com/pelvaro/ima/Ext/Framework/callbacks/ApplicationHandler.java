/*
 * Declares the host side of an application built from indexed panels: it covers panel descriptors,
 * visibility and hidden checks by int index, settings, layout, group list, locale and load checks
 * by handle. attach links two DataProvider instances with a WindowHandler, and initialize and
 * shutdown bracket its lifetime. Events enter through registerEvent and routeEvent, the latter
 * returning an int.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.Descriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.plugins.HandleTable;
import com.pelvaro.ima.Ext.Framework.DataTypes.plugins.PluginMap;

import java.util.Locale;

public interface ApplicationHandler {

	public Descriptor[] getPanels();

	public PluginMap getSettings();

	public HandleTable getLayout();

	public Descriptor getPanel(int index);

	public VersionedItem[] getGroupList();

	public boolean isVisible(int i);

	public boolean[] getPanelStates();

	public int getCount();

	public void refresh();

	public boolean isHidden(int i);

	public int routeEvent(ImaEvent event);

	public void registerEvent(ImaEvent event);

	/**
	 * cmd_handle is a short, and the Scorer passed with it compares one ImaEvent and returns an
	 * int.
	 */
	public void onCommand(short cmd_handle, Scorer scorer);

	public void attach(DataProvider provider, DataProvider descProvider, WindowHandler handler);

	public Locale getLocale();

	public boolean isLoaded(int handle);

	public void handleAboutAction();

	public void initialize();

	public void shutdown();

	/**
	 * Logs off the farm the console is logged on to.
	 */
	public void logout();

	public boolean canOpen(HexId type, int style);
}
