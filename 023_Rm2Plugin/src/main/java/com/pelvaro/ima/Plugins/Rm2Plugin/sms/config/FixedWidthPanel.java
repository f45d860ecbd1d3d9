/*
 * SMSPanel whose minimum and preferred widths are both pinned at 529 pixels.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import java.awt.Dimension;
import java.awt.LayoutManager;

class FixedWidthPanel extends SMSPanel
{
	private final GroupEditView owner;
	FixedWidthPanel(GroupEditView owner, LayoutManager layout)
    {
      super(layout);
	    this.owner = owner;
    }
	
	public Dimension getMinimumSize()
   {
      // Height comes from the superclass preferred size, so the minimum height equals the
      // preferred height.
      return new Dimension(529, (int)super.getPreferredSize().getHeight());
   }
   public Dimension getPreferredSize()
   {
      return new Dimension(529, (int)super.getPreferredSize().getHeight());
   }
}
