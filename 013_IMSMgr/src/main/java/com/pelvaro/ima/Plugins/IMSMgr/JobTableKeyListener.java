/*
 * Handles key presses on the jobs table through accessors on JobsServerTableView. Space passes the
 * selected row object and column to the view's event sink with code 2. Delete hands the selected
 * row to the view's selection listener and calls its handler with a success result. Typed and
 * released keys are ignored.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTable;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

class JobTableKeyListener implements KeyListener 
{
	
	JobTableKeyListener(JobsServerTableView jobsServerTableView){
		this.panel = jobsServerTableView;
	}
	
	public void keyTyped(KeyEvent e) 
	{
	}
	
	public void keyPressed(KeyEvent e) 
	{		
		int theChar = e.getKeyCode();
		if (theChar == KeyEvent.VK_SPACE)
		{
			ReflectiveTableModel rowIndex = JobsServerTableView.getTable(panel).getSelectedRowObject();
			if(JobsServerTableView.getEventSink(panel) != null)
				JobsServerTableView.getEventSink(panel).processViewSelection(2,
												rowIndex,
												((JTable)JobsServerTableView.getTable(panel)).getSelectedColumn());
		}
		else if (theChar == KeyEvent.VK_DELETE) {
			if ((JobsServerTableView.getSelectionListener(panel) != null)
			&& (JobsServerTableView.getSelectionListener(panel).handler != null)
			) {
				// The row is stored in the listener's result before processReply, because the
				// listener itself is passed as the reply and carries the row.
				JobsServerTableView.getSelectionListener(panel).result = JobsServerTableView.getTable(panel).getSelectedRowObject();
				JobsServerTableView.getSelectionListener(panel).handler.processReply(
								OperationResult.IMA_RESULT_SUCCESS,
								JobsServerTableView.getSelectionListener(panel));
			}
		}
	}
	
	public void keyReleased(KeyEvent e) 
	{
	}
	
	private final JobsServerTableView panel;
}
