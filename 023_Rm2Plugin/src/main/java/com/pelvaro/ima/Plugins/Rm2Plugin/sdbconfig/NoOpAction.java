/*
 * A titled Swing action whose actionPerformed does nothing; the owning panel is kept from
 * construction.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction
{
    private final MasterPanel owner;
    
    NoOpAction(MasterPanel owner, String title)
    {
        super(title);
        
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent e)
    {
    }
}
