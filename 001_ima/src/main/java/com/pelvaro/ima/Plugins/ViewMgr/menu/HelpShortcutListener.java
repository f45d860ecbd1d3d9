package com.pelvaro.ima.Plugins.ViewMgr.menu;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

/**
 * This class represents the listener for the shortcut to the help
 * menu.
 */
class HelpShortcutListener extends BaseAction {
    private final MainMenuBar menuBar;
    private final Component window;

    HelpShortcutListener(MainMenuBar mainMenuBar,
                         Component component) {
        menuBar = mainMenuBar;
        window = component;
    }

    public void actionPerformed(ActionEvent e) {
        // only react when the event comes from this menu bar's window
        if (SwingUtilities.windowForComponent((Component) e.getSource())
                == window) {
            // doClick(1) presses the Help menu for 1 ms, which opens it.
            MainMenuBar.getHelpMenu(menuBar).doClick(1);
        }
    }

}
