/*
 * Forwards each list selection event to the static PackageTable.onSelectionChanged together with
 * its owning table, so selection handling for every table instance lives in that one method.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener
implements ListSelectionListener
{
    private final PackageTable owner;
    
    SelectionChangeListener(final PackageTable owner) {
        super();
        this.owner = owner;
    }
    
    public void valueChanged(final ListSelectionEvent listSelectionEvent) {
        PackageTable.onSelectionChanged(this.owner, listSelectionEvent);
    }
}
