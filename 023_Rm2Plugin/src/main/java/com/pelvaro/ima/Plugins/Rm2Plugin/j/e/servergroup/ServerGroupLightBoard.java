/*
 * Table panel for the server group dashboard that chooses between a ten-column and a nine-column
 * model depending on RmPlugin.isRmEnabled. Column widths are kept in static fields, so every board
 * instance shares them. reloadData stores the current widths, and initColumns applies them to the
 * next table it builds, falling back to fixed defaults. initColumns also puts icon header cells
 * with sort indicators on six columns, and activateRow opens the server named in a row.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.j.e.servergroup;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.DataRow;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.IconCell;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.SortIndicatorRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.TablePanel;

import java.awt.Component;

import javax.swing.table.TableColumn;

/**
 * The model for the lightboard table within the Server Group
 * dashboard document.
 *
 */
public class ServerGroupLightBoard extends TablePanel{

    /**
     * Model column indexes that get icon headers in initColumns; index 7 is not among them.
     */
    final int colName   = 2;
    final int colType   = 3;
    final int colState  = 4;
    final int colLoad   = 5;
    final int colCount  = 6;
    final int colUpdated = 8;

    /**
     * Shared by all instances and kept across tabs; null until the first save.
     */
    private static int[] savedColumnWidths;
    private static boolean hasSavedLayout = false;
    
    /**
     * Table model classes, set on first use in initColumns.
     */
    static Class extendedSummaryModelClass, summaryModelClass;
    
    /**
     * @see com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.TablePanel#reloadData()
     */
    public void reloadData()
    {
        // Widths are saved only while the table is shown and updating, not while a message
        // replaces it.
        if(!isShowingMessage() && isUpdating())
        {
            int[] widths = getColumnWidths();
           
            if (savedColumnWidths == null) 
            {
               
                savedColumnWidths = widths;
                
            } 
            else if (widths.length < savedColumnWidths.length) 
            {
               
                // A shorter width array overwrites only the leading entries and keeps the rest.
                // Example: with 10 saved widths and 9 current widths, the first 9 are replaced and
                // the tenth survives, so switching to the nine-column layout and back keeps its
                // width.
                for (int i = 0; i < widths.length; i++) 
                {
                    savedColumnWidths[i] = widths[i];
                }
                
            } 
            else {
                
                // An equal or longer array replaces the saved one outright.
                savedColumnWidths = widths;
            }
            
            hasSavedLayout = true;
        }
    }
    
    /**
     * @see com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.TablePanel#initColumns()
     */
    protected void initColumns()
    {
       
        //If Resource Manager is enabled then we'll show all 10 columns;
        // otherwise only the first 9 will be visible.
        
        if (RmPlugin.isRmEnabled()) 
        {
            if (extendedSummaryModelClass == null)
                extendedSummaryModelClass = ExtendedSummaryTableModel.class;
                        
            table = new SortableTable(extendedSummaryModelClass);
                     
            // Saved widths, when present, take precedence over the defaults below.
            if ( hasSavedLayout ) 
            {
                applyColumnWidths(savedColumnWidths);
                
            } else 
            {
                // Ten default values here, against nine for the summary model below.
                setColumnWidths(new int[] { 85, 120, 40, 40, 40, 40, 40, 80, 40, 52});
                
            }
            
        } 
        else {
            
            if (summaryModelClass == null)
                summaryModelClass = SummaryTableModel.class;
            
            table = new SortableTable(summaryModelClass);
           
            if ( hasSavedLayout ) 
            {
                
                applyColumnWidths(savedColumnWidths);
                
            } else 
            {
                setColumnWidths(new int[] { 85, 120, 40, 40, 40, 40, 40, 80, 40});                
            }
        }
       
        // column[i] gets icon index icons[i]: name 2, type 1, state 3, load 5, count 4, updated 0.
        int[] column = {colName, colType, colState, colLoad, colCount, colUpdated};
        int[] icons  = {   2    ,   1   ,    3,        5   ,     4   ,    0  };
        
        for (int i = 0; i < column.length; i++) 
        {
            
            TableColumn tc = table.getColumnModel().getColumn(column[i]);
            
            // Headers use IconCell values drawn by SortIndicatorRenderer instead of text.
            tc.setHeaderRenderer(new SortIndicatorRenderer());
            tc.setHeaderValue(new IconCell( icons[i] ));
            
        }
      
    }

    /**
     * Opens the server shown in the given row and switches to its tab.
     * @see com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.TablePanel#activateRow(int)
     */
    protected void activateRow(int row)
    {
        // Column 0 holds the DataRow for the row, whose name is joined to the current object's
        // path with a slash to find the server. Example: path a/b and name s1 look up a/b/s1.
        DataRow dataRow = (DataRow) table.getModel().getValueAt(row, 0);
        ResourceTreeNode parent = ImaContext.getService().getCurrentObject();
        
        ResourceTreeNode app = 
            AdminMgr.findObjectByName(parent.getPath() +
                "/" + 
                dataRow.name);
      
        // When no object has that path nothing happens; otherwise the context switches and the
        // boolean property named by the RM tab title is set true.
        if (app != null) 
        {
            
            ImaContext.getService().setContext(app);
            String title = RmPlugin.getInstance().getString(
                    "RM_TAB_NAME");
            ImaContext.getService().setBooleanProperty(title, true);
        }
        
    }

    protected void showPopup(Component invoker, int x, int y)
    {

    }

    protected void selectionChanged()
    {
        
    }

    public String toString()
    {

        return "ServerGroupLightBoard";
    }
    
}
