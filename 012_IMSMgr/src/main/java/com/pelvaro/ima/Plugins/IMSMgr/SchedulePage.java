/*
 * Builds and drives the scheduling step of a job wizard: two trees show the job's packages and
 * target servers, and a form below holds the job name, a now-or-later start, the time, the dates,
 * reboot options and, where the parent flag and server version allow, isolation settings.
 * loadFromModel copies the job held by the parent JobQueue into the controls and rebuilds both
 * trees, while saveToModel writes the controls back; setExpanded validates the choices and then
 * saves when the page is left. scheduleDates holds the GregorianCalendar dates; OnSetScheduleDates
 * and resetScheduleDate replace it, and saveToModel stamps the picker's hour and minute onto each
 * entry. Members of some server entries are enumerated asynchronously and arrive later through
 * notifyServersLoaded, which adds them to the servers tree and to the job's change list.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree;
import com.pelvaro.ima.Plugins.ViewMgr.ViewDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 *  This is the page that the user uses to schedule the job.
 */
class SchedulePage extends JPanel implements ActionButton
{
    // Wizard page methods
    public String getName()
    {
        // The title is read from resources once and cached in m_strTitle, so later calls return
        // the same string without another lookup.
        if ( m_strTitle == null )
        {
            m_strTitle = ResourceStrings.getString("Schedule");
        }

        return m_strTitle;
    }


    /**
     * Picks the help topic for the current mode: edit mode takes precedence; otherwise action type
     * 1 selects the uninstall topic and any other value the install topic.
     */
    public void reset()
    {

        if (JobQueue.isEditMode(m_parent))
        {
            IMAHelpMgr.showHelp("IMSEditInstall"); // edit job scheduled
        }
        else
        {
            int action = JobQueue.getJob(m_parent).getActionType();
    
            if (action == 1)
            {
                IMAHelpMgr.showHelp("IMSSchedUninst"); // new scheduled uninstall
            }
            else
            {
                IMAHelpMgr.showHelp("IMSSchedInstall"); // new scheduled install
            }
        }
    }


    /**
     * Delegates to the name of the wizard page held by the parent queue.
     */
    public String getTitle()
    {
        return JobQueue.getWizardPage(m_parent).getName();
    }


    /**
     * Delegates to the name of the server page held by the parent queue.
     */
    public String getDescription()
    {
        return JobQueue.getServerPage(m_parent).getName();
    }


    /**
     * With bNext true, the parent's schedule page reloads its controls from the job; in either
     * case the isolation settings button is then re-synced with the checkbox, so it is only usable
     * while isolation is ticked.
     */
    public void setChecked(boolean bNext)
    {
        if ( bNext )
        {
            JobQueue.getSchedulePage(m_parent).loadFromModel();
        }
        
        // Ensure that the isolation settings button is disabled if the new button setting is cancelled
        isolateSettingsButton.setEnabled( isolateCheck.isSelected() );
    }

    /**
     * Activation is always allowed; no state is checked.
     */
    public boolean setActive(boolean bNext)
    {
        return true;
    }


    public void refresh()
    {
    }

    public boolean isEnabled()
    {
        return false;
    }


    public boolean isSelected()
    {
        return false;
    }


    /**
     * The wizard image is loaded on first use and cached; if loading yields null, the next call
     * tries again.
     */
    public ImageIcon getIcon()
    {
        if ( m_icon == null )
        {
            m_icon = ResourceUtils.loadIcon(this,
                                            "com/pelvaro/ima/Plugins/IMSMgr",
                                            "Resources/wizard.gif",
                                            "");
        }
        
        return m_icon;
    }

    /**
     * Validates before leaving the page, in order: a job of action type 0 with more than one
     * schedule date is refused, so picking two dates for it shows the multiple-dates message; then
     * a ticked isolation box whose flags value is still 0 is refused. Only when both checks pass
     * are the controls saved, and the return value tells the wizard whether it may move on.
     */
    public boolean setExpanded(boolean moveForward)
    {
        boolean allowContinue = true;

        if ((JobQueue.getJob(m_parent).getActionType() == 0) && (JobQueue.getJob(m_parent).getScheduleTimes().size() > 1))
        {
            MessageBoxes.showMultipleDatesSelected();
            allowContinue = false;
        }
        else if (isolateCheck.isSelected() && (isolationFlags.value == 0))
        {
            MessageBoxes.showAieNotSpecified();
            allowContinue = false;
        }
        // The choices go to the job as the page is left, so the summary page shows them.
        if (allowContinue)
            saveToModel();

        return allowContinue;
    }


    /**
     * Overrides the component method: the listener is registered on the servers tree and on the
     * wizard panel instead of on this panel itself.
     */
    public void addKeyListener(KeyListener listener)
    {
        serversTree.addKeyListener(listener);
        JobQueue.getWizardPanel(m_parent).addKeyListener(listener);
    }


    public void removeKeyListener(KeyListener listener)
    {
    }


