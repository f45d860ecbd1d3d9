/*
 * Runs a modal dialog for choosing one user account from a list backed by a UserSession created at
 * construction. show() resets the result and builds the button listener, user list panel and
 * PanelDialog on first use, then reuses them afterward. It hands the dialog to DialogManager and
 * returns the accepted flag as it stands once showDialog returns. Button codes reach handleResult
 * through dispatchResult. On code 16 it records the first selected account's name, on 4 it clears
 * the flag, on 32 it keeps the dialog open, and otherwise it closes the dialog. The
 * AccountChangeListener callbacks do nothing.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Vector;

import javax.swing.JCheckBox;

import com.pelvaro.ima.Ext.Framework.Controllers.PanelController;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonStateListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.PanelDialog;
import com.pelvaro.ima.Ext.Framework.Dialogs.DialogManager;
import com.pelvaro.ima.Ext.Framework.Listeners.AccountChangeListener;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSession;
import com.pelvaro.ima.Ext.Widgets.UserList.AccountList;
import com.pelvaro.ima.Ext.Widgets.UserList.ButtonListenerAdapter;
import com.pelvaro.ima.Ext.Widgets.UserList.UserListPanel;

/**
 *  Domain User Account dialog.
 */
public class UserAccountDialog implements AccountChangeListener {

    private PanelDialog dialog;
    private UserSession userSal;
    private UserListPanel userPanel;
    private String userName;
    private AccountList accountList;
    private ButtonStateListener listener;
    /**
     * Every show() resets this to false, so a dialog that is cancelled or closed reports false.
     */
    private boolean credentialsAccepted = false;

    public String toString() {
        return "UserAccountDlg";
    }

    /**
     * Returns the name passed to show(), unless an account was accepted, in which case it returns
     * that account's name.
     */
    protected String getUserName() {
        return userName;
    }

    /**
     *  Default constructor.
     */
    public UserAccountDialog() {
        initSession();
    }

    /**
     * Creates the user SAL session.
     */
    private void initSession() {
        userSal = new UserSession(PluginUtils.getPlugin());
    }
    
    public boolean show(String initialUsername) {
        userName = initialUsername;
        credentialsAccepted = false;
        
        // The listener must exist before createUserPanel runs, because the panel wraps it in a
        // ButtonListenerAdapter, which would otherwise be given null.
        if (listener == null) {
            listener = new ButtonDispatchListener(this, 20);
        }

        // user panel
        if (userPanel == null) {
            userPanel = createUserPanel();
        }
        
        // dialog
        if (dialog == null) {
            String caption = PluginUtils.localize("NetworkAccountDlgCaption");
            // The settings below are applied only when the dialog is first created; later calls
            // reuse the same dialog.
            dialog = new PanelDialog(PluginUtils.getPlugin(), caption, userPanel);
            ( (BaseDialog) dialog).setButtons(6);
            ( (BaseDialog) dialog).setPosition(1);
            ( (BaseDialog) dialog).setAccountListener(this);
            ( (BaseDialog) dialog).setModal(true);
            ( (BaseDialog) dialog).setHelpId("IMSNetCred");
            ( (BaseDialog) dialog).setButtonListener(listener);
        }
        DialogManager.getInstance().showDialog(dialog, null);

        return credentialsAccepted;
    }

    /**
     *  Creates this dialog's user panel.
     *
     *@return    UserListPanel
     */
    private UserListPanel createUserPanel() {
        accountList = new AccountList(PluginUtils.getPlugin(), userSal, null, false);
        UserAccountDialogListener dialogListener = new UserAccountDialogListener(this);
        UserListPanel userPanel = new UserListPanel(2, dialogListener, false, true, new ButtonListenerAdapter(listener), false);

        userPanel.setOptionEnabled(true);
        // The option check box, when present, is forced on, disabled and hidden, so the user can
        // neither see nor change it.
        JCheckBox jcb = userPanel.getCheckBox();
        if (jcb != null) {
            jcb.setSelected(true);
            jcb.setEnabled(false);
            jcb.setVisible(false);
        }
        ( (PanelController) accountList).attachPanel(userPanel);
        accountList.refresh();
        return userPanel;
    }

    public void onAccountSelected(String accountName) {
    }

    public void onAccountChanged(String accountName) {
    }

    public void onAccountDeleted(String accountName) {
    }

    public void onAccountRenamed(String accountName) {
    }

    /**
     * Handles a dialog button code. Code 32 returns false and leaves the dialog open.
     */
    private boolean handleResult(int result) {
        if (result == 16) {
            userPanel.commitInput();

            // get the selected user account
            Vector userAccounts = accountList.getSelectedUsers();
            if (1 < userAccounts.size()) {
            }
            // Only the first selected account is used. If none is selected, the flag stays false
            // but the dialog still closes.
            if (0 < userAccounts.size()) {
                userName = ( (UserEntry) userAccounts.firstElement()).getName();
                credentialsAccepted = true;
            }
        } else if (result == 4) {
            credentialsAccepted = false;
        } else if (result == 32) {
            return false;
        }

        // Every code other than 32, including 4, 16 and unrecognized codes, closes the dialog and
        // returns true.
        DialogManager.getInstance().closeDialog(dialog);
        return true;
    }

    /**
     * These static accessors let other classes in the package pass button codes into handleResult
     * and reach the shared button listener.
     */
    static boolean dispatchResult(UserAccountDialog dialog, int result) { return dialog.handleResult(result); }
    static ButtonStateListener getListener(UserAccountDialog dialog) { return dialog.listener; }
}
