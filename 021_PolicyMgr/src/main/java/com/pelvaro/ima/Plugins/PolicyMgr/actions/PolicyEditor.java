package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.EventSink;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyId;
import com.pelvaro.ima.Ext.Framework.DataTypes.Response;
import com.pelvaro.ima.Ext.Framework.Tools.Logger;
import com.pelvaro.ima.Ext.Framework.views.ViewContainer;
import com.pelvaro.ima.Ext.policy.PolicyData;
import com.pelvaro.ima.Ext.policy.PolicyDetailsV0;
import com.pelvaro.ima.Ext.policy.PolicyDetailsV1;
import com.pelvaro.ima.Ext.policy.PolicyFields;
import com.pelvaro.ima.Ext.policy.PolicyRecordV0;
import com.pelvaro.ima.Ext.policy.PolicyRecordV1;
import com.pelvaro.ima.Ext.policy.PolicyService;
import com.pelvaro.ima.Ext.policy.PolicyState;
import com.pelvaro.ima.Ext.dispatch.PolicyDispatcher;
import com.pelvaro.ima.Ext.dispatch.PolicyItem;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.items.PolicyItemConstants;

import java.util.Iterator;
import java.util.Vector;

/***************************************
 * The PolicyEditor class extends ViewContainer and provides a basic
 * policy editing mechanism. It sends the policy create, get and set requests
 * to the policy service and handles their completion events.
 */

public class PolicyEditor extends ViewContainer implements PolicyItemConstants {

  /**
   * These labels pair each startTask with its endTask. They are public and not final, so changing
   * one between a start and its end leaves that task unmatched.
   */
  public static String createPolicyLabel = "Create Policy";
  public static String renamePolicyLabel = "Rename Policy";
  public static String getPolicyDetailsLabel = "Get Policy Details";
  public static String setPolicyDetailsLabel = "Set Policy Details";
  public static String setPolicyNameLabel = "Set Policy Name";
  public static String setBasePolicyDetailsLabel = "Set Base Policy Details";
  public static String setPolicyPriorityLabel = "Set Policy Priority";

  /**
   * STATE_FLAG is always set in stored log flags. The MODE bits are the log level encodings used
   * by getLogLevel and setLogLevel.
   */
  public static final int STATE_FLAG = 0x80;
  public static final int MODE_ONE   = 0x01;
  public static final int MODE_TWO   = 0x02;
  public static final int MODE_THREE = 0x04;

  private PolicyListDocument2 policyStore = null;
  protected PolicyData basePolicy = new PolicyData();
  protected PolicyFields policyData = new PolicyFields();
  protected boolean applyOnSave = true;
  protected Vector pendingItems = new Vector();
  /**
   * This is the number of printer connection calls still awaited. It is reset at the start of each
   * sync.
   */
  private int pendingCount = 0;

  /**
   * policyStore must be assigned before loadBasePolicy, which looks the policy up in it.
   */
  public PolicyEditor(DataValue dv, PolicyListDocument2 ps, boolean withServiceRequests) {
    super(dv, withServiceRequests);
    policyStore = ps;
    loadBasePolicy(dv);
  }

  /**
   * This constructor has no DataValue or store. policyStore stays null, so getPolicyStore returns
   * null and loadBasePolicy must not be called with a non-null value.
   */
  public PolicyEditor(PolicyState dv) {
    super(null);
    basePolicy.copyFromState(dv);
  }

  protected void loadBasePolicy(DataValue dv) {
    // Note - not all editors have an associated DataValue
    if (dv != null) {
      // If the id is not found, basePolicy keeps its default-constructed values.
      PolicyData data = policyStore.findPolicy(dv.getId());
      if (data != null) basePolicy.copyFrom(data);
    }
  }

  /**
   * Returns the policy service of the plugin
   *
   * @return The policy service
   */
  public PolicyService getPolicyService() {
    return PolicyPlugin.policyService;
  }
  public PolicyDispatcher getPolicyClient() {
    return PolicyPlugin.policyDispatcher;
  }

  public PolicyListDocument2 getPolicyStore() {
    return policyStore;
  }

  /**
   * State is pushed only when an event sink is attached. Without one the call does nothing.
   */
  protected void setInProgress(boolean inprogress) {
    EventSink sink = getEventSink();
    if (sink != null) {
      sink.setItemState(52, inprogress);
    }
  }

  protected void sendCreatePolicy(String category, String owner) {
    showProgress(true);
    // The in-progress item stays disabled until CreateBasePolicyObjectCompleted re-enables it.
    setInProgress(false);
    startTask(createPolicyLabel);
    if (PolicyPlugin.serverTier > 1) {
      // Send create policy call to client, use 1 as flag
      getPolicyService().createBasePolicy(this, 1, category, owner);
    } else if (PolicyPlugin.serverTier > 0) {
      // Send create policy call to client, use 1 as flag
      getPolicyService().createBasePolicyV1(this, 1, category, owner);
    } else {
      // Send create policy call to client, use 1 as flag
      getPolicyService().createBasePolicyV0(this, 1, category, owner);
    }
  }

  public Object CreateBasePolicyObjectCompleted(Response result) {
    OperationResult res;

    // Tier 2 and above read straight into basePolicy. Lower tiers read into a versioned record and
    // copy it in. The copy happens whatever the result code, so basePolicy can hold partial data
    // after a failure.
    if (PolicyPlugin.serverTier > 1) {
      // Read the newly created policy
      res = getPolicyService().readCreatedPolicy(result, basePolicy);
    } else if (PolicyPlugin.serverTier > 0) {
      PolicyRecordV1 policyRecord = new PolicyRecordV1();
      res = getPolicyService().readCreatedPolicyV1(result, policyRecord);
      basePolicy.copyFromRecordV1(policyRecord);
    } else {
      PolicyRecordV0 policyRecord = new PolicyRecordV0();
      res = getPolicyService().CreatePolicyObject_R(result, policyRecord);
      basePolicy.copyFromRecordV0(policyRecord);
    }

    if (res.code == OperationResult.IMA_RESULT_SUCCESS) {
    }
    // hide progress bar
    endTask(createPolicyLabel);
    showProgress(false);
    // The subclass hook runs after progress is hidden and before the in-progress item is
    // re-enabled.
    CreateBasePolicyObjectCompleted(res);
    // This re-enables the item disabled by sendCreatePolicy, whether or not the create succeeded.
    setInProgress(true);
    return null;
  }
  // Protected methode to be overridden by sub classes to hook into the response handler
  protected void CreateBasePolicyObjectCompleted(OperationResult res) {
  }

