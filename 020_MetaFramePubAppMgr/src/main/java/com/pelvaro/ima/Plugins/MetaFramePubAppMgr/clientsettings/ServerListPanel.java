package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.base.BasicPanel;
import com.pelvaro.ima.Ext.Framework.base.ButtonPanel;
import com.pelvaro.ima.Ext.Framework.base.CachedData;
import com.pelvaro.ima.Ext.Framework.base.SettingsPanel;
import com.pelvaro.ima.Ext.Framework.events.ListEditorListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.CustomSetting;
import com.pelvaro.ima.Ext.Framework.util.IconLoader;
import com.pelvaro.ima.Ext.Framework.util.MnemonicHelper;
import com.pelvaro.ima.Ext.Framework.util.Services;
import com.pelvaro.ima.Ext.MFPubAppSAL.ServerSettings;
import com.pelvaro.ima.Ext.Widgets.lists.DualListEditor;
import com.pelvaro.ima.Ext.Widgets.lists.ItemList;
import com.pelvaro.ima.Ext.Widgets.lists.ListItem;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppEntry;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FileTypeList;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ServerListPanel
extends SettingsPanel
implements ListEditorListener
{

/**
 * Create blank panel which will be filled by a server list.
 */
public
	ServerListPanel(int style)
{
	super(style, true, true);
	
	String routedTitle = 
		ResourceManager.getFallbackString("Available_Servers"); /* NOI18N */
	String installedTitle =
		ResourceManager.getFallbackString("Configured_Servers"); /* NOI18N */
	
	routedTitle = MnemonicHelper.removeMnemonic(routedTitle);
	installedTitle = MnemonicHelper.removeMnemonic(installedTitle);
	// Field initializers have already run when this body starts, so both item lists, the buttons
	// and helpText exist before the editor and buildUI use them.
	serverList = new DualListEditor(this,
									   style,
									   routedTitle,
									   installedTitle,
									   availableServers,
									   configuredServers,
									   true);
	serverIcon = IconLoader.loadIcon(this,"com/pelvaro/ima/Plugins/MetaFramePubAppMgr","Resources/server.gif",""); /*i18n-ok*/
	// A failure in buildUI is only printed. Construction goes on, and the panel is still marked
	// initialized even if it is only partly built.
	try {
		this.buildUI();
	}
	catch(Exception e) {
		e.printStackTrace();
	}

	// The panel is marked initialized only after the editor exists and the layout has been
	// attempted.
	setInitialized(true);
	serverList.setInitialized(true);
}

/**
 * Sets the server lists from the current application document.
 */
public void 
	refreshServers()
{
	serverList.clearLeftList();
	serverList.clearRightList();
	
	ApplicationDocument				targetSettings = (ApplicationDocument)getDocument();
        Vector                 temp = targetSettings.getUnassignedApps();
	
	
	if (suppressRefresh) {
		refreshEnabled = false;
	}

	serverList.setLeftItems(temp);	
	serverList.setRightItems(targetSettings.getAssignedApps());

	// The assigned list is kept here so that release can clear it.
	servers = (FileTypeList) targetSettings.getAssignedApps();	
	serverList.updateButtonStates();

	super.refreshServers();
	
	// disable Edit button if IMS or file types published
        if(((ApplicationDocument) getDocument()).isIMSApp() || ((ApplicationDocument) getDocument()).isFileTypesChanged())
           editButton.setEnabled(false);
        
	// The editor is redrawn last, after the Edit button state is settled.
	serverList.refreshLists();
}	

public boolean 
        isReady()
{
    return super.isReady();
}

public void
    setButtonsEnabled(boolean onOff)
{
    // Only true has an effect, and it re-derives the Edit button state from the current selection.
    // False leaves every button as it is.
    if (onOff)
        updateFilterButton(); // initializes appropriate enabling!
}

protected void
	saveServers(boolean stale)
{
    ApplicationDocument	curApp = (ApplicationDocument)getDocument();
    
    if ( (curApp != null) && serverList != null) {
         curApp.setAssignedApps(serverList.getRightItems(), stale);
    }
}

/**
 * Returns whether the server selection is acceptable; when no servers are
 * configured the user is asked once whether to go on anyway.
 */
public boolean
	checkServers(boolean canAsk)
{
	// When the caller may not ask, the selection is accepted without any check.
	boolean					ok = !canAsk;
	
	// Once the user has agreed to go on with no servers, later checks pass without asking again.
	if (!ok && noServersWarned)
		ok = true;
	if (!ok)
		ok = (!serverList.getRightItems().isEmpty() || (((ApplicationDocument)getDocument()).isPublishedContent()));
	if (!ok) {
		String			text = ResourceManager.getString("NoServersWarning");
		String			title = ResourceManager.getString("NoServersWarningTitle");
		int				result;
		result = Services.getUI().showConfirmDialog(this,
			text,
			title,
			0);
		// Only a result of 0 counts as agreement. Any other answer leaves noServersWarned false,
		// so the question comes back on the next check.
		if (result == 0) {
			noServersWarned = true;
			ok = true;
		}
	}		
	return ok;
}

public void
	updateControls()
{
	super.updateControls();
	serverList.updateControls();
    // Outside mode 1 and with permission 12, Edit and its help text show only for an application
    // that is neither IMS nor has changed file types. Otherwise all three buttons and the help
    // text are hidden.
    if( getMode() != 1 && Services.getPermissions().hasPermission(12)) {
    	// disable Edit button if IMS or file types published
        if(!((ApplicationDocument) getDocument()).isIMSApp() && !((ApplicationDocument) getDocument()).isFileTypesChanged()) {
        	editButton.setVisible(true);
        	helpText.setVisible(true);
        }
        else {
        	editButton.setVisible(false);
        	helpText.setVisible(false);
        }
    }
	else 
	{
		refreshButton.setEnabled(false);
		filterButton.setEnabled(false);
		editButton.setEnabled(false);
		refreshButton.setVisible(false);
		filterButton.setVisible(false);
		editButton.setVisible(false);
		helpText.setVisible(false);
	}
	serverList.updateButtonStates();
	// This re-evaluates the Edit button's enabled state for the current selection after the
	// visibility changes above.
	RightListSelectionChanged();
}

void beginRefresh()
{
	setBusy(true);
	serverList.setEnabled(false);
	refreshButton.setEnabled(false);
	filterButton.setEnabled(false);
	setButtonsEnabled(false);
	((CachedData) ((ApplicationDocument)this.getDocument()).getAppCache()).invalidate();
	loadServers();
}
 
/**
 * Loads the configured servers from the cache, or starts a background
 * load when the cache is not ready yet.
 */
public void loadServers()
{
	ApplicationDocument doc = (ApplicationDocument) this.getDocument();
	ServerDocument cache = doc.getAppCache();
	// A non-zero state means the cache is not ready. A background thread is started and this call
	// returns, so the panel stays busy and its controls stay disabled.
	if (((CachedData)cache).getState(ServerDocument.waitLabel) != 0) {
		Thread preloadThread = new DeferredStartThread(this, cache);
		preloadThread.start();
		return;
	}
	// load servers from cache based on configured servers
	FileTypeList configured = (FileTypeList) doc.getAssignedApps();
	Vector servers = new Vector();
	AppEntry entry;
	ServerSettings configEntry;
	Enumeration iterator = configured.elements();
	while (iterator.hasMoreElements())
	{
		configEntry = (AppEntry)iterator.nextElement();
		// A configured server the cache does not know is added first, so the lookup below always
		// finds a template.
		if (cache.findServer(configEntry.getServerName()) == null) {
			cache.addUnknownServer(configEntry.getServerName());
		}
		entry = cache.findServer(configEntry.getServerName());
		// Build an entry from existing standards reflecting overrides
		// in configured.
		entry = new AppEntry(
			entry, // template 
			configEntry.getPublishedName(), // pn
			configEntry.getContext(), // ctx
			configEntry.getAddress()); // addr
		servers.add(entry);
	}
	// The rebuilt entries replace the document's assigned list and are flagged stale.
	doc.setAssignedApps(servers, true);
	serverList.clearRightList();  // clear right list
	serverList.setRightItems(servers);  // put configured in right list
	// The list is read back from the editor so that the contains() test below compares against
	// what the right list actually holds.
	Vector rightSide = serverList.getRightItems(); // get vector from editor
	Vector fromCache = doc.getUnassignedApps();	
	Vector leftSide = new Vector();
	// The left list is every unassigned entry not already on the right, so no server shows on both
	// sides. An empty cache leaves the left list empty.
	if (fromCache.size() > 0) {
		Object item;
		for(Enumeration elements = fromCache.elements(); elements.hasMoreElements();) {
			item = elements.nextElement();
			if (! rightSide.contains(item)) {
				leftSide.add(item);
			}
		}
	}
	serverList.clearLeftList();
	serverList.setLeftItems(leftSide); // put rest in left list
	// These calls undo what beginRefresh disabled. The Edit button is left to the selection logic.
	serverList.setEnabled(true);
	refreshButton.setEnabled(true);
	filterButton.setEnabled(true);
	serverList.resetSelection();
	setBusy(false);

}

/**
 * Show modal dialog for editing filter criteria.
 */
void showFilterDialog()
{ 
    setButtonsEnabled(false);
    filterPanel = new ServerFilterPanel(this);
    
    CustomSetting st = new CustomSetting(MetaFramePubAppPlugin.getInstance(), 
                    ResourceManager.getString("Filter_Servers_By"), /* NOI18N */
                    filterPanel);
    
    st.setSettingType(1);

    st.setDataModel(filterPanel.getOsFilterPanel());

    this.getDocument().setUserSettings(filterPanel);
    
    st.setModal(true);
    // The dialog is modal, so the editor reference is cleared and the title restored only after
    // the user closes it.
    Services.getUI().showSettingDialog(st,
                                 this.getParentWindow(),  Services.getUI().getMainWindow());
    filterPanel = null;
    Services.getUI().setTitle(ResourceManager.getString("Create_Published_Application"), //NON-NLS-1
                                 null);
}

	
/** 
 * Show the IM server configuration dialog.
 */
void showConfiguration()
{
	setButtonsEnabled(false);
	Object[] selectedServer = serverList.getSelectedItems();
	// Each selected item must be a ListItem wrapping ServerSettings.
	configEditor = new PerServerSettingsPanel(((ServerSettings)((ListItem)selectedServer[0]).getObject()));
	
	CustomSetting st = new CustomSetting(MetaFramePubAppPlugin.getInstance(), 
                    ResourceManager.getString("Server_Configuration"), /* NOI18N */
                    configEditor);

    st.setSettingType(1);
    
    this.getDocument().setUserSettings( configEditor);

    st.setDataModel(configEditor.getDataModel());

    st.setModal(true);
    Services.getUI().showSettingDialog(st, this.getParentWindow(),  Services.getUI().getMainWindow());
    configEditor = null;
    Services.getUI().setTitle(ResourceManager.getString("Create_Published_Application"), //NON-NLS-1
                                 null);
    // After the modal dialog closes, the edited settings are written back as not stale.
    saveServers(false);
}

public void
	LeftListSelectionChanged()
{
    
}

public void
	RightListSelectionChanged()
{
    updateFilterButton();
}

public void updateFilterButton()
{
    if( getMode() == 2 && Services.getPermissions().hasPermission(12)) {
        // Edit is enabled only for exactly one selected server, which showConfiguration relies on
        // when it reads the first selected item.
        if (serverList.getSelectedCount() == 1) {
        	// disable Edit button if IMS published
            if (((ApplicationDocument) this.getDocument()).isIMSApp())
                editButton.setEnabled(false);
            else
                editButton.setEnabled(true);
        }
        else {
            editButton.setEnabled(false);
        }
    }
}


public void
	LeftListContentsChanged()
{
    
}

public void
	RightListContentsChanged()
{
    // Any change to the configured side marks the panel modified and is saved at once as stale.
    setModified(true);
    saveServers(true);
}


public ImageIcon getIcon(Object item)
{
	return this.serverIcon;
}

/** Put all items which match the need in results.
 * Use the need parameter to filter list as appropriate.
 */
public void filterItems(Object[] items, Vector results, boolean need)
{

        FileTypeList list = ((ApplicationDocument) getDocument()).getFilteredApps();
        
        for (int index = 0; index < items.length; index++)
        {			
                // With need set, every item passes. Otherwise only items whose AppEntry is in the
                // document's filtered list are kept.
                if (need)
                {
                        results.add(items[index]);
                }
                else
                {
                        // Each item must be a ListItem wrapping an AppEntry.
                        if (list.containsApp((AppEntry)((ListItem)items[index]).getObject()))
                        		{
                                results.add(items[index]);
                        		}
                }
        }
}

/**
 * Reloads and redisplays the server list.
 */
public void
	reloadList()
{
	serverList.reloadList();
	serverList.refreshLists();
}



/**
 * Cleanup function, takes care of active subdialogs.
 */
public void
	releaseEditors()
{
	// Any sub-dialog still open is closed and its reference dropped.
	if (configEditor != null) {
		configEditor.disableEditing();
		configEditor = null;
	}
	if (filterPanel != null) {
		filterPanel.onDisable();
		filterPanel = null;
	}
	
}

/**
 * This function nulls out the instance variable references 
 * in the ServerListPanel.
 * To be used if this object is no longer required. 
 */ 
public void release()
{
	// The superclass releases first. After this returns the panel holds null references and must
	// not be used again.
	super.release();
	if ( serverList != null )
	{
		serverList.release();
		serverList = null;
	}
	refreshButton = null;
	filterButton = null;
	editButton = null;
	availableServers = null;
	configuredServers = null;
	if ( servers != null )
	{
		servers.clear();
		servers = null;
	}
	serverIcon = null;
	helpText = null;
}

/**
 * Constructs user interface
 */
private void
	buildUI()
	throws Exception
{
	MultiLineLabel	header = new MultiLineLabel();
	BasicPanel				listPanel = new BasicPanel();
	header.setText(ResourceManager.getString("Server_List_Instructions"));
	helpText.setText(ResourceManager.getString("Server_List_Instructions2"));

	setMaximumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH,MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
	setMinimumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH,MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
	setPreferredSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH,MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));

	setLayout(new GridBagLayout());

	final String	szFilter = ResourceManager.getFallbackString("Filter_Servers_by");
	filterButton.setText(MnemonicHelper.removeMnemonic(szFilter));
	filterButton.addActionListener(new OkButtonListener(this));
	filterButton.addKeyListener(new EnterCommandListener(this));

	final String	szRefresh = ResourceManager.getFallbackString("Refresh_List");
	refreshButton.setText(MnemonicHelper.removeMnemonic(szRefresh));
	refreshButton.addActionListener(new CancelButtonListener(this));
	refreshButton.addKeyListener(new EnterRemoveListener(this));

	final String	szEdit = ResourceManager.getFallbackString("Edit_Configuration");
	editButton.setText(MnemonicHelper.removeMnemonic(szEdit));
	editButton.addActionListener(new ApplyButtonListener(this));
	editButton.addKeyListener(new EnterDeleteListener(this));

	listPanel.setLayout(new GridBagLayout());

	String	routedTitle = 
		ResourceManager.getFallbackString("Available_Servers"); /* NOI18N */
	String	installedTitle =
		ResourceManager.getFallbackString("Configured_Servers"); /* NOI18N */
	MnemonicHelper.removeMnemonic(routedTitle);
	MnemonicHelper.removeMnemonic(installedTitle);

	if( getMode() == 2 )
	{
		// Strings are immutable and the results of the two calls above are dropped, so the titles
		// passed here are the unaltered resource strings.
		MnemonicHelper.applyMnemonics(serverList, routedTitle, installedTitle);
		MnemonicHelper.applyMnemonic(filterButton, szFilter);
		MnemonicHelper.applyMnemonic(refreshButton, szRefresh);
		MnemonicHelper.applyMnemonic(editButton, szEdit);
	}
	
	this.add(LayoutConstants.createSpacer(), new GridBagConstraints(
				0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				LayoutConstants.insetsNone, 0, 0));

	// The instruction header appears only in the wizard step, and the layout rows below are the
	// same either way.
	if(this instanceof com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ServersWizardStep) 
	{
		this.add(header, new GridBagConstraints(
					0, 1, 10, 1, 1, 0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					LayoutConstants.insetsBottom5, 0, 0));
	}
		
	this.add(helpText, new GridBagConstraints(
				0, 2, 10, 1, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				LayoutConstants.insetsBottom5, 0, 0));
    if( getMode() == 2 )
	{
		this.add(listPanel, new GridBagConstraints(
					0, 3, 10, 4, 1, 1,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					LayoutConstants.insetsNoTopAlt, 0, 0));
	}
	else
	{
		this.add(listPanel, new GridBagConstraints(
					0, 3, 10, 4, 1, 1,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					LayoutConstants.insetsNone, 0, 0));
	}

	listPanel.add(serverList, new GridBagConstraints(
				0, 0, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				LayoutConstants.insetsNone, 0, 0));

	/* use a button panel to lay out the buttons */	
	ButtonPanel panel
		= new ButtonPanel( getMode(), true, true);
	// The three buttons fill a 2 by 2 grid in row order: Filter and Edit on top, Refresh below,
	// and the fourth cell stays empty.
	panel.setLayout(new GridLayout(2,2,35,5));
	this.add(panel, new GridBagConstraints(
				0, 8, 10, 2, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				LayoutConstants.insetsTop3, 0, 0));
	
	panel.add(filterButton);
	panel.add(editButton);
	panel.add(refreshButton);
	this.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(
				0, 10, 1, 1, 0, .1,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				LayoutConstants.insetsNone, 0, 0));

	// Edit starts disabled until a single server is selected.
	editButton.setEnabled(false);
	// None of these buttons can become the default button, so Enter in the dialog does not press
	// them.
	editButton.setDefaultCapable(false);
	refreshButton.setDefaultCapable(false);
	filterButton.setDefaultCapable(false);
}

int maxOf(int x, int y, int z)
{
   // This is the largest of the three values, for example (2, 7, 5) gives 7.
   return Math.max(Math.max(x,y), Math.max(x,z));
}

/** 
 * Provides a printable representation of this object for debugging purposes.
 */
public String
	toString()
{
	return "MFPubApp:ServerList"; //NON-NLS-1
}

/** Returns an identifier for this panel */
public String getIdentifier() 
{
	return "jatMFPubServersw";
}

protected JButton refreshButton = new JButton();
protected JButton filterButton = new JButton();
protected JButton editButton = new JButton();


private ItemList availableServers = new ItemList();
private ItemList configuredServers = new ItemList();

protected DualListEditor serverList;
protected FileTypeList servers;
private ImageIcon serverIcon;
protected boolean suppressRefresh = false;
private boolean refreshEnabled = true;
private boolean listEnabled = true;

private PerServerSettingsPanel configEditor = null;
private ServerFilterPanel filterPanel = null;
	private MultiLineLabel helpText = new MultiLineLabel();
	private boolean noServersWarned = false;

}
