/*
 * Reacts to a combo box choice: the view shows that counter group if the model already holds it,
 * and otherwise the model is asked to load that object's counters.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboBoxListener
    implements ActionListener {

    ComboBoxListener(AddRemoveAlarmsView view) {
        super();
        owner = view;
    }

    public void actionPerformed(ActionEvent ae) {
        JComboBox cb = (JComboBox)ae.getSource();
        // The cast assumes the combo box holds only Strings.
        String style = (String)cb.getSelectedItem();
        if (owner.model.hasCounter(style))
        {
            CounterGroup group = owner.model.getCounter(style);
            owner.setSelection(group);
        } else
        {
            owner.model.loadObjectCounters(style);
        }
    }

    private final AddRemoveAlarmsView owner;
}