  protected void loadDetails() {
    requestPolicyDetails(getPolicyPlugin().getId());
  }

  protected void requestPolicyDetails(PolicyId policyId) {
    startTask(getPolicyDetailsLabel);
    // show progress bar
    showProgress(true);
    // Send GetPolicyObjectDetails call to client
    OperationResult res;
    // Any tier other than 0 or 1, including a negative one, takes the default branch. The
    // if-chains elsewhere send a negative tier to the V0 calls instead.
    switch(PolicyPlugin.serverTier) {
      case 0:
        res = getPolicyService().requestPolicyDetailsV0(this, policyId);
        break;
      case 1:
        res = getPolicyService().requestPolicyDetailsV1(this, policyId);
        break;
      default:
        res = getPolicyService().requestPolicyDetails(this, policyId);
    }
    // A send that fails at once closes the task and progress opened above, so they are not left
    // open.
    if (res.isError()) {
      Logger.error("Error sending GetPolicyObjectDetails event",
                                 PolicyPlugin.getInstance().toString(), "GetPolicyDetails");
      endTask(getPolicyDetailsLabel);
      showProgress(false);
    }
  }

  public Object GetPolicyDetailsCompleted(Response result) {
    OperationResult res;
    // policyData is overwritten even when the read fails. The error is only logged and processing
    // continues into applyDetailsResult.
    switch(PolicyPlugin.serverTier) {
      case 0:
        PolicyDetailsV0 polDetailsV0 = new PolicyDetailsV0();
        res = getPolicyService().GetPolicyObjectDetails_R(result, polDetailsV0);
        policyData.copyFromDetailsV0(polDetailsV0);
        break;
      case 1:
        PolicyDetailsV1 polDetails = new PolicyDetailsV1();
        res = getPolicyService().readPolicyDetailsV1(result, polDetails);
        policyData.copyFromDetailsV1(polDetails);
        break;
      default:
        res = getPolicyService().readPolicyDetails(result, policyData);
    }
    if (res.code != OperationResult.IMA_RESULT_SUCCESS) {
      Logger.error("Error occurred getting policy details: " + res.toString(),
                                 PolicyPlugin.getInstance().toString(), "GetPolicyDetails");
    }
    // hide progress bar
    endTask(getPolicyDetailsLabel);

    // Progress is not hidden here. applyDetailsResult hides it on its direct path.
    applyDetailsResult(res);

    return null;
  }

  /**
   * Pending printer items are rebuilt from the server on each details load, so any local edits are
   * discarded. An empty id list skips the printer request and calls the details hook directly.
   * Otherwise the result is handed to PolicyPrinterCallback, and the hook is not called here.
   */
  public void applyDetailsResult(OperationResult result) {
      // request printers
      pendingItems.clear();
      boolean error = getPrinterConnectionIds().isEmpty();
      if (!error) {
        Vector ids = new Vector();
        Iterator iter = getPrinterConnectionIds().iterator();
        while (iter.hasNext()) {
          try {
            // Ids that fail to parse are skipped and not requested.
            ids.add( PolicyId.parse((String)(iter.next())) );
          }
          catch (NumberFormatException ex) {
          }
        }
        if (!getPolicyClient().getPrinterConnections(ids, new PolicyPrinterCallback(this, result)).isSuccess()) {
          error = true;
        }
      }
      // This path covers both an empty id list and a failed printer request. Progress is hidden
      // only here; on the callback path it stays visible.
      if (error) {
        showProgress(false);
        GetPolicyDetailsCompleted(result);
      }
  }

  // Protected methode to be overridden by sub classes to hook into the response handler
  protected void GetPolicyDetailsCompleted(OperationResult res) {
  }

  /* must be called after the pendingItems vector is loaded.
     Syncronizes the printer connections with those stored on the server.
     */
  protected void syncPrinterConnections() {
    showProgress(true);
    // oldItems starts as every id currently in the details. Each pending item with a non-zero id
    // is removed from it, so whatever remains is on the server but no longer pending, and it is
    // deleted below. Unparseable ids are skipped and so are never deleted.
    Vector oldItems = new Vector();  // initial values on server
    Vector added = new Vector();     // new printers added by the user
    Vector existing = new Vector();  // existing printers that have been edited

    Iterator it = getPrinterConnectionIds().iterator();
    while (it.hasNext()) {
      try {
        oldItems.add( PolicyId.parse((String)(it.next())) );
      }
      catch (NumberFormatException ex) {
      }
    }
    it = pendingItems.iterator();
    while (it.hasNext()) {
        PolicyItem policyItem = (PolicyItem)(it.next());
        PolicyId pfid = policyItem.getId();
        if (pfid != null && pfid.value != 0) {
          // existing item
           oldItems.remove(pfid);
        }
        // Only locally modified items cause a server call. A modified item is new when it has no
        // id or its id string is not in the current connection id list, and it is existing when
        // the list already holds its id.
        if (policyItem.isModified()) {
          // it has been modified locally
          if (pfid == null || getPrinterConnectionIds().indexOf(pfid.asString()) < 0) {
            // new item
            added.add(policyItem);
          }
          else {
           // existing item
           existing.add(policyItem);
          }
        }
    }
    // now make the server calls
    PolicyDispatcher client = getPolicyClient();
    // pendingCount counts only calls whose send reported success. If nothing needs sending, or
    // every send fails, it stays 0, and finishPendingUpdates below completes at once.
    pendingCount = 0;
    if (!added.isEmpty() && client.createPrinterConnections(added, this).isSuccess()) {
        // this is a pending call
        ++pendingCount;
    }
    if (!existing.isEmpty() && client.setPrinterConnections(existing, this).isSuccess()) {
        // this is a pending call
        ++pendingCount;
    }
    if (!oldItems.isEmpty() && client.deletePrinterConnections(oldItems, this).isSuccess()) {
        // this is a pending call
        ++pendingCount;
    }
    // This also covers the case where no calls are outstanding. Each completion handler decrements
    // the count and calls this again, so the details are saved exactly when the count returns to
    // 0.
    finishPendingUpdates();
  }

