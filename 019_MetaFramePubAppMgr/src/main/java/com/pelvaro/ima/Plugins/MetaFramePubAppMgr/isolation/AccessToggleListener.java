package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Performed when the user toggles the check box.
 *
 *  <p> Each time the check box changes state, this listener locks or unlocks
 * the combo box and argument field.
 */
class AccessToggleListener implements ActionListener
{
    /** Panel that contains the check box. */
    private final IsolationEnvPanel panel;

    /**
     * Constructs the listener from the panel it must send messages to.
     *
     * @param panel Panel that contains the check box.
     */
    AccessToggleListener(IsolationEnvPanel panel)
    {
        super();
        this.panel = panel;
    }

    /**
     * Enables the combo box and argument field only while the check box
     * is selected.
     *
     * @param event Identifies who signaled the action.  It is not examined.
     */
    public void actionPerformed(ActionEvent event)
    {
        boolean enabled = panel.installedCheckBox.isSelected();
        panel.installedCombo.setEnabled(enabled);
        panel.argsField.setEnabled(enabled);
    }
}
