/*
 * Shared base for the plugin's row models. It holds the DisplayItem a row shows and builds the
 * row-header TextCell from that item's icon and the subclass's getLabel. It reports column classes
 * to ReflectiveTableModel. It also defines the sample strings that subclasses return from their
 * static columnWidths methods, including the longest platform name, which is picked when the class
 * loads.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;

import java.util.Date;

import javax.swing.Icon;

public abstract class BaseRowModel extends ReflectiveTableModel {
    protected static final PrinterMgrPlugin resources = PrinterMgrPlugin.getInstance();
    public static final String SHORT_WIDTH = "WWWWWWWWWWWW";
    public static final String MEDIUM_WIDTH = "WWWWWWWWWWWW";
    public static final String NAME_WIDTH = "WWWWWWWWWWWW";
    public static final String widestPlatform;
    public static final String LONG_WIDTH = "WWWWWWWWWWWWWWWWWWWW";
    /**
     * Built from the string form of the epoch Date plus three extra characters, so its length
     * follows Date.toString and the name of the default time zone.
     */
    public static final String DATE_WIDTH = new StringBuffer().append(new Date(0L).toString()).append("WWW").toString();

    public DisplayItem getSource() {
        return source;
    }

    /**
     * Leaves source null and gives a header with no icon and empty text; getLabel is not called on
     * this path.
     */
    public BaseRowModel() {
        rowHeader = new TextCell((Icon) null, "");
    }

    /**
     * source must be assigned before getLabel runs, because subclass overrides read it; they run
     * before subclass field initializers, so they may depend only on source.
     */
    public BaseRowModel(DisplayItem source) {
        this.source = source;
        rowHeader = new TextCell(source.getIcon(), getLabel());
    }

    /**
     * Column 0 holds the row-header TextCell and every other column is String unless a subclass
     * overrides this. Each Class is looked up once and cached in a static field.
     */
    public Class getColumnClass(int column) {
        if (column == 0)
            return rowClass != null ? rowClass : (rowClass = classForName("com.pelvaro.ima.Ext.Widgets.table.TextCell"));
        else
            return stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
    }

    protected abstract String getLabel();

    protected DisplayItem source;
    protected TextCell rowHeader;
    static Class rowClass;
    static Class stringClass;

    /**
     * Rethrows a failed lookup as the unchecked NoClassDefFoundError, so callers handle no checked
     * exception.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // longest platform name, used as the sizing sample for platform columns
    static  {
        // Needs PLATFORM_NAMES to have at least one entry; only a strictly longer name replaces
        // the current one, so the first of several equal-length names wins.
        String widest = Platform.PLATFORM_NAMES[0];
        for (int i = 1; i < Platform.PLATFORM_NAMES.length; i++)
            if (Platform.PLATFORM_NAMES[i].length() > widest.length())
                widest = Platform.PLATFORM_NAMES[i];

        widestPlatform = widest;
    }
}
