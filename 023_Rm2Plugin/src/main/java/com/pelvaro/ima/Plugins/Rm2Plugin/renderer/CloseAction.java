/*
 * Menu action, labelled with the localized CLOSE string, that calls executePending(false) on its
 * report renderer window when triggered.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

/**
 * Action to close the window.
 */
public class CloseAction extends BaseAction {
    private final ReportRendererView window;
    
    public CloseAction(ReportRendererView window) {
        super(RmPlugin.getString("CLOSE"));
        this.window = window;
    }
    public void actionPerformed(ActionEvent ev) {
        window.executePending(false);
    }
}
