/*
 * Input binding, built with 20, that asks the WindowManager to hide its ViewWindow for certain key
 * codes, checking with the shown inner view first for one of those codes.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.list2.ListPanel;

import java.awt.Component;

import javax.swing.JComponent;

class CloseKeyHandler extends InputBinding {
    private ViewWindow   window;
    private WindowManager manager;
    
    public CloseKeyHandler(ViewWindow window, WindowManager manager) {
        super(20);
        this.window = window;
        this.manager = manager;
    }
    public boolean matches(int keyCode) {
        // 4 hides the window at once, 16 only if the shown view allows it
        if (keyCode == 4) {
            manager.hideWindow(window);
        }
        else if (keyCode == 16 && canClose(window)) {
            manager.hideWindow(window);
        }
        // Returns true for every code, whether or not the window was hidden.
        return true;
    }
    
    /**
     * Takes the selected component of a TabbedViewPane or the selected item's panel of a
     * ListPanel. If that is a BaseView, its setExpanded(true) result decides; in every other case
     * closing is allowed.
     */
    private boolean canClose(ViewWindow view) {
        JComponent    com = view.getComponent();
        Component     innerCom = null;
        boolean       canClose = true;
        
        if (com instanceof TabbedViewPane) {
            innerCom = ((TabbedViewPane)com).getSelectedComponent();
        }
        else if (com instanceof ListPanel) {
            innerCom = ((ListPanel)com).getSelectedItem().getPanel();
        }
        
        if (innerCom instanceof BaseView) {
            canClose = ((BaseView)innerCom).setExpanded(true);
        }
        
        return canClose;
    }
}
