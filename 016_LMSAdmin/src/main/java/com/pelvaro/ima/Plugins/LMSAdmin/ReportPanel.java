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

import com.pelvaro.ima.Ext.AdminMgrSAL.ItemRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemId;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.NamedItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Ext.Framework.listeners.TabListener;
import com.pelvaro.ima.Ext.Framework.connection.ServerConnection;
import com.pelvaro.ima.Ext.Framework.ui.Labels;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppName;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppNameResolver;
import com.pelvaro.ima.Ext.MFServerSAL.ServerName;
import com.pelvaro.ima.Ext.MFServerSAL.ServerNameResolver;

/**
 * Report tab that shows the license assignment data three ways (by server, by app, by evaluator),
 * one card each, chosen with the radio buttons. Loading runs in steps: request, reply, optional
 * name lookups, then the merge.
 */
public class ReportPanel extends JPanel implements TabListener, ActionListener
{
    JTable table;

	String serverLabel = "";
	String evalLabel  = "";
	String appLabel = "";
	String currentKey = null;
	CardLayout cardLayout = null;
	JPanel cardPanel = null;
    Message lastReply = null;
    /**
     * Name-lookup requests sent and not yet answered. The merge runs when this reaches zero, from
     * whichever reply arrives last.
     */
    int pendingCount = 0;
    /**
     * One bit per view, set once that view's panel has been populated from the current data. It is
     * cleared when the data goes stale, so each view populates again.
     */
    int loadedMask = 0;
	boolean active = false;
	
	/**
	 * Bits for loadedMask.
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
	serverLabel = context.getString("BYSERVER");
	evalLabel  = context.getString("BYEVAL");
	appLabel = context.getString("BYAPP");
	this.setLayout(new BorderLayout());
	
	AbstractButton serverButton = new JRadioButton(Labels.getText(serverLabel));
	Labels.setMnemonic(serverButton, serverLabel);
	serverButton.setActionCommand("Server");
	serverButton.setSelected(true);
	AbstractButton appButton = new JRadioButton(Labels.getText(appLabel));
	Labels.setMnemonic(appButton, appLabel);
	appButton.setActionCommand("App");
	AbstractButton evalButton = new JRadioButton(Labels.getText(evalLabel));
	Labels.setMnemonic(evalButton, evalLabel);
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
	radioPanel.setBorder(new IndentedTitledBorder(this,raisedBorder, context.getString("LMREPORTTYPE")));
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
	
	// Cards are named by the labels' display text. actionPerformed and refreshView compare
	// currentKey against the same text, so the names must match.
	cardPanel.add(serverPanel,Labels.getText(serverLabel));
	cardPanel.add(appPanel,Labels.getText(appLabel));
	cardPanel.add(evalPanel,Labels.getText(evalLabel));
	// The server card is shown first, matching the preselected server button.
	currentKey = Labels.getText(serverLabel);			

	add(radioPanel,BorderLayout.SOUTH);
	add(cardPanel,BorderLayout.CENTER);
    }

    public void actionPerformed(ActionEvent e)
    {
	   // These commands are the ones set on the three buttons above.
	   if (e.getActionCommand().equals("Server"))
	   {
		   currentKey = Labels.getText(serverLabel);
	   }
	   else if (e.getActionCommand().equals("App"))
		   currentKey = Labels.getText(appLabel);
	   else if (e.getActionCommand().equals("Eval"))
		   currentKey = Labels.getText(evalLabel);
	   // Show the card first, so the refresh populates the view now in front or starts a reload.
	   cardLayout.show(cardPanel,currentKey);
	   refreshIfActive();
    }
       
    public void tabCreated(String title,NamedItem tabID)
    {
    }
    
    public void onTabHidden(String title,NamedItem tabID)
    {
    }
    
    /**
     * Marks the panel as active and refreshes the shown view,
     * requesting the data again if it is no longer valid.
     */
    public void onTabShown(String title,NamedItem tabID)
    {
	active = true;
	refreshIfActive();
    }
    
