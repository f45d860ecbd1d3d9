package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp;
import com.pelvaro.ima.Ext.Widgets.table.IconCell;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.FileTypeFarmTab;

/**
 * Single-column row showing a published application's icon beside its name.
 */
public class AppListModel extends TableRow {

	private ImageIcon icon;
    private PublishedApp app;

    public AppListModel(PublishedApp application) {
        
        app = application;
        
        // The icon is built once here, so later changes to the application's icon data do not
        // reach this row.
        icon = FileTypeFarmTab.getIconFor(app.getIconData());
    }

    @Override
	public Object getValueAt(int columnIndex) {

        switch (columnIndex) {
        
            // Must stay in step with getColumnClass, which reports IconCell for this column.
            case 0:
                return new IconCell(icon, app.getName()); 
                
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
                return IconCell.class;
        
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
    
    public PublishedApp getApp() {
    	return app;
    }
    
    /**
     * Rows are equal when isSame holds for their wrapped applications, not when they are the same
     * row object.
     */
    @Override
	public boolean equals(Object obj) {
    	AppListModel other = (AppListModel) obj;
    	return app.isSame(other.app);
    }

}
