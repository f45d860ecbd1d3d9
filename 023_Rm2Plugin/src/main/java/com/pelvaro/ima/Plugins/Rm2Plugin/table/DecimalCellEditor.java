package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import com.pelvaro.ima.Plugins.Rm2Plugin.numeric.NumericField;

/**
 * DecimalCellEditor
 * <p>
 * Table cell editor for Double values.
 */

public class DecimalCellEditor extends NumericField 
	implements TableCellEditor {
	protected transient Vector listeners;
	protected transient double value;
	protected int clickCount = 1;

	/* True if the last edit was started with a mouse click */
	protected boolean mouseEdit = false;

	/**
	 * Numeric field that acts as its own table editor. When editing starts from the keyboard, the
	 * first keystroke replaces the cell text.
	 */
	public DecimalCellEditor(DecimalFormat df, int prec) {
		super(0.0, df, prec);
		listeners = new Vector();
		setBorder(new LineBorder(Color.blue, 1));
		addCaretListener( new DecimalEditorCaretListener(this) );
	}

	/**
	 * A null value shows 0.0 and returns early, leaving value and fresh from the previous edit. A
	 * mouse-started edit is fresh at once, so typing edits the existing text. A keyboard-started
	 * edit is not, so the first key replaces it.
	 */
	public Component getTableCellEditorComponent(JTable table, Object val,
			boolean isSelected, int row, int column) {
		if (val == null) {
			setValue(0.0);
			return this;
		} else if (val instanceof Double) {
			setValue(((Double) val).doubleValue());
		} else {
			setValue(0.0);
		}
		value = (val instanceof Double) ? ((Double) val).doubleValue() : 0.0;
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
		 * Before fresh, the first KEY_PRESSED replaces the text: a digit key sets that digit,
		 * Space, F2 and Insert keep the text, and any other key clears it. After a digit key, Space,
		 * F2 or Insert, skipKey swallows the KEY_TYPED that follows, so the digit is not inserted
		 * twice; after any other key the typed character is inserted. For example, with 12.5
		 * shown, pressing 7 gives "7", not "12.57".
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
	 * Takes focus whenever laid out, so keystrokes reach the field once the table places it.
	 */
	public void validate() {
			super.validate();
            requestFocus();
	}
		
	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	public Object getCellEditorValue() {
		return new Double(getValue());
	}

	public boolean isCellEditable(EventObject ev) {
		if (ev instanceof MouseEvent) {
			// With the default clickCount of 1, a single click starts editing; setClickCount(2)
			// requires a double click. mouseEdit is read by the next getTableCellEditorComponent.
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
		// Restores the value captured when editing began, before listeners are told.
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
