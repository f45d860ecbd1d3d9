/*
 * Swing panel where the user picks a server, then a user, and starts a current-user report. The
 * constructor lays out the controls, registers for the generate button and server combo, queues a
 * loading item and attaches to a CurrentUserDocument, which holds the server and user lists.
 * setActive2 fills the server combo from that document, and populateUserList fills the user combo
 * for the server the document has selected. Choosing a server passes its id to the document, and
 * the generate button starts a CurrentUserReportGenerator with this view as its listener.
 * Generation stays disabled, with the progress indicator running, until a report change or
 * onFinished arrives.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.AutoSizeComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.CountdownProgressPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FlushListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.UserLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.StyledCellRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Listens for its own button and combo actions, string events, flushes and report outcomes.
 */
public class CurrentUserView extends BaseView implements ActionListener, StringEventListener, FlushListener, ReportListener
{
    protected ComponentItem loadingView;
    protected ResourceTreeNode loadingContext;
    /**
     * Kept false while setActive2 rebuilds the server list, so any action events the combo raises
     * during that rebuild don't trigger a server selection.
     */
    protected boolean initialized = false;
    /**
     * Disabled in the constructor and re-enabled only when setActive2 receives success.
     */
    protected BaseAction parentControl;
    
    public CurrentUserView(ResourceTreeNode s, int index, BaseAction parentSpec)
    {
        super(index, true, true);

        // labelConstraints already exists from its field initializer and is tuned in place. Labels
        // get weightx 0, while fields end the row with REMAINDER and take the spare width, so each
        // label and combo pair sits on its own row.
        labelConstraints.anchor = GridBagConstraints.WEST;
        labelConstraints.fill = GridBagConstraints.HORIZONTAL;
        labelConstraints.insets = new Insets(5,5,5,5);
        labelConstraints.weightx = 0.0;

        this.fieldConstraints = new GridBagConstraints();
        this.fieldConstraints.anchor = GridBagConstraints.WEST;
        this.fieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        this.fieldConstraints.insets = new Insets(5,5,5,5);
        this.fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
        this.fieldConstraints.weightx = 1.20;

        gridConstraints = new GridBagConstraints();
        gridConstraints.anchor = GridBagConstraints.EAST;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.insets = new Insets(5,5,5,5);
        gridConstraints.weightx = 1.0;

        parentControl = parentSpec;
        // The parent action stays disabled until setActive2 gets a successful load.
        parentControl.setEnabled(false);


        String loadMsg = RmPlugin.getString("CURRENT_USER_REPORT_LOADER_TITLE");

        buildLayout();

        // Only the generate button and the server combo are listened to; the user combo is read
        // only when generating.
        registerListeners();
        
        // The loading item uses this view as both its listener and its model, with a CancelHandler
        // as its validator; flush later shows it as a dialog.
        loadingView = new ComponentItem(RmPlugin.getInstance(), loadMsg, this, this);
        CancelHandler cancelHandler = new CancelHandler(this, 4);
        loadingView.setValidator(cancelHandler);
        loadingView.setPriority(1);
        loadingView.setVisible(true);
        loadingView.markDirty(false);
        loadingView.setModel(this);
        loadingView.setStatus(1 | 4 | 2);
        loadingView.setKey("rmsCurrent_Users");
        setPendingAction(loadingView);

        // The document is built from the resource node s and becomes the owner that setActive2,
        // populateUserList and actionPerformed cast back from getOwner.
        CurrentUserDocument serverDoc = new CurrentUserDocument(s);
        // The owner is set first, because the document calls back during addView.
        setOwner(serverDoc);
        serverDoc.addView(this);
    }
    
    /**
     * Shows the pending loading item through the framework dialog service with the stored context.
     */
    public void flush()
    {
        ImaContext.getService().showDialog(loadingView, loadingContext);
    }
    
    /**
     * Unregisters the view from RmActionFactory and closes the loading dialog; showReadFailure
     * also ends here.
     */
    public void dispose()
    {
        RmActionFactory.removeView(this);
        ImaContext.getService().closeDialog(loadingView);
    }

