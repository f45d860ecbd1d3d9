package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.commands.SessionCommands;
import com.pelvaro.ima.Ext.commands.PathInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

/**
 * AdminUserManager represents a collection of Admin Users.
 */
public class AdminUserManager implements Scorer, ActionListener
{

    private SessionCommands notifier;
    // PathInfo entries keyed by name
    private Hashtable admins = new Hashtable();
    private Timer refreshTimer;

    private AdminUserMgrPlugin owner;

    public static int NOT_FOUND = -1;
    public static int SUCCESS = 0;
    public static int ENABLED = 1;
    public static int DISABLED = 2;

    private boolean loading;
    /**
     * Created on the first addListener; null means that no listener has registered.
     */
    private ArrayList listeners = null;


    /**
     * Starts loading at once, so isLoading is true until an enumerate reply succeeds. Servers at
     * version 3 or later get the v2 enumeration, whose reply carries extra fields per admin and
     * arrives at compare as code 90.
     */
    public AdminUserManager (SessionCommands not, AdminUserMgrPlugin h)
    {
        this.owner = h;
        this.notifier = not;
        this.loading = true;
        if (owner.getServerVersion() >= 3)
        {
            notifier.clearEnabled(this, false);
        }
        else
        {
            notifier.setEnabled(this, false);
        }
    }


    /**
     * Checks to see if the data is still loading.
     * @return True if the data is being loaded, false otherwise.
     */
    public boolean isLoading()
    {
        return this.loading;
    }


    /**
     * Registers a listener for updates.
     * @param listener The listener
     */
    public void addListener(ActionListener listener)
    {
        if (listeners == null)
        {
            listeners = new ArrayList();
        }
        listeners.add(listener);
    } // addListener


    /**
     * Fires update notification to all registered listeners.
     */
    private void fireUpdate()
    {
        if ((listeners == null) || listeners.isEmpty())
        {
            return;
        }
        
        final int id = ActionEvent.ACTION_PERFORMED;
        final ActionEvent ev = new ActionEvent(this, id, "update");

        // Walks from the end, so a listener that removes itself during the callback does not cause
        // another listener to be skipped.
        for (int i = listeners.size() - 1; i >= 0; i--)
        {
            ((ActionListener) listeners.get(i)).actionPerformed(ev);
        }
    } // fireUpdate


    /**
     * Unegisters a listener from updates.
     * @param listener The listener
     */
    public void removeListener(ActionListener listener)
    {
        if (listeners != null)
            listeners.remove(listener);
    }


    /**
     * Gets the list of admins associated with this manager.
     * @return The admin list.
     */
    public Hashtable getAdmins()
    {
        // Returns the live table, not a copy. A refresh swaps in a new table, so a reference held
        // by a caller keeps the old entries.
        return admins;
    }


    /**
     * Schedules a one second refresh of the administrator list.
     * Repeated calls will prevent repeated calls to the server.
     */
    public void scheduleRefresh()
    {
        // A new timer is made only when none is pending. A call inside the one second window
        // restarts the pending timer, so a burst of calls leads to one enumeration, 1000 ms after
        // the last call.
        if ((refreshTimer == null) || (!refreshTimer.isRunning()))
        {
            refreshTimer = new Timer(1000, this);
            refreshTimer.setRepeats(false);
            refreshTimer.start();
        }
        else
        {
            refreshTimer.restart();
        }
    } // scheduleRefresh


