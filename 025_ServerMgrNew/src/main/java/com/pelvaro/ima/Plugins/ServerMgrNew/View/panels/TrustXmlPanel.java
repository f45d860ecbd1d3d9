package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

// this is the XML trust panel
public class TrustXmlPanel extends BasePanel implements ItemListener {

    // toggle trust value
    protected LabeledControl trustToggle;

    // reference to datamodel
    protected ResourceTreeNode model;

    /**
	 * Create a new TrustXmlPanel.
	 * @param model
	 */
	public TrustXmlPanel(ResourceTreeNode model) {
        // initialise
        trustToggle = new LabeledControl(this, 2);
        // The model is kept so hasPermission can resolve the node whose rights decide whether the
        // checkbox is editable.
        this.model = model;

        setLayout(new GridBagLayout());
        // The localized text carries a mnemonic marker: the label shows it stripped, and the
        // mnemonic is taken from the full key.
        String key = ServerMgrPlugin.localizeKey("WorkspaceControl_TrustXMLRequests");

        // set up panel components
        trustToggle.setText2(MnemonicUtil.stripMnemonics(key));
        MnemonicUtil.setHotKey(trustToggle, key);
        // The checkbox starts checked until setActive2(true) loads the document value. The listener
        // is added last, so nothing set here raises the warning.
        trustToggle.setChecked(true);
        add(trustToggle.getComponent(), new GridBagConstraints(
            0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0,10,0,10), 0, 0));

        add(new LabelTextArea(ServerMgrPlugin.localizeKey("WorkspaceControl_SecurityWarning")),
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                                   GridBagConstraints.NORTHWEST,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(10,10,0,10), 0, 0));

        // push panel contents to top
        JPanel topBiasPanel = new JPanel();
        // Only this filler has a vertical weight, so it takes all spare height.
        add(topBiasPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                                 GridBagConstraints.CENTER,
                                                 GridBagConstraints.BOTH,
                                                 new Insets(0,0,0,0), 0, 0));

        // register with parent
        trustToggle.addItemListener2(this);

    }

	/**
	 * When busy is true, the document value is loaded into the checkbox. When it is false, the
	 * checkbox is written back. The base class is told first in both cases.
	 */
	public void setActive2(boolean busy) {

        super.setActive2(busy);

        if (busy) {
            // loading data

            // de-register trust checkbox from event firing
            trustToggle.removeItemListener2(this);

            // disable events before update
            detachListeners();

            // get value from model
            com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument doc =
                (com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument)getOwner();
            // Both listeners are off around this call, so loading false shows no warning. Only a
            // user unchecking the box does.
            trustToggle.setChecked(doc.isTrustXmlRequests());

            // re-enable events
            attachListeners();

            // re-register trust checkbox for event firing
            trustToggle.addItemListener2(this);

        } else {
            // going to save changes

            com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument doc =
                (com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument)getOwner();

            doc.setTrustXmlRequests(trustToggle.isChecked());
        }

    }

        // -------------------------------------------------------
        // methods to handle checkbox status changes
        // -------------------------------------------------------

    /**
      * This implements the ItemListener for the trust checkbox.
      * Capture the trust unchecked event and display a warning message
    */
    public void itemStateChanged(ItemEvent ie) {
        // if the trust item is now selected do nothing

        if (!trustToggle.isChecked()) {
            // changed to unchecked; display a warning message later
            SwingUtilities.invokeLater(new WorkspaceControlWarningTask(this));
        }
    }

    /**
     * @return true if the setting may be changed for this node
     */
    protected boolean hasPermission() {
        return ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(model).getTypeValue(), 83);
    }

    /** handles farm value change */
    public void onValueChanged(String infoPath, ResourceTreeNode data) {

        // nothing to do

    }

	protected void onThirteenthUpdate() {
        // Without the right, the checkbox stays visible but cannot be changed.
        trustToggle.setEnabled2(hasPermission());
    }
}