    public void onFocus()
    {
        serverCombo.requestFocus();
    }

    /**
     * Always reports true, whatever the appShuttingDown flag.
     */
    public boolean setExpanded(boolean appShuttingDown)
    {
        return true;
    }

    /**
     * Does nothing when success is false, which leaves parentControl disabled. On success with
     * loaded data, it rebuilds the server combo as an instruction heading with index -1 followed
     * by the document's entries, empties the user combo and keeps generate disabled. If the
     * document did not load, it reports a read failure, which disposes the view.
     */
    public void setActive2(boolean success)
    {
        CurrentUserDocument userDoc = (CurrentUserDocument)getOwner();
        if (success)
        {
            if (userDoc.isLoaded())
            {
                // Lowered before clearing so combo events fired by the rebuild are ignored by
                // actionPerformed.
                initialized = false;
                clearServers();

                Vector serverList = userDoc.getUsers();
                String selectMsg = RmPlugin.getString("CURRENT_REPORT_SELECT_SERVER");

                //add the heading
                addServer(new ReportLabel(selectMsg, -1, false));
                
                //add the servers
                for (int i=0; i<serverList.size(); i++)
                {
                    // Every entry from getUsers must be a ReportLabel, or this cast throws
                    // ClassCastException.
                    ReportLabel curServer = (ReportLabel)serverList.elementAt(i);
                    addServer(curServer);
                }

                serverCombo.fitWidth();

                revalidate();
                generateButton.setEnabled(false);
                clearUsers();
                // Raised only after the heading, servers and empty user list are all in place.
                initialized = true;
            }
            else
            {
                showReadFailure();
            }
            parentControl.setEnabled(true);
        }
    }


    /**
     * Fills the user combo only when the document's selected server id matches the combo's current
     * server. For example, document 7 against combo 3 adds nothing, so a stale selection cannot
     * fill the list. Entries are appended without clearing, which relies on actionPerformed having
     * cleared the list on the server change. fitWidth runs in every case.
     */
    public void populateUserList()
    {
        CurrentUserDocument userDoc = (CurrentUserDocument)getOwner();

        int userSelectedServerId = userDoc.getSelectedUser();
        int guiSelectedServerId = this.getSelectedServerId();

        if (userSelectedServerId == guiSelectedServerId)
        {
            if (userDoc.isLoaded())
            {
                Vector users = userDoc.getFilteredUsers();

                // With no filtered users, a single placeholder entry with id 0 is added and
                // generate stays disabled, so the placeholder cannot be submitted.
                if (users.size() != 0)
                {
                    for (int i=0; i < users.size(); i++)
                    {
                        UserLabel curUser = (UserLabel)users.elementAt(i);
                        addUser(curUser);
                    }
                    generateButton.setEnabled(true);
                }
                else
                {
                    generateButton.setEnabled(false);
                    String errorMsg = RmPlugin.getString("SUMMARY_REPORT_NONE");
                    addUser(new UserLabel(errorMsg, 0));
                }
                userCombo.setEnabled(true);
                userLabel.setEnabled(true);
            }
            else
            {
                // A document that failed to load for the selected server shows an info message
                // naming that server; the user combo stays disabled.
                showServerDownError(getSelectedServerName());
            }
        }

        userCombo.fitWidth();
    }

    
    protected void showServerDownError(String name)
    {
        String text[] = {name};
        String message = RmPlugin.getFormattedString("CURRENT_REPORT_SERVER_DOWN_MSG", text);
        String title = RmPlugin.getFormattedString("CURRENT_REPORT_SERVER_DOWN_TITLE", text);

        ImaContext.getService().showInfo(message, title, 0);
    }


