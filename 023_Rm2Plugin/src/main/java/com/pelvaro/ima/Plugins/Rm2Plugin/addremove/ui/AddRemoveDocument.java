/*
 * Backs the add/remove alarms dialog: replies to requests sent through requester arrive at the
 * handler methods registered in setupViews and fill objectNames and metricsByName, which holds one
 * CounterGroup per object, shown through the callback view. The first object-name reply starts
 * loading counters for the target object or the first sorted name, and the first counter reply
 * calls markLoaded. On OK, collectSelected rebuilds selectedMetrics from the changed groups and
 * marks the document busy. getChangedMetrics, getSelectedCounterNames and hasUnmatchedCounters all
 * read selectedMetrics, so they depend on collectSelected having run first. saveWithCallback turns
 * the selection into a CommandBuffer sent by requester.execute, and handleSetNewMetricsReply
 * records that request's result.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckableItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics.AppMetricPropertiesView;
import com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics.ServerMetricPropertiesView;
import com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview.ServerLightBoardProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.CollatedName;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class contains all the data and methods (functionality) that occurs in
 * the AddRemoveAlarms dialog
 *
 */
public class AddRemoveDocument extends BaseDocument {
    /**
     * Read only in getMetricObjectNamesCompleted; when non-null and non-empty it is loaded on
     * first load in place of the first sorted object name.
     */
    String targetObject;
    ResourceTreeNode session;
    MonitorSal requester = new MonitorSal();
    AddRemoveAlarmsView callback;
    /**
     * Object name to CounterGroup; a later reply for the same name replaces the earlier group
     * through put.
     */
    Hashtable metricsByName = new Hashtable();
    HandleList objectNames = new HandleList();
    /**
     * Stays true until the first accepted counter reply; it gates the automatic first load and the
     * single markLoaded call.
     */
    boolean firstLoad = true;
    /**
     * Once set by selectAllCounters, items from later counter replies are added unchecked, and the
     * save writes -1 as the checked-service count.
     */
    boolean allCounters = false;
    /**
     * Rebuilt by each collectSelected call and read by the save and check methods below.
     */
    Vector selectedMetrics = new Vector();

    public static final byte MODE_ZERO = 0;
    public static final byte MODE_ONE = 1;
    public static final byte MODE_TWO = 2;
    public static final byte MODE_THREE = 3;

    public static final int NO_ID = -1;
    public static final int NO_VALUE = -1;
    public static final int UNSET = -2;

    //for timeout
    private static final int TIMEOUT_SECONDS = 120;

    /**
     * The two-argument constructor registers the mappings first; the target is only read once an
     * object-name reply arrives.
     */
    public AddRemoveDocument(ResourceTreeNode session, AddRemoveAlarmsView callback, String target) {
        this(session, callback);
        targetObject = target;
    }

    /**
     * Each dialog has an associated document that contains associated data and
     * methods. It also registers and can handle events that happen to the
     * document.
     */
    public AddRemoveDocument(ResourceTreeNode session, AddRemoveAlarmsView callback) {
        super(session);

        this.session = session;
        this.callback = callback;

        // Register all Event handlers
        setupViews();
    }

    /**
     * Each mapping names a handler method below by its exact string, so renaming a handler means
     * changing its string here too.
     */
    protected void setupViews() {
        createMapping(23, (short) 3, "getMetricObjectNamesCompleted");
        createMapping(23, (short) 5, "getCounterInstanceNamesCompleted");
        createMapping(23, (short) 6, "handleSetNewMetricsReply");
    }

