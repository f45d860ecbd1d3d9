package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.MailConfigListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.SmtpProcessor;

import java.awt.BorderLayout;

/**
 * This class represents the view component in MVC
 * pattern. It brings up the correct tab for SMTP or
 * MAPI. Contains the UI for the RM->New Email tab.
 */
public class MailSwitchView extends BaseTabbedView
	implements LogHandlerProvider, MailConfigListener {
	
	/** the parent tab*/
	ModelItem tab;
	/** the associated model pointer. */
	GlobalMailSettingsDocument model;
	/** UI context. */
	ResourceTreeNode context; 
	/** display mode passed on to the card views */
	int mode;
	/** the current showing card */
	BaseTabbedView current;
	
	private final String refreshTabLabel = "Refresh New Mail Tab";
	private final String smtpTabLabel = "Show SMTP Tab";
	private final String mapiTabLabel = "Show MAPI Tab";
	
	/**
	 * Constructor
	 * @param context UI context
	 * @param thisMode display mode passed on to the card views
	 */
	public MailSwitchView(ResourceTreeNode context, int thisMode) {
		// Registers with SmtpProcessor for as long as the view lives. onClose is the only place
		// that removes it again.
		super(2, true, true);
		this.context = context;
		this.mode = thisMode;
		// be a listener to smtp config info.
		SmtpProcessor.addListener(this);
	}
	
	/**
	 * Return the named listener that can handle the tab menu.
	 */
	public NamedActionHandler getHandler() {
		return new TabMenuListener(this);
	}
	
	/**
	 * Get the tab
	 */
	public ModelItem getTab() {
		return tab;
	}
	
	/** Build Tab
	 */
	public void buildTab(ComponentRegistry tabs, ResourceTreeNode context, int memberType) {
		// buildTab must run before setActive(true), because setActive reads model.transport.
		model = new GlobalMailSettingsDocument(context);
		this.setLayout(new BorderLayout(5, 5));
	
		tab = new ModelItem(RmPlugin.getInstance(), 
				RmPlugin.getString("ALERT_HANDLER_MAPI_TAB_LABEL"),
				this, this);
		tab.setHint("rmsEmail");
		// be a listener of data changes
		model.addView(this);
		// add to tabs
		tabs.addEntry(tab);
		
	}
	
	public void onFocus() {
		
	}

	/**
	 * Closes the current card first so it drops its own SmtpProcessor registration, then removes
	 * this view's registration.
	 */
	public void onTabSelected(String command, ResourceTreeNode context) {
		if (current != null) {
			current.onTabSelected(command,context);
		}
		SmtpProcessor.removeListener(this);
		super.onTabSelected(command, context);	
	}

	/**
	 * Events reach only the card currently shown. Before the first activation there is no card and
	 * events are dropped.
	 */
	public void onTabClosed(String command, ResourceTreeNode context) {
		if (current != null) {
			current.onTabClosed(command,context);
		}
	}

	public boolean canCloseTab(String command, ResourceTreeNode context) {
		if (current != null) {
			return current.canCloseTab(command,context);
		}
		return true;	
	}

	public boolean setExpanded(boolean somethingChanged) {
		if (current != null) {
			return current.setExpanded(somethingChanged);
		}
		return true;
	}

	/**
	 * A new card is built on every activation. The old card is closed first so that it no longer
	 * receives SmtpProcessor callbacks. A transport of 0 selects the SMTP card and any other value
	 * selects MAPI.
	 */
	public void setActive2(boolean in) {
		if (in) {
			if (current != null) {
				current.onTabSelected("",context);
			}
			if (model.transport == 0) {
				SmtpConfigView smtpView =
					new SmtpConfigView(context, mode, tab);
	
				current = smtpView;
				// Swing needs validate after children change on a visible container, otherwise the
				// new card is not laid out. Repaint clears what the old card drew.
				this.removeAll();
				this.add(smtpView);
				this.validate();
				this.repaint();
			} else {
				MailConfigView mapiView =
					new MailConfigView(context, mode, tab);
				// Only the MAPI card is opened with openEditor before it becomes current.
				mapiView.openEditor();
				current = mapiView;
				this.removeAll();
				this.add(mapiView);
				this.validate();
				this.repaint();
			}
		}
	}
	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Plugins.Rm2Plugin.listeners.MailConfigListener#smtpServerDetailsChanged(java.lang.String, int, boolean, boolean)
	 */
	public void smtpServerDetailsChanged(String name, int port, boolean auth,
			boolean ssl) {
		// no-op
	}
	
	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Plugins.Rm2Plugin.listeners.MailConfigListener#smtpRecipientsChanged(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void smtpRecipientsChanged(String toAddress, String ccAddress,
			String bccAddress, String fromAddress) {
		// no-op
	}
	/**
	 * Keep track of the mail system
	 */
	public void mailSystemChanged(int sysId) {
		// Only the model is reloaded, whatever the value of sysId. The shown card changes on the
		// next setActive(true).
		model.reload();
	}
	
	public String toString() {
		return "MailSwitchView ["+this.hashCode()+"]";
	}
}
