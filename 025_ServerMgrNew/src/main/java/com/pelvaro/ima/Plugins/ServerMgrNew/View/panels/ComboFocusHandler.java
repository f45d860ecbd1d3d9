package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Makes sure that something is selected in the panel's exclude list
 * when it gains focus.
 */
class ComboFocusHandler extends FocusAdapter
{
	/**
	 * Holds the panel, not a combo box; the exclude list is fetched from it on every focus event.
	 */
	private final DllFarmPanel comboBox;
    /**
     * @param c The panel whose exclude list is watched
     */
    ComboFocusHandler(DllFarmPanel c)
    {
    	super();
        comboBox = c;
    }

    /**
     * When focus is gained and nothing is selected, select the first entry
     * if the list is not empty.
     * @param evt FocusEvent
     */
    public void focusGained(FocusEvent evt)
    {
        // A negative index means nothing is selected; an empty list is left unselected because
        // index 0 would not exist.
        if (DllFarmPanel.getExcludeList(comboBox).getSelectedIndex() < 0 && DllFarmPanel.getExcludeList(comboBox).getModel().getSize() > 0)
        {
            DllFarmPanel.getExcludeList(comboBox).setSelectedIndex(0);
        }
    }

}
