/*
 * Swing action whose handler performs no work, so whatever it is bound to does nothing when fired.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction2 extends AbstractAction {
    private final AlarmPropertiesPanel table;
    
    NoOpAction2(AlarmPropertiesPanel table) {
        this.table = table;
    }
    
    public void actionPerformed(ActionEvent e) {
    }
}
