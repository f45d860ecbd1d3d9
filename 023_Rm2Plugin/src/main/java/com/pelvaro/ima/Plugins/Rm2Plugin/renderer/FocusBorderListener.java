/*
 * Swaps the border of the owner view's scroll pane between a one-pixel yellow line while it holds
 * keyboard focus and a one-pixel system control-coloured line once focus leaves, so the focused
 * pane stands out from its surroundings.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.border.LineBorder;

class FocusBorderListener implements FocusListener {
    private final ReportRendererView ownerView;

    FocusBorderListener(ReportRendererView reportrendererview) {
        ownerView = reportrendererview;
    }

    public void focusGained(FocusEvent focusevent) {
        ownerView.scrollPane.setBorder(new LineBorder(Color.yellow, 1));
    }

    public void focusLost(FocusEvent focusevent) {
        ownerView.scrollPane.setBorder(new LineBorder(SystemColor.control, 1));
    }
}
