package com.pelvaro.ima.Plugins.Rm2Plugin.snmp;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

/** Dialog for editing community string settings
 *
 */
public class SnmpConfigEditView extends BaseView implements ActionListener, StringEventListener {

    /** max length of community string field
    */
    private static final int    MAX_COMMUNITY_LENGTH = 255;

    /** document for the corresponding tab
     */
    protected ResourceTreeNode         document;

    /**
     * The dialog reads and writes configDocument.config.name directly. updateView(false) changes
     * the document's data at once, before any resend.
     */
    protected SnmpConfigDocument configDocument;
    protected ComponentItem      editDialog;
    protected ThemedTextField      communityField;
                  

    /** Constructor
     *
     * @param configDocument   the document who is starting this dialog
     */
    public SnmpConfigEditView(SnmpConfigDocument configDocument) {
        // no document activates this view, so its field is not disabled as it is added
        super(false, false);
        this.configDocument = configDocument;

        String title = RmPlugin.getString("ALERT_HANDLER_SNMP_EDIT_SETTINGS_TITLE");

        // Build user interface
        buildLayout();

        // The layout must exist before the session is created, and updateView(true) must come
        // last, once communityField exists.
        editDialog = new ComponentItem(RmPlugin.getInstance(), title, this, this);

        // The handler keeps this view so it can copy the field into the document and close
        // editDialog.
        CommunityKeyHandler kh = new CommunityKeyHandler(this, 20);
        editDialog.setStatus(32);
        editDialog.setValidator(kh);
        editDialog.setLevel (1);
        editDialog.markDirty(true);
        editDialog.setVisible(true);
        setPendingAction(editDialog);

        // The field starts with the name currently held by the document.
        setActive2(true);
    }

    static final GridBagConstraints labelConstraints = new GridBagConstraints();
    static {
        labelConstraints.anchor = GridBagConstraints.NORTHWEST;
        labelConstraints.fill = GridBagConstraints.BOTH;
        labelConstraints.insets = new Insets(5,5,5,5);
        labelConstraints.weightx = 0.5;
    }

    static final GridBagConstraints fieldConstraints = new GridBagConstraints();
    static {
        fieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        fieldConstraints.fill = GridBagConstraints.BOTH;
        fieldConstraints.insets = new Insets(5,5,5,5);
        fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
        fieldConstraints.weightx = 1;
    }

    /**
     * Build user interface
     */
    private void buildLayout() {
        // The field is 20 columns wide and accepts at most 255 characters.
        communityField = new ThemedTextField(20, MAX_COMMUNITY_LENGTH);
        final JLabel label = ComponentFactory.createLabel("ALERT_HANDLER_SNMP_COMMUNITY", communityField);
        
        this.setLayout(new GridBagLayout());
        this.setBorder(new TitledBorder(RmPlugin.getString("ALERT_HANDLER_SNMP_SETTINGS")));
        
        this.add(label, SnmpConfigEditView.labelConstraints);
        this.add(communityField, SnmpConfigEditView.fieldConstraints);
        
        // This is called only after both components have been added.
        init();
        
        communityField.setEditable(true);
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {

    }


    /**
     * Displays this dialog
     */
    public void showDialog() {
        // The dialog opens against the tab context of the owning document.
        ImaContext.getService().showDialog(editDialog, configDocument.document);
    }

    /**
     * Closes this dialog.
     */
    public void closeDialog() {
        ImaContext.getService().closeDialog(editDialog);
    }

    /**
     * Focuses the community string edit field
     */
    public void onFocus() {
        communityField.requestFocus();
    }

    /**
     * Indicates whether the entered values can be applied.
     *
     * @param onClose whether the check happens when the panel is closed
     *
     * @return always true
     */
    public boolean setExpanded(@SuppressWarnings("unused") boolean onClose) {
        return true;
    }

    /**
     * Transfer data between the model and this view.
     *
     * @param bToUI flag that determines direction of transfer
     *     if true, load data from document (model) to UI
     *     if false, persist changes to document
     */
    public void setActive2(boolean bToUI) {
        if (bToUI) {
            // This shows the value from the last get or edit, not a fresh server read.
            communityField.setText(configDocument.config.name);
        }
        else {
            // The text is stored without checks. An empty string is accepted, and the tab then
            // shows "not configured".
            configDocument.config.name = communityField.getText();
        }
    }


    /**
     * @see StringEventListener#onAdd(String)
     */
    public void onAdd( @SuppressWarnings("unused") String title) {
        // Focus returns to the community field both after a commit and when editing starts.
        this.onFocus();
    }

    /**
     * @see StringEventListener#onRename(String)
     */
    public void onRename( @SuppressWarnings("unused")  String title) {
    }

    /**
     * @see StringEventListener#onDelete(String)
     */
    public void onDelete( @SuppressWarnings("unused") String title) {
        this.onFocus();
    }

    /**
     * @see StringEventListener#onSelect(String)
     */
    public void onSelect( @SuppressWarnings("unused") String title) {
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "SnmpConfigEditView[" + document + "]";
    }
}

/* end of file */
