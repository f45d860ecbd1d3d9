package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.MFServerSAL.ServerSalClient;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * Form that lets the administrator choose the MetaFrame product
 * feature of one or more servers.
 */
public class ProductFeaturePanel extends JPanel implements Scorer
{
    ResourceTreeNode[] servers;
    int index;
    int count;
	int mode;
    ServerMgrPlugin plugin;
    com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem updateTask;
    InputBinding enabler;
    ServerSalClient featureService;
    JRadioButton standardButton = new JRadioButton();
    JRadioButton advancedButton = new JRadioButton();
    JRadioButton enterpriseButton = new JRadioButton();
    JRadioButton otherButton = new JRadioButton();
    JTextField   otherField = new JTextField();
    /**
     * Feature of the first server. It is empty until the query succeeds, and reset to empty when
     * the query fails.
     */
    String currentFeature = "";
    
    /**
     * Invokes the Set Product Features dialog for a single server. Will
     * do nothing if the given server is null.
     */
    public static void showForServer(ServerMgrPlugin plugin, ResourceTreeNode server)
    {
        if (server != null)
			show(plugin, (new ResourceTreeNode[] {server}));
    }
    
    /**
     * Invokes the Set Product Features dialog for a MetaFrame farm.
     * Will do nothing if the list of servers is null or empty.
     */
    public static void show(ServerMgrPlugin plugin, ResourceTreeNode[] servers)
    {
        if (servers == null || servers.length == 0)
			return;

        // display a form for setting the MF product feature
        ProductFeaturePanel panel = new ProductFeaturePanel(plugin, servers);
        ComponentItem task = new ComponentItem(plugin, ServerMgrPlugin.localize("Set_MF_Product_Feature_Title"), panel);
        // The panel keeps the task so closeTask can end it later.
        panel.updateTask = task;
        task.markDirty(true);
        task.setKey("jatLicSetEdition");
        task.setValidator(panel.enabler);

        // show the dialog
        ImaContext.getService().showDialog(task, servers[0]);
    }
    
    /**
     * Creates the product feature panel.
     */
    public ProductFeaturePanel(ServerMgrPlugin plugin, ResourceTreeNode[] servers)
    {
        this.plugin = plugin;
        this.servers = servers;
        this.featureService = new ServerSalClient(plugin);

        this.setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        con.gridy = GridBagConstraints.RELATIVE;
        con.gridx = 0;
        con.anchor = GridBagConstraints.NORTHWEST;
        con.fill = GridBagConstraints.HORIZONTAL;
        con.insets = new Insets(6,12,6,12);
        this.add(new LabelTextArea(ServerMgrPlugin.localize("Set_MF_Product_Feature_Text1"), 400), con);
        this.add(new LabelTextArea(ServerMgrPlugin.localize("Set_MF_Product_Feature_Text2"), 400), con);
        
        String szStandard = ServerMgrPlugin.localizeKey("Set_MF_Product_Feature_Std");
        standardButton.setText(MnemonicUtil.stripMnemonics(szStandard));
        MnemonicUtil.setHotKey(standardButton, szStandard);
        this.add(standardButton, con);
        
        String szAdvanced = ServerMgrPlugin.localizeKey("Set_MF_Product_Feature_Adv");
        advancedButton.setText(MnemonicUtil.stripMnemonics(szAdvanced));
        MnemonicUtil.setHotKey(advancedButton, szAdvanced);
        this.add(advancedButton, con);
        
        String szEnterprise = ServerMgrPlugin.localizeKey("Set_MF_Product_Feature_Ent");
        enterpriseButton.setText(MnemonicUtil.stripMnemonics(szEnterprise));
        MnemonicUtil.setHotKey(enterpriseButton, szEnterprise);
        this.add(enterpriseButton, con);
        
        String szOther = ServerMgrPlugin.localizeKey("Set_MF_Product_Feature_Other");
        otherButton.setText(MnemonicUtil.stripMnemonics(szOther));
        MnemonicUtil.setHotKey(otherButton, szOther);
        this.add(otherButton, con);

        otherField.setMinimumSize(otherField.getPreferredSize());
        con.insets = new Insets(0,30,12,12);
        this.add(otherField, con);
        otherButton.addChangeListener(new EnableToggleListener(this));
        otherField.getDocument().addDocumentListener(new TextDocumentListener(this));
        ButtonGroup group = new ButtonGroup();
        group.add(standardButton);
        group.add(advancedButton);
        group.add(enterpriseButton);
        group.add(otherButton);
        // Default choice until the query reply replaces it.
        standardButton.setSelected(true);

        // Must exist before setEnabled runs below, since setEnabled calls updateOkState, which
        // uses it.
        this.enabler = new DialogButtonHandler(this, 20);

        // default to not allow edits and retrieve the current product feature
        Vector serverIds = new Vector(1);
        serverIds.add(this.servers[0].findValue((short) 12));
        featureService.setSessionApps(this, serverIds);
        setEnabled(false);
    }

