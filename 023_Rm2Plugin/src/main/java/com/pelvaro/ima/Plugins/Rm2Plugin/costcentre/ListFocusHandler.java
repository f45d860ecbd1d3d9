/*
 * Switches the cost-centre list's selection colours with focus, reaching the list through the
 * panel's static getList accessor: gaining focus applies the highlight colours and, when nothing
 * is selected but the model has items, selects the first one; losing focus applies the inactive
 * colours.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ListFocusHandler extends FocusAdapter
{

    private final CostCentreListPanel panel;

    ListFocusHandler(CostCentreListPanel panel)
    {
        this.panel = panel;
    }

    public void focusGained(FocusEvent focusevent)
    {
        CostCentreListPanel.getList(panel).setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        CostCentreListPanel.getList(panel).setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
        // An empty model reports size 0, so no selection is attempted.
        if(CostCentreListPanel.getList(panel).isSelectionEmpty() && CostCentreListPanel.getItems(panel).getSize() > 0)
            CostCentreListPanel.getList(panel).setSelectedIndex(0);
    }

    public void focusLost(FocusEvent focusevent)
    {
        CostCentreListPanel.getList(panel).setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        CostCentreListPanel.getList(panel).setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
    }

}
