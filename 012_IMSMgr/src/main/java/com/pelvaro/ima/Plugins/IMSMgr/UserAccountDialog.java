package com.pelvaro.ima.Plugins.IMSMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

import java.util.Vector;

import javax.swing.JCheckBox;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.accounts.AvailableAccountsPanel;
import com.pelvaro.ima.Ext.Widgets.accounts.AccountEnumerationView;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;

/**
 * A class intended to encapsulate the dialogs and functionality for finding and
 * selecting a user through a user selection widget as part of setting up the
 * network account credentials.
 *
 */
public class UserAccountDialog implements StringEventListener {

    /**
     * Created on the first showDialog call and reused for later calls.
     */
    private ComponentItem dialog;

    /**
     * Provides a source of users and methods for presenting them in a widget.
     */
    private UserSalProvider userService;

    /** The widget used to find a user.  */
    private UserPickerPanel userWidget;
    public String toString() {return "UserAccountDlg";}
    /**
     * Set from the argument on each showDialog; replaced only when OK is handled with a selected
     * user.
     */
    private String userName;
    protected String getUserName () {
        return userName;
    }
    // --------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------

    /**
     * CTOR.
     */
    public UserAccountDialog() {
        initUserService();
    } // ctor

    private AccountEnumerationView userList;

    /**
     * Initialize the user service.
     */
    private void initUserService() {
        userService = new UserSalProvider(ResourceStrings.getPlugin());
    }

    /**
     * Default action and handler for the dialog
     */
    InputBinding eventHandler;

    public boolean showDialog(String userName) {

        this.userName = userName;
        accepted = false;

        // The handler must exist before createUserWidget, which wraps it in a
        // DialogHandlerAdapter.
        if (eventHandler == null) {
            eventHandler = new ImButtonHandler(this, 20);
        }

        // Create the widget 1st, as it must be bound to the userlist
        // before the dialog is built, and doesn't change.
        if (userWidget == null) {
            userWidget = createUserWidget();
        }

        // Built once; later calls reuse the same dialog, widget and handler, so title and buttons
        // are fixed at first use.
        if (dialog == null) {
            String dlgTitle = ResourceStrings.getString("NetworkAccountDlgCaption");
            dialog = new ComponentItem(
                            ResourceStrings.getPlugin(),
                            dlgTitle,
                            userWidget);
            dialog.setPriority(6);
            dialog.setLevel(1);
            dialog.setModel(this);
            dialog.markDirty(true);
            dialog.setKey("IMSNetCred");
            dialog.setValidator(eventHandler);
        }

        // Show the dialog through the plugin framework.
        ImaContext.getService().showDialog(dialog, /*parent*/ null);

        // Reports the flag recorded by handleDialogResult.
        return accepted;

    }


    /**
     * Create an instance of the user selection widget setup for the
     * desired options.
     */
    private UserPickerPanel createUserWidget() {

        // Create the model without initializing the list; the search is
        // started once the widget is bound.
        userList = new AccountEnumerationView(ResourceStrings.getPlugin(), userService, null, false);

        // This listener toggles the dialog buttons when the use-credentials state changes.
        UserAccountListener contentListener = new UserAccountListener(this);

        UserPickerPanel widget = new UserPickerPanel(2,
                        contentListener, false,
                        true,
                        new AvailableAccountsPanel(eventHandler),
                        false);

        widget.setControlsEnabled(true);

        // Hide the one-account checkbox, keeping it selected.
        JCheckBox oneAccountRequired = widget.getShowUsersCheckBox();
        // The widget may not supply the checkbox; when it does, it stays selected but cannot be
        // seen or changed.
        if (oneAccountRequired != null) {
            oneAccountRequired.setSelected(true);
            oneAccountRequired.setEnabled(false);
            oneAccountRequired.setVisible(false);
        }

        // Bind the widget to the model, then launch the initial search.
        userList.addView(widget);

        // The search starts only after binding, so its results reach the bound widget.
        userList.requestEnumerateTypes();

        return widget;
    }


    // StringEventListener

    public void onSelect(String t) {
    }

    public void onAdd(String t) {
    }

    public void onDelete(String t) {
    }

    public void onRename(String t) {
    }

    // --------------------------------------------------------------------
    // Module internals
    // --------------------------------------------------------------------


    // Whether the users have accepted the dialog.
    private boolean accepted = false;

    /**
     * Handle the dialog result, storing the selected account name when OK is pressed.
     *
     * @return true if the dialog can be closed with these results, false otherwise.
     */
    boolean handleDialogResult(int result) {

        // 16 and 4 are the two button values UserAccountListener enables together; 32 keeps the
        // dialog open.
        if (result == 16) {

            // This forces the model to update itself based on the current widget values.
            // Only the first selected user is used.
            userWidget.tryCommit(false);
            // Committed first so getSelectedUsers reflects the widget's current values.
            java.util.Vector newEntries = userList.getConfiguredUsers();
            if (1 < newEntries.size()) {
            }

            nextID:
            for (int i = 0; i < newEntries.size(); i++) {
                // Always takes the first element and leaves after one pass; an empty list leaves
                // userName and accepted unchanged.
                userName = ((UserEntry)newEntries.firstElement()).toString();
                accepted = true;
                break nextID;
            }

        }
        else if (result == 4) {
            accepted = false;
        }
        else if (result == 32) {
            // Returning false keeps the dialog open.
            return false;
        }

        // Any other result also closes the dialog, without changing accepted.
        ImaContext.getService().closeDialog(dialog);

        return true;

    } // handleDialogResult


} // class UserAccountDialog
