/*
 * Shows a sortable table of per-server status counters for an application group, or a licensing
 * message in its place, and keeps column widths from one board instance to the next. The
 * constructor registers the board with LicenseProcessor, so serverLicenseChanged can show or clear
 * the message when the primary FMS license changes; AppGroupView removes that listener when its
 * tab closes. initColumns picks the row model class by whether the feature is enabled for the
 * primary FMS and loads it by name. It then restores saved widths or applies defaults, and puts
 * icon headers on the counter columns. reloadData stores the current widths in static fields,
 * which the next initColumns call reads.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.j.e.appgroup;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.DataRow;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.IconCell;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.SortIndicatorRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.TablePanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.LicenseListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;

import java.awt.Component;

import javax.swing.table.TableColumn;

public class AppGroupLightBoard extends TablePanel implements LicenseListener {


    /**
     * Model column indexes that get an icon header in initColumns; they must follow the order of
     * the row model's getColumnNames.
     */
    final int colErrors = 2;
    final int colWarnings = 3;
    final int colNotConfigured = 4;
    final int colIdle = 5;
    final int colUnknown = 6;
    final int colNoCounters = 8;


    /**
     * These are shared by every instance: reloadData saves the widths here and the next board's
     * initColumns reuses them. hasSavedWidths stays true once set.
     */
    private static int[] savedColumnWidths = null;
    private static boolean hasSavedWidths = false;

    public AppGroupLightBoard() {
        super(true);

        LicenseProcessor.addListener( this );

        if ( LicenseProcessor.isServerLicensed(FmsMonitor.getPrimaryFms()) ) {
            showUnlicensedMessage();
        }
    }

    public void showUnlicensedMessage() {
        showMessage(RmPlugin.getString("RM_APP_LB_UNLICENSED_W"));
    }

    public void farmLicensesChanged() {

    }

    public void serverLicenseChanged( int nodeId, boolean isLicensed) {

        // Only the primary FMS affects this board: a licensed state clears the message and an
        // unlicensed one shows it.
        if ( nodeId == FmsMonitor.getPrimaryFms() ) {
            if ( isLicensed ) {
                clearMessage();
            }
            else {
                showUnlicensedMessage();
            }
        }

    }

    public void reloadData() {

        // Widths are captured only while the table is shown and isUpdating() is true; otherwise
        // the saved widths stay as they were.
        if ( !isShowingMessage()  ) {
            if ( isUpdating() ) {
                int[]  newWidths = getColumnWidths();
                if ( savedColumnWidths == null ) {
                    savedColumnWidths =  newWidths;
                }
                else {
                    // A shorter array overwrites only the leading entries, so the trailing widths
                    // of a wider layout survive. With 10 saved widths and 9 new ones,
                    // savedColumnWidths[9] is kept. An equal or longer array replaces the saved
                    // one.
                    if ( newWidths.length < savedColumnWidths.length ) {
                        for( int i = 0; i< newWidths.length; i++ ) {
                            savedColumnWidths[i] = newWidths[i];
                        }
                    }
                    else {
                        savedColumnWidths = newWidths;
                    }
                }

                hasSavedWidths = true;
            }
        }
    }


    /**
     * Row model classes are cached after the first Class.forName call and shared by all boards.
     */
    static Class licensedRowClass = null;
    static Class unlicensedRowClass = null;

    protected void initColumns() {
        if (RmPlugin.isFeatureEnabled(FmsMonitor.getPrimaryFms())) {
            table = new SortableTable(licensedRowClass == null? (licensedRowClass =loadClass2("com.pelvaro.ima.Plugins.Rm2Plugin.j.e.servergroup.ExtendedSummaryTableModel")):licensedRowClass);
            
            
            // Saved widths take priority over the defaults. The extended defaults have ten entries
            // and the plain ones nine, one for each model column.
            if(hasSavedWidths) {
            	this.applyColumnWidths(savedColumnWidths);
            } else {
            	this.setColumnWidths(new int[] {
            		85, 120, 52, 52, 52, 52, 52, 80, 52, 52
            	});
            }                
        } else {
            table = new SortableTable(unlicensedRowClass == null? (unlicensedRowClass = loadClass2("com.pelvaro.ima.Plugins.Rm2Plugin.j.e.servergroup.SummaryTableModel")):unlicensedRowClass);


            if(hasSavedWidths) {
            	this.applyColumnWidths(savedColumnWidths);
            } else {
            	this.setColumnWidths(new int[] {85,120,52,52,52,52,52,80,52});
            }
        }

		// columns[i] pairs with icons[i]: column 2 gets IconCell(2), column 3 gets IconCell(1) and
		// column 8 gets IconCell(0). The header renderer set below draws these values.
		int[] columns = new int[]{colErrors,colWarnings,colNotConfigured,colIdle,colUnknown,colNoCounters};
		int[] icons   = new int[]{2, 1, 3, 5, 4, 0};

		for(int i=0;i<columns.length;i++) {

            TableColumn tc = table.getColumnModel().getColumn(columns[i]);

            tc.setHeaderRenderer(new SortIndicatorRenderer() );

            IconCell cell10 = new IconCell(icons[i]);

            tc.setHeaderValue(cell10);
        }

	}

	 /**
        Opens the tab of the session belonging to the clicked row.
    */
    protected void activateRow(int selectedRow) {
        
        // Column 0 of the row models returns the DataRow itself; its name is the child's name
        // under the current object's path.
        DataRow iconRow = (DataRow) table.getModel().getValueAt(selectedRow, 0);
    
        ResourceTreeNode session     = ImaContext.getService().getCurrentObject();
        // If no object exists at "<current path>/<row name>", the click does nothing. Otherwise
        // the context moves to that object and the boolean property named by the
        // RM_APP_LB_TAB_NAME string is set.
        ResourceTreeNode nodeSession = AdminMgr.findObjectByName(session.getPath()+"/"+iconRow.name);
        
        if( nodeSession != null ) {
            ImaContext.getService().setContext(nodeSession);
            String  tabName = RmPlugin.getInstance().getString("RM_APP_LB_TAB_NAME");
            ImaContext.getService().setBooleanProperty( tabName, true );
           
        } 
        
    }


    protected void selectionChanged() {



    }

    protected void showPopup(Component comp, int x, int y) {

    }

    public String toString() {
        return "AppGroupLightBoard";
    }

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked error, so initColumns handles
	 * no checked exception.
	 */
	static Class loadClass2(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
