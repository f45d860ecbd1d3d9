/*
 * Contract to build a popup menu for a parent object and show it at given coordinates.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import javax.swing.JPopupMenu;

interface PopupProvider {

	public void showAt(Object parent, int x, int y);

	public JPopupMenu createMenu(Object parent);
}
