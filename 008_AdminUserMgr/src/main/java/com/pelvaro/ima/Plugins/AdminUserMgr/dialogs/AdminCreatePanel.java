/*
 * Builds the panel for creating administrators: a selection form containing an account enumeration
 * view, hosted in a dialog that showDialog opens. The constructor wires the local-admins checkbox
 * and the picker to this panel, then begins a wait and resets the session commands with a
 * StateSyncCallback. The enable state of the buttons under mask 0x10 is recomputed from the
 * reported user count and the checkbox whenever either changes. confirmCreate gathers the chosen
 * users into a vector that getUsers hands back.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemCollection;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.Widgets.accounts.AccountEnumerationView;
import com.pelvaro.ima.Ext.commands.SessionCommands;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;

public class AdminCreatePanel extends JPanel implements StringEventListener, ItemListener, UserListListener, ItemCollection
{

    protected AdminSelectionPanel form;
    protected ResourceTreeNode data;
    protected AdminUserMgrPlugin resources;
    protected SessionCommands notifier;
    protected boolean pending;
    protected InputBinding buttons;
    protected ComponentItem dialog;
    protected AccountEnumerationView picker;
    /**
     * Last count passed to UserListChanged; the button enable rule reads it.
     */
    private int userCount = 0;
    /**
     * Added to the result only when the local-admins checkbox is both enabled and selected;
     * package helpers reach it through getCurrentUser.
     */
    private UserEntry currentUser = new UserEntry();
    /**
     * Rebuilt by each confirmCreate; getUsers returns this same vector, so callers see later
     * rebuilds.
     */
    private Vector users = new Vector();

    public AdminCreatePanel(ResourceTreeNode idata, AdminUserMgrPlugin ires, SessionCommands ie)
    {
        super();
        data = idata;
        resources = ires;
        notifier = ie;
        setLayout(new GridLayout(1, 1));
        form = new AdminSelectionPanel(this);
        add(form);
        setMinimumSize(new Dimension(500, 400));
        setPreferredSize(getMinimumSize());
        form.addLocalAdminsCheck.addItemListener(this);
        // This panel is passed in as the picker's callback target, so its user-list reports arrive
        // at UserListChanged.
        picker = new AccountEnumerationView(ires, new UserSalProvider(ires), this, false);
        picker.addView(form.selectionPanel);
        // The token from beginWait goes to StateSyncCallback with this panel; the reset is issued
        // last, once the form and picker exist.
        int i = ImaContext.getService().beginWait();
        ie.reset(new StateSyncCallback(this, i));
    }


    // ------------------------------------
    // Overriding the bulk of the interface
    public InputBinding getButtons()
    {
        // Created on first use, so every later call, including the dialog validator, gets the same
        // handler.
        if (buttons == null)
        {
            buttons = new UserActionHandler(this, 0x14);
        }
        return buttons;
    }


    public void showDialog()
    {
        // Type enumeration is requested before the dialog is built and shown.
        picker.requestEnumerateTypes();
        dialog = new ComponentItem(resources, AdminUserMgrPlugin.getString("CitrixAdminCreate"), this, this);
        dialog.setValidator(getButtons());
        dialog.markDirty(true);
        dialog.setKey("jatAdminNew");
        ImaContext.getService().showDialog(dialog, data);
    }


    //------------------------------
    // Stuff for UserActionHandler

    public void setPending()
    {
        pending = true;
    }


    public void confirmCreate()
    {
        pending = false;
        // The selection is committed first so getConfiguredUsers below reflects it.
        form.selectionPanel.tryCommit(false);
        String s = "";
        // Which confirmation message is shown depends only on whether data holds value 295.
        if (data.hasValue((short) 295))
        {
            s = AdminUserMgrPlugin.getString("CitrixAdminCreateMessage2");
        }
        else
        {
            s = AdminUserMgrPlugin.getString("CitrixAdminCreateMessage");
        }
        ImaContext.getService().showInfoIn(this, s, AdminUserMgrPlugin.getString("CitrixAdminCreate"), 1);
        // Users from any earlier confirm are cleared before the current selection is added.
        users.clear();
        users.addAll(picker.getConfiguredUsers());
        // A checkbox that is selected but disabled adds nothing.
        if (form.addLocalAdminsCheck.isEnabled() && form.addLocalAdminsCheck.isSelected())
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
        if (itemevent.getItemSelectable() == form.addLocalAdminsCheck)
        {
            // With userCount 0, checking the box enables the buttons and unchecking disables them;
            // with userCount 2 they stay enabled either way.
            getButtons().setButtonsEnabled(0x10, userCount > 0 || form.addLocalAdminsCheck.isSelected());
        }
    }


    /**
     *  DialogListener overrides
     */


    /**
     * Handles the notification of our dialog closing
     */
    public void onSelect(String s)
    {
        // Deactivates the selection panel through setActive2(false).
        form.selectionPanel.setActive2(false);
    }


    /**
     * callback on the load event received from the data
     */
    public void onDelete(String s)
    {
    }


    /**
     * StringEventListener.onRename
     */
    public void onRename(String s)
    {
    }


    /**
     * Custom method to control sensitivity of buttons
     */
    public void onAdd(String s)
    {
        // Reapplies the same rule as itemStateChanged and UserListChanged.
        getButtons().setButtonsEnabled(0x10, userCount > 0 || form.addLocalAdminsCheck.isSelected());
    }

    public void setUserListVisible(boolean flag)
    {
    }


    public void UserListChanged(int i)
    {
        userCount = i;
        // The count is stored before the rule runs, so the rule sees the new value; a count of 0
        // leaves the checkbox alone deciding.
        getButtons().setButtonsEnabled(0x10, userCount > 0 || form.addLocalAdminsCheck.isSelected());
    }


    public void setItems(Vector vector, boolean flag, boolean flag1)
    {
    }


    public Vector getItems()
    {
        // Returns null rather than an empty vector.
        return null;
    }


    public void addItem(ImaEvent vEvent)
    {
    }


    public void clear()
    {
    }


    // Accessor for helper classes in this package
    static UserEntry getCurrentUser(AdminCreatePanel panel)
    {
        // Static so classes in this package can read the private field given a panel instance.
        return panel.currentUser;
    }

}
