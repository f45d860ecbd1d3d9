package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  * Listens for the edit configuration action.
  */
class EditConfigurationListener implements ActionListener
{
    private final ConfigurationPanel owner;

    /**
      * Constructor.
      * @param panel Owning instance of the {@link ConfigurationPanel} class.
      */
    EditConfigurationListener(ConfigurationPanel panel)
    {
       owner = panel;
    }

    /**
      * Invoked when an action occurs: it calls the owner's edit configuration method.
      */
    public void actionPerformed(ActionEvent paramEvent)
    {
        // The event's source and details are ignored; every action opens the edit in the same way.
        owner.OnEditConfiguration();
    }

}
