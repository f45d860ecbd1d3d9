/*
 * Shared base for the license table rows. It holds the plugin used for localized strings and
 * images, the status labels and icons, and shared cells for unlimited, empty and zero values.
 * initialize must run once before any row is built. It stores the plugin, loads a label and icon
 * for each status index, creates the shared cells, then fills every row class's headings.
 * statusOfGroup and statusOfString map a state to an index from 0 to 8. getStatusItem and
 * getStatusSortItem turn that index into a cell.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseStringObject;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.NumberCell;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;

import javax.swing.ImageIcon;

public abstract class LicenseStatusBase extends ReflectiveTableModel {
    protected static LicensePlugin resources;
    /**
     * Resource keys by status index 0 to 8. The icon, label and cell arrays all share this
     * indexing. Index 0 has no icon path.
     */
    private static final String[] statusNames = new String[]{"NotInstalled", "Overdue", "Expired", "Expired", "Unactivated", "Unactivated", "Evaluation", "Activated", "Activated"};
    public static String[] statusLabels = new String[statusNames.length];
    private static final String[] statusIconPaths = new String[]{null, "Resources/MET-OVER.GIF", "Resources/MET-EXP.GIF", "Resources/EXPIRED.GIF", "Resources/MET-UNAC.GIF", "Resources/UNACTIV.GIF", "Resources/EVAL.GIF", "Resources/MET-ACTIV.GIF", "Resources/ACTIV.GIF"};
    public static ImageIcon[] statusIcons = new ImageIcon[statusIconPaths.length];
    /**
     * One icon cell for getStatusItem and one ranked text cell for getStatusSortItem per index. An
     * entry stays null when its path is null or its image does not load.
     */
    private static StatusIconCell[] statusItems = new StatusIconCell[statusIconPaths.length];
    private static RankedIcon[] statusSortItems = new RankedIcon[statusIconPaths.length];
    /**
     * loadOtherIcon builds both of these together on first need, for indexes past the tables.
     */
    private static StatusIconCell otherItem = null;
    private static RankedIcon otherSortItem = null;
    protected static final int WIDTH_COMPACT = 20;
    protected static final int WIDTH_WIDE = 300;
    protected static final int WIDTH_MEDIUM = 250;
    protected static final int WIDTH_STANDARD = 250;
    protected static final int WIDTH_STATUS = 90;
    protected static final int WIDTH_NARROW = 173;
    protected static final int WIDTH_ICON = 20;
    /**
     * Set by initialize. Rows use unlimitedValue for a count of -1 and noValue for a grace-days
     * cell with nothing to show.
     */
    protected static NumberCell unlimitedValue;
    protected static NumberCell noValue;
    /**
     * Set only by the subclasses' placeholder constructors. Such rows carry a message instead of
     * data.
     */
    protected boolean placeholder = false;
    /**
     * Shared zero values, which NileFrRow reuses instead of allocating a new object per row.
     */
    public static Integer zeroBoxed = new Integer(0);
    public static NumberCell zeroCount = new NumberCell(0);

    public static void initialize(LicensePlugin resources) {
        LicenseStatusBase.resources = resources;
        int i = 0;

        while(i < statusNames.length) {
            // The label is loaded before loadIcon because the image and the RankedIcon both take
            // it.
            statusLabels[i] = resources.getResourceString(statusNames[i]);
            if (statusIconPaths[i] != null) {
                loadIcon(i);
            }

            ++i;
        }

        String unlimited = resources.getResourceStringOr("IDS_UNLIMITED", "Unlimited*");
        // Both shared cells use Integer.MAX_VALUE as their number. The text is the localized
        // unlimited string or a dash.
        unlimitedValue = new NumberCell(Integer.MAX_VALUE, unlimited);
        noValue = new NumberCell(Integer.MAX_VALUE, "-");
        // The loadHeadings methods read resources, so these calls come after it is stored.
        DescriptionCountRow.loadHeadings();
        LicenseGroupRow.loadHeadings();
        LicenseStringRow.loadHeadings();
        LicenseStringCountRow.loadHeadings();
        SelectedServerRow.initColumns();
        ServerUseRow.initColumns();
        WizardGroupRow.initColumns();
        SubnetRow.initColumns();
        ProductRow.initColumns();
        NileFrRow.loadHeadings();
    }

    private static void loadIcon(int index) {
        statusIcons[index] = ((EventPlugin)resources).getImage(statusIconPaths[index], statusLabels[index]);
        // If the image is missing, this returns early and leaves both cells for this index null.
        if (statusIcons[index] == null) {
            return;
        }
        statusItems[index] = new StatusIconCell(statusIcons[index], index);
        statusSortItems[index] = new RankedIcon(statusIcons[index], statusLabels[index], index);
    }

    private static void loadOtherIcon() {
        ImageIcon otherStatusIcon = ((EventPlugin)resources).getImage("Resources/QMARK.GIF", "Other");
        String otherLabel = resources.getResourceStringOr("Other", "Other*");
        otherItem = new StatusIconCell(otherStatusIcon, 0);
        otherSortItem = new RankedIcon(otherStatusIcon, otherLabel, 0);
    }

    /**
     * An index outside the table falls back to the shared other cell, which is built on first
     * need. An in-range index with no icon returns null. The two status mappers only return 0 to
     * 8, so they never reach the fallback.
     */
    protected static final StatusIconCell getStatusItem(int index) {
        try {
            return statusItems[index];
        } catch (ArrayIndexOutOfBoundsException outOfRange) {
            if (otherItem == null) {
                loadOtherIcon();
            }

            return otherItem;
        }
    }

    /**
     * Same lookup as getStatusItem, but for the ranked text cells.
     */
    protected static final RankedIcon getStatusSortItem(int index) {
        try {
            return statusSortItems[index];
        } catch (ArrayIndexOutOfBoundsException outOfRange) {
            if (otherSortItem == null) {
                loadOtherIcon();
            }

            return otherSortItem;
        }
    }

    // Maps a group's state to an index into the status tables.
    protected static int statusOfGroup(LicenseGroup group) {
        // Metered and overdue gives 1, whatever the status. Metered status 1, 2 and 3 give 2, 4
        // and 7. Unmetered status 1 to 4 give 3, 5, 6 and 8. Any other status gives 0. For
        // example, an unmetered status 4 maps to 8, which is the Activated label with ACTIV.GIF.
        if (group.isMetered()) {
            if (group.isOverdue()) {
                return 1;
            } else {
                switch(group.status) {
                    case 1:
                        return 2;
                    case 2:
                        return 4;
                    case 3:
                        return 7;
                    default:
                        return 0;
                }
            }
        } else {
            switch(group.status) {
                case 1:
                    return 3;
                case 2:
                    return 5;
                case 3:
                    return 6;
                case 4:
                    return 8;
                default:
                    return 0;
            }
        }
    }

    // Maps a license string's state to an index into the status tables.
    protected static int statusOfString(LicenseStringObject group) {
        // Same mapping as statusOfGroup, applied to a license string. For example, metered status
        // 2 gives 4 and unmetered status 2 gives 5.
        if (group.isMetered()) {
            if (group.isOverdue()) {
                return 1;
            } else {
                switch(group.status) {
                    case 1:
                        return 2;
                    case 2:
                        return 4;
                    case 3:
                        return 7;
                    default:
                        return 0;
                }
            }
        } else {
            switch(group.status) {
                case 1:
                    return 3;
                case 2:
                    return 5;
                case 3:
                    return 6;
                case 4:
                    return 8;
                default:
                    return 0;
            }
        }
    }
}
