package com.pelvaro.ima.Plugins.Rm2Plugin.snmp;

import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WarningDisplay;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/** UI elements for viewing the configuration of the
* alerts service for RM.
* 
*/
public class SnmpConfigView extends BaseView implements ActionListener, TabListener {

    ResourceTreeNode document;
    ModelItem tab;
    SnmpConfigDocument configDocument;
    /**
     * This is fixed when the view is constructed. buildLayout creates the edit button only when it
     * is true.
     */
    boolean editEnabled = false;
    StatusLight statusIcon;
    JLabel statusLabel;
    JLabel communityLabel;
    JButton editButton;
    boolean tabSelected;

    /**
     * GridBagLayout copies the constraints on each add, so one static instance can serve every row
     * and panel.
     */
    static final GridBagConstraints labelConstraints = new GridBagConstraints();
    static {
        labelConstraints.anchor = GridBagConstraints.NORTHWEST;
        labelConstraints.fill = GridBagConstraints.BOTH;
        labelConstraints.insets = new Insets(5, 5, 5, 5);
        labelConstraints.weightx = 0.5;
    }

    static final GridBagConstraints fieldConstraints = new GridBagConstraints();
    static {
        fieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        fieldConstraints.fill = GridBagConstraints.BOTH;
        fieldConstraints.insets = new Insets(5, 5, 5, 5);
        // REMAINDER makes each field end its row, so the next label starts a new row.
        fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
        fieldConstraints.weightx = 1;
    }

    /**
     * @param document the tab context
     * @param tabNo number of the corresponding tab created
     */
    public SnmpConfigView(ResourceTreeNode document, @SuppressWarnings("unused") int tabNo) {
        super(2, true, true);

        // This context only labels toString. The document that holds the data is created from
        // newTab in createTab.
        this.document = document;
        editEnabled = RmPlugin.hasRmAdminRight();
    }

    public ModelItem getTab() {
        return tab;
    }

    /**
     * When the tab is created, create an SnmpConfigDocument object to obtain information and
     * attach the settings panel to a new tab.
     *
     * @param host the tab host
     * @param newTab the tab created
     * @param flags creation flags (unused)
     */
    public void createTab(ComponentRegistry host, ResourceTreeNode newTab, @SuppressWarnings("unused") int flags) {
        // Each tab gets its own document, built from the context the host passes in, not from the
        // constructor's context.
        configDocument = new SnmpConfigDocument(newTab);

        buildLayout();

        tab = new ModelItem(RmPlugin.getInstance(),
                      RmPlugin.getString("ALERT_HANDLER_SNMP_TAB_LABEL"),
                      this, this);

        tab.setHint("rmsSNMP");
        // The view registers after buildLayout, because updateView writes to the status icon and
        // labels built there.
        configDocument.addFinalView(this);

        host.addEntry(tab);
    }

    /**
     * Detect when the edit button is pressed..
     *
     * @param e an action event
     */
    public void actionPerformed(ActionEvent e) {
        // the 'edit' button
        if (e.getSource() == this.editButton) {
            // launches an edit dialog
            SnmpConfigEditView editView = new SnmpConfigEditView(configDocument);
            // Each click builds a new dialog, which loads the current config name when it is
            // constructed.
            editView.showDialog();
        }
    }

