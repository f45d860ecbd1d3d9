/*
 * Lets the Delete key remove the owning panel's selected entries, but only when that panel was
 * built with its buttons shown.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeditor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DeleteKeyAdapter extends KeyAdapter {
	private final ListEditorPanel owner;

	DeleteKeyAdapter(ListEditorPanel p) {
		owner = p;
	}

	public void keyPressed(KeyEvent e) {
		if(ListEditorPanel.getShowButtons(owner) && e.getKeyCode() == KeyEvent.VK_DELETE)   {
			owner.deleteSelected();
		}
	}
}
