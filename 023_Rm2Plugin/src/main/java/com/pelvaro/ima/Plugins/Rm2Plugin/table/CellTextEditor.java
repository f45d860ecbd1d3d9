package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Tuple4;

/**
 * A text field that is its own table cell editor. It edits String cells, and Tuple4 cells, where
 * only the first element is shown and edited.
 */
public class CellTextEditor extends javax.swing.JTextField implements TableCellEditor {
	protected transient Vector listeners;
	protected transient Object editValue;
	protected int clickCount=1;
	protected boolean mouseStarted=false;

	public CellTextEditor ()  {
		super();
		listeners = new Vector ();
		setBorder(new LineBorder(Color.blue,1));
                addCaretListener(new TextEditorCaretListener(this));

	}

        /**
         * This stores editValue and resets the first-key state. A null value is edited as an
         * empty String.
         */
        public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {
		if(value == null) {
			value = "";
		}
		if(value instanceof String)
			setText((String) value);
		else if(value instanceof Tuple4)
			setText((String) ((Tuple4) value).first);
		else
			setText("");
		// Kept so getCellEditorValue can return the same type and a cancel can restore the
		// starting text.
		editValue = value;
		// When editing was started by the mouse, keys go straight to the field;
		// otherwise the first typed key replaces the existing text.
		editStarted = false;
		if(mouseStarted)
			editStarted = true;
		// Cleared here so a mouse start counts for one editing session only.
		mouseStarted=false;
		return this;
	}

	/**
	 * Takes focus whenever the field is laid out, so keys go to the editor once the table installs
	 * it.
	 */
	public void validate()    {
		super.validate();
		this.requestFocus();
	}

	private boolean editStarted = false;
	private boolean typedFirstKey=false;

	// blocks the first key
	protected boolean processKeyBinding(javax.swing.KeyStroke ks,java.awt.event.KeyEvent e, int condition, boolean pressed)    {
		// do we need to eat a key typed?
		if(e.getID() == KeyEvent.KEY_TYPED) {
			if(!editStarted)  // we have just recently started editing -- eat the keys
				return false;
			else
				if(typedFirstKey) {  // the previous key press already handled this key
				typedFirstKey = false;
				return false;
				}
		}
		// need to consume a key for the first character pressed?
		if(e.getID() == KeyEvent.KEY_PRESSED)
			if(!editStarted) {
			char keyCh = e.getKeyChar();
			// Space is tested by key code because its key char is ' '. Without that test, the else
			// branch would replace the text with a space.
			if(e.isActionKey() || keyCh == KeyEvent.CHAR_UNDEFINED || e.getKeyCode() == KeyEvent.VK_SPACE) { // other key like the arrow keys etc
				switch (e.getKeyCode()) {
				// space, F2 and Insert keep the existing text
				case KeyEvent.VK_SPACE:
				case KeyEvent.VK_F2:
				case KeyEvent.VK_INSERT:  break;
				default:
					setText("");
					break;
				}
			} else { // normal character typed, we should get rid of the existing string
				setText(""+keyCh);
			}
			// Any KEY_TYPED event that follows this press must be eaten. Otherwise the character
			// is entered twice, so typing "a" would give "aa".
			typedFirstKey = !(e.isActionKey() || keyCh == KeyEvent.CHAR_UNDEFINED);
			editStarted=true;
			// Returning false skips the field's own bindings for this first press.
			return false;
			}
		return super.processKeyBinding(ks,e,condition,pressed);
	}

	public void cancelCellEditing()   {
		fireEditingCanceled();
	}

	/**
	 * Returns a String for String cells. Otherwise it returns a new Tuple4 with the edited text
	 * first and the other three elements copied from the starting value.
	 */
	public Object getCellEditorValue()    {
		if(editValue instanceof String)
			return getText();
		return new Tuple4(getText(),((Tuple4) editValue).second,((Tuple4) editValue).third,((Tuple4) editValue).fourth);
	}

	/**
	 * With clickCount 2, a single click does not start editing. A mouse start is recorded so the
	 * first key does not wipe the text.
	 */
	public boolean isCellEditable(EventObject anEvent) {
		if(anEvent instanceof MouseEvent) {
			// we have a mouse event, see if the number of clicks reaches the clickCount
			if(((MouseEvent) anEvent).getClickCount() < clickCount)
				return false;
			mouseStarted=true;
		} else {
			mouseStarted=false;
		}
		return true;
	}

	/**
	 * Number of clicks needed to start editing with the mouse; the default is 1.
	 */
	public void setClickCount(int c)  {
		clickCount=c;
	}

	public boolean shouldSelectCell(EventObject anEvent)  {
		return true;
	}

	/**
	 * Always accepts the current text, with no check.
	 */
	public boolean stopCellEditing()  {
		fireEditingStopped();
		return true;
	}

	public void addCellEditorListener(CellEditorListener l)   {
		listeners.addElement(l);
	}

	public void removeCellEditorListener(CellEditorListener l)    {
		listeners.removeElement(l);
	}

	/**
	 * Puts the starting text back before listeners are told. Any other value type leaves the text
	 * as typed.
	 */
	protected void fireEditingCanceled()  {
		if(editValue instanceof String)
			setText((String) editValue);
		else if(editValue instanceof Tuple4)
			setText((String) ((Tuple4) editValue).first);
		ChangeEvent e = new ChangeEvent(this);
		// Listeners are called last-added first.
		for(int i = listeners.size() - 1;i >= 0;i--)   {
			((CellEditorListener) listeners.elementAt(i)).editingCanceled(e);
		}
	}

	protected void fireEditingStopped()   {
		ChangeEvent e = new ChangeEvent(this);
		for(int i = listeners.size() - 1;i >= 0;i--)   {
			((CellEditorListener) listeners.elementAt(i)).editingStopped(e);
		}
	}
}
