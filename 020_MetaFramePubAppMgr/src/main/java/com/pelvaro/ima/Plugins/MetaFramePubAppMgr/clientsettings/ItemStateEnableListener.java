/*
 * Keeps the maxInstancesSpinner of a ResourceLimitsPanel in step with its limitEnableBox: the
 * spinner is enabled only while the box is both enabled and checked, and the panel's dependents
 * are updated afterwards.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateEnableListener implements ItemListener
{

    private final ResourceLimitsPanel container;

    ItemStateEnableListener(ResourceLimitsPanel panel)
    {
        container = panel;
    }

    public void itemStateChanged(ItemEvent e)
    {
        boolean enabled = container.limitEnableBox.isEnabled2() && container.limitEnableBox.isChecked();
        container.maxInstancesSpinner.setEnabled2(enabled);
        container.updateLimitDependents();

    }
}
