/*
 * Mirrors ExclusiveCheckBoxListener: selecting check-clients clears force-reboot, while
 * deselecting it changes nothing, so both boxes may end up unchecked.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *	<p>Clears the force-reboot checkbox when the check-clients checkbox gets selected.</p>
  */
class ReverseExclusiveCheckBoxListener implements ActionListener
{
    private final ConfigurationPanel owner;

    ReverseExclusiveCheckBoxListener(ConfigurationPanel configpanel)
    {
        owner = configpanel;
    }

    public void actionPerformed(ActionEvent paramEvent)
    {
        if(owner.m_checkClients.isSelected())
            owner.m_forceReboot.setSelected(false);
    }
}