    /**
     * Puts the localized read-failure text with its RmMessages code, then disposes the view, which
     * unregisters it and closes the loading dialog.
     */
    protected void showReadFailure()
    {
        String message = RmPlugin.getString("CURRENT_REPORT_READ_FAILURE");
        int messageID = RmMessages.currentReportReadFailure2;
        
        ImaContext.getService().setIntProperty(message, messageID);
        dispose();
    }

    
    /**
     * Entries are ReportLabel for servers and UserLabel for users. The getSelected helpers return
     * 0 or "" for any other selection, including none.
     */
    protected AutoSizeComboBox serverCombo = new AutoSizeComboBox(250);
    protected AutoSizeComboBox userCombo = new AutoSizeComboBox(250);

    protected JLabel userLabel;
    protected JButton generateButton = ComponentFactory.createTextButton("SUMMARY_REPORT_GENERATE");

    /**
     * Started by disableGeneration and stopped by enableGeneration or onSelect.
     */
    protected CountdownProgressPanel loadingIndicator;
        
    GridBagConstraints labelConstraints = new GridBagConstraints();
    GridBagConstraints fieldConstraints;
    GridBagConstraints gridConstraints;

    /**
     * Latest generator, replaced on each generate click and cancelled by onSelect if present.
     */
    protected CurrentUserReportGenerator reportGenerator;


    /**
     * Lays out a bevelled panel with a titled grid of label and combo rows in the centre. Below it
     * sits a strip with the progress indicator in the centre and the generate button to the east.
     * The user combo and its label start disabled until populateUserList enables them.
     */
    protected void buildLayout()
    {
        JPanel detailsPanel = new JPanel(new BorderLayout(5,5));
        detailsPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        //Create the report details panel
        JPanel reportDetails = new JPanel(new GridBagLayout());
        Border border = BorderFactory.createEtchedBorder();
        reportDetails.setBorder(BorderFactory.createTitledBorder(border, RmPlugin.getString("SUMMARY_REPORT_REP_DETAILS")));
        
        //Add the combo boxes
        reportDetails.add(ComponentFactory.createLabel("SUMMARY_REPORT_SERVER", serverCombo), labelConstraints);
        reportDetails.add(serverCombo, fieldConstraints);
                
        // The user label is kept in a field so it can be enabled and disabled together with the
        // user combo.
        userLabel = ComponentFactory.createLabel("SUMMARY_REPORT_USER", userCombo);
        reportDetails.add(userLabel, labelConstraints);
        reportDetails.add(userCombo, fieldConstraints);
        
        detailsPanel.add(reportDetails, BorderLayout.CENTER);

        //Add the generate button panel
        JPanel buttonPanel = new JPanel(new BorderLayout(5,5));
        buttonPanel.add(generateButton, BorderLayout.EAST);
        
        loadingIndicator = new CountdownProgressPanel(RmPlugin.getString("SUMMARY_REPORT_LOADING_DATA"), 0, 600);
        buttonPanel.setBorder(BorderFactory.createTitledBorder(border, ""));
        buttonPanel.add(loadingIndicator, BorderLayout.CENTER);
        
        detailsPanel.add(buttonPanel, BorderLayout.SOUTH);

        //Add this to the standard, rectangular, center area
        serverCombo.setRenderer(new StyledCellRenderer());
        userCombo.setRenderer(new StyledCellRenderer());

        setLayout(new BorderLayout(5,5));
        add(detailsPanel, BorderLayout.CENTER);
        
        userCombo.setEnabled(false);
        userLabel.setEnabled(false);
    }

    
    protected void clearServers()
    {
        serverCombo.removeAllItems();
    }

    
    protected void clearUsers()
    {
        userCombo.removeAllItems();
    }

    
    protected void addServer(ReportLabel text)
    {
        serverCombo.addItem(text);
    }


    protected void addUser(UserLabel text)
    {
        userCombo.addItem(text);
    }

    protected void addAllUsersOption()
    {
        String allUsers = RmPlugin.getString("SUMMARY_REPORT_ALL_USERS");
        UserLabel allFlag = new UserLabel(allUsers, 0);

        userCombo.addItem(allFlag);
    }

