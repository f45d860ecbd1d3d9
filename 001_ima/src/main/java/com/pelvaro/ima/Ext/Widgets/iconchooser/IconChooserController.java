package com.pelvaro.ima.Ext.Widgets.iconchooser;

import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo;
import com.pelvaro.ima.Ext.FileSAL.FileSalClient;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

import java.awt.Window;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Drives the icon dialog. It keeps the current file and host, sends icon requests and hands the
 * chosen icon to the callback.
 */
public class IconChooserController {

    private IconChooserPanel panel;
    private ComponentItem item;
    private EventPlugin context; // the plugin context
    private String fileName; // the current selected file
    private String hostName; // the current selected host
    boolean uncPath = false; // Make the icon chooser work with UNC or
    // localPath
    private FileSalClient fileService;
    private CommonServerSAL commService;
    private ImageIcon selectedIcon;
    private IconCallback callback;
    /**
     * True while a commit waits for an icon reply. Action 16 sets it, and it is cleared after the
     * reply delivers.
     */
    private boolean pendingRequest = false;

    private InputBinding actionHandler;
    private ResourceBundle resources;

    /**
     * Request context filled in by the icon reply
     */
    private IntValue requestContext = new IntValue(0);

    public IconChooserController(EventPlugin context, String fileName, String hostName) {
        this(context, fileName, hostName, false);
    }

    public IconChooserController(EventPlugin context, String fileName, String hostName, boolean uncPath) {
        this.context = context;
        this.fileName = fileName;
        this.uncPath = uncPath;

        // A null host falls back to the default host of the plugin's context.
        if (hostName == null) {
            this.hostName = this.context.getContext().getDomain();
        } else {
            this.hostName = hostName;
        }

        this.fileService = new FileSalClient(this.context);
        commService = new CommonServerSAL(this.context);

        resources = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
    }

    public ResourceBundle getResources() {
        return resources;
    }

    public IconCallback getCallback() {
        return callback;
    }

    public EventPlugin getContext() {
        return context;
    }

    public void show() {
        showDialog(null);
    }

    public void showDialog(Window owner) {
        /*
         * Enforce singleton semantics for the dialog.
         */
        if (panel != null) {
            // The panel is assigned only here and never cleared, so a controller shows its dialog
            // at most once.
            return;
        }

        panel = new IconChooserPanel(2, this);
        // Runs before the action handler exists, so getActionHandler() returns null during this
        // call.
        populateHosts();

        actionHandler = new ChooserActionHandler(this, 20);

        item = new ComponentItem(context,
                ResourceUtils.getLocalizedString(resources, "IconBrowserFrameTitle", "Icon Chooser"), panel,
                (StringEventListener) context, actionHandler);

        item.setStatus(32);
        item.markDirty(true);

        ImaContext.getService().showDialogOwned(item, null, owner);
    }

    private void deliverIcon() {
        // Without Use Default, an icon is delivered only after a reply has filled requestContext
        // with a non-zero value. With 0, the dialog closes and the callback is not called.
        if (panel.isUseDefault() || (requestContext.value != 0))
        {
            selectedIcon = getSelectedIcon();
            if (selectedIcon == null)
            {
                handleMissingFile();
                // The dialog stays open so the user can pick another file.
                return;
            }
            else
            {
                // The callback must already be set at this point.
                callback.iconChosen(selectedIcon);
            }
        }
        closeDialog();
    }

    public void closeDialog() {
        // item is null until showDialog has run.
        ImaContext.getService().closeDialog(item);
    }

    public InputBinding getActionHandler() {
        return actionHandler;
    }

    public ImageIcon getSelectedIcon() {
        // Null before the dialog is built, or when no column is selected.
        return panel == null ? null : panel.getSelectedIcon();
    }

    /*
     * Set the Callback, to use when an icon has been selected.
     */
    public void setCallback(IconCallback callback) {
        this.callback = callback;
    }

    /**
     * This function is used to interpret the reply to a GetFileIcon Request
     * 
     * @param msg
     *                            ImaEvent for Reply imagepack
     */
    private void interpretFileGetIconReply(ImaEvent msg) {
        StringValue pFileName = new StringValue();
        Vector pFileImages = new Vector(10);

        // Fills pFileName, requestContext and pFileImages from the reply message.
        OperationResult rc = fileService.FileGetIconReply(pFileName, requestContext, pFileImages, msg);
        if ((rc.value == -2144927714) || (rc.value == OperationResult.IMA_RESULT_INVALID_ARG)
                || (rc.value == OperationResult.IMA_RESULT_INVALID_MESSAGE)) {
            // For UNC paths a failed reply leaves the icons and the lock state unchanged.
            pendingRequest = false;
            if (!uncPath) {
                handleMissingFile();
            }
        } else {
            panel.setIcons(pFileImages);

            // Unlock the selection field for users...
            panel.setSelectionLocked(false);

            // Check if user wants icon now...
            if (pendingRequest) {
                deliverIcon();
                // Cleared after delivering, by which time deliverIcon may already have closed the
                // dialog or reported a missing file.
                pendingRequest = false;
            }
        } // if..else rc check
    }

