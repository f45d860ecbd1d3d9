/*
 * Builds the Reports tab: a panel of buttons for current and summary reports on processes, users
 * and the system, plus saved reports, all sized to the widest button. The three summary buttons
 * follow summaryEnabled, taken from the constructor and later from DCS host changes through
 * setSummaryEnabled. When a DCS host is enabled at construction, the constructor also sends a
 * message answered through a ReportSizeCallback. The static reportLimit is shared and read through
 * getReportLimit. The tab registers as a DCS listener when created and unregisters when selected.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RMSummaryDBSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.DcsListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ReportTab extends BaseView
    implements TabListener, DcsListener
{

    /**
     * summaryEnabled is first cleared, then set from the argument, so the argument wins; each
     * construction resets the shared reportLimit to 0x80000.
     */
    public ReportTab(boolean summaryEnabled)
    {
        tab = null;
        this.summaryEnabled = false;
        currentUserButton = null;
        currentProcessButton = null;
        currentSystemButton = null;
        summaryUserButton = null;
        summaryProcessButton = null;
        summarySystemButton = null;
        savedReportsButton = null;
        this.summaryEnabled = summaryEnabled;
        setReportLimit(0x80000L);
        if(DcsHost.isEnabled())
        {
            // The request is sent only with an enabled DCS host; its reply goes to a
            // ReportSizeCallback holding this tab, and the message carries a timeout of 60 and the
            // DCS id as extra info.
            CommandBuffer replyMsg = new CommandBuffer();
            int messageFlags = 2;
            int dcsId = DcsHost.getDcsId();
            ReportSizeCallback callback = new ReportSizeCallback(this);
            RmPlugin plugin = RmPlugin.getInstance();
            ImaEvent message = (new RMSummaryDBSAL(plugin)).createMessageWithHandle((short)41, callback, replyMsg);
            message.setTimeout(60);
            message.setExtraInfo(dcsId);
            message.setOpcodeBytes((byte)messageFlags, (byte)0);
            plugin.sendEvent(message);
        }
    }

    /**
     * Layout from the top: intro text, current-report section, summary section, saved-reports
     * panel; the finished panel is wrapped in a ModelItem and added to the controller.
     */
    public void buildPanel(ComponentRegistry controller, ResourceTreeNode tabContext, int index)
    {
        RmPlugin rmPlugin = RmPlugin.getInstance();
        RmActionFactory actions = RmPlugin.getActions();
        // Icons are loaded under fixed keys before any button is built.
        rmPlugin.loadIconObject("Resources/ProcessReport.gif", "ProcessReport");
        rmPlugin.loadIconObject("Resources/SystemReport.gif", "SystemReport");
        rmPlugin.loadIconObject("Resources/UserReport.gif", "UserReport");
        rmPlugin.loadIconObject("Resources/rmReport.gif", "SavedReports");
        WrapFlowLayout wfl = new WrapFlowLayout();
        wfl.setVgap(10);
        JPanel reportPanel = new JPanel(wfl);
        JPanel tmpPanel1 = new JPanel(new WrapFlowLayout());
        tmpPanel1.setBorder(new TitledBorder(""));
        tmpPanel1.add(new LabelTextArea(RmPlugin.getString("REPORT_PANE_TEXT")));
        reportPanel.add(tmpPanel1);
        JPanel sectionPanel = new JPanel(new WrapFlowLayout());
        reportPanel.add(sectionPanel);
        sectionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), RmPlugin.getString("REPORT_PANE_CURRENT_BORDER")));
        currentProcessButton = ComponentFactory.createActionButton(actions.getProcessReportAction(), "REPORT_PANE_C_PROCESS_TEXT");
        // Section buttons get no tooltip; 2 is SwingConstants.LEFT, and FlowLayout(0, 0, 0)
        // left-aligns with no gaps.
        currentProcessButton.setToolTipText(null);
        currentProcessButton.setHorizontalAlignment(2);
        tmpPanel1 = new JPanel(new FlowLayout(0, 0, 0));
        tmpPanel1.add(currentProcessButton);
        sectionPanel.add(tmpPanel1);
        currentUserButton = ComponentFactory.createActionButton(actions.getUserReportAction(), "REPORT_PANE_C_USER_TEXT");
        currentUserButton.setToolTipText(null);
        currentUserButton.setHorizontalAlignment(2);
        tmpPanel1 = new JPanel(new FlowLayout(0, 0, 0));
        tmpPanel1.add(currentUserButton);
        sectionPanel.add(tmpPanel1);
        currentSystemButton = ComponentFactory.createActionButton(actions.getSystemReportAction(), "REPORT_PANE_C_SYSTEM_TEXT");
        currentSystemButton.setToolTipText(null);
        currentSystemButton.setHorizontalAlignment(2);
        tmpPanel1 = new JPanel(new FlowLayout(0, 0, 0));
        tmpPanel1.add(currentSystemButton);
        sectionPanel.add(tmpPanel1);
        sectionPanel = new JPanel(new WrapFlowLayout());
        reportPanel.add(sectionPanel);
        sectionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), RmPlugin.getString("REPORT_PANE_SUMMARY_BORDER")));
        summaryProcessButton = ComponentFactory.createActionButton(actions.getProcessSummaryAction(), "REPORT_PANE_S_PROCESS_TEXT");
        summaryProcessButton.setToolTipText(null);
        summaryProcessButton.setHorizontalAlignment(2);
        // The summary buttons start in the state given by summaryEnabled; setSummaryEnabled
        // changes them later.
        summaryProcessButton.setEnabled(summaryEnabled);
        tmpPanel1 = new JPanel(new FlowLayout(0, 0, 0));
        tmpPanel1.add(summaryProcessButton);
        sectionPanel.add(tmpPanel1);
        summaryUserButton = ComponentFactory.createActionButton(actions.getUserSummaryAction(), "REPORT_PANE_S_USER_TEXT");
        summaryUserButton.setToolTipText(null);
        summaryUserButton.setHorizontalAlignment(2);
        summaryUserButton.setEnabled(summaryEnabled);
        tmpPanel1 = new JPanel(new FlowLayout(0, 0, 0));
        tmpPanel1.add(summaryUserButton);
        sectionPanel.add(tmpPanel1);
        summarySystemButton = ComponentFactory.createActionButton(actions.getSystemSummaryAction(), "REPORT_PANE_S_SYSTEM_TEXT");
        summarySystemButton.setToolTipText(null);
        summarySystemButton.setHorizontalAlignment(2);
        summarySystemButton.setEnabled(summaryEnabled);
        tmpPanel1 = new JPanel(new FlowLayout(0, 0, 0));
        tmpPanel1.add(summarySystemButton);
        sectionPanel.add(tmpPanel1);
        JPanel savedReportsPanel = new JPanel(new WrapFlowLayout());
        savedReportsPanel.setBorder(new TitledBorder(""));
        savedReportsButton = ComponentFactory.createActionButton(actions.createSavedViewAction(), "REPORT_PANE_SAVEDRPTS_BUTTON");
        // Only the saved-reports button gets a tooltip.
        savedReportsButton.setToolTipText(RmPlugin.getString("REPORT_RENDERER_VIEW_SAVED_TT"));
        savedReportsButton.setHorizontalAlignment(2);
        tmpPanel1 = new JPanel(new FlowLayout(0, 0, 0));
        tmpPanel1.add(savedReportsButton);
        savedReportsPanel.add(tmpPanel1);
        JButton buttons[] = {
            currentUserButton, currentProcessButton, currentSystemButton, summaryUserButton, summaryProcessButton, summarySystemButton, savedReportsButton
        };
        // Two passes give every button the widest preferred width while each keeps its own height;
        // widths 120, 150 and 90 become 150 for all.
        int maxSize = 0;
        for(int i = 0; i < buttons.length; i++)
        {
            int w = buttons[i].getPreferredSize().width;
            if(w > maxSize)
                maxSize = w;
        }

        for(int i = 0; i < buttons.length; i++)
            buttons[i].setPreferredSize(new Dimension(maxSize, buttons[i].getPreferredSize().height));

        reportPanel.add(savedReportsPanel);
        tab = new ModelItem(rmPlugin, RmPlugin.getString("REPORTS_TAB_NAME"), reportPanel, this);
        tab.setHint("rmsReports");
        controller.addEntry(tab);
    }

    public static long getReportLimit()
    {
        return reportLimit;
    }

    public void dcsHostChanged(int dcsId)
    {
        // The dcsId argument is not used; the state comes from DcsHost.isEnabled alone.
        setSummaryEnabled(DcsHost.isEnabled());
    }

    public void dcsStatusChanged(int i, int j)
    {
    }

    public void setSummaryEnabled(boolean enabled)
    {
        // The summary buttons are created in buildPanel, so this must not run before it.
        summaryEnabled = enabled;
        summaryUserButton.setEnabled(enabled);
        summaryProcessButton.setEnabled(enabled);
        summarySystemButton.setEnabled(enabled);
    }

    public void onTabClosed(String tabId, ResourceTreeNode tabContext)
    {
    }

    public void onFocus()
    {
    }

    public void setActive2(boolean active)
    {
    }

    public boolean setExpanded(boolean systemClose)
    {
        return true;
    }

    public void tabCreated(String tabId, ResourceTreeNode tabContext)
    {
        // onTabSelected removes this registration, so once the tab is selected host changes no
        // longer reach dcsHostChanged.
        DcsHost.addListener((DcsListener)this);
    }

    public boolean canCloseTab(String tabId, ResourceTreeNode tabContext)
    {
        return true;
    }

    public void onTabSelected(String tabId, ResourceTreeNode tabContext)
    {
        DcsHost.removeListener(this);
    }

    static long setReportLimit(long j)
    {
        // Returns the value just stored.
        return reportLimit = j;
    }

    /**
     * Static, so every ReportTab and every caller of getReportLimit share one value.
     */
    private static long reportLimit;
    protected ModelItem tab;
    protected boolean summaryEnabled;
    protected JButton currentUserButton;
    protected JButton currentProcessButton;
    protected JButton currentSystemButton;
    protected JButton summaryUserButton;
    protected JButton summaryProcessButton;
    protected JButton summarySystemButton;
    protected JButton savedReportsButton;

}