    /**
     * Returns the ReportLabel index of the selection: -1 for the heading, and 0 when the selection
     * is empty or not a ReportLabel.
     */
    protected int getSelectedServerId()
    {
        ReportLabel cur = null;

        Object curObject = serverCombo.getSelectedItem();
        if (curObject instanceof ReportLabel)
        {
            cur = (ReportLabel)curObject;
            return cur.index;
        }
        else return 0;
    }

    
    protected String getSelectedServerName()
    {
        ReportLabel cur = null;

        Object curObject = serverCombo.getSelectedItem();
        if (curObject instanceof ReportLabel)
        {
            cur = (ReportLabel)curObject;
        }
        else return "";

        return cur.text;
    }


    /**
     * An entry whose userId is -100 maps to the "--All--" sentinel that the generator and
     * ReportSaveLocationItem check for. Other UserLabel entries return their text, and an empty or
     * non-UserLabel selection returns "".
     */
    protected String getSelectedUserName()
    {
        UserLabel cur = null;

        Object curObject = userCombo.getSelectedItem();
        if (curObject instanceof UserLabel)
        {
            cur = (UserLabel)curObject;
        }
        else return "";

        if (cur.userId == -100) return "--All--";
        return cur.text;
    }


    /**
     * Toggles only the generate button; super.setEnabled is not called, so the panel's own enabled
     * state never changes here.
     */
    public void setEnabled(boolean enable)
    {
        generateButton.setEnabled(enable);
    }


    protected void registerListeners()
    {
        generateButton.addActionListener(this);
        serverCombo.addActionListener(this);
    }

    
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        
        // Every event is dropped until setActive2 has finished filling the server list.
        if(!initialized) return;

        if(source == generateButton)
        {                              
            generateSelectedReport();
        }
        else if (source == serverCombo)
        {
            // Any server change first clears the users and disables user input and generation.
            // Only a real server past the heading at index 0 is passed on to the document.
            generateButton.setEnabled(false);
            clearUsers();
            userCombo.setEnabled(false);
            userLabel.setEnabled(false);
           
            if (serverCombo.getSelectedIndex() > 0) //item zero is the instructional heading
            {
                CurrentUserDocument userDoc = (CurrentUserDocument)getOwner();
                userDoc.selectUser(getSelectedServerId());
            }
        }
    }
    

    /**
     * Builds a generator from the current selections with dialogs and auto-display on, then
     * disables input before starting the request. If the request does not start, input is
     * re-enabled at once; otherwise re-enabling waits for onReportChanged or onFinished.
     */
    protected void generateSelectedReport()
    {
        reportGenerator = new CurrentUserReportGenerator(this, getSelectedServerId(), getSelectedServerName(), getSelectedUserName(), true, this, true);
        disableGeneration();
        boolean reportStarted = reportGenerator.isRunnable();

        // if report generation failed to start then re-enable the user gui
        if(!reportStarted) enableGeneration();
    }


    /**
     * Any outcome re-enables input whatever stateFlags holds, so success, no report and failure
     * all end the busy state.
     */
    public void onReportChanged(HexId location, int groupId, int stateFlags, ReportPublisher generator)
    {
        enableGeneration();
    }


    public void onFinished()
    {
        enableGeneration();
    }
    
    protected void disableGeneration()
    {
        loadingIndicator.start();
        setEnabled(false);
    }


    protected void enableGeneration()
    {
        loadingIndicator.stop();
        setEnabled(true);
    }

    
    public void onAdd(String data)
    {
    }


    public void onRename(String data)
    {
    }


    /**
     * Returns focus to the server combo.
     */
    public void onDelete(String data)
    {
        onFocus();
    }


    /**
     * Unregisters the view, stops the indicator and cancels any current generator; the generate
     * button is not re-enabled here.
     */
    public void onSelect(String data)
    {
        RmActionFactory.removeView(this);
        loadingIndicator.stop();
        if (reportGenerator != null) reportGenerator.cancel();
    }


    public String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append("CurrentUserView : ");

        return b.toString();
    }
}
