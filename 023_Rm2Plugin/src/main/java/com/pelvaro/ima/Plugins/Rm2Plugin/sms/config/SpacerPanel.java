/*
 * Plain panel that reports a fixed 5 by 5 pixel minimum size, serving as a small gap.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import java.awt.Dimension;

import javax.swing.JPanel;

class SpacerPanel extends JPanel
{
	private final GroupEditView owner;
    SpacerPanel(GroupEditView owner)
    {
       super();
	    this.owner = owner;
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(5,5);
    }
}
