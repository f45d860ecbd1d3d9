package com.pelvaro.ima.Plugins.LicenseMgr.model;

import com.pelvaro.ima.Ext.Widgets.table.IconCell;

import javax.swing.ImageIcon;

/**
 * Icon cell ordered by its status index. Comparing with anything that is not a StatusIconCell returns 0.
 */
public class StatusIconCell extends IconCell {
    private int index;

    public StatusIconCell(ImageIcon icon, int index) {
        super(icon);
        this.index = index;
    }

    /**
     * The index must lie within LicenseStatusBase.statusIcons or this throws. A slot whose icon
     * did not load gives a null icon.
     */
    public StatusIconCell(int index) {
        this(LicenseStatusBase.statusIcons[index], index);
    }

    public int compareTo(Object target) {
        if (target instanceof StatusIconCell) {
            int other = ((StatusIconCell)target).index;
            return this.index < other ? -1 : this.index == other ? 0 : 1;
        }
        return 0;
    }
}