    /**
     * Reply layout is an int count followed, for each entry, by a name string and a flag byte. On
     * a failed status it only reports the error property. A reply that ends early stops at the
     * exception, keeping the names already read but skipping the sort and the first load.
     */
    public void getMetricObjectNamesCompleted(ImaEvent dm) {
        if (!MonitorSal.isSuccess(dm)) {
            ImaContext.getService().setIntProperty(RmPlugin.getString("ADD_REMOVE_METRICS_GET_OBJECTS_ERR"), RmMessages.addRemoveMetricsGetObjectsErr);
            return;
        }

        //Get the list of objects to select from
        try {
            int size = dm.readInt();
            for (int i = 0; i < size; i++) {
                String counterName = dm.readString();
                // The flag byte has to be consumed so that the next name is read from the right
                // position.
                int builtIn = dm.readByte();
                boolean isBuiltIn = (builtIn == 0) ? false : true;
                objectNames.add(new CollatedName(counterName));
            }
            // The list is sorted before index 0 is taken, so the automatic first load picks the
            // first name in sorted order.
            objectNames.sort();

            //Select the first item from sorted list
            if (firstLoad) {
                // A supplied target is loaded even when the reply held no names.
                if (targetObject != null && !targetObject.equals("")) { //if targeted object is passed in
                    loadObjectCounters(targetObject);
                } else {
                    if (size > 0) {
                        loadObjectCounters(((CollatedName) (objectNames.getAt(0))).toString());
                    } else { //show error message
                        ImaContext.getService().setIntProperty(RmPlugin.getString("ADD_REMOVE_METRICS_GET_OBJECTS_ERR"), RmMessages.addRemoveMetricsGetObjectsErr);
                    }
                }
            }

        }
        catch (ArrayIndexOutOfBoundsException aioben) {
        }
    }

    /**
     * Sends renameById with the session id and object name, with this document as the receiver; it
     * is used for the first load and by onObjectSelected.
     */
    public void loadObjectCounters(String name) {
        requester.renameById(getSessionId(), name, this);
    }

