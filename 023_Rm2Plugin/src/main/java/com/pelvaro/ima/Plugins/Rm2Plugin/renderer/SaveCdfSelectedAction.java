package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Action to save reports as CDF. It delegates to the default save
 * action when the panel is in single-selection mode; otherwise it
 * creates a SaveMultipleAsOperation for all selected reports.
 */
public class SaveCdfSelectedAction extends BaseAction {

    /**
     * The default save action is built once, in the constructor, and reused for every
     * single-selection save.
     */
    BaseAction delegate;
    private final ReportListRendererView panel;

    public SaveCdfSelectedAction(ReportListRendererView panel) {
        super(RmPlugin.getString("REPORT_RENDERER_SAVE_CDF"));
        this.panel = panel;
        this.delegate = this.panel.createDefaultSaveCdfAction();
    }
    public void actionPerformed(ActionEvent ev) {
        // In single-selection mode the default action saves the shown report, and the list is
        // repainted afterwards.
        if (panel.singleSelection) {
            delegate.actionPerformed(ev);
            panel.reportList2.repaint();
        } else {
            // Nothing happens unless hasSelection(true) reports a selection. Otherwise every
            // selected entry is copied into a Vector for the group index.
            if (panel.hasSelection(true)) {
                Object[] selectedObjects = panel.reportList2.getSelectedValues();
                Vector result = new Vector();
                for (int i=0; i<selectedObjects.length; i++) {
                    result.addElement(selectedObjects[i]);
                }
                ReportGroupIndex reportGroupIndex = new ReportGroupIndex(panel, result);
                // Format code 1 is the one SaveCdfAction passes. The HTML actions pass 0.
                new SaveMultipleAsOperation(panel, reportGroupIndex, 1);
            }
        }
    }
}
