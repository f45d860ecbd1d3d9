/*
 * A Swing view that shows two server lists for the ApplicationDocument that owns it: available
 * servers on the left and configured servers on the right. The user can move servers between the
 * lists, filter them, refresh them and edit one configured server's settings. loadServers rebuilds
 * the right list from the document's assigned entries, using cache entries as templates, and puts
 * the cached entries not already on the right into the left list; saveServers writes the right
 * list back to the document. While the cache still holds waiting entries, loading is handed to a
 * DeferredStartThread. The DualListPanel reports selection and content changes through the
 * DualListListener methods, which keep the Edit button and the dirty flag current.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppAttachment;
import com.pelvaro.ima.Ext.Widgets.list.DualListPanel;
import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Ext.Widgets.list.ListEntry;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppEntry;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FileTypeList;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerDocument;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

public class ServerListPanel
extends BaseView
implements DualListListener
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
	
	routedTitle = MnemonicUtil.stripMnemonics(routedTitle);
	installedTitle = MnemonicUtil.stripMnemonics(installedTitle);
	// The two models are field initializers, which Java runs right after super returns, so they
	// already exist when they are handed to the DualListPanel here.
	serverList = new DualListPanel(this,
									   style,
									   routedTitle,
									   installedTitle,
									   availableServers,
									   configuredServers,
									   true);
	serverIcon = ResourceUtils.loadIcon(this,"com/pelvaro/ima/Plugins/MetaFramePubAppMgr","Resources/server.gif",""); /*i18n-ok*/
	// Any exception from buildUI is printed and swallowed, so init and activate still run
	// afterwards.
	try {
		this.buildUI();
	}
	catch(Exception e) {
		e.printStackTrace();
	}

	init();
	serverList.activate();
}

/**
 * Sets the server lists from the current application document.
 */
public void 
	refreshServers()
{
	// Both lists are emptied before they are refilled, so no entry from an earlier fill remains.
	serverList.clearAvailable();
	serverList.clearConfigured();
	
	ApplicationDocument				targetSettings = (ApplicationDocument)getOwner();
        Vector                 temp = targetSettings.getUnassignedApps();
	
	
	// suppressRefresh only clears refreshEnabled; the lists below are filled either way.
	if (suppressRefresh) {
		refreshEnabled = false;
	}

	serverList.setAvailableItems(temp);	
	serverList.setConfiguredItems(targetSettings.getAssignedApps());

	servers = (FileTypeList) targetSettings.getAssignedApps();	
	// Once the lists are filled, Edit can only be disabled here; enabling it again depends on the
	// selection rules in updateFilterButton.
	serverList.updateButtons();

	// disable Edit button if IMS or file types published
        if(((ApplicationDocument) getOwner()).isIMSApp() || ((ApplicationDocument) getOwner()).isFileTypesChanged())
           editButton.setEnabled(false);
        
	serverList.repaint();
}	

public boolean 
        isReady()
{
    // Readiness is taken entirely from the owner document's cache.
    return ((ApplicationDocument) getOwner()).isCacheReady();
}

public void
    setButtonsEnabled(boolean onOff)
{
    // Passing false changes nothing, so callers that need buttons off must disable them directly,
    // as beginRefresh does.
    if (onOff)
        updateFilterButton(); // initializes appropriate enabling!
}

/**
 * Enabled again (after a refused OK), Edit follows the selection as before.
 */
public void enableAll()
{
    // The base class re-enables the view, then Edit is recomputed from the current right-list
    // selection rather than simply switched on.
    super.enableAll();
    setButtonsEnabled(true);
}

protected void
	saveServers(boolean stale)
{
    ApplicationDocument	curApp = (ApplicationDocument)getOwner();
    
    // After release, serverList is null, so saving silently does nothing.
    if ( (curApp != null) && serverList != null) {
         curApp.setAssignedApps(serverList.getConfiguredValues(), stale);
    }
}

/**
 * Returns whether the server selection is acceptable; when no servers are
 * configured the user is asked once whether to go on anyway.
 */
