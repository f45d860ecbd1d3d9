package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.CommSrvSAL.ServerInfo;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.UserSAL.UserAccess;
import com.pelvaro.ima.Ext.Widgets.domains.DomainBrowser;
import com.pelvaro.ima.Ext.Widgets.domains.UserSelector;
import com.pelvaro.ima.Plugins.Rm2Plugin.Rm2Resources;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfileNotifier;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.users.DomainEnumUserDisplay;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FlushListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Billing report for users picked through a domain browser. The fee profile panel is shown only
 * with an Fr3 license.
 */
public class BillByNTDomainView extends com.pelvaro.ima.Ext.Framework.mvc.View implements com.pelvaro.ima.Ext.Framework.events.DialogActionListener, com.pelvaro.ima.Ext.Framework.events.DomainUserChangeListener, ReportStateListener, FlushListener{

	private DomainBrowser ntDomainList;
	private DomainEnumUserDisplay userPicker;
	private UserSelector userSelector;
	private BillByNtDomainDocument presenter;
	private CommonButtonPanel buttonPanel;
    private FeeProfilePanel dateRangePanel;
    
    private com.pelvaro.ima.Ext.Framework.DataTypes.ViewDialog dialog;
    private static String dialogTitle = Rm2Resources.getString("BILLING_REPORT_BY_NTDOMAIN_DLG_TITLE");

    
    private static final ImageIcon profileIcon = Rm2Resources.getInstance().getIcon("Resources/feeprofile.gif", "");

	public BillByNTDomainView() {
		WindowService vc = (WindowService) ImaContext.getService();
    	ServerInfo server = vc.getCurrentObject();

		setLayout(new GridBagLayout());

		presenter = new BillByNtDomainDocument(server, this);
		
		buttonPanel = new CommonButtonPanel(this, false);
		dateRangePanel = new FeeProfilePanel(this);
        

        // The fee profile panel listens to FeeProfileNotifier from here until flushExit, whether
        // or not it is added to the layout.
        FeeProfileNotifier.addListener(dateRangePanel);
        
		userSelector = new UserSelector(vc, new UserAccess(vc), this.presenter, false);

		userPicker = new DomainEnumUserDisplay(this, new OpenBillDialogAction(this), new Dimension(240, 225));
		ntDomainList = new DomainBrowser(2, false, this, false, userPicker);

		// The selector gets its browser before refresh and load run.
		userSelector.setBrowser(ntDomainList);
		userSelector.refresh();
		userSelector.load();

		presenter.setButtonPanel(buttonPanel);
		presenter.setView(this);
		presenter.setDomainBrowser(ntDomainList);

		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		add(ntDomainList, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		// With the license, rows are browser (0), fee profiles (1) and buttons (2). Without it,
		// the button panel moves up to row 1.
		if (LicenseProcessor.hasFr3License()) {
			add(dateRangePanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 0, 4), 0, 0));
    		add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	} else {
    		add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	}
		
	  	dialog = new com.pelvaro.ima.Ext.Framework.DataTypes.ViewDialog(vc, dialogTitle, this, this);
        // dialog button flags
        dialog.setButtons(0x10 | 1 | 2 | 4 | 0x20);
        this.setDialog(dialog);
        dialog.setResizable(false);
        dialog.setStatusText("");
   
        presenter.attachView(this);  
        ImaContext.getService().registerDialog(dialog, server, SwingUtilities.getWindowAncestor(this));
	}

	public void init() {
		this.setDocument(this.presenter);
		this.setDialog(this.dialog);
		
		this.userSelector.attachDocument(this.presenter);
		ImaContext.getService().registerView(dialogTitle, getViewComponent());
	}

	public void onShow(boolean b) {
		this.ntDomainList.setShown(b);
		
		if (b) {
			dateRangePanel.selectProfile(this.presenter.getProfileId());
		}
	}
	/**
	 * Activating re-runs UserListChanged so Generate and Save As match the current user count.
	 */
	public void setActive(boolean isActive) {
        buttonPanel.setActive(isActive, userPicker.getUserCount());
        if (isActive) {
        	UserListChanged(userPicker.getUserCount());
        	ntDomainList.enableControls();
        } else {
        	ntDomainList.disableControls();
        }
        
    	userPicker.setControlsEnabled(isActive);
    }

    protected void generationCompleted() {
    	ntDomainList.enableControls();
        buttonPanel.configureButtons(true, 1);
        buttonPanel.resetProgress();  
        dateRangePanel.setEnabled(true);
    }

    public void showProgress(boolean b) {
        buttonPanel.setProgress(b);
    }

	public void generate() {	
		BillByNtDomainDocument doc = (BillByNtDomainDocument) getOwner();
		
		if (doc != null) {		
			buttonPanel.configureButtons(false, 0);
			ntDomainList.disableControls();
			dateRangePanel.setEnabled(false);
			// The browser and the fee profile panel stay locked until generationCompleted
			// re-enables them.
			doc.configure(buttonPanel.getStartDate(), buttonPanel.getEndDate(), collectSelectedUsers(), dateRangePanel.getSelectedProfileId());
		}
	}

	public void save() {		
		// Clears the changed flag only when the user selector reports a modification. Report
		// options are then saved if a document exists.
		if (userSelector.isModified()) {
			setChanged(false);
		}
		
		ReportDocument doc = (ReportDocument) getOwner();

		if (doc != null) {
			doc.saveReportOptions();
			setModified(false);
		}
	}

	public void cancel() {		
		ReportDocument doc = (ReportDocument) getOwner();

		if (doc != null) {
			doc.cancelGeneration();
		}
	}

	public void showHelp() {		
		IMAHelpMgr.showTopic("rmsBilling_Reports_Domain_User");
	}	
	
	//////////////////////////////////////////////////////////////////////////
	// Implements the DomainUserChangeListener interface function.
	//
	// @param count	current number of users in the generate box
	//////////////////////////////////////////////////////////////////////////
	public void UserListChanged(int count) {
		// Generate and Save As need at least one user. Cancel is always switched off here.
		buttonPanel.setGenerateEnabled(count > 0);
		buttonPanel.setCancelEnabled(false);
		userPicker.setSaveAsEnabled(count > 0);
	}
	
	public void setDefaultFocus() {
		userPicker.requestAvailableFocus();
	}
	
    public boolean canClose(boolean flag) {
        return true;
    }
    
	public String toString() {
        return "BillByNTDomainView: ";
    }
	
	private Vector collectSelectedUsers() {
		// The browser's selection is committed before the selector is asked for its users.
		ntDomainList.commitSelection();
        return userSelector.getSelectedUsers();
    }
	
	public Calendar getStartDate() {
		return buttonPanel.getEndDate();
	}
	
	public Calendar getEndDate() {
		return buttonPanel.getStartDate();
	}
	
	//////////////////////////////////////////////////////////////////////////
	// Implement FlushListener interface.
	//////////////////////////////////////////////////////////////////////////
	public void flushBegin(String assetPath) {
	}

	public void flushEnd(String assetPath) {
	}

	public void flushReset(String assetPath) {		
		setDefaultFocus();
		// A reset treats the user list as empty, so Generate and Save As are disabled.
		UserListChanged(0);
	}

	/**
	 * Stops fee profile notifications and removes the view from the action factory.
	 */
	public void flushExit(String assetPath) {
		FeeProfileNotifier.removeListener(dateRangePanel);
		RmActionFactory.removeView(this);
	}

}
