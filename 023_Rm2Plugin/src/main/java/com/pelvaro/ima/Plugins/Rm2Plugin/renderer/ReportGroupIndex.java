/*
 * Indexes ReportItems by groupId: the constructor files each element of the given vector into a
 * Hashtable from an Integer group id to a Vector of items, keeping input order within each group.
 * Callers then list the group ids, fetch a group's items, or fetch just their report ids.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ReportGroupIndex {
    Hashtable reportsByGroup;
    private final ReportRendererView ownerView;

    public ReportGroupIndex(ReportRendererView reportrendererview, Vector vector) {
        ownerView = reportrendererview;
        reportsByGroup = new Hashtable();
        for (int i = 0; i < vector.size(); i++)
            add((ReportItem) vector.elementAt(i));

    }

    public int size() {
        return reportsByGroup.size();
    }

    /**
     * Ids come back in Hashtable enumeration order, which is neither sorted nor insertion order.
     */
    public Integer[] getGroupIds() {
        Enumeration enumeration = reportsByGroup.keys();
        // The array is sized from the key count, which matches the enumeration as long as the
        // table is not changed in between.
        Integer ainteger[] = new Integer[size()];
        for (int i = 0; enumeration.hasMoreElements(); i++)
            ainteger[i] = (Integer) enumeration.nextElement();

        return ainteger;
    }

    /**
     * Returns the Vector stored in the index itself, so changes to it change the index; an unknown
     * group gives null.
     */
    public Vector getReports(Integer integer) {
        return (Vector) reportsByGroup.get(integer);
    }

    /**
     * Unlike getReports, an unknown group yields an empty Vector rather than null.
     */
    public Vector getReportIds(Integer integer) {
        Vector vector = (Vector) reportsByGroup.get(integer);
        Vector vector1 = new Vector();
        if (vector != null) {
            for (int i = 0; i < vector.size(); i++)
                vector1.addElement(((ReportItem) vector.elementAt(i)).reportId);

            return vector1;
        } else {
            return vector1;
        }
    }

    /**
     * Duplicates are not detected: adding the same item twice lists it twice in its group.
     */
    protected void add(ReportItem reportitem) {
        Integer integer = new Integer(reportitem.groupId);
        if (!reportsByGroup.containsKey(integer)) {
            Vector vector = new Vector();
            vector.addElement(reportitem);
            reportsByGroup.put(integer, vector);
        } else {
            ((Vector) reportsByGroup.get(integer)).addElement(reportitem);
        }
    }
}
