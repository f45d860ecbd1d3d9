/*
 * Holds one row of the file type table: whether the type is associated, its extension and its
 * entry, shown as three columns with widths 60, 80 and 200. Column 0 gives either the Boolean
 * itself or a localized yes or no string, chosen on each call by the settings check in getValue.
 * The static name array and getColumnName use the same three keys in the same order.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

/**
 * Class that contains information regarding file types,
 * and their appropriate association state and extensions
 */
public class FileTypeRow extends ReflectiveTableModel {

    private com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry fileType;
    private Boolean associated;
    private String extension;

    /**
     * Constructs the data model based on three properties.
     */
    public FileTypeRow(Boolean associated, com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry fileType, String extension) {
        this.associated = associated;
        this.fileType = fileType;
        this.extension = extension;
    }
    
    /**
     * The value is cast to Boolean, so an argument of any other type throws ClassCastException.
     */
    public void setAssociated(Object obj) {
        associated = (Boolean) obj;
    }

    public Boolean getAssociated() {
        return associated;
    } 
    
    public com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry getFileType() {
    	return fileType;
    }
    
    @Override
	public Object getValue(int col) {
        switch(col) {
            case 0:
                // When isVisible(12) is false the flag is turned into text, which needs associated
                // to be non-null; otherwise the Boolean is returned as it is. For example, true
                // with that setting not visible yields the Yes string.
                if (!ImaContext.getSettings().isVisible(12)) {
                	if (associated.booleanValue())
                		return ResourceManager.getString("File_Types_Wizard_Table_Row_Associate_Yes");
                	else
                		return ResourceManager.getString("File_Types_Wizard_Table_Row_Associate_No");
                }
                return associated;
            case 1:
                return extension;
            case 2:
                return fileType.getName();
            default:
                return "";
        }
    }

    public static int[] getColumnWidths() {
        int[] widths = {60, 80, 200};
        return widths;
    }
    
    public static String[] getColumnNames() {
        String[] names = {ResourceManager.getString("File_Types_Wizard_Table_Row_Associate"), ResourceManager.getString("File_Types_Wizard_Table_Row_Extension"), ResourceManager.getString("File_Types_Wizard_Table_Row_File_Type")};
        return names;
    }
    
    @Override
	public String getColumnName(int colIx) {
        switch (colIx) {
            case 0:
                return ResourceManager.getString("File_Types_Wizard_Table_Row_Associate");
            case 1:
                return ResourceManager.getString("File_Types_Wizard_Table_Row_Extension");
            case 2:
                return ResourceManager.getString("File_Types_Wizard_Table_Row_File_Type");
            default:
                return "";
        }
    }

}
