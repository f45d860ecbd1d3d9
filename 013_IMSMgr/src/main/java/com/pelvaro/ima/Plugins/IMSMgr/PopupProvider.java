/*
 * Contract for handling a mouse event on a table popup, given the TablePopupListener to use, and
 * returning a boolean to the caller.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.MouseEvent;

public interface PopupProvider {
	
	boolean handleMouse(MouseEvent event, TablePopupListener handler);
	
}
