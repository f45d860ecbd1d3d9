/*
 * Copies a component's selection onto its CheckBoxItem owner: SELECTED sets it checked, DESELECTED
 * clears it, and any other state change is ignored.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

class StateChangeListener implements java.awt.event.ItemListener {
    private final CheckBoxItem owner;

    StateChangeListener(CheckBoxItem owner) {
        this.owner = owner;
    }

    public void itemStateChanged(java.awt.event.ItemEvent event) {
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            owner.setChecked(true);
        } else if(event.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            owner.setChecked(false);
        }
    }
}