  /**
   * This runs once all printer calls have completed. The stored id list is rebuilt from pending
   * items that are no longer modified, which means unchanged items plus those cleared by a
   * successful create or set. An item whose create or set failed stays modified and is left out of
   * the saved list. The policy details are then sent.
   */
  private void finishPendingUpdates() {
    if (pendingCount == 0) {
      Vector vec = new Vector();
      Iterator it = pendingItems.iterator();
      while (it.hasNext()) {
        PolicyItem policyItem = (PolicyItem)(it.next());
        if (!policyItem.isModified()) {
          // it hasn't changed
          vec.add(policyItem.getId().asString());
        }
      }
      storePrinterConnections(vec);
      sendSetPolicyDetails( getPolicyPlugin().getId() );
    }
  }

  public Object CreatePrinterConnectionsCompleted(Response result) {
    Vector modifiedItems = (Vector)(result.getUserData());
    OperationResult res = getPolicyClient().CreatePrinterConnections_R(result);
    // Items are cleared only when the call succeeded and the request carried the item vector as
    // user data. Otherwise they stay modified, and finishPendingUpdates drops them from the stored
    // ids.
    if (modifiedItems != null && res.isSuccess()) {
      Iterator it = modifiedItems.iterator();
      while (it.hasNext()) {
        ((PolicyItem)(it.next())).setModified(false);
      }
    }
    // The count is decremented whatever the result, so a failed call still lets the save proceed.
    --pendingCount;
    finishPendingUpdates();
    return null;
  }

  public Object SetPrinterConnectionsCompleted(Response result) {
    Vector modifiedItems = (Vector)(result.getUserData());
    OperationResult res = getPolicyClient().SetPrinterConnections_R(result);
    if (modifiedItems != null && res.isSuccess()) {
      Iterator it = modifiedItems.iterator();
      while (it.hasNext()) {
        ((PolicyItem)(it.next())).setModified(false);
      }
    }
    --pendingCount;
    finishPendingUpdates();
    return null;
  }

  public Object DeletePrinterConnectionsCompleted(Response result) {
    // The delete result is read but not checked. Completion always counts toward finishing.
    getPolicyClient().DeletePrinterConnections_R(result);
    --pendingCount;
    finishPendingUpdates();
    return null;
  }

  /**
   * Progress is not shown here because syncPrinterConnections has already shown it.
   * SetPolicyDetailsCompleted hides it. The current applyOnSave is sent as a Boolean so the
   * completion can act on the value in force at send time.
   */
  protected void sendSetPolicyDetails(PolicyId policyId) {
    startTask(setPolicyDetailsLabel);
    // Send SetPolicyObjectDetails call to client
    switch(PolicyPlugin.serverTier) {
      case 0:
        PolicyDetailsV0 polDetails = new PolicyDetailsV0(policyData);
        getPolicyService().setPolicyDetailsV0(this, policyId, polDetails,
                                                    new Boolean(applyOnSave));
        break;
      case 1:
        PolicyDetailsV1 polDetailsV1 = new PolicyDetailsV1(policyData);
        getPolicyService().setPolicyDetailsV1(this, policyId, polDetailsV1,
                                                    new Boolean(applyOnSave));
        break;
      default:
        getPolicyService().setPolicyDetails(this, policyId, policyData,
                                                    new Boolean(applyOnSave));
    }
  }

  public Object SetPolicyDetailsCompleted(Response result) {
    OperationResult res;
    switch(PolicyPlugin.serverTier) {
      case 0:
        res = getPolicyService().SetPolicyObjectDetails_R(result);
        break;
      case 1:
        res = getPolicyService().readSetPolicyDetailsResultV1(result);
        break;
      default:
        res = getPolicyService().readSetPolicyDetailsResult(result);
    }
    // hide progress bar
    endTask(setPolicyDetailsLabel);
    showProgress(false);
    // applyOnSave is restored from the Boolean sent as user data by sendSetPolicyDetails. A
    // missing or non-Boolean value falls back to true.
    Object value = result.getUserData();
    if (value != null && (value instanceof Boolean)) {
      applyOnSave = ((Boolean)(value)).booleanValue();
    } else {
      applyOnSave = true;
    }
    // Update state
    SetPolicyDetailsCompleted(res);
    // completeApply or completeCancel runs only on success and after the subclass hook. On failure
    // the editor stays open with the task ended.
    if (res.code == OperationResult.IMA_RESULT_SUCCESS) {
      if (applyOnSave) {
        completeApply();
      }
      else {
        completeCancel();
      }
    }
    return null;
  }
  // Protected methode to be overridden by sub classes to hook into the response handler
  protected void SetPolicyDetailsCompleted(OperationResult res) {
  }

  protected void sendSetBasePolicyDetails() {
    // show progress bar
    showProgress(true);
    // The in-progress item stays disabled until SetBasePolicyDetailsCompleted, which re-enables it
    // even on failure.
    setInProgress(false);
    startTask(setBasePolicyDetailsLabel);
    if (PolicyPlugin.serverTier > 1) {
      // Send SetPolicyObjectBaseDetails call to client
      getPolicyService().setBasePolicyDetails(this, basePolicy);
    } else if (PolicyPlugin.serverTier > 0) {
      // Send SetPolicyObjectBaseDetails call to client
      PolicyRecordV1 pol = new PolicyRecordV1(basePolicy);
      getPolicyService().setBasePolicyDetailsV1(this, pol);
    } else {
      // Send SetPolicyObjectBaseDetails call to client
      PolicyRecordV0 pol = new PolicyRecordV0(basePolicy);
      getPolicyService().setBasePolicyDetailsV0(this, pol );
    }
  }

