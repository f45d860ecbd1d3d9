/*
 * Holds the editable settings of one published application or published content object behind a
 * wizard or property sheet, and moves them to and from the service access layer object in appSAL:
 * pullFromSAL copies a read reply into the fields, and pushToSAL copies the fields back before a
 * write. Reads start in startReadApp and writes in activate. Replies come back through the
 * message-to-method mappings made in setupViews, and each request's named counter is incremented
 * when it is sent and decremented in its completion or error handler. Loading finishes only when
 * both appReplyReceived and appStepDone are set, whichever arrives second. Assigned servers live
 * in assignedApps and are resolved against the ServerDocument snapshot, and the file-type requests
 * go through the command service chosen by the SAL's reply message type.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.PluginFilter;
import com.pelvaro.ima.Ext.CMCPAL.CmcpalLocator;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.Pipeline;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.IconCodec;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppAttachment;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ApplicationLocationPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.FileTypesPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ServerListPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.WriteErrorDialog;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ClientSettingsPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.ByteFlagSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.ByteHolder;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.ByteSetting2;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileTypeRow;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.IndexedStringStore;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.IntegerRange;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.TextSetting;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The many small interfaces are met by pointing their generic accessors at specific fields:
 * getMinValue and getMaxValue use width and height, getStoredByte uses jpegQuality, and
 * getByteOption uses iconType, so a generic control can edit these fields without knowing what
 * they mean.
 */
abstract public class ApplicationDocument extends com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument 
    implements IntegerRange, ByteSetting2, ByteHolder, 
    ByteFlagSettings, com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener, 
    IndexedStringStore, TextSetting, Scorer, com.pelvaro.ima.Ext.Framework.callbacks.ItemCollection
    
