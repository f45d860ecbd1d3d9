/*
 * Forwards each mouse click on the owning package table to PackageTable.onMouseEvent, passing the
 * table together with the event.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseClickAdapter extends MouseAdapter
{
	private final PackageTable owner;

	MouseClickAdapter(PackageTable owner)
	{
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent mouseEvent)
	{
		PackageTable.onMouseEvent( owner, mouseEvent);
	}
}
