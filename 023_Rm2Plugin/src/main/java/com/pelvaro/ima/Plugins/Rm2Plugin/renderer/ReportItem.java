/*
 * Holds one report's id, group, title and display name, and orders items by name for the Orderable
 * sorting contract.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable;

public class ReportItem implements Orderable {
    public HexId reportId;
    public int groupId;
    public String title;
    public String name;
    /**
     * Set only by markSaved and never cleared; toString uses it to flag unsaved reports.
     */
    protected boolean saved;

    /**
     * Leaves name null; compareTo and isLessThan then throw NullPointerException, so name must be
     * set before sorting.
     */
    public ReportItem(HexId folderid, int i, String s) {
        reportId = folderid;
        groupId = i;
        title = s;
    }

    public ReportItem(HexId folderid, int i, String s, String s1) {
        this(folderid, i, s);
        name = s1;
    }

    public void markSaved() {
        saved = true;
    }

    /**
     * Names compare lexicographically; any non-ReportItem counts as greater, so ReportItems sort
     * ahead of other Orderables.
     */
    public int compareTo(Orderable orderable) {
        if (orderable instanceof ReportItem) {
            ReportItem reportitem = (ReportItem) orderable;
            return name.compareTo(reportitem.name);
        } else {
            return -1;
        }
    }

    /**
     * Agrees with compareTo: true exactly when compareTo would be negative.
     */
    public boolean isLessThan(Orderable orderable) {
        if (orderable instanceof ReportItem) {
            ReportItem reportitem = (ReportItem) orderable;
            return name.compareTo(reportitem.name) < 0;
        } else {
            return true;
        }
    }

    public String getDescription() {
        return "";
    }

    public String getTitle() {
        return title;
    }

    // Unsaved reports are marked with a trailing asterisk
    public String toString() {
        // An unsaved report named "Sales" shows as "Sales  *", with two spaces before the
        // asterisk.
        String s = name;
        if (!saved)
            s += "  *";
        return s;
    }

    public String describe() {
        return "ReportId[reportId=" + reportId + ", title = " + title + "]";
    }
}
