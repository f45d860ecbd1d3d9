package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * KeyListener class that processes key input for toggling
 * the Allow and Deny policy switches.
 */
class PolicyToggleKeyListener
    extends KeyAdapter
{

    private final AllowDenyListPanel panel;

    PolicyToggleKeyListener(AllowDenyListPanel panel)
    {
        this.panel = panel;
    }
    
    /**
     * Modes selected by the handled keys.
     */
    final int MODE_NONE = 0;
    /**
     * MODE_NONE marks a key this listener does not handle; each later check overrides the mode set
     * by an earlier one.
     */
    final int MODE_ALLOW = 1;
    final int MODE_DENY = 2;
    final int MODE_TOGGLE = 3;

    /** 
     * Handle key presses of the allow and deny mnemonics (with ALT)
     * and of the spacebar.
     */
    public void keyPressed(KeyEvent e)
    {

        int mode = MODE_NONE;

        // A disabled list ignores all three keys.
        if (AllowDenyListPanel.getEnabledFlag(panel) == false)
        {
            // The list is not enabled.
            return;
        }


        // The mnemonic counts only while Alt is held, and the character is compared exactly, so
        // case matters.
        if ((e.getKeyChar() == AllowDenyListPanel.getAllowMnemonic(panel)) && (e.getModifiers() & KeyEvent.ALT_MASK) > 0)
        {
            // With allow disabled, Alt plus the allow mnemonic does nothing instead of falling
            // back to deny.
            if (AllowDenyListPanel.getAllowEnabled(panel) == false)
            {
                // the allow switch is disabled
                return;
            }

            mode = MODE_ALLOW;
        }
        
        // This is checked after allow, so a character matching both mnemonics selects deny.
        if ((e.getKeyChar() == AllowDenyListPanel.getDenyMnemonic(panel)) && (e.getModifiers() & KeyEvent.ALT_MASK) > 0)
        {
            mode = MODE_DENY;
        }

        // Space is matched by character with no Alt check, and it overrides either mnemonic.
        if (e.getKeyChar() == KeyEvent.VK_SPACE)
        {
            // If the allow switch is disabled, then space bar
            // sets the deny switch.  Otherwise, the switch
            // is toggled by the space bar.
            if (AllowDenyListPanel.getAllowEnabled(panel))
            {
                mode = MODE_TOGGLE;
            }
            else
            {
                mode = MODE_DENY;
            }
        }

        if (mode == MODE_NONE)
        {
            // no toggle keys were detected, so the event is not processed.
            return;
        }
        
        // A null or empty selection leaves every item as it is and skips the repaint.
        int[] selectedIndices = AllowDenyListPanel.getList(panel).getSelectedIndices();

        if (
            (selectedIndices == null)  ||
            (selectedIndices.length == 0)
        )
        {
            // the list selection is empty
            return;
        }

        // Each selected item gets the same mode, so a toggle flips each one on its own and a mixed
        // selection stays mixed.
        for (int i = 0; i < selectedIndices.length; i++)
        {
            PolicyItem item = (PolicyItem)AllowDenyListPanel.getList(panel).getModel().getElementAt(selectedIndices[i]);
            switch (mode)
            {
                case MODE_ALLOW:
                    item.setSelected(true);
                    break;
        
                case MODE_DENY:
                    item.setSelected(false);
                    break;
        
                case MODE_TOGGLE:
                    item.setSelected(!item.isSelected());
                    break;

                default:
                    break;
            }
        }

        if (mode == MODE_TOGGLE)
        {
            // Pass the new state of the first selected item to the renderer.
            PolicyItem item = (PolicyItem)AllowDenyListPanel.getList(panel).getModel().getElementAt(selectedIndices[0]);
            // The root component is set on every toggle, because the renderer is shared by the
            // whole list.
            AllowDenyListPanel.getRenderer(panel).setRootComponent(
                SwingUtilities.getRoot(AllowDenyListPanel.getList(panel))
            );
            AllowDenyListPanel.getRenderer(panel).setLastState(item.isSelected());
        }
        
        // re-render the item
        AllowDenyListPanel.getList(panel).repaint(new Rectangle(AllowDenyListPanel.getList(panel).getSize()));
    }
}
