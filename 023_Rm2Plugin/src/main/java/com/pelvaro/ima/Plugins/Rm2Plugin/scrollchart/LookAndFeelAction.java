/*
 * Opens the look-and-feel selection dialog and redraws the chart through showChart only when the
 * dialog reports 16 visible rows.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class LookAndFeelAction extends BaseAction
{
    private final ScrollChartPanel owner;

    public LookAndFeelAction(ScrollChartPanel p)
    {
        super(RmPlugin.getString("REPORT_RENDERER_LOOK_AND_FEEL"));
        owner = p;
    }

    public void actionPerformed(ActionEvent e)
    {
    	// The dialog is shown inside its constructor; the null owner is passed on to showDialog.
    	LookAndFeelSelectionDialog dialog = new LookAndFeelSelectionDialog(null);    	
    	if (dialog.getVisibleRows() == 16)
    		owner.showChart();
    }

}