    /**
     * Build user-interface controls
     */
    private void buildLayout() {
        // panel at top to show whether service is running
        statusIcon = new StatusLight(false);
        // The view starts in the same state and text as the empty-name case, and keeps them until
        // loaded data arrives.
        statusIcon.setState(3);
        statusLabel = new JLabel();
        statusLabel.setText(RmPlugin.getString("ALERT_HANDLER_SNMP_STATUS_NOT_CONFIGURED"));

        // panel to display status label
        BasePanel statusPanel = new BasePanel(true, true);
        statusPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        statusPanel.add(statusIcon);
        statusPanel.add(statusLabel);
        statusPanel.setBorder(new TitledBorder(RmPlugin.getString("ALERT_HANDLER_SNMP_STATUS")));

        // contains descriptive label and community string
        // panelSettingsInner holds settings
        JLabel label = new JLabel(RmPlugin.getString("ALERT_HANDLER_SNMP_COMMUNITY_LBL"));
        // This placeholder stays until updateView runs with loaded, configured data.
        communityLabel = new JLabel("...");

        BasePanel panelSettingsInner = new BasePanel(true, true);
        panelSettingsInner.setLayout(new GridBagLayout());
        panelSettingsInner.add(label, labelConstraints);
        panelSettingsInner.add(communityLabel, fieldConstraints);

        // panel to hold settings which sits in the center of the surrounding BorderLayout
        BasePanel panelSettings = new BasePanel(true, true);
        panelSettings.setLayout(new BorderLayout());
        panelSettings.setBorder(new TitledBorder(RmPlugin.getString("ALERT_HANDLER_SNMP_SETTINGS")));
        panelSettings.add(panelSettingsInner, BorderLayout.NORTH);

        // parent BorderLayout
        this.setLayout(new BorderLayout());
        this.add(statusPanel, BorderLayout.NORTH);
        this.add(panelSettings, BorderLayout.CENTER);

        // Without the admin right, editButton stays null, so actionPerformed never matches a
        // source.
        if (editEnabled) {
            // 'edit' button at bottom
            this.editButton = ComponentFactory.createTextButton("ALERT_HANDLER_SMS_EDIT");
            this.editButton.addActionListener(this);

            BasePanel panelButtons = new BasePanel(true, true);
            panelButtons.add(this.editButton);

            this.add(panelButtons, BorderLayout.SOUTH);
        }
    }

    /**
     * @see com.pelvaro.ima.Ext.Framework.tabs.BaseView#onFocus()
     */
    public void onFocus() {
    }
    
    public void onTabSelected(@SuppressWarnings("unused") String title, @SuppressWarnings("unused") ResourceTreeNode document) {
        // Selecting the tab only sets the inherited flag; it does not reload data.
        tabSelected = true;
    }

    public void onTabClosed(String title, ResourceTreeNode context) {
    }

    public void tabCreated(String title, ResourceTreeNode context) {
    }


    public boolean canCloseTab(@SuppressWarnings("unused") String title, ResourceTreeNode context) {
        // The tab itself holds no pending edits, because changes go through the edit dialog. Apply
        // is therefore never blocked.
        return setExpanded(true);
    }

    public boolean setExpanded(@SuppressWarnings("unused") boolean startSave) {
        return true;
    }

    /**
     * Refreshes the status and community string from the document.
     *
     * @see com.pelvaro.ima.Ext.Framework.tabs.BaseView#setActive2(boolean)
     */
    public void setActive2(boolean updateFields) {
        SnmpConfigDocument config = (SnmpConfigDocument)getOwner();

        // don't update the view if the underlying data isn't loaded yet
        if (!config.isLoaded()) {
            // This covers the window between the request and its reply, when the labels keep their
            // placeholder text.
            return;
        }

        // the call to get the data failed.  we can't do anything in this view
        if (!config.isConfigured()) {
            WarningDisplay.showWarning(RmPlugin.getString("ALERT_HANDLER_PS_ERROR"), tab);
            return;
        }


        // When updateFields is false, nothing on screen changes, even after a good load.
        if (updateFields) {
            // an empty community string means SNMP is not configured
            if (configDocument.config.name.compareTo("") == 0) {
                statusIcon.setState(3);
                statusLabel.setText(RmPlugin.getString("ALERT_HANDLER_SNMP_STATUS_NOT_CONFIGURED"));

            } else {
                statusIcon.setState(0);
                statusLabel.setText(RmPlugin.getString("ALERT_HANDLER_SNMP_STATUS_ACTIVE"));
            }

            // The name is shown as is, so an empty name leaves the field blank.
            communityLabel.setText(configDocument.config.name);
        }
    }
    

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "SnmpConfigView[" + document + "]";
    }
}

/* end of file */
