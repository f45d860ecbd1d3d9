/*
 * Menu action that opens help for the window's report. It first clears the Swing menu selection
 * path so any open menu closes, then asks IMAHelpMgr for help under the report panel's key.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

import javax.swing.MenuSelectionManager;

/**
 * Action to go to help for this window
 */
public class HelpAction extends BaseAction {
    private final ReportRendererView window;
    
    public HelpAction(ReportRendererView window) {
        super(RmPlugin.getString("HELP"));
        this.window = window;
    }
    public void actionPerformed(ActionEvent ev) {
        MenuSelectionManager.defaultManager().clearSelectedPath();
        IMAHelpMgr.showHelp(window.reportPanel.getKey());
    }
}
