/*
 * Focus listener that passes focus on to the panel's metric table whenever the watched component
 * gains focus; losing focus does nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusRequestListener implements FocusListener {
    private final AlarmPropertiesPanel table;
    
    FocusRequestListener(AlarmPropertiesPanel table) {
        this.table = table;
    }
    
    public void focusGained(FocusEvent e) {
        table.metricTable.requestFocus();
    }
    
    public void focusLost(FocusEvent e) {
    }
}
