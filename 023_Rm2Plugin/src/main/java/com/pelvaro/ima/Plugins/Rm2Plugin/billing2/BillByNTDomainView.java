/*
 * Builds the billing-by-domain-user report dialog: a UserPickerPanel around a
 * DomainEnumUserDisplay, filled by an AccountEnumerationView, plus the shared CommonButtonPanel,
 * and a FeeProfilePanel that is placed only when the licence check passes. On generate, the
 * BillByNtDomainDocument presenter receives the panel's dates, the configured users and the chosen
 * fee profile id. The constructor registers the fee profile panel with FeeProfileNotifier, and
 * onSelect removes it. UserListChanged ties Generate and Save As to the selected count, while
 * setUserListVisible and generationCompleted switch editing and buttons around a run.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.accounts.AccountEnumerationView;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfileNotifier;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.users.DomainEnumUserDisplay;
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

public class BillByNTDomainView extends BaseView implements StringEventListener, UserListListener, ReportButtonListener{

	private UserPickerPanel ntDomainList;
	private DomainEnumUserDisplay userPicker;
	private AccountEnumerationView userSelector;
	private BillByNtDomainDocument presenter;
	private CommonButtonPanel buttonPanel;
    private FeeProfilePanel dateRangePanel;
    
    private ComponentItem dialog;
    private static String dialogTitle = RmPlugin.getString("BILLING_REPORT_BY_NTDOMAIN_DLG_TITLE");

    
    private static final ImageIcon profileIcon = RmPlugin.getInstance().getImage("Resources/feeprofile.gif", "");

	public BillByNTDomainView() {
		WindowService vc = ImaContext.getService();
    	ResourceTreeNode server = vc.getCurrentObject();

		setLayout(new GridBagLayout());

		presenter = new BillByNtDomainDocument(server, this);
		
		buttonPanel = new CommonButtonPanel(this, false);
		dateRangePanel = new FeeProfilePanel(this);
        

        // The fee profile panel listens to FeeProfileNotifier from here until onSelect, whether
        // or not it is added to the layout.
        FeeProfileNotifier.addListener(dateRangePanel);
        
		userSelector = new AccountEnumerationView(RmPlugin.getInstance(), new UserSalProvider(RmPlugin.getInstance()), this.presenter, false);

		userPicker = new DomainEnumUserDisplay(this, new OpenBillDialogAction(this), new Dimension(240, 225));
		// The picker panel wraps userPicker; userSelector later enumerates accounts into it and
		// supplies the configured users.
		ntDomainList = new UserPickerPanel(2, false, this, false, userPicker);

		// The selector gets its browser before its flags are reset and the enumeration is asked for.
		userSelector.addView(ntDomainList);
		userSelector.resetFlags();
		userSelector.requestEnumerateTypes();

		// The presenter is linked to the button panel, this view and the domain browser before the
		// dialog is shown.
		presenter.addView(buttonPanel);
		presenter.setView(this);
		presenter.setDomainBrowser(ntDomainList);

		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		add(ntDomainList, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
		// The fee profile row exists only under this licence; without it the button panel moves up
		// from grid row 2 to row 1.
		if (LicenseProcessor.hasFr3License()) {
			add(dateRangePanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 4, 0, 4), 0, 0));
    		add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	} else {
    		add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    	}
		
	  	dialog = new ComponentItem(RmPlugin.getInstance(), dialogTitle, this, this);
        // dialog button flags
        dialog.setStatus(0x10 | 1 | 2 | 4 | 0x20);
        this.setPendingAction(dialog);
        // Same flag sequence as the cost-centre view: bit 1 is set while the dialog becomes the
        // pending action, then cleared.
        dialog.setStatus(dialog.getStatus() & ~1);
   
        presenter.addFinalView(this);  
        ImaContext.getService().showDialogOwned(dialog, server, SwingUtilities.getWindowAncestor(this));
	}

	public void init() {
		this.setOwner(this.presenter);
		this.setPendingAction(this.dialog);
	}

	public void setActive2(boolean b) {
		// The picker's controls follow the active flag, and fee profile names are reloaded from
		// the presenter on each activation.
		this.ntDomainList.setControlsEnabled(b);
		
		if (b) {
			dateRangePanel.setProfiles(this.presenter.getFeeProfileNames());
		}
	}
	public void setUserListVisible(boolean isActive) {
        // When the list becomes active, UserListChanged is replayed so Generate and Save As match
        // the current count; the picker's busy flag follows isActive.
        buttonPanel.setActive(isActive, userPicker.getSelectedCount());
        if (isActive) {
        	UserListChanged(userPicker.getSelectedCount());
        	ntDomainList.enableEditing();
        } else {
        	ntDomainList.disableEditing();
        }
        
    	userPicker.setBusy(isActive);
    }

    protected void generationCompleted() {
    	ntDomainList.enableEditing();
        // Passes a count of 1 whatever is selected, so Generate comes back enabled after every
        // run.
        buttonPanel.configureButtons(true, 1);
        buttonPanel.resetProgress();  
        dateRangePanel.setEnabled(true);
    }

    public void showProgress(boolean b) {
        buttonPanel.setProgress(b);
    }

	public void onGenerate() {	
		BillByNtDomainDocument doc = (BillByNtDomainDocument) getOwner();
		
		if (doc != null) {		
			// Editing, the fee profile panel and the buttons are locked before configure;
			// generationCompleted unlocks them. Nothing happens before init sets the owner.
			buttonPanel.configureButtons(false, 0);
			ntDomainList.disableEditing();
			dateRangePanel.setEnabled(false);
			doc.configure(buttonPanel.getStartDate(), buttonPanel.getEndDate(), getSelectedUsers(), dateRangePanel.getSelectedProfileId());
		}
	}

	public void onClose() {		
		// Clears the changed flag only when the user selector reports a modification. Report
		// options are then saved and the dialog closed if a document exists.
		if (userSelector.isBusy()) {
			setDirty(false);
		}
		
		ReportDocument doc = (ReportDocument) getOwner();

		if (doc != null) {
			doc.saveReportOptions();
			setDirty(false);
			executePending(true);
		}
	}

	public void onCancel() {		
		ReportDocument doc = (ReportDocument) getOwner();

		if (doc != null) {
			doc.cancelGeneration();
		}
	}

	public void onHelp() {		
		IMAHelpMgr.showHelp("rmsBilling_Reports_Domain_User");
	}	
	
	//////////////////////////////////////////////////////////////////////////
	// Implements the UserListListener interface function.
	//
	// @param count	current number of users in the generate box
	//////////////////////////////////////////////////////////////////////////
	public void UserListChanged(int count) {
		// Generate and Save As are enabled only when at least one user is selected, and Cancel is
		// always turned off; with a count of 0 all three are off.
		buttonPanel.setGenerateEnabled(count > 0);
		buttonPanel.setCancelEnabled(false);
		userPicker.setSaveAsEnabled(count > 0);
	}
	
	public void onFocus() {
		userPicker.requestAvailableFocus();
	}
	
    public boolean setExpanded(boolean flag) {
        return true;
    }
    
	public String toString() {
        return "BillByNTDomainView: ";
    }
	
	Vector getSelectedUsers() {
		// The picker panel is closed before the configured users are read from the selector.
		ntDomainList.tryClose();
        return userSelector.getConfiguredUsers();
    }
	
	public Calendar getStartDate() {
		return buttonPanel.getEndDate();
	}
	
	public Calendar getEndDate() {
		return buttonPanel.getStartDate();
	}
	
	FeeProfilePanel getDateRangePanel() {
		return dateRangePanel;
	}

	//////////////////////////////////////////////////////////////////////////
	// Implement StringEventListener interface.
	//////////////////////////////////////////////////////////////////////////
	public void onAdd(String assetPath) {
	}

	public void onRename(String assetPath) {
	}

	public void onDelete(String assetPath) {		
		// Treats the user list as empty: focus returns to the available users, and Generate and
		// Save As are switched off.
		onFocus();
		UserListChanged(0);
	}

	public void onSelect(String assetPath) {
		// Ends the FeeProfileNotifier registration made in the constructor and removes the view
		// from RmActionFactory.
		FeeProfileNotifier.removeListener(dateRangePanel);
		RmActionFactory.removeView(this);
	}

}