  public Object SetBasePolicyDetailsCompleted(Response result) {
      OperationResult res;
      if (PolicyPlugin.serverTier > 1) {
          res = getPolicyService().readSetBasePolicyDetailsResult(result);
      } else if (PolicyPlugin.serverTier > 0) {
          res = getPolicyService().readSetBasePolicyDetailsResultV1(result);
      } else {
          res = getPolicyService().SetPolicyBaseDetails_R(result);
      }
      // hide progress bar
      endTask(setBasePolicyDetailsLabel);
      showProgress(false);

      // Update state
      SetBasePolicyDetailsCompleted(res);
      // The changed-policy notification is sent only on success and after completeApply.
      if (res.code == OperationResult.IMA_RESULT_SUCCESS) {
          completeApply();
          // notify about the changed policy
          PolicyPlugin.getInstance().getNotificationHandler().HandleNotification(basePolicy, 1);
      }
      // This runs on success and failure alike, undoing the disable from sendSetBasePolicyDetails.
      setInProgress(true);
      return null;
  }
  // Protected methode to be overridden by sub classes to hook into the response handler
  protected void SetBasePolicyDetailsCompleted(OperationResult res) {
  }

  protected void sendSetPolicyPriority(Vector items, int newPriority) {
    showProgress(true);
    // show progress bar
    startTask(setPolicyPriorityLabel);
    // Send SetObjectPriority call to client
    PolicyResultHolder holder = new PolicyResultHolder();
    // The holder travels as the request's user data and is cleared from the Response in
    // SetPolicyPriorityCompleted.
    holder.priority = newPriority;
    holder.items = items;

    getPolicyService().setPolicyPriority(this, items,
                                                       newPriority, holder);
  }

  public Object SetPolicyPriorityCompleted(Response result) {
      OperationResult res = getPolicyService().SetPolicyObjectPriority_R(result);
      endTask(setPolicyPriorityLabel);
      SetPolicyPriorityCompleted(res);
      PolicyResultHolder holder = (PolicyResultHolder)(result.getUserData());
      // free the holder
      result.setUserData(null);
      if (res.code == OperationResult.IMA_RESULT_SUCCESS) {
        completeApply();
      }
      showProgress(false);
      return null;
  }
  // Protected methode to be overridden by sub classes to hook into the response handler
  protected void SetPolicyPriorityCompleted(OperationResult res) {
  }

  /**
   * Handlers are bound by method name string. Renaming a public Response handler without updating
   * its string here leaves its events unhandled. Several event codes share one handler, and each
   * handler chooses the read call from serverTier itself.
   */
  protected void registerCallbacks() {
    // policy create, get and set completion events
    super.registerEventHandler(67, (short) 1,
           "CreateBasePolicyObjectCompleted");
    super.registerEventHandler(67, (short) 14,
           "GetPolicyDetailsCompleted");
    super.registerEventHandler(67, (short) 15,
            "SetPolicyDetailsCompleted");
    super.registerEventHandler(67, (short) 19,
            "SetBasePolicyDetailsCompleted");
    super.registerEventHandler(67, (short) 20,
            "SetPolicyPriorityCompleted");
    super.registerEventHandler(67, (short) 16,
            "GetPolicyDetailsCompleted");
    super.registerEventHandler(67, (short) 21,
           "CreateBasePolicyObjectCompleted");
    super.registerEventHandler(67, (short) 24,
           "GetPolicyDetailsCompleted");
    super.registerEventHandler(67, (short) 25,
            "SetPolicyDetailsCompleted");
    super.registerEventHandler(67, (short) 23,
            "SetBasePolicyDetailsCompleted");
    super.registerEventHandler(67, (short) 38,
           "CreateBasePolicyObjectCompleted");
    super.registerEventHandler(67, (short) 31,
           "GetPolicyDetailsCompleted");
    super.registerEventHandler(67, (short) 32,
            "SetPolicyDetailsCompleted");
    super.registerEventHandler(67, (short) 36,
            "SetBasePolicyDetailsCompleted");
    // register callbacks for the printer connection calls.
    super.registerEventHandler(38, (short) 779,
        "CreatePrinterConnectionsCompleted");
    super.registerEventHandler(38, (short) 780,
        "SetPrinterConnectionsCompleted");
    super.registerEventHandler(38, (short) 781,
        "DeletePrinterConnectionsCompleted");
  }

  public void onLoaded() {
  }

    /**
     * A null or empty list counts as no connections. Primary connections are checked first.
     */
    public boolean hasConnections() {
        Vector array = basePolicy.getPrimaryConnections();
        if(array != null && array.size() > 0)
           return true;

        array = basePolicy.getSecondaryConnections();
        if(array != null && array.size() > 0)
            return true;

        return false;
    }

  // state proxy functions
  public String getPolicyName() { return basePolicy.getPolicyName(); }
  public void setPolicyName(String s) { basePolicy.setPolicyName(s); }

  public String getDescription() { return basePolicy.getDescription(); }
  public void setDescription(String s) { basePolicy.setDescription(s); }

  public PolicyId getPolicyId() { return basePolicy.getPolicyId(); }

  public boolean isEnabled() { return basePolicy.isEnabled(); }

  public boolean isInheritable() { return basePolicy.isInheritable(); }
  public boolean isOverridden() { return basePolicy.isOverridden(); }

  public boolean isLocked() { return basePolicy.isLocked(); }
  public void setInheritable(boolean b) { basePolicy.setInheritable(b); }

