/*
 * Lists the server instances and the evaluator each one is assigned to in a two-column table.
 * refresh clears the rows and shows the loading label. populate then fills the rows in TreeMap
 * order and replaces the label with a scroll pane the first time it runs after a refresh.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JScrollPane;

public class ServerListPanel
	extends LmsPopupPanel
{
	DataTable table = null;
	JScrollPane scrollPane = null;
	
	public ServerListPanel(LMSAdminPlugin context)
	{
		super(context);
		
		Vector columns = new Vector();
		columns.addElement(context.getText("SERVERS_COL"));
		columns.addElement(context.getText("EVALUATORS_COL"));
		
		table = new DataTable(columns);
		table.setRowHandler(this);
		table.getTableHeader().setReorderingAllowed(false);
	}
	public void refresh()
	{
		if (!showingLabel)
		{
			// replace the scroll pane with a label
			remove(scrollPane);
			showLoading();
		}
		table.clearRows();
	}
	public void populate(TreeMap instances)
	{
		LeafNode instance;
		Vector entries;
		CellStyle style;
		
		Iterator instanceIter = instances.values().iterator();
		while (instanceIter.hasNext())
		{
			instance = (LeafNode)instanceIter.next();
			
			// check that it has been assigned to an evaluator
			if (instance.parent != null)
			{
				entries = new Vector();
				entries.addElement(instance);
				entries.addElement(instance.parent);
				
				style = new CellStyle(entries);
				// The stripe is toggled for every row, so stripes alternate from server to server.
				table.toggleStripe();
				table.addRow(style, false);
			}
		}
		
		if (showingLabel)
		{
			// replace the label with our scroll pane
			hideLoading();
			
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(table);
			add(scrollPane, BorderLayout.CENTER);
			
			validate();
		}
	}
}
