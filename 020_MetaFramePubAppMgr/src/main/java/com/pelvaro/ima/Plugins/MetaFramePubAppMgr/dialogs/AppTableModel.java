/*
 * Table model whose column 0 shows each FileTypeRow's associated flag. Every write to that column
 * marks the owner dirty and copies the value to all rows that share the same AppEntry. setOwner
 * must be called before setValueAt, setAllSelected or isCellEditable, since each casts the owner
 * to BaseView.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.DataTableModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.FileTypesPanel;

import java.util.Vector;

public class AppTableModel extends DataTableModel {
	
	private FileTypesPanel owner;

	public AppTableModel(SortableTable model) {
		super(model);
	}
	
	public void setOwner( FileTypesPanel owner){
		this.owner = owner;
	}
	
	public Vector getRows(){
		return super.rows;
	}
	
	public void toggleRow(int row){
		Boolean b = (Boolean) getValueAt(row, 0);
		// The current value is unboxed, so a null in column 0 throws here.
		setValueAt(new Boolean(!b.booleanValue()), row, 0);
	}
	
	public void setValueAt(Object value, int row, int column){
		// Writes to any column other than 0 are ignored.
		if(column != 0) return;
		FileTypeRow ftr = (FileTypeRow) super.rows.elementAt(row);
		ftr.setAssociated(value);
		((BaseView)owner).setDirty(true);
		// For example, if the rows for .txt and .log both hold the same AppEntry, checking .txt
		// also checks .log. The loop includes the edited row itself.
		syncMatchingRows(ftr);
	}

	public Object getValueAt(int row, int column){
		if(column != 0) return super.getValueAt(row, column);
		return ((FileTypeRow)super.rows.elementAt(row)).getAssociated();
	}
	
	private void syncMatchingRows(FileTypeRow parentRow){
		com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry ft = parentRow.getFileType();
		for(int i = 0; i < getRowCount(); i++){
			FileTypeRow match = (FileTypeRow) super.rows.elementAt(i);
			if(match.getFileType().equals(ft)){
				match.setAssociated(parentRow.getAssociated());
			}
		}
	}
	
	public void setAllSelected(Boolean yes){
		for(int i = 0; i < getRowCount(); i++){
			FileTypeRow ftr = (FileTypeRow) super.rows.elementAt(i);
			ftr.setAssociated(yes);
		}
		((BaseView)owner).setDirty(true);
	}
	
	public boolean isCellEditable(int row, int column){
		int dialogmode = ((BaseView)owner).getViewType();

		// Only column 0 is editable, and only when the owner's view type is 2.
		if( dialogmode == 2 )
			return column == 0 ? true : false;
		else
			return false;
	}
}
