/*
 * Orders LoadItem objects by name, ignoring case; both arguments must be LoadItem instances, since
 * each is cast before the names are compared.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.LMS.LoadItem;

import java.util.Comparator;

class MonitorNameComparator implements Comparator {
    MonitorNameComparator(MonitorPanel monitor) {
        this.monitor = monitor;
    }

    public int compare(Object first, Object second) {
        return ((LoadItem) first).getName().compareToIgnoreCase(((LoadItem) second).getName());
    }

    public boolean equals(Object other) {
        return false;
    }

    private final MonitorPanel monitor;
}
