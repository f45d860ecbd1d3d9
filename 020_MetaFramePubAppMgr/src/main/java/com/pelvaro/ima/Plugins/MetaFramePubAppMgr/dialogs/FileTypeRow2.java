/*
 * Table row that pairs an extension string with an AppEntry: column 0 gives the extension, column
 * 1 gives the entry's name, and any other column gives an empty string. The static getColumnNames
 * and getColumnWidths describe the same two columns in the same order.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

public class FileTypeRow2 extends ReflectiveTableModel
{
	private com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry fileType;
	private String extension;
	
	public FileTypeRow2(com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry fileType, String ext)
	{
		extension = ext;
		this.fileType = fileType;
	}
	
	public Object getValue(int column)
	{
		switch(column)
		{
			case 0: return extension;
			case 1: return fileType.getName();
		}
		return "";
	}
	
	public static int[] getColumnWidths()
	{
		// The widths follow column order: 110 for the extension and 160 for the file type.
		return new int[]{110, 160};
	}
	
	public static String[] getColumnNames() {
		return new String[]{
			ResourceManager.getString("File_Types_Farm_Table_Row_Extension"),	
			ResourceManager.getString("File_Types_Farm_Table_Row_File_Type")	
		};
	}
	
	public String getColumnName(int column)
	{
		switch(column)
		{
			case 0: return ResourceManager.getString("File_Types_Farm_Table_Row_Extension");
			case 1: return ResourceManager.getString("File_Types_Farm_Table_Row_File_Type");
		}
		return "";
	}
	
	public com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry getFileType() {
		return fileType;
	}
	
	public String getExtension() {
		return extension;
	}
}