    /**
     * Stores the request from the server into the form.
     */
    private void handleGetProdFeature(ImaEvent msgGet)
    {
        Vector featureList = new Vector();
        OperationResult status = featureService.queryAppList(msgGet, featureList);
        if (status.isSuccess()) {
            // update the display to reflect the current feature
            currentFeature = (String)featureList.firstElement();
            // Codes are compared case-sensitively. Any other value is shown in the free-text
            // field.
            if (currentFeature.equals("STD"))
                standardButton.setSelected(true);
            else if (currentFeature.equals("ADV"))
                advancedButton.setSelected(true);
            else if (currentFeature.equals("ENT"))
                enterpriseButton.setSelected(true);
            else {
                otherButton.setSelected(true);
                otherField.setText(currentFeature);
                otherField.requestFocus();
            }
        }
        else {
            // the query failed: select "other" and forget the current feature
            otherButton.setSelected(true);
            currentFeature = "";
            System.out.println("QueryServerProductFeature_R4 failed: " + status.describe(true));
        }

        // allow edits now that we know the server's feature
        setEnabled(true);
    }
    
    /**
     * Handles a Set ProdKey Response.
     */
    private void handleSetProdFeature(ImaEvent msgSet)
    {

        OperationResult status = featureService.processAppRequest(msgSet);
        if (status.isSuccess())
        {
            // tell the user to reboot so that the change
            // to the MetaFrame product feature will take effect
            setEnabled(true);

			// Only on success are cached server data dropped and the tree's current node moved to
			// its root, once the user has read the notice (moving the current node closes this
			// dialog, and the notice with it).
			ServerVersionRegistry.refresh();

            // warn the user that the change is finished, but they
            // must reboot to get the effects of the change
            String str = servers.length == 1?
                ServerMgrPlugin.localize("Set_MF_Product_Feature_Reboot"):
                ServerMgrPlugin.localize("Set_MF_Product_Feature_Reboot_Plural");
            ImaContext.getService().showInfoIn(this, str, ServerMgrPlugin.localize("Set_MF_Product_Feature_Reboot_Title"), 1);
            releaseTree();
            closeTask();
        }
        else {
            // log an error by showing a message box
            ImaContext.getService().setArrayPropertyOn(this, ServerMgrPlugin.localize("Set_MF_Product_Feature_Failed"), new int[] {1383, status.value});
            setEnabled(true);
        }
    }

	/* walk up to the root of the tree and make it the current node */
	private void releaseTree() {
		// Climbs from the current node. If there is none, null is set as the current node.
		ResourceTreeNode root = ImaContext.getService().getCurrentObject();
		if (root != null) {
			ResourceTreeNode tmp;
			while ((tmp = root.getParentNode()) != null)
				root = tmp;
		}
		ImaContext.getService().setContext(root);
	}
		
    /**
     * Notifies the task framework that the task has completed.
     */
    private void closeTask()
    {
        if (updateTask != null)
            ImaContext.getService().closeDialog(updateTask);
    }

    /**
     * The panel adjusts edit features based on the setting. 
     */
    public void setEnabled(boolean enabled)
    {
        // Returns early when standardButton already has the wanted state, so the busy flag and the
        // button 16 state change only on a real switch. The constructor's setEnabled(false) takes
        // effect only because the buttons start enabled.
        if (standardButton.isEnabled() == enabled)
			return; 

        standardButton.setEnabled(enabled);
        advancedButton.setEnabled(enabled);
        enterpriseButton.setEnabled(enabled);
        otherButton.setEnabled(enabled);
        // The free-text field is editable only while "other" is chosen.
        otherField.setEnabled(enabled && otherButton.isSelected());
        ImaContext.getService().setWaitCursor(!enabled);
        updateOkState();
    }
    
    /**
     * Enables the Okay button unless the "other" field is enabled
     * and still empty.
     */
    protected void updateOkState()
    {
        // determine if it's ok to enable the ok button
        boolean okEnabled = !otherField.isEnabled() || otherField.getDocument().getLength() > 0;

        // update the ok button
        enabler.setButtonsEnabled(16, okEnabled);
    }

    /**
     * Processes the MF product feature query response.
     */
    public int compare(ImaEvent msg)
    {
        // The low 13 bits of the message id pick the reply type. For example, 0x221E & 0x1FFF =
        // 0x21E = 542, which is handled as a query reply. Other ids are ignored, and 0 is always
        // returned.
        int remaining = msg.getEventId() & 0x1fff;

        // process either a get response or a set response
        if (remaining == 542)
            handleGetProdFeature(msg);
        else if (remaining == 541)
            handleSetProdFeature(msg);
        
        return 0;
    }
    
    /**
     * Performs the set product feature operation. Always returns true.
     */
    private boolean submit()
    {
        // determine the product feature on which to operate
        String feature = "";
        if (standardButton.isSelected())
            feature = ("STD");
        else if (advancedButton.isSelected())
            feature = ("ADV");
        else if (enterpriseButton.isSelected())
            feature = ("ENT");
        else
            feature = (otherField.getText().toUpperCase());
        
        // are we accidently trying to set the feature to the current feature?
        if (servers.length == 1 && currentFeature.equals(feature)) {
            closeTask();
            return true;
        }

        // setup the server ids
        Vector serverIds = new Vector(servers.length);
        for (int i = 0; i < servers.length; i++)
            serverIds.add(servers[i].findValue((short) 12));

        // send the request and wait for the response
        featureService.setAppList(this, serverIds, feature);
        // Stays disabled until the set reply re-enables the form.
        setEnabled(false);    
        return true;
    }

    /**
     * Package access for the dialog's button handler, which lives in its own class.
     */
    static void closeTaskFrom(ProductFeaturePanel panel)
    {
        panel.closeTask();
    }

    static boolean submitFrom(ProductFeaturePanel panel)
    {
        return panel.submit();
    }
}
