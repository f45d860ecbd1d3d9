package com.pelvaro.ima.Plugins.LicenseMgr.docs;

import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

/**
 * Base for license documents. It holds the rows for the table, a timeout flag and the last result
 * code, and reports them when processing ends. The service references are static and shared by
 * every subclass.
 */
public abstract class LicenseBaseDoc extends com.pelvaro.ima.Ext.Framework.tabs.BaseDocument
{
	public LicenseBaseDoc(ResourceTreeNode parent)
	{
		super(parent);
	}
	
	/**
	 * Row objects are returned in the order getSelectedRows() gives them. The list is empty when
	 * nothing is selected.
	 */
	public static List getSelectedItems(SortableTable table)
	{
		// Construct our own list of the objects behind the selected rows.
		int numSelected = ((JTable)table).getSelectedRowCount();
		List selected = new ArrayList(numSelected);
		
		int[] selectedRows = ((JTable)table).getSelectedRows();
		
		for (int count = 0; count < numSelected; count++)
		{
			selected.add(table.getRow(selectedRows[count]));
		}
		return selected;
	}

	/**
	 * Rows are matched with contains(), i.e. equals() on the row objects. A null or empty newSel
	 * leaves nothing selected.
	 */
	public static void setSelectedItems(SortableTable table, List newSel)
	{		
		int rowCount = ((JTable)table).getRowCount();
		((JTable)table).clearSelection();
		
		if (newSel != null && !newSel.isEmpty())
		{
		    for (int row = 0; row < rowCount; row++)
		    {
		        if (newSel.contains(table.getRow(row)))
		        {
		            ((JTable)table).addRowSelectionInterval(row, row);
		        }
		    }
		}
	}
	
	/**
	 * Updates the given table, and returns true if no items are pending.
	 */
	public boolean updateTable(SortableTable table, boolean forceUpdate)
	{
		if (refreshNeeded || forceUpdate) 
		{
			((JTable)table).clearSelection();
			table.clearRows();
			
			// With nothing pending and nothing processing, the table stays empty and refreshNeeded
			// stays true, so the next call rebuilds again. The saved selection is restored.
			if ((pendingItems.isEmpty()) && (!isProcessing())) 
			{
				refreshNeeded = true;
			    if (tableSelection != null)
			    {
			        table.addRow(tableSelection);
			    }
				return true;
			}
			
			table.addRows(pendingItems);
			// After loading rows once, later calls only repaint until resetRefresh(), reset() or
			// forceUpdate.
			refreshNeeded = false;
			return false;
		}
		((JTable)table).tableChanged(new TableModelEvent(((JTable)table).getModel()));
		return pendingItems.isEmpty();
	}

	public void resetRefresh() 
	{
		refreshNeeded = true;
	}
	
	/// Implement superclass interfaces
	
	public abstract void setupViews();

	protected void HandleEventTimeOutOrError(ImaEvent event)
	{
		timedOut = true;
		super.HandleEventTimeOutOrError(event);
	}

	public final void onDataUnchanged()
	{
	}
	
	/// Resets the status, the timeout flag, the result code and the
	// pending items, and marks the table for refresh.
	public void reset() 
	{ 
		resetStatus();
		
		timedOut = false;
		lastResultCode = 0;
		pendingItems.removeAllElements();
		refreshNeeded = true;
	}
	
	public void update()
	{
		if (isProcessing()) 
		{
		    DataUpdated();
		}
	}
	
	/**
	 * Receives the result of a submitted operation; resets the status
	 * on success.
	 */
	protected void onSubmitResult(String itemName, OperationResult status, String message) 
	{
		if (status.isSuccess())
		{
			resetStatus();
			++pendingReplies;
		}
		else
		{
			recordResult(itemName, status, message);
		}
	}
	
	 /**
	  * Records the result code of an operation.
	  */
	protected void recordResult(String itemName, OperationResult status, String message)
	{
			lastResultCode = status.value;
	}
	
	protected void onCollectionResult(
		Collection collection, String itemName, String message) 
	{
	}
	
	
	/**
	* Once processing is finished, reports a timeout or a failed result
	* code when the plugin's view is showing.
	*/
	public int onRequestComplete()
	{
	   int result = 0;
	
	   // Reporting happens only when the base call returns 0.
	   if (result == 0)
	   {
		   if (isProcessing())
		   {
			   DataUpdated();
		   }
		   else // processing done, refresh UI
		   {
			   if (!getViews().isEmpty())
			   {
				   // A timeout message takes precedence over an error code. Either is posted only
				   // while the owner's view is showing, but endProcessing() runs regardless.
				   if ((messageId > 0) && (timedOut)) 
				   {
					   plugin.showErrorCode(messageId);
                   }
				   else if (lastResultCode != 0) 
				   {
					   plugin.showErrorCode(705, lastResultCode);
				   }
			   }
			   endProcessing();
		   }
	   }
	   return result;
	}
	

	public String toString()
	{
	   return "IMALicenseBaseDoc";
	}

	public static void initServices(LicensePlugin plugin) {
		// This must run before any document uses the services. Because the fields are static, the
		// last call sets them for all documents.
		LicenseBaseDoc.plugin = plugin;
		LicenseBaseDoc.licenseService = plugin.getLicenseSal();
		LicenseBaseDoc.serverService  = plugin.getMfServer();
		LicenseBaseDoc.commService    = plugin.getCommSrv();
	}

	/*
	 * A round of requests: onActivate (run on the first view and on every reload) starts it, each
	 * request sent successfully counts as one reply to wait for (onSubmitResult), and the sending
	 * and then each reply end with finishRefresh. The round is processing until its requests are
	 * all sent and answered; endProcessing then marks the data loaded, which refreshes the views.
	 */

	protected void onActivate()
	{
		reset();
		pendingReplies = 0;
		sending = true;
	}

	public boolean isProcessing()
	{
		return sending || pendingReplies > 0;
	}

	public void finishRefresh()
	{
		if (sending)
			sending = false;
		else
			--pendingReplies;
		onRequestComplete();
	}

	public void endProcessing()
	{
		markLoaded();
	}

	/// The status shown while requests are pending; this document shows none.
	protected void resetStatus()
	{
	}
	
/// internal coordination
	
	/// Set when a request timed out or failed.
	protected boolean timedOut = false;
	
	
	/// Items shown in the table when it is refreshed.
	protected java.util.Vector pendingItems = new java.util.Vector();   
	
	/// Message shown after a timeout, if greater than zero.
	protected int messageId = 0;
	
	/// Stores the last recorded result code.
	protected int lastResultCode = 0;
	
	protected ReflectiveTableModel tableSelection;
	
	protected boolean refreshNeeded = true;
	protected static LicensePlugin plugin;
	protected static com.pelvaro.ima.Ext.LicenseSAL.LicenseService licenseService;
	protected static com.pelvaro.ima.Ext.MFServerSAL.MFServerClient serverService;
	protected static CommonServerSAL commService;

	/// Requests of the current round sent and not yet answered, and whether it is still sending.
	private int pendingReplies = 0;
	private boolean sending = false;

}