  public boolean isHidden() { return basePolicy.isHidden(); }
  public void setOverridden(boolean b) { basePolicy.setOverridden(b); }

  public boolean isDisabled() { return basePolicy.isDisabled(); }
  public void setLocked(boolean b) { basePolicy.setLocked(b); }

  public boolean isMandatory() { return basePolicy.isMandatory(); }
  public void setAllowed(boolean b) { basePolicy.setAllowed(b); }

  public boolean isForced() { return basePolicy.isForced(); }
  public void setReadOnly(boolean b) { basePolicy.setReadOnly(b); }

  public Vector getIgnoredIds() { return basePolicy.getIgnoredIds(); }
  public void setIgnoredIds(Vector vec) { basePolicy.setIgnoredIds(vec); }
  public Vector getAllowedIds() { return basePolicy.getAllowedIds(); }
  public void setAllowedIds(Vector vec) { basePolicy.setAllowedIds(vec); }
  public boolean isIgnoringAll() { return basePolicy.isIgnoringAll(); }
  public void setIgnoringAll(boolean b) { basePolicy.setIgnoringAll(b); }
  public boolean isDefault() { return basePolicy.isDefault(); }
  public void setDefault(boolean b) { basePolicy.setDefault(b); }

  public Vector getExcludedIds() { return basePolicy.getExcludedIds(); }
  public void setExcludedIds(Vector vec) { basePolicy.setExcludedIds(vec); }
  public Vector getIncludedIds() { return basePolicy.getIncludedIds(); }
  public void setIncludedIds(Vector vec) { basePolicy.setIncludedIds(vec); }

  public boolean isNotified() { return basePolicy.isNotified(); }
  public void setNotified(boolean b) { basePolicy.setNotified(b); }
  public Vector getFilters() { return basePolicy.getFilters(); }
  public void setFilters(Vector vec) { basePolicy.setFilters(vec); };

  public Vector getGroups() { return basePolicy.getGroups(); }
  public void setGroups(Vector vec) { basePolicy.setGroups(vec); }

  public boolean isScheduled() { return basePolicy.isScheduled(); }
  public void setScheduled(boolean b) { basePolicy.setScheduled(b); }
  public byte getMode() { return basePolicy.getMode(); }
  public void setMode(byte b) { basePolicy.setMode(b); }

  public Vector getSubnets() { return basePolicy.getSubnets(); }
  public void setSubnets(Vector vec) { basePolicy.setSubnets(vec); }

  public int getSessionLimit() { return policyData.getSessionLimit(); }
  public void setSessionLimit(int n) { policyData.setSessionLimit(n); }
  public int getClientLimit() { return policyData.getClientLimit(); }
  public void setClientLimit(int n) { policyData.setClientLimit(n); }
  public int getDeviceLimit() { return policyData.getDeviceLimit(); }
  public void setDeviceLimit(int n) { policyData.setDeviceLimit(n); }

  public int getPriority() { return policyData.getPriority(); }
  public void setPriority(int n) { policyData.setPriority(n); }

  public int getBandwidth() { return policyData.getBandwidth(); }
  public void setBandwidth(int n) { policyData.setBandwidth(n); }

  public int getTimeout() { return policyData.getTimeout(); }
  public void setTimeout(int n) { policyData.setTimeout(n); }
  public int getRetries() { return policyData.getRetries(); }
  public void setRetries(int n) { policyData.setRetries(n); }
  public int getInterval() { return policyData.getInterval(); }
  public void setInterval(int n) { policyData.setInterval(n); }
  public int getDelay() { return policyData.getDelay(); }
  public void setDelay(int n) { policyData.setDelay(n); }

  /**
   * The stored log flags always carry STATE_FLAG (0x80), and the low bits are swapped relative to
   * the level numbers. Level 1 is stored as MODE_TWO and level 2 as MODE_ONE. For example,
   * setLogLevel(1) stores 0x82, and reading masks off 0x80 to leave 0x02, which returns 1. A
   * stored value with more than one mode bit, such as 0x83, falls to the default and reads as 0.
   */
  public int getLogLevel() {
    int mode = policyData.getLogFlags();
    mode = mode & (~STATE_FLAG);
    switch(mode) {
      case MODE_ONE:
        return 2;
      case MODE_TWO:
        return 1;
      case MODE_THREE:
        return 3;
      default:
        return 0;
    }
  }

  /**
   * This is the inverse of getLogLevel. Level 0 and any level outside 1..3 store only 0x80, which
   * reads back as 0. The whole flag word is replaced, so any other bits previously held in the log
   * flags are lost.
   */
  public void setLogLevel(int mode) {
    int flags = STATE_FLAG;
    switch (mode) {
      case 1:
        flags |= MODE_TWO;
        break;
      case 2:
        flags |= MODE_ONE;
        break;
      case 3:
        flags |= MODE_THREE;
        break;
      default:
        break;
    }
    policyData.setLogFlags(flags);
  }

  public int getPort() {
    return policyData.getPort();
  }
  public void setPort(int val) {
    policyData.setPort(val);
  }
  /**
   * Any non-zero stored flag reads as secure, while writes store only 1 or 0.
   */
  public boolean isSecure() {
    return policyData.getSecureFlag() != 0;
  }
  public void setSecure(boolean v) {
    policyData.setSecureFlag(v ? 1 : 0);
  }
  public int getRetryCount() {
    return policyData.getRetryCount();
  }

  public void setRetryCount(int val) {
    policyData.setRetryCount(val);
  }

  public Vector getTargetIds() {
    return policyData.getTargetIds();
  }
  public void setTargetIds(Vector vec) {
    policyData.setTargetIds(vec);
  }

  /**
   * Returns only the first entry, or an empty string when the list is empty.
   */
  public String getFirstEntry() {
    Vector vec = policyData.getEntries();
    if (vec.size() > 0) {
      return (String)(vec.elementAt(0));
    }
    else {
      return "";
    }
  }
  /**
   * This replaces the whole entry list with a single element.
   */
  public void setSingleEntry(String value) {
    Vector vec = new Vector(1);
    vec.add(value);
    policyData.setEntries(vec);
  }

