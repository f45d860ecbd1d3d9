package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles a return key on the install order's move up button by clicking it.
 */
class MoveUpKeyListener extends KeyAdapter
{
    private final PackageGroupProperties owner;

    MoveUpKeyListener(PackageGroupProperties owner)
    {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            PackageGroupProperties.getMoveUpButton(owner).doClick();
            e.consume();
        }
    }
}
