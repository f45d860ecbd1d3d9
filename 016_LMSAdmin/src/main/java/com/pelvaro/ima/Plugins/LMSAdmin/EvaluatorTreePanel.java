/*
 * Shows each evaluator in a three-column table, with its server instances and, per application,
 * the rules of the group entries tied to it listed under it. refresh clears the rows and brings
 * back the loading label. populate then adds the rows and swaps the label for a new scroll pane.
 * The showingLabel flag decides which of the two swaps applies, so each populate is expected to
 * follow a refresh.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JScrollPane;

public class EvaluatorTreePanel
	extends LmsPopupPanel
{
	DataTable table = null;
	JScrollPane scrollPane = null;
	
	public EvaluatorTreePanel(LMSAdminPlugin context)
	{
		super(context);
		
		// The column order must match the three-entry row vectors built in populate.
		Vector columns = new Vector();
		columns.addElement(context.getText("EVALUATORS_COL"));
		columns.addElement(context.getText("APPLICATIONS_COL"));
		columns.addElement(context.getText("SERVERS_COL"));
		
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
	public void populate(TreeMap evaluators)
	{
		ObjectNode evaluator;
		CategoryNode category;
		LeafNode rule;
		Iterator rulesIter;
		Vector entries;
		CellStyle style;
		GroupEntry entry;
		int ruleIndex;
		
		// Evaluators come out in the TreeMap's key order, each followed directly by its own child
		// rows.
		Iterator evaluatorIter = evaluators.values().iterator();
		while (evaluatorIter.hasNext())
		{
			evaluator = (ObjectNode)evaluatorIter.next();
			
			entries = new Vector();
			entries.addElement(evaluator);
			entries.addElement(blankText);
			entries.addElement(blankText);
			
			style = new CellStyle(entries);
			// The stripe is toggled only for evaluator header rows, not for the child rows added
			// after it.
			table.toggleStripe();
			table.addRow(style, true);
			
			/*
			 * Server instances
			 */
			if (evaluator.values != null)
			{
				ruleIndex = 0;
				rulesIter = evaluator.values.values().iterator();
				while (rulesIter.hasNext())
				{
					ruleIndex++;
					rule = (LeafNode)rulesIter.next();
					
					entries = new Vector();
					entries.addElement(blankText);
					
					// Only the first server row names the server evaluator in the middle column;
					// with three servers the column reads label, blank, blank.
					if (ruleIndex == 1)
						entries.addElement(context.getText("SERVER_EVALUATOR"));
					else
						entries.addElement(blankText);
					
					entries.addElement(rule);
					
					style = new CellStyle(entries);
					table.addRow(style, false);
				}
			}
			
			/*
			 * Application to domain groups
			 */
			if (evaluator.categories != null)
			{
				// applications
				Iterator appsIter = evaluator.categories.values().iterator();
				while (appsIter.hasNext())
				{
					category = (CategoryNode)appsIter.next();
					
					// iterate through the groups and compare the parent
					Iterator groupsIter = category.children.values().iterator();
					while (groupsIter.hasNext())
					{
						entry = (GroupEntry)groupsIter.next();
						
						// A category holds group entries for many evaluators, so only those whose
						// key text equals this evaluator's text are listed here.
						if (entry.key.toString().equals(evaluator.toString()) == true)
						{
							rulesIter = entry.values.values().iterator();
							ruleIndex = 0;
							while (rulesIter.hasNext())
							{
								ruleIndex++;
								rule = (LeafNode)rulesIter.next();
								
								entries = new Vector();
								entries.addElement(blankText);
								
								// The first rule of each matching group carries the category name;
								// later rules leave that column blank.
								if (ruleIndex == 1)
									entries.addElement(category);
								else
									entries.addElement(blankText);
								
								entries.addElement(rule);
								
								style = new CellStyle(entries);
								table.addRow(style, false);
							}
						}
					}
				}
			}
		}
		
		// Only the first populate after a refresh builds the scroll pane, and validate lays out
		// the swapped component.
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
