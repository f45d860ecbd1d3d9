/*
 * Repaints its RadioOptionPanel on every focus gain and loss, so the panel redraws whenever its
 * radio button's focus changes.
 */
package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RepaintFocusListener implements FocusListener {
    private final RadioOptionPanel panel;
    
    RepaintFocusListener(RadioOptionPanel panel) {
        this.panel = panel;
    }


    public void focusGained(FocusEvent e)
    {
            panel.repaint();
    }

    public void focusLost(FocusEvent e)
    {
            panel.repaint();
    }

}
