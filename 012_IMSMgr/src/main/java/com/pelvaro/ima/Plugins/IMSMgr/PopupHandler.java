/*
 * Callback that handles a mouse event against a PopupMenuMouseHandler and returns a boolean.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.MouseEvent;

public interface PopupHandler {

	boolean handle(MouseEvent evt, PopupMenuMouseHandler menu);
	
}
