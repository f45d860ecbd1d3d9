/*
 * A wizard page on which the user moves servers between an available list and an assigned list,
 * with checkboxes that filter the available entries by platform bits and by whether an entry is a
 * group. refresh loads the assigned list from the current job's stored entries and then builds the
 * available list against it. For action type 0 the available entries come from the application
 * cache; for other action types they come from the job's supported platforms. When a job under
 * edit has changed servers, refresh instead sends an asynchronous database query tagged
 * SECOND_MODE and returns. processReply routes the reply to queryJobServersReply, which reloads
 * the lists only if the reply matches the outstanding request. commit copies the actions panel's
 * assigned entries back into the current job.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.Border;

class ServerSelectionPanel
    extends JPanel
    implements com.pelvaro.ima.Ext.Framework.Interfaces.WizardPage, com.pelvaro.ima.Ext.Framework.Interfaces.DualListListener, SelectionListener
{
    /**
     * Platform filter for bit 1 of an entry's platform flags.
     */
    private JCheckBox nt4Box;

    private static final int FIRST_MODE = 1;
    private ServerRequest pendingRequest;

    /**
     * requestId tag for the job-servers query. processReply matches replies against it.
     */
    private static final int SECOND_MODE = 2;
    /**
     * The outstanding job-servers query, or null when none is waiting. queryJobServersReply
     * compares the reply against this exact object, so clearing it makes any later reply for the
     * old request be ignored.
     */
    private ServerRequest jobServersRequest;

    private final IMSWizard context;

    private com.pelvaro.ima.Ext.Widgets.Lists.DualListPanel listPanel;

    /**
     * Both models are kept ordered through insertSorted. Items are not appended directly.
     */
    private SortedServerListModel availableList;
    private SortedServerListModel assignedList;

    /**
     * These keep the raw localized text including its mnemonic marker. The constructor strips the
     * marker for display and extracts the mnemonic key from the same string.
     */
    private String availableLabel;
    private String assignedLabel;

    /**
     * Localized on first use by getTitle and cached afterwards.
     */
    private String serversTitle;

    private ImageIcon wizardIcon;
    private JCheckBox includeGroupsBox;
    /**
     * Platform filter for bit 2 of an entry's platform flags.
     */
    private JCheckBox w2kBox;
    private JPanel filterPanel;
    private JPanel mainPanel;

    /**
     * Returns the field itself, so callers read and change the same model the dual list shows.
     */
    protected SortedServerListModel getAssignedList()
    {
        return assignedList;
    }

    ServerSelectionPanel(IMSWizard wizardContext)
    {
        context = wizardContext;
        availableLabel = AppServices.localize("AvailableServersLabel");
        assignedLabel  = AppServices.localize("AssignedServersLabel");
        availableList = new SortedServerListModel(wizardContext);
        assignedList  = new SortedServerListModel(wizardContext);
        filterPanel      = new JPanel();
        includeGroupsBox = new JCheckBox();
        String platformIncludeGroupsLabel = AppServices.localize("PlatformIncludeGroupsLabel");
        com.pelvaro.ima.Ext.Framework.Util.MnemonicHelper.setMnemonic(includeGroupsBox, platformIncludeGroupsLabel);
        includeGroupsBox.setText( com.pelvaro.ima.Ext.Framework.Util.MnemonicHelper.stripMnemonic( platformIncludeGroupsLabel ) );
        // Groups are included by default. refresh later sets this box again from the job's action
        // type.
        includeGroupsBox.setSelected(true);
        // The filter listeners get this panel and reach back through the static accessors at the
        // end of the class.
        includeGroupsBox.addActionListener(new IncludeGroupsFilterListener(this));

        nt4Box = new JCheckBox();
        String platformNT4Label = AppServices.localize("PlatformNT4Label");
        com.pelvaro.ima.Ext.Framework.Util.MnemonicHelper.setMnemonic(nt4Box, platformNT4Label);
        nt4Box.setText( com.pelvaro.ima.Ext.Framework.Util.MnemonicHelper.stripMnemonic( platformNT4Label ) );
        nt4Box.addActionListener(new Nt4FilterListener(this));

        w2kBox = new JCheckBox();
        String platformW2KLabel = AppServices.localize("PlatformW2KLabel");
        com.pelvaro.ima.Ext.Framework.Util.MnemonicHelper.setMnemonic( w2kBox, platformW2KLabel );
        w2kBox.setText( com.pelvaro.ima.Ext.Framework.Util.MnemonicHelper.stripMnemonic( platformW2KLabel ) );
        w2kBox.addActionListener(new W2kFilterListener(this));

        Border border = BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder( AppServices.localize("PlatformFiltersLabel" ) ),
            BorderFactory.createEmptyBorder(0,0,0,0));

            filterPanel.setBorder(border);
            filterPanel.setLayout( new FlowLayout(FlowLayout.LEFT, 5, 10));
            filterPanel.add(includeGroupsBox);
            filterPanel.add(nt4Box);
            filterPanel.add(w2kBox);

            listPanel = new com.pelvaro.ima.Ext.Widgets.Lists.DualListPanel(
            this,
            2,
            com.pelvaro.ima.Ext.Framework.Util.MnemonicHelper.stripMnemonic(availableLabel),
            com.pelvaro.ima.Ext.Framework.Util.MnemonicHelper.stripMnemonic(assignedLabel),
            availableList,
            assignedList,
            true
             );

        // The mnemonics are taken from the unstripped labels, because the stripped text no longer
        // contains the marker.
        listPanel.setMnemonics(
            com.pelvaro.ima.Ext.Framework.Util.MnemonicHelper.getMnemonic(availableLabel),
            com.pelvaro.ima.Ext.Framework.Util.MnemonicHelper.getMnemonic(assignedLabel)
             );

        // A single renderer instance draws both lists.
        ItemListRenderer renderer = new ItemListRenderer(context);

        listPanel.setCellRenderers(renderer, renderer);
        this.setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ));
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout(5, 0));

        mainPanel.add(filterPanel,BorderLayout.NORTH);
        mainPanel.add(listPanel,BorderLayout.CENTER);

        this.add(mainPanel);
        this.setPreferredSize(IMSWizard.getFullSize(wizardContext));
        mainPanel.requestFocus();
    }

    //*******************************************************************
    // method: getTitle
    //
    public String getTitle()
    {
        // The lookup happens only once; later calls return the cached string.
        if (serversTitle == null)
            serversTitle = AppServices.localize("Servers");

        return serversTitle;
    }

    /**
     * Picks the help topic from two choices: editing or scheduling, and action type 1 or anything
     * else. For example, editing a type-1 job selects IMSEditUninstPkg, and scheduling a type-0
     * job selects IMSSchedInstall.
     */
    public void runPackageAction()
    {
        if (IMSWizard.isEditing(context))
        {
            if (IMSWizard.getCurrentJobs(context).getActionType() == 1)
                com.pelvaro.ima.Ext.Framework.Util.HelpContext.setTopic("IMSEditUninstPkg");

            else
                com.pelvaro.ima.Ext.Framework.Util.HelpContext.setTopic("IMSEditInstall");
        }
        else
        {
            if (IMSWizard.getCurrentJobs(context).getActionType() == 1)
            {
                com.pelvaro.ima.Ext.Framework.Util.HelpContext.setTopic("IMSSchedUninst");
            }
            else
            {
                com.pelvaro.ima.Ext.Framework.Util.HelpContext.setTopic("IMSSchedInstall");
            }
        }
    }

    public String getSummary()
    {
        // When the job's minimum server rank is 2, the summary comes from the options panel; any
        // other rank uses the scheduling panel's summary.
        if (IMSWizard.getCurrentJobs(context).getMinServerRank() == 2)
        {
            return IMSWizard.getOptionsPanel(context).getSummaryText();
        }
        else
            return IMSWizard.getSchedulingPanel(context).getScheduleSummary();
    }

    public String getDescription()
    {
        return IMSWizard.getTreePanel(context).getDescriptionText();
    }

    public void onEnter(boolean forward)
    {
        requestFocus();
        // Reloads the lists only while the tree is visible. The actions panel is refreshed every
        // time.
        if (IMSWizard.isTreeVisible(context))
            refresh();
        IMSWizard.getActionsPanel(context).refresh();
        // Leaving schedule mode resets wizard button 2 and clears the flag, so this happens once
        // per switch into schedule mode.
        if (IMSWizard.isScheduleMode(context))
        {
            IMSWizard.getWizardPages(context).resetButton(2);
            IMSWizard.setScheduleMode(context, false);
        }
        if (AppServices.getPlugin().isAtLeastLevel1())
        {
            // Below level 1 the whole filter panel is removed. At level 1 or above, the
            // include-groups box can be changed only for action type 0.
            if (IMSWizard.getCurrentJobs(context).getActionType() == 0)
            {
                if (DebugLog.debugEnabled)
                    DebugLog.log("\nServerSelectionPanel::checkbox enabled");
                this.includeGroupsBox.setEnabled(true);
            }
            else
            {
                if (DebugLog.debugEnabled)
                    DebugLog.log("\nServerSelectionPanel::checkbox disabled");
                this.includeGroupsBox.setEnabled(false);
            }
        }
        else
        {
            if (null != this.filterPanel)
            {
                this.mainPanel.remove(this.filterPanel);
            }
        }
    }

    /**
     * Overrides the component's requestFocus so that focus goes to the dual list panel's list
     * instead.
     */
    public void requestFocus()
    {
        listPanel.focusList();
    }

    /**
     * This page never blocks moving on, and canFinish never lets the wizard finish from here.
     */
    public boolean canAdvance(boolean forward)
    {
        return true;
    }

    public void saveSelection()
    {
        // Wizard button 2 is enabled only while the actions panel reports at least one assigned
        // server.
        IMSWizard.getWizardPages(context).setButtonEnabled(2, IMSWizard.getActionsPanel(context).hasAssignedServers());
    }

    public boolean canFinish()
    {
        return false;
    }

    public boolean isNextEnabled()
    {
        // Next is disabled while the tree is visible.
        return !IMSWizard.isTreeVisible(context);
    }

    public ImageIcon getIcon()
    {
        // If the load returns null, the field stays null and the next call tries the load again.
        if (wizardIcon == null)
        {
            wizardIcon = com.pelvaro.ima.Ext.Framework.Util.ResourceLoader.loadIcon(this,
                                    "com/pelvaro/ima/Plugins/IMSMgr",
                                    "Resources/wizard.gif",
                                    "");
        }

        if (wizardIcon == null)
        {
        }
        return wizardIcon;
    }

    public  ImageIcon getRowIcon(Object payload)
    {
        return null;
    }

    /**
     * Always succeeds, because saveAssigned always returns true.
     */
    public boolean commit(boolean forward)
    {
        return saveAssigned();
    }

    /**
     * The same listener goes on all three checkboxes, both lists and the wizard pages component.
     * detachKeyListener must be called with the same object to remove it from every one of them.
     * Attaching it twice makes it fire twice.
     */
    public void attachKeyListener(KeyListener listener)
    {
        includeGroupsBox.addKeyListener(listener);
        nt4Box.addKeyListener(listener);
        w2kBox.addKeyListener(listener);

        listPanel.addListKeyListener(listener);
        ((Component)IMSWizard.getWizardPages(context)).addKeyListener(listener);
    }


    public void detachKeyListener(KeyListener listener)
    {
        includeGroupsBox.removeKeyListener(listener);
        nt4Box.removeKeyListener(listener);
        w2kBox.removeKeyListener(listener);

        listPanel.removeListKeyListener(listener);
        ((Component)IMSWizard.getWizardPages(context)).removeKeyListener(listener);
    }

    public void LeftListSelectionChanged()
    {
    }

    /**
     * Clears the job's server entries and re-adds them in the order of the actions panel's
     * assigned model. An empty model leaves the job with no servers. Any element that is not a
     * ServerEntry throws a ClassCastException part-way through.
     */
    protected boolean saveAssigned()
    {
        IMSWizard.getCurrentJobs(context).clearServerInfos();
        DefaultListModel dstModel = IMSWizard.getActionsPanel(context).getAssignedList();

        for (int i = 0; i < dstModel.getSize(); i++)
            IMSWizard.getCurrentJobs(context).addServerInfo(
                (ServerEntry) dstModel.getElementAt(i));

        return true;
    }

    public void RightListSelectionChanged()
    {
    }

    public void LeftListContentsChanged()
    {
        listPanel.updateMoveButtons();
    }
    public void RightListContentsChanged()
    {
        listPanel.updateMoveButtons();
        // Besides the move buttons, a change to the right list also re-evaluates wizard button 2,
        // as saveSelection does.
        IMSWizard.getWizardPages(context).setButtonEnabled(2, IMSWizard.getActionsPanel(context).hasAssignedServers());

    }

    /**
     * When left is true the entries go into the assigned list; otherwise they go into the
     * available list. A null array adds nothing. Each element must be a ServerEntry.
     */
    public void addServers(Object[] newServers, Vector entersWithSuffix, boolean left)
    {
        if (left)
        {
            if (newServers != null)
            {
                for (int i = 0; i < newServers.length; i++)
                {
                    assignedList.insertSorted((ServerEntry) newServers[i]);
                }
            }
        }
        else
        {
            if (newServers != null)
            {
                for (int i = 0; i < newServers.length; i++)
                {
                    availableList.insertSorted((ServerEntry) newServers[i]);
                }
            }
        }
    }

    /**
     * Returns false when the model is null or empty.
     */
    protected boolean hasAssignedServers()
    {
        boolean result = false;

        if (assignedList != null)
        {
            result = ((DefaultListModel) assignedList).size() > 0;
        }

        return result;
    }

    protected void cancelPendingRequest()
    {
        if (DebugLog.debugEnabled)
            DebugLog.log("\nServerSelectionPanel::checkPendingRequests");
        // After both references are cleared, a reply for the dropped request fails the identity
        // check in queryJobServersReply and is only logged.
        if (jobServersRequest != null)
        {
            jobServersRequest = null;
        }

        pendingRequest = null;
    }

    public void refresh()
    {
        if (DebugLog.debugEnabled)
            DebugLog.log("\nServerSelectionPanel::refresh");

        if (DebugLog.debugEnabled)
        {
            DebugLog.log("\tedit job     = " + IMSWizard.isEditing(context));
        }

        if (DebugLog.debugEnabled)
        {
            DebugLog.log("\npackage was set to = " + IMSWizard.getCurrentJobs(context).getPackageName());
        }

        // When editing: if the jobs data reports changed servers, the method sends a query and
        // returns, and the lists are loaded later from the reply. If only the current job reports
        // a change, it returns without loading anything, because a reply is expected.
        if (IMSWizard.isEditing(context))
        {
            if (IMSWizard.getJobsData(context).getJobServersChanged())
            {
                // get servers for the selected job
                jobServersRequest = new ServerRequest(this, IMSWizard.getJobsData(context), SECOND_MODE);
                // Folder levels above 1 use the by-folder variant of the query.
                if (AppServices.getPlugin().getFolderLevel() > 1)
                    AppServices.getDatabase().queryJobServersByFolder(IMSWizard.getJobsData(context), jobServersRequest);
                else
                    AppServices.getDatabase().queryJobServers(IMSWizard.getJobsData(context), jobServersRequest);
                return;
            }
            if (IMSWizard.getCurrentJobs(context).getJobServersChanged())
            {

                if (DebugLog.debugEnabled)
                    DebugLog.log("\twaiting for job servers reply");

                // wait for the pending job servers reply
                return;
            }
        }

        // updatePlatformChecks selects include-groups, and the branches below then overwrite that
        // according to the action type.
        updatePlatformChecks();

        if (IMSWizard.getCurrentJobs(context).getActionType() == 0)
        {
            includeGroupsBox.setSelected(true);
            // The assigned list must be loaded first, because the available list skips entries
            // that are already in it.
            loadAssignedServers();

            loadAvailableServers();
        }
        else
        {
            includeGroupsBox.setSelected(false);
            loadAssignedServers();

            refreshUninstall();
        }
    }

    private void updatePlatformChecks()
    {
        this.includeGroupsBox.setSelected( true );
        // A value of 0 selects both platforms. Otherwise bit 1 drives nt4Box and bit 2 drives
        // w2kBox. For example, flags 2 leave nt4Box cleared and w2kBox selected, and flags 3
        // select both.
        byte serverFlags = IMSWizard.getCurrentJobs(context).getPlatforms();
        if (DebugLog.debugEnabled)
        {
            DebugLog.log("serverFlags = " + serverFlags);
        }
        if (0 == serverFlags)
        {
            nt4Box.setSelected( true );
            w2kBox.setSelected( true );
        }
        else
        {
            if (1 == (serverFlags&1))
                nt4Box.setSelected( true );
            else
                nt4Box.setSelected( false );

            if (2 == (serverFlags&2))
                w2kBox.setSelected( true );
            else
                w2kBox.setSelected( false );
        }
    }

    private void loadAssignedServers()
    {
        ((DefaultListModel) assignedList).removeAllElements();

        // When the job has an application group, only entries with an effective value of at least
        // 2 are kept. With no group, every stored entry is listed.
        Vector servers = IMSWizard.getCurrentJobs(context).getServerInfos();
        for (int i = 0; i < servers.size(); i++)
        {
            ServerEntry server = (ServerEntry) servers.elementAt(i);
            if (
                (IMSWizard.getCurrentJobs(context).getApplicationGroup() == null)
                ||
                (server.getEffectiveValue() >= 2)
                )
                assignedList.insertSorted(server);
        }
    }

    private void loadAvailableServers()
    {
        ((DefaultListModel) availableList).removeAllElements();
        Enumeration e = AppServices.getCache().getServers().elements();

        Vector assigned = IMSWizard.getCurrentJobs(context).getServerInfos();
        nt4Box.setEnabled( true );
        w2kBox.setEnabled( true );
        while (e.hasMoreElements())
        {
            ServerEntry entry = (ServerEntry) e.nextElement();
            com.pelvaro.ima.Ext.Framework.DataTypes.ServerObject sObject = entry.getDataObject();
            byte serverFlags = entry.getPlatform();

            boolean hasServer = false;
            boolean filtered = true;

            // An entry counts as already assigned if its data object id matches one in the
            // assigned list. Only when that list is empty is the job's stored server list checked
            // instead.
            if (((DefaultListModel) assignedList).getSize() > 0)
            {
                // compare against the assigned list
                for (int i = 0; i < ((DefaultListModel) assignedList).getSize(); i++)
                {
                    ServerEntry assignedEntry = (ServerEntry)
                        ((DefaultListModel) assignedList).getElementAt(i);
                    com.pelvaro.ima.Ext.Framework.DataTypes.ServerObject objectData = assignedEntry.getDataObject();

                    if (sObject.id == objectData.id)
                    {
                        hasServer = true;
                        break;
                    }
                }
            }
            else if (assigned != null)
            {
                // compare against the job's stored servers
                Enumeration enum2 = assigned.elements();
                while (enum2.hasMoreElements())
                {
                    ServerEntry assignedEntry = (ServerEntry) enum2.nextElement();

                    com.pelvaro.ima.Ext.Framework.DataTypes.ServerObject pdObject = assignedEntry.getDataObject();

                    if (sObject.id == pdObject.id)
                    {
                        hasServer = true;
                        break;
                    }
                }
            }

            // At level 1 or above, an entry passes the filter when the checked platform bits
            // overlap its own bits. For example, with only NT4 checked the flag is 1, and an entry
            // with flags 2 gives 1 & 2 = 0, so it is filtered out. Below level 1 nothing is
            // filtered.
            if (AppServices.getPlugin().isAtLeastLevel1())
            {
                byte flag = 0;
                if (nt4Box.isSelected())
                    flag |= 1;
                if (w2kBox.isSelected())
                    flag |= 2;
                if (0 < (flag & serverFlags))
                {
                    filtered = false;
                }
            }
            else
            {
                filtered = false;
            }

            boolean isGroup = true;
            boolean showGroups = true;
            // Entries of type 116 count as groups, and they are shown only when the include-groups
            // box is selected.
            if (sObject.getType() == 116)
            {
                isGroup = true;
                showGroups = includeGroupsBox.isSelected();
            }
            else
            {
                isGroup = false;
            }

            boolean canChooseServer = true;

            // Entries with an effective value below 2 cannot be offered while the job has an
            // application group, which matches the rule in loadAssignedServers.
            if (
                IMSWizard.getCurrentJobs(context).getApplicationGroup() != null
                &&
                entry.getEffectiveValue() < 2
                )
                canChooseServer = false;

            // An entry is added if it is not assigned, can be chosen, and is either a shown group
            // or passes the platform filter.
            if (!hasServer && isGroup && showGroups && canChooseServer)
            {
                availableList.insertSorted(entry);
            }
            else if (!hasServer && !filtered && canChooseServer)
            {
                availableList.insertSorted(entry);
            }
        }

        // Both lists are redrawn and the previous selection is restored after the models have been
        // rebuilt.
        listPanel.refreshLists();
        listPanel.restoreSelection();
    }

    private void refreshUninstall()
    {
        if (DebugLog.debugEnabled)
            DebugLog.log("\nServerSelectionPanel::doFullRefreshUninstall");
        ((DefaultListModel) availableList).removeAllElements();

        // Candidates come from the job's supported platforms rather than the cache. Each one is
        // wrapped in a PackageGroupServer, and the listed entry is its getJob().
        Enumeration e = IMSWizard.getCurrentJobs(context).getSupportedPlatforms().elements();

        Vector assigned = IMSWizard.getCurrentJobs(context).getServerInfos();
        while (e.hasMoreElements())
        {
            PackageGroupServer pgs =
                (PackageGroupServer) e.nextElement();

            com.pelvaro.ima.Ext.Framework.DataTypes.ServerObject sObject =
                pgs.getJob().getDataObject();

            byte serverFlags = pgs.getJob().getPlatform();

            boolean hasServer = false;
            boolean filtered = true;

            if (((DefaultListModel) assignedList).getSize() > 0)
            {
                // compare against the assigned list
                for (int i = 0; i < ((DefaultListModel) assignedList).getSize(); i++)
                {
                    ServerEntry assignedEntry = (ServerEntry)
                        ((DefaultListModel) assignedList).getElementAt(i);
                    com.pelvaro.ima.Ext.Framework.DataTypes.ServerObject objectData = assignedEntry.getDataObject();

                    if (sObject.id == objectData.id)
                    {
                        hasServer = true;
                        break;
                    }
                }
            }
            else if (assigned != null)
            {
                // compare against the job's stored servers
                Enumeration enum2 = assigned.elements();
                while (enum2.hasMoreElements())
                {
                    ServerEntry assignedEntry = (ServerEntry) enum2.nextElement();

                    com.pelvaro.ima.Ext.Framework.DataTypes.ServerObject pdObject = assignedEntry.getDataObject();
                    if (sObject.id == pdObject.id)
                    {
                        hasServer = true;
                        break;
                    }
                }
            }

            // Unlike loadAvailableServers, the platform filter here applies at every plugin level,
            // and there is no effective-value check.
            byte flag = 0;
            if (nt4Box.isSelected())
                flag |= 1;
            if (w2kBox.isSelected())
                flag |= 2;

            if (0 < (flag & serverFlags))
            {
                filtered = false;
            }

            boolean isGroup = true;
            if (sObject.getType() == 116)
                isGroup = true;
            else
                isGroup = false;

            // Groups appear only while the include-groups box is selected; other entries must pass
            // the platform filter.
            if (!hasServer && isGroup && includeGroupsBox.isSelected())
            {
                availableList.insertSorted(pgs.getJob());
            }
            else if (!hasServer && !filtered)
            {
                availableList.insertSorted(pgs.getJob());
            }
        }
        listPanel.refreshLists();
        listPanel.restoreSelection();
        // The platform checkboxes are re-enabled after the rebuild.
        nt4Box.setEnabled( true );
        w2kBox.setEnabled( true );
    }


    /**
     * Rebuilds only the assigned list from the job's stored entries, using the same
     * effective-value rule as loadAssignedServers. The available list is left as it is.
     */
    private void refreshPartially()
    {
        if (DebugLog.debugEnabled)
            DebugLog.log("\nServerSelectionPanel::doPartialRefresh");
        ((DefaultListModel) assignedList).removeAllElements();

        Enumeration e = IMSWizard.getCurrentJobs(context).getServerInfos().elements();
        while (e.hasMoreElements())
        {
            ServerEntry job =
                (ServerEntry) e.nextElement();
            if (
                (IMSWizard.getCurrentJobs(context).getApplicationGroup() == null)
                ||
                (job.getEffectiveValue() >= 2)
                )
            {
                assignedList.insertSorted(job);
            }
        }

        listPanel.refreshLists();
        listPanel.restoreSelection();
    }

    public int processReply(int status, ServerRequest queryObject)
    {
        if (DebugLog.debugEnabled)
            DebugLog.log("\nServerSelectionPanel::processReply");
        if (queryObject != null)
        {
            // Only SECOND_MODE replies are handled. Any other id, or a null request, is logged,
            // and the status is returned unchanged.
            switch (queryObject.requestId)
            {
            case SECOND_MODE:
                status = queryJobServersReply(status, queryObject);
                break;

            default:
                if (DebugLog.debugEnabled)
                    DebugLog.log("IMSWizard::processReply - invalid flag value");
            }
        }
        else
        {
            if (DebugLog.debugEnabled)
                DebugLog.log("IMSWizard::processReply - queryObject is null");
        }

        return status;
    }

    protected int queryJobServersReply(int status, ServerRequest request)
    {
        if (DebugLog.debugEnabled)
            DebugLog.log("\nServerSelectionPanel::queryJobServersReply");
        // The reply is accepted only if it is the same object as the outstanding request and
        // carries the same data. Clearing the field first means a duplicate delivery of that reply
        // is ignored.
        if (jobServersRequest != null && request != null &&
            jobServersRequest == request &&
            jobServersRequest.data == request.data)
        {
            jobServersRequest = null;
            if (status == com.pelvaro.ima.Ext.Framework.DataTypes.ImaConstants.IMA_RESULT_SUCCESS)
            {
                // The assigned list is reloaded first so the available list is filtered against
                // the job's new servers.
                IMSWizard.getCurrentJobs(context).copyServers(IMSWizard.getJobsData(context));
                loadAssignedServers();
                if (IMSWizard.getCurrentJobs(context).getActionType() == 0)
                    loadAvailableServers();
                else
                    refreshUninstall();
            }
            else
            {
                if (DebugLog.debugEnabled)
                    DebugLog.log("\tquery job servers request failed (status = " +
                                 status + ")");
            }

            // Runs after failures as well, so the assigned list still matches the job's currently
            // stored servers.
            refreshPartially();
        }
        else
        {
            if (DebugLog.debugEnabled)
                DebugLog.log("\tcookie does not match!");
        }
        return status;
    }

    // Accessors used by the platform filter checkbox listeners.
    static IMSWizard getWizard(ServerSelectionPanel panel)
    {
        // Lets the filter listeners read the wizard context.
        return panel.context;
    }

    /**
     * Rebuilds the available install list after a filter checkbox changes, without touching the
     * assigned list.
     */
    static void reloadAvailable(ServerSelectionPanel panel)
    {
        panel.loadAvailableServers();
    }

    /**
     * Rebuilds the available list from the job's supported platforms, for jobs whose action type
     * is not 0.
     */
    static void reloadUninstall(ServerSelectionPanel panel)
    {
        panel.refreshUninstall();
    }

}
