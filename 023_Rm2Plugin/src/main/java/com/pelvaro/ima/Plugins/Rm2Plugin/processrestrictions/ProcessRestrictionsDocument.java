package com.pelvaro.ima.Plugins.Rm2Plugin.processrestrictions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeditor.ListEditorPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.CollatedName;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

/**
 * Holds the restrictions last read from the server and turns the panel's edited state into write
 * requests. Replies arrive through the callback registered by method name, so renaming
 * getRestrictedProcessesCompleted stops loading.
 */
public class ProcessRestrictionsDocument extends BaseDocument
{
    // HandleList containing CollatedNames
    private HandleList restrictions = new HandleList();
    // The MonitorSal which dispatches all the requests from this document.
    MonitorSal requester = new MonitorSal();
    ListEditorPanel processPanel;
    ProcessRestrictionsView view;
    ProcessRestrictionsPanel restrictionsPanel;
    // Sorted names of the default processes, added to or removed from the
    // list by the 'use defaults' checkbox.
    String[] ignoredProcesses;

    boolean useDefaults = false;
    boolean ignoreSystem = false;
    /**
     * Set only after a reply parses completely; the view disables the panel while this is false.
     */
    boolean loaded = false;

    ResourceTreeNode connection;

    // Constructor.
    public ProcessRestrictionsDocument(ResourceTreeNode connection, ProcessRestrictionsView view)
    {
        super(connection);
        this.connection = connection;
        this.view = view;

        // Register the callbacks
        setupViews();
    }

    // Whether the document has been loaded
    public boolean isLoaded() { return loaded; }

    // Register the callbacks from this handler with the Document Controller
    protected void setupViews()
    {
        // Attach the callback to method.
        createMapping(23, (short)18, "getRestrictedProcessesCompleted");
    }

    // Define the restrictions panel component.
    public void setPanel(ProcessRestrictionsPanel panel)
    {
        restrictionsPanel = panel;
    }

    // Request the restrictions from the server, reporting any read error.
    public void reportReadError()
    {
        // Cleared before the request, so the panel stays disabled until a new reply has been
        // parsed.
        loaded = false;
        requester.executeOrReport(
                (short)18, DocumentUtils.getServerId(connection),
                this,
                RmPlugin.getString("PROCESS_RESTRICTIONS_ERROR_READING"),
                RmMessages.processRestrictionsErrorReading);
    }

    // Handle the server's reply to the read request
    public void getRestrictedProcessesCompleted(ImaEvent reply)
    {
        int count;

        // Statuses 1 and 2 carry no data: the fields keep their previous values and loaded stays
        // as reportReadError left it.
        if (reply.getStatus() == 1 || reply.getStatus() == 2)
        {
            // Nothing to read for these statuses
        }
        else
        {
            try
            {
                // The read order must match the reply layout: two flags, a count and that many
                // names, then a second count and its names.
                useDefaults = reply.readBoolean();
                ignoreSystem = reply.readBoolean();
                count = reply.readInt();

                // Read the restrictions list.
                restrictions = new HandleList();
                for (int i = 0; i < count; i++)
                    restrictions.add(new CollatedName(reply.readString()));

                // Read the names into an array of processes to ignore.
                int nIgnores = reply.readInt();
                HandleList ignoredList = new HandleList();
                for (int i = 0; i < nIgnores; i++)
                    ignoredList.add(new CollatedName(reply.readString()));

                // Sorted before copying, so ignoredProcesses is in collated order; the array stays
                // null until a reply has been read this far.
                ignoredList.sort();
                ignoredProcesses = new String[nIgnores];
                for (int i = 0; i < nIgnores; i++)
                    ignoredProcesses[i] = ((CollatedName) ignoredList.getAt(i)).toString();

                // The panel is filled from this list in this order, and saveRestrictions compares
                // joined strings, which depend on order.
                restrictions.sort();
                loaded = true;
            }
            catch (Exception e)
            {
                // If we reached here then the read did not really succeed.
                // So we should not consider ourselves to be loaded.
            }
        }
        // Reached on every path, so a failed or empty reply still refreshes the view, which then
        // shows it disabled.
        DataUpdated();
    }