    /**
     * Statuses 1 and 2 are rejected, the same two values handleSetNewMetricsReply maps to failure
     * and timeout. A leading int other than 0 is also reported as an error. After that comes the
     * object name, the first-item count, the second-item count and an all-selected byte. Then each
     * first item and each second item follows as a string plus a checked byte.
     */
    public void getCounterInstanceNamesCompleted(ImaEvent dm) {
        if (dm.getStatus() == 1 || dm.getStatus() == 2) {
            //show error message
            ImaContext.getService().setIntProperty(RmPlugin.getString("ADD_REMOVE_METRICS_GET_COUNTER_INSTANCES_ERR"),  RmMessages.addRemoveMetricsGetCounterInstancesErr);
              return;
        } 
        int size;

        size = dm.readInt();
        if (size == 0) {

            String object = dm.readString(); //counter name
            int atMostInstances = dm.readInt();
            int rollupFlag = dm.readInt();
            boolean allSelected = (dm.readByte() != 0);

            CounterGroup cg = new CounterGroup(object);

            try {
                for (int i = 0; i < atMostInstances; i++) {
                    String data = dm.readString();
                    if (data.equals("")) {
                    }
                    boolean alreadySet = (dm.readByte() == 0) ? false : true;
                    // With allCounters set, the server's checked flag is ignored and the item
                    // starts unchecked.
                    cg.addFirstItem(data, (allCounters ? false : alreadySet));

                }
                for (int i = 0; i < rollupFlag; i++) {
                    String data = dm.readString();
                    boolean alreadySet = (dm.readByte() == 0) ? false : true;
                    cg.addSecondItem(data, (allCounters ? false : alreadySet));
                }
                //identify all has been set
                cg.setAllSelected(allSelected);
                // When the server reports everything selected, every second item is also checked,
                // so the view matches the flag.
                if (allSelected) {
                    cg.checkAllSecond();
                }
                
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Replacing the entry drops unsaved checks made on an earlier group for the same
            // object, because collectSelected reads only this table.
            metricsByName.put(object, cg);
            callback.setSelection(cg);

            // markLoaded runs once, on the first accepted counter reply.
            if (firstLoad) {
                firstLoad = false;
                markLoaded();
            }
            return;
        }
        //show error message
        ImaContext.getService().setIntProperty(RmPlugin.getString("ADD_REMOVE_METRICS_GET_COUNTER_INSTANCES_ERR"),  RmMessages.addRemoveMetricsGetCounterInstancesErr);
    }

    /**
     * Expects an OperationState payload and ignores the reply without one. Status 1 records
     * failure, status 2 records timeout, and any other status reads the result value from the
     * reply. A reply too short to read records unknown failure.
     */
    public void handleSetNewMetricsReply(ImaEvent data) {
        OperationState state = (OperationState) data.getPayload();
        if (state == null){
            return;
    }

        //check for error with the sal
        if (data.getStatus() == 1) {
            state.setResult(OperationResult.IMA_RESULT_FAILURE);
        } else if (data.getStatus() == 2) {
            state.setResult(OperationResult.IMA_RESULT_TIMEOUT);
        } else {
            try {
                int result = data.readBfValue().value;
                state.setResult(result);
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                state.setResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
            }
        }
    }

    /**
     * Closes the dialog without collecting or saving anything.
     */
    protected void OnCancel() {
        callback.hideDialog();
    }

    /**
     * Changes must be collected before the progress dialog is built on this document, because
     * saving reads selectedMetrics.
     */
    protected void OnOK() {
        collectSelected();
        new AddRemoveAlarmsProgressDialog(this);
    }

    /**
     * The saveSilently result is discarded here, so failures surface only through the messages
     * saveWithCallback shows.
     */
    public void save() {
        saveSilently();
}

    public void onActivate() {
        requester.deleteById(getSessionId(), this);
    }

    /**
     * Collects the counter groups that have changed and marks the
     * document as modified if there are any.
     */
    public void collectSelected() {
        // Groups come out in Hashtable order, which is not defined, so the group order in the
        // saved buffer follows it.
        Enumeration e = metricsByName.elements();
        selectedMetrics = new Vector();

        while (e.hasMoreElements()) {
            CounterGroup cg = (CounterGroup) e.nextElement();
            if (cg.hasChanged2()) {
                selectedMetrics.addElement(cg);
            }
        }
        // Busy is what saveWithCallback checks; with no changes the busy state is left as it was,
        // which may already be set by selectAllCounters.
        if (selectedMetrics.size() > 0) {
         setBusy(true);
        }
    }

    /**
     * Keeps the changed groups that have at least one selected first or second item. A group with
     * 0 first and 2 second selections is kept here and then rejected by saveWithCallback; a group
     * with neither selected is dropped silently.
     */
    public Vector getChangedMetrics() {
        Vector allChangedMetrics = new Vector();
        for (int i = 0; i < selectedMetrics.size(); i++) {
            CounterGroup cg = (CounterGroup) selectedMetrics.elementAt(i);
            Vector atLeasts = cg.getSelectedFirst();
            Vector counters = cg.getSelectedSecond();
            if (atLeasts.size() > 0 || counters.size() > 0) {
                allChangedMetrics.addElement(cg);
            }
        }//for
        return allChangedMetrics;
    }

    /**
     * When the monitor view is a ServerLightBoardProcessor, returns the changed group names that
     * also appear among the processor's group names, in the processor's order; otherwise it
     * returns an empty Vector.
     */
    public Vector getSelectedCounterNames() {
        Vector selections = new Vector(); 
        if(RmPlugin.getInstance().getMonitorView() instanceof ServerLightBoardProcessor){
            ServerLightBoardProcessor processor = (ServerLightBoardProcessor)RmPlugin.getInstance().getMonitorView();
            if(processor != null){
              Enumeration selectedGroups = processor.getGroupNames();
              while(selectedGroups.hasMoreElements()){
                    String counter = (String)selectedGroups.nextElement();  
                    for(int i = 0; i< selectedMetrics.size(); i++){
                        CounterGroup cg = (CounterGroup)selectedMetrics.elementAt(i);
                        if(counter.equals(cg.getName())){
                            selections.addElement(cg.getName());
                        }
                    }
                }
            }else{
                return selections;
            }
         } else {
            return selections;
      }
     return selections;
    }
    /**
     * Checks for unmatched counters between server and client
     */
    public boolean hasUnmatchedCounters() {
            try{
                if(RmPlugin.getInstance().getMonitorView() instanceof ServerLightBoardProcessor){
                    ServerLightBoardProcessor processor = (ServerLightBoardProcessor)RmPlugin.getInstance().getMonitorView();
                    if(processor != null){
                        for(int i = 0; i < selectedMetrics.size(); i++){
                            //do group checks
                            Enumeration selectedGroups = processor.getGroupNames();
                            boolean bSet = false;
                            while( selectedGroups.hasMoreElements() ){
                                String counter = (String)selectedGroups.nextElement();    
                                CounterGroup cg = (CounterGroup)selectedMetrics.elementAt(i);

                                if(counter.equals(cg.getName())){
                                        bSet = true; 
                                        Enumeration selections = processor.getObjectNames(counter);                                          
                                        if(selections != null){ 
                                            //do object checks
                                            Vector selectedFirst  = cg.getSelectedFirst(); //this returns items selected
                                            Vector strFirst = new Vector();
                                            for( int ii = 0; ii < selectedFirst.size(); ii++ ){
                                                CheckableItem cbi =  (CheckableItem)selectedFirst.elementAt(ii);
                                                strFirst.addElement( cbi.name);            
                                            }

                                            // selected items
                                            Vector counters = new Vector();
                                            while( selections.hasMoreElements() ){
                                                String object = (String)selections.nextElement();
                                                counters.addElement(object);
                                            }
                                            // Fewer server names than selected names means some
                                            // selection cannot match; for example, 3 selected
                                            // against 2 on the server returns true without the
                                            // name loop.
                                            if( counters.size() < strFirst.size() ){
                                                return true;
                                            }

                                            //every selected item must be among the server's items
                                            for( int n = 0; n< strFirst.size(); n++){
                                                String tOb = (String)strFirst.elementAt(n);
                                                boolean found = false;
                                                for(int j = 0; j < counters.size(); j++){
                                                    if(tOb.equals((String)counters.elementAt(j))){
                                                       found = true;
                                                       break;
                                                    }
                                                }
                                                if (!found) {
                                                    return true;
                                                }
                                            }
                                            // Once every selected name has matched, the null-list
                                            // check below is skipped and the scan moves to the
                                            // next processor group.
                                            continue;

                                        }

                                        //no objects on the server, so the group must have no first items
                                        if(cg.getFirstItems().size() > 0)
                                        {
                                            return true;
                                        }
                                }

                            }
                            // Reaching here without a name match means the processor does not know
                            // this group.
                            if(!bSet){
                                    return true;
                                }
                        }
                        return false;
                    }
                }

        }catch(Exception e){
        }
            return false;

        }

    /**
     * Reached through the static accessor; it shows a message and closes the dialog.
     */
    private void showNoReplyError() {
        //show error message
        ImaContext.getService().showInfo(RmPlugin.getString("ADD_REMOVE_ALARMS_NO_REPLY_TO_WRITE"), RmPlugin.getString("ADD_REMOVE_ALARMS_PROGRESS_TITLE"), 2);
        callback.hideDialog();
    }

    private void showCancelled() {
        //show error message
        ImaContext.getService().showInfo(RmPlugin.getString("ADD_REMOVE_METRICS_PROGRESS_CANCELLED"), RmPlugin.getString("ADD_REMOVE_ALARMS_PROGRESS_TITLE"), 2);
        callback.hideDialog();
    }

    /**
     * Unlike the two messages above, a write error leaves the dialog open.
     */
    private void showWriteError() {
        //show error message
        ImaContext.getService().setIntProperty(RmPlugin.getString("ADD_REMOVE_ALARMS_UNABLE_TO_WRITE"), RmMessages.serverAddRemoveMetricsWriteError);
    }

    /**
     * Asks only when the flag is true. A 0 answer opens the app or server metric properties,
     * chosen by which values the current node has. hideDialog runs at the end in every case, so
     * after a 0 answer it runs twice.
     */
    private void promptConfigure(boolean bCheckedService) {
        if (bCheckedService == true) {
            if (ImaContext.getService().showConfirm(RmPlugin.getString("ADD_REMOVE_ALARMS_DO_WANT_T_CONFIGURE"), session.toString(), 0) == 0) {
                ResourceTreeNode lastClickedNode = RmPlugin.getInstance().getCurrentObject();
                callback.hideDialog();
                if (lastClickedNode.hasValue((short) 354) || lastClickedNode.hasValue((short) 9)) {
                    AppMetricPropertiesView app = new AppMetricPropertiesView(lastClickedNode, "");
                } else if (lastClickedNode.hasValue((short) 361) || lastClickedNode.hasValue((short) 12)) {
                    ServerMetricPropertiesView sv = new ServerMetricPropertiesView(lastClickedNode, "", "", true);
                }
            }
        }
        callback.hideDialog();
    }

    /**
     * Saves the changes and, if some selected counters do not match the
     * server's and the save succeeded, asks whether to configure them.
     */
    public void checkAndConfigure() {
        //check for wrong counters for app or server
        boolean needsConfigure = hasUnmatchedCounters();
        //save the new metrics
        boolean bCheckedService = saveSilently();
        //if wrong counters, then prompt
        promptConfigure(needsConfigure && bCheckedService);
    }

    /**
     * When not busy, it reports success on any supplied state and returns true without sending
     * anything. Otherwise it writes the user name, the checked-service count, the changed-group
     * count and the service names. Then, for each group, it writes the group name, the selected
     * first count, the second-count code, the first names and the second names when the code is a
     * real count. Validation runs only after the buffer is built, and a rejected save sends
     * nothing.
     */
    public boolean saveWithCallback(OperationState os) {
        if (!isBusy()) {/*no changes need to be saved */
            if (os != null) {
                os.setResult(OperationResult.IMA_RESULT_SUCCESS); //success nothing to do
        }
            return true;
        }
        Vector invalidInputs = new Vector();
        boolean errorSet = false;
        boolean configFound = false;
        CommandBuffer setMetric = new CommandBuffer();
        Vector all = getChangedMetrics();
        Vector names = getSelectedCounterNames();
        int sizeAll = all.size();
        int sizeCheckedServices = names.size();

        // A negative count also makes the service-name loop below write nothing.
        if(allCounters) 
            sizeCheckedServices = -1; // -1 means all counters

        setMetric.writeString(RmPlugin.getUserName());
        setMetric.writeInt(sizeCheckedServices);
        setMetric.writeInt(sizeAll);

        //set the checked services
        for (int k = 0; k < sizeCheckedServices; k++) {
            setMetric.writeString((String) names.elementAt(k));
        }

        for (int j = 0; j < sizeAll; j++) {
            CounterGroup one = (CounterGroup) (all.elementAt(j));
            setMetric.writeString( one.getName());
            Vector atLeastItems = one.getSelectedFirst();
            Vector counterItems = one.getSelectedSecond();
            int sizeFirst = atLeastItems.size();
            int sizeSecond = counterItems.size();

            //second column needs to be set when there are items available
            if (one.getSecondItems().size() > 0 && sizeSecond <= 0) {
                configFound = true; //user has to configure
            }
            if (sizeFirst == 0) {
                invalidInputs.addElement(one.getName());
                errorSet = true;
            }
            //sizeSecond:  X -> number of items selected from the list
            //             -1 -> everything is selected
            //             -2 -> there are no items to be selected
            if (one.isAllSelected()) {
                sizeSecond = -1;
            }
            if (one.getSecondItems().size() == 0) {
                sizeSecond = -2;
            }

            setMetric.writeInt(sizeFirst); //atleast
            setMetric.writeInt(sizeSecond); //counterItems
            //atleast
            for (int q = 0; q < atLeastItems.size(); q++) {
                setMetric.writeString(((CheckableItem) atLeastItems.elementAt(q)).name);
            }
            //counterItems
            if (sizeSecond != -1 && sizeSecond != -2) {
                for (int q = 0; q < counterItems.size(); q++) {
                    setMetric.writeString(((CheckableItem) counterItems.elementAt(q)).name);
                }
        }
        }

        // First-item errors take priority over configFound. The message lists each name followed
        // by ", ", for example "Disk, Memory, ".
        if (errorSet) {
            StringBuffer msgSB = new StringBuffer();

            for (int u = 0; u < invalidInputs.size(); u++) {
                msgSB.append(invalidInputs.elementAt(u));
                msgSB.append(", ");
            }
            String[] args = {msgSB.toString()};
            String message = RmPlugin.getFormattedString("ADD_REMOVE_ALARMS_INVALID_WARNING", args);
            String title = RmPlugin.getString("ADD_REMOVE_ALARMS_INVALID_INPUT");
            ImaContext.getService().showInfo(message, title, 2);
            return false;

        }
        else if (configFound) {
            String message = RmPlugin.getString("ADD_REMOVE_ALARMS_INVALID_WARNING_2");//need to advance settings
            String title = RmPlugin.getString("ADD_REMOVE_ALARMS_INVALID_INPUT");
            ImaContext.getService().showInfo(message, title, 2);
            return false;
        }

        // Sent with the state passed in and a 120-second timeout; the busy flag is not cleared
        // here.
        OperationResult result = requester.execute((short) 6, this.getSessionId(), setMetric, this, TIMEOUT_SECONDS, (short) 256, os);

        // This checks only the immediate result of sending; the later reply goes to
        // handleSetNewMetricsReply.
        if (result.isFailure()) {
            showWriteError();
            return false;
        }

        return true;
    }

    /**
     * Passing no OperationState means the early success path has no state to set.
     */
    private boolean saveSilently() {
        return saveWithCallback(null);
    }

    public Enumeration getMetrics() {
        return metricsByName.elements();
    }

    public HandleList getObjectNames() {
        return objectNames;
    }

    public boolean hasCounter(String objectName) {
        return metricsByName.containsKey(objectName);
    }

    /**
     * Returns null for an object whose counters have not been loaded.
     */
    public CounterGroup getCounter(String objectName) {
        return (CounterGroup) metricsByName.get(objectName);
    }

    public void onObjectSelected(String objectName) {
        loadObjectCounters(objectName);
    }

    /**
     * Busy lets a save go ahead even with no changed groups; only groups loaded after this call
     * arrive unchecked.
     */
    public void selectAllCounters() {
        allCounters = true;
        setBusy(true);
    }

    /**
     * Returns the session id for the current session
     */
    public int getSessionId() {
        // The session id is the low part of the session node's primary value.
        return session.getPrimaryValue().getLow();
    }

    public String toString() {
        return "Add remove alarms document : ";
    }

    // Static accessors for the private methods.
    static void showCancelled(AddRemoveDocument doc) {
        doc.showCancelled();
    }

    static void showNoReplyError(AddRemoveDocument doc) {
        doc.showNoReplyError();
    }

    static void showWriteError(AddRemoveDocument doc) {
        doc.showWriteError();
    }

    static void promptConfigure(AddRemoveDocument doc, boolean bCheckedService) {
        doc.promptConfigure(bCheckedService);
    }
}
