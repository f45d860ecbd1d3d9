/*
 * Shows license assignments in one of three card views (by server, by published app, by
 * evaluator), chosen with radio buttons. requestLoad sends one load message while no load is
 * running, and enumLEAssignmentsReply parses a reply into id-keyed entry caches on the plugin's
 * settingsModel, sending name lookups for ids that have no local item. Each lookup reply records
 * names and decrements pendingCount; at zero, finishEnumLEAssignmentsReply reads the saved reply
 * again to build the collation-sorted node maps and fills the shown card. loadedMask records which
 * cards already hold the current data, and active, set by the tab callbacks, gates every refresh.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractMap;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.border.Border;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppKey;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand;
import com.pelvaro.ima.Ext.MFServerSAL.ServerValue;
import com.pelvaro.ima.Ext.MFServerSAL.ServerService;

public class ReportPanel extends JPanel implements TabListener, ActionListener
{
    JTable table;

	/**
	 * Localized labels that may carry mnemonic markers; their stripped forms serve as card names
	 * and as the values of currentKey.
	 */
	String serverLabel = "";
	String evalLabel  = "";
	String appLabel = "";
	/**
	 * Stripped label of the shown card, compared by refreshView to pick which view to fill.
	 */
	String currentKey = null;
	CardLayout cardLayout = null;
	JPanel cardPanel = null;
    /**
     * Copy of the last accepted enumeration reply, read a second time once names are resolved.
     */
    ImaEvent lastReply = null;
    /**
     * Name lookups sent and not yet answered: 0, 1 or 2, since at most one lookup is sent per id
     * kind.
     */
    int pendingCount = 0;
    /**
     * Bits for cards already populated from the current data; for example 5 (SERVER_LOADED |
     * APP_LOADED) means the server and app cards are filled.
     */
    int loadedMask = 0;
	/**
	 * Only while true do actionPerformed and invalidateData populate cards or start a load.
	 */
	boolean active = false;
	
	/**
	 * Distinct bits so the three card states can share loadedMask.
	 */
	final static int SERVER_LOADED = 1;
	final static int EVAL_LOADED = 1<<1;
	final static int APP_LOADED = 1 <<2;

	ServerListPanel serverPanel = null;
	LmsTreeTablePanel appPanel = null;
	EvaluatorTreePanel evalPanel = null;

	LMSAdminPlugin context = null;

	
    public ReportPanel(LMSAdminPlugin myContext) {
	super();
	context = myContext;
	serverLabel = context.getText("BYSERVER");
	evalLabel  = context.getText("BYEVAL");
	appLabel = context.getText("BYAPP");
	this.setLayout(new BorderLayout());
	
	// The stripped label is the button text, while the full label goes to setHotKey so it can
	// derive the mnemonic key.
	AbstractButton serverButton = new JRadioButton(MnemonicUtil.stripMnemonics(serverLabel));
	MnemonicUtil.setHotKey(serverButton, serverLabel);
	// actionPerformed matches these fixed commands rather than the translated labels.
	serverButton.setActionCommand("Server");
	// Server is selected at start, matching the initial currentKey set below.
	serverButton.setSelected(true);
	AbstractButton appButton = new JRadioButton(MnemonicUtil.stripMnemonics(appLabel));
	MnemonicUtil.setHotKey(appButton, appLabel);
	appButton.setActionCommand("App");
	AbstractButton evalButton = new JRadioButton(MnemonicUtil.stripMnemonics(evalLabel));
	MnemonicUtil.setHotKey(evalButton, evalLabel);
	evalButton.setActionCommand("Eval");
	ButtonGroup reportByGroup = new ButtonGroup();
	reportByGroup.add(serverButton);
	reportByGroup.add(appButton);
	reportByGroup.add(evalButton);
	serverButton.addActionListener(this);
	appButton.addActionListener(this);
	evalButton.addActionListener(this);
	
	JPanel radioPanel = new JPanel(new GridLayout(1, 3));
	Border raisedBorder = BorderFactory.createLoweredBevelBorder();
	radioPanel.setBorder(new IndentedTitledBorder(this,raisedBorder, context.getText("LMREPORTTYPE")));
	radioPanel.add(serverButton);
	radioPanel.add(appButton);
	radioPanel.add(evalButton);
	
	// Create the cards.
	cardPanel = new JPanel();
	cardLayout = new CardLayout();
	cardPanel.setLayout(cardLayout);
			
	serverPanel = new ServerListPanel(context);
	appPanel = new LmsTreeTablePanel((context));
	evalPanel = new EvaluatorTreePanel((context));
	
	// Cards are added under the stripped labels, the same strings currentKey takes, so
	// cardLayout.show can find them.
	cardPanel.add(serverPanel,MnemonicUtil.stripMnemonics(serverLabel));
	cardPanel.add(appPanel,MnemonicUtil.stripMnemonics(appLabel));
	cardPanel.add(evalPanel,MnemonicUtil.stripMnemonics(evalLabel));
	currentKey = MnemonicUtil.stripMnemonics(serverLabel);			

	add(radioPanel,BorderLayout.SOUTH);
	add(cardPanel,BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent e)
    {
	   // An unknown command leaves currentKey unchanged, and the same card is shown again.
	   if (e.getActionCommand().equals("Server"))
	   {
		   currentKey = MnemonicUtil.stripMnemonics(serverLabel);
	   }
	   else if (e.getActionCommand().equals("App"))
		   currentKey = MnemonicUtil.stripMnemonics(appLabel);
	   else if (e.getActionCommand().equals("Eval"))
		   currentKey = MnemonicUtil.stripMnemonics(evalLabel);
	   // Showing the card only swaps the panel; refreshIfActive then fills it if its bit is clear,
	   // or starts a reload if the data is stale.
	   cardLayout.show(cardPanel,currentKey);
	   refreshIfActive();
    }
       
    public void tabCreated(String title,ResourceTreeNode tabID)
    {
    }
    
    public void onTabSelected(String title,ResourceTreeNode tabID)
    {
    }
    
    /**
     * Marks the panel as active and refreshes the shown view,
     * requesting the data again if it is no longer valid.
     */
    public void onTabClosed(String title,ResourceTreeNode tabID)
    {
	active = true;
	refreshIfActive();
    }
    
    /**
     * Marks the panel as inactive.
     * @return boolean always true
     */
    public boolean canCloseTab(String title,ResourceTreeNode tabID)
    {
	active = false;
	return true;	
    }

    /**
     * Calls clear on every value before emptying the map; every value must be a TreeNode or the
     * cast throws ClassCastException.
     */
    private void clearMap(AbstractMap map) {
        Iterator iterator = map.values().iterator();
        while (iterator.hasNext()) {
            TreeNode value = (TreeNode)iterator.next();
            value.clear();
        }
        map.clear();
    }
    
    /**
     * Empties every shared cache before a new reply is parsed, and drops the saved reply; the
     * result is always success.
     */
    private OperationResult resetCaches() {
	OperationResult r = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
	//Clear queued up for work caches
	lastReply = null;
	// On first use evaluatorNodes is null, and all seven collections are created together, so this
	// one field decides for all of them.
	if (context.settingsModel.evaluatorNodes == null) {
	    context.settingsModel.evaluatorNodes = new TreeMap();
	    context.settingsModel.serverNodes = new TreeMap();
	    context.settingsModel.appNodes = new TreeMap();
	    context.settingsModel.appEntries = new HashMap();
	    context.settingsModel.serverEntries = new HashMap();
	    context.settingsModel.unresolvedAppIds = new Vector();
	    context.settingsModel.unresolvedServerIds = new Vector();
	}
	else {
		clearMap(context.settingsModel.evaluatorNodes);
		clearMap(context.settingsModel.serverNodes);
		clearMap(context.settingsModel.appNodes);
		clearMap(context.settingsModel.appEntries);
		clearMap(context.settingsModel.serverEntries);
		
		context.settingsModel.unresolvedAppIds.clear();
		context.settingsModel.unresolvedServerIds.clear();
	}
	return r;
    }
		
    public OperationResult enumLEAssignmentsReply(ImaEvent msg) {
        // Starts as TIMEOUT, so a status other than 0 is returned unchanged and neither caches nor
        // lookups are touched.
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);

        int status = msg.getStatus();
        int uidCount = 0;
        int licenseCount = 0;
        int i = 0;
        int j = 0;
        ResourceTreeNode item = null;
        String name = null;
	ValueNode assignment = null;
		  
        switch(status) {
        case 0:
	    //Clear queued up for work caches
	    resetCaches();
				
	    //Save off the reply for later processing.
	    lastReply = new ImaEvent(msg);
				
	    try {
		// Reply layout: a result value, then uidCount records, each holding a top-level id, a
		// server list (count, then ids) and an app list in which every app id is followed by its
		// own server list (count, then ids).
		r = msg.readBfValue();
		if (r.value == OperationResult.IMA_RESULT_SUCCESS) {
		    uidCount = msg.readInt();
		    // This pass caches only the listed server and app ids; the top-level id is read to
		    // keep the reader aligned, and it is handled in finishEnumLEAssignmentsReply.
		    for (i = 0; i < uidCount; i++) {
			//Look up the top-level item.
			AdminMgr.findObjectByUid(msg.readBoValue());
		    
			//Get the server count.
			licenseCount = msg.readInt();
			//Cache the server entries; ids without a local item are queued for a name lookup.
			for (j = 0; j < licenseCount; j++) {
			    HexId eval = msg.readBoValue();
			    // Each id is cached once, so repeats in later records are skipped. An id that
			    // AdminMgr cannot find is stored with a null name and queued for a server name
			    // lookup.
			    if (context.settingsModel.serverEntries.get(eval) == null) {
				item = AdminMgr.findObjectByUid(eval);
				if (item == null) {
				    context.settingsModel.unresolvedServerIds.add(eval);
				    name = null;
				}
				else
				    name = item.getName();
			    
				//Cache the result.   
				assignment = new ValueNode(this, eval, name, item);
				context.settingsModel.serverEntries.put(eval, assignment);
			    }
			}
			//Get the app count.
			licenseCount = msg.readInt();
			for (j = 0; j < licenseCount; j++) {
			    HexId app = msg.readBoValue();
			    if (context.settingsModel.appEntries.get(app) == null) {
				// Same as for servers: an unknown app id gets a null name and is queued in
				// unresolvedAppIds.
				item = AdminMgr.findObjectByUid(app);
				if (item == null) {
				    context.settingsModel.unresolvedAppIds.add(app);
				    name = null;
				}
				else
				    name = item.getName();
			    
				//Cache the result.   
				assignment = new ValueNode(this, app, name, item);
				context.settingsModel.appEntries.put(app, assignment);
			    }
			    // An app's own server ids share serverEntries and unresolvedServerIds with the
			    // record's server list, so one lookup covers both.
			    int evalCount = msg.readInt();
			    for (int k = 0; k < evalCount; k++) {
				HexId eval = msg.readBoValue();
				if (context.settingsModel.serverEntries.get(eval) == null) {
				    item = AdminMgr.findObjectByUid(eval);
				    if (item == null) {
					context.settingsModel.unresolvedServerIds.add(eval);
					name = null;
				    }
				    else
					name = item.getName();
				
				    //Cache the result.   
				    assignment = new ValueNode(this, eval, name, item);
				    context.settingsModel.serverEntries.put(eval, assignment);
				}
			    }
			}
		    }
		}
	    }
	    catch (ArrayIndexOutOfBoundsException ex) {
		// Reading past the end marks a truncated reply; the caches stay partly filled and no
		// lookup starts.
		r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
	    }
	    break;
	}
		  
	// Start the name lookups; if none are pending, merge the data now.
	if (r.value == OperationResult.IMA_RESULT_SUCCESS) {
	    // pendingCount counts only lookups that were sent successfully; at 0 (nothing unresolved,
	    // or every send failed) the merge runs here, otherwise the last lookup reply runs it.
	    countPendingLookups();
	    if (pendingCount == 0)
		//Merge this data and reload the UI.
		finishEnumLEAssignmentsReply();
	}
	return r;
    }

    /**
     * Builds the node maps by reading lastReply with the same layout as enumLEAssignmentsReply;
     * lastReply must be set, and it was copied from that message before the message was read.
     */
    public OperationResult finishEnumLEAssignmentsReply() {
	OperationResult r = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
	int status, i = 0;
	int uidCount = 0;
	int licenseCount = 0;
        int j = 0;
        CategoryNode category = null;
        ObjectNode object = null;
        HexId eval = null;
        ResourceTreeNode app = null;
        boolean unknown = false;
	ValueNode assignment = null;
        LeafNode license = null;
		  
	status = lastReply.getStatus();
	switch(status) {
        case 0:
	    try {
		r = lastReply.readBfValue();
		if (r.value == OperationResult.IMA_RESULT_SUCCESS) {	
		    uidCount = lastReply.readInt();
		    for (i = 0; i < uidCount; i++) { 
			//Look up the top-level item.
			unknown = false;
			app = AdminMgr.findObjectByUid(lastReply.readBoValue());
			if (app == null) {
			    unknown = true;
			}
			if (!unknown) {
			    object = new ObjectNode(app);
			    // Node maps are keyed by the collator's CollationKey of the display name, so the
			    // TreeMaps iterate in locale order; two items with equal names share a key, and
			    // the later put replaces the earlier.
			    context.settingsModel.evaluatorNodes.put(context.settingsModel.collator.getCollationKey(app.getName()), object);
			}
			//Link the server entries.
			licenseCount = lastReply.readInt();
			for (j = 0; j < licenseCount; j++) {
			    eval = lastReply.readBoValue();
			    assignment = (ValueNode)(context.settingsModel.serverEntries.get(eval));
			    // A null key means neither AdminMgr nor a lookup reply supplied a name, so the
			    // entry cannot be shown.
			    if (assignment == null || assignment.key == null) 
				unknown = true;
			    else {
				app = assignment.item;
				// Entries named only by a lookup get a ResourceTreeNode built from their key and value.
				// It is cached on the entry so later links reuse it.
				if (assignment.item == null) {
				    //Create and cache the item for later use
				    app = new ResourceTreeNode(new EmptyListener(this));
				    app.setName(assignment.key);
				    app.setTypeValue(assignment.value);
				    assignment.item = app;
				}
			    }
			    if (!unknown) {
				//Reuse the node if this server was already added
					license = (LeafNode) context.settingsModel.serverNodes.get(context.settingsModel.collator.getCollationKey(app.getName()));
					if (license == null) {
					    license = new LeafNode(app);
					    context.settingsModel.serverNodes.put(context.settingsModel.collator.getCollationKey(app.getName()), license);
					}
					license.setParent(object);
					object.addValue(license);
				    }
			    }
				//Link the app entries
			    int categoryCount = lastReply.readInt();
			    for (j = 0; j < categoryCount; j++) {
				eval = lastReply.readBoValue();
				assignment = (ValueNode)(context.settingsModel.appEntries.get(eval));
				if (assignment == null || assignment.key == null)
				    unknown = true;
				else {
				    app = assignment.item;
				    if (assignment.item == null) {
					//Create and cache the item for later use
					app = new ResourceTreeNode(new EmptyListener(this));
					app.setName(assignment.key);
					app.setTypeValue(assignment.value);
					assignment.item = app;
				    }
				}
				if (!unknown) {
				    //Reuse the node if this app was already added
				    category = (CategoryNode) context.settingsModel.appNodes.get(context.settingsModel.collator.getCollationKey(app.getName()));
				    if (category == null) {
					category = new CategoryNode(app);
					context.settingsModel.appNodes.put(context.settingsModel.collator.getCollationKey(category.toString()), category);
				    }
				    // The evaluator and the app category are linked both ways.
				    object.addCategory(category);
				    category.addKey(object);
				}
						
				//Now link the servers of this app
				int appCount = lastReply.readInt();
				for (int k= 0; k < appCount; k++) {
				    eval = lastReply.readBoValue();
				    assignment = (ValueNode)(context.settingsModel.serverEntries.get(eval));
				    if (assignment == null || assignment.key == null)
					unknown = true;
				    else {
					app = assignment.item;
					if (assignment.item == null) {
					    //Create and cache the item for later use
					    app = new ResourceTreeNode(new EmptyListener(this));
					    app.setName(assignment.key);
					    app.setTypeValue(assignment.value);
					    assignment.item = app;
					}
				    }
				    if (!unknown) {
					//Reuse the node if this server was already added
					license = (LeafNode) context.settingsModel.serverNodes.get(context.settingsModel.collator.getCollationKey(app.getName()));
					if (license == null) {
					    license = new LeafNode(app);
					    context.settingsModel.serverNodes.put(context.settingsModel.collator.getCollationKey(license.toString()), license);
					}
					// The server node here is the same shared LeafNode used in the by-server map.
					category.addValue(object, license);
				    }
				}
			    }
				}
			    }
			} catch (ArrayIndexOutOfBoundsException ex) {
			    // On a truncated reply, loading stays set and dataValid is unchanged.
			    r = new OperationResult(OperationResult.IMA_RESULT_INVALID_MESSAGE);
			}
		break;
	}
		  
	// Success clears loading so requestLoad can send again, marks the data valid, fills the shown
	// card and counts the completed load.
	if (r.value == OperationResult.IMA_RESULT_SUCCESS) {			
	    // The UI needs to be refreshed;
	    context.settingsModel.loading = false;
	    context.settingsModel.dataValid = true;
	    
	    // Reload the currently shown view
	    refreshView();
	    context.settingsModel.loadCount++;
	}
	return r;
    }

    /**
     * Fills only the card named by currentKey, and only when the data is valid; the load methods
     * skip cards whose bit is set, so repeated calls do no extra work.
     */
    private void refreshView() {
        if (context.settingsModel.dataValid) {
            if (currentKey.equals(MnemonicUtil.stripMnemonics(serverLabel))) {
                loadServerView();
            } else if (currentKey.equals(MnemonicUtil.stripMnemonics(appLabel))) {
                loadAppView();
            } else if (currentKey.equals(MnemonicUtil.stripMnemonics(evalLabel))) {
                loadEvalView();
            }
        }
    }
    
    private void clearAllMaps() {
        resetEntries(context.settingsModel.serverNodes);
        resetEntries(context.settingsModel.appNodes);
        resetEntries(context.settingsModel.evaluatorNodes);
    }
    
    /**
     * Sets the state of every node to 0; a null map, as before the first load, is skipped.
     */
    private void resetEntries(TreeMap map) {
	if (map != null) {
	    Iterator iter = map.values().iterator();
	    while (iter.hasNext()) {
		TreeNode node = (TreeNode) iter.next();
		node.setState(0);
	    }
	}
	else
	    return;
    }

    /**
     * Returns the initial result unchanged when a load is already running; loading stays set until
     * finishEnumLEAssignmentsReply succeeds.
     */
    public OperationResult requestLoad() {
	OperationResult r = new OperationResult(-2147418113);
	if (!context.settingsModel.loading) {
	    context.settingsModel.loading= true;
	    CommandBuffer msg = new CommandBuffer();
	    // context is both the handler and the owner of the message, so the reply is routed back
	    // through the plugin.
	    ImaEvent reply = ((EventPlugin) context).createMessageWithHandler((short) 17, (short) -31990, msg, context);
	    reply.setOwner(context);
	    r = new OperationResult(((EventPlugin) context).sendEvent(reply));
				
	}
	return r;
    }
    
    /**
     * Writes each resolved app name onto the appEntries entry for the AppKey's owner id; names for
     * ids not in the cache are dropped.
     */
    public OperationResult getAppNamesByUIDsReply(ImaEvent msg) {
        OperationResult r = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
	PublishedAppCommand resolver = new PublishedAppCommand(context);
	Vector appList = new Vector();
	r = resolver.interpretAppKeysReply(msg, appList);
	if (r.value == OperationResult.IMA_RESULT_SUCCESS){
	    Enumeration temp = appList.elements();
	    while (temp.hasMoreElements()) {
		AppKey appName = (AppKey) temp.nextElement();
		ValueNode assignment = (ValueNode)(context.settingsModel.appEntries.get(appName.getOwner()));
		if (assignment != null) {
		    assignment.key = appName.toString();
		}
	    }
	} 
	// The count drops even when the reply cannot be interpreted, so the merge still runs, and
	// entries left without a name are skipped there.
	pendingCount--;
	if (pendingCount == 0)
	    finishEnumLEAssignmentsReply();
	return r;
    }
	
    /**
     * Like getAppNamesByUIDsReply, matching serverEntries by each ServerValue's value and naming
     * them by its text.
     */
    public OperationResult getServerNamesByUIDsReply(ImaEvent msg) {
	OperationResult r = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
	ServerService resolver = new ServerService(context.GetID());
	Vector nameList = new Vector();
	r = resolver.CMCGetServerNodesFromUIDs_R(msg, nameList);
	if (r.value == OperationResult.IMA_RESULT_SUCCESS) {
	    Enumeration temp = nameList.elements();
	    while (temp.hasMoreElements()) {
		ServerValue serverName = (ServerValue) temp.nextElement();
		ValueNode assignment = (ValueNode)(context.settingsModel.serverEntries.get(serverName.getValue()));
		if (assignment != null) {
		    assignment.key = serverName.getText();
		}
	    }
	}
	pendingCount--;
	if (pendingCount == 0)
	    finishEnumLEAssignmentsReply();
	return r;
    }
		
    /**
     * Sends at most one lookup per id kind, carrying the whole unresolved list; for example, two
     * non-empty lists with both sends succeeding give a pendingCount of 2.
     */
    private void countPendingLookups() {
	pendingCount = 0;
	
	// count the number of pending look ups.
	if (context.settingsModel.unresolvedServerIds.size() > 0) {
	    ServerService resolver = new ServerService(context.GetID());
	    if ((resolver.getServerNodes(context, context.settingsModel.unresolvedServerIds)).value == OperationResult.IMA_RESULT_SUCCESS)
		pendingCount +=1;
	}
	if (context.settingsModel.unresolvedAppIds.size() > 0) {
	    PublishedAppCommand resolver = new PublishedAppCommand(context);
	    if ((resolver.queryAppKeys(context.settingsModel.unresolvedAppIds, context)).value == OperationResult.IMA_RESULT_SUCCESS)
		pendingCount +=1;
	}
    }
    
    /**
     * Populates the server card once per data load, and refreshIfActive clears the bit when the
     * data turns stale.
     */
    private void loadServerView() {
	if ((loadedMask & SERVER_LOADED) == 0) {
	    serverPanel.populate(context.settingsModel.serverNodes);
	    loadedMask |= SERVER_LOADED;
	}
    }
    
    private void loadAppView()
    {
	if ((loadedMask & APP_LOADED) == 0) {
	    appPanel.populate(context.settingsModel.appNodes);
	    loadedMask |= APP_LOADED;
	}
    }

    private void loadEvalView() {
	if ((loadedMask & EVAL_LOADED) == 0) {
	    evalPanel.populate(context.settingsModel.evaluatorNodes);
	    loadedMask |= EVAL_LOADED;
	}
    }

    /**
     * Marks the shared data stale; an active panel reloads at once, while an inactive one waits
     * until refreshIfActive next runs while active.
     */
    void invalidateData() {
	context.settingsModel.dataValid = false;
	refreshIfActive();
    }

    /**
     * When the data is stale, only the cards already populated are refreshed, and the mask is
     * cleared so each card is refilled after the new load; requestLoad sends nothing while a load
     * is running.
     */
    private void refreshIfActive() {
	if (active) {
	    if (!context.settingsModel.dataValid) {
		if ((loadedMask & SERVER_LOADED) != 0)
		   serverPanel.refresh();
		if ((loadedMask & APP_LOADED) != 0)
		    appPanel.refresh();
		if ((loadedMask & EVAL_LOADED) != 0)
		    evalPanel.refresh();
		// Clearing the mask before the load makes refreshView fill the shown card again once
		// finishEnumLEAssignmentsReply succeeds.
		loadedMask = 0;
		requestLoad();
            }
            else
                refreshView();
        }
    }
}
