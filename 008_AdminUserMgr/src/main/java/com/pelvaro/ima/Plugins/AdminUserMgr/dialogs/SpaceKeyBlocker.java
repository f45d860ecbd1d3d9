/*
 * Consumes each Space key press that is not already consumed, so handlers that check isConsumed
 * ignore it.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SpaceKeyBlocker extends KeyAdapter
{
    private final PermissionsPanel2 owner;    
    SpaceKeyBlocker( PermissionsPanel2 owner )
    {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_SPACE  && !e.isConsumed())
            e.consume();                   
    }
}
