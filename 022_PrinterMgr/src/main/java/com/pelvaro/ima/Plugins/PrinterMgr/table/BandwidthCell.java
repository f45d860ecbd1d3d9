/*
 * Wraps a ConnectionItem as a table cell that displays the item's kbps label but sorts by its
 * numeric kbps value; equality and ordering both look only at the wrapped item.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.table;

import com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem;

public class BandwidthCell implements Comparable {
    public BandwidthCell(ServerRowModel owner, ConnectionItem item) {
        this.owner = owner;
        this.item = item;
    }

    public String toString() {
        return item.getKbpsLabel();
    }

    /**
     * Two cells count as equal when their items are equal, so separate cells built for the same
     * item match.
     */
    public boolean equals(Object o) {
        if(o == null || !(o instanceof BandwidthCell))
            return false;
        else
            return item.equals(((BandwidthCell)o).item);
    }

    /**
     * Null or a non-BandwidthCell argument returns 1, placing this cell after it. A kbps of -1
     * sorts after every other value: -1 against 128 gives 1, and 64 against 128 gives 64 - 128 =
     * -64.
     */
    public int compareTo(Object o) {
        if(o == null || !(o instanceof BandwidthCell)) {
            return 1;
        } else {
            int kbps = item.getKbps();
            int other_kbps = ((BandwidthCell)o).item.getKbps();
            if(kbps == other_kbps)
                return 0;
            // -1 sorts after every other value
            if(kbps == -1L)
                return 1;
            if(other_kbps == -1L)
                return -1;
            else
                return kbps - other_kbps;
        }
    }

    protected ConnectionItem item;
    private final ServerRowModel owner;
}