public boolean
	checkServers(boolean canAsk)
{
	// Trace: with canAsk false the result is true at once and nothing is checked. With canAsk true
	// and an earlier accepted warning, the result is also true. Otherwise the result is true when
	// the right list has entries or the document has published content; failing that, the user is
	// asked.
	boolean					ok = !canAsk;
	
	if (!ok && noServersWarned)
		ok = true;
	if (!ok)
		ok = (!serverList.getConfiguredValues().isEmpty() || (((ApplicationDocument)getOwner()).isPublishedContent()));
	if (!ok) {
		String			text = ResourceManager.getString("NoServersWarning");
		String			title = ResourceManager.getString("NoServersWarningTitle");
		int				result;
		result = ImaContext.getService().showConfirmIn(this,
			text,
			title,
			0);
		// Only answer 0 accepts. It sets noServersWarned, so later calls return true without
		// asking again. Any other answer returns false and the prompt comes back next time.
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
	serverList.updateButtons();
    // The flag at index 12 of the panel states, together with a view type other than 1, decides
    // whether the action buttons exist for the user at all; otherwise all three buttons and the
    // help text are disabled and hidden.
    if( getViewType() != 1 && ImaContext.getSettings().getPanelStates()[12]) {
    	// disable Edit button if IMS or file types published
        if(!((ApplicationDocument) getOwner()).isIMSApp() && !((ApplicationDocument) getOwner()).isFileTypesChanged()) {
        	// This branch only sets visibility; whether Edit is enabled is settled by
        	// RightListSelectionChanged at the end.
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
	serverList.updateButtons();
	// Edit's enabled state is recomputed from the current selection after the visibility changes.
	RightListSelectionChanged();
}

void beginRefresh()
{
	// The wait cursor and the disabled controls are undone at the end of loadServers when it loads
	// synchronously.
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	serverList.setEnabled(false);
	refreshButton.setEnabled(false);
	filterButton.setEnabled(false);
	setButtonsEnabled(false);
	((ApplicationDocument)this.getOwner()).getAppCache().reload();
	// The cache is reloaded first so that loadServers reads the reloaded data.
	loadServers();
}
 
/**
 * Loads the configured servers from the cache, or starts a background
 * load when the cache is not ready yet.
 */
public void loadServers()
{
	ApplicationDocument doc = (ApplicationDocument) this.getOwner();
	ServerDocument cache = doc.getAppCache();
	// A non-zero count of waitLabel entries means the cache is not ready. The lists, cursor and
	// buttons are then left as they are, and the work goes to a background thread.
	if (cache.getCount(ServerDocument.waitLabel) != 0) {
		Thread preloadThread = new DeferredStartThread(this, cache);
		preloadThread.start();
		return;
	}
	// load servers from cache based on configured servers
	FileTypeList configured = (FileTypeList) doc.getAssignedApps();
	Vector servers = new Vector();
	AppEntry entry;
	AppAttachment configEntry;
	Enumeration iterator = configured.elements();
	while (iterator.hasMoreElements())
	{
		// Elements are cast to AppEntry, so the assigned list must hold AppEntry objects or a
		// ClassCastException is thrown.
		configEntry = (AppEntry)iterator.nextElement();
		// A server named by a configured entry but absent from the cache is added as unknown, so
		// the lookup on the next line has an entry to use as a template.
		if (cache.findServer(configEntry.getOwner()) == null) {
			cache.addUnknownServer(configEntry.getOwner());
		}
		entry = cache.findServer(configEntry.getOwner());
		// Build an entry from existing standards reflecting overrides
		// in configured.
		entry = new AppEntry(
			entry, // template 
			configEntry.getSummary(), // pn
			configEntry.getDetail(), // ctx
			configEntry.getFlags()); // addr
		servers.add(entry);
	}
	// The rebuilt entries replace the document's assigned list, marked stale.
	doc.setAssignedApps(servers, true);
	serverList.clearConfigured();  // clear right list
	serverList.setConfiguredItems(servers);  // put configured in right list
	// The values are read back from the editor so that the comparison below uses the same objects
	// the right list holds.
	Vector rightSide = serverList.getConfiguredValues(); // get vector from editor
	Vector fromCache = doc.getUnassignedApps();	
	Vector leftSide = new Vector();
	// The left list gets every cached unassigned entry not contained in the right list, compared
	// with equals. Example: cache A, B, C and right list B give a left list of A, C.
	if (fromCache.size() > 0) {
		Object item;
		for(Enumeration elements = fromCache.elements(); elements.hasMoreElements();) {
			item = elements.nextElement();
			if (! rightSide.contains(item)) {
				leftSide.add(item);
			}
		}
	}
	serverList.clearAvailable();
	serverList.setAvailableItems(leftSide); // put rest in left list
	serverList.setEnabled(true);
	refreshButton.setEnabled(true);
	filterButton.setEnabled(true);
	// Selections are cleared so no stale selection keeps Edit enabled after the reload.
	serverList.clearAllSelections();
	setCursor(Cursor.getDefaultCursor());

}

/**
 * Show modal dialog for editing filter criteria.
 */
void showFilterDialog()
{ 
    setButtonsEnabled(false);
    // The field holds the panel only while the dialog is open, so releaseEditors can shut it down
    // meanwhile.
    filterPanel = new ServerFilterPanel(this);
    
    ComponentItem st = new ComponentItem(MetaFramePubAppPlugin.getInstance(), 
                    ResourceManager.getString("Filter_Servers_By"), /* NOI18N */
                    filterPanel);
    
    st.setPriority(1);

    st.setValidator(filterPanel.getOsFilterPanel());

    // Owner, settings, activation and pending action are all set on the panel before the dialog is
    // shown.
    filterPanel.setOwner(this.getOwner()); filterPanel.loadSettings(); filterPanel.setActive2(true); filterPanel.setPendingAction(st);
    
    st.markDirty(true);
    ImaContext.getService().showDialogOwned(st,
                                 null,  SwingUtilities.getWindowAncestor(this));
    // The dialog call returns only after it closes; the reference is then dropped and the window
    // title restored.
    filterPanel = null;
    ImaContext.getService().setTitle(ResourceManager.getString("Create_Published_Application") //NON-NLS-1
                                 );
}

	
/** 
 * Show the IM server configuration dialog.
 */
void showConfiguration()
{
	setButtonsEnabled(false);
	// Only the first selected configured entry is used, so at least one must be selected;
	// updateFilterButton enables Edit only when exactly one is.
	Object[] selectedServer = serverList.getConfiguredSelectedValues();
	// Each selected item must be a ListEntry wrapping AppAttachment.
	configEditor = new PerServerSettingsPanel(((AppAttachment)((ListEntry)selectedServer[0]).getValue2()));
	
	ComponentItem st = new ComponentItem(MetaFramePubAppPlugin.getInstance(), 
                    ResourceManager.getString("Server_Configuration"), /* NOI18N */
                    configEditor);

    st.setPriority(1);
    
    configEditor.setOwner(this.getOwner()); configEditor.loadValues(); configEditor.setActive2(true); configEditor.setPendingAction(st);

    st.setValidator(configEditor.getDataListener());

    st.markDirty(true);
    ImaContext.getService().showDialogOwned(st, null,  SwingUtilities.getWindowAncestor(this));
    configEditor = null;
    ImaContext.getService().setTitle(ResourceManager.getString("Create_Published_Application") //NON-NLS-1
                                 );
    // The right list is written back unmarked as stale after the per-server dialog closes.
    saveServers(false);
}

/**
 * Moves the server lists to the screen from the document, or back into the document.
 */
public void setActive2(boolean toScreen)
{
	// true copies document to screen through loadServers; false copies screen to document through
	// saveServers.
	if (toScreen)
		loadServers();
	else
		saveServers(false);
}

public boolean setExpanded(boolean canAsk)
{
	return checkServers(canAsk);
}

public void onFocus()
{
	serverList.onFocus();
}

/**
 * True once release has dropped the editor.
 */
public boolean isReleased()
{
	return serverList == null;
}

/**
 * Left-list selection has no effect on any button.
 */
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
    // Outside view type 2, or without the index-12 panel flag, Edit's enabled state is left
    // untouched.
    if( getViewType() == 2 && ImaContext.getSettings().getPanelStates()[12]) {
        // Example: two selected configured servers disable Edit; one selected server enables it
        // unless the application is IMS published.
        if (serverList.getConfiguredSelectedCount() == 1) {
        	// disable Edit button if IMS published
            if (((ApplicationDocument) this.getOwner()).isIMSApp())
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
    // Every change to the right list marks the view dirty and saves at once, with the stale flag
    // set.
    setDirty(true);
    saveServers(true);
}


public ImageIcon getIconFor(Object item)
{
	// Every item gets the same server icon.
	return this.serverIcon;
}

/** Put all items which match the need in results.
 * Use the need parameter to filter list as appropriate.
 */
public void updateLists(Object[] items, Vector results, boolean need)
{

        // The filtered list is read once and used for every item.
        FileTypeList list = ((ApplicationDocument) getOwner()).getFilteredApps();
        
        for (int index = 0; index < items.length; index++)
        {			
                // With need set, all items are appended unchanged; otherwise only items whose
                // wrapped AppEntry is in the filtered list are kept. results is appended to and
                // never cleared.
                if (need)
                {
                        results.add(items[index]);
                }
                else
                {
                        // Each item must be a ListEntry wrapping an AppEntry.
                        if (list.containsApp((AppEntry)((ListEntry)items[index]).getValue2()))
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
	// refreshServers already repaints, so this second repaint only repeats it.
	refreshServers();
	serverList.repaint();

}



/**
 * Cleanup function, takes care of active subdialogs.
 */
public void
	releaseEditors()
{
	// Each open sub-editor is disabled before its reference is dropped, so nothing stays active
	// once this view goes away.
	if (configEditor != null) {
		configEditor.disableAll();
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
	// After this runs, isReleased returns true; methods that use serverList or the buttons must
	// not be called again.
	dispose();
	if ( serverList != null )
	{
		serverList.refresh2();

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
	LabelTextArea	header = new LabelTextArea();
	BasePanel				listPanel = new BasePanel();
	header.setText(ResourceManager.getString("Server_List_Instructions"));
	// helpText is a field initializer, so it already exists here, before anything is added to the
	// layout.
	helpText.setText(ResourceManager.getString("Server_List_Instructions2"));

	// Minimum, maximum and preferred sizes are equal, which fixes the view at the plugin's default
	// dialog size.
	setMaximumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH,MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
	setMinimumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH,MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
	setPreferredSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH,MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));

	setLayout(new GridBagLayout());

	final String	szFilter = ResourceManager.getFallbackString("Filter_Servers_by");
	filterButton.setText(MnemonicUtil.stripMnemonics(szFilter));
	filterButton.addActionListener(new OkButtonListener(this));
	filterButton.addKeyListener(new EnterCommandListener(this));

	final String	szRefresh = ResourceManager.getFallbackString("Refresh_List");
	refreshButton.setText(MnemonicUtil.stripMnemonics(szRefresh));
	refreshButton.addActionListener(new CancelButtonListener(this));
	refreshButton.addKeyListener(new EnterRemoveListener(this));

	final String	szEdit = ResourceManager.getFallbackString("Edit_Configuration");
	editButton.setText(MnemonicUtil.stripMnemonics(szEdit));
	editButton.addActionListener(new ApplyButtonListener(this));
	editButton.addKeyListener(new EnterDeleteListener(this));

	listPanel.setLayout(new GridBagLayout());

	String	routedTitle = 
		ResourceManager.getFallbackString("Available_Servers"); /* NOI18N */
	String	installedTitle =
		ResourceManager.getFallbackString("Configured_Servers"); /* NOI18N */
	// The stripped results are discarded, so setHotKeyPair receives the titles with their mnemonic
	// markers still in them.
	MnemonicUtil.stripMnemonics(routedTitle);
	MnemonicUtil.stripMnemonics(installedTitle);

	// Hot keys are assigned only in view type 2.
	if( getViewType() == 2 )
	{
		MnemonicUtil.setHotKeyPair(serverList, routedTitle, installedTitle);
		MnemonicUtil.setHotKey(filterButton, szFilter);
		MnemonicUtil.setHotKey(refreshButton, szRefresh);
		MnemonicUtil.setHotKey(editButton, szEdit);
	}
	
	this.add(LayoutConstants.createSpacer(), new GridBagConstraints(
				0, 0, 1, 1, 0, 0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				LayoutConstants.insetsNone, 0, 0));

	// The instruction header appears only when this object is a ServersWizardStep subclass.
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
    if( getViewType() == 2 )
	{
		// The two branches differ only in insets; the list panel takes weight 1 in both
		// directions, so it absorbs extra space.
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
	BasePanel panel
		= new BasePanel();
	// A 2 by 2 grid is filled row by row: filter and edit on the first row, refresh on the second,
	// with the fourth cell empty.
	panel.setLayout(new GridLayout(2,2,35,5));
	this.add(panel, new GridBagConstraints(
				0, 8, 10, 2, 1, 0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				LayoutConstants.insetsTop3, 0, 0));
	
	panel.add(filterButton);
	panel.add(editButton);
	panel.add(refreshButton);
	// This filler row has vertical weight 0.1, so it takes a small share of extra height below the
	// buttons.
	this.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(
				0, 10, 1, 1, 0, .1,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				LayoutConstants.insetsNone, 0, 0));

	// Edit starts disabled until a single configured server is selected.
	editButton.setEnabled(false);
	editButton.setDefaultCapable(false);
	refreshButton.setDefaultCapable(false);
	filterButton.setDefaultCapable(false);
}

int maxOf(int x, int y, int z)
{
   // Example: maxOf(2, 7, 5) computes max(max(2,7), max(2,5)) = max(7, 5) = 7.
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


private EntryListModel availableServers = new EntryListModel();
private EntryListModel configuredServers = new EntryListModel();

protected DualListPanel serverList;

protected FileTypeList servers;
private ImageIcon serverIcon;
/**
 * When set, refreshServers clears refreshEnabled before filling the lists.
 */
protected boolean suppressRefresh = false;
private boolean refreshEnabled = true;
private boolean listEnabled = true;

/**
 * Non-null only while the per-server dialog is open.
 */
private PerServerSettingsPanel configEditor = null;
private ServerFilterPanel filterPanel = null;
	private LabelTextArea helpText = new LabelTextArea();
	/**
	 * Kept per panel, so once the user accepts an empty server list the question is not asked
	 * again.
	 */
	private boolean noServersWarned = false;

}
