/*
 * Turns a click on a list row into an allow or deny choice by hit-testing two switch rectangles
 * laid out from the list's right edge, then repaints that row.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;

class PolicyMouseListener extends MouseAdapter
{
	private final AllowDenyListPanel panel;

	PolicyMouseListener(AllowDenyListPanel panel)
	{
		this.panel = panel;
	}
    
    public void mouseClicked(MouseEvent event)
    {
        if(AllowDenyListPanel.getEnabledFlag(panel) == false)
        {
            return;
        }

        int index = AllowDenyListPanel.getList(panel).locationToIndex(event.getPoint());
        if(index >= 0)
        {
            // The row's top is its index times the renderer's preferred height, so all rows are
            // taken to be the same height.
            int height = AllowDenyListPanel.getRenderer(panel).getPreferredSize().height;
            PolicyItem rule = (PolicyItem)AllowDenyListPanel.getList(panel).getModel().getElementAt(index);

            Dimension listSize = AllowDenyListPanel.getList(panel).getSize();
            // A throwaway radio button only supplies the switch size used for the hit rectangles.
            JRadioButton sizeProbe = new JRadioButton();
            Dimension switchSize = sizeProbe.getPreferredSize();
            // With list width 300, switch width 20 and deny offset 10, the deny box starts at x
            // 270; an allow offset of 15 then puts the allow box at 270 - 35 = 235.
            int denyX = listSize.width - switchSize.width - panel.denyOffset();
            Rectangle rect = new Rectangle(
                denyX,
                index * height,
                switchSize.width,
                switchSize.height
            );

            if(rect.contains(event.getPoint()))
            {
                rule.setSelected(false);
            }
			
			rect = new Rectangle(
			    denyX - (panel.allowOffset() + switchSize.width),
				index * height,
				switchSize.width,
				switchSize.height
			);
            
            if(rect.contains(event.getPoint()) && (AllowDenyListPanel.getAllowEnabled(panel) == true))
            {
                rule.setSelected(true);
            }

            rect = AllowDenyListPanel.getList(panel).getCellBounds(index, index);
            AllowDenyListPanel.getList(panel).repaint(rect);
        }
    }
}
