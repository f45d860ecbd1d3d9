/*
 * Lets an admin choose between the SMTP and MAPI mail transports with two radio buttons, and keeps
 * that choice in step with the document's transport field. The constructor lays out the buttons,
 * creates the document, registers itself as the document's view and wraps itself in a tab whose
 * handler is the document's action binding. When the tab becomes active, setActive2(true) loads
 * the buttons from transport: 0 selects SMTP and any other value selects MAPI. When it becomes
 * inactive, setActive2(false) writes the selection back as 0 or 1, but only when the user has RM
 * admin right.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This class represents the graphical portion of
 * RM property page, UI component in MVC paradigm.
 * It handles SMTP or MAPI selection and updates
 * the backing model with user actions. When 
 * property page "apply" is hit, the writes
 * itself from the view to the model class.
 */
public class RmMailPropertiesView extends BaseView 
	implements TabListener {

	/**
	 * Tab that attachTab adds to the registry; its handler is the document's action binding, set
	 * in the constructor.
	 */
	private ModelItem tab;	
	private RmMailPropertiesDocument model;

	/**
	 * Both buttons join one ButtonGroup in buildLayout, so at most one of them is selected at a
	 * time.
	 */
	JRadioButton smtpButton =
		ComponentFactory.createRadioButton("ALERT_HANDLER_SET_SMTP_TRANSPORT");
	JRadioButton mapiButton =
		ComponentFactory.createRadioButton("ALERT_HANDLER_SET_MAPI_TRANSPORT");
	
	public RmMailPropertiesView(ResourceTreeNode ctx) {
		RmPlugin r = RmPlugin.getInstance();
		// The layout is built before the document exists, so buildLayout must not read the model.
		buildLayout();
		model = new RmMailPropertiesDocument(ctx);
		model.addView(this);
		tab = new ModelItem(r, 
				RmPlugin.getString("ALERT_HANDLER_MAPI_TAB_LABEL"), 
				this, this);
		
		tab.setHint("rmsEmail");
		InputBinding mapiProps = model.getActionHandler();
		mapiProps.setFlags(20);
		// The tab handler is the document's binding with flags 20, so tab actions such as apply go
		// through the document.
		tab.setHandler(mapiProps);
	}
	private void buildLayout() {
		// panel holding the transport buttons
		JPanel buttonPanel = new JPanel(new GridLayout(2,1));
		buttonPanel.add(mapiButton);
		buttonPanel.add(smtpButton);
		
		this.setPreferredSize(new Dimension(350, 200));
		this.setLayout(new BorderLayout());
		this.add(ComponentFactory.padPanel(buttonPanel, 5, 5, 5, 5), BorderLayout.NORTH);
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(smtpButton);
		buttonGroup.add(mapiButton);
		
		// Buttons start disabled for non-admins; setActive2 checks the right again on each
		// activation.
		boolean rmAdmin = RmPlugin.hasRmAdminRight();
		if (!rmAdmin) {
			this.setEnabled(false);
		}	
	}
	
	/**
	 * Does not call the superclass, so only the two radio buttons change state and the panel
	 * itself does not.
	 */
	public void setEnabled(boolean enabled) {
		smtpButton.setEnabled(enabled);
		mapiButton.setEnabled(enabled);
	}

	public void attachTab(ComponentRegistry tabs) {
		tabs.addEntry(tab);
	}

	public void onTabClosed(String command, ResourceTreeNode context) {
		
	}

	public void onReset() {
		
	}

	/**
	 * This always passes, because setExpanded always returns true.
	 */
	public boolean canCloseTab(String command, ResourceTreeNode context) {
		return setExpanded(true);
	}

	public void onTabSelected(String command, ResourceTreeNode context) {
		
	}

	public void setActive2(boolean setInNotOut) {
		if (setInNotOut) {
			// Until the document has loaded, both buttons stay disabled so no choice can be made
			// from unloaded values.
			if (model.isLoaded()) {
				setEnabled(RmPlugin.hasRmAdminRight());
				if (model.transport == 0) {
					smtpButton.setSelected(true);
				} else {
					mapiButton.setSelected(true);
				}
			} else {
				setEnabled(false);
			}
			RmPlugin.getInstance();
			boolean rmAdmin = RmPlugin.hasRmAdminRight();
			if (!rmAdmin) {
				// Non-admins also have the tab handler's buttons for flag 16 turned off.
				tab.getHandler().setButtonsEnabled(16, false);
			}
		} else {
			RmPlugin.getInstance();
			boolean rmAdmin = RmPlugin.hasRmAdminRight();
			// Only admins write back. For example, SMTP selected gives transport 0 and MAPI
			// selected gives 1; for other users the loaded value is left as it was.
			if (rmAdmin) {
				if (smtpButton.isSelected()) {
					model.transport = 0;
				} else {
					model.transport = 1;
				}	
			}
		}
		
	}

	/**
	 * Always true, so canCloseTab never blocks closing.
	 */
	public boolean setExpanded(boolean somethingChanged) {
		return true;
	}

	public void onFocus() {
		
	}

	public void tabCreated(String command, ResourceTreeNode context) {
		
	}

	public String toString() {
		return "RmMailPropertiesView: ";
	}
}
