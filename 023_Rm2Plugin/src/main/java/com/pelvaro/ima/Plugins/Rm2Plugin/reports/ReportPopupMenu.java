/*
 * Builds one popup menu from the action factory: three current-report items, a separator, three
 * summary items, another separator, then a saved-views item. Each call to show reads
 * DcsHost.isEnabled again and enables or disables only the three summary items before showing the
 * menu at the given point. This class never changes the enabled state of the other four items.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ReportPopupMenu
{
    protected JPopupMenu menu = new JPopupMenu("view");

    public ReportPopupMenu(RmActionFactory actionFactory)
    {
        JMenuItem item;
        
        // item is reused, first for the process report entry and later for the saved-view entry.
        // Only the summary items are kept in fields, because show must reach them again.
        item = new JMenuItem(actionFactory.getProcessReportAction());

        JMenuItem jmiCurrUser     = new JMenuItem(actionFactory.getUserReportAction());
        JMenuItem jmiCurrSystem   = new JMenuItem(actionFactory.getSystemReportAction());

        // These texts come from resource keys and replace the names that the item would otherwise
        // take from its action.
        item.setText(RmPlugin.getString("REPORT_PANE_C_PROCESS_TEXT"));
        jmiCurrUser.setText(RmPlugin.getString("REPORT_PANE_C_USER_TEXT"));
        jmiCurrSystem.setText(RmPlugin.getString("REPORT_PANE_C_SYSTEM_TEXT"));
        
        menu.add(item);
        menu.add(jmiCurrUser); 
        menu.add(jmiCurrSystem);

        menu.addSeparator();

        summaryProcessItem = new JMenuItem(actionFactory.getProcessSummaryAction());
        summaryUserItem    = new JMenuItem(actionFactory.getUserSummaryAction());
        summarySystemItem  = new JMenuItem(actionFactory.getSystemSummaryAction());

        summaryProcessItem.setText(RmPlugin.getString("REPORT_PANE_S_PROCESS_TEXT"));
        summaryUserItem.setText(RmPlugin.getString("REPORT_PANE_S_USER_TEXT"));
        summarySystemItem.setText(RmPlugin.getString("REPORT_PANE_S_SYSTEM_TEXT"));

        menu.add(summaryProcessItem);
        menu.add(summaryUserItem); 
        menu.add(summarySystemItem);
        
        menu.addSeparator();
        item = new JMenuItem(actionFactory.createSavedViewAction());
        item.setText(RmPlugin.getString("REPORT_PANE_SAVEDRPTS_BUTTON"));
        menu.add(item);

    }

    public void show(Component component, int x, int y)
    {
        // This is checked at each show rather than once at build time, so the summary items follow
        // the current DcsHost state.
        boolean enabled = DcsHost.isEnabled();
        summaryProcessItem.setEnabled(enabled);
        summaryUserItem.setEnabled(enabled);
        summarySystemItem.setEnabled(enabled);

        menu.show(component, x, y);
    }
    
    
    public String toString()
    {
        return "ReportsPopupMenu : ";
    }

    
    /**
     * Set in the constructor and read by show, so show must not run before construction ends.
     */
    JMenuItem summaryProcessItem;
    JMenuItem summaryUserItem;
    JMenuItem summarySystemItem;
}