    // Write the new restrictions back to the server
    public boolean saveRestrictions()
    {
        // Look for changes since last load.
        if (processPanel.getChanged() || restrictionsPanel.isModified())
        {
            // Get the edited list
            HandleList restrictions = processPanel.getItemCollection();

            // Warn if the list differs from the loaded one.
            final String s1 = this.restrictions.join();
            final String s2 = restrictions.join();
            // s1 is the list as loaded and s2 the edited one; any difference, including order
            // alone, shows the warning, which does not stop the write.
            if (!s1.equals(s2))
            {
                ImaContext.getService().showInfo(RmPlugin.getString("PROCESS_RESTRICTIONS_REMOVE_WARNING"),
                        RmPlugin.getString("PROCESS_RESTRICTIONS_PRIVATE_TAB_NAME"),
                        1);
            }

            // Sends the panel's current state, not the loaded list; the send result becomes this
            // method's result.
            return requester.verifyResult(DocumentUtils.getServerId(connection), buildWriteRequest(),
                    RmPlugin.getString("PROCESS_RESTRICTIONS_ERROR_WRITING"),
                    RmMessages.processRestrictionsErrorWriting);
        }
        // Nothing changed counts as success.
        return true;
    }

    // Reload the list from the document
    public void onActivate()
    {
        processPanel.clearItems();
        processPanel.addItemCollection(this.restrictions);
    }

    // Save the data if the list has been changed
    public void saveIfModified()
    {
        // Only list edits trigger a save here; a change to the checkboxes alone is not written by
        // this method.
        if (!processPanel.getChanged()) return;
        saveRestrictions();
    }

    // Handle errors reading the document's data
    protected void onReadError()
    {
        reportReadError();
    }

    // Send the current restrictions to each of the named targets.
    // Stops at the first name that cannot be resolved.
    public void appendProcesses(String[] processes)
    {
        if (processes == null)
            return;

        // One request, built once from the current panel state, goes unchanged to every target.
        CommandBuffer mr = buildWriteRequest();
        String str[];
        for (int i = 0; i < processes.length; i ++)
        {
            int dcsIndex = DocumentUtils.getInstance().getIdByName(processes[i]);
            // A name that does not parse ends the loop: earlier targets have already been sent the
            // request and later ones are skipped.
            if (dcsIndex == -1)
                return;

            str = new String[] {processes[i]};
            requester.verifyResult(dcsIndex, mr,
                                      RmPlugin.getFormattedString("PROCESS_RESTRICTIONS_ERROR_APPENDING", str),
                                      RmMessages.processRestrictionsErrorAppending);
        }
    }

// Internal methods ============================================================

    // Construct the next write request data for this server
    protected CommandBuffer buildWriteRequest()
    {
        // Layout: user name, use-defaults byte (1 or 0), ignore-system byte, name count, names;
        // two names give count 2 followed by the two strings. Reads processPanel and
        // restrictionsPanel, so both must be set first.
        CommandBuffer mr = new CommandBuffer();

        HandleList restrictions = processPanel.getItemCollection();

        // Write the name of the user at the start of the list
        mr.writeString(RmPlugin.getUserName());
        mr.writeByte(restrictionsPanel.isUseDefaults() ? (byte)1 : (byte)0);
        mr.writeByte(restrictionsPanel.isIgnoreSystem() ? (byte)1 : (byte)0);
        mr.writeInt(restrictions.size());
        for (int i = 0; i < restrictions.size(); i++)
            mr.writeString(((CollatedName) restrictions.getAt(i)).toString());

        return mr;
    }

    // Nothing to do on cancel
    protected void OnCancel()
    {
    }

    // Save the restrictions on OK
    protected void OnOK()
    {
        if (saveRestrictions())
        {
        }
    }

    // Reload the list of properties from the document
    public void reloadList()
    {
        onActivate();
    }

    // Apply the new properties
    public void applyChanges()
    {
        saveRestrictions();
    }

    // Return the restrictions HandleList
    public HandleList getRestrictions()
    {
        // Returns the document's own list, not a copy; the view loads it into the panel.
        return restrictions;
    }

    // Set the reference to the process panel
    public void setProcessPanel(ListEditorPanel panel)
    {
        processPanel = panel;
    }

    // Getter for useDefaults.
    public boolean getUseDefaults()
    {
        return useDefaults;
    }

    // Getter for ignoreSystem.
    public boolean getIgnoreSystem()
    {
        return ignoreSystem;
    }

    // Getter for ignoredProcesses.
    public String[] getIgnoredProcesses()
    {
        return ignoredProcesses;
    }

    // Create a nice string representation of this object.
    public String toString()
    {
        return "ProcessRestrictionsDocument : ";
    }
}
