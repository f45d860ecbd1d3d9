package com.pelvaro.ima.Plugins.PluginMgr;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * KeyHandler for combo box. The ESCAPE and ENTER keys are passed on to the farm manager's key handler if the popup is
 * not visible; ENTER first selects the item typed in the editor.
 */
class ComboBoxKeyHandler extends KeyAdapter
{
    private final IMAFarmMgr farmMgr;

    ComboBoxKeyHandler(final IMAFarmMgr farmMgr)
    {
        this.farmMgr = farmMgr;
    }

    public void keyPressed(final KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            // With the popup open the key stays with the combo box; only a closed popup passes
            // ESCAPE on to the farm manager's handler.
            if (!IMAFarmMgr.getComboBox(farmMgr).isPopupVisible())
                IMAFarmMgr.getKeyHandler(farmMgr).keyPressed(e);
        }
        else if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if (!IMAFarmMgr.getComboBox(farmMgr).isPopupVisible())
            {
                // Commits the editor text as the selection first, so the farm manager's handler
                // acts on what was typed.
                IMAFarmMgr.getComboBox(farmMgr).setSelectedItem(IMAFarmMgr.getComboBox(farmMgr).getEditor().getItem());
                IMAFarmMgr.getKeyHandler(farmMgr).keyPressed(e);
            }
        }
    }
}
