package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import com.pelvaro.ima.Plugins.Rm2Plugin.numeric2.LongField;

/**
 * LongCellEditor
 * <p>
 * Table cell editor for Long values.
 */

public class LongCellEditor extends LongField 
	implements TableCellEditor {
		
	protected transient Vector listeners;
	protected transient long value;
	protected int clickCount = 1;

	/* True if the last edit was started with a mouse click */
	protected boolean mouseEdit = false;

	/**
	 * Long counterpart of DecimalCellEditor, formatted with the default-locale NumberFormat. When
	 * editing starts from the keyboard, the first keystroke replaces the text.
	 */
	public LongCellEditor() {
		super( 0L, NumberFormat.getInstance() );
		listeners = new Vector();
		setBorder(new LineBorder(Color.blue, 1));
		addCaretListener( new LongEditorCaretListener(this) );
	}

	/**
	 * A null value shows 0 and returns early, keeping value and fresh from the previous edit.
	 * Mouse-started edits are fresh at once; keyboard-started edits let the first key replace the
	 * text.
	 */
	public Component getTableCellEditorComponent(JTable table, Object val,
			boolean isSelected, int row, int column) {
		if (val == null) {
			setValue(0L);
			return this;
		} else if (val instanceof Long) {
			setValue(((Long) val).longValue());
		} else {
			setValue(0L);
		}
		value = (val instanceof Long) ? ((Long) val).longValue() : 0L;
		fresh = false;

		if (this.mouseEdit)
			fresh = true;

		this.mouseEdit = false;
		return this;
	}		
		
	// false until the first key press has replaced the cell text
	private boolean fresh = false;
		
	// set after a key press was handled here, so that the following
	// key-typed event is ignored
	private boolean skipKey = false;
				
	/**
	 * Before fresh, the first KEY_PRESSED sets the text to the pressed digit, keeps it for Space,
	 * F2 or Insert, and clears it for any other key, whose KEY_TYPED is then inserted. Otherwise the
	 * matching KEY_TYPED is swallowed, so pressing 4 over 250 gives "4", not "2504".
	 */
	protected boolean processKeyBinding(  KeyStroke ks, KeyEvent e, int condition, boolean
			pressed) {	
	
		if( e.getID() == KeyEvent.KEY_TYPED ) {
			if( !fresh ) {
				return false;
			} else {
				if( skipKey ) {
					skipKey = false;
					return false;
				}
			}				
		}						
	
		if( e.getID() == KeyEvent.KEY_PRESSED && fresh ) {
			skipKey = false;
		}

		if( e.getID() == KeyEvent.KEY_PRESSED && !fresh ) {
			switch( e.getKeyCode() ) {
				case KeyEvent.VK_SPACE:
				case KeyEvent.VK_F2:
				case KeyEvent.VK_INSERT:
					break;
				case KeyEvent.VK_0:
					setText("0");
					break;
				case KeyEvent.VK_1:
					setText("1");
					break;
				case KeyEvent.VK_2:
					setText("2");
					break;
				case KeyEvent.VK_3:
					setText("3");
					break;
				case KeyEvent.VK_4:
					setText("4");
					break;
				case KeyEvent.VK_5:
					setText("5");
					break;
				case KeyEvent.VK_6:
					setText("6");
					break;
				case KeyEvent.VK_7:
					setText("7");
					break;
				case KeyEvent.VK_8:
					setText("8");
					break;
				case KeyEvent.VK_9:
					setText("9");
					break;	
				default : setText(""); skipKey = false; fresh = true; return false;
			}
			skipKey = true;				
			fresh = true;
			return false;
		}

		return super.processKeyBinding( ks, e, condition, pressed);        			    
	}

	/**
	 * Takes focus whenever laid out, so typing goes to the field once it is placed in the table.
	 */
	public void validate() {
		super.validate();
		requestFocus();
	}
		
	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	public Object getCellEditorValue() {
		return new Long(getValue());
	}

	public boolean isCellEditable(EventObject ev) {
		if (ev instanceof MouseEvent) {
			// The default clickCount of 1 starts editing on a single click. mouseEdit is consumed
			// by the next getTableCellEditorComponent.
			if (((MouseEvent) ev).getClickCount() < clickCount) {
				return false;
			}
			this.mouseEdit = true;
			return true;
		} else {
			this.mouseEdit = false;
			return true;
		}
	}

	public void setClickCount(int c) {
		clickCount = c;
	}

	public boolean shouldSelectCell(EventObject ev) {
		return true;
	}

	public boolean stopCellEditing() {
		fireEditingStopped();
		return true;
	}

	public void addCellEditorListener(CellEditorListener l) {
		listeners.addElement(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		listeners.removeElement(l);
	}

	protected void fireEditingCanceled() {
		// Puts back the value captured when editing began, before listeners are told.
		setValue(value);
		ChangeEvent changeEvent = new ChangeEvent(this);

		for (int i = listeners.size() - 1; i >= 0; i--) {
			((CellEditorListener) listeners.elementAt(i))
					.editingCanceled(changeEvent);
		}
	}

	protected void fireEditingStopped() {
			ChangeEvent changeEvent = new ChangeEvent(this);

			for (int i = listeners.size() - 1; i >= 0; i--) {
				((CellEditorListener) listeners.elementAt(i))
						.editingStopped(changeEvent);
			}
	}
}
