package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
* Key listener for the metric table panel. It consumes tab, enter and F1 key events
* to prevent default behaviors, and on delete clears the cell beside the selected column.
*
* Mnemonic handling via alt-key or control-key down is explicitly forwarded to the menus,
* since the events consumed here never reach the menu bar.
*/
class MetricsTableKeyAdapter extends KeyAdapter {
    private final AlarmPropertiesPanel panel;

    MetricsTableKeyAdapter(AlarmPropertiesPanel panel) {
        this.panel = panel;
        }

    /**
     * Only ENTER, F1 and TAB are consumed by the switch. DELETE is left unconsumed, so the table's
     * own handling of it still runs.
     */
    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_DELETE:
                int row = panel.metricTable.getSelectedRow();
                int col = panel.metricTable.getSelectedColumn();
                 // The delete target depends on extendedColumns. With extended columns, column 13
                 // must be selected and column 14 is cleared. Otherwise column 12 is selected and
                 // column 13 is cleared.
                 int colCount = (panel.extendedColumns)?13:12;
                // A row of -1 means no selection, so nothing is cleared.
                if (col == colCount && row != -1) {
                    panel.metricTable.getModel().setValueAt("",row,col+1);
                }
                break;
            case KeyEvent.VK_ENTER: {
                e.consume();
                break;
            }
            case KeyEvent.VK_F1: {
                // Forward help invoked by key
                panel.getHelpAction().actionPerformed(null);
                e.consume();
            }
                break;
            case KeyEvent.VK_TAB:
                // Forward TAB to buttons
                panel.applyToOtherButton.requestFocus();
                e.consume();
                break;
        }
        // This runs after the switch for every key, including those handled above. Any Alt or Ctrl
        // combination goes to both menus and is then consumed.
        if (e.isAltDown() || e.isControlDown()) {
            // If alternative key is pressed, fire the event to the menus.
        panel.actionMenu.forwardKeyEvent(e);
        panel.viewMenu.forwardKeyEvent(e);
            e.consume();
        }
    }
}
