/*
 * Button model whose public fireAction lets outside code, such as RepeatThread, fire an action
 * event through the protected fireActionPerformed.
 */
package com.pelvaro.ima.Ext.Widgets.spinner;

import java.awt.event.ActionEvent;

import javax.swing.DefaultButtonModel;

public class RepeatButtonModel extends DefaultButtonModel {

    public RepeatButtonModel() {
    }

    public void fireAction() {
        fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, getActionCommand()));
    }
}
