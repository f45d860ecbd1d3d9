package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * The select-time window of a scroll chart: a date and time field set to the middle of the view;
 * OK scrolls the chart to the time entered, Cancel leaves it.
 */
class TimeRangePanel extends JPanel
{
    private final ScrollChartPanel owner;
    private final TimeSelector timeField = new TimeSelector(TimeSelector.SHOW_ALL_FIELDS);
    private final ItemGroup window;

    TimeRangePanel(ScrollChartPanel owner, Window parent)
    {
        super(new FlowLayout(FlowLayout.LEFT));
        this.owner = owner;
        timeField.setDateMillis((long) (owner.viewStart + owner.viewSpan / 2.0));
        add(timeField);
        String title = RmPlugin.getString("SCROLL_CHART_SELECT_TIME");
        window = new ItemGroup(RmPlugin.getInstance(), title, null, new ToolbarKeyListener(this, 20));
        window.markDirty(true);
        window.addChild(new Item(title, this));
        ImaContext.getService().showPopupOwned(window, null, parent);
    }

    void applyTimestamp()
    {
        owner.scrollTo(timeField.getTimeMillis());
    }

    static ItemGroup getTimeSelector(TimeRangePanel panel)
    {
        return panel.window;
    }
}
