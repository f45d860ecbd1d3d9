/*
 * Threshold table that, after normal change handling, pushes the row's minimum and maximum into
 * the charts on every cell update event; any exception from that push is ignored, so the update
 * still completes.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

import com.pelvaro.ima.Plugins.Rm2Plugin.table.DirtyTable;

class ThresholdTable extends DirtyTable {

    private final ServerThresholdPanel panel;

    ThresholdTable(ServerThresholdPanel serverThresholdPanel, DefaultTableModel defaultTableModel) {
        super(defaultTableModel);
        this.panel = serverThresholdPanel;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
        if (e.getType() == TableModelEvent.UPDATE) {
            try {
                panel.applyTableValues();
            } catch (Exception ex) {
            }
        }

    }
}
