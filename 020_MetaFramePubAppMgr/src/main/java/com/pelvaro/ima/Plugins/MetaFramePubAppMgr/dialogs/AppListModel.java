/*
 * Wraps one published application as a single-column table row: column 0 yields a TextCell pairing
 * the application's name with an icon, and any other index yields an empty string. The static
 * width and name arrays, getColumnName and getColumnClass all describe that same one column, so a
 * change to it must be made in each of them. Two rows are equal when their wrapped applications
 * are equal.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp2;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels.FileTypeFarmTab;
public class AppListModel extends ReflectiveTableModel {

	private ImageIcon icon;
    private PublishedApp2 app;

    public AppListModel(PublishedApp2 application) {
        
        app = application;
        
        // The icon is looked up once from the application's data here, so getValue reuses it on
        // every call and later changes to that data don't update it.
        icon = FileTypeFarmTab.getIconFor(app.getData());
    }

    @Override
	public Object getValue(int columnIndex) {

        switch (columnIndex) {
        
            // Must stay in step with getColumnClass, which reports TextCell for this column.
            case 0:
                return new TextCell(icon, app.getName()); 
                
            default:
                return "";
        }

    }

    public static int[] getColumnWidths() {
        int[] widths = { 280 };
        return widths;
    }

    public static String[] getColumnNames() {
        String[] names = { ResourceManager.getString("File_Types_AppList_Title") };
        return names;
    }

    @Override
	public Class getColumnClass(int colIx) {

        switch (colIx) {
        
            case 0:
                return TextCell.class;
        
            default:
                return String.class;
        }
        
    }

	@Override
	public String getColumnName(int colIx) {

        switch (colIx) {
            case 0:
                return ResourceManager.getString("File_Types_AppList_Title");
            default:
                return "";
        }
    }
    
    public PublishedApp2 getApp() {
    	return app;
    }
    
    @Override
	public boolean equals(Object obj) {
    	AppListModel other = (AppListModel) obj;
    	return app.equals(other.app);
    }

}
