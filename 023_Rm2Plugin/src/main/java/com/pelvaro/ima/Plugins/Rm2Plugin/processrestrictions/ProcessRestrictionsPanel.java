package com.pelvaro.ima.Plugins.Rm2Plugin.processrestrictions;

import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeditor.ListEditorPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.serverselector.ServerSelectorDialog;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Editor for the process list, plus the two checkboxes and the apply-to-servers button. Checkbox
 * changes are recorded in modified, which the document reads in saveRestrictions.
 */
public class ProcessRestrictionsPanel extends BasePanel implements ActionListener
{
    // The inner panel containing everything else apart from the buttons.
    protected BasePanel innerPanel = new BasePanel(true, true);

    // The list editor panel handling the list of processes
    protected ListEditorPanel processList = null;

    // The array of processes selected by the 'Apply to Servers' button.
    protected String[] selectedProcesses = null;

    // The document containing the list of processes
    protected ProcessRestrictionsDocument document;

    // Checkboxes, determining which restrictions to use.
    protected JCheckBox useDefaultsBox;
    protected JCheckBox ignoreSystemBox;

    // Button to pop up the server selector.
    protected JButton applyToServersButton;

    // Flag to determine whether any change has been made to the checkboxes.
    protected boolean modified = false;

    private static final int MIN_WIDTH = 455;

    public ProcessRestrictionsPanel(ProcessRestrictionsDocument processRestrictionsDocument)
    {
        super(true, true);

        // Create the instance data
        document = processRestrictionsDocument;
        // The list is editable only when the node can be administered.
        processList = new ListEditorPanel(RmPlugin.getString("PROCESS_RESTRICTIONS_PROCESS"), RmPlugin.canAdminNode(processRestrictionsDocument.connection));

        // Create the button and checkboxes first.
        applyToServersButton
                = ComponentFactory.createTextButton("PROCESS_RESTRICTIONS_APPLY_TO_SRVRS");
        useDefaultsBox
                = ComponentFactory.createCheckBox("PROCESS_RESTRICTIONS_USE_DEFAULTS");
        ignoreSystemBox
                = ComponentFactory.createCheckBox("PROCESS_RESTRICTIONS_IGNORE_SYSTEM");

        // Add the Process Restrictions special dialogs for editing
        processList.setAddTitle(RmPlugin.getString("PROCESS_RESTRICTIONS_ADD_NEW_TITLE"));
        processList.setAddPrompt(RmPlugin.getString("PROCESS_RESTRICTIONS_ADD_NEW_TEXT"));
        processList.setEditTitle(RmPlugin.getString("PROCESS_RESTRICTIONS_EDIT_TITLE"));
        processList.setEditPrompt(RmPlugin.getString("PROCESS_RESTRICTIONS_EDIT_TEXT"));

        processList.setButtonCaptions("PROCESS_RESTRICTIONS_ADD",
                                                "PROCESS_RESTRICTIONS_DELETE","PROCESS_RESTRICTIONS_EDIT");
        processList.setDuplicateMessage(RmPlugin.getString("PROCESS_RESTRICTIONS_DUPLICATE_WARNING"));

        // Add the count label.
        processList.addCountLabel();

        // Create the panels for the button (left) and checkbox (right) sections.
        BasePanel buttonPanel = new BasePanel(true, true);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        // Non-admins never see the apply-to-servers button.
        if (RmPlugin.canAdminNode(processRestrictionsDocument.connection))
            buttonPanel.add(applyToServersButton);

        BasePanel checkBoxPanel = new BasePanel(true, true);
        checkBoxPanel.setLayout(new BoxLayout(checkBoxPanel, BoxLayout.Y_AXIS));
        checkBoxPanel.add(useDefaultsBox);
        checkBoxPanel.add(ignoreSystemBox);

        BasePanel southPanel = new BasePanel(true, true);
        southPanel.setLayout(new BorderLayout());
        southPanel.add(buttonPanel, BorderLayout.WEST);
        southPanel.add(checkBoxPanel, BorderLayout.EAST);

        // Add a titled border inner panel.
        String innerPanelTitle
                = RmPlugin.getString("PROCESS_RESTRICTIONS_DONT_RECORD");
        innerPanel.setLayout(new BorderLayout(5, 5));
        innerPanel.setBorder(new TitledBorder(innerPanelTitle));

        // Add the list panel inside the inner panel.
        JLabel processesLabel = ComponentFactory.createLabel("PROCESS_RESTRICTIONS_PROCESSES",
                                             processList);
        // The button row is named after the border title, and the list after the title plus the
        // label text.
        processList.setButtonsAccessibleName(innerPanelTitle);
        processList.setListAccessibleName(innerPanelTitle + " " + processesLabel.getText());
        innerPanel.add(processesLabel, BorderLayout.NORTH);
        innerPanel.add(processList, BorderLayout.CENTER);

        // Add the inner and south panels to the main panel.
        setLayout(new BorderLayout(5, 5));
        add(innerPanel, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);

        // By default, enable everything if admin, disable if not.
        setEnabled(RmPlugin.canAdminNode(processRestrictionsDocument.connection));

        // Register as a listener on the button and checkboxes.
        if (RmPlugin.canAdminNode(processRestrictionsDocument.connection))
        {
            // Listeners are attached only for admins, so for others the checkboxes never set
            // modified and the button does nothing.
            applyToServersButton.addActionListener(this);
            ignoreSystemBox.addActionListener(this);
            useDefaultsBox.addActionListener(this);
        }
    }


