/*
 * Shows a table of printer items inside a framework dialog and returns the item or items the user
 * chose. A FilteredListModel feeds the table: its add, remove and change events all lead to
 * DataUpdated, which copies the model's current contents into the table. selectOne and selectMany
 * set the table's selection mode, build and show the dialog in showDialog, and then check
 * confirmed, which only the "ok" action sets. createTable must run before showDialog, and before
 * DataUpdated can fill anything.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ButtonStateModel;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.PrinterDialogPanel;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.PrinterListPanel;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.FilteredListModel;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ListDialogBase extends PrinterListPanel implements ListDataListener, StringEventListener
{
	/**
	 * Registers this panel as a listener on both the filtered model and its source. The model is
	 * also bound to a JList that is not kept in any field.
	 */
	public ListDialogBase(String title,String title2,String helpKey, FilteredListModel model,Class controller) 
	{
		super(controller);
		listModel=model;
		model.addListDataListener(this);		
		model.getSource().addDataListener(this);
        JList dummy=new JList();
		model.bindComponent(dummy);
		this.title=title;
		this.title2=title2;
		this.helpKey=helpKey;
	}
	
	protected SortableTable createTable()
	{
		// The table is created once and then reused, so every call returns the same table that
		// DataUpdated and showDialog work on.
		if(selectionList==null) {
			
			selectionList=createDefaultTable();	
	
		}
		return selectionList;
	}
	
	public void onActivated(boolean switchedProps)
	{			
	}
	
	public void contentsChanged(ListDataEvent lde)
	{
		DataUpdated();
	}
	
	public void intervalAdded(ListDataEvent lde)
	{
		DataUpdated();
	}
	
	public void intervalRemoved(ListDataEvent lde)
	{
		DataUpdated();
	}
	
	public void onDelete(String recursiveKey) 
	{
		 // ignored
	}
		
	public void DataUpdated()
	{
		// Until createTable has run there is no table to fill, so model events are dropped.
		if(selectionList==null || listModel==null) return;
		
				// Copies the model by index into a Vector, so populate gets an Enumeration over a
				// snapshot. An empty model gives an empty enumeration.
				Vector list=new Vector(listModel.getSize());
				for(int i=0;i<listModel.getSize();i++)			
				{
					list.add(listModel.getElementAt(i));					
				}		

		Enumeration en=list.elements();
		populate(en);
	}	

	public void onAdd(String recursiveKey) { 
		       // ignored
	}
	
	public void onRename(String key) {
	
	}		
	
	public void onSelect(String recursiveKey) 
	{
		// A select event from the source closes the dialog through onClose.
		onClose();	
	}
	
	/**
	 * Variation that returns one result. Returns null when the dialog was not confirmed.
	 */
	protected boolean confirmed=false;
	public DisplayItem selectOne()
	{

		showDialog(ListSelectionModel.SINGLE_SELECTION);
		if(!confirmed) return null;
		return getSelectedObject();
	}
	/**
	 * Special variation of display that returns several results.
	 */
	public Vector selectMany()
	{
		showDialog(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// When the dialog is not confirmed, the result is an empty Vector, never null.
		if(!confirmed) return new Vector(1);
		return getSelectedObjects();
	}

	protected boolean flag=false;

	public void setFlag(boolean flag)
	{
		this.flag=flag;
	}

	protected void showDialog(int selectionModel)
	{
		// selectionList must already exist from createTable, because it is used here without a
		// null check.
		selectionList.setSelectionMode(selectionModel);
		// The platform selector is added only if setFlag(true) was called first.
		if(flag) addPlatformSelector();
		DataUpdated();
		// An empty title2 adds nothing. Otherwise a title with no mnemonic marker becomes a text
		// block, and a title with a marker becomes a label.
		if(!title2.equals(""))
		if(MnemonicUtil.getMnemonicIndex(title2)==-1) 
		{
			addTextBlock(title2,true);
		}
		else
		{
			addLabel(title2);
		}
		dialog=new ComponentItem(PrinterDialogPanel.printerMgr,title,this,this);
		dialog.markDirty(true);
		dialog.setKey(helpKey);
		dialog.setValidator(new ButtonStateModel(this));
		WindowService dm=ImaContext.getService();
		dm.showDialog(dialog,null);
		// After the dialog closes, model changes stop repopulating the table. The source
		// ViewDataListener stays registered.
		listModel.removeListDataListener(this);
	}
	
	public void actionPerformed(ActionEvent ev)
	{	
        // "ok" sets confirmed before closing, so selectOne and selectMany return the selection.
        // "cancel" clears the selection first. Any other command goes to the superclass.
        if(ev.getActionCommand().equals("ok")) 
		{
			confirmed=true;
			ImaContext.getService().closeDialog(dialog);
		}
		else if(ev.getActionCommand().equals("cancel"))
		{
			selectionList.clearSelection();
			ImaContext.getService().closeDialog(dialog);
		}
		else super.actionPerformed(ev);	
	}
	
	protected void editRow(int row)
	{
		if(row==-1) return;
		// Adds the row to the current selection instead of replacing it, then acts as if ok were
		// pressed.
		selectionList.addRowSelectionInterval(row,row);
		actionPerformed(new ActionEvent(selectionList,ActionEvent.ACTION_PERFORMED,"ok"));
	}
	
	protected Vector getContextItems()
	{
			return null;
	}	
	
	protected boolean accepts(DisplayItem item)
	{
		// When a platform combo exists, only items that accept its selected platform pass. Without
		// a combo, every item passes.
		if(platformCombo!=null)
		{
			return(item.accepts((Platform) platformCombo.getSelectedItem()));
		}else	
		return true;
	}
	
	protected int getFieldWidth()
	{
		int SM_LISTFIELDWIDTH = 3;
		return SM_LISTFIELDWIDTH;
	}
	// dialog
	protected ComponentItem dialog;
	
	// inputs
	protected String title2;

	protected String helpKey;

	// utility
	protected FilteredListModel listModel;
	
	private SortableTable selectionList;
}