    /**
     * Display an error message box, informing the user that the specified
     * file does not exist on the host.
     */
    private void showFileNotFoundMessage() {
        ImaContext.getService().showInfoIn(panel,
                ResourceUtils.getLocalizedString(getResources(),"FILENAME_DOES_NOT_EXIST", ""),
                ResourceUtils.getLocalizedString(getResources(),"FILENAME_DOES_NOT_EXIST_TITLE", ""),
                0);
    }

    private void handleMissingFile() {
        // The icons are cleared before the message box appears, so the user sees an empty table
        // behind it.
        panel.clearIcons();
        showFileNotFoundMessage();
        panel.repaint();
    }

    public void cancel() {
        // Closes any open file browser first; action 4 then closes this dialog.
        panel.cancelBrowse();
        actionHandler.press(4);
    }

    /*
     * Setting or changing the icons associated with the item
     */
    public void setIcons(java.util.Vector hosts) {
        // Despite its name, this fills the host combo, not the icon table.
        panel.setHosts(hosts);
    }

    /*
     * Method called by the view when the host and/or the file have been
     * changed
     */
    public void setLocation(String iconFileName, String iconHostName) {
        // what changed? the file or the hostname?
        if (hostName != iconHostName) {
            hostName = iconHostName; // store the current hostname
        }
        if (fileName != iconFileName) {
            fileName = iconFileName; // store the current filename
        }

        // Get the info about the selected host
        NodeInfo nodeInfo[] = ServerVersionRegistry.getServers();
        // Host names match case-insensitively. The first match's node UID becomes the request id,
        // and with no match a fixed id is sent instead.
        for (int i = 0; i < nodeInfo.length; i++) {
            if (nodeInfo[i].getNodeName().equalsIgnoreCase(hostName)) {
                // found the host: request the icon from it
                requestIcon(fileName, nodeInfo[i].getNodeUID().getLow());
                return;
            }
        }
        // unknown host
        requestIcon(fileName, -2147483642);
    }

    /**
     * fileName must be non-null. An empty name checks Use Default instead of sending a request.
     */
    public void requestIcon(String fileName, int getFileIcon_ID) {
        // Disable the browser while the icon list is updated
        if (fileName.length() != 0) {
            // The busy cursor and the disabled panel stay until FileIconReplyHandler has handled
            // the reply.
            ImaContext.getService().setWaitCursor(true);
            panel.setEnabled(false);
            fileService.requestFileIcon(getFileIcon_ID, fileName, true, -1, new FileIconReplyHandler(this)); // request
            // icons....
        } else {
            // If the File Name was empty (and the
            // host has changed)
            // select the default icon....
            panel.setUseDefault(true);
        }
    }

    /**
     * Populates the <b>hostCombo</b> combo-box with the list of hosts present
     * in the server list of v.
     */
    public void populateHosts() {
        // Hosts come from the session's node list, the same list setLocation searches.
        NodeInfo nodeInfo[] = ServerVersionRegistry.getServers();

        Vector hosts = new Vector(nodeInfo.length);

        for (int i = 0; i < nodeInfo.length; i++) {
            hosts.add(nodeInfo[i].getNodeName());
        }

        // Sort host names...
        Collections.sort(hosts, ImaContext.getCollator());

        // Fills the combo before the host listener exists, so adding items sends no request.
        setIcons(hosts);

        panel.setHostName(hostName);
        // Added only after the host is selected, so neither filling the combo nor the initial
        // selection triggers setLocation.
        panel.addHostListener();
        // Setting the text fires the document listener, which locks the selection until the first
        // reply arrives.
        panel.setFileName(fileName);
        // Sends the first icon request for the initial file and host.
        setLocation(fileName, hostName);
    }

    static IconChooserPanel getPanel(IconChooserController controller) {
        return controller.panel;
    }

    /**
     * Returns the value it stores.
     */
    static boolean setPendingRequest(IconChooserController controller, boolean state) {
        controller.pendingRequest = state;
        return state;
    }

    static void updateIcon(IconChooserController controller) {
        controller.deliverIcon();
    }

    /**
     * Entry point used by FileIconReplyHandler.
     */
    static void handleFileReply(IconChooserController controller, ImaEvent event) {
        controller.interpretFileGetIconReply(event);
    }
} // class IconChooserController
