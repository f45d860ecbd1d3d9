/*
 * Action listener that answers every action event by calling showFilterDialog on the
 * ServerListPanel it was built with, without passing the event.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener{

    OkButtonListener(ServerListPanel adaptee){
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e){
        adaptee.showFilterDialog();
    }

    private final ServerListPanel adaptee;
}