{
    /**
     * The step titles are read from the resource bundle once, when the class is initialized, and
     * are shared by every document.
     */
    static public String applicationNameStep = ResourceManager.getString("Application_Name_Step");
    static public String applicationLocationStep = ResourceManager.getString("Application_Location_Step");
    static public String clientSettingsStep = ResourceManager.getString("Client_Settings");
    static public String clientAppearanceStep = ResourceManager.getString("Client_Appearance_Step");
    static public String clientRequirementsStep = ResourceManager.getString("Client_Requirements_Step");
    static public String usersStep = ResourceManager.getString("Users_Step");
    static public String serversStep = ResourceManager.getString("Servers_Step");
    static public String resourceLimitsStep = ResourceManager.getString("Resource_Limits_Step");
    static public String fileTypesStep = ResourceManager.getString("File_Types_Step");

    /**
     * These strings are passed to the inherited increment and decrement calls that bracket each
     * outstanding request of one kind, so every send must be matched by exactly one decrement in
     * its completion or error path.
     */
    static public String readAppAction = "Read An Application";
    static public String writeAppAction = "Write An Application";
    static public String deleteAppAction = "Delete An Application";
    static public String enumerateBrowserNamesAction = "Enumerate Browers Names";
    static public String enumerateAppNamesAction = "Enumerate Application Names";
    static public String getIconAction = "Get Icon";
    static public String getContentIconAction = "Get Content Icon";
    static public String getSuggestedFileTypesAction = "Get Suggested File Types";
    static public String addFileTypesAction = "Add File Types To App";
    static public String removeFileTypesAction = "Remove File Types From App";
    static public String getAssociatedFileTypesAction = "Get Associated File Types By App UID";

    /**
     * This flag is only read and written through isBusy and setBusy; the busy state shown while a
     * request runs goes through setServiceBusy instead.
     */
    private boolean busy = false;
    private String value = "";
    private String description = "";
    private String iconFile = "";
    private String commandLine = "";
    /**
     * setCommandLine sets this when the new text differs ignoring case, and only
     * HasCommandLineChanged(boolean) clears it again.
     */
    private boolean commandLineChanged = false;
    private String contentName = "";
    private String workingDirectory = "";
    private String folderName = "";
    // The server the console is connected to, or the one last chosen while browsing.
    private String serverName = "";

    // select which set of invalid characters a name is checked against
    private static int invalidFriendlyNameMode = 0;
    /**
     * isInvalidCharIn compares against these two modes; a mode that matches neither gets an empty
     * character set, so nothing counts as invalid.
     */
    private static int invalidBrowserNameMode = 1;

    private boolean hidden = false;
    private boolean publishedOnWeb = false;
    private boolean desktopShortcut = false;

    private boolean subscribable = false;
    private boolean visibleToUsers = true;

    /**
     * sessionMode, colorDepth and serverMode go to the published-app SAL as window mode, enabled
     * and scaling; pullFromSAL sets all three to 0 for published content.
     */
    private byte sessionMode = 1;
    private boolean allowReconnect = false;
    private byte colorDepth = 1;
    private boolean limitSessions = false;
    private byte serverMode = 0;
    private boolean autoLogon = false;
    private boolean secure = false;

    /**
     * width and height are edited through getMinValue and getMaxValue and are written to the SAL
     * as port and limit; for published content they are reset to 0.
     */
    private int width = 640;
    private int height = 480;

    /**
     * jpegQuality, sortOrder and iconType are written as quality, compression and depth, and they
     * keep these defaults only until the first pullFromSAL of a published application.
     */
    private byte jpegQuality = 75;
    private byte sortOrder = 1;
    private byte iconType = 2;

    /**
     * This is fixed once in the constructor from the plugin's limited capability 0, and is exposed
     * read-only through isRestricted.
     */
    private boolean restricted;

    /**
     * These settings reach the SAL only when it is a PublishedAppDetails (visibleInMenu only for
     * PublishedAppOptions); otherwise pullFromSAL puts them back to these same defaults.
     */
    private byte cacheMode = 3;
    private int sessionLimit = 0;
    private int preferredIcon = -1;
    private boolean allowPublish = true;
    private boolean autoStart = false;
    private boolean visibleInMenu = true;

    /**
     * For a published application these go to PublishedAppDetails as hidden and path; for
     * published content they go to PublishedContentInfo as enabled and label2.
     */
    private boolean template = false;
    private String targetFolder = "";

    /**
     * This stays null until the first suggested-file-types reply, so getMergedFileTypes returns
     * null until then.
     */
    protected Vector suggestedFileTypes = null;
    protected Vector associatedFileTypes = new Vector();

    private FileTypeList spareAppListA = new FileTypeList();
    private FileTypeList spareAppListB = new FileTypeList();
    /**
     * These are the server entries edited by the user; getAssignedApps rebuilds a fresh list from
     * the cache snapshot, and pushToSAL sends these entries as they stand.
     */
    private FileTypeList assignedApps = new FileTypeList();
    /**
     * Field initializers run in declaration order, so width is already 640 here and the array
     * starts 640 bytes long; pullFromSAL and the icon completion handlers replace it.
     */
    private byte[] iconBytes = new byte[width];	// used to hold app icon

    private Vector pendingAppNames = new Vector();
    /**
     * This holds the names of sibling objects, used by isValid and uniqueNameFor for the
     * case-insensitive duplicate checks.
     */
    private Vector childNames = new Vector();
    /**
     * This is filled by whichever IMS enumeration reply arrives, as requested by requestIMSList.
     */
    private Vector imsAppNames = new Vector();
    private IntValue statusHolder = new IntValue(0);
    
    private String sessionKey;
    /**
     * This starts as a plain PublishedApp; the constructor, useMFSAL and usePublishedContentSAL
     * replace it with wrappers built from the current object.
     */
    private com.pelvaro.ima.Ext.CommAppSAL.CommAppBase appSAL = new com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp();
    // service references
    private com.pelvaro.ima.Ext.UserSAL.UserSalProvider userSAL;
    private com.pelvaro.ima.Ext.CommAppSAL.CommAppRpcClient commAppFactory;
    private ServerDocument appCache;
    private com.pelvaro.ima.Ext.FileSAL.FileSalClient fileSAL;
    private com.pelvaro.ima.Ext.IMSSAL.ImsSalService imsSAL;
    /**
     * This is only stored and returned here.
     */
    private String retryMessage = null;
    /**
     * Both flags must be true before tryCompleteLoad marks the document loaded: the first is set
     * by an IMS reply or by onActivate, the second by markStepReady.
     */
    protected boolean appReplyReceived = false;
    protected boolean appStepDone = false;
    Object lock = new Object();
    /**
     * This is kept apart from the SAL's session id; pushToSAL writes it with setAppUid and
     * pullFromSAL reads it back.
     */
    private HexId appUid = new HexId(0);

    /**
     * OnCancel sets this and OnOK clears it, so isCancelled reports how the dialog last closed.
     */
    boolean cancelled = false;		// set to true when the user cancels
    /**
     * The setters of these four flags also switch the SAL type and adjust the plugin-wide filter
     * flag as side effects.
     */
    private boolean editable = true;
    private boolean imsApp = false;
    private boolean publishedContent = false;
    private boolean fileTypesChanged = false;
    /**
     * This is created in the constructor for change packets about this document's object.
     * releaseResources removes it and sets it to null; releaseAdminHandle and removeView remove it
     * but keep the reference, so a failed delete can add it again.
     */
    private PluginFilter adminHandle = null;
    protected boolean loaded = false;
    private boolean validateOnSave = true;
    private boolean dirty = false;
    /**
     * This is set only when the loaded object is not a folder, so that OnAdminObjectChange can
     * collect the child names later.
     */
    AdminSubscriber adminListener = null;
    private String invalidBrowserChars;
    private String invalidFriendlyChars;
    /**
     * This is null until snapshotAssignedApps runs; a null snapshot makes
     * WriteApplicationCompleted treat the servers as changed.
     */
    private FileTypeList snapshotApps = null;
    /**
     * These are the user entries exchanged with the SAL: pullFromSAL refills them, and activate
     * replaces them with the panel context's configured users before pushing.
     */
    protected Vector userEntries = new Vector();	

    /**
     * This is the account view built in the constructor and returned by getPanelContext; it is
     * handed this document, and it reports back through addItem, getItems and clear.
     */
    private com.pelvaro.ima.Ext.Widgets.accounts.AccountEnumerationView widgetPanel;
    
    
    /**
     * The order matters here: the services are stored first, then the action handler and the
     * account view are created with this document, and only then is the SAL chosen. An object
     * carrying value 400 gets a PublishedContentInfo; otherwise capability 3 gives
     * PublishedAppOptions ahead of capability 1, which gives PublishedAppDetails.
     */
    public ApplicationDocument(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode adminObj, com.pelvaro.ima.Ext.UserSAL.UserSalProvider userSAL, com.pelvaro.ima.Ext.CommAppSAL.CommAppRpcClient commAppFactory, ServerDocument appCache, com.pelvaro.ima.Ext.FileSAL.FileSalClient fileSAL, com.pelvaro.ima.Ext.IMSSAL.ImsSalService imsSAL) {

        super(adminObj);

	this.userSAL = userSAL;
	this.commAppFactory = commAppFactory;
	this.appCache = appCache;
	this.fileSAL = fileSAL;
	this.imsSAL = imsSAL;

	// This reads the limited-capability state once; later changes to it are not seen by this
	// document.
	restricted = MetaFramePubAppPlugin.isLimitedCapability(0);

	// Busy and cancel go through the command handler, so every document has one; the property
	// sheet sets its own while the base constructor runs.
	if (getActionHandler() == null)
	    setActionHandler(new com.pelvaro.ima.Ext.Framework.tabs.ActionHandler(this));

        // The final argument false is passed through to the account view as given.
        widgetPanel = new com.pelvaro.ima.Ext.Widgets.accounts.AccountEnumerationView(
        		MetaFramePubAppPlugin.getInstance(),userSAL,this,false);
        
        widgetPanel.setDataSource(adminObj);

        invalidBrowserChars =	ResourceManager.getString("Invalid_Browser_Name_Chars");
        invalidFriendlyChars = 	ResourceManager.getString("Invalid_Friendly_Name_Chars");

        // Published content skips the capability wrappers here; it is wrapped in
        // PublishedContentInfo just below, over the plain PublishedApp.
        if (adminObj != null && adminObj.hasValue((short)400)) {
            // published content objects get their SAL below
        }
        else if (MetaFramePubAppPlugin.isCapabilityEnabled(3)) {
            appSAL = new com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppOptions(appSAL, 1);
        } else if (MetaFramePubAppPlugin.isCapabilityEnabled(1)) {
            appSAL = new com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails(appSAL, 1);
        }
        if (adminObj != null) {
            if (adminObj.hasValue((short)400)) {
                appSAL = new com.pelvaro.ima.Ext.PublishedContentSAL.PublishedContentInfo(appSAL, 1);
            }
            // register this document for admin object change packets
            adminHandle = new PluginFilter((short) 16389);
            adminHandle.setObjectFilter(adminObj.getPrimaryValue());
            AdminMgr.addPluginSubscriber(adminHandle);
        }
    }

    /**
     * Each subscriber is removed and set to null, so calling this a second time does nothing
     * further.
     */
    protected void releaseResources() {
        detachFromRegistry();
        if (adminListener != null) {
            AdminMgr.removeSubscriber(adminListener);
            adminListener = null;
        }
        if (adminHandle != null) {
            AdminMgr.removePluginSubscriber(adminHandle);
            adminHandle = null;
        }
    }

    /**
     * The plugin subscriber is dropped once the last view is removed from a finished document;
     * adminHandle itself keeps its value.
     */
    public boolean removeView(BaseView msg, boolean sticky) {
        boolean ok = super.removeView(msg, sticky);
        if (views.isEmpty() && finished)
            AdminMgr.removePluginSubscriber(adminHandle);
        return ok;
    }

    /**
     * The reference is kept, unlike in releaseResources, so DeleteApplicationCompleted can
     * subscribe it again if the delete fails.
     */
    public void releaseAdminHandle() {
        // un-register for admin object packets
        if (adminHandle != null)
            AdminMgr.removePluginSubscriber(adminHandle);
    }
    
    protected void readAdminObject(HexId adminUID) {
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode adminObj = AdminMgr.findObjectByUid(adminUID);
        onAdminObjectLoaded(adminObj);
    }

    /**
     * childNames is cleared first. A folder supplies its child names at once, while any other
     * object registers an AdminSubscriber so that OnAdminObjectChange collects the names when the
     * object's data arrives.
     */
    protected void onAdminObjectLoaded(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode adminObj) {
        childNames.clear();
        if (adminObj != null) {
            boolean isCollection = adminObj.isFolder();
            if (isCollection)
                collectChildNames(adminObj);
            else {
                // wait for the collection to arrive
                adminListener = new AdminSubscriber(this);
                adminListener.setObjectFilter(adminObj.getPrimaryValue());
                AdminMgr.addSubscriber(adminListener);
            }
        }
    }

    /**
     * This appends the getName of every direct child in index order; it does not clear childNames
     * itself.
     */
    private void collectChildNames(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode adminObj) {
        int count = adminObj.getChildCount();
        for (int i = 0; i < count; i++) {
            com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode child = (com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode) adminObj.getChildAt(i);
            childNames.add(child.getName());
        }
    }

    public void OnAdminObjectChange(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode item, int objType) {
        collectChildNames(item);
    }

    public Vector getChildNames() {
        return childNames;
    }
    
    /**
     * Whichever of markStepReady, an IMS reply or onActivate runs second completes the load; the
     * earlier calls return false and change nothing.
     */
    protected boolean tryCompleteLoad() {
        if (appReplyReceived && appStepDone) {
            markLoaded();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The published content SAL is chosen when the uid's mid is 400, and the MF SAL otherwise,
     * before the request is built. Capability 3 reads at level 2, capability 1 at level 1 or the
     * default level, and otherwise the plain read is used. The handler type decides between the
     * published content form and the published app form. Only the two capability branches catch
     * exceptions; in the last branch an exception goes on to the caller.
     */
    protected OperationResult startReadApp(HexId appUid) {
        increment(readAppAction);
        if (appUid.getMid() == 400) {		// 400 is a published content object
            usePublishedContentSAL();
        } else
            useMFSAL();
	
	if (MetaFramePubAppPlugin.isCapabilityEnabled(3))
	{
		try
		{
			return (MetaFramePubAppPlugin.getCommandHandlerFor(appUid) instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) ? ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) MetaFramePubAppPlugin.getCommandHandlerFor(appUid)).sendAppRequestWithLevel(appUid, 2, this) : ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) MetaFramePubAppPlugin.getCommandHandlerFor(appUid)).readApplicationAtLevel(appUid, 2, this);
		}
		catch(Throwable ex)
		{
			System.out.println(ex);
		}
		// When the send throws, no reply will arrive, so the failure result is passed through the
		// read error path here and the counter is decremented on the spot.
		OperationResult result = new OperationResult(-2147479294);
		ReadApplicationCompleted(result);
		decrement(readAppAction);
		return result;
	
        }
	else if (MetaFramePubAppPlugin.isCapabilityEnabled(1))
	{
		try
		{
			return (MetaFramePubAppPlugin.getCommandHandlerFor(appUid) instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) ? ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) MetaFramePubAppPlugin.getCommandHandlerFor(appUid)).sendAppRequestWithLevel(appUid, 1, this) : ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) MetaFramePubAppPlugin.getCommandHandlerFor(appUid)).readApplicationAtDefaultLevel(appUid, this);
		}
		catch(Throwable ex)
		{
			System.out.println(ex);
		}
		OperationResult result = new OperationResult(-2147479294);
		ReadApplicationCompleted(result);
		decrement(readAppAction);
		return result;
	
        }else
	
		return (MetaFramePubAppPlugin.getCommandHandlerFor(appUid) instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) ? ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) MetaFramePubAppPlugin.getCommandHandlerFor(appUid)).sendAppRequest(appUid, this) : ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) MetaFramePubAppPlugin.getCommandHandlerFor(appUid)).readApplication(appUid, this);
    }

    /**
     * This is mapped in setupViews for the read reply numbers. The interpreter is picked by the
     * SAL's reply message type: the load-style interpreters when capability 3 or 1 is enabled, and
     * the read-style ones otherwise. On success pullFromSAL fills the fields before the error
     * check and the decrement.
     */
    public Object ReadApplicationCompleted(ImaEvent reply) {
        com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer cmdSvc = MetaFramePubAppPlugin.getCommandHandlerForType(getAppSAL().getReplyMessageType());
        OperationResult err = null;
        if (MetaFramePubAppPlugin.isCapabilityEnabled(3) || MetaFramePubAppPlugin.isCapabilityEnabled(1))
        {
                err = (cmdSvc instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) ? ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) cmdSvc).InterpretLoadAppReply(reply, getAppSAL()) : ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) cmdSvc).interpretAppReply(reply, getAppSAL());
        }
	else
	{
		err = (cmdSvc instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) ? ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) cmdSvc).InterpretReadAppReply(reply, getAppSAL()) : ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) cmdSvc).InterpretReadAppReply(reply, getAppSAL());
	}
        if (err.value == OperationResult.IMA_RESULT_SUCCESS) {
            pullFromSAL();
        }
        ReadApplicationCompleted(err);
        decrement(readAppAction);
        return null;
    }

    /**
     * Only failures act here: showReadAppError reports the error and closes the view.
     */
    protected void ReadApplicationCompleted(OperationResult err) {
        if (err.value != OperationResult.IMA_RESULT_SUCCESS) {
            showReadAppError();
        }
    }

    public Object onReadAppError(ImaEvent reply) {
        showReadAppError();
        decrement(readAppAction);
        return null;
    }

    /**
     * Called by whoever builds the dialog once all its pages are added; the views are then shown
     * the data as soon as it has been read.
     */
    public void markStepReady() {
        // Setting the flag and announcing the views before tryCompleteLoad lets the load complete
        // here when the read reply has already arrived.
        appStepDone = true;
        AllViewsHaveBeenAdded();
        tryCompleteLoad();

    }
    

    /**
     * The error is posted on the main frame with the read-error code. The result of the object
     * lookup is not used, and the view is then closed.
     */
    protected void showReadAppError() {
        com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().setIntPropertyOn(com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().getMainFrame(), ResourceManager.getString("ReadApplicationError"), ResultCodes.READ_APPLICATION_ERROR);
        AdminMgr.findObjectByUid(getDataSource().getPrimaryValue());
        closeNodeView();
    }

    /**
     * Closes the window that shows this document: through its command handler when it has one,
     * otherwise the dialog item it was shown in.
     */
    protected void closeNodeView() {
        // When getHelp holds a dialog item, that item is closed through the context service;
        // otherwise cancel goes through the document's own close path.
        if (getHelp() instanceof com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem)
            ImaContext.getService().closeDialog((com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem) getHelp());
        else
            cancel();

    }

    /**
     * Busy is cleared even when the list is empty, in which case no dialog appears. The panel is
     * added as a view before init and loadValue, and the window is handed to it as its pending
     * action before the dialog is shown.
     */
    protected void showWriteErrors(OperationResult err, Vector writeErrors) {
        setServiceBusy(false);

        if (writeErrors.size() > 0) {
            WriteErrorDialog errorPanel = new WriteErrorDialog(writeErrors, getAppCache());
            com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem window = new com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem(MetaFramePubAppPlugin.getInstance(),
                ResourceManager.getString("Error_Writting_Application_Title"),
                errorPanel, null, errorPanel.getDataHandler());
            window.setStatus(1);
            addView(errorPanel);
            errorPanel.init();
            errorPanel.loadValue();
            errorPanel.setPendingAction(window);
            ImaContext.getService().showDialog(window, getDataSource());
        }
    }

    /**
     * The write reply is interpreted into writeErrors and the counter is decremented before the
     * result is handled. Then, when file types changed and plugin 16402 is present, any change in
     * the assigned servers since the snapshot is sent to the resource filter as an array of ranks;
     * for example, two entries ranked 3 and 7 give {3, 7} with the session id.
     */
    public Object WriteApplicationCompleted(ImaEvent reply) {
        Vector writeErrors = new Vector();
        OperationResult err = (getCommandService() instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) ? ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) getCommandService()).InterpretWriteAppReply(reply, getAppSAL(), writeErrors) : ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).interpretAssignApplicationToServersReply(reply, getAppSAL(), writeErrors);
        decrement(writeAppAction);
        WriteApplicationCompleted(err, writeErrors);
        setServiceBusy(false);

        if (isFileTypesChanged() && ImaContext.hasPlugin((short)16402)) {
            Vector currentApps = getAssignedApps();

            // ask the launcher to run discovery when the assigned servers differ from the snapshot
            if (snapshotApps == null || !((FileTypeList) currentApps).hasSameApps(snapshotApps)) {
                int[] appIDs = new int[currentApps.size()];

                for (int counter = 0; counter < appIDs.length; counter++)
                    appIDs[counter] = ((AppEntry) currentApps.elementAt(counter)).getRank();

                com.pelvaro.ima.Ext.CMCPAL.ResourceFilter cmcSvc = CmcpalLocator.getResourceFilter();

                // When no resource filter is available, the notice is skipped silently.
                if (cmcSvc != null)
                    cmcSvc.accepts(appIDs, getAppSAL().getSessionId());

                return null;
            }
        }

        return null;
    }

    /**
     * A result equal to the SAL's translation of the partial-failure constant shows the per-item
     * error dialog, and any other failure shows a single message. Success clears the dirty views
     * and, for every document except a wizard document, announces the new data and refreshes.
     */
    protected void WriteApplicationCompleted(OperationResult err, Vector writeErrors) {
        if (err.value == getAppSAL().translateError(-2147479292))
            // partial failure: show the individual write errors
            showWriteErrors(err, writeErrors);
        else if (err.value != OperationResult.IMA_RESULT_SUCCESS)
            showWriteError(err.value);
        else {
            clearDirtyViews();

            // The empty statement is the wizard branch; nothing further runs for it.
            if (this instanceof AppWizardDocument)

                ;
            else {
                /*
                 * skip the refresh for wizard documents
                 */
                DataUpdated();
                refreshAll();
            }
        }
    }

    /**
     * Passing 0 makes showWriteError choose the generic write-error message with one parameter.
     */
    public Object onWriteAppError(ImaEvent reply) {
        decrement(writeAppAction);
        showWriteError(0);
        return null;
    }

    /**
     * Known codes choose a specific message and a single parameter: 0 gives the generic error,
     * then timeout, duplicate friendly name, unsupported version and duplicate browser name. Any
     * other code keeps the generic message and adds the raw code as a second parameter, so code 5
     * gives {WRITE_APPLICATION_ERROR, 5}.
     */
    protected void showWriteError(int code) {
        setServiceBusy(false);

        String strMessage = ResourceManager.getString("WriteApplicationError");
        int[] aParam = null;

        // Both duplicate-name codes are built with component 13, not with
        // getAppSAL().getMessageType().
        int uniqueFriendlyCode = OperationResult.makeResult(-2147483646 & OperationResult.IMA_RESULT_SEVERITY_ERROR, 13, -2147483646 & 0xFFFF);
        int uniqueBrowserCode = OperationResult.makeResult(-2147483645 & OperationResult.IMA_RESULT_SEVERITY_ERROR, 13, -2147483645 & 0xFFFF);

        if (code == 0) {
            aParam = new int[1];
            aParam[0] = ResultCodes.WRITE_APPLICATION_ERROR;
        } else if (code == OperationResult.IMA_RESULT_TIMEOUT) {
            aParam = new int[1];
            aParam[0] = ResultCodes.WRITE_TIMEOUT;
            strMessage = ResourceManager.getString("WriteApplicationTimeout");
        } else if (code == uniqueFriendlyCode) {
            aParam = new int[1];
            aParam[0] = ResultCodes.DUPLICATE_NAME;
            strMessage = ResourceManager.getString("ValidateAppNeedsUniqueName");
        } else if (code == -2146631679) {
            aParam = new int[1];
            aParam[0] = ResultCodes.VERSION_NOT_SUPPORTED;
            strMessage = ResourceManager.getString("AppVerNotSupported");
        } else if (code == uniqueBrowserCode) {
            aParam = new int[1];
            aParam[0] = ResultCodes.DUPLICATE_BROWSER_NAME;
            strMessage = ResourceManager.getString("ValidateAppNeedsUniqueBrowserName");
        } else {
            aParam = new int[2];
            aParam[0] = ResultCodes.WRITE_APPLICATION_ERROR;
            aParam[1] = code;
        }

        com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().setArrayProperty(strMessage, aParam);
    }

    /**
     * The reply is interpreted by the current command service, and the counter is decremented
     * before the result is acted on.
     */
    public Object DeleteApplicationCompleted(ImaEvent reply) {
        OperationResult err = (getCommandService() instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) ? ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) getCommandService()).InterpretDeleteAppReply(reply) : ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).InterpretDeleteAppReply(reply);
        decrement(deleteAppAction); 
	DeleteApplicationCompleted(err);
        return null;
    }

    /**
     * On success the view closes. On failure the error is shown and the kept adminHandle
     * subscribes again, so change packets for the object resume.
     */
    private void DeleteApplicationCompleted(OperationResult err) {
        if (err.value == OperationResult.IMA_RESULT_SUCCESS) {
            AdminMgr.findObjectByUid(getDataSource().getPrimaryValue());
            closeNodeView();
        } else {
            showDeleteError();
            AdminMgr.addPluginSubscriber(adminHandle);
        }
    }

    /**
     * Unlike the reply path, this only reports the error; the subscriber is not added again.
     */
    public Object onDeleteAppError(ImaEvent reply) {
        decrement(deleteAppAction);
        showDeleteError();
        return null;
    }

    protected void showDeleteError() {
        com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().setIntPropertyOn(com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().getMainFrame(), ResourceManager.getString("DeleteApplicationError"), ResultCodes.DELETE_APPLICATION_ERROR);
    }
    
    /**
     * This clears the old suggestions and marks the document busy, then cuts the executable name
     * from the command line. For example, "C:\Apps\word.exe" in quotes becomes word.exe" after the
     * last separator, keeps the dot form because no space follows the dot, and loses the quote
     * through replace and trim, leaving word.exe. Text without a dot, such as "calc /x", is cut at
     * the first space and given .exe, giving calc.exe.
     */
    public synchronized void GetSuggestedFileTypesByExecutable(Pipeline onBehalfOf) {
        if (suggestedFileTypes != null)
            suggestedFileTypes.clear();

        setServiceBusy(true);
        increment(getSuggestedFileTypesAction);

        String cmdLine = getCommandLine();
        /*
         * Take the executable name from the command line, without its path
         * and arguments.
         */
        int separator = cmdLine.lastIndexOf(File.separator);

        if (separator != -1)
            cmdLine = cmdLine.substring(separator + 1);

        cmdLine = cmdLine.trim();

        int firstSpace;
        int dot = cmdLine.lastIndexOf(".");

        if (dot != -1) {
            firstSpace = cmdLine.indexOf(" ", dot);

            if (firstSpace != -1)
                cmdLine = cmdLine.substring(0, firstSpace);
        } else {
            firstSpace = cmdLine.indexOf(" ");

            if (firstSpace != -1)
                cmdLine = cmdLine.substring(0, firstSpace);

            cmdLine += ".exe";
        }

        cmdLine = cmdLine.replace('"', ' ');
        cmdLine = cmdLine.trim();

        // A null pipeline sends the reply to this document, where setupViews maps it to the
        // completion method below.
        if (onBehalfOf == null)
            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).GetSuggestedFileTypesByExecutable(cmdLine, this);
        else
            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).GetSuggestedFileTypesByExecutable(cmdLine, onBehalfOf);
    }

    /**
     * Busy and the counter are released before the reply is interpreted. Each returned entry
     * expands into one unchecked row per item string, so an entry with two items adds two rows. On
     * failure nothing is added, yet the file-type panels are still refreshed.
     */
    public synchronized Object GetSuggestedFileTypesByExecutableCompleted(ImaEvent reply) {
        setServiceBusy(false);
        decrement(getSuggestedFileTypesAction);

        OperationResult err;

        if (suggestedFileTypes == null)
            suggestedFileTypes = new Vector();

        Vector fileTypes = new Vector();
        err = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).interpretSuggestedFileTypesReply(fileTypes, reply);

        if (err.value == OperationResult.IMA_RESULT_SUCCESS) {
            Enumeration items = fileTypes.elements();

            while (items.hasMoreElements()) {
                com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry currentFileType = (com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry) items.nextElement();

                for (int index = 0; index < currentFileType.getItems().size(); ++index) {
                    FileTypeRow row = new FileTypeRow(Boolean.FALSE, currentFileType, (String) currentFileType.getItems().get(index));
                    suggestedFileTypes.add(row);
                }
            }
        }

        FileTypesUpdated();
        return null;
    }

    /**
     * The old associations are cleared before the request, so a failed reply leaves the list
     * empty.
     */
    public synchronized void GetAssociatedFileTypesByAppUID(Pipeline onBehalfOf) {
        associatedFileTypes.clear();

        setServiceBusy(true);
        increment(getAssociatedFileTypesAction);

        if (onBehalfOf == null)
            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).GetAssociatedFileTypesByAppUID(getAppSAL().getSessionId().value, this);
        else
            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).GetAssociatedFileTypesByAppUID(getAppSAL().getSessionId().value, onBehalfOf);
    }

    /**
     * Only a successful reply copies the HexIds and refreshes the panels; busy and the counter are
     * released in both cases.
     */
    public synchronized Object GetAssociatedFileTypesByAppUIDCompleted(ImaEvent reply) {
        setServiceBusy(false);
        decrement(getAssociatedFileTypesAction);

        Vector fileTypes = new Vector();

        OperationResult err = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).interpretLinkedAppUidsReply(fileTypes, reply);

        if (err.value == OperationResult.IMA_RESULT_SUCCESS) {
            Enumeration items = fileTypes.elements();

            while (items.hasMoreElements()) {
                HexId currentFileType = (HexId) items.nextElement();

                associatedFileTypes.add(currentFileType);
            }

            FileTypesUpdated();

            return null;
        } else {
            return null;
        }
    }

    /**
     * Only views that are FileTypesPanel instances and are not cleared are activated, which makes
     * them reread the file-type lists.
     */
    public void FileTypesUpdated() {
        Enumeration items = views.elements();

        while (items.hasMoreElements()) {
            BaseView currentControl = (BaseView) items.nextElement();

            if (currentControl.isCleared() == false && (currentControl instanceof FileTypesPanel)) {
                currentControl.activate();
            }
        }
    }

    /**
     * The _Wrapper forms use the application uid. The two-argument forms register the given uid
     * with the plugin (whose notice of the change then asks nothing) and pass it where the
     * wrapper passes the app uid.
     */
    public synchronized void AddAppUIDToFileType_Wrapper(Pipeline onBehalfOf, Vector vts) {
        increment(addFileTypesAction);
        MetaFramePubAppPlugin.getInstance();
        MetaFramePubAppPlugin.addCreatedAppId(getAppSAL().getSessionId());
        
        ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).resetServerApps(getAppSAL().getSessionId().value, vts.size(), vts, onBehalfOf);
    }

    public synchronized void AddAppUIDToFileType(long lFileTypeUID, Vector vts) {
        increment(addFileTypesAction);

        MetaFramePubAppPlugin.getInstance();
        MetaFramePubAppPlugin.addCreatedAppId(new HexId(lFileTypeUID));
        
        ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).resetServerApps(lFileTypeUID, vts.size(), vts, this);
    }

    /**
     * The interpreted result is not kept; the only other effect is the decrement that matches the
     * increment made when the request was sent.
     */
    public synchronized Object AddAppUIDToFileTypeCompleted(ImaEvent reply) {
    	((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).interpretResetServerAppsReply(reply);
        decrement(addFileTypesAction);

        return null;
    }

    public synchronized void RemoveAppUIDFromFileType_Wrapper(Pipeline onBehalfOf, Vector vts) {
        increment(removeFileTypesAction);
        MetaFramePubAppPlugin.getInstance();
        MetaFramePubAppPlugin.addCreatedAppId(getAppSAL().getSessionId());
        
        ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).refreshServerApps(getAppSAL().getSessionId().value, vts.size(), vts, onBehalfOf);
    }

    public synchronized void removeAppUIDFromFileType(long lFileTypeUID, Vector vts) {
        increment(removeFileTypesAction);

        MetaFramePubAppPlugin.getInstance();
        MetaFramePubAppPlugin.addCreatedAppId(new HexId(lFileTypeUID));
        
        ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).refreshServerApps(lFileTypeUID, vts.size(), vts, this);
    }

    /**
     * As in the add case, the reply is interpreted and only the counter changes.
     */
    public synchronized Object RemoveAppUIDFromFileTypeCompleted(ImaEvent reply) {
        ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) getCommandService()).interpretRefreshServerAppsReply(reply);
        decrement(removeFileTypesAction);

        return null;
    }

    /**
     * Appends the "%*" parameter placeholder to the command line if it is missing.
     */
    protected void ensureParameterPlaceholder() {
        int firstPercent = commandLine.lastIndexOf("%*");

        if (firstPercent == -1)		// if can't find the %
            commandLine = commandLine + " \"%*\""; // then add it in
    }

    /**
     * Only the first returned image is kept, converted to bytes; a failed or empty reply leaves
     * iconBytes as it was.
     */
    public synchronized Object IconExtractionCompleted(ImaEvent reply) {
        OperationResult err;

        Vector imageList = new Vector();
        IntValue returnedImageCount = new IntValue();
        StringValue contentMimeType = new StringValue();
        err = getFileSAL().FileGetIconReply(contentMimeType, returnedImageCount, imageList, reply);

        if (err.value == OperationResult.IMA_RESULT_SUCCESS) {
            if (returnedImageCount.value > 0) {
                ImageIcon im = (ImageIcon) imageList.elementAt(0);
                setIconBytes(IconCodec.toBytes(im));
            }
        }

        decrement(getIconAction);
        return null;
    }

    /**
     * This works like IconExtractionCompleted, but it uses the content icon reply, which counts
     * images by the list size.
     */
    public synchronized Object ContentIconExtractionCompleted(ImaEvent reply) {
        OperationResult err;
        Vector imageList = new Vector();
        err = getFileSAL().ContentGetIconReply(imageList, reply);

        if (err.value == OperationResult.IMA_RESULT_SUCCESS) {
            if (imageList.size() > 0) {
                ImageIcon im = (ImageIcon) imageList.elementAt(0);
                setIconBytes(IconCodec.toBytes(im));
            }
        }

        decrement(getContentIconAction);
        return null;
    }

    /**
     * Extended capability 1 asks for uids with names, and otherwise the list of available apps is
     * requested; setupViews maps each reply to its own handler.
     */
    private void requestIMSList() {
        if (MetaFramePubAppPlugin.isExtendedCapability(1)) {
            getIMSSAL().sendGetAppUidsAndNames(this);
        } else {
            getIMSSAL().sendListAvailableApps(this);
        }
    }

    /**
     * The reply flag is set whatever the interpretation returns, so a failed enumeration still
     * lets the load complete.
     */
    public synchronized Object EnumerateIMSApplicationsCompleted(ImaEvent reply) {
        imsAppNames.clear();

        getIMSSAL().InterpretIMSListAvailableAppsReply(reply, imsAppNames);
        appReplyReceived = true;
        tryCompleteLoad();
        return null;
    }

    public synchronized Object EnumerateIMSUIDsAndNamesCompleted(ImaEvent reply) {
        imsAppNames.clear();

        getIMSSAL().InterpretIMSGetAppUIDsAndNamesReply(reply, imsAppNames);
        appReplyReceived = true;        
        tryCompleteLoad();

        return null;
    }

    public Vector getIMSAppNames() {
        return imsAppNames;
    }

    /**
     * Each mapping ties a reply message type and number to a handler method name. Types 29 and 64
     * both route the read, write and delete handlers, with three reply numbers each for reads and
     * writes; type 36 carries the IMS lists and type 39 carries the icons.
     */
    protected void setupViews() {
        super.createMapping(29, (short)1, "ReadApplicationCompleted");
        super.createMapping(29, (short)22, "ReadApplicationCompleted");
        super.createMapping(29, (short)48, "ReadApplicationCompleted");
        super.createMapping(29, (short)2, "WriteApplicationCompleted");
        super.createMapping(29, (short)23, "WriteApplicationCompleted");
        super.createMapping(29, (short)49, "WriteApplicationCompleted");
        super.createMapping(29, (short)3, "DeleteApplicationCompleted");

        super.createMapping(64, (short)1, "ReadApplicationCompleted");
        super.createMapping(64, (short)0x1A, "ReadApplicationCompleted");
        super.createMapping(64, (short)0x1D, "ReadApplicationCompleted");
        super.createMapping(64, (short)2, "WriteApplicationCompleted");
        super.createMapping(64, (short)0x1B, "WriteApplicationCompleted");
        super.createMapping(64, (short)0x1E, "WriteApplicationCompleted");
        super.createMapping(64, (short)3, "DeleteApplicationCompleted");

        super.createMapping(36, (short)34, "EnumerateIMSApplicationsCompleted");
        super.createMapping(36, (short)849, "EnumerateIMSUIDsAndNamesCompleted");

        super.createMapping(39, (short)1, "IconExtractionCompleted");
        super.createMapping(39, (short)5, "ContentIconExtractionCompleted");

        super.createMapping(29, (short)30, "GetSuggestedFileTypesByExecutableCompleted");

        super.createMapping(29, (short)26, "AddAppUIDToFileTypeCompleted");
        super.createMapping(29, (short)27, "RemoveAppUIDFromFileTypeCompleted");

        super.createMapping(29, (short)32, "GetAssociatedFileTypesByAppUIDCompleted");
    }

    /**
     * The IMS list is requested only when the server cache is loaded and an IMS SAL exists; in
     * every other case the reply flag is set directly so the load can still complete.
     */
    protected void onActivate() {
        if (isCacheReady()) {
            if (getIMSSAL() != null)
                requestIMSList();
            else {
                appReplyReceived = true;
                tryCompleteLoad();
            }
        } else {
            appReplyReceived = true;
            tryCompleteLoad();
        }
    }

    /**
     * Clearing the reply flag makes the next load wait again for a fresh reply or onActivate.
     */
    public void deactivate() {
        appReplyReceived = false;
        getPanelContext().setActive(false);
    }

    /**
     * This is the save path. Views are made inactive, users are taken from the panel, and fields
     * are pushed into the SAL before the write is sent at the level the capabilities allow. The
     * write counter and busy state are set only after a successful send; a failed send or a caught
     * exception goes straight to showWriteError.
     */
    protected void activate() {
        for (Enumeration e = getViews().elements(); e.hasMoreElements();)
            ((BaseView) e.nextElement()).setActive2(false);
        userEntries = getPanelContext().getConfiguredUsers();
        pushToSAL();

        OperationResult err = null;
        
        MetaFramePubAppPlugin.getInstance();
        // The session id is registered with the plugin before the write is sent.
        MetaFramePubAppPlugin.addCreatedAppId(getAppSAL().getSessionId());
        com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer handler = MetaFramePubAppPlugin.getCommandHandlerForType(getAppSAL().getReplyMessageType());
        
        if(MetaFramePubAppPlugin.isCapabilityEnabled(3))
        {
        	try
        	{
        		err = (handler instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) ? ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) handler).sendAppInfoRequestWithLevel(getAppSAL(), 2, this) : ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) handler).submitAppAtLevel(getAppSAL(), 2, this);
        	}
        	catch(Throwable ex)
        	{
			err = new OperationResult(-2147479294);
        	}
        }
        else if (MetaFramePubAppPlugin.isCapabilityEnabled(1))
        {
        	try
        	{
        		err = (handler instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) ? ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) handler).sendAppInfoRequestWithLevel(getAppSAL(), 1, this) : ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) handler).submitAppAtDefaultLevel(getAppSAL(), this);
        	}
        	catch(Throwable ex)
        	{
			err = new OperationResult(-2147479294);
        	}
        }else
        	err = (handler instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) ? ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) handler).sendAppInfoRequest(getAppSAL(), this) : ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) handler).submitApp(getAppSAL(), this);
     
        if (err.value == OperationResult.IMA_RESULT_SUCCESS) {
            increment(writeAppAction);
            setServiceBusy(true);
        } else
            showWriteError(err.value);
    }

    public void refreshAfterSave() {
        pullFromSAL();
        refreshAll();
    }

    /**
     * Bit 8 is cleared from the action handler's flags only for views of type 2; for example,
     * flags 0x0C become 0x04.
     */
    protected void clearFlagForType2(BaseView panel) {
        if (panel.getViewType() == 2) {
            getActionHandler().setFlags(getActionHandler().getFlags() & ~8);
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * This returns true when no child name matches ignoring case, so "Word" is rejected when
     * "word" exists; an empty child list accepts any name.
     */
    public boolean isValid(String newName) {
        boolean isValid = isBrowserNameUnused(newName, getChildNames());	// app is valid if nobody else is using the newName
        return isValid;
    }

    private boolean isBrowserNameUnused(String theName, Vector existingNames) {
        boolean isValid = true;
        Enumeration items = existingNames.elements();

        while (items.hasMoreElements()) {
            String currentName = (String) items.nextElement();

            if (theName.equalsIgnoreCase(currentName)) {
                isValid = false;
                break;
            }
        }

        return isValid;
    }

    /**
     * This returns true when the name contains at least one character from the friendly-name
     * invalid set.
     */
    public boolean isAllowed(String newName) {
        return containsInvalidChar(newName, invalidFriendlyNameMode);
    }

    public boolean hasInvalidBrowserChars(String appWizBrowserName) {
        return containsInvalidChar(appWizBrowserName, invalidBrowserNameMode);
    }

    /**
     * The scan stops at the first invalid character; an empty name contains none and returns
     * false.
     */
    private boolean containsInvalidChar(String theName, int nameMode) {
        int textLength = theName.length();
        boolean nameContainsInvalidChar = false;

        for (int index = 0; index < textLength; ++index) {
            if (isInvalidCharIn(theName.charAt(index), nameMode)) {
                nameContainsInvalidChar = true;
                break;
            }
        }

        return nameContainsInvalidChar;
    }

    /**
     * The mode selects the invalid-character string loaded in the constructor, and the character
     * is looked for by a linear scan of it.
     */
    private boolean isInvalidCharIn(char theChar, int nameMode) {
        boolean charIsInvalid = false;
        int invalidCharsLength = 0;
        String invalidChars = "";

        if (nameMode == invalidBrowserNameMode) {
            invalidChars = invalidBrowserChars;
            invalidCharsLength = invalidChars.length();
        } else if (nameMode == invalidFriendlyNameMode) {
            invalidChars = invalidFriendlyChars;
            invalidCharsLength = invalidChars.length();
        }

        for (int index = 0; index < invalidCharsLength; ++index) {
            if (theChar == invalidChars.charAt(index)) {
                charIsInvalid = true;
                break;
            }
        }

        return charIsInvalid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Existing names are compared ignoring case, and the result is capped at 256 characters.
     */
    public String uniqueNameFor(String newName) {
        Vector existingNames = getChildNames();
        return appendUniqueSuffix(newName, existingNames, 256);
    }

    /**
     * Suffixes count up from 0 and are always added to the original name, not to the last attempt.
     * With "Word" and "Word0" taken, "Word" fails, "Word0" fails and "Word1" is returned. When the
     * name plus the suffix exceeds maxChars the name is cut first, so a 256-character name with
     * suffix "0" keeps 255 characters plus "0".
     */
    private String appendUniqueSuffix(String oldName, Vector reservedNames, int maxChars) {
        String newName;
        boolean found = false;
        int counter = 0;
        newName = oldName;

        while (!found) {
            if (!isFriendlyNameUnused(newName, reservedNames)) {
                String suffix = String.valueOf(counter);
                int suffixLength = suffix.length();
                String tmpName = oldName;

                if (tmpName.length() + suffixLength > maxChars)
                    tmpName = tmpName.substring(0, maxChars - suffixLength);

                newName = tmpName + suffix;
                ++counter;
            } else {
                found = true;
            }
        }

        return newName;
    }

    private boolean isFriendlyNameUnused(String theName, Vector existingNames) {
        boolean isValid = true;
        Enumeration items = existingNames.elements();

        while (items.hasMoreElements()) {
            String currentName = (String) items.nextElement();

            if (theName.equalsIgnoreCase(currentName)) {
                isValid = false;
                break;
            }
        }

        return isValid;
    }

    public String getIconFile() {
        return iconFile;
    }

    public void setIconFile(String iconFile) {
        this.iconFile = iconFile;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getCommandLine() {
        return commandLine;
    }

    /**
     * Only a change that is not just in letter case sets the changed flag: "a.exe" to "A.EXE"
     * stores the new text but leaves the flag as it was.
     */
    public void setCommandLine(String commandLine) {
        if (this.commandLine.compareToIgnoreCase(commandLine) != 0)
            commandLineChanged = true;
        this.commandLine = commandLine;
    }

    public boolean HasCommandLineChanged() {
        return commandLineChanged;
    }

    /**
     * This overload lets the caller reset or force the flag set by setCommandLine.
     */
    public void HasCommandLineChanged(boolean aHasCommandLineChanged) {
        this.commandLineChanged = aHasCommandLineChanged;
    }

    public String getWorkingDirectory() {
        return workingDirectory;
    }

    public void setWorkingDirectory(String workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isPublishedOnWeb() {
        return publishedOnWeb;
    }

    public void setPublishedOnWeb(boolean publishedOnWeb) {
        this.publishedOnWeb = publishedOnWeb;
    }

    public boolean isDesktopShortcut() {
        return desktopShortcut;
    }

    public void setDesktopShortcut(boolean desktopShortcut) {
        this.desktopShortcut = desktopShortcut;
    }

    public boolean isSubscribable() {
        return subscribable;
    }

    public void setSubscribable(boolean subscribable) {
        this.subscribable = subscribable;
    }

    public boolean isVisibleToUsers() {
        return visibleToUsers;
    }

    public void setVisibleToUsers(boolean visibleToUsers) {
        this.visibleToUsers = visibleToUsers;
    }

    public byte getColorDepth() {
        return colorDepth;
    }

    public void setColorDepth(byte colorDepth) {
        this.colorDepth = colorDepth;
    }

    public boolean isLimitSessions() {
        return limitSessions;
    }

    public void setLimitSessions(boolean limitSessions) {
        this.limitSessions = limitSessions;
    }

    /**
     * These accessors read sessionMode, even though they are named mode.
     */
    public byte getMode() {
        return sessionMode;
    }

    public void setMode(byte mode) {
        this.sessionMode = mode;
    }

    /**
     * This reports allowReconnect.
     */
    public boolean isEnabled() {
        return allowReconnect;
    }

    public void setAllowReconnect(boolean allowReconnect) {
        this.allowReconnect = allowReconnect;
    }

    public byte getServerMode() {
        return serverMode;
    }

    public void setServerMode(byte serverMode) {
        this.serverMode = serverMode;
    }

    public boolean isAutoLogon() {
        return autoLogon;
    }

    public void setAutoLogon(boolean autoLogon) {
        this.autoLogon = autoLogon;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    /**
     * The settings belong to the plugin, so a change made through any document alters the server
     * filtering in every document.
     */
    public PubAppSettings getUserSettings() {
        return MetaFramePubAppPlugin.getInstance().getSettings();
    }

    public void setUserSettings(PubAppSettings newSettings) {
        MetaFramePubAppPlugin.getInstance().setSettings(newSettings);
    }

    /**
     * The result holds servers from the cache snapshot that no assigned entry shares an owner with
     * and that pass getFilteredApps. Each one is a copy with its detail and summary cleared, so
     * editing the result does not affect the cache.
     */
    public FileTypeList getUnassignedApps() {
        FileTypeList result = new FileTypeList();
        Vector totalAppsOnFarm = getAppCache().getSnapshot();
        Vector assignedAppsCopy = (FileTypeList) getAssignedApps();
        Vector filteredApps = getFilteredApps();
        Enumeration items = totalAppsOnFarm.elements();

        while (items.hasMoreElements()) {
            AppEntry currentApp = (AppEntry) items.nextElement();
            boolean appAlreadyAssigned = false;
            Enumeration items2 = assignedAppsCopy.elements();

            while (items2.hasMoreElements()) {
                AppEntry assignedApp = (AppEntry) items2.nextElement();

                if (currentApp.hasSameOwner(assignedApp))
                {
                    appAlreadyAssigned = true;
                    break;
                }
            }

            if (!appAlreadyAssigned && filteredApps.contains(currentApp)) {
                AppEntry copyApp = new AppEntry(currentApp);
                copyApp.setDetail(null);
                copyApp.setSummary((String) null);
                result.add(copyApp);
            }
        }

        return result;
    }

    /**
     * A server is kept when it carries every selected flag and matches at least one selected
     * version; an empty selection imposes no limit. With flags {A, B} selected, a server carrying
     * only A is dropped.
     */
    public FileTypeList getFilteredApps() {
        FileTypeList result = new FileTypeList();
        Vector totalAppsOnFarm = getAppCache().getSnapshot();
        Enumeration items = totalAppsOnFarm.elements();

        while (items.hasMoreElements()) {
            AppEntry currentApp = (AppEntry) items.nextElement();
            boolean keepApp = true;
            PubAppSettings settings = getUserSettings();

            // check by app type: every selected type must be supported
            if (settings.getSettings().size() > 0) {
                Enumeration enumAppFlags = settings.getSettings().elements();

                while (enumAppFlags.hasMoreElements()) {
                    Integer currentFlag = (Integer) enumAppFlags.nextElement();

                    if (!currentApp.getFlagList().containsItem(currentFlag)) {
                        keepApp = false;
                        break;
                    }
                }
            }

            // check by IMA Version
            if (settings.getItems().size() > 0) {
                boolean versionMatched = false;
                Enumeration enumVersions = settings.getItems().elements();

                while (enumVersions.hasMoreElements()) {
                    com.pelvaro.ima.Ext.MFServerSAL.OsVersion currentImaVersion = (com.pelvaro.ima.Ext.MFServerSAL.OsVersion) enumVersions.nextElement();

                    if (currentApp.matchesServer(currentImaVersion)) {
                        versionMatched = true;
                        break;
                    }
                }

                if (!versionMatched)
                    keepApp = false;
            }

            if (keepApp)
                result.add(currentApp);
        }

        return result;
    }

    /**
     * The result follows the cache snapshot order, and each entry combines the cached server with
     * the summary, detail and flags of the matching assigned entry. Assigned entries whose owner
     * is not in the snapshot are left out of the result.
     */
    public Vector getAssignedApps() {
        FileTypeList result = new FileTypeList();
        Vector totalAppsOnFarm = getAppCache().getSnapshot();
        Enumeration items = totalAppsOnFarm.elements();
        
        while (items.hasMoreElements()) {
            AppEntry currentApp = (AppEntry) items.nextElement();
            AppEntry assignedApp = null;
            boolean appAlreadyAssigned = false;
            Enumeration items2 = assignedApps.elements();

            while (items2.hasMoreElements()) {
                assignedApp = (AppEntry) items2.nextElement();

                if (currentApp.hasSameOwner(assignedApp))
                {
                    appAlreadyAssigned = true;

                    break;
                }
            }

            if (appAlreadyAssigned == true) {
                AppEntry extraLists = new AppEntry(currentApp, assignedApp.getSummary(), assignedApp.getDetail(), assignedApp.getFlags());

                result.add(extraLists);
            }
        }

        return result;
    }

    /**
     * This is the same as setItems without refreshing the server step.
     */
    public synchronized void setAssignedApps(Vector aNewApps, boolean aUpdateClientImmediate) {
        setItems(aNewApps, aUpdateClientImmediate, false);
    }

    /**
     * A null list counts as empty. The old entries are copied before clearing so the client notice
     * can compare them. The load manager is updated only for an app whose session id is nonzero,
     * and the server step is refreshed only on request.
     */
    public synchronized void setItems(Vector aNewApps, boolean aUpdateClientImmediate, boolean aRefreshReqdList) {
        if (aNewApps == null)
            aNewApps = new Vector();

        Vector oldApps = new Vector(assignedApps);

        assignedApps.clear();

        Enumeration items = aNewApps.elements();

        while (items.hasMoreElements()) {
            Object currentDS = items.nextElement();
            assignedApps.add(currentDS);
        }

        if (aUpdateClientImmediate) {
            notifyAppsChanged(true, aNewApps, oldApps);
        }

        /*
         * update the load manager for an app that has a uid
         */
        if (getAppSAL().getSessionId().value != 0L) {
            com.pelvaro.ima.Ext.CMCPAL.PageProvider loadBalanceSvc = CmcpalLocator.getPageProvider();

            if (loadBalanceSvc != null) {
                loadBalanceSvc.loadPages(getAppSAL().getSessionId(), getAssignedApps());
            }
        }

        // refresh the server step, if one is open
        if (aRefreshReqdList) {
            // The tab class is tried first and then the wizard step class, so the open page is
            // found in either kind of dialog.
            ServerListPanel lpServer = (ServerListPanel) findView(fileTypeStepClass==null ? (fileTypeStepClass = loadClassByName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ServerListTab")) : fileTypeStepClass, 1);

            if (lpServer == null)
                lpServer = (ServerListPanel) findView(appListStepClass==null ? (appListStepClass = loadClassByName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ServersWizardStep")) : appListStepClass, 1);

            if (lpServer != null) {
                lpServer.refreshServers();
                lpServer.setDirty(true);
            }
        }
    }

    /**
     * These class references are loaded on first use by loadClassByName; fileTypeStepClass holds
     * the server-list tab class and is shared with disposeChildren.
     */
    static Class fileTypeStepClass;
    static Class appListStepClass;
    
    /**
     * No old list is passed here, so the account view gets null for it.
     */
    public void refreshAssignedApps(boolean aUpdateClientImmediate) {
        notifyAppsChanged(aUpdateClientImmediate, getAssignedApps(), null);
    }

    /**
     * Each entry is passed on as its toString text, and the old list is passed unchanged to
     * computeTrustIntersection.
     */
    public void notifyAppsChanged(boolean aUpdateClientImmediate, Vector aNewApps, Vector aOldApps) {
        Vector strings = new Vector();
        Enumeration items = aNewApps.elements();

        while (items.hasMoreElements()) {
            Object currentDS = items.nextElement();
            strings.add(currentDS.toString());
        }

        getPanelContext().computeTrustIntersection(aUpdateClientImmediate, strings, aOldApps);
    }

    /**
     * The account context reports here when the trust intersection of the assigned servers has
     * been computed.
     */
    public void addItem(ImaEvent msg) {
        // The reported result is ignored.
        return;
    }

    /** The servers the account context computes the trust intersection for. */
    public Vector getItems() {
        return getAssignedApps();
    }

    /** The account context has finished converting the typed names; its busy state ends. */
    public void clear() {
        setServiceBusy(false);
    }


    public byte getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(byte sortOrder) {
        this.sortOrder = sortOrder;
    }
    
    /**
     * These four accessors let a generic range control edit width as its minimum and height as its
     * maximum.
     */
    public int getMinValue() {
        return width;
    }

    public int getMaxValue() {
        return height;
    }

    public void setMinValue(int value) {
        this.width = value;
    }

    public void setMaxValue(int value) {
        this.height = value;
    }

    /**
     * The stored byte is jpegQuality and the byte option is iconType.
     */
    public byte getStoredByte() {
        return jpegQuality;
    }

    public void setStoredByte(byte jpegQuality) {
        this.jpegQuality = jpegQuality;
    }

    public byte getByteOption() {
        return iconType;
    }

    public void setByteOption(byte iconType) {
        this.iconType = iconType;
    }

    /**
     * The entry is found with findAppByName among the assigned entries; "" is returned when none
     * matches. The setter below silently does nothing in that case.
     */
    public String getAppIconPath(String appBrowserName) {
        String result = "";
        AppAttachment currentApp = assignedApps.findAppByName(appBrowserName);

        if (currentApp != null)
            result = currentApp.getSummary();

        return result;
    }

    public void setAppIconPath(String appBrowserName, String appIconPath) {
        AppAttachment currentApp = assignedApps.findAppByName(appBrowserName);

        if (currentApp != null)
            currentApp.setSummary(appIconPath);
    }

    /**
     * The arguments are kept in the entry's detail and the path in its summary.
     */
    public String getAppIconArgs(String appBrowserName) {
        String result = "";
        AppAttachment currentApp = assignedApps.findAppByName(appBrowserName);

        if (currentApp != null)
            result = currentApp.getDetail();

        return result;
    }

    public void setAppIconArgs(String appBrowserName, String appIconArgs) {
        AppAttachment currentApp = assignedApps.findAppByName(appBrowserName);
        
        if (currentApp != null)
            currentApp.setDetail(appIconArgs);
    }

    /**
     * The handler is looked up again on each call from the current SAL's reply type, so switching
     * the SAL also switches which handler interprets the replies.
     */
    private com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer getCommandService() {
        return MetaFramePubAppPlugin.getCommandHandlerForType(getAppSAL().getReplyMessageType());
    }

    public com.pelvaro.ima.Ext.UserSAL.UserSalProvider getUserSAL() {
        return userSAL;
    }

    public com.pelvaro.ima.Ext.Widgets.accounts.AccountEnumerationView getPanelContext() {
        return widgetPanel;
    }

    public com.pelvaro.ima.Ext.CommAppSAL.CommAppRpcClient getCommAppFactory() {
        return commAppFactory;
    }

    public com.pelvaro.ima.Ext.CommAppSAL.CommAppBase getAppSAL() {
        return appSAL;
    }

    public ServerDocument getAppCache() {
        return appCache;
    }

    public com.pelvaro.ima.Ext.FileSAL.FileSalClient getFileSAL() {
        return fileSAL;
    }

    public com.pelvaro.ima.Ext.IMSSAL.ImsSalService getIMSSAL() {
        return imsSAL;
    }

    /**
     * The button options of the dialog that shows this document (status bits of its dialog
     * item). Not initialized here, because subclasses set it while the base constructor runs.
     */
    private int dialogOptions;

    /** Set once the users step has been shown in the wizard. */
    private boolean usersVisited = false;

    public void setUsersVisited(boolean visited) {
        usersVisited = visited;
    }

    public boolean isUsersVisited() {
        return usersVisited;
    }

    public int getDialogOptions() {

        return dialogOptions;
    }

    public void setDialogOptions(int options) {
        dialogOptions = options;
    }


    public byte[] getIconBytes() {

        return iconBytes;
    }

    public void setIconBytes(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }

    /**
     * Field values are written into the current SAL. Option flags are 0x01 hidden, 0x02 limit
     * sessions, 0x04 auto logon, 0x08 reconnect, 0x10 IMS app and 0x20 secure, with the middle
     * three skipped for published content; hidden and secure alone give 0x21. For an IMS app the
     * command line and working directory go out empty, and published content sends its content
     * name as the command line.
     */
    public void pushToSAL() {

        appSAL.setDisplayName(value);

        appSAL.setDescription(description);

        if (imsApp) {
            appSAL.setCommandLine("");
            appSAL.setWorkingDirectory("");
        } else if (publishedContent) {
            appSAL.setCommandLine(contentName);
            appSAL.setWorkingDirectory("");
        } else {
            appSAL.setCommandLine(commandLine);
            appSAL.setWorkingDirectory(workingDirectory);
        }

        appSAL.setFolderName(folderName);
        if (appSAL instanceof com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).setTitle(iconFile);

        int mask = 0;

        if (hidden)
            mask |= 0x0001;

        if (!publishedContent) {		// these flags are not valid for published content
            if (limitSessions)
                mask |= 0x0002;

            if (autoLogon)
                mask |= 0x0004;

            if (allowReconnect)
                mask |= 0x0008;
        }

        if (imsApp)
            mask |= 0x0010;
        else
            mask &= ~0x0010;
        
        if (secure)
            mask |= 0x0020;

        appSAL.setFlags(mask);

        appSAL.setIconData(iconBytes);

        // The access mask is 0x01 for visible and 0x02 for subscribable, so both together give 3.
        int v = 0;

        if (!publishedContent) {		// these flags are not valid for published content
            if (subscribable)
                v |= 0x0002;

            if (visibleToUsers)
                v |= 0x0001;

            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).setAccessMask(v);

            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).setPort(width);

            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).setLimit(height);

            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).setDepth(iconType);

            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).setCompression(sortOrder);

            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).setQuality(jpegQuality);

            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).setEnabled(colorDepth);

            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).setScaling(serverMode);

            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).setWindowMode(sessionMode);
            
            if (appSAL instanceof com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) {
                ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).setKind(cacheMode);
                ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).setPriority(sessionLimit);
                ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).setTimeout(preferredIcon);
                ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).setEnabled(allowPublish);
                ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).setHidden(template);
                ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).setPath(targetFolder);
                ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).setReadOnly(autoStart);
                 
                if (appSAL instanceof com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppOptions)
                    ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppOptions) appSAL).setAutoLogon(visibleInMenu);
            }
        }
        else { // must be a publishedContent SAL
        	
            if (appSAL instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedContentInfo) {
                ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedContentInfo) appSAL).setEnabled(template);
                ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedContentInfo) appSAL).setLabel2(targetFolder);
            }
        }

        // The shortcut flags are 0x01 for the web and 0x02 for the desktop.
        byte f = (byte) 0;

        if (publishedOnWeb)
            f |= 0x01;

        if (desktopShortcut)
            f |= 0x02;

        appSAL.setShortcutFlags(f);
        // Users, and then servers, are cleared in the SAL and added again from the document's
        // lists, so removals made in the dialog reach the SAL.
        appSAL.clearUsers();

        Enumeration items = userEntries.elements();
        com.pelvaro.ima.Ext.UserSAL.UserEntry currentEntry;

        while (items.hasMoreElements()) {
            currentEntry = (com.pelvaro.ima.Ext.UserSAL.UserEntry) items.nextElement();
            appSAL.addItem(currentEntry);
        }

        if (!publishedContent) {		// servers cannot be assigned to a pub content obj
            ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).clearEntries();

            Enumeration items2 = assignedApps.elements();
            AppAttachment currentMetaFrameServer;

            while (items2.hasMoreElements()) {
                currentMetaFrameServer = (AppAttachment) items2.nextElement();
                ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).addEntry(currentMetaFrameServer);
            }
        }

        // The uid from appUid is written last, separately from the session id.
        appSAL.setFileTypesChanged(fileTypesChanged);
        appSAL.setAppUid(appUid);
    }

    /**
     * The SAL is chosen first from whether the session id's mid is 400. Option bit 0x10 then
     * blanks the command line, content name and working directory. Server entries are rebuilt
     * against the cache, and fields that do not apply to the object's kind are reset to defaults.
     */
    public void pullFromSAL() {
        HexId APPUID = appSAL.getSessionId();
        value = appSAL.getDisplayName();
        description = appSAL.getDescription();
        // setPublishedContent(true) swaps in the content SAL before the fields that differ between
        // kinds are read.
        setPublishedContent(APPUID.getMid() == 400);
	
        if (publishedContent) {			// published content keeps its location in the command line field
            commandLine = "";
            contentName = appSAL.getCommandLine();
        } else {
            commandLine = appSAL.getCommandLine();
            contentName = "";
            workingDirectory = appSAL.getWorkingDirectory();
        }

	folderName = appSAL.getFolderName();
        iconFile = (appSAL instanceof com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) ? ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).getTitle() : "";

	int k = appSAL.getOptions();

        if ((k & 0x0001) != 0)
            hidden = true;
        else
            hidden = false;

        if ((k & 0x0002) != 0)
            limitSessions = true;
        else
            limitSessions = false;

        if ((k & 0x0004) != 0)
            autoLogon = true;
        else
            autoLogon = false;

        if ((k & 0x0008) != 0)
            allowReconnect = true;
        else
            allowReconnect = false;

        if ((k & 0x0010) != 0)
        {
            commandLine = "";
            contentName = "";
            workingDirectory = "";
        }
        
        if ((k & 0x0020) != 0)
            secure = true;
        else
            secure = false;

        iconBytes = appSAL.getIconData();

        // SALs that are not PublishedApp count as mask 0, which clears both access flags.
        int p = (appSAL instanceof com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) ? ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).getAccessMask() : 0;

        if ((p & 0x0002) != 0)
            subscribable = true;
        else
            subscribable = false;

        if ((p & 0x0001) != 0)
            visibleToUsers = true;
        else
            visibleToUsers = false;
        
        byte y = appSAL.getShortcutFlags();

        if ((y & 0x01) != 0)
            publishedOnWeb = true;
        else
            publishedOnWeb = false;

        if ((y & 0x02) != 0)
            desktopShortcut = true;
        else
            desktopShortcut = false;

        userEntries.clear();

        Enumeration items = appSAL.getUsers();

        while (items.hasMoreElements()) {
            com.pelvaro.ima.Ext.UserSAL.UserEntry currentUserEntry = (com.pelvaro.ima.Ext.UserSAL.UserEntry) items.nextElement();
            userEntries.add(currentUserEntry);
        }

        if (!publishedContent) {
            width = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).getPort();
            height = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).getLimit();
            iconType = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).getDepth();
            sortOrder = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).getCompression();
            jpegQuality = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).getQuality();
            colorDepth = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).getEnabled();
            serverMode = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).getScaling();
            sessionMode = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).getWindowMode();

            assignedApps.clear();

            Enumeration items2 = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) appSAL).getEntries();

            while (items2.hasMoreElements()) {
                AppAttachment currentServer = (AppAttachment) items2.nextElement();

                // An owner unknown to the cache is added first, so the findServer call below
                // returns a server for it.
                if (getAppCache().findServer(currentServer.getOwner()) == null) {
                    // add servers the cache does not know yet
                    getAppCache().addUnknownServer(currentServer.getOwner());
                }

                assignedApps.add(
                		new AppEntry(
                		getAppCache().findServer(currentServer.getOwner()), 
                		currentServer.getSummary(), 
                		currentServer.getDetail(), 
                		currentServer.getFlags()));
            }
            
            if (appSAL instanceof com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) {
                cacheMode = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).getKind();
                sessionLimit = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).getPriority();
                preferredIcon = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).getTimeout();
                allowPublish = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).isEnabled();
                template = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).isHidden();
                targetFolder = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).getPath();
                autoStart = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) appSAL).isReadOnly();
                
                if (appSAL instanceof com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppOptions)
                    visibleInMenu = ((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppOptions) appSAL).isAutoLogon();
            } else {
                cacheMode = 3;
                sessionLimit = 0;
                preferredIcon = -1;
                allowPublish = true;
                template = false;
                targetFolder = "";
                autoStart = false;
            }
        } else {
            // Published content has no display or server settings, so these are zeroed or reset to
            // the same defaults used for a published application without details.
            width = 0;
            height = 0;
            iconType = 0;
            sortOrder = 0;
            jpegQuality = 0;
            colorDepth = 0;
            serverMode = 0;
            sessionMode = 0;
            assignedApps.clear();
            cacheMode = 3;
            sessionLimit = 0;
            preferredIcon = -1;
            allowPublish = true;
            autoStart = false;
            visibleInMenu = true;

            if (appSAL instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedContentInfo) {
                template = ((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedContentInfo) appSAL).isEnabled();
                targetFolder =((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedContentInfo) appSAL).getLabel2();
            }
        }

        setFileTypesChanged(appSAL.isFileTypesChanged());
        appUid = appSAL.getAppUid();

        // With file types unchanged, an empty command line marks an IMS app that cannot be edited,
        // and a non-empty one an editable application. Content objects, and apps whose file types
        // changed, are neither IMS apps nor editable. The setter order matters, because
        // setIMSApp(true) and setEditable(true) each switch the SAL.
        if (!publishedContent && !fileTypesChanged) {
            if (commandLine.length() == 0) {
                setIMSApp(true);
                setEditable(false);
                workingDirectory = "";
            } else {
                setIMSApp(false);
                setEditable(true);
            }
        } else {
            setIMSApp(false);
            setEditable(false);
        }
    }
    
    /**
     * When setting 12 is not visible, OK acts as cancel, so isCancelled then reports true.
     */
    protected void OnOK() {
        if (!com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getSettings().isVisible(12))
            OnCancel();
        else {
            cancelled = false;
            super.OnOK();
        }
    }

    public void OnCancel() {
        cancelled = true;
        super.OnCancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * The server a file browser starts on when the application has no assigned server.
     */
    public String getDefaultServer() {
        // This returns the server name last stored by setServerName.
        return serverName;
    }

    public void setRetryMessage(String retryMessage) {
        this.retryMessage = retryMessage;
    }

    public String getRetryMessage() {
        return retryMessage;
    }

    /**
     * These IndexedStringStore and TextSetting accessors are stubs here: the getters return "" and
     * the setters ignore their arguments.
     */
    public String getFirstValue(int index) {
        return "";
    }

    public void setFirstValue(String value, int index) {
        return;
    }

    public String getSecondValue(int index) {
        return "";
    }

    public void setSecondValue(String value, int index) {
    }

    public Vector getSuggestedFileTypes() {
        return suggestedFileTypes;
    }

    public Vector getAssociatedFileTypes() {
        return associatedFileTypes;
    }

    /**
     * Suggested rows are marked associated, in place, when their file type serial equals an
     * associated uid, and the same vector is returned. The mark is never cleared here. Uid 12 with
     * a row of serial 12 sets that row to TRUE.
     */
    public Vector getMergedFileTypes() {
        Vector suggestedTypes = getSuggestedFileTypes();
        Vector associatedTypes = getAssociatedFileTypes();
        Vector result = null;

        if ((suggestedTypes != null) && (associatedTypes != null)) {
            result = suggestedTypes;

            for (int outer = 0; outer < suggestedTypes.size(); ++outer) {
                FileTypeRow currentRow = (FileTypeRow) suggestedTypes.get(outer);

                for (int inner = 0; inner < associatedTypes.size(); ++inner)
                    if (((HexId) associatedTypes.get(inner)).value == currentRow.getFileType().getSerial())
                        currentRow.setAssociated(Boolean.TRUE);
            }

            return result;
        } else {
            return suggestedTypes; // could be null
        }
    }

    /**
     * A null list holds nothing. The uid is compared with each HexId's value, and the first match
     * returns true.
     */
    protected static boolean containsAppUid(long appUid, Vector newAtachedApps) {
        if (newAtachedApps == null)
            return false;
        else {
            for (int i = 0; i < newAtachedApps.size(); ++i) {
                HexId currentFileType = (HexId) newAtachedApps.get(i);

                if (currentFileType.value == appUid)
                    return true;
            }

            return false;
        }
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public String getThirdValue(int index) {
        return "";
    }

    public void setThirdValue(String value, int index) {
    }

    public void setTypedValue(StringValue value, int index) {
    }

    public void setFourthValue(String value, int index) {
    }

    public String getFourthValue(int index) {
        return "";
    }
    
    static Class iconStepClass,browserStepClass;
    
    /**
     * Each kind of open page is found by index starting at 1 until findView returns null: name
     * pages cancel browsing, client-settings pages cancel the icon chooser, and server tabs
     * release their editors. The views are notified only once all three loops are done.
     */
    public void disposeChildren(boolean sticky) {
        int index = 1;
        ApplicationLocationPage lpBrowser;

        do {
            lpBrowser = (ApplicationLocationPage) findView(browserStepClass==null ? (browserStepClass = loadClassByName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ApplicationNameWizardStep")) : browserStepClass, index++);

            if (lpBrowser != null)
                lpBrowser.cancelBrowse();
        } while (lpBrowser != null);

        index = 1;
        
        ClientSettingsPanel lpIcon;

        do {
            lpIcon = (ClientSettingsPanel) findView(iconStepClass==null ? (iconStepClass = loadClassByName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ClientSettingsWizardStep")) : iconStepClass, index++);

            if (lpIcon != null)
                lpIcon.cancelIconChooser();
        } while (lpIcon != null);

        index = 1;
        
        ServerListPanel lpServer;

        do {
            lpServer = (ServerListPanel) findView(fileTypeStepClass==null ? (fileTypeStepClass = loadClassByName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ServerListTab")) : fileTypeStepClass, index++);

            if (lpServer != null)
                lpServer.releaseEditors();
        } while (lpServer != null);

        notifyViewsChanged(false);
    }
    
    /**
     * The change is made in the plugin-wide settings, so while EXTRA_FLAG is present
     * getFilteredApps keeps only servers carrying it. The flag is added at most once.
     */
    private void updateVisibleFlag(boolean value) {
        FlagList flags = getUserSettings().getSettings();

        if (value) {
            if (flags.containsValue(FlagList.EXTRA_FLAG) == false)
                flags.add(new Integer(FlagList.EXTRA_FLAG));
        } else
            flags.removeValue(FlagList.EXTRA_FLAG);
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Only true switches to the MF SAL and removes the filter flag; false just stores the value.
     */
    public void setEditable(boolean value) {
        editable = value;

        if (editable) {
            useMFSAL();
            updateVisibleFlag(false);
        }
    }

    public boolean isPublishedContent() {
        return publishedContent;
    }

    /**
     * true switches to the content SAL and removes the filter flag.
     */
    public void setPublishedContent(boolean value) {
        publishedContent = value;

        if (publishedContent) {
            usePublishedContentSAL();
            updateVisibleFlag(false);
        }
    }
    
    public boolean isIMSApp() {
        return imsApp;
    }

    /**
     * true switches to the MF SAL and removes the filter flag.
     */
    public void setIMSApp(boolean value) {
        imsApp = value;

        if (imsApp) {
            useMFSAL();
            updateVisibleFlag(false);
        }
    }
    
    public boolean isFileTypesChanged() {
        return fileTypesChanged;
    }

    /**
     * true switches to the MF SAL and adds the filter flag, which narrows the server lists in
     * every document.
     */
    public void setFileTypesChanged(boolean value) {
        fileTypesChanged = value;

        if (fileTypesChanged) {
            useMFSAL();
            updateVisibleFlag(true);
        }
    }

    /**
     * The richest published-app SAL the capabilities allow is chosen. The second test in the last
     * two branches also replaces an Options or Details instance, so with only capability 1 an
     * Options SAL becomes a Details SAL.
     */
    public void useMFSAL() {
        if (MetaFramePubAppPlugin.isCapabilityEnabled(3)) {
            if (!(appSAL instanceof com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppOptions))
                appSAL = new com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppOptions(appSAL, 1);
        } else if (MetaFramePubAppPlugin.isCapabilityEnabled(1)) {
            if (!(appSAL instanceof com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails) || (appSAL instanceof com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppOptions))
                appSAL = new com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails(appSAL, 1);
        } else {
            if (!(appSAL instanceof com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp) || (appSAL instanceof com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails))
                appSAL = new com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp(appSAL, 1);
        }
    }

    /**
     * The SAL is replaced only when it is not already content info, so repeated calls do not stack
     * wrappers.
     */
    public void usePublishedContentSAL() {
        if (!(appSAL instanceof com.pelvaro.ima.Ext.PublishedContentSAL.PublishedContentInfo))
            appSAL = new com.pelvaro.ima.Ext.PublishedContentSAL.PublishedContentInfo(appSAL, 1);
    }
    
    public HexId getAppUid() {
        return appUid;
    }

    public void setAppUid(HexId uid) {
        appUid = uid;
    }

    public byte getDefaultMode() {
        return 0;
    }

    /**
     * The IMS list request in onActivate depends on this.
     */
    public boolean isCacheReady() {
        return (getAppCache().isLoaded());

    }

    public boolean isRestricted() {
        return restricted;
    }

    public byte getCacheModeValue() {
        return cacheMode;
    }

    public void setCacheMode(byte cacheMode) {
        this.cacheMode = cacheMode;
    }

    public int getSessionLimit() {
        return sessionLimit;
    }

    public void setSessionLimit(int sessionLimit) {
        this.sessionLimit = sessionLimit;
    }

    public int getPreferredIcon() {
        return preferredIcon;
    }

    public void setPreferredIcon(int preferredIcon) {
        this.preferredIcon = preferredIcon;
    }

    public boolean isAllowPublish() {
        return allowPublish;
    }

    public void setAllowPublish(boolean allowPublish) {
        this.allowPublish = allowPublish;
    }

    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isVisibleInMenu() {
        return visibleInMenu;
    }

    public void setVisibleInMenu(boolean visibleInMenu) {
        this.visibleInMenu = visibleInMenu;
    }

    /**
     * This records the servers assigned now, so WriteApplicationCompleted can tell whether they
     * changed.
     */
    protected void snapshotAssignedApps() {
        snapshotApps = (FileTypeList) getAssignedApps();
    }

    public String toString() {
        return "ApplicationDocument";
    }
    
    /**
     * A missing class is rethrown as NoClassDefFoundError carrying the same message, so callers
     * need no checked exception handling.
     */
    static Class loadClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }      
}