    // Utility methods
    private void fillPackagesTree(DefaultMutableTreeNode root)
    {
        // The root is hidden and its children removed and reloaded before refilling, then the
        // model is reloaded again and the root shown, so the view redraws from the rebuilt model.
        packagesTree.setRootVisible(false);
        root.removeAllChildren();
        packagesModel.reload();
        Enumeration selectedPackages;
        // A null application means the job targets a package group rather than one package; the
        // root caption then becomes the group's name.
        Package thePackage = JobQueue.getJob(m_parent).getApplication();

        if ( thePackage == null )
        {
        // we have a package group
            SelectedPackageGroup packageGroup = JobQueue.getJob(m_parent).getApplicationGroup();
            root.setUserObject(packageGroup.getName());
            selectedPackages = packageGroup.getPackages().elements();
            
            while ( selectedPackages.hasMoreElements() == true )
            {
                Package selected = (Package)selectedPackages.nextElement();

                // Null entries in the group are skipped, so the tree can hold fewer children than
                // the group has entries.
                if ( selected != null )
                {
                    DefaultMutableTreeNode node = new DefaultMutableTreeNode(selected.getName());
                    packagesModel.insertNodeInto(node, root, root.getChildCount());
                }
            }
        }
        else
        {
        // we only have one package
            root.setUserObject(ResourceStrings.getString("Packages"));
            // A single package becomes the only child of a root captioned with the generic
            // packages string.
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(thePackage.getName());
            packagesModel.insertNodeInto(node, root, root.getChildCount());
        }

        packagesModel.reload();
        packagesTree.setRootVisible(true);
    }


    private void fillServersTree(DefaultMutableTreeNode root)
    {
        // Rebuilds the servers tree from the server page's assigned list and, in the same pass,
        // rebuilds the job's change UIDs; clearing them first means the job ends with only the IDs
        // found for the currently assigned entries.
        serversTree.setRootVisible(false);
        root.removeAllChildren();
        serversModel.reload();
        SortedServerEntryListModel serverList = JobQueue.getServerPage(m_parent).getAssignedModel();
        JobQueue.getJob(m_parent).clearChangeUids();

        // Loop through the server items
        for ( int idx = 0; idx < serverList.getSize(); ++idx )
        {
            // Each assigned entry gets a node that allows children, so group members can be hung
            // under it now or by the asynchronous callback later.
            ServerEntry item = (ServerEntry)serverList.getElementAt(idx);
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(item, true);
            serversModel.insertNodeInto(node, root, root.getChildCount());

            // Entries with this type code are expanded into their member servers; every other
            // entry contributes its own ID directly.
            if ( item.getDataObject().getMid() == 116 )
            {
                // When no enumeration is pending, the entry's child IDs are resolved synchronously
                // through the cache.
                if ( !ServerVersionRegistry.isEnumerationPending() )
                {
                    // Add the known servers
                    Enumeration knownServers = item.getChildren().elements();

                    while ( knownServers.hasMoreElements() )
                    {      
                        HexId serverId = (HexId)knownServers.nextElement();
                        ServerEntry pi = ResourceStrings.getCache().getServer(serverId);

                        // Only servers whose cached entry has a data object are shown and added to
                        // the job; the others are silently left out.
                        if ( pi.getDataObject() != null )
                        {
                            DefaultMutableTreeNode serverNode = new DefaultMutableTreeNode(pi.getName());
                            serversModel.insertNodeInto(serverNode, node, node.getChildCount());
                            JobQueue.getJob(m_parent).addChangeUid(serverId);
                        }
                    }
                }
                else
                {
                    // The callback keeps this page and the group node; the enumeration result
                    // later reaches addLoadedServers through notifyServersLoaded and is placed
                    // under this node.
                    ServerLoadCallback async = new ServerLoadCallback(this, node);

                    // Ask for the list of servers on the node
                    ResourceStrings.getImaPlugin().enumServerGroup(item.getDataObject(), async);
                }
            }
            else
            {
                // Other items are added to the job directly
                JobQueue.getJob(m_parent).addChangeUid(item.getDataObject());
            }
        }

        // The final reload and showing the root make the tree display the whole rebuilt structure
        // at once.
        serversModel.reload();
        serversTree.setRootVisible(true);
    }


    /** This is a callback from the server after loading the list.
     */
    private void addLoadedServers(Object serverList, DefaultMutableTreeNode parent)
    {
        // Children already under the group node are removed first, so a repeated callback replaces
        // the shown members instead of adding them twice.
        parent.removeAllChildren();

        // serverList must be a Vector of ServerEntry, or the casts throw ClassCastException.
        for ( Enumeration servers = ((Vector)serverList).elements(); servers.hasMoreElements() == true; )
        {
            ServerEntry pi = (ServerEntry)servers.nextElement();
            DefaultMutableTreeNode serverNode = new DefaultMutableTreeNode(pi.getName());
            // insertNodeInto notifies the model's listeners, so the tree updates without a full
            // reload.
            serversModel.insertNodeInto(serverNode, parent, parent.getChildCount());
            // Add the server to the job
            HexId id = pi.getDataObject();

            // An entry with a null ID is still shown in the tree but adds nothing to the job.
            if (id != null)
            {
                // The job gets a new HexId built from the numeric value instead of the instance
                // held in the loaded list.
                id =  new HexId(id.value);
                JobQueue.getJob(m_parent).addChangeUid(id);
            }
        }
    }


