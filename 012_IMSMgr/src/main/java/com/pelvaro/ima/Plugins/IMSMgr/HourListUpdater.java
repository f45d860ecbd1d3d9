package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *	<p>Listens for the event raised when the reboot interval combobox's status changes, and refills the warning
  * interval combobox accordingly.</p>
  */
class HourListUpdater implements ActionListener
{
    private final String[] items;

    private final ConfigurationPanel owner;

    /**
      * Constructor.
      * @param configpanel Owning instance of the {@link ConfigurationPanel} class.
      * @param strings Values shown by the combo box.
      */
    HourListUpdater(ConfigurationPanel configpanel, String[] strings)
    {
        owner = configpanel;
        items = strings;
    }

    /**
      * Invoked when an action occurs.
      */
    public void actionPerformed(ActionEvent paramEvent)
    {
        int i = owner.m_rebootInterval.getSelectedIndex();
        // The warning list is rebuilt from scratch each time, so its previous selection is lost.
        owner.m_warnInterval.removeAllItems();
        // Reboot indexes 0, 1 and 2 give the first 2, 3 and 4 warning entries, and a higher index
        // gives 5, so items needs at least 5. With no selection (-1) the list gets one entry.
        if(i < 3)
        {
            for(int j = 0; j < i + 2; j++)
                owner.m_warnInterval.addItem(items[j]);

            return;
        }
        for(int k = 0; k < 5; k++)
            owner.m_warnInterval.addItem(items[k]);

    }
}
