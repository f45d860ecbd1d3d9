package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JScrollPane;

public class LmsTreeTablePanel extends LmsPopupPanel
{
    DataTable table = null;

    JScrollPane scrollPane = null;

    public LmsTreeTablePanel(LMSAdminPlugin myContext) {
	super(myContext);

	Vector columns = new Vector();

	// The column order must match populate, which fills category, evaluator and server
	// positionally. Reordering is disabled to keep that order.
	columns.addElement(context.getText("APPLICATIONS_COL"));
	columns.addElement(context.getText("EVALUATORS_COL"));
	columns.addElement(context.getText("SERVERS_COL"));
	table = new DataTable(columns);
	table.setRowHandler(this);
	table.getTableHeader().setReorderingAllowed(false);
    }

    public void refresh() {
	// When showingLabel is false, populate has already added scrollPane.
	if (!showingLabel) {
	    this.remove(scrollPane);
	    /* which will go away from within populate when new data has arrived... */
	    showLoading();
	}

	/* we still have to clear the current version of the table... */
	table.clearRows();
    }

    /*
     * Fills the table with the given categories; the table is shown in place
     * of the loading label the first time.
     */
    public void populate(TreeMap subDomain) {
	CellStyle row = null;
	Iterator leafIter = null;
	CellStyle leafRow = null;

	// TreeMap values iterate in key order, so categories appear sorted by key.
	Collection categs = subDomain.values();
	Vector rowData = null;

	for (Iterator categIter = categs.iterator(); categIter.hasNext();) {
	    CategoryNode nnn = (CategoryNode) categIter.next();
	    rowData = new Vector();
	    /*
	     * Each category row is followed by one row per server of each of its
	     * evaluators; the evaluator is shown on its first row only.
	     */
	    if (nnn.children != null) {
		rowData.addElement(nnn);
		rowData.addElement(blankText);
		rowData.addElement(blankText);

		row = new CellStyle(rowData);
		table.toggleStripe();
		table.addRow(row, true);

		for (Iterator groupIter = nnn.children.values().iterator(); groupIter
			.hasNext();) {
		    GroupEntry odde = (GroupEntry) groupIter.next();
		    ObjectNode o = odde.key;
		    int rowd = 0;
		    for (leafIter = odde.values.values().iterator(); leafIter.hasNext();) {
			rowd++;
			LeafNode lf = (LeafNode) leafIter.next();
			rowData = new Vector();
			rowData.addElement(blankText);
			if (rowd == 1)
			    rowData.addElement(o);
			else
			    rowData.addElement(blankText);
			rowData.addElement(lf);
			leafRow = new CellStyle(rowData);
			table.addRow(leafRow, false);
		    }
		}
	    }
	}

	// The scroll pane is created only on the first populate after loading. Later calls reuse it.
	if (showingLabel) {
	    this.hideLoading();

	    scrollPane = new FocusFreeScrollPane();
	    scrollPane.setViewportView(table);

	    this.add(scrollPane, BorderLayout.CENTER);
	    this.validate();
	}
    }
}
