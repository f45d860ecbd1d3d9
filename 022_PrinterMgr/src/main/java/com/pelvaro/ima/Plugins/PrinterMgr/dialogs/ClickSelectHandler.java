/*
 * Any mouse click on the component it listens to selects the panel's button from
 * getUnlimitedButton, then requests keyboard focus for the panel's limit field.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickSelectHandler extends MouseAdapter {

    private final BandwidthLimitPanel panel;

    ClickSelectHandler(BandwidthLimitPanel bandwidthlimitpanel) {
        panel = bandwidthlimitpanel;
    }

    public void mouseClicked(MouseEvent mouseevent) {
        BandwidthLimitPanel.getUnlimitedButton(panel).setSelected(true);
        BandwidthLimitPanel.getLimitField(panel).requestFocus();
    }
}
