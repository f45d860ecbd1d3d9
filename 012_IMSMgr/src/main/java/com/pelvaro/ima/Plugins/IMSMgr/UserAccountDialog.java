package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Vector;

import javax.swing.JCheckBox;

import com.pelvaro.ima.Ext.Framework.DataTypes.DialogHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginDialog;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;
import com.pelvaro.ima.Ext.Framework.events.TabEventListener;
import com.pelvaro.ima.Ext.UserSAL.UserAccount;
import com.pelvaro.ima.Ext.UserSAL.UserService;
import com.pelvaro.ima.Ext.Widgets.users.DialogHandlerAdapter;
import com.pelvaro.ima.Ext.Widgets.users.UserListModel;
import com.pelvaro.ima.Ext.Widgets.users.UserSelectionWidget;

/**
 * A class intended to encapsulate the dialogs and functionality for finding and
 * selecting a user through a user selection widget as part of setting up the
 * network account credentials.
 *
 */
public class UserAccountDialog implements TabEventListener {

    /**
     * Created on the first showDialog call and reused for later calls.
     */
    private PluginDialog dialog;

    /**
     * Provides a source of users and methods for presenting them in a widget.
     */
    private UserService userService;

    /** The widget used to find a user.  */
    private UserSelectionWidget userWidget;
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

    private com.pelvaro.ima.Ext.Widgets.users.UserListModel userList;

    /**
     * Initialize the user service.
     */
    private void initUserService() {
        userService = new UserService(ResourceStrings.getContext());
    }

    /**
     * Default action and handler for the dialog
     */
    DialogHandler eventHandler;

    public boolean showDialog(String userName) {

        this.userName = userName;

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
            String dlgTitle = ResourceStrings.get("NetworkAccountDlgCaption");
            dialog = new PluginDialog(
                            ResourceStrings.getContext(),
                            dlgTitle,
                            userWidget);
            dialog.setButtons(6);
            dialog.setDefaultButton(1);
            dialog.setListener(this);
            dialog.setModal(true);
            dialog.setHelpId("IMSNetCred");
            dialog.setHandler(eventHandler);
        }

        // Show the dialog through the plugin framework.
        DialogManager.getInstance().showDialog(dialog, /*parent*/ null);

        // Reports the flag recorded by handleDialogResult.
        return accepted;

    }


    /**
     * Create an instance of the user selection widget setup for the
     * desired options.
     */
    private UserSelectionWidget createUserWidget() {

        // Create the model without initializing the list; the search is
        // started once the widget is bound.
        userList = new UserListModel(ResourceStrings.getContext(), userService, null, false);

        // This listener toggles the dialog buttons when the use-credentials state changes.
        UserAccountListener contentListener = new UserAccountListener(this);

        UserSelectionWidget widget = new UserSelectionWidget(2,
                        contentListener, false,
                        true,
                        new DialogHandlerAdapter(eventHandler),
                        false);

        widget.setDiscoveryEnabled(true);

        // Hide the one-account checkbox, keeping it selected.
        JCheckBox oneAccountRequired = widget.getOneAccountCheckBox();
        // The widget may not supply the checkbox; when it does, it stays selected but cannot be
        // seen or changed.
        if (oneAccountRequired != null) {
            oneAccountRequired.setSelected(true);
            oneAccountRequired.setEnabled(false);
            oneAccountRequired.setVisible(false);
        }

        // Bind the widget to the model, then launch the initial search.
        userList.bindWidget(widget);

        // The search starts only after binding, so its results reach the bound widget.
        userList.startSearch();

        return widget;
    }


    // TabEventListener

    public void tabSelected(String t) {
    }

    public void tabDeselected(String t) {
    }

    public void tabRemoved(String t) {
    }

    public void tabRenamed(String t) {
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
            userWidget.commitSelection();
            // Committed first so getSelectedUsers reflects the widget's current values.
            java.util.Vector newEntries = userList.getSelectedUsers();
            if (1 < newEntries.size()) {
            }

            nextID:
            for (int i = 0; i < newEntries.size(); i++) {
                // Always takes the first element and leaves after one pass; an empty list leaves
                // userName and accepted unchanged.
                userName = ((UserAccount)newEntries.firstElement()).getAccountName();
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
        DialogManager.getInstance().closeDialog(dialog);

        return true;

    } // handleDialogResult


} // class UserAccountDialog
