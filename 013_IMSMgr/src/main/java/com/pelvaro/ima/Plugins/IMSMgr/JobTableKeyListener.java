package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTable;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Widgets.table.DataTable;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;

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
		// Only key presses act; typed and released events are ignored.
		if (theChar == KeyEvent.VK_SPACE)
		{
			// Space triggers action 2 on the selected row and column, only if a listener is set.
			TableRow rowIndex = ((DataTable)JobsServerTableView.getTable(panel)).getSelectedTableRow();
			if(JobsServerTableView.getListener(panel) != null)
				JobsServerTableView.getListener(panel).performAction(2,
												rowIndex,
												((JTable)JobsServerTableView.getTable(panel)).getSelectedColumn());
		}
		else if (theChar == KeyEvent.VK_DELETE) {
			// Delete records the selected row on the row handler before sending a success reply,
			// so the processor sees the row being deleted.
			if ((JobsServerTableView.getRowHandler(panel) != null)
			&& (JobsServerTableView.getRowHandler(panel).replyProcessor != null)
			) {
				JobsServerTableView.getRowHandler(panel).selectedRow = ((DataTable)JobsServerTableView.getTable(panel)).getSelectedTableRow();
				JobsServerTableView.getRowHandler(panel).replyProcessor.processReply(
								ImaResult.IMA_RESULT_SUCCESS,
								JobsServerTableView.getRowHandler(panel));
			}
		}
	}
	
	public void keyReleased(KeyEvent e) 
	{
	}
	
	private final JobsServerTableView panel;
}
