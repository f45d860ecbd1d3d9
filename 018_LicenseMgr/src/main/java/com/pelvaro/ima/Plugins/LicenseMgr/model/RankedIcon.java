/*
 * Text cell with an icon that compares by an integer rank. LicenseStatusBase uses it as the
 * sortable status cell.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.Widgets.table.TextCell;

import javax.swing.ImageIcon;

public class RankedIcon extends TextCell {
    private int rank;

    public RankedIcon(ImageIcon icon, String label, int rank) {
        super(icon, label);
        this.rank = rank;
    }

    public int compareTo(Object target) {
        if (target instanceof RankedIcon) {
            int other = ((RankedIcon)target).rank;
            // Lower rank sorts first. A target that is not a RankedIcon compares as 0.
            return this.rank < other ? -1 : this.rank == other ? 0 : 1;
        }
        return 0;
    }
}
