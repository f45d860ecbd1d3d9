/*
 * Menu action that saves reports as HTML from the report list panel. In single-selection mode it
 * runs the panel's default HTML save action and repaints the list. Otherwise, when the panel
 * reports a selection, it copies the selected list values into a Vector, wraps them in a
 * ReportGroupIndex and starts a SaveMultipleAsOperation with format 0.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * Action to save reports as HTML. It delegates to the default save
 * action when the panel is in single-selection mode; otherwise it
 * creates a SaveMultipleAsOperation for all selected reports.
 */
public class SaveHtmlSelectedAction extends BaseAction {

    BaseAction delegate;
    private final ReportListRendererView panel;
    public SaveHtmlSelectedAction(ReportListRendererView panel) {
        super(RmPlugin.getString("REPORT_RENDERER_SAVE_HTML"));
        this.panel = panel;
        this.delegate = this.panel.createDefaultSaveHtmlAction();
    }
    public void actionPerformed(ActionEvent ev) {
        // The owner window is stored before either branch runs, so both save paths see the current
        // one.
        panel.ownerWindow = ImaContext.getService().getOwnerWindow();
        
        if (panel.singleSelection) {
            delegate.actionPerformed(ev);
            panel.reportList2.repaint();
        } else {
            if (panel.hasSelection(true)) {
                Object[] selectedObjects = panel.reportList2.getSelectedValues();
                Vector result = new Vector();
                for (int i=0; i<selectedObjects.length; i++) {
                    result.addElement(selectedObjects[i]);
                }
                ReportGroupIndex reportGroupIndex = new ReportGroupIndex(panel, result);
                new SaveMultipleAsOperation(panel, reportGroupIndex, 0);
            }
        }
    }
}
