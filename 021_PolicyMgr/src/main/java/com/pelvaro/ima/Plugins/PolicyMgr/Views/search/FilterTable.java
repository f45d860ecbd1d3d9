package com.pelvaro.ima.Plugins.PolicyMgr.Views.search;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.b.OpenFiltersAction;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.b.OpenPartialMatchAction;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.b.OpenPolicyInfoAction;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.b.PolicyRow;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.b.RowKeyListener;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.b.RowMouseListener;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JCheckBox;
import javax.swing.table.JTableHeader;

/**
 * Table of PolicyRow entries with a context menu per row. Partial matches get an extra menu
 * entry.
 */
public class FilterTable extends SortableTable
{
    // column configuration
    private static final int[] columnWidths = new int[]{20, 30, 150, 30, 100};

    // The parent searchpanel
    private static SearchPanel dataSource;

    // row whose context menu was last shown
    private static PolicyRow selectedItem;

    /**
     * The actions and menus are built when the class loads, so PolicyPlugin must be able to supply
     * bundle strings before FilterTable is first used.
     */
    private static final BaseAction showFiltersAction = new OpenFiltersAction(PolicyPlugin.getInstance().getBundleString("Show_Filters"));
    private static final BaseAction showPropertiesAction = new OpenPolicyInfoAction(PolicyPlugin.getInstance().getBundleString("Show_Properties"));
    private static final BaseAction whyPartialAction = new OpenPartialMatchAction(PolicyPlugin.getInstance().getBundleString("Why_Partial_Match"));

    /** context menu for full match policy */
    private static final CachingPopupMenu basicMenu = createBasicMenu();

    /** context menu for partial match policy */
    private static final CachingPopupMenu extendedMenu = createExtendedMenu();

    /**
     * Measured once at class load and shared by every table.
     */
    private static final Dimension checkBoxSize = (new JCheckBox()).getPreferredSize();

    public FilterTable(SearchPanel parent)
    {
        // initialize the table
        super(PolicyRow.class, columnWidths, "[3],true");

        // dataSource is static, so each new FilterTable replaces it and the most recently built
        // table's parent wins.
        dataSource = parent;

        // setup event listeners
        addMouseListener(new RowMouseListener(this));
        addKeyListener(new RowKeyListener(this));
        setDefaultRenderer(Boolean.class, new CheckBoxCellRenderer(this));

        JTableHeader hdr = getTableHeader();
        // A non-focusable header keeps keyboard focus traversal on the rows.
        hdr.setFocusable(false);
    }

    /**
     * display the context menu of the filter item row.
     *
     * @param item               The row item
     * @param popupLocation      The location of the popup on the table.
     */
    public void showPopup(final PolicyRow item, final Point popupLocation)
    {
        // keep the selected item since the supplied menu items operate on this item
        selectedItem = item;
        // Partial matches get the menu with the extra explanation entry.
        final CachingPopupMenu menu = item.isPartial() ? extendedMenu : basicMenu;
        menu.show(this, popupLocation.x, popupLocation.y);
    }

    private static CachingPopupMenu createBasicMenu()
    {
        final CachingPopupMenu menu = new CachingPopupMenu();
        menu.add(showFiltersAction);
        menu.add(showPropertiesAction);
        return menu;
    }

    private static CachingPopupMenu createExtendedMenu()
    {
        // This is a separate menu instance from basicMenu, though both hold the same action
        // objects.
        final CachingPopupMenu menu = createBasicMenu();
        menu.addSeparator();
        menu.add(whyPartialAction);
        return menu;
    }

    // getters
    public static PolicyRow getSelectedItem()
    {
        return selectedItem;
    }

    // preferred size of a check box
    public static Dimension getCheckBoxSize()
    {
        return checkBoxSize;
    }
}
