package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *	<p>Clears the check-clients checkbox when the force-reboot checkbox gets selected, so that only one of the
  * two checkboxes is checked at a time.</p>
  */
class ExclusiveCheckBoxListener implements ActionListener
{
    private final ConfigurationPanel owner;

    /**
      * Constructor.
      * @param configpanel Owning instance of the {@link ConfigurationPanel} class.
      */
    ExclusiveCheckBoxListener(ConfigurationPanel configpanel)
    {
        owner = configpanel;
    }

    /**
      * Invoked when an action occurs.
      */
    public void actionPerformed(ActionEvent paramEvent)
    {
        // Only selecting this box clears the other one, so unchecking can leave both clear.
        // setSelected fires no ActionEvent, so the reverse listener does not run.
        if(owner.m_forceReboot.isSelected())
            owner.m_checkClients.setSelected(false);
    }
}
