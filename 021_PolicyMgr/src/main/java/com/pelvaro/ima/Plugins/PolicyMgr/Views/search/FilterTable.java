package com.pelvaro.ima.Plugins.PolicyMgr.Views.search;

import com.pelvaro.ima.Ext.Framework.DataTypes.MenuAction;
import com.pelvaro.ima.Ext.Widgets.menus.ActionPopupMenu;
import com.pelvaro.ima.Ext.Widgets.shadower.ShadowerList;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JCheckBox;
import javax.swing.table.JTableHeader;

/**
 * Table of SearchResultRow entries with a context menu per row. Partial matches get an extra menu
 * entry.
 */
public class FilterTable extends ShadowerList
{
    // column configuration
    private static final int[] columnWidths = new int[]{20, 30, 150, 30, 100};

    // The parent searchpanel
    private static SearchPanel dataSource;

    // row whose context menu was last shown
    private static SearchResultRow selectedItem;

    /**
     * The actions and menus are built when the class loads, so PolicyPlugin must be able to supply
     * bundle strings before FilterTable is first used.
     */
    private static final MenuAction showFiltersAction = new ShowFiltersAction(PolicyPlugin.getInstance().getBundleString("Show_Filters"));
    private static final MenuAction showPropertiesAction = new ShowPropertiesAction(PolicyPlugin.getInstance().getBundleString("Show_Properties"));
    private static final MenuAction whyPartialAction = new WhyPartialAction(PolicyPlugin.getInstance().getBundleString("Why_Partial_Match"));

    /** context menu for full match policy */
    private static final ActionPopupMenu basicMenu = createBasicMenu();

    /** context menu for partial match policy */
    private static final ActionPopupMenu extendedMenu = createExtendedMenu();

    /**
     * Measured once at class load and shared by every table.
     */
    private static final Dimension checkBoxSize = (new JCheckBox()).getPreferredSize();

    public FilterTable(SearchPanel parent)
    {
        // initialize the table
        super(SearchResultRow.class, columnWidths, "[3],true");

        // dataSource is static, so each new FilterTable replaces it and the most recently built
        // table's parent wins.
        dataSource = parent;

        // setup event listeners
        addMouseListener(new FilterTableMouseListener(this));
        addKeyListener(new FilterTableKeyListener(this));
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
    public void showPopup(final SearchResultRow item, final Point popupLocation)
    {
        // keep the selected item since the supplied menu items operate on this item
        selectedItem = item;
        // Partial matches get the menu with the extra explanation entry.
        final ActionPopupMenu menu = item.isPartial() ? extendedMenu : basicMenu;
        menu.show(this, popupLocation.x, popupLocation.y);
    }

    private static ActionPopupMenu createBasicMenu()
    {
        final ActionPopupMenu menu = new ActionPopupMenu();
        menu.addAction(showFiltersAction);
        menu.addAction(showPropertiesAction);
        return menu;
    }

    private static ActionPopupMenu createExtendedMenu()
    {
        // This is a separate menu instance from basicMenu, though both hold the same action
        // objects.
        final ActionPopupMenu menu = createBasicMenu();
        menu.addSeparator();
        menu.addAction(whyPartialAction);
        return menu;
    }

    // getters
    static SearchResultRow getSelectedItem()
    {
        return selectedItem;
    }

    // preferred size of a check box
    static Dimension getCheckBoxSize()
    {
        return checkBoxSize;
    }
}