    public Dimension getPreferredSize()
    {
        // Width is raised to MIN_WIDTH only when below it and only for the exact locale "fr": 400
        // becomes 455, 500 is kept.
        Dimension ps = super.getPreferredSize();
        // Enforce a minimum width for the French locale.
        if (ps.width < MIN_WIDTH &&
            RmPlugin.getCurrentLocale().equals("fr"))
          ps.width = MIN_WIDTH;
        return ps;
    }

    // Enable/disable all relevant buttons and checkboxes.
    public void setEnabled(boolean enabled)
    {
        // A Swing container's enabled state does not reach its children, so each control is
        // switched explicitly; the constructor calls this only after all of them exist.
        super.setEnabled(enabled);
        processList.setEnabled(enabled);
        applyToServersButton.setEnabled(enabled);
        ignoreSystemBox.setEnabled(enabled);
        useDefaultsBox.setEnabled(enabled);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object event = e.getSource();
        if (event == applyToServersButton)
        {
            // Get the parent window for the dialogs.
            Window parent
                        = ImaContext.getService().getOwnerWindow();

            // Allocate and show an instance of the
            // server selector dialog, and retrieve the server's names.
            ServerSelectorDialog serverSelector = new ServerSelectorDialog();
            serverSelector.showDialog();

            // Null means the selector was cancelled.
            selectedProcesses = serverSelector.getSelectedServers();

            // If cancelled, return straight away.
            if (selectedProcesses == null)
              return;

            // Propagate the changes to all the relevant servers.
            document.appendProcesses(selectedProcesses);

            // Build a vector ready for the MessageListDialog
            Vector items = new Vector();
            // Lists every selected name, including any skipped when appendProcesses stopped at one
            // it could not resolve.
            for (int i = 0; i < selectedProcesses.length; i++)
            {
              items.addElement(selectedProcesses[i]);
            }

            // Let the user know about it.
            // The message sits above the list of names in the window service's information box.
            JPanel message = new JPanel(new BorderLayout(0, 5));
            message.add(new JLabel(RmPlugin.getString("PROCESS_RESTRICTIONS_REMOVE_WARNING_MULTI")), BorderLayout.NORTH);
            message.add(new JScrollPane(new JList(items)), BorderLayout.CENTER);
            ImaContext.getService().showInfoIn(parent, message, RmPlugin.getString("PROCESS_RESTRICTIONS_PRIVATE_TAB_NAME"), 1);
        }
        else if (event == ignoreSystemBox)
        {
            // Only record the change; it is written when the document saves.
            modified = true;
        }
        else if (event == useDefaultsBox)
        {
            // If use defaults is selected, add the list of ignored processes
            // to the existing list.  If it is deselected, remove the ignored
            // processes from the list.
            if (useDefaultsBox.isSelected())
                processList.addNewItems(document.getIgnoredProcesses());
            else
                processList.removeItems(document.getIgnoredProcesses());

            // Set whichever way the box moved, so ticking and then unticking it still makes
            // saveRestrictions write.
            modified = true;
        }
    }

    // Set the focus to the list.
    public void focusList()
    {
        processList.requestFocus();
    }

    public ListEditorPanel getProcessList()
    {
        return processList;
    }

    public String[] getSelectedProcesses()
    {
        // Names from the last apply-to-servers run; null before one, or after a cancel.
        return selectedProcesses;
    }

    // Set the 'use defaults' checkbox.
    public void setUseDefaults(boolean useDefaults)
    {
        useDefaultsBox.setSelected(useDefaults);
    }

    // Whether the 'use defaults' checkbox is selected.
    public boolean isUseDefaults()
    {
        return useDefaultsBox.isSelected();
    }

    // Set the 'ignore system' processes checkbox.
    public void setIgnoreSystem(boolean ignoreSystem)
    {
        ignoreSystemBox.setSelected(ignoreSystem);
    }

    // Whether the 'ignore system' processes checkbox is selected.
    public boolean isIgnoreSystem()
    {
        return ignoreSystemBox.isSelected();
    }

    // Whether the dialog has been modified.
    public boolean isModified()
    {
        // Once set, this stays true for the panel's lifetime; nothing here clears it.
        return modified;
    }
}
