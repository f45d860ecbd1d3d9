package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

/** 
 * A simple table component through which rows
 * of cell-styled data can be displayed and processed.
 */
class DataTable extends JTable implements MouseListener {
    static final int ROW_GAP = 4;
    
	/** The model for the table. */
	RowTableModel tableModel = null;
	
	/** The renderer for the row cells. */
	RowRenderer cellRenderer = null;

	/** The palette for the rendered cells. */
	Palette cellStyle = new Palette();

    /** The handler for selecting rows. */
	PopupProvider rowHandler = null;
	
    /** The border used to separate cells within a row.  They offer a nice spearator between cells. */
    EmptyBorder cellBorder = new EmptyBorder(0, 1, 0, 0);

    /*
     * A simple counter for the number of 'additions' to the table.
     * Its parity selects the style flag of the rows added next.
     */
    private int stripeCounter = 0;
    
    
	/**
	 * Initialize the table.
	 * @param columnNames the column names to use as the headers.
	 */
	public DataTable(Vector columnNames) {
		tableModel = new RowTableModel(this, columnNames);
		setModel(tableModel);

		// Listen for clicks.
		addMouseListener(this);

		// Remove the gaps between the cells.
		// We will manage the padding between cells and rows.
		setIntercellSpacing(new Dimension(0, 0));
	}

	/**
	 * Set a handler for processing row selections.
	 * @param rowHandler the handler.
	 */
	public void setRowHandler(PopupProvider rowHandler) {
		this.rowHandler = rowHandler;
	}

    /**
	 * Toggles the background to be striped.
	 */
	public void toggleStripe() {
        // The counter's parity picks the style of rows added next. After 0 toggles rows get
        // FLAG_SELECTED, after 1 toggle FLAG_PLAIN, after 2 FLAG_SELECTED again.
        ++stripeCounter;
	}

	/**
	 * Add a row of CellStyled data to the table.
	 * @param cellStyle the formated cell data.
	 */
	public void addRow(CellStyle cellStyle, boolean isLargeFont) {
        // Set the default renderer for the table.
        int flags = 0;
		// The renderer is created on the first row and registered for that row's CellStyle class
		// only.
		if (cellRenderer == null) {
			cellRenderer = new RowRenderer(this);
			setDefaultRenderer(cellStyle.getClass(), cellRenderer);
		}

        // Apply the font change, if requested. 
        if (isLargeFont)
            flags |= CellStyle.ROW_LARGE_FONT;
        
        // Apply the stripe effect, if needed.
        flags |= (((stripeCounter % 2) == 1) ?
			CellStyle.ROW_PLAIN :
			CellStyle.ROW_SELECTED);

        // Set the style flags.
        cellStyle.setPalette(this.cellStyle);
        // Flags are added, so flags already set on the style remain.
        cellStyle.addFlags(flags);
        
		// Add the new row.
		tableModel.addRow(cellStyle);
	}

	/** Reset the table to have no rows. */
	public void clearRows() {
		((RowTableModel)getModel()).removeAllRows();
	}


	// ----------------------------------------------------------
	// MouseListener Interface Implementation
	
	/**
	 * Processes double click mouse events.
	 */
	public void mouseClicked(MouseEvent e) {
		if (rowHandler != null) {
			Object value = null;
			// Only double clicks are handled. The event is consumed even when the click misses
			// every cell.
			if (e.getClickCount() == 2) {
				int rowX = -1;
				int colX = -1;
				rowX = rowAtPoint(e.getPoint());
				colX = columnAtPoint(e.getPoint());
				// rowAtPoint and columnAtPoint return -1 outside any row or column.
				if (rowX > -1 && colX > -1) {
					// The model value is the row's CellStyle. getValue picks the clicked column's
					// cell from it.
					value = getModel().getValueAt(rowX, colX);
					// Provide the specific value in the clicked cell.
					if (value != null)
						value = ((CellStyle)value).getValue(colX);
					rowHandler.showAt(value, colX, rowX);
				}
                e.consume();
			}
		}
	}


    /** Dummy implementation */
	public void mousePressed(MouseEvent e) {
	}

	
	/**
	 * Process mouse action plaform specific popup selection.
	 */
	public void mouseReleased(MouseEvent e) {
		// The popup trigger is checked only on release.
		if (  rowHandler != null 
			   && e.isPopupTrigger()) {
			Object value = null;
			int rowX = -1;
			int colX = -1;
			rowX = rowAtPoint(e.getPoint());
			colX = columnAtPoint(e.getPoint());
			if (rowX > -1 && colX > -1) {
				value = getModel().getValueAt(rowX, colX);
				// Provide the specific value in the clicked cell.
				if (value != null)
					value = ((CellStyle)value).getValue(colX);
				// A null menu means nothing is shown for this value.
				JPopupMenu menu = rowHandler.createMenu(value);
				if (menu != null)
					menu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}


    /** Dummy implementation */
	public void mouseEntered(MouseEvent e) {
	}


	/** Dummy implementation */
	public void mouseExited(MouseEvent e) {
	}
			
}