    /**
     * Capable of acting as an ActionListener for the timer. 
     * @param evt The action event.
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Timer callback: repeats the version-dependent enumeration done by the constructor.
        this.loading = true;
        if (owner.getServerVersion() >= 3)
        {
            notifier.clearEnabled(this, false);
        }
        else
        {
            notifier.setEnabled(this, false);
        }
    }


    /**
     * Called when we are notified of the success or failure 
     * of our EnumerateCitrixAdmins call from the server. 
     * Updates the internal list of admins.
     * @param mess The message.
     */
    public void enumerateCitrixAdminsCompleted(ImaEvent mess)
    {
        int numAdmins;
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        Hashtable newAdmins = new Hashtable();

        try
        {
            result = mess.readBfValue();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // A read past the end of the message is treated as an out-of-memory result, so nothing
            // is parsed.
            result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        if (result.value == OperationResult.IMA_RESULT_SUCCESS)
        {
            // Looked up once per reply. If it is null the console tree has no admin group and no
            // icons are updated.
            ResourceTreeNode root = findAdminGroup();
            try
            {
                numAdmins = mess.readInt();
            
                for (int i = 0; i < numAdmins; i++)
                {
                    int accountType;

                    PathInfo admin = new PathInfo();

                    admin.path = mess.readString();

                    admin.stripToSlash();

                    admin.name = mess.readString();

                    accountType = mess.readInt();

                    if (accountType == 0)
                        admin.hidden = false;
                    else
                        admin.hidden = true;

                    admin.mode = mess.readInt();

                    admin.count = mess.readInt();

                    // The array is allocated only when the count is positive. Otherwise the loop
                    // below reads nothing and privilegeIds keeps the value PathInfo gave it.
                    if (admin.count >  0)
                    {
                        admin.ids = new int[admin.count];
                    }

                    for (int j = 0; j < admin.count; j++)
                    {
                        admin.ids[j] = mess.readInt();
                    }

                    // A duplicate name replaces the earlier entry.
                    newAdmins.put(admin.path, admin);

                    if (root != null)
                    {
                        // A node path is the admin group path, then '/', then the account name.
                        ResourceTreeNode node = AdminMgr.findObjectByName(root.getPath() + '/'
                                        + admin.path);
                        if (node != null)
                        {
                            HexId anIcon;
                            if (admin.hidden)
                                anIcon = owner.userIcon;
                            else
                                anIcon = owner.userIconDisabled;
                            
                            node.setPrimaryValue(new HexId(anIcon));
                        }
                    }
                }
                // The table is replaced only after every entry has parsed. A truncated reply keeps
                // the previous admins.
                this.admins = newAdmins;
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
            } // end catch
            
            // Loading ends and listeners are notified even if parsing stopped part way.
            this.loading = false;

            fireUpdate();

            for (Enumeration rows = owner.getDetailRows().elements(); rows.hasMoreElements();)
            {
                UserTableRow row = (UserTableRow) rows.nextElement();
                row.setServer(row.getCurrent());
            }
            // 295 is the node type findAdminGroup matches. The view is redrawn only while such a
            // node is current.
            if (ImaContext.getService().getCurrentObject() != null && ImaContext.getService().getCurrentObject().getType() == 295)
            {
                // If detailed view not active then just show icons
                if (!AdminMgr.hasSelection())
                {
                    AdminMgr.clearSelectionState();
                }
                else    // just restore the active panel so it refreshes
                {
                    AdminMgr.clearSelectionState();
                }
            }
        } // end if
        mess = null;
    } // end enumerateCitrixAdminsCompleted


    /**
     * Called when we are notified of the success or failure 
     * of our EnumerateCitrixAdmins2 call from the server. 
     * Updates the internal list of admins.
     * @param mess The message.
     */
    public void enumerateCitrixAdmins2Completed(ImaEvent mess)
    {
        int numAdmins;
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        Hashtable newAdmins = new Hashtable();

        try
        {
            result = mess.readBfValue();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        if (result.value == OperationResult.IMA_RESULT_SUCCESS)
        {
            ResourceTreeNode root = findAdminGroup();
            try
            {
                numAdmins = mess.readInt();
            
                for (int i = 0; i < numAdmins; i++)
                {
                    int accountType;

                    PathInfo admin = new PathInfo();

                    admin.path = mess.readString();

                    admin.stripToSlash();

                    admin.name = mess.readString();

                    accountType = mess.readInt();

                    if (accountType == 0)
                        admin.hidden = false;
                    else
                        admin.hidden = true;

                    admin.mode = mess.readInt();

                    admin.count = mess.readInt();

                    if (admin.count >  0)
                    {
                        admin.ids = new int[admin.count];
                    }

                    for (int j = 0; j < admin.count; j++)
                    {
                        admin.ids[j] = mess.readInt();
                    }

                    admin.owner = mess.readBoValue();
                    // Skip the nested entries that are not kept
                    int rgCount = mess.readInt();
                    // Each nested entry is a binary block followed by a counted list of ints. All
                    // of it must be consumed to reach the info strings.
                    for (int j = 0; j < rgCount; j++)
                    {
                        mess.readBoValue();
                        int pCount = mess.readInt();
                        for (int k = 0; k < pCount; k++)
                            mess.readInt();
                    }

                    admin.attributes.setFirstValue(mess.readString());
                    admin.attributes.setSecondValue(mess.readString());
                    admin.attributes.setThirdValue(mess.readString());
                    
                    newAdmins.put(admin.path, admin);

                    if (root != null)
                    {
                        ResourceTreeNode node = AdminMgr.findObjectByName(root.getPath() + '/'
                                        + admin.path);
                        if (node != null)
                        {
                            HexId anIcon;
                            if (admin.hidden)
                                anIcon = owner.userIcon;
                            else
                                anIcon = owner.userIconDisabled;
                            
                            node.setPrimaryValue(new HexId(anIcon));
                        }
                    }
                }
                // The table is replaced only after all entries parse. A truncated reply keeps the
                // old table.
                this.admins = newAdmins;
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
            } // end catch
            
            this.loading = false;

            fireUpdate();

            for (Enumeration rows = owner.getDetailRows().elements(); rows.hasMoreElements();)
            {
                UserTableRow row = (UserTableRow) rows.nextElement();
                row.setServer(row.getCurrent());
            }
            if (ImaContext.getService().getCurrentObject() != null && ImaContext.getService().getCurrentObject().getType() == 295)
            {
                // If detailed view not active then just show icons
                if (!AdminMgr.hasSelection())
                {
                    AdminMgr.clearSelectionState();
                }
                else    // just restore the active panel so it refreshes
                {
                    AdminMgr.clearSelectionState();
                }
            }
        } // end if
        mess = null;
    } // end enumerateCitrixAdmins2Completed


    /**
     * Gets the status of an admin user.
     * @param name The name of the user.
     * @return The status of the user, ENABLED or DISABLED, or
     *          NOT_FOUND if the user is unknown.
     */
    public int getStatus(String name)
    {
        // Null or empty names are unknown without a lookup. This also keeps null away from
        // Hashtable.get, which throws NullPointerException for it.
        if ((name == null) || name.equals(""))
        {
            return NOT_FOUND;
        }

        PathInfo user = (PathInfo) admins.get(name);

        if (user != null)
        {
            if (user.hidden)
            {
                return ENABLED;
            }
            else
            {
                return DISABLED;
            }
        }
        else
        {
            return NOT_FOUND;
        }
    }


    /**
     * Gets the permission level of an admin user.
     * @param name The name of the user.
     * @return The level of the user, or NOT_FOUND if the user is unknown.
     */
    public int getLevel(String name)
    {
        if ((name == null) || name.equals(""))
        {
            return NOT_FOUND;
        }

        PathInfo user = (PathInfo) admins.get(name);

        if (user != null)
        {
            return user.mode;
        }
        else
        {
            return NOT_FOUND;
        }
    }


    /**
     * Gets the advanced permission ids of an admin user.
     * @param name The name of the user.
     * @return The array of ids, which will be null if no data is 
     *          available for the user.
     */
    public int[] getPrivilegeIds(String name)
    {
        if ((name == null) || name.equals(""))
        {
            return null;
        }

        PathInfo user = (PathInfo) admins.get(name);

        if (user != null)
        {
            // Returns the stored array itself. A caller that changes it also changes the cached
            // admin.
            return user.ids;
        }
        else
        {
            return null;
        }
    }


    /**
     * Toggles the enabled state of an administrator. If the user is
     *          disabled it will be enabled, and vice versa.
     * @param node The folder node associated with the user.
     * @return SUCCESS if successful, NOT_FOUND otherwise.
     */
    public int toggleAdmin(ResourceTreeNode node)
    {
        ResourceTreeNode target = null;

        if ((node != null))
        {
            String name = node.getName();

            PathInfo admin = (PathInfo) admins.get(name);

            if (admin != null)
            {
                // Sends the flipped state with the current level and privileges. The local flag is
                // flipped at once and is not reverted if setUserPrivCompleted reports a failure.
                notifier.setEntryArray(node.getTypeValue().value, admin.mode, this, !admin.hidden, admin.ids);
                admin.hidden = !admin.hidden;
                return SUCCESS;
            }
            else
            {
                return NOT_FOUND;
            }
        }
        else
        {
            return NOT_FOUND;
        }
    }


    /**
     * Updates the list of administrators.
     * @param name The name of the user.
     * @param level The level of their access.
     * @param enabled An enabled indicator.
     */
    public void updateAdmin(String name, int level, boolean enabled)
    {
        // Unknown names are ignored and no entry is added.
        PathInfo admin = (PathInfo) admins.get(name);
        
        if (admin != null)
        {
            admin.mode = level;
            admin.hidden = enabled;
        }
    } // end updateAdmin


    /**
     * Handles response from the IMA server.
     * @param m The response message.
     */
    public void setUserPrivCompleted(ImaEvent m)
    {
        // Only failures show a message. Success is silent.
        OperationResult result = notifier.checkResult(m);

        if (result.value == OperationResult.IMA_RESULT_ENTRY_NOT_FOUND)
        {
            ImaContext.getService().showInfo(AdminUserMgrPlugin.getString(
                                                        "UserNotExistForUpdate"),
                                     AdminUserMgrPlugin.getString("UserMgr"),
                                     0);
        }
        else if (result.value == OperationResult.IMA_RESULT_CANNOTCHANGE_LAST_RW)
        {
            ImaContext.getService().showInfo(AdminUserMgrPlugin.getString("ChangeLastUser"),
                                     AdminUserMgrPlugin.getString("UserMgr"),
                                     0);
        }
        else if (result.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            ImaContext.getService().showInfo(AdminUserMgrPlugin.getString("ModifyUserFailed"),
                                     AdminUserMgrPlugin.getString("UserMgr"),
                                     0);
        }
    } // end setUserPrivCompleted


    /**
     * Convenience method for calling the various handler methods.
     * @param message The server response message.
     * @return Status.
     */
    public int compare(ImaEvent message)
    {
        int code = message.getEventId();

        // Keeps the low 15 bits and drops bit 15 and above before the codes are matched.
        code &= 0x7fff;

        // 75: enumerate admins, 90: enumerate admins (v2), 69: set privileges
        switch(code)
        {
        case 75:
            enumerateCitrixAdminsCompleted(message);
            break;
        case 90:
            enumerateCitrixAdmins2Completed(message);
            break;
        case 69:
            setUserPrivCompleted(message);
            break;
        default:
            break;
        }
        // Always returns 0, including for codes it does not recognise.
        return 0;
    }



    /**
     * Fetches the Administrators group, returns null if not found
     * @return The admin group.
     */
    private ResourceTreeNode findAdminGroup()
    {
        // Climbs from the current node to the tree root, then checks only the root's direct
        // children. Deeper nodes are never searched.
        ResourceTreeNode node = ImaContext.getService().getCurrentObject();
        if (node == null)
        {
            return null;
        }
        while (node.getParentNode() != null)
        {
            node = node.getParentNode();
        }
        if (node.children() == null)
        {
            return null;
        }
        for (Enumeration children = node.children(); children.hasMoreElements();)
        {
            ResourceTreeNode item = (ResourceTreeNode) children.nextElement();
            if (item.getType() == 295)
            {
                return item;
            }
        }
        return null;
    } // end findAdminGroup
} // end AdminUserManager
