/*
 * Table panel that shows watcher rows in a sortable table backed by RmWatcherTableModel, with a
 * renderer chosen for each cell class. Column widths are kept in static fields shared by every
 * instance: reloadData records them, and the next initColumns reapplies them, falling back to
 * fixed defaults the first time. Activating a row hands its BoardItem to the plugin's watcher
 * processor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.FolderRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.OwnerRowRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StringRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.TablePanel;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;

public class ServerLightBoard extends TablePanel
{
    /**
     * Shared by all instances. Once set to true it is never reset, so every later panel reuses the
     * most recently captured widths.
     */
    private static boolean widthsCached = false;
    private static int[] columnWidths;

    public ServerLightBoard()
    {
    }

    public void reloadData()
    {
        //if there is a message, then we have nothing to cache
        if (!isShowingMessage())
        {
            //otherwise, store off the widths so we can reuse them.
            if (isUpdating())
            {
                // Widths are captured only while no message is showing and an update is in
                // progress.
                columnWidths = getColumnWidths();
                widthsCached = true;
            }
        }
    }

    protected void initColumns()
    {
        // The model class is resolved once and cached in a static field, so later panels reuse the
        // same Class object.
        table = new SortableTable(detailClass != null? detailClass : (detailClass = loadClass6("com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui.RmWatcherTableModel")));
        table.setSelectionMode(0);

        if (widthsCached)
        {
            // Reuses widths saved by an earlier reloadData, so a column a user widened stays wide
            // in the next panel; otherwise the defaults 85, 160 and 190 are used.
            applyColumnWidths(columnWidths);
        }
        else
        {
            //initial setup, put some default sizes in place.
            setColumnWidths(new int[] { 85, 160, 190 });
        }
    }

    protected void registerRenderers()
    {
        // Renderers are keyed by cell class: StatusRow cells, NameLabel cells and plain strings
        // each get their own renderer bound to this panel.
        table.setDefaultRenderer(itemClass != null ? itemClass : (itemClass = loadClass6("com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow")), new OwnerRowRenderer(this));
        table.setDefaultRenderer(boardClass != null ? boardClass : (boardClass = loadClass6("com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.NameLabel")), new FolderRenderer(this));
        table.setDefaultRenderer(stringClass2 != null ? stringClass2 : (stringClass2 = loadClass6("java.lang.String")), new StringRenderer(this));
    }

    /**
     * Resolves a class by name. A missing class is rethrown as a NoClassDefFoundError carrying the
     * original message, an unchecked error that callers need not declare.
     */
    static Class loadClass6(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    protected void showPopup(Component component, int x, int y)
    {
    }

    protected void selectionChanged()
    {
    }

    protected void sizePanel(JPanel jpanel)
    {
        jpanel.setPreferredSize(new Dimension(400, 125));
    }

    /**
     * Column 0 of every row must hold a BoardItem, or this cast throws. If getWatcherProcessor(false)
     * returns null, activating a row does nothing.
     */
    protected void activateRow(int r)
    {
        BoardItem bi = (BoardItem) (table.getModel().getValueAt(r, 0));
        RmWatcherEventProcessor rmBoardView = RmPlugin.getInstance().getWatcherProcessor(false);
        if (rmBoardView != null)
        {
            rmBoardView.processDoubleClick(bi);
        }
    }

    public String toString()
    {
        return "ServerLightBoard";
    }

    /**
     * Filled lazily through loadClass6 on first use and shared by all instances; each is null
     * until then.
     */
    static Class detailClass;
    static Class itemClass;
    static Class boardClass;
    static Class stringClass2;

}
