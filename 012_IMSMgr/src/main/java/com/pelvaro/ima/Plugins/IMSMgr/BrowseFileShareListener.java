package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *	<p>Listens for an action and lets the owning panel browse for a folder.</p>
  */
class BrowseFileShareListener implements ActionListener
{
    private final ConfigurationPanel owner;

    /**
      * Constructor.
      * @param configpanel Owning instance of the {@link ConfigurationPanel} class.
      */
    BrowseFileShareListener(ConfigurationPanel configpanel)
    {
        owner = configpanel;
    }

    /**
      * Invoked when an action occurs: it executes the method to browse for a folder.
      */
    public void actionPerformed(ActionEvent paramEvent)
    {
        // An action here only starts the owner's folder browse and ignores the event details.
        owner.browseFileShare();
    }
}