    /**
     * Marks the panel as inactive.
     * @return boolean always true
     */
    public boolean canDeactivate(String title,NamedItem tabID)
    {
	active = false;
	return true;	
    }

    /**
     * Releases every node before emptying the map. Every value must be an AbstractNode or the cast
     * throws.
     */
    private void clearMap(AbstractMap map) {
        Iterator iterator = map.values().iterator();
        while (iterator.hasNext()) {
            AbstractNode value = (AbstractNode)iterator.next();
            value.release();
        }
        map.clear();
    }
    
    /**
     * The first call creates the maps. Later calls release and empty the same map objects in
     * place. Always returns success.
     */
    private Result resetCaches() {
	Result r = new Result(Result.IMA_RESULT_SUCCESS);
	//Clear queued up for work caches
	lastReply = null;
	// A null evaluatorNodes is taken to mean that none of the maps exist yet.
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
		
    /**
     * First pass over the reply. It caches one ValueNode per server and app id and queues ids with
     * no registered item for a name lookup. The reply is kept in lastReply, and
     * finishEnumLEAssignmentsReply reads the same layout again: result, item count, then for each
     * item its id, a server count with server ids, and an app count where each app id is followed
     * by its own server count and ids.
     */
    public Result enumLEAssignmentsReply(Message msg) {
        Result r = new Result(Result.IMA_RESULT_TIMEOUT);

        int status = msg.getStatus();
        int uidCount = 0;
        int licenseCount = 0;
        int i = 0;
        int j = 0;
        NamedItem item = null;
        String name = null;
	ValueNode assignment = null;
		  
        // Only status 0 is parsed. Any other status leaves r as timeout, so no lookups or merge
        // follow.
        switch(status) {
        case 0:
	    //Clear queued up for work caches
	    resetCaches();
				
	    //Save off the reply for later processing.
	    lastReply = new Message(msg);
				
	    // Reading past the end of the message throws, which is reported as an invalid message. The
	    // caches may then be partly filled.
	    try {
		r = msg.readResult();
		if (r.code == Result.IMA_RESULT_SUCCESS) {
		    uidCount = msg.readInt();
		    for (i = 0; i < uidCount; i++) {
			//Look up the top-level item.
			ItemRegistry.find(msg.readItemId());
		    
			//Get the server count.
			licenseCount = msg.readInt();
			//Cache the server entries; ids without a local item are queued for a name lookup.
			for (j = 0; j < licenseCount; j++) {
			    ItemId eval = msg.readItemId();
			    // An id already cached is skipped, so a server listed under several items gets one
			    // entry and one queued lookup.
			    if (context.settingsModel.serverEntries.get(eval) == null) {
				item = ItemRegistry.find(eval);
				if (item == null) {
				    // The name stays null until a lookup reply sets the entry's key.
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
			    ItemId app = msg.readItemId();
			    if (context.settingsModel.appEntries.get(app) == null) {
				item = ItemRegistry.find(app);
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
			    // Each app carries its own server list, cached the same way as the top-level one.
			    int evalCount = msg.readInt();
			    for (int k = 0; k < evalCount; k++) {
				ItemId eval = msg.readItemId();
				if (context.settingsModel.serverEntries.get(eval) == null) {
				    item = ItemRegistry.find(eval);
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
		r = new Result(Result.IMA_RESULT_INVALID_MESSAGE);
	    }
	    break;
	}
		  
	// Start the name lookups; if none are pending, merge the data now.
	if (r.code == Result.IMA_RESULT_SUCCESS) {
	    // If no lookup request went out, merge now. Otherwise the last lookup reply triggers the
	    // merge.
	    countPendingLookups();
	    if (pendingCount == 0)
		//Merge this data and reload the UI.
		finishEnumLEAssignmentsReply();
	}
	return r;
    }

    /**
     * Second pass over the saved reply. It builds the three node maps, keyed by the collation key
     * of the display name, and links items, servers and apps. Entries whose key is still null are
     * not linked. On success it marks the data valid and reloads the shown view.
     */
    public Result finishEnumLEAssignmentsReply() {
	Result r = new Result(Result.IMA_RESULT_TIMEOUT);
	int status, i = 0;
	int uidCount = 0;
	int licenseCount = 0;
        int j = 0;
        CategoryNode category = null;
        ObjectNode object = null;
        ItemId eval = null;
        NamedItem app = null;
        boolean unknown = false;
	ValueNode assignment = null;
        LeafNode license = null;
		  
	status = lastReply.getStatus();
	switch(status) {
        case 0:
	    try {
		r = lastReply.readResult();
		if (r.code == Result.IMA_RESULT_SUCCESS) {	
		    uidCount = lastReply.readInt();
		    for (i = 0; i < uidCount; i++) { 
			//Look up the top-level item.
			unknown = false;
			app = ItemRegistry.find(lastReply.readItemId());
			if (app == null) {
			    unknown = true;
			}
			if (!unknown) {
			    object = new ObjectNode(app);
			    // Collation keys make the TreeMap sort in locale order. Items with equal names
			    // share a key, and the later one replaces the earlier.
			    context.settingsModel.evaluatorNodes.put(context.settingsModel.collator.getCollationKey(app.getName()), object);
			}
			//Link the server entries.
			licenseCount = lastReply.readInt();
			for (j = 0; j < licenseCount; j++) {
			    eval = lastReply.readItemId();
			    assignment = (ValueNode)(context.settingsModel.serverEntries.get(eval));
			    if (assignment == null || assignment.key == null) 
				unknown = true;
			    else {
				app = assignment.item;
				// Entries named only by a lookup get a NamedItem built from their key and value.
				// It is cached on the entry so later links reuse it.
				if (assignment.item == null) {
				    //Create and cache the item for later use
				    app = new NamedItem(new EmptyListener());
				    app.setName(assignment.key);
				    app.setId(assignment.value);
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
					license.addObject(object);
					object.addLeaf(license);
				    }
			    }
				//Link the app entries
			    int categoryCount = lastReply.readInt();
			    for (j = 0; j < categoryCount; j++) {
				eval = lastReply.readItemId();
				assignment = (ValueNode)(context.settingsModel.appEntries.get(eval));
				if (assignment == null || assignment.key == null)
				    unknown = true;
				else {
				    app = assignment.item;
				    if (assignment.item == null) {
					//Create and cache the item for later use
					app = new NamedItem(new EmptyListener());
					app.setName(assignment.key);
					app.setId(assignment.value);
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
				    object.addCategory(category);
				    category.addObject(object);
				}
						
				//Now link the servers of this app
				int appCount = lastReply.readInt();
				for (int k= 0; k < appCount; k++) {
				    eval = lastReply.readItemId();
				    assignment = (ValueNode)(context.settingsModel.serverEntries.get(eval));
				    if (assignment == null || assignment.key == null)
					unknown = true;
				    else {
					app = assignment.item;
					if (assignment.item == null) {
					    //Create and cache the item for later use
					    app = new NamedItem(new EmptyListener());
					    app.setName(assignment.key);
					    app.setId(assignment.value);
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
					// Records this server under this app for the current item.
					category.addLeaf(object, license);
				    }
				}
			    }
				}
			    }
			} catch (ArrayIndexOutOfBoundsException ex) {
			    r = new Result(Result.IMA_RESULT_INVALID_MESSAGE);
			}
		break;
	}
		  
	// Only a successful merge clears loading, which requestLoad checks before sending again.
	if (r.code == Result.IMA_RESULT_SUCCESS) {			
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
     * Populates only the current view, and only while the data is valid. Each view populates at
     * most once until loadedMask is cleared.
     */
    private void refreshView() {
        if (context.settingsModel.dataValid) {
            if (currentKey.equals(Labels.getText(serverLabel))) {
                loadServerView();
            } else if (currentKey.equals(Labels.getText(appLabel))) {
                loadAppView();
            } else if (currentKey.equals(Labels.getText(evalLabel))) {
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
     * Sets every node's state back to 0. A null map is skipped.
     */
    private void resetEntries(TreeMap map) {
	if (map != null) {
	    Iterator iter = map.values().iterator();
	    while (iter.hasNext()) {
		AbstractNode node = (AbstractNode) iter.next();
		node.setState(0);
	    }
	}
	else
	    return;
    }

    /**
     * Sends the load request unless one is already outstanding. In that case the initial result is
     * returned and nothing is sent.
     */
    public Result requestLoad() {
	Result r = new Result(-2147418113);
	if (!context.settingsModel.loading) {
	    context.settingsModel.loading= true;
	    RequestMessage msg = new RequestMessage();
	    Message reply = ((ServerConnection) context).createMessage((short) 17, (short) -31990, msg, context);
	    reply.setOwner(context);
	    r = new Result(((ServerConnection) context).send(reply));
				
	}
	return r;
    }
    
    /**
     * Fills in names for the queued apps by id.
     */
    public Result getAppNamesByUIDsReply(Message msg) {
        Result r = new Result(Result.IMA_RESULT_UNKNOWN_FAILURE);
	AppNameResolver resolver = new AppNameResolver(context);
	Vector appList = new Vector();
	r = resolver.readAppNames(msg, appList);
	if (r.code == Result.IMA_RESULT_SUCCESS){
	    Enumeration temp = appList.elements();
	    while (temp.hasMoreElements()) {
		AppName appName = (AppName) temp.nextElement();
		ValueNode assignment = (ValueNode)(context.settingsModel.appEntries.get(appName.getId()));
		if (assignment != null) {
		    assignment.key = appName.toString();
		}
	    }
	} 
	// Decremented whatever the result, so a failed lookup still lets the merge run. Entries left
	// without a name are then skipped.
	pendingCount--;
	if (pendingCount == 0)
	    finishEnumLEAssignmentsReply();
	return r;
    }
	
    public Result getServerNamesByUIDsReply(Message msg) {
	Result r = new Result(Result.IMA_RESULT_UNKNOWN_FAILURE);
	ServerNameResolver resolver = new ServerNameResolver(context);
	Vector nameList = new Vector();
	r = resolver.CMCGetServerNodesFromUIDs_R(msg, nameList);
	if (r.code == Result.IMA_RESULT_SUCCESS) {
	    Enumeration temp = nameList.elements();
	    while (temp.hasMoreElements()) {
		ServerName serverName = (ServerName) temp.nextElement();
		ValueNode assignment = (ValueNode)(context.settingsModel.serverEntries.get(serverName.getId()));
		if (assignment != null) {
		    assignment.key = serverName.getName();
		}
	    }
	}
	// Same as for apps: the merge runs after the last reply, even a failed one.
	pendingCount--;
	if (pendingCount == 0)
	    finishEnumLEAssignmentsReply();
	return r;
    }
		
    /**
     * Sends at most one server and one app request. Only requests that report success are counted,
     * so the count is 0 to 2.
     */
    private void countPendingLookups() {
	pendingCount = 0;
	
	// count the number of pending look ups.
	if (context.settingsModel.unresolvedServerIds.size() > 0) {
	    ServerNameResolver resolver = new ServerNameResolver(context);
	    if ((resolver.requestServerNames(context, context.settingsModel.unresolvedServerIds)).code == Result.IMA_RESULT_SUCCESS)
		pendingCount +=1;
	}
	if (context.settingsModel.unresolvedAppIds.size() > 0) {
	    AppNameResolver resolver = new AppNameResolver(context);
	    if ((resolver.requestAppNames(context.settingsModel.unresolvedAppIds, context)).code == Result.IMA_RESULT_SUCCESS)
		pendingCount +=1;
	}
    }
    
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

    void invalidateData() {
	context.settingsModel.dataValid = false;
	refreshIfActive();
    }

    /**
     * Does nothing while the tab is hidden. onTabShown calls this again. With stale data it
     * refreshes the panels already populated and clears the mask, so each view populates again
     * after the next merge. It then requests a reload.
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
		// Clear the mask before reloading, so the merge's refreshView populates the current view
		// again.
		loadedMask = 0;
		requestLoad();
            }
            else
                refreshView();
        }
    }
}
