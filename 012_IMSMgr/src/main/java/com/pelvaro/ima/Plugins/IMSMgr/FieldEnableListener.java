package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *	<p>Lets the user write in the custom message text box only while the custom message option is selected.</p>
  */
class FieldEnableListener implements ActionListener
{

    private final ConfigurationPanel owner;

    /**
      * Constructor.
      * @param configpanel Owning instance of the {@link ConfigurationPanel} class.
      */
    FieldEnableListener(ConfigurationPanel configpanel)
    {
        owner = configpanel;
    }

    /**
      * Invoked when an action occurs.
      */
    public void actionPerformed(ActionEvent paramEvent)
    {
        // Enabled and editable both follow the checkbox. Disabling keeps the typed text, so
        // checking the box again shows it.
        owner.m_customMsg.setEnabled(owner.m_customMsgCheck.isSelected());
        owner.m_customMsg.setEditable(owner.m_customMsgCheck.isSelected());
    }
}