    // Composite methods.
    public void loadFromModel()
    {
        // Both trees are rebuilt first, which also resets the job's change UIDs before the rest of
        // the job is read.
        fillPackagesTree(packagesRoot);
        fillServersTree(serversRoot);

        String appName = JobQueue.getJob(m_parent).getName();
        String exeName = JobQueue.getJob(m_parent).getApplicationName();

        // Do we have a name already?
        if ( appName == null || 0 == appName.length() )
        {
            String prefix;

            if ( JobQueue.getJob(m_parent).getActionType() == 0 )
            {
                prefix = ResourceStrings.getString("InstallPrefix");
            }
            else
            {
                prefix = ResourceStrings.getString("UninstallPrefix");
            }

            appName = prefix + exeName;
        }

        // Set valid name
        nameField.setText(appName);
        // Store the name with the model
        JobQueue.getJob(m_parent).setName(appName);

        // An install-now job takes the current time as its timestamp, its dates are reset to
        // today, and the time and date controls are disabled.
        if ( JobQueue.getJob(m_parent).isInstallNow() )
        {
            // Save the current time as the scheduled time
            JobQueue.getJob(m_parent).setTimestamp(System.currentTimeMillis());
            // resetScheduleDate also discards the cached calendar dialog and passes today's date
            // to the job.
            this.resetScheduleDate();
            nowRadio.setSelected(true);
            timePicker.setEnabled(false);
            timePicker.setEditable2(false);
            dateButton.setEnabled(false);
            dateField.setEnabled(false);
        }
        else
        {
            // A scheduled job gets an editable time picker.
            timePicker.setEnabled(true);
            timePicker.setEditable2(true);

            // We are editing, so the date needs to match the job's installation time
            if ( JobQueue.isEditMode(m_parent) )
            {
                timePicker.setDate(new Date(JobQueue.getJob(m_parent).getTimestamp()));
                // In edit mode the job's own dates replace the displayed list; outside edit mode
                // the page keeps whatever dates it already holds.
                this.OnSetScheduleDates(JobQueue.getJob(m_parent).getScheduleTimes());
            }

            laterRadio.setSelected(true);
            nowRadio.setSelected(false);
        }

        // Set the dates
        JobQueue.getJob(m_parent).setScheduleTimes(this.scheduleDates);

        // Show current setting for the delay and force reboot options
        forceRebootCheck.setSelected(JobQueue.getJob(m_parent).isForceReboot());
        delayRebootCheck.setSelected(JobQueue.getJob(m_parent).isDelayReboot());
        // Delay reboot can only be changed when the job allows multiple dates.
        delayRebootCheck.setEnabled(JobQueue.getJob(m_parent).allowsMultipleDates());

        // Show current isolation mode preferences -
        // set the checkbox and mnemonic according to whether this is an uninstall or not
        isolationFlags = JobQueue.getJob(m_parent).getIsolationFlags();
        // A flags value of 0 means no isolation, so the box is ticked for any non-zero value.
        isolateCheck.setSelected(isolationFlags.value != 0);

        String captionKey, caption;
        // Action type 1 takes the isolated-uninstall caption and other types the
        // isolate-application caption; the text is shown without its mnemonic marker and the
        // marker becomes the hot key.
        captionKey = (JobQueue.getJob(m_parent).getActionType() == 1 
                        ? "Uninstall_Isolated": "Isolate_Application");
        caption = ResourceStrings.getString(captionKey);
        isolateCheck.setText(MnemonicUtil.stripMnemonics(caption));
        MnemonicUtil.setHotKey(isolateCheck, caption);
    }


    // Methods for updating the UI
    public void OnSetScheduleDates(Vector dateVector)
    {
        // Builds the field text by formatting each calendar in the short date style of the context
        // locale and joining the results with a semicolon and a space, so two dates give d1; d2
        // and an empty vector gives an empty field. bfirst suppresses the separator before the
        // first date.
        String sh = new String("");
        boolean bfirst = false;

        Enumeration enumer = dateVector.elements();
        while( enumer.hasMoreElements() )
        {
            GregorianCalendar gc = (GregorianCalendar)enumer.nextElement();

            if ( false == bfirst )
            {
                bfirst = true;
            }
            else
            {
                sh = sh + "; ";
            }

            DateFormat df = DateFormat.getDateInstance( DateFormat.SHORT, ImaContext.getLocale() );
            sh +=  df.format(gc.getTime()).toString();
        }

        dateField.setText(sh);
        // Vector.clone is shallow: the stored list can change independently, but its calendar
        // objects are shared with dateVector, so the time-of-day changes made by saveToModel reach
        // both.
        scheduleDates = (Vector)dateVector.clone();

        // Update the JobQueue as a result of the method call
        if ( null != JobQueue.getJob( m_parent ) )
        {
            // The job receives the caller's vector itself, not the clone kept in scheduleDates.
            JobQueue.getJob(m_parent).setScheduleTimes( dateVector );
        }
    }