  private Vector getPrinterConnectionIds() {
    return policyData.getPrinterConnectionIds();
  }
  private void storePrinterConnections(Vector items) {
    policyData.setPrinterConnectionIds(items);
  }

  /**
   * This returns the live vector, so callers' changes affect the next sync.
   */
  public Vector getPendingConnections() {
    return pendingItems;
  }
  /**
   * This replaces the vector reference. applyDetailsResult later clears whatever vector is held
   * here.
   */
  public void setPendingConnections(Vector items) {
    pendingItems = items;
  }

  /**
   * A null or unparseable stored id returns null.
   */
  public PolicyId getTargetPolicy() {
    try {
      String historyId = policyData.getTargetPolicyId();
      if (historyId == null) return null;
      return PolicyId.parse( historyId );
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  public void setTargetPolicy(PolicyId id) {
    // A null id is stored as an empty string.
    if (id == null) {
      policyData.setTargetPolicyId("");
    }
    else {
      policyData.setTargetPolicyId(id.asString());
    }
  }

  public int getCategory() {
    return policyData.getCategory();
  }
  public void setCategory(int n) {
    policyData.setCategory(n);
  }
  public int getOwner() {
    return policyData.getOwner();
  }
  public void setOwner(int n) {
    policyData.setOwner(n);
  }

  /**
   * Rule ids 16-18, 21, 43 and 45 are not handled. Those and any other unsupported id log to
   * stderr and return 0. Each state is narrowed to short, so values outside the short range wrap.
   */
  public Short getStateByRule( int ruleAllowedId ) {
      Short n = new Short((short)0);

      switch (ruleAllowedId) {
          case 0:
              n = new Short((short)policyData.getRule0State());
              break;

          case 1:
              n = new Short((short)policyData.getRule1State());
              break;

          case 2:
              n = new Short((short)policyData.getRule2State());
              break;

          case 3:
              n = new Short((short)policyData.getRule3State());
              break;

          case 4:
              n = new Short((short)policyData.getRule4State());
              break;

          case 5:
              n = new Short((short)policyData.getRule5State());
              break;

          case 6:
              n = new Short((short)policyData.getRule6State());
              break;

          case 7:
              n = new Short((short)policyData.getRule7State());
              break;

          case 8:
              n = new Short((short)policyData.getRule8State());
              break;

          case 9:
              n = new Short((short)policyData.getRule9State());
              break;

          case 10:
              n = new Short((short)policyData.getRule10State());
              break;

          case 11:
              n = new Short((short)policyData.getRule11State());
              break;

          case 12:
              n = new Short((short)policyData.getRule12State());
              break;

          case 13:
              n = new Short((short)policyData.getRule13State());
              break;

          case 14:
              n = new Short((short)policyData.getRule14State());
              break;

          case 15:
              n = new Short((short)policyData.getRule15State());
              break;

          case 19:
              n = new Short((short)policyData.getRule19State());
              break;

          case 20:
              n = new Short((short)policyData.getRule20State());
              break;

          case 22:
              n = new Short((short)policyData.getRule22State());
              break;

          case 23:
              n = new Short((short)policyData.getRule23State());
              break;

          case 24:
              n = new Short((short)policyData.getRule24State());
              break;

          case 25:
              n = new Short((short)policyData.getRule25State());
              break;

          case 26:
              n = new Short((short)policyData.getRule26State());
              break;

          case 27:
              n = new Short((short)policyData.getRule27State());
              break;

          case 28:
              n = new Short((short)policyData.getRule28State());
              break;

          case 29:
              n = new Short((short)policyData.getRule29State());
              break;

          case 30:
              n = new Short((short)policyData.getRule30State());
              break;

          case 31:
              n = new Short((short)policyData.getRule31State());
              break;

          case 32:
              n = new Short((short)policyData.getRule32State());
              break;

          case 33:
              n = new Short((short)policyData.getRule33State());
              break;

          case 34:
              n = new Short((short)policyData.getRule34State());
              break;

          case 35:
              n = new Short((short)policyData.getRule35State());
              break;

          case 36:
              n = new Short((short)policyData.getRule36State());
              break;

          case 37:
              n = new Short((short)policyData.getRule37State());
              break;

          case 38:
              n = new Short((short)policyData.getRule38State());
              break;

          case 39:
              n = new Short((short)policyData.getRule39State());
              break;

          case 40:
              n = new Short((short)policyData.getRule40State());
              break;

          case 41:
              n = new Short((short)policyData.getRule41State());
              break;

          case 42:
              n = new Short((short)policyData.getRule42State());
              break;

          case 44:
              n = new Short((short)policyData.getRule44State());
              break;

          case 46:
              n = new Short((short)policyData.getRule46State());
              break;

          case 47:
              n = new Short((short)policyData.getRule47State());
              break;

          case 48:
              n = new Short((short)policyData.getRule48State());
              break;

          case 1000:
            n = new Short((short)policyData.getRule1000State());
            break;
          default:
              System.err.println("Error: getting state for rule id "+ruleAllowedId);
      }
      return n;
  }
  /**
   * state must be non-null for every handled id, because it is unboxed. Unsupported ids are logged
   * and leave policyData unchanged.
   */
  public void setStateByRule( int ruleAllowedId, Short state ) {
      switch (ruleAllowedId) {
          case 1000:
            policyData.setRule1000State(state.intValue());
            break;

          case 0:
              policyData.setRule0State(state.intValue());
              break;

          case 1:
              policyData.setRule1State(state.intValue());
              break;

          case 2:
              policyData.setRule2State(state.intValue());
              break;

          case 3:
              policyData.setRule3State(state.intValue());
              break;

          case 4:
              policyData.setRule4State(state.intValue());
              break;

          case 5:
              policyData.setRule5State(state.intValue());
              break;

          case 6:
              policyData.setRule6State(state.intValue());
              break;

          case 7:
              policyData.setRule7State(state.intValue());
              break;

          case 8:
              policyData.setRule8State(state.intValue());
              break;

          case 9:
              policyData.setRule9State(state.intValue());
              break;

          case 10:
              policyData.setRule10State(state.intValue());
              break;

          case 11:
              policyData.setRule11State(state.intValue());
              break;

          case 12:
              policyData.setRule12State(state.intValue());
              break;

          case 13:
              policyData.setRule13State(state.intValue());
              break;

          case 14:
              policyData.setRule14State(state.intValue());
              break;

          case 15:
              policyData.setRule15State(state.intValue());
              break;

          case 19:
              policyData.setRule19State(state.intValue());
              break;

          case 20:
              policyData.setRule20State(state.intValue());
              break;

          case 22:
              policyData.setRule22State(state.intValue());
              break;

          case 23:
              policyData.setRule23State(state.intValue());
              break;

          case 24:
              policyData.setRule24State(state.intValue());
              break;

          case 25:
              policyData.setRule25State(state.intValue());
              break;

          case 26:
              policyData.setRule26State(state.intValue());
              break;

          case 27:
              policyData.setRule27State(state.intValue());
              break;

          case 28:
              policyData.setRule28State(state.intValue());
              break;

          case 29:
              policyData.setRule29State(state.intValue());
              break;

          case 30:
              policyData.setRule30State(state.intValue());
              break;

          case 31:
              policyData.setRule31State(state.intValue());
              break;

          case 32:
              policyData.setRule32State(state.intValue());
              break;

          case 33:
              policyData.setRule33State(state.intValue());
              break;

          case 34:
              policyData.setRule34State(state.intValue());
              break;

          case 35:
              policyData.setRule35State(state.intValue());
              break;

          case 36:
              policyData.setRule36State(state.intValue());
              break;

          case 37:
              policyData.setRule37State(state.intValue());
              break;

          case 38:
              policyData.setRule38State(state.intValue());
              break;

          case 39:
              policyData.setRule39State(state.intValue());
              break;

          case 40:
              policyData.setRule40State(state.intValue());
              break;

          case 41:
              policyData.setRule41State(state.intValue());
              break;

          case 42:
              policyData.setRule42State(state.intValue());
              break;

          case 44:
              policyData.setRule44State(state.intValue());
              break;

          case 46:
              policyData.setRule46State(state.intValue());
              break;
          case 47:
              policyData.setRule47State(state.intValue());
              break;
          case 48:
              policyData.setRule48State(state.intValue());
              break;
          default:
              System.err.println("Error: setting state for rule id "+ruleAllowedId);
      }
  }

  /**
   * Unsupported ids log to stderr and return a new PolicyId(0), not null. The handled getters may
   * still return whatever policyData holds.
   */
  public PolicyId getSearchReference(int ruleAllowedId) {
      PolicyId searchRef = new PolicyId(0);
      switch (ruleAllowedId) {
          case 0:
              searchRef = policyData.getRule0SearchReference();
              break;

          case 1:
              searchRef = policyData.getRule1SearchReference();
              break;

          case 2:
              searchRef = policyData.getRule2SearchReference();
              break;

          case 3:
              searchRef = policyData.getRule3SearchReference();
              break;

          case 4:
              searchRef = policyData.getRule4SearchReference();
              break;

          case 5:
              searchRef = policyData.getRule5SearchReference();
              break;

          case 6:
              searchRef = policyData.getRule6SearchReference();
              break;

          case 7:
              searchRef = policyData.getRule7SearchReference();
              break;

          case 8:
              searchRef = policyData.getRule8SearchReference();
              break;

          case 9:
              searchRef = policyData.getRule9SearchReference();
              break;

          case 10:
              searchRef = policyData.getRule10SearchReference();
              break;

          case 11:
              searchRef = policyData.getRule11SearchReference();
              break;

          case 12:
              searchRef = policyData.getRule12SearchReference();
              break;

          case 13:
              searchRef = policyData.getRule13SearchReference();
              break;

          case 14:
              searchRef = policyData.getRule14SearchReference();
              break;

          case 15:
              searchRef = policyData.getRule15SearchReference();
              break;

          case 19:
              searchRef = policyData.getRule19SearchReference();
              break;

          case 20:
              searchRef = policyData.getRule20SearchReference();
              break;

          case 22:
              searchRef = policyData.getRule22SearchReference();
              break;

          case 23:
              searchRef = policyData.getRule23SearchReference();
              break;

          case 24:
              searchRef = policyData.getRule24SearchReference();
              break;

          case 25:
              searchRef = policyData.getRule25SearchReference();
              break;

          case 26:
              searchRef = policyData.getRule26SearchReference();
              break;

          case 27:
              searchRef = policyData.getRule27SearchReference();
              break;

          case 28:
              searchRef = policyData.getRule28SearchReference();
              break;

          case 29:
              searchRef = policyData.getRule29SearchReference();
              break;

          case 30:
              searchRef = policyData.getRule30SearchReference();
              break;

          case 31:
              searchRef = policyData.getRule31SearchReference();
              break;

          case 32:
              searchRef = policyData.getRule32SearchReference();
              break;

          case 33:
              searchRef = policyData.getRule33SearchReference();
              break;

          case 34:
              searchRef = policyData.getRule34SearchReference();
              break;

          case 35:
              searchRef = policyData.getRule35SearchReference();
              break;

          case 36:
              searchRef = policyData.getRule36SearchReference();
              break;

          case 37:
              searchRef = policyData.getRule37SearchReference();
              break;

          case 38:
              searchRef = policyData.getRule38SearchReference();
              break;

          case 39:
              searchRef = policyData.getRule39SearchReference();
              break;

          case 40:
              searchRef = policyData.getRule40SearchReference();
              break;

          case 41:
              searchRef = policyData.getRule41SearchReference();
              break;

          case 42:
              searchRef = policyData.getRule42SearchReference();
              break;

          case 44:
              searchRef = policyData.getRule44SearchReference();
              break;

          case 46:
              searchRef = policyData.getRule46SearchReference();
              break;
          case 47:
              searchRef = policyData.getRule47SearchReference();
              break;
          case 48:
              searchRef = policyData.getRule48SearchReference();
              break;
          case 1000:
            searchRef = policyData.getRule1000SearchReference();
            break;
          default:
              System.err.println("Error: getting search reference for rule id "+ruleAllowedId);
      }
      return  searchRef;
  }

  /**
   * Only rules 7, 9, 20, 33, 36, 40 and 42 carry an on flag. Any stored non-zero value counts as
   * on, and other ids log and return false.
   */
  public boolean isTurnedOn(int ruleAllowedId) {
      int i = 0;
      switch (ruleAllowedId) {
          case 9:
              i = policyData.getRule9TurnedOn();
              break;

          case 20:
              i = policyData.getRule20TurnedOn();
              break;

          case 40:
              i = policyData.getRule40TurnedOn();
              break;

          case 42:
              i = policyData.getRule42TurnedOn();
              break;

          case 7:
              i = policyData.getRule7TurnedOn();
              break;

          case 36:
              i = policyData.getRule36TurnedOn();
              break;

          case 33:
              i = policyData.getRule33TurnedOn();
              break;
          default:
              System.err.println("Error: getting turnon state for rule id "+ruleAllowedId);
      }
      return (i == 0) ? false : true;
  }

  public void setTurnedOn(int ruleAllowedId, boolean turnedOn) {
      // This is stored as 1 or 0. Unsupported ids are logged and ignored.
      int i = turnedOn ? 1 : 0;
      switch (ruleAllowedId) {
          case 9:
              policyData.setRule9TurnedOn(i);
              break;

          case 20:
              policyData.setRule20TurnedOn(i);
              break;

          case 40:
              policyData.setRule40TurnedOn(i);
              break;

          case 42:
              policyData.setRule42TurnedOn(i);
              break;

          case 7:
              policyData.setRule7TurnedOn(i);
              break;

          case 36:
              policyData.setRule36TurnedOn(i);
              break;

          case 33:
              policyData.setRule33TurnedOn(i);
              break;
          default:
              System.err.println("Error: setting turnon state for rule id "+ruleAllowedId);
      }
  }

  /**
   * Unsupported ids log and return 0, which is also a valid index.
   */
  public int getComboValue(int ruleAllowedId) {
      int i = 0;
      switch (ruleAllowedId) {
          // Rule 10 is stored one-based but exposed zero-based. A stored 3 reads as 2, and a
          // stored 0 or a negative value is clamped to 0 instead of going negative.
          case 10:
              // stored one-based
              i = policyData.getRule10ComboValue() - 1;
              if (i < 0) i = 0;
              break;

          // Rule 8 has no combo field of its own and is routed through the log level mapping, so
          // its combo index is 0..3.
          case 8:
              i = getLogLevel();
              break;

          case 34:
              i = policyData.getRule34ComboValue();
              break;

          case 35:
              i = policyData.getRule35ComboValue();
              break;

          case 41:
              i = policyData.getRule41ComboValue();
              break;
          default:
              System.err.println("error: combo val gotten for policy item "+ruleAllowedId);
      }
      return i;
  }

  public void setComboValue(int ruleAllowedId, int value) {
      switch (ruleAllowedId) {
          case 10:
              // This is the inverse of the one-based read: value 0 is stored as 1. Keep the +1
              // here and the -1 in getComboValue in step.
              policyData.setRule10ComboValue(value + 1);
              break;

          case 8:
              setLogLevel(value);
              break;

          case 34:
              policyData.setRule34ComboValue(value);
              break;

          case 35:
              policyData.setRule35ComboValue(value);
              break;

          case 41:
              policyData.setRule41ComboValue(value);
              break;
          default:
              System.err.println("error: combo val set for policy item "+ruleAllowedId);
      }
  }

  public int getCounter(int ruleAllowedId) {
      switch (ruleAllowedId) {
          // Rules 12 and 13 share storage with bandwidth and priority, so changing the counter
          // changes those properties too.
          case 12:
              return getBandwidth();

          case 13:
              return getPriority();

          case 23:
              return policyData.getRule23Counter();

          case 24:
              return policyData.getRule24Counter();

          case 25:
              return policyData.getRule25Counter();

          case 26:
              return policyData.getRule26Counter();

          case 27:
              return policyData.getRule27Counter();

          case 28:
              return policyData.getRule28Counter();

          case 29:
              return policyData.getRule29Counter();

          case 48:
              return policyData.getRule48Counter();

          default:
              // Unsupported rule ids read as 0 without logging, unlike the other by-rule
              // accessors.
              return 0;
      }
  }

  public void setCounter(int ruleAllowedId, int value) {
      switch (ruleAllowedId) {
          case 12:
              setBandwidth(value);
              break;

          case 13:
              setPriority(value);
              break;

          case 23:
              policyData.setRule23Counter(value);
              break;

          case 24:
              policyData.setRule24Counter(value);
              break;

          case 25:
              policyData.setRule25Counter(value);
              break;

          case 26:
              policyData.setRule26Counter(value);
              break;

          case 27:
              policyData.setRule27Counter(value);
              break;

          case 28:
              policyData.setRule28Counter(value);
              break;

          case 29:
              policyData.setRule29Counter(value);
              break;

          case 48:
              policyData.setRule48Counter(value);
              break;

          // Unsupported rule ids are ignored silently.
          default:
      }
  }

  // Cancelling clears applyOnSave, OK sets it.
  public void onCancel() {
    // The flag is set before delegating so that anything the superclass triggers sees the new
    // value.
    applyOnSave = false;
    super.onCancel();
  }
  protected void OnOK() {
    // The flag is set before delegating, as in onCancel.
    applyOnSave = true;
    super.OnOK();
  }
}
