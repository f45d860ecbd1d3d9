package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.ui.SettingsPanel;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileType;
import com.pelvaro.ima.Ext.Widgets.table.FileTypeTableModel;
import com.pelvaro.ima.Ext.Widgets.table.RowTableModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.FileTypesPanel;

import java.util.Vector;

public class AppTableModel extends RowTableModel {
	
	private FileTypesPanel owner;

	public AppTableModel(FileTypeTableModel model) {
		super(model);
	}
	
	public void setOwner( FileTypesPanel owner){
		this.owner = owner;
	}
	
	/**
	 * Returns the backing vector itself; edits made through it skip the modified flag and row
	 * syncing.
	 */
	public Vector getRows(){
		return super.rows;
	}
	
	/**
	 * Column 0 must hold a non-null Boolean. The flip goes through setValueAt, so it marks the
	 * panel modified and syncs rows.
	 */
	public void toggleRow(int row){
		Boolean b = (Boolean) getValueAt(row, 0);
		setValueAt(new Boolean(!b.booleanValue()), row, 0);
	}
	
	/**
	 * Only column 0 is writable, and setOwner must have been called first.
	 */
	public void setValueAt(Object value, int row, int column){
		if(column != 0) return;
		FileTypeRow ftr = (FileTypeRow) super.rows.elementAt(row);
		ftr.setAssociated(value);
		((SettingsPanel)owner).setModified(true);
		// Copies the new value to every row with an equal FileType, the edited row included.
		syncMatchingRows(ftr);
	}

	public Object getValueAt(int row, int column){
		if(column != 0) return super.getValueAt(row, column);
		return ((FileTypeRow)super.rows.elementAt(row)).getAssociated();
	}
	
	private void syncMatchingRows(FileTypeRow parentRow){
		FileType ft = parentRow.getFileType();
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
		((SettingsPanel)owner).setModified(true);
	}
	
	public boolean isCellEditable(int row, int column){
		int dialogmode = ((SettingsPanel)owner).getDialogMode();

		// Cells are editable only in column 0, and only in dialog mode 2.
		if( dialogmode == 2 )
			return column == 0 ? true : false;
		else
			return false;
	}
}