    /** Shows the calendar dialog below the date field.
     *  @param dateFld not used; the dialog is placed relative to this page's date field.
     *  @param selectedDates The date window will be initialized with the selected 
     *          dates passed in by this parameter when it is first created.
     */
    public void OnEditScheduleTime( JTextField dateFld, Vector selectedDates )
    {
        // The dialog is built once and reused; selectedDates and the multi-select mode are applied
        // only at this first build, so later calls show the calendar as it was left until
        // resetScheduleDate disposes it.
        if ( null == calendarDialog )
        {
            CalendarPanel calendarPanel = new CalendarPanel();

            // Determine whether this is multi-select or mono-select.
            calendarPanel.setMultiSelect( JobQueue.getJob(m_parent).allowsMultipleDates() );

            // Mark the selected dates.
            calendarPanel.setSelectedDates( selectedDates );

            // Create CalendarDialog with Calendar Panel added and then added it into the Dialog.
            Window window = ImaContext.getService().getOwnerWindow();

            // The owner is the service's window when it is a Dialog or a Frame; any other window
            // type, or no window, gives a dialog without an owner.
            if ( null != window )
            {
                if ( window instanceof Dialog )
                {
                    calendarDialog = new ViewDialog( (Dialog)window );
                }
                else if ( window instanceof Frame )
                {
                    calendarDialog = new ViewDialog( (Frame)window );
                }
                else
                {
                    calendarDialog = new ViewDialog( (Dialog)null );
                }
            }
            else
            {
                calendarDialog = new ViewDialog( (Dialog)null );
            }

            // The handler links the calendar panel to this page and serves both as the dialog's
            // view layout and as the panel's change listener.
            dateChooser =
                new ScheduleDatesButtonHandler( this, calendarPanel, 20 );

            if ( JobQueue.getJob(m_parent).allowsMultipleDates() )
            {
                // The title matches the selection mode set on the panel above.
                calendarDialog.setTitle( ResourceStrings.getString( "MULTI_CHOOSE_DATE_TITLE" ) );
            }
            else
            {
                calendarDialog.setTitle( ResourceStrings.getString( "SINGLE_CHOOSE_DATE_TITLE" ) );
            }

            calendarDialog.setViewLayout( dateChooser );
            // Closing hides the dialog rather than disposing it, so the same instance can be shown
            // again.
            calendarDialog.setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE );
            calendarPanel.setChangeListener( dateChooser );

            JPanel cp = new JPanel(); // CP=ContentPanel
            // The content size is the calendar's preferred size plus 50 wide and 70 tall, so a 200
            // by 150 calendar gives 250 by 220, and the dialog is fixed to exactly that size.
            Dimension cpDim = new Dimension(calendarPanel.getPreferredSize().width + 50,
                calendarPanel.getPreferredSize().height + 70);

            cp.setAlignmentX(JPanel.LEFT_ALIGNMENT);
            cp.setLayout(new BorderLayout(5, 0));
            cp.add(calendarPanel, BorderLayout.NORTH);
            cp.add(Box.createHorizontalGlue());
            cp.setMaximumSize(cpDim);
            cp.setPreferredSize(cpDim);
            cp.setMinimumSize(cpDim);

            Container contentPane = calendarDialog.getContentPane();
            contentPane.add(cp);

            calendarDialog.setSize(new Dimension(cpDim.width, cpDim.height));
            calendarDialog.setResizable(false);
            calendarDialog.setBackground(Color.white);
            // Being modal, the setVisible call below blocks until the dialog is hidden.
            calendarDialog.setModal(true);
        }

        // Show the dialog below and align with the origin of the component.
        Point location = dateField.getLocationOnScreen();

        // The union of all screen bounds stands for the desktop, with 30 pixels kept free at its
        // bottom.
        Rectangle dsktopBnd = getDesktopBounds();
        Dimension dialogSize = calendarDialog.getSize();

        // desktopBot is the lowest point where the bottom of the dialog can appear.
        int desktopBot = dsktopBnd.height - 30;

        // Be careful and check the enclosing rectangle before displaying ourselves.
        int vertLoc = location.y + dateField.getPreferredSize().height;

        // If the calculated enclosed rectangle goes outside the desktop,
        // then, readjust the vertical position upward.
        if ( ( vertLoc + dialogSize.height ) > desktopBot )
        {
            // Flipping puts the dialog's bottom at the field's top: with the field at 800, field
            // height 20 and dialog height 300, 820 plus 300 exceeds a 1050 limit, so vertLoc
            // becomes 820 minus 20 minus 300, which is 500, and the dialog ends at 800.
            vertLoc = vertLoc - dateField.getPreferredSize().height - dialogSize.height;
        }

