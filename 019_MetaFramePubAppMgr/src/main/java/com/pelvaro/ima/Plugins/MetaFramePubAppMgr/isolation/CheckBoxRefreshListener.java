/*
 * Enables the owner's max-concurrent spinner only while the max-instances box is both active and
 * checked. The spinner's state is read from that box each time, so the event's own details do not
 * matter.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxRefreshListener implements ItemListener {

    private final ResourceLimitsPanel owner;

    CheckBoxRefreshListener(ResourceLimitsPanel owner) {
	this.owner = owner;
    }

    public void itemStateChanged(ItemEvent actionEvent) {
	boolean allowed = owner.maxInstancesBox.isActive() && owner.maxInstancesBox.isChecked();
	owner.maxConcurrentSpinner.setActive(allowed);
    }

}
