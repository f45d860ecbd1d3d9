/*
 * One row of a file-type table, holding whether the type is associated, its extension and a
 * FileType whose description fills the third column. getValueAt maps column indexes 0 to 2 to
 * those values, and the static getColumnNames and getColumnWidths supply matching headers and
 * widths in the same order. The constructor flag decides whether column 0 yields a localized
 * yes/no string or the Boolean itself.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import com.pelvaro.ima.Ext.MFPubAppSAL.FileType;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

public class FileTypeTableModel
    extends TableRow {

    public FileTypeTableModel(Boolean a_associated, FileType a_fileType,
                              String a_extension, boolean a_templateOnly) {
        associated = a_associated;
        fileType = a_fileType;
        extension = a_extension;
        showAssociateText = a_templateOnly;
    }

    /**
     * Accepts any Object but casts it to Boolean, so any other type throws ClassCastException;
     * null is stored as given.
     */
    public void setAssociated(Object a_associated) {
        associated = (Boolean) a_associated;
    }

    public Boolean getAssociated() {
        return associated;
    }

    public FileType getFileType() {
        return fileType;
    }

    /**
     * @return {0: Associated, 1: Extension, 2:FileType Description}
     */
    public Object getValueAt(int a_index) {

        switch (a_index) {
            case 0:
                // With the flag set, TRUE yields the Associate_Yes string and FALSE the
                // Associate_No string; without it, the Boolean object itself is returned.
                if (showAssociateText) {
                    if (associated.booleanValue()) {
                        return ResourceManager.getString("File_Types_Wizard_Table_Row_Associate_Yes");
                    } else {
                        return ResourceManager.getString("File_Types_Wizard_Table_Row_Associate_No");

                    }
                } else {
                    return associated;
                }

            case 1:
                return extension;
            case 2:
                return fileType.getDescription();
        }

        // Any index other than 0, 1 or 2 yields an empty string.
        return "";
    }

    public static int[] getColumnWidths() {
        // Widths follow the column order of getColumnNames: 60 for associate, 80 for extension,
        // 200 for file type.
        return new int[] {60, 80, 200};
    }

    public static String[] getColumnNames() {
        return new String[] {ResourceManager.getString("File_Types_Wizard_Table_Row_Associate"),
            ResourceManager.getString("File_Types_Wizard_Table_Row_Extension"),
            ResourceManager.getString("File_Types_Wizard_Table_Row_File_Type")};

    }

    public String getColumnName(int a_column) {
        switch (a_column) {
            case 0:
                return ResourceManager.getString("File_Types_Wizard_Table_Row_Associate");
            case 1:
                return ResourceManager.getString("File_Types_Wizard_Table_Row_Extension");
            case 2:
                return ResourceManager.getString("File_Types_Wizard_Table_Row_File_Type");
        }

        // Any column other than 0, 1 or 2 gets an empty name.
        return "";
    }

    private Boolean associated;
    private FileType fileType;
    private String extension;
    private boolean showAssociateText;
}