        calendarDialog.setLocation( location.x, vertLoc );
        calendarDialog.setVisible( true );
    }


    /**
     * Returns the union of the bounds of every configuration of every raster screen device,
     * starting from an empty rectangle at the origin; devices of other types are ignored.
     */
    private Rectangle getDesktopBounds()
    {
        Rectangle bnd = new Rectangle();

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devs = ge.getScreenDevices();

        for ( int iD = 0; iD < devs.length; ++iD )
        {
            GraphicsDevice gd = devs[iD];

            if ( gd.getType() == GraphicsDevice.TYPE_RASTER_SCREEN )
            {
                GraphicsConfiguration[] configs = gd.getConfigurations();

                for ( int iC = 0; iC < configs.length; ++iC )
                {
                    GraphicsConfiguration gf = configs[iC];
                    bnd = bnd.union( gf.getBounds() );
                }
            }
        }

        return bnd;
    }


    // Opens the schedule options dialog.
    public void OnClickOptionButton()
    {
        // The options dialog receives the job, the picker's current date and the edit mode flag;
        // showDialog(true) opens it.
        ScheduleOptionsDlg dlg = new ScheduleOptionsDlg(JobQueue.getJob(m_parent), timePicker.getDate(),
            JobQueue.isEditMode(m_parent));

        dlg.showDialog(true);
    }


    public void resetScheduleDate()
    {
        // Always force the calendar to be redrawn, the default date will be the current date.
        if ( null != calendarDialog )
        {
            // Disposing and clearing the dialog forces OnEditScheduleTime to build a new one,
            // since it only applies the selected dates when it creates the dialog.
            calendarDialog.dispose();
        }
        calendarDialog = null;

        // Sets the date button to be the current system date as default.
        GregorianCalendar gc = new GregorianCalendar();

        timePicker.setDate(gc.getTime());

        // Sets the field (to be current and invalidate) the cached scheduleDates vector.
        scheduleDates = new Vector( 10 );
        // The three-field constructor sets the time to midnight, so the date carries no time of
        // day until saveToModel stamps the picker's hour and minute.
        scheduleDates.addElement( new GregorianCalendar( gc.get( GregorianCalendar.YEAR ), gc.get( GregorianCalendar.MONTH ), gc.get( GregorianCalendar.DAY_OF_MONTH ) ) );

        // OnSetScheduleDates refreshes the field, keeps a clone as scheduleDates and passes this
        // one-date list to the job.
        this.OnSetScheduleDates( scheduleDates );
    }


    /** This method is called to update any of the data models.
     */
    public void saveToModel()
    {
        // Save the settings back to the task
        if ( !nowRadio.isSelected() )
        {
            // This is a scheduled task, so get the installation time.
            JobQueue.getJob(m_parent).setInstallNow(false);

            // Only hour and minute are copied onto each date; seconds and milliseconds stay as
            // they were, so a midnight date with the picker at 14:30 becomes 14:30 on that day.
            int hour=timePicker.getHour();
            int minute=timePicker.getMinute();

            // The calendars are changed in place, so any other vector holding the same objects
            // sees the new time as well.
            Enumeration enumer = scheduleDates.elements();

            // Calculate the correct time based on the time the picker is on
            while( enumer.hasMoreElements() )
            {
                GregorianCalendar gc=(GregorianCalendar)(enumer.nextElement());
                gc.set( GregorianCalendar.HOUR_OF_DAY, hour );
                gc.set( GregorianCalendar.MINUTE, minute );
            }
        }
        else
        {
            // We're setting the "Install Now" task
            JobQueue.getJob(m_parent).setInstallNow(true);
            
            // Use the current time as the scheduled date.
            GregorianCalendar installTime = new GregorianCalendar();
            // Install now replaces every date with a single calendar for the current moment.
            scheduleDates.removeAllElements();
            scheduleDates.addElement(installTime);                    
        }

        // Update the JobQueue as a result of the method call
        JobQueue.getJob(m_parent).setScheduleTimes(scheduleDates);
        // The first date, if any, becomes the job timestamp; an empty list leaves the previous
        // timestamp unchanged.
        if (!scheduleDates.isEmpty())
            JobQueue.getJob(m_parent).setTimestamp(((GregorianCalendar) scheduleDates.firstElement()).getTime());
        // Name and reboot choices are copied from the controls whatever the start choice.
        JobQueue.getJob(m_parent).setName(nameField.getText());
        JobQueue.getJob(m_parent).setForceReboot(forceRebootCheck.isSelected());
        JobQueue.getJob(m_parent).setDelayReboot(delayRebootCheck.isSelected());
        // Flags are saved only while the checkbox is ticked; otherwise a zero HexId is stored,
        // which loadFromModel reads back as not isolated.
        JobQueue.getJob(m_parent).setIsolationFlags(isolateCheck.isSelected() ? isolationFlags : new HexId(0));
    }


    // Construction

    public SchedulePage(JobQueue parent)
    {
        // m_parent must be set before anything below looks up the job.
        m_parent = parent;
        scheduleDates = new Vector( 10 );
        calendarDialog = null;
        // Flags start at 0, meaning no isolation, until loadFromModel reads the job's flags.
        isolationFlags = new HexId(0);

        // The preferred size is the page width constant by 30, that is 520 by 30.
        preferredSize = new Dimension(pageWidth, 30);

        // Hide the options page
        boolean optHidden = true;

        // Without a job the options stay hidden and no options button is added.
        if (JobQueue.getJob(parent) != null)
        {
        	optHidden = JobQueue.getJob(parent).areOptionsHidden();
        }

        // Make the constraints
        labelConstraints = new GridBagConstraints();
        // labelConstraints anchors west with no fill and zero weight; labelEndConstraints differs
        // only in anchoring north-west; fullRowConstraints ends the row and takes all horizontal
        // weight; fieldConstraints also fills both ways. Each form row pairs a label using one of
        // the first two with a control using one of the last two.
        labelConstraints.anchor = GridBagConstraints.WEST;
        labelConstraints.fill = GridBagConstraints.NONE;
        labelConstraints.insets = new Insets(5, 5, 5, 5);
        labelConstraints.weightx = 0.0;
        labelEndConstraints = (GridBagConstraints)labelConstraints.clone();
        labelEndConstraints.anchor = GridBagConstraints.NORTHWEST;
        fullRowConstraints = (GridBagConstraints)labelConstraints.clone();
        fullRowConstraints.gridwidth = GridBagConstraints.REMAINDER;
        fullRowConstraints.weightx = 1.0;
        fieldConstraints = (GridBagConstraints)fullRowConstraints.clone();
        fieldConstraints.fill = GridBagConstraints.BOTH;

        // All controls start with the packages entry.
        String label;
        String treesCaption = ResourceStrings.getString("ScheduleTargetsCaption");
        label = ResourceStrings.getString("PackageLabel1");
        // Each label is shown without its mnemonic marker, and the marker becomes its hot key; the
        // same pattern repeats for the captioned controls below.
        JLabel packagesLabel = new JLabel(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(packagesLabel, label);

        // Create the packages tree
        packagesRoot = new DefaultMutableTreeNode( ResourceStrings.getString("Packages") );
        packagesModel = new DefaultTreeModel(packagesRoot);
        // Both trees allow single selection only and show root handles; their focus listeners are
        // given this page.
        packagesTree = new RestrictedTree(packagesModel);
        packagesTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
        packagesTree.setShowsRootHandles( true );
        packagesTree.addFocusListener( new OptionsListFocusListener( this ) );

        // Accessibility fixes
        packagesLabel.setLabelFor(packagesTree);
        // The accessible name joins the targets caption and the label text with a space.
        packagesTree.getAccessibleContext().setAccessibleName(
            treesCaption + " " + packagesLabel.getText()
            );

        JScrollPane packagesScroller = new JScrollPane(packagesTree);

        JPanel packagesPanel = new JPanel( new BorderLayout(0, 3) );
        packagesPanel.setBorder( BorderFactory.createEmptyBorder(0, 0, 5, 10) );
        packagesPanel.add(packagesLabel, BorderLayout.NORTH);
        packagesPanel.add(packagesScroller, BorderLayout.CENTER);

        // Create the servers tree
        label = ResourceStrings.getString("ServersLabel1");
        JLabel serversLabel = new JLabel(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(serversLabel, label);
        serversRoot = new DefaultMutableTreeNode( ResourceStrings.getString("Servers") );
        serversModel = new DefaultTreeModel(serversRoot);
        serversTree = new RestrictedTree(serversModel);
        serversTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
        serversTree.setShowsRootHandles( true );
        serversTree.addFocusListener( new OptionsTableFocusListener( this ) );

        // Accessibility fixes
        serversLabel.setLabelFor(serversTree);
        serversTree.getAccessibleContext().setAccessibleName(
                treesCaption + " " + serversLabel.getText()
            );

        JScrollPane serversScroller = new JScrollPane(serversTree);
        
        JPanel serversPanel = new JPanel( new BorderLayout(0, 3) );
        serversPanel.setBorder( BorderFactory.createEmptyBorder(0, 10, 5, 0) );
        serversPanel.add(serversLabel, BorderLayout.NORTH);
        serversPanel.add(serversScroller, BorderLayout.CENTER);

        // Add the trees to a container
        JPanel treesPanel = new JPanel( new GridLayout(1, 2) );
        // The two trees sit side by side in a one-row grid, packages left and servers right, each
        // taking half the width.
        treesPanel.setBorder( BorderFactory.createCompoundBorder( 
                BorderFactory.createTitledBorder(treesCaption),
                BorderFactory.createEmptyBorder(0, 5, 5, 5) ) );
        treesPanel.add(packagesPanel);
        treesPanel.add(serversPanel);

        // Centralize the captions
        String detailsCaption = ResourceStrings.getString("ScheduleDetailsCaption");
        label = ResourceStrings.getString("JobNameLabel1");
        JLabel nameLabel = new JLabel(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(nameLabel, label);
        nameField = new JTextField();

        // Accessibility fixes
        nameLabel.setLabelFor( nameField );

        // Date required
        label = ResourceStrings.getString("StartTimeLabel");
        JLabel startLabel = new JLabel(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(startLabel, label);

        // Install Date now or later
        label = ResourceStrings.getString("ScheduleNowCaption");
        nowRadio = new JRadioButton(MnemonicUtil.stripMnemonics(label));
        nowRadio.setActionCommand("now");
        MnemonicUtil.setHotKey(nowRadio, label);

        // Accessibility fixes
        nowRadio.getAccessibleContext().setAccessibleName(
                startLabel.getText() + " " + nowRadio.getText()
            );

        label = ResourceStrings.getString("ScheduleLaterCaption");
        laterRadio = new JRadioButton(MnemonicUtil.stripMnemonics(label));
        laterRadio.setActionCommand("later");
        MnemonicUtil.setHotKey(laterRadio, label);

        // Accessibility fixes
        laterRadio.getAccessibleContext().setAccessibleName(
            startLabel.getText() + " " + laterRadio.getText()
        );

        // Time picker for scheduled installs
        timePicker = new TimeSelector(48);

        // Accessibility fixes
        startLabel.setLabelFor(timePicker);
        // The accessible name combines the details caption, the start label and the later caption.
        timePicker.setAccessibleName3(detailsCaption + " " + startLabel.getText() + " " + laterRadio.getText());

        // Create a group and add the radios
        ButtonGroup installOptions = new ButtonGroup();
        // The group keeps now and later mutually exclusive, and NowToggleListener receives both
        // radios' action events.
        installOptions.add(nowRadio);
        installOptions.add(laterRadio);

        // Set the selection listeners
        NowToggleListener rl = new NowToggleListener( this );
        nowRadio.addActionListener( rl );
        laterRadio.addActionListener( rl );

        label = ResourceStrings.getString("DateLabel1");
        JLabel dateLabel = new JLabel(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(dateLabel, label);
        dateField = new JTextField(); // Install Date
        // The field is read-only and has no highlighter; dates are chosen with the button beside
        // it, while the field can still take keyboard focus and report it to
        // TextFieldFocusListener.
        dateField.setRequestFocusEnabled(false);
        dateField.setHighlighter(null);
        dateField.setFocusable(true);
        dateField.setEditable(false);
        dateField.setCursor( new Cursor(Cursor.TEXT_CURSOR) );
        dateField.addFocusListener( new TextFieldFocusListener( this ) );

        // Accessibility fixes
        dateField.getAccessibleContext().setAccessibleName(dateLabel.getText());

        // Set the initial date to today
        GregorianCalendar gc = new GregorianCalendar();

        if ( scheduleDates == null )
        {
            scheduleDates = new Vector( 10 );
        }

        // Set the default date
        if ( JobQueue.isEditMode(parent) )
        {
            // In edit mode the job's dates are copied into a new vector and the field text is not
            // set here.
            scheduleDates = new Vector(JobQueue.getJob(m_parent).getScheduleTimes());
        }
        else
        {
            // Otherwise the single default date is today at midnight, shown in the field and
            // passed to the job if one exists.
            scheduleDates.addElement( new GregorianCalendar( gc.get( GregorianCalendar.YEAR ), gc.get( GregorianCalendar.MONTH ), gc.get( GregorianCalendar.DAY_OF_MONTH ) ) );
            this.OnSetScheduleDates( scheduleDates );
        }

        ImageIcon downIcon = ResourceUtils.loadIcon( ResourceStrings.getPlugin(), "Resources/down.gif", "" );

        dateButton = new JButton(downIcon);
        // The button's width is the parent's row height and its height its own preferred height,
        // fixed as minimum, preferred and maximum size.
        Dimension size = new Dimension(JobQueue.getRowHeight(parent), dateButton.getPreferredSize().height);
        dateButton.setPreferredSize(size);
        dateButton.setMinimumSize(size);
        dateButton.setMaximumSize(size);
        dateButton.addActionListener( new EditScheduleTimeActionListener( this ) );

        // Accessibility fixes
        dateLabel.setLabelFor(dateButton);
        dateButton.getAccessibleContext().setAccessibleName(
                dateLabel.getText() + " " + ResourceStrings.getString("ChooseDate")
           );

        // Reboot options
        label = ResourceStrings.getString("RebootOptionsColon");
        // The reboot and isolation labels get no hot key; their text only prefixes the checkboxes'
        // accessible names.
        JLabel rebootLabel = new JLabel(MnemonicUtil.stripMnemonics(label));

        label = ResourceStrings.getString("DelayReboot");
        delayRebootCheck = new JCheckBox(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(delayRebootCheck, label);

        // Accessibility fixes
        delayRebootCheck.getAccessibleContext().setAccessibleName(
               rebootLabel.getText() + " " + delayRebootCheck.getText()
           );

        label = ResourceStrings.getString("ForceReboot");
        forceRebootCheck = new JCheckBox(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(forceRebootCheck, label);

        // Accessibility fixes
        forceRebootCheck.getAccessibleContext().setAccessibleName(
            rebootLabel.getText() + " " + forceRebootCheck.getText()
        );

        // Isolation Settings
        label = ResourceStrings.getString("IsolationOptionsColon");
        JLabel isolationLabel = new JLabel(MnemonicUtil.stripMnemonics(label));

        label = ResourceStrings.getString("Isolate_Application");
        isolateCheck = new JCheckBox(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(isolateCheck, label);
        // IsolateCheckListener is told of every item change of the checkbox.
        isolateCheck.addItemListener(new IsolateCheckListener(this));

        label = ResourceStrings.getString("Isolate_Settings");
        isolateSettingsButton = new JButton(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(isolateSettingsButton, label);
        // The settings button can never become the default button.
        isolateSettingsButton.setDefaultCapable(false);
        isolateSettingsButton.addActionListener(new IsolateSettingsListener(this));
        
        // Arrange the controls column-wise
        JPanel mainPanel = new JPanel( new GridBagLayout() );
        mainPanel.setBorder( BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(detailsCaption), BorderFactory.createEmptyBorder(5, 5, 5, 5)
        ) );

        // Add a side panel to pad between the edge and the label
        double w = 0;
        // The spacer width is the widest of the five row labels plus 30, so label widths 60, 75,
        // 40, 90 and 70 give 120; placed in the label column, it keeps that column at least that
        // wide.
        double[] widths = new double[] {
            nameLabel.getPreferredSize().getWidth(),
            startLabel.getPreferredSize().getWidth(),
            dateLabel.getPreferredSize().getWidth(),
            rebootLabel.getPreferredSize().getWidth(),
            isolationLabel.getPreferredSize().getWidth()
        };

        for ( int i = 0; i < widths.length; ++i )
        {
            w = Math.max(w, widths[i]);
        }

        Dimension dim = new Dimension((int)w + 30, 1);
        JPanel sidePanel = new JPanel();
        sidePanel.setPreferredSize(dim);
        sidePanel.setMinimumSize(dim);
        sidePanel.setMaximumSize(dim);

        JPanel bottom = new JPanel( new BorderLayout() );
        // A 9-pixel rigid area above the start label moves it down beside the radio rows.
        bottom.add(Box.createRigidArea(new Dimension(1, 9)), BorderLayout.NORTH);
        bottom.add(startLabel, BorderLayout.CENTER);
        bottom.getAccessibleContext().setAccessibleName(detailsCaption);

        // Add a panel for the time picker.
        JPanel tPanel = new JPanel( new BorderLayout() );
        tPanel.add(timePicker, BorderLayout.WEST);

        // Now add the scheduling options
        JPanel schedPanel = new JPanel( new GridLayout(2, 2, 0, 5) );
        // A 2 by 2 grid: the now radio with an empty cell, then the later radio with the time
        // picker.
        schedPanel.add(nowRadio);
        JPanel wrapper = new JPanel();
        schedPanel.add(wrapper);
        schedPanel.add(laterRadio);
        schedPanel.add(tPanel);
        schedPanel.getAccessibleContext().setAccessibleName(detailsCaption);

        // Add the scheduling date
        JPanel datePanel = new JPanel( new BorderLayout(2, 0) );
        datePanel.add(dateField, BorderLayout.CENTER);
        datePanel.add(dateButton, BorderLayout.EAST);
        datePanel.getAccessibleContext().setAccessibleName(detailsCaption);
        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // Now add the isolation options
        rightPanel.add(isolateCheck);
        rightPanel.add(isolateSettingsButton);

        // Now arrange the panels
        mainPanel.add(nameLabel, labelConstraints); // Name
        // Each row is closed by a field or full-row constraint after its label, so the add order
        // here decides which row a control lands in.
        mainPanel.add(nameField, fieldConstraints);
        mainPanel.add(bottom, labelEndConstraints); // Time
        mainPanel.add(schedPanel, fullRowConstraints);
        mainPanel.add(dateLabel, labelConstraints); // Date
        mainPanel.add(datePanel, fieldConstraints);
        mainPanel.add(rebootLabel, labelConstraints); // Reboot
        mainPanel.add(delayRebootCheck, fullRowConstraints);
        // The spacer takes the label cell of the force reboot row.
        mainPanel.add(sidePanel, labelConstraints);
        mainPanel.add(forceRebootCheck, fullRowConstraints);

        // Add the isolation options where they apply
        if (!JobQueue.getFlag(parent) && ServerVersionRegistry.isVersionAtMost("ENT", "4.0") )
        {
            // The isolation row is added only when the parent's flag is false and the server
            // version check passes; otherwise the isolation controls exist but are never shown.
            mainPanel.add(isolationLabel, labelConstraints); // Isolation Options
            mainPanel.add(rightPanel, fullRowConstraints);
        }

        // Add the options button
        if ( !optHidden )
        {
            // The options button appears only when a job exists and does not hide its options.
            String optionsCaption = ResourceStrings.getString("ScheduleOptionsCaption");
            JButton optButton = new JButton(MnemonicUtil.stripMnemonics(optionsCaption));
            MnemonicUtil.setHotKey(optButton, optionsCaption);
            optButton.addActionListener(new ScheduleOptionsListener(this));
            mainPanel.add(optButton, fullRowConstraints);
        }

        // Initialize the size
        setPreferredSize( JobQueue.getLargeSize(parent) );
        // The trees go in the center, so they take any extra height, and the form sits at the
        // bottom.
        setLayout( new BorderLayout() );
        add(treesPanel, BorderLayout.CENTER);
        add(mainPanel, BorderLayout.SOUTH);
    }


    // Accessors for the page's listeners and callbacks
    static JTree getPackagesTree(SchedulePage page)
    {
        return page.packagesTree;
    }

    static JTree getServersTree(SchedulePage page)
    {
        return page.serversTree;
    }

    static JTextField getDateField(SchedulePage page)
    {
        return page.dateField;
    }

    static JCheckBox getIsolateCheck(SchedulePage page)
    {
        return page.isolateCheck;
    }

    static JButton getIsolateSettingsButton(SchedulePage page)
    {
        return page.isolateSettingsButton;
    }

    static HexId getIsolationFlags(SchedulePage page)
    {
        return page.isolationFlags;
    }

    /**
     * Replaces the page's flags and returns the same object; saveToModel stores them only while
     * the box is ticked.
     */
    static HexId setIsolationFlags(SchedulePage page, HexId flags)
    {
        page.isolationFlags = flags;
        return flags;
    }

    static void notifyServersLoaded(SchedulePage page, Object serverList, DefaultMutableTreeNode parent)
    {
        // Entry point for the asynchronous server enumeration; the results are placed under parent
        // by addLoadedServers.
        page.addLoadedServers(serverList, parent);
    }

    static ViewDialog getCalendarDialog(SchedulePage page)
    {
        return page.calendarDialog;
    }

    static TimeSelector getTimePicker(SchedulePage page)
    {
        return page.timePicker;
    }


    // Members
    private static final int pageWidth = 520;
    private static final int smallPageHeight = 170;
    private static final int pageHeight = 228;
    private static final int minPageWidth = 100;

    /**
     * Layout constraints created in the constructor and reused for every row of the form.
     */
    GridBagConstraints labelConstraints;
    GridBagConstraints labelEndConstraints;
    GridBagConstraints fullRowConstraints;
    GridBagConstraints fieldConstraints;

    private String m_strTitle; // cached title
    private ImageIcon m_icon; // cached icon
    private Dimension preferredSize; // cached size
    private final JobQueue m_parent; // parent for all operations and event handling

    // Packages
    private DefaultMutableTreeNode packagesRoot;
    private DefaultTreeModel packagesModel;
    private JTree packagesTree;

    // Servers
    private DefaultMutableTreeNode serversRoot;
    private DefaultTreeModel serversModel;
    private JTree serversTree;
    private DefaultMutableTreeNode spareRoot;

    private JTextField nameField;
    JButton dateButton;
    private final JTextField dateField; // Install Date
    /**
     * Dates as GregorianCalendar objects; replaced by OnSetScheduleDates and resetScheduleDate,
     * and given their time of day in place by saveToModel.
     */
    Vector scheduleDates;
    private JRadioButton nowRadio;
    private JRadioButton laterRadio;
    private TimeSelector timePicker;
    private ViewDialog calendarDialog; // Calendar dialog to show a menu to pop up dates to choose from.
    /**
     * Handler created together with the calendar dialog and replaced whenever the dialog is
     * rebuilt.
     */
    private InputBinding dateChooser;
    private JCheckBox delayRebootCheck;
    private JCheckBox forceRebootCheck;
    private JCheckBox isolateCheck;
    private JButton isolateSettingsButton;
    /**
     * Isolation flags being edited on this page; a value of 0 means no isolation.
     */
    private HexId isolationFlags;
}
