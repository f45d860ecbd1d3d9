package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonSet;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.DialogBox;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleTools;
import com.pelvaro.ima.Ext.Framework.interfaces.ActionSink;
import com.pelvaro.ima.Ext.Framework.interfaces.DialogListener;
import com.pelvaro.ima.Ext.Framework.interfaces.UserListListener;
import com.pelvaro.ima.Ext.UserSAL.UserDirectory;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.Widgets.userpicker.UserPicker;
import com.pelvaro.ima.Ext.notify.Notifier;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;

public class AdminCreatePanel extends JPanel implements DialogListener, ActionSink, ItemListener, UserListListener
{

    protected AdminSelectionPanel form;
    protected DataObject data;
    protected AdminUserMgrPlugin resources;
    protected Notifier notifier;
    protected boolean pending;
    protected ButtonSet buttons;
    protected DialogBox dialog;
    protected UserPicker picker;
    private int userCount = 0;
    private UserEntry currentUser = new UserEntry();
    private Vector users = new Vector();

    public AdminCreatePanel(DataObject idata, AdminUserMgrPlugin ires, Notifier ie)
    {
        super();
        data = idata;
        resources = ires;
        notifier = ie;
        setLayout(new GridLayout(1, 1));
        form = new AdminSelectionPanel(this);
        add(form);
        setMinimumSize(new Dimension(500, 400));
        // Preferred size is fixed to the 500x400 minimum.
        setPreferredSize(getMinimumSize());
        form.addCurrentUserCheckBox.addItemListener(this);
        picker = new UserPicker(ires, new UserDirectory(ires), this, false);
        picker.attach(form.userList);
        int i = ConsoleTools.getInstance().getContextId();
        ie.post(new AdminCreateTask(this, i));
    }


    // ------------------------------------
    // Overriding the bulk of the interface
    public ButtonSet getButtons()
    {
        // Created once and reused by every dialog shown from this panel.
        if (buttons == null)
        {
            buttons = new AdminCreateButtons(this, 0x14);
        }
        return buttons;
    }


    public void showCreateDialog()
    {
        // The picker is reset and a new dialog built on each showing.
        picker.reset();
        dialog = new DialogBox(resources, AdminUserMgrPlugin.getString("CitrixAdminCreate"), this, this);
        dialog.setButtons(getButtons());
        dialog.setModal(true);
        dialog.setHelpId("jatAdminNew");
        ConsoleTools.getInstance().showDialog(dialog, data);
    }


    //------------------------------
    // Stuff for the ActionSink intf

    public void setPending()
    {
        pending = true;
    }


    public void confirmCreate()
    {
        // Clears the pending flag first, then commits any in-progress list edit so that edit is
        // included in the selection read below.
        pending = false;
        form.userList.finishEditing();
        String s = "";
        // The message shown depends on capability 295; either way it is shown before the users are
        // collected.
        if (data.hasCapability((short) 295))
        {
            s = AdminUserMgrPlugin.getString("CitrixAdminCreateMessage2");
        }
        else
        {
            s = AdminUserMgrPlugin.getString("CitrixAdminCreateMessage");
        }
        ConsoleTools.getInstance().showMessage(this, s, AdminUserMgrPlugin.getString("CitrixAdminCreate"), 1);
        // Users are appended, never cleared, so a repeated confirm adds the selection again.
        users.addAll(picker.getSelectedUsers());
        // The current user is added only when the check box is both enabled and selected.
        if (form.addCurrentUserCheckBox.isEnabled() && form.addCurrentUserCheckBox.isSelected())
        {
            users.add(currentUser);
        }
    }


    public boolean isPending()
    {
        return pending;
    }


    public Vector getUsers()
    {
        return users;
    }


    // ItemListener Interface

    public void itemStateChanged(ItemEvent itemevent)
    {
        if (itemevent.getItemSelectable() == form.addCurrentUserCheckBox)
        {
            // Same rule as updateButtons and UserListChanged: button 0x10 is enabled while at
            // least one user is listed or the current-user box is checked.
            getButtons().setButtonEnabled(0x10, userCount > 0 || form.addCurrentUserCheckBox.isSelected());
        }
    }


    /**
     *  DialogListener overrides
     */


    /**
     * Handles the notification of our dialog closing
     */
    public void onDialogClosed(String s)
    {
        // Deactivates the user list when the dialog closes.
        form.userList.setActive(false);
    }


    /**
     * callback on the load event received from the data
     */
    public void onLoaded(String s)
    {
    }


    /**
     * callback on the onRefreshed event received from the data
     */
    public void onRefreshed(String s)
    {
    }


    /**
     * Custom method to control sensitivity of buttons
     */
    public void updateButtons(String s)
    {
        getButtons().setButtonEnabled(0x10, userCount > 0 || form.addCurrentUserCheckBox.isSelected());
    }

    public void onEnabledChanged(boolean flag)
    {
    }


    public void UserListChanged(int i)
    {
        // The count is stored before the button rule reads it.
        userCount = i;
        getButtons().setButtonEnabled(0x10, userCount > 0 || form.addCurrentUserCheckBox.isSelected());
    }


    public void onSelectionChanged(Vector vector, boolean flag, boolean flag1)
    {
    }


    public Vector getSelection()
    {
        // Always null.
        return null;
    }


    public void onEvent(DataEvent vEvent)
    {
    }


    public void onRefresh()
    {
    }


    // Accessor for helper classes in this package
    static UserEntry getCurrentUser(AdminCreatePanel panel)
    {
        // Returns the panel's own instance, not a copy.
        return panel.currentUser;
    }

}
