/*
 * Shows the SMTP server settings and the alert recipient addresses as read-only fields, with edit
 * and test buttons for the server and an edit button for the recipients, visible only to RM
 * admins. The constructor fills two GridBagConstraints templates, builds the layout, creates a
 * SmtpConfigDocument, makes it the owner, registers itself as its view and subscribes to
 * SmtpProcessor. Values arrive in two ways: setActive2(true) copies them from the document once
 * its recipients are loaded, and the smtpServerDetailsChanged and smtpRecipientsChanged callbacks
 * overwrite the fields whenever SmtpProcessor notifies listeners. Selecting the tab unsubscribes
 * the view from SmtpProcessor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Widgets.scroll.ScrollPanel;
import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.MailConfigListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.SmtpProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WarningDisplay;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * This class is a UI component that represents
 * the SMTP configuration card. It displays
 * the SMTP configuration, and allows user to 
 * run a test send. It also displays list of
 * recipients and allows the user to edit.
 */
public class SmtpConfigView extends BaseTabbedView
	implements MailConfigListener {

	/**
	 * Parent tab passed in by the caller; used only as the anchor for the load warning, which is
	 * skipped when it is null.
	 */
	private ModelItem tab;
	/** backing data model */
	SmtpConfigDocument model;
	/** UI context */
	ResourceTreeNode context;
	
	/**
	 * The two border titles also form the accessible names of the button panels and the recipient
	 * text areas.
	 */
	TitledBorder smtpBorder =
		new TitledBorder(RmPlugin.getString("ALERT_HANDLER_SMTP_CONFIG_TITLE"));
	JLabel serverNameLabel =
		new JLabel(RmPlugin.getString("ALERT_HANDLER_SMTP_SERVER_NAME"));
	JLabel serverPortLabel =
		new JLabel(RmPlugin.getString("ALERT_HANDLER_SMTP_SERVER_PORT"));
	JLabel authLabel =
		new JLabel(RmPlugin.getString("ALERT_HANDLER_SMTP_AUTHENTICATED"));
	JLabel sslLabel =
		new JLabel(RmPlugin.getString("ALERT_HANDLER_SMTP_SSL_USED"));
	/**
	 * Value fields filled by setActive2 or smtpServerDetailsChanged; buildLayout gives each the
	 * text of its label as an accessible prefix.
	 */
	FocusLabel serverNameValue = new FocusLabel();
	FocusLabel serverPortValue = new FocusLabel();
	FocusLabel authValue = new FocusLabel();
	FocusLabel sslValue = new FocusLabel();
	
	TitledBorder recipientBorder =
		new TitledBorder(RmPlugin.getString("ALERT_HANDLER_SMTP_RECIPIENT_TITLE"));
	JLabel toLabel =
		new JLabel(RmPlugin.getString("ALERT_HANDLER_SMTP_RECIPIENT_TO"));
	JLabel ccLabel =
		new JLabel(RmPlugin.getString("ALERT_HANDLER_SMTP_RECIPIENT_CC"));
	JLabel bccLabel =
		new JLabel(RmPlugin.getString("ALERT_HANDLER_SMTP_RECIPIENT_BCC"));
	JLabel fromLabel =
		new JLabel(RmPlugin.getString("ALERT_HANDLER_SMTP_RECIPIENT_FROM"));
	/**
	 * Null until buildLayout creates them. The constructor calls buildLayout, so they are set
	 * before any listener callback can run.
	 */
	JTextArea toArea = null;
	JTextArea ccArea = null;
	JTextArea bccArea = null;
	JTextArea fromArea = null;
	
	/**
	 * Each action gets this view during field initialization, which runs before the constructor
	 * body, so no layout or model exists yet at that point.
	 */
	EditRecipientAction recipientEditAction = 
		new EditRecipientAction(this);
	TestSmtpAction testAction =
		new TestSmtpAction(this);
	EditSmtpAction editAction =
		new EditSmtpAction(this);
	
	/**
	 * The buttons always exist, but buildLayout adds them to the panels only for users with RM
	 * admin right.
	 */
	JButton editButton = 
		ComponentFactory.createActionButton(editAction, "ALERT_HANDLER_SMTP_EDIT");
	JButton testButton =
		ComponentFactory.createActionButton(testAction, "ALERT_HANDLER_SMTP_TEST");
	JButton recipientEditButton =
		ComponentFactory.createActionButton(recipientEditAction, "ALERT_HANDLER_SMTP_RECIPIENT_EDIT");
	/** Constraints object used to layout the smtp properties */
	GridBagConstraints labelConstraints = new GridBagConstraints();
	/** Constraints object used to layout the smtp properties */
	GridBagConstraints valueConstraints;
	GridBagConstraints spanConstraints;
	
	/**
	 * Constructor.
	 * @param ctx UI context
	 * @param thisMode display mode (unused)
	 * @param thisTab parent tab
	 */
	public SmtpConfigView(ResourceTreeNode ctx, int thisMode, ModelItem thisTab) {
		super(2, true, true);
		// labelConstraints leaves gridwidth at 1, and valueConstraints uses REMAINDER, so each
		// label plus value pair fills one row of the properties grid.
		labelConstraints.anchor = GridBagConstraints.NORTHWEST;
		labelConstraints.fill = GridBagConstraints.HORIZONTAL;
		labelConstraints.insets = new Insets(2, 5, 2, 5);
		labelConstraints.weightx = 0;
		// valueConstraints
		valueConstraints = new GridBagConstraints();
		valueConstraints.anchor = GridBagConstraints.NORTHWEST;
		valueConstraints.fill = GridBagConstraints.BOTH;
		valueConstraints.insets = new Insets(2, 5, 2, 5);
		// REMAINDER makes each value close its row, so the next label starts a new row. The label
		// column has weightx 0 and the value column 1.2, so all extra width goes to the value
		// column.
		valueConstraints.gridwidth = GridBagConstraints.REMAINDER;
		valueConstraints.weightx = 1.2;
		
		// The layout only creates empty widgets; text is filled in later by setActive2 or the
		// listener callbacks.
		buildLayout();
		model = new SmtpConfigDocument(ctx);
		this.setOwner(model);
		// be a listener for UI updates
		model.addView(this);
		this.context = ctx;
		this.tab = thisTab;
		// Subscribes only after every field it writes has been built, so a notification cannot
		// reach null text areas.
		SmtpProcessor.addListener(this);
	}	
	
	private void buildLayout() {
		this.setLayout(new BorderLayout(5,5));
		/** use text area instead of label for 
		 * recipient fields so we can show multiple entries
		 * and word wrapping. */
		JTextArea[] tArray = new JTextArea[4];
		for (int i=0; i<tArray.length; i++) {
			// Two visible rows with no preferred column count; word wrap keeps long address lists
			// inside the width.
			tArray[i] = new JTextArea(2, 0);
			tArray[i].setEditable(false);
			tArray[i].setLineWrap(true);
			tArray[i].setWrapStyleWord(true);
			// Change the background and foreground color for
			// the JTextArea to control and controlText.
			tArray[i].setBackground(SystemColor.control);
			tArray[i].setForeground(SystemColor.controlText);
		}
		toArea = tArray[0];
		ccArea = tArray[1];
		bccArea = tArray[2];
		fromArea = tArray[3];
		// The from field holds a single address, so it shows one row while to, cc and bcc show
		// two.
		fromArea.setRows(1);
		// add the smtpProperties
		JPanel smtpPropertiesPanel = 
			new JPanel(new GridBagLayout());
		smtpPropertiesPanel.setBorder(smtpBorder);
		smtpPropertiesPanel.add(serverNameLabel, labelConstraints);
		smtpPropertiesPanel.add(serverNameValue, valueConstraints);
	
		smtpPropertiesPanel.add(serverPortLabel, labelConstraints);
		smtpPropertiesPanel.add(serverPortValue, valueConstraints);
		
		smtpPropertiesPanel.add(authLabel, labelConstraints);
		smtpPropertiesPanel.add(authValue, valueConstraints);
	
		smtpPropertiesPanel.add(sslLabel, labelConstraints);
		smtpPropertiesPanel.add(sslValue, valueConstraints);
		
		JPanel buttonPanel = 
			new JPanel(new FlowLayout(FlowLayout.LEFT, 0,5));
		buttonPanel.getAccessibleContext().setAccessibleName(smtpBorder.getTitle());
		buttonPanel.add(editButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		buttonPanel.add(testButton);
		// Non-admins get no edit or test buttons, and the properties panel shows only the four
		// label and value rows.
		if (RmPlugin.hasRmAdminRight()) {
			smtpPropertiesPanel.add(buttonPanel, valueConstraints);
		}
		
		// add the recipients
		JPanel recipientPanel = new JPanel(new BorderLayout());
		recipientPanel.setBorder(recipientBorder);

		JPanel recipientSubPanel = new JPanel(new GridBagLayout());
		
		serverNameValue.setAccessiblePrefix(serverNameLabel.getText());
		serverPortValue.setAccessiblePrefix(serverPortLabel.getText());
		authValue.setAccessiblePrefix(authLabel.getText());
		sslValue.setAccessiblePrefix(sslLabel.getText());
		// Each accessible name is the border title, a space, then the label text, so a screen
		// reader tells the four areas apart.
		toArea.getAccessibleContext().setAccessibleName(recipientBorder.getTitle()+ " " +toLabel.getText());
		ccArea.getAccessibleContext().setAccessibleName(recipientBorder.getTitle()+ " " +ccLabel.getText());
		bccArea.getAccessibleContext().setAccessibleName(recipientBorder.getTitle()+ " " +bccLabel.getText());
		fromArea.getAccessibleContext().setAccessibleName(recipientBorder.getTitle()+ " " +fromLabel.getText());
		
		Insets labelInsets = new Insets(2, 5, 2, 5);
		Insets valueInsets = new Insets(2,5,2,5);
		// Each area sits in a scroll pane whose vertical bar cannot take focus, so keyboard
		// traversal goes straight to the text. ScrollPanel is told which component holds the text.
		JScrollPane pane = new JScrollPane(toArea);
		pane.getVerticalScrollBar().setFocusable(false);
		ScrollPanel sp = new ScrollPanel(pane, false);
		sp.setTextComponent(toArea);
		// The recipient grid puts the labels in column 0 with weight 0 and the scroll panels in
		// column 1 with weight 1.0, in rows 0 to 3 for to, cc, bcc and from.
		recipientSubPanel.add(toLabel, new GridBagConstraints
		        (0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInsets, 0, 0));
		recipientSubPanel.add(sp, new GridBagConstraints
		        (1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, valueInsets, 0, 0));
		
		recipientSubPanel.add(ccLabel, new GridBagConstraints
		        (0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInsets, 0, 0));
		pane = new JScrollPane(ccArea);
		pane.getVerticalScrollBar().setFocusable(false);
		sp = new ScrollPanel(pane, false);
		sp.setTextComponent(ccArea);
		recipientSubPanel.add(sp, new GridBagConstraints
		        (1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, valueInsets, 0, 0));
		
		recipientSubPanel.add(bccLabel, new GridBagConstraints
		        (0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInsets, 0, 0));
		pane = new JScrollPane(bccArea);
		pane.getVerticalScrollBar().setFocusable(false);
		sp = new ScrollPanel(pane, false);
		sp.setTextComponent(bccArea);
		recipientSubPanel.add(sp, new GridBagConstraints
		        (1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, valueInsets, 0, 0));
		
		recipientSubPanel.add(fromLabel, new GridBagConstraints
		        (0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, labelInsets, 0, 0));
		pane = new JScrollPane(fromArea);
		pane.getVerticalScrollBar().setFocusable(false);
		sp = new ScrollPanel(pane, false);
		sp.setTextComponent(fromArea);
		// The from row fills only horizontally, so unlike the other three it does not stretch
		// vertically.
		recipientSubPanel.add(sp, new GridBagConstraints
		        (1, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, valueInsets, 0, 0));
	
		recipientPanel.add(recipientSubPanel, BorderLayout.CENTER);
		// The recipient edit button goes at the bottom of the recipient panel, and only for
		// admins.
		if (RmPlugin.hasRmAdminRight()) {
			JPanel recipientButtonPanel =
				new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
			recipientButtonPanel.getAccessibleContext().setAccessibleName(recipientBorder.getTitle());
			recipientButtonPanel.add(recipientEditButton);
			recipientPanel.add(recipientButtonPanel, BorderLayout.SOUTH);
		}
		// Both bordered panels go into one WrapFlowLayout panel, which sits in the center of the
		// view's BorderLayout.
		JPanel finalPanel = new JPanel(new WrapFlowLayout());
		finalPanel.add(smtpPropertiesPanel);
		finalPanel.add(recipientPanel);
		this.add(finalPanel, BorderLayout.CENTER);
	}

	
	public void onFocus() {
		// no-op
	}

	public void onTabSelected(String command, ResourceTreeNode context) {
		// Stops receiving SmtpProcessor notifications once the tab is selected; the superclass
		// then handles the selection.
		SmtpProcessor.removeListener(this);
		super.onTabSelected(command, context);	
	}

	public void onTabClosed(String command, ResourceTreeNode context) {
	}

	public boolean canCloseTab(String command, ResourceTreeNode context) {
		return true;	
	}

	public boolean setExpanded(boolean somethingChanged) {
		return true;
	}

	public void setActive2(boolean isActive) {
		if (isActive) {
			// Fields are filled only after the document reports its recipients loaded. Otherwise a
			// warning is shown and the fields keep their earlier text.
			if (model.isRecipientsLoaded()) {
				// All model data is loaded. We can display it
				serverNameValue.setText(model.getHost());
				serverPortValue.setText(model.getPortText());
				authValue.setText(model.getAuthModeText());
				sslValue.setText(model.getSecureText());
				toArea.setText(model.getToAddress());
				ccArea.setText(model.getCcAddress());
				bccArea.setText(model.getBccAddress());
				fromArea.setText(model.getFromAddress());
				// setText leaves the caret at the end of the text, so resetting it to 0 shows a
				// long address list from its first entry.
				toArea.setCaretPosition(0);
				ccArea.setCaretPosition(0);
				bccArea.setCaretPosition(0);
				fromArea.setCaretPosition(0);
			} else {
				// Model data is not loaded. Tell user there is a problem
			    if(tab != null)
			    {
					WarningDisplay.showWarning(
							RmPlugin.getString("ALERT_HANDLER_PS_ERROR"), tab);
			    }
			}
		}
	}
	
	/**
	 * Port is shown in decimal, for example 587 becomes "587"; the auth and ssl flags become the
	 * localized yes or no strings.
	 */
	public void smtpServerDetailsChanged(String host, int port, boolean auth, boolean involvesSsl) {
		serverNameValue.setText(host);
		serverPortValue.setText(port+"");
		authValue.setText(auth ? RmPlugin.getString("ALERT_HANDLER_SMTP_YES") : RmPlugin.getString("ALERT_HANDLER_SMTP_NO"));
		sslValue.setText(involvesSsl ? RmPlugin.getString("ALERT_HANDLER_SMTP_YES") : RmPlugin.getString("ALERT_HANDLER_SMTP_NO"));
	}
	
	/**
	 * Replaces all four recipient fields at once and scrolls each back to its start, as setActive2
	 * does.
	 */
	public void smtpRecipientsChanged(String toAddress, String ccAddress, String bccAddress, String fromAddress) {
		toArea.setText(toAddress);
		ccArea.setText(ccAddress);
		bccArea.setText(bccAddress);
		fromArea.setText(fromAddress);
		toArea.setCaretPosition(0);
		ccArea.setCaretPosition(0);
		bccArea.setCaretPosition(0);
		fromArea.setCaretPosition(0);

	}

	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Plugins.Rm2Plugin.listeners.MailConfigListener#mailSystemChanged(int)
	 */
	public void mailSystemChanged(int sysId) {
	}

	/**
	 * Includes the hash code so different instances can be told apart in logs.
	 */
	public String toString() {
		return "SmtpConfigView ["+this.hashCode()+"]";
	}
}
