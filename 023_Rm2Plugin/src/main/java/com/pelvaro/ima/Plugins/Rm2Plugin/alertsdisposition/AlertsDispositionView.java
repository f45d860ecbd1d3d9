/*
 * Builds the alerts tab for one node and copies values between its controls and an
 * AlertsDispositionDocument. The tab holds an SMS user-or-group picker and a recipient panel that
 * shows either MAPI-style fields or SMTP text areas. addPage creates the document, registers this
 * view with it and adds the tab. setActive2(true) fills the controls from the document and
 * rebuilds the recipient panel to match mailSettingsEnabled. setActive2(false) writes the values
 * back and marks the document busy so its OnOK will save. useMapi is the shared switch that
 * selects the recipient layout and which fields are read and written.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertsdisposition;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.EscapeAwareComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGroup;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsUser;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

public class AlertsDispositionView extends BaseView
{
	ResourceTreeNode document;
	int documentId;
	
	ModelItem tabPanel;
	
    boolean pending = false;
    /**
     * Set once in the constructor from canAdminNode; when false, setActive2(false) writes nothing
     * back to the document.
     */
    boolean editable = false;
	/**
	 * Selects the recipient layout. It starts true, so the constructor creates the MAPI controls,
	 * which setEnabled touches in either layout. It is reset from the document on each load.
	 */
	boolean useMapi = true;
    
	/**
	 * Label cells take no extra width, while field cells end the row (REMAINDER) and take all
	 * extra width, so adding a label and then a field makes one row. GridBagLayout copies
	 * constraints on add, so these shared static objects can be reused across panels.
	 */
	static final GridBagConstraints labelConstraints = new GridBagConstraints();
	static final GridBagConstraints fieldConstraints = new GridBagConstraints(); 
	
	static
	{
        labelConstraints.anchor = GridBagConstraints.NORTHWEST;
        labelConstraints.fill = GridBagConstraints.BOTH;
        labelConstraints.insets = new Insets(5, 5, 5, 5);
        labelConstraints.weightx = 0.0;

        fieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        fieldConstraints.fill = GridBagConstraints.BOTH;
        fieldConstraints.insets = new Insets(5, 5, 5, 5);
        fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
        fieldConstraints.weightx = 1.0;
	}
	

    EscapeAwareComboBox userCombo = new EscapeAwareComboBox();
    static JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);

    JCheckBox smsUseDefault;
    

    TextControl mapiTo;
    TextControl mapiCc;
    TextControl mapiBcc;


    RecipientTextArea smtpTo;
    RecipientTextArea smtpCc;
    RecipientTextArea smtpBcc;
    RecipientTextArea smtpFrom;

    /**
     * Character limits passed to each RecipientTextArea's length-limited document: 512 for To, Cc
     * and Bcc, and 100 for From.
     */
    private static final int smtpAddressLength = 512;
    private static final int smtpFromLength = 100;
	
    /**
     * Recreated with each recipient panel. In the MAPI layout it carries destinations.useTls, and
     * in the SMTP layout it carries useDefaultSender.
     */
    JCheckBox useDefaultCheck;


    EscapeAwareComboBox snmpCommunityField = new EscapeAwareComboBox();
    JCheckBox snmpUseDefault;

    BasePanel contentPanel = new BasePanel(true, true);   
    
    public AlertsDispositionView(
    		ResourceTreeNode inodedoc, 
    		int inDispositionId)
    {
    	super(inDispositionId, true, true);
    	document = inodedoc;
    	documentId = inDispositionId;
    	editable = RmPlugin.canAdminNode(document);
    	buildLayout();
    }

    
    private void buildLayout()
    {
		// The recipient panel sits inside contentPanel, so buildRecipientPanel can swap it later
		// without disturbing the SMS panel beside it.
		contentPanel.setLayout(new BorderLayout());

		BasePanel smsPanel = buildSmsPanel();
		
		buildRecipientPanel();
		setLayout(new WrapFlowLayout());
		add(contentPanel);

		add(smsPanel);
	}
    
    

   
    /**
     * Creates a new recipient panel for the current useMapi and puts it in contentPanel in place
     * of the previous one. It runs at construction and again on each load, so the field members
     * point at new components afterwards. When the SMTP layout is chosen, the MAPI fields from an
     * earlier build are left assigned.
     */
    private void buildRecipientPanel()
        {
            BasePanel p = new BasePanel(true, true);

            if(useMapi)
            {
            	p.setLayout(new GridBagLayout());
                p.setBorder(new TitledBorder(RmPlugin.getString("ALERT_SOURCE_MAPI_TITLE")));

                mapiTo = new TextControl(this);
                JLabel toLabel = ComponentFactory.createLabel("ALERT_SOURCE_MAPI_TOADDRESS", mapiTo.getComponent());
                mapiCc = new TextControl(this);
                JLabel ccLabel = ComponentFactory.createLabel("ALERT_SOURCE_MAPI_CCADDRESS", mapiCc.getComponent());
                mapiBcc = new TextControl(this);
                JLabel bccLabel = ComponentFactory.createLabel("ALERT_SOURCE_MAPI_BCCADDRESS", mapiBcc.getComponent());
                useDefaultCheck = ComponentFactory.createCheckBox("ALERT_SOURCE_COMMON_USEDEFAULT");
                useDefaultCheck.setSelected(true);
            	
                p.add(toLabel, labelConstraints);
                p.add(mapiTo.getComponent(), fieldConstraints);
                p.add(ccLabel, labelConstraints);
                p.add(mapiCc.getComponent(), fieldConstraints);
                p.add(bccLabel, labelConstraints);
                p.add(mapiBcc.getComponent(), fieldConstraints);
                p.add(useDefaultCheck, fieldConstraints);
            }
            else
            {
            	p.setLayout(new WrapFlowLayout(0, 0, 0, true, true));
                p.setBorder(new TitledBorder(RmPlugin.getString("ALERT_SOURCE_SMTP_TITLE")));

                    // Set up the fields for recipient information in SMTP format.
                smtpTo = new RecipientTextArea(this, smtpAddressLength, 2);
                JLabel toLabel = ComponentFactory.createLabel("ALERT_SOURCE_SMTP_TO", smtpTo);
				smtpCc = new RecipientTextArea(this, smtpAddressLength, 2);
                JLabel ccLabel = ComponentFactory.createLabel("ALERT_SOURCE_SMTP_CC", smtpCc);
				smtpBcc = new RecipientTextArea(this, smtpAddressLength, 2);
                JLabel bccLabel = ComponentFactory.createLabel("ALERT_SOURCE_SMTP_BCC", smtpBcc);
				smtpFrom = new RecipientTextArea(this, smtpFromLength, 1);
                JLabel fromLabel = ComponentFactory.createLabel("ALERT_SOURCE_SMTP_FROM", smtpFrom);
                useDefaultCheck = ComponentFactory.createCheckBox("ALERT_SOURCE_COMMON_USEDEFAULT");
                useDefaultCheck.setSelected(true);
                
                // Four label and scroll-pane rows. To, Cc and Bcc have a vertical weight of 1 and
                // share any extra height, while From has weight 0 and keeps its size.
                JPanel rec = new JPanel(new GridBagLayout());
                Insets i = new Insets(2,5,2,5);
                rec.add(toLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, i, 0, 0));  
                
                JScrollPane toScroll = new JScrollPane(smtpTo);
                // Keeps each scroll bar out of the focus traversal, so Tab moves between the text
                // areas.
                toScroll.getVerticalScrollBar().setFocusable(false);
                rec.add(toScroll, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, i, 0, 0));

                rec.add(ccLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, i, 0, 0));
                JScrollPane ccScroll = new JScrollPane(smtpCc);
                ccScroll.getVerticalScrollBar().setFocusable(false);
                rec.add(ccScroll, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, i, 0, 0));
                
                rec.add(bccLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, i, 0, 0));
                JScrollPane bccScroll = new JScrollPane(smtpBcc);
                bccScroll.getVerticalScrollBar().setFocusable(false);
                rec.add(bccScroll, new GridBagConstraints(1, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, i, 0, 0));
                
                rec.add(fromLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, i, 0, 0));
                JScrollPane fromScroll = new JScrollPane(smtpFrom);
                fromScroll.getVerticalScrollBar().setFocusable(false);
                rec.add(fromScroll, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, i, 0, 0));
                
                

                p.add(rec);

                p.add(new JLabel(RmPlugin.getString("ALERT_HANDLER_SMTP_RECIPIENT_LIST_TEXT")));
                p.add(useDefaultCheck);
                
                // Make the scroll panes 10% taller than their preferred height.
                rec.validate();
                // The To pane's measurement is reused for Cc and Bcc, which have the same row
                // count; for example, a preferred height of 40 becomes 44. Setting the minimum as
                // well stops GridBagLayout from shrinking the panes below that size when space is
                // short.
                Dimension d = toScroll.getPreferredSize();
                double height = d.getHeight();
                height *= 1.1;
                d.setSize(d.getWidth(), height);
                
                toScroll.setPreferredSize(d);
                ccScroll.setPreferredSize(d);
                bccScroll.setPreferredSize(d);
                
                toScroll.setMinimumSize(d);
                ccScroll.setMinimumSize(d);
                bccScroll.setMinimumSize(d);
                
                // From has only one row, so it is measured separately and gets the same 10 percent
                // increase.
                Dimension d2 = fromScroll.getPreferredSize();
                height = d2.getHeight();
                height *= 1.1;
                d2.setSize(d2.getWidth(), height);
                fromScroll.setPreferredSize(d2);
                fromScroll.setMinimumSize(d2);
                
                
            }
            
            // Removing first drops the panel from an earlier build, so only one recipient panel is
            // shown.
            contentPanel.removeAll();
            contentPanel.add(p);
	        contentPanel.validate();
	        contentPanel.repaint();
            
            
            }
    

	private BasePanel buildSmsPanel()
	{
        BasePanel panel = new BasePanel(true, true);        
        panel.setLayout(new GridBagLayout());
        panel.setBorder(new TitledBorder(RmPlugin.getString("ALERT_SOURCE_SMS_TITLE")));
		
		// userCombo is filled later by setActive2; the renderer supplies the icons and the none
		// text.
		JLabel userLabel = ComponentFactory.createLabel("ALERT_SOURCE_SMS_USERORGROUP", userCombo);
		smsUseDefault = ComponentFactory.createCheckBox("ALERT_SOURCE_SMS_USEDEFAULT");
		smsUseDefault.setSelected(true);
		userCombo.setRenderer(new UserOrGroupRenderer(this));
		
		panel.add(userLabel, labelConstraints);
		panel.add(userCombo, fieldConstraints);
		panel.add(smsUseDefault, fieldConstraints);

        return panel;
	}


	private BasePanel buildSnmpPanel()
	{
        BasePanel panel = new BasePanel(true, true);        
        panel.setLayout(new GridBagLayout());
        panel.setBorder(new TitledBorder(RmPlugin.getString("ALERT_SOURCE_SNMP_TITLE")));
		
		JLabel communityLabel = new JLabel(RmPlugin.getString("ALERT_SOURCE_SNMP_COMMUNITY"));
		snmpUseDefault = new JCheckBox(RmPlugin.getString("ALERT_SOURCE_COMMON_USEDEFAULT"), true);
		
		panel.add(communityLabel, labelConstraints);
		panel.add(snmpCommunityField, fieldConstraints);
		panel.add(snmpUseDefault, fieldConstraints);

        return panel;
	}
	
	
	public void addPage(
    		ComponentRegistry inPageControl)
    {
    	RmPlugin plugin = RmPlugin.getInstance();
        
        // Each page gets its own document for this view's node, and the tab's handler is taken
        // from that document.
        AlertsDispositionDocument document2 = new AlertsDispositionDocument(document);
        document2.addView(this);
                
        tabPanel = new ModelItem(plugin, RmPlugin.getString("ALERT_SOURCE_TITLE"), this);
        tabPanel.setHint("rmsResource_Manager_Alerts_Recipients");
        
        tabPanel.setHandler(document2.getActionHandler());
        
        inPageControl.addEntry(tabPanel);
    }
	

	public void onFocus()
	{
		// Focuses the first recipient field of whichever layout is currently built.
		if(useMapi)
		{
			mapiTo.requestFocus2();
		}
		else
		{
			smtpTo.requestFocus();
		}
	}
	
	public boolean setExpanded(boolean preCheck)
	{
		return true;
	}
	
	/**
	 * With transferToView true, fills the controls from the document. With false and an editable
	 * node, copies the values back and marks the document busy, which OnOK needs before it sends
	 * anything.
	 */
	public void setActive2(
			boolean transferToView)
	{
        AlertsDispositionDocument document2 =
			(AlertsDispositionDocument) getOwner();
        
        if(transferToView)
        {
            boolean tempV = document2.isReady();
            // Controls are enabled only when the document is ready and the user can administer the
            // node; when not ready, nothing is loaded into them.
            setEnabled(tempV && RmPlugin.canAdminNode(document));
            if(tempV)
            {
                String serverStr;
                if(document2.destinations.serverName != null)
                {
                    serverStr = document2.destinations.serverName;
                }
                else
                {
                    serverStr = "";
                }

                // The empty string entry comes first and stands for no user or group. Phone
                // entries become groups and email entries become users. The last entry whose name
                // equals serverName is selected. For example, if serverName is null, serverStr is
                // "", and a null name, also turned into "", matches it.
                userCombo.removeAllItems();
                
  
                userCombo.addItem("");
                for(int i = 0; i < document2.destinations.contactPhones.length; ++i)
                {
                    String nameStr = document2.destinations.contactPhones[i];
                    
                    if(nameStr == null)
                    {
                        nameStr = "";
                    }
                    
                    SmsGroup group = new SmsGroup(0, nameStr, null);
                    userCombo.addItem(group);
                    if(nameStr.compareTo(serverStr) == 0)
                    {
                        userCombo.setSelectedItem(group);
                    }
                }
                
                for(int i = 0; i < document2.destinations.contactEmails.length; ++i)
                {
                    String nameStr = document2.destinations.contactEmails[i];
                    
                    if(nameStr == null)
                    {
                        nameStr = "";
                    }
                    
                    SmsUser user = new SmsUser(0, nameStr, null, null, null, 0);
                    userCombo.addItem(user);
                    if(nameStr.compareTo(serverStr) == 0)
                    {
                        userCombo.setSelectedItem(user);
                    }
                }

                smsUseDefault.setSelected(document2.destinations.enabled);
                
                // The panel is rebuilt before any field is filled, because rebuilding replaces the
                // field objects that the lines below write to.
                useMapi = ! document2.mailSettingsEnabled;
                buildRecipientPanel();
                if(RmPlugin.canAdminNode(document))
                {
                	contentPanel.enableAll();
                }
                if(useMapi)
                {
                    // The MAPI fields carry destinations.smtpHost, smtpUser and smtpPassword, and
                    // the checkbox carries useTls. The write-back branch below uses the same
                    // mapping, so the two must change together.
                    mapiTo.setText4(document2.destinations.smtpHost);
                    mapiCc.setText4(document2.destinations.smtpUser);
                    mapiBcc.setText4(document2.destinations.smtpPassword);
                    useDefaultCheck.setSelected(document2.destinations.useTls);
                }
                else
                {
                    smtpTo.setText(document2.smtpTo);
                    smtpCc.setText(document2.smtpCc);
                    smtpBcc.setText(document2.smtpBcc);
                    smtpFrom.setText(document2.smtpFrom);
                    
                    // Moves the caret to the start so the beginning of a long recipient list is
                    // visible.
                    smtpTo.setCaretPosition(0);
                    smtpCc.setCaretPosition(0);
                    smtpBcc.setCaretPosition(0);
                    smtpFrom.setCaretPosition(0);

                    useDefaultCheck.setSelected(document2.useDefaultSender);
                }



            }
		}
        else if(editable)
        {
            // A user or group gives its name and the empty entry gives ""; any other item leaves
            // serverName as "".
            Object tempObject = userCombo.getSelectedItem();
            String tempRefString = "";

            if(tempObject instanceof SmsUser)
            {
                tempRefString = ((SmsUser) tempObject).name;
            }
            else if(tempObject instanceof SmsGroup)
            {
                tempRefString = ((SmsGroup) tempObject).name;
            }
            else if(tempObject instanceof String)
            {
                tempRefString = (String) tempObject;
            }
            
            document2.destinations.serverName = tempRefString;
            document2.destinations.enabled = smsUseDefault.isSelected();
            if(useMapi)
            {
                document2.destinations.smtpHost = mapiTo.getText3();
                document2.destinations.smtpUser = mapiCc.getText3();
                document2.destinations.smtpPassword = mapiBcc.getText3();
                document2.destinations.useTls = useDefaultCheck.isSelected();
            }
            else
            {
                document2.smtpTo = smtpTo.getText();
                document2.smtpCc = smtpCc.getText();
                document2.smtpBcc = smtpBcc.getText();
                document2.smtpFrom = smtpFrom.getText();
                document2.useDefaultSender = useDefaultCheck.isSelected();
            }
            
            // Marks pending changes; OnOK in the document returns early without it.
            document2.setBusy(true);
        }
	}
	
	public void disableIfReadOnly()
	{
        if(!editable)
        {
            setEnabled(false);
        }
	}
	
	public void setEnabled(boolean inEnable)
	{
	    // The MAPI controls are switched in both layouts because they exist from construction;
	    // then enableAll or disableAll is called on the base view to match.
	    super.setEnabled(inEnable);

        mapiTo.setEnabled2(inEnable);
        mapiCc.setEnabled2(inEnable);
        mapiBcc.setEnabled2(inEnable);
        useDefaultCheck.setEnabled(inEnable);

        userCombo.setEnabled(inEnable);
        smsUseDefault.setEnabled(inEnable);

        if (inEnable)
        {
            super.enableAll();
        }
        else
        {
            super.disableAll();
        }
	}
    
	public String toString()
	{
		return "AlertsDispositionView[" + document + "]";
	}
    
}
