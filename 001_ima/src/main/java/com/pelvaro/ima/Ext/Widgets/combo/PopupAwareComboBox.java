package com.pelvaro.ima.Ext.Widgets.combo;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComboBoxUI;

/**
 * An extension of JComboBox that closes its open popup on Escape or Enter and consumes the key
 * so that it is not passed on to other key bindings.<br>
 * This implementation also installs an editor of type ComboEditor, whose text field reports itself as a combo box for accessibility.<br>
 * */
public class PopupAwareComboBox extends JComboBox {

	public PopupAwareComboBox() {
		super();
		// Every constructor replaces the default editor right after super(), so each instance
		// edits through ComboEditor.
		installEditor();
	}

	/**
	 * Creates a combo box that takes its items from an existing ComboBoxModel.
	 *
	 * @param aModel the ComboBoxModel that provides the displayed list of items
	 */
	public PopupAwareComboBox(ComboBoxModel aModel) {
		super(aModel);
		installEditor();
	}

	public PopupAwareComboBox(Object[] items) {
		super(items);
		installEditor();
	}

	public PopupAwareComboBox(Vector items) {
		super(items);
		installEditor();
	}
	
	/**
	 * Esc and Enter presses are taken here only while the popup is open. When it is closed they
	 * return false, leaving the key to bindings elsewhere.
	 */
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
        if ((e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_ENTER) && e.getID() == KeyEvent.KEY_PRESSED) {
            if (isPopupVisible()) {
            	// pass the key to the default handling first, then close the popup
                super.processKeyBinding(ks, e, condition, pressed);
            	// Hiding runs after the default handling, so that handling still sees the popup
            	// open.
            	hidePopup();
              	// stop further propagation of Esc/Enter
              	e.consume();
              	// Returning true marks the binding as handled, together with the consumed event.
              	return true;
            }
            else
            	return false;
        }
        return super.processKeyBinding(ks, e, condition, pressed);
    }
	
	/**
	 * Override to give the popup a line border in the foreground color
	 * */
	public void setUI(ComboBoxUI mo) {
		super.setUI(mo);
		// Only an accessible child 0 that is a JPopupMenu gets the border. The color is the
		// foreground at the time the UI is set.
		Accessible a = mo.getAccessibleChild(this, 0);
		if (a instanceof JPopupMenu) {
			JPopupMenu popup = (JPopupMenu)a;
			popup.setBorder(BorderFactory.createLineBorder(getForeground()));
		}
	}
	
	/**
	 * Private method to substitute the default editor with an accessible equivalent
	 * */
	private void installEditor()
	{
		ComboEditor ce = new ComboEditor();
		setEditor(ce);	
	}
}
