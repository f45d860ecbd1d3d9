/*
 * Hands each mouse click to the static IMSTableView.onMouse together with the table view it was
 * built for; other mouse events are ignored.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
  *	<p>Forwards mouse clicks to the owning table view.</p>
  */
class ClickForwardListener extends MouseAdapter
{
    private final IMSTableView owner;

    ClickForwardListener(IMSTableView imstableview)
    {
        owner = imstableview;
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        IMSTableView.onMouse(owner, mouseevent);
    }
}
