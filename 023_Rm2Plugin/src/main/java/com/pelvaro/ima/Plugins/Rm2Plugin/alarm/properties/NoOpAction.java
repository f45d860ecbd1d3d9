/*
 * Swing action whose actionPerformed is empty, so binding it to a key or control makes that input
 * do nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction {
    private final ServerThresholdPanel panel;

    NoOpAction(ServerThresholdPanel panel) {
        super();
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
    }
}
