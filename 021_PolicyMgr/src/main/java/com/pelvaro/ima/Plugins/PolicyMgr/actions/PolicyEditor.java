package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.policy.ConnectionSettings;
import com.pelvaro.ima.Ext.policy.Policy2Sal;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Ext.policy.PolicyConfig;
import com.pelvaro.ima.Ext.policy.PolicyData;
import com.pelvaro.ima.Ext.policy.PolicyObjectDetails;
import com.pelvaro.ima.Ext.policy.PolicyRecord;
import com.pelvaro.ima.Ext.policy.PolicyRecord2;
import com.pelvaro.ima.Ext.printer.PrinterConnections;
import com.pelvaro.ima.Ext.printer.PrinterConnection;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.accounts.AccountEnumerationView;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.AllowDenyListView;
import com.pelvaro.ima.Plugins.PolicyMgr.items.PolicyItemConstants;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/***************************************
 * The PolicyEditor class extends BaseDocument and provides a basic
 * policy editing mechanism. It sends the policy create, get and set requests
 * to the policy service and handles their completion events.
 */

public class PolicyEditor extends BaseDocument implements PolicyItemConstants, PanelFactory {

  /**
   * Progress labels passed to increment and decrement; each send raises one and its completion
   * handler lowers the same one, so a label and its pair of calls must change together. They are
   * static and not final, so a change reaches every editor.
   */
  public static String createPolicyLabel = "Create Policy";
  public static String renamePolicyLabel = "Rename Policy";
  public static String getPolicyDetailsLabel = "Get Policy Details";
  public static String setPolicyDetailsLabel = "Set Policy Details";
  public static String setPolicyNameLabel = "Set Policy Name";
  public static String setBasePolicyDetailsLabel = "Set Base Policy Details";
  public static String setPolicyPriorityLabel = "Set Policy Priority";

  /**
   * STATE_FLAG is or'ed into every value setLogLevel writes and masked off by getLogLevel; the
   * three modes are single bits picked by the level. Example: setLogLevel(2) writes 0x80 | 0x01 =
   * 0x81, and getLogLevel masks that to 0x01 and returns 2.
   */
  public static final int STATE_FLAG = 0x80;
  public static final int MODE_ONE   = 0x01;
  public static final int MODE_TWO   = 0x02;
  public static final int MODE_THREE = 0x04;

  /**
   * Source of the stored base policy looked up by the tree node's type value; it stays null for
   * editors built from PolicyData.
   */
  private PolicyListDocument2 policyStore = null;
  /**
   * Base details sent by sendSetBasePolicyDetails, filled by create completions and read and
   * written by the proxy accessors below.
   */
  protected PolicyRecord2 basePolicy = new PolicyRecord2();
  /**
   * Detailed settings filled by GetPolicyDetailsCompleted and sent by sendSetPolicyDetails; the
   * limit, rule and printer accessors read and write it.
   */
  protected PolicyConfig policyData = new PolicyConfig();
  /**
   * Sent as a Boolean with the set details call and read back from the completion payload to
   * choose between finish and cancel; OnOK sets it and OnCancel clears it.
   */
  protected boolean applyOnSave = true;
  /**
   * The editor's list of PrinterConnection objects; applyDetailsResult clears it, and
   * syncPrinterConnections and finishPendingUpdates read it to work out which server calls to
   * make.
   */
  protected Vector pendingItems = new Vector();
  /**
   * Number of printer connection calls sent by syncPrinterConnections whose completion has not
   * arrived; each completion lowers it and the set details call goes out only when it reads zero.
   */
  private int pendingCount = 0;

  public PolicyEditor(ResourceTreeNode dv, PolicyListDocument2 ps, boolean withServiceRequests) {
    super(dv, withServiceRequests);
    policyStore = ps;
    // Runs after policyStore is assigned because it reads the store; a null node leaves basePolicy
    // at its defaults.
    loadBasePolicy(dv);
  }

  /**
   * This constructor has no ResourceTreeNode or store. policyStore stays null, so getPolicyStore returns
   * null and loadBasePolicy must not be called with a non-null value.
   */
  public PolicyEditor(PolicyData dv) {
    super(null);
    // Only basePolicy is filled here; policyData stays empty until details are requested.
    basePolicy.copyFrom(dv);
  }

  /**
   * Editors of an account list (users, shadowers) enumerate the accounts through uSAL.
   */
  public PolicyEditor(ResourceTreeNode dv, PolicyListDocument2 ps, UserSalProvider uSAL) {
    // Chains to the node constructor with service requests on, so the base policy is loaded before
    // the provider is set.
    this(dv, ps, true);
    // Read only by getUserModel when it first builds the account list, so it must be set before
    // that call.
    userSal = uSAL;
  }

  public PolicyEditor(PolicyData dv, UserSalProvider uSAL) {
    this(dv);
    userSal = uSAL;
  }

  protected void loadBasePolicy(ResourceTreeNode dv) {
    // Note - not all editors have an associated ResourceTreeNode
    if (dv != null) {
      // Needs a non-null policyStore whenever a node is given; when the store has no entry for the
      // node's type value, basePolicy keeps its defaults.
      PolicyData data = policyStore.getPolicyEntry(dv.getTypeValue());
      if (data != null) basePolicy.copyFrom(data);
    }
  }

  /**
   * Returns the policy service of the plugin
   *
   * @return The policy service
   */
  public Policy2Sal getPolicyService() {
    // A shared static service, so every editor sends through the same one.
    return PolicyPlugin.taskQueue;
  }
  public PrinterConnections getPolicyClient() {
    // Carries the printer connection create, set and delete calls whose replies reach the printer
    // completion handlers below.
    return PolicyPlugin.dispatcher;
  }

  public PolicyListDocument2 getPolicyStore() {
    return policyStore;
  }

  protected void setInProgress(boolean inprogress) {
    InputBinding sink = getActionHandler();
    if (sink != null) {
      // Button 52 follows the argument: send methods pass false to disable it, completion handlers
      // pass true; with no action handler nothing changes.
      sink.setButtonsEnabled(52, inprogress);
    }
  }

  protected void sendCreatePolicy(String category, String owner) {
    setServiceBusy(true);
    setInProgress(false);
    increment(createPolicyLabel);
    // serverTier picks the call form: above 1, exactly 1, or 0 and below.
    // CreateBasePolicyObjectCompleted tests the same thresholds, so the reply is decoded in the
    // form it was requested in only while serverTier stays unchanged.
    if (PolicyPlugin.serverTier > 1) {
      // Send create policy call to client, use 1 as flag
      getPolicyService().invokeWithStrings(this, 1, category, owner);
    } else if (PolicyPlugin.serverTier > 0) {
      // Send create policy call to client, use 1 as flag
      getPolicyService().buildNamedValue(this, 1, category, owner);
    } else {
      // Send create policy call to client, use 1 as flag
      getPolicyService().createPolicyObject(this, 1, category, owner);
    }
  }

  /**
   * Reached through the create mappings (event ids 1, 21 and 38 of group 67). Decodes the new
   * policy into basePolicy, releases progress and busy state, runs the hook and re-enables the
   * buttons.
   */
  public Object CreateBasePolicyObjectCompleted(ImaEvent result) {
    OperationResult res;

    // The highest tier reads straight into basePolicy; the lower tiers decode into a tier-specific
    // record that is then copied over.
    if (PolicyPlugin.serverTier > 1) {
      // Read the newly created policy
      res = getPolicyService().readResponse(result, basePolicy);
    } else if (PolicyPlugin.serverTier > 0) {
      PolicyRecord policyRecord = new PolicyRecord();
      res = getPolicyService().encodeRecord(result, policyRecord);
      basePolicy.copyFrom(policyRecord);
    } else {
      PolicyBaseDetails policyRecord = new PolicyBaseDetails();
      res = getPolicyService().CreatePolicyObject_R(result, policyRecord);
      basePolicy.copyFrom(policyRecord);
    }

    if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
    }
    // hide progress bar
    decrement(createPolicyLabel);
    setServiceBusy(false);
    // The hook runs on every outcome and receives the decoded result; the buttons are re-enabled
    // only after it returns.
    CreateBasePolicyObjectCompleted(res);
    setInProgress(true);
    return null;
  }
  // Protected methode to be overridden by sub classes to hook into the response handler
  protected void CreateBasePolicyObjectCompleted(OperationResult res) {
  }

  protected void loadDetails() {
    // Uses the data source's type value as the policy id, so a data source must be set.
    requestPolicyDetails(getDataSource().getTypeValue());
  }

  protected void requestPolicyDetails(HexId policyId) {
    increment(getPolicyDetailsLabel);
    // show progress bar
    setServiceBusy(true);
    // Send GetPolicyObjectDetails call to client
    OperationResult res;
    // Tier 0 and tier 1 have their own calls; any other value, including a negative one, takes the
    // default call.
    switch(PolicyPlugin.serverTier) {
      case 0:
        res = getPolicyService().getPolicyObjectDetails(this, policyId);
        break;
      case 1:
        res = getPolicyService().encodeLongValue(this, policyId);
        break;
      default:
        res = getPolicyService().sendDeadline(this, policyId);
    }
    // Only a failed send is handled here: the label and busy state are released so they do not
    // stay on for a request that did not go out.
    if (res.isFailure()) {
      Log.log(PolicyPlugin.getInstance().toString(), "GetPolicyDetails",
                                 "Error sending GetPolicyObjectDetails event");
      decrement(getPolicyDetailsLabel);
      setServiceBusy(false);
    }
  }

  /**
   * Reached through event ids 14, 16, 24 and 31 of group 67. Decodes the tier's reply into
   * policyData and passes the result to applyDetailsResult.
   */
  public Object GetPolicyDetailsCompleted(ImaEvent result) {
    OperationResult res;
    // Must match the switch in requestPolicyDetails, since each tier's reply has its own decoder
    // and record type.
    switch(PolicyPlugin.serverTier) {
      case 0:
        PolicyObjectDetails polDetailsV0 = new PolicyObjectDetails();
        res = getPolicyService().GetPolicyObjectDetails_R(result, polDetailsV0);
        policyData.copyFrom(polDetailsV0);
        break;
      case 1:
        ConnectionSettings polDetails = new ConnectionSettings();
        res = getPolicyService().decodeSettings(result, polDetails);
        policyData.copyFrom(polDetails);
        break;
      default:
        res = getPolicyService().readResponse(result, policyData);
    }
    // A failure is only logged; processing continues, so the hook still receives the failed
    // result.
    if (res.value != OperationResult.IMA_RESULT_SUCCESS) {
      Log.log(PolicyPlugin.getInstance().toString(), "GetPolicyDetails",
                                 "Error occurred getting policy details: " + res.toString());
    }
    // hide progress bar
    decrement(getPolicyDetailsLabel);

    // Busy state is not cleared here; applyDetailsResult clears it when no printer request goes
    // out.
    applyDetailsResult(res);

    return null;
  }

  /**
   * Clears pendingItems and asks for the printer connections whose ids policyData stores. When
   * there are none, or the request fails to send, busy is cleared and the hook is called at once;
   * otherwise the result is handed to a PolicyPrinterCallback and the hook is not called here.
   */
  public void applyDetailsResult(OperationResult result) {
      // request printers
      pendingItems.clear();
      // An empty id list counts as the error case, so the hook runs without a printer request.
      boolean error = getPrinterConnectionIds().isEmpty();
      if (!error) {
        Vector ids = new Vector();
        Iterator iter = getPrinterConnectionIds().iterator();
        while (iter.hasNext()) {
          try {
            // Ids that HexId.parse rejects are skipped, so the request may carry fewer ids than
            // are stored.
            ids.add( HexId.parse((String)(iter.next())) );
          }
          catch (NumberFormatException ex) {
          }
        }
        // Only the send outcome is checked here; the reply itself reaches the callback.
        if (!getPolicyClient().sendGetPrinterConnections(ids, new PolicyPrinterCallback(this, result)).isSuccess()) {
          error = true;
        }
      }
      if (error) {
        setServiceBusy(false);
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
    // Must run after pendingItems is loaded. Compares the stored ids with the pending items, sends
    // the needed create, set and delete calls, and lets finishPendingUpdates store the result.
    setServiceBusy(true);
    Vector oldItems = new Vector();  // initial values on server
    Vector added = new Vector();     // new printers added by the user
    Vector existing = new Vector();  // existing printers that have been edited

    // oldItems starts as every parseable stored id; each pending item with a non-zero id removes
    // its own, so what remains is on the server but no longer listed and is deleted. Example:
    // stored A, B, C and pending B unchanged, C edited and new D edited give delete A, set C,
    // create D.
    Iterator it = getPrinterConnectionIds().iterator();
    while (it.hasNext()) {
      try {
        oldItems.add( HexId.parse((String)(it.next())) );
      }
      catch (NumberFormatException ex) {
      }
    }
    it = pendingItems.iterator();
    while (it.hasNext()) {
        PrinterConnection policyItem = (PrinterConnection)(it.next());
        HexId pfid = policyItem.getPrimaryData();
        // A null id or one with value 0 marks an item that has not been stored yet, so it removes
        // nothing.
        if (pfid != null && pfid.value != 0) {
          // existing item
           oldItems.remove(pfid);
        }
        // Unmodified items need no call. A modified item counts as existing only when its id, in
        // toGuidString form, is among the stored id strings; anything else is created.
        if (policyItem.isModified()) {
          // it has been modified locally
          if (pfid == null || getPrinterConnectionIds().indexOf(pfid.toGuidString()) < 0) {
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
    PrinterConnections client = getPolicyClient();
    // Reset before the sends and raised only for a call that was sent, so a call that fails to
    // send is neither awaited nor repeated.
    pendingCount = 0;
    if (!added.isEmpty() && client.sendCreatePrinterConnections(added, this).isSuccess()) {
        // this is a pending call
        ++pendingCount;
    }
    if (!existing.isEmpty() && client.sendSetPrinterConnections(existing, this).isSuccess()) {
        // this is a pending call
        ++pendingCount;
    }
    if (!oldItems.isEmpty() && client.sendDeletePrinterConnections(oldItems, this).isSuccess()) {
        // this is a pending call
        ++pendingCount;
    }
    // When no call was sent the count is zero and the save proceeds at once; otherwise the last
    // completion handler to arrive triggers it.
    finishPendingUpdates();
  }

  /**
   * Does nothing until every pending call has completed. It then rebuilds the stored id list from
   * the pending items that are not modified, stores it in policyData and sends the details. Items
   * whose create or set succeeded were marked unmodified and are kept; items still modified are
   * left out of the list.
   */
  private void finishPendingUpdates() {
    if (pendingCount == 0) {
      Vector vec = new Vector();
      Iterator it = pendingItems.iterator();
      while (it.hasNext()) {
        PrinterConnection policyItem = (PrinterConnection)(it.next());
        if (!policyItem.isModified()) {
          // it hasn't changed
          vec.add(policyItem.getPrimaryData().toGuidString());
        }
      }
      storePrinterConnections(vec);
      // The details go out for the data source's type value, carrying the rebuilt printer list and
      // the current applyOnSave.
      sendSetPolicyDetails( getDataSource().getTypeValue() );
    }
  }

  public Object CreatePrinterConnectionsCompleted(ImaEvent result) {
    // The payload is cast to the Vector of connections; on success each is marked unmodified so
    // finishPendingUpdates keeps its id.
    Vector modifiedItems = (Vector)(result.getPayload());
    OperationResult res = getPolicyClient().CreatePrinterConnections_R(result);
    if (modifiedItems != null && res.isSuccess()) {
      Iterator it = modifiedItems.iterator();
      while (it.hasNext()) {
        ((PrinterConnection)(it.next())).setModified(false);
      }
    }
    // Lowered whatever the result, so a failed create still lets the save reach the set details
    // call.
    --pendingCount;
    finishPendingUpdates();
    return null;
  }

  public Object SetPrinterConnectionsCompleted(ImaEvent result) {
    // Same handling as the create completion: on success the edited connections are marked
    // unmodified so their ids stay in the stored list.
    Vector modifiedItems = (Vector)(result.getPayload());
    OperationResult res = getPolicyClient().SetPrinterConnections_R(result);
    if (modifiedItems != null && res.isSuccess()) {
      Iterator it = modifiedItems.iterator();
      while (it.hasNext()) {
        ((PrinterConnection)(it.next())).setModified(false);
      }
    }
    --pendingCount;
    finishPendingUpdates();
    return null;
  }

  /**
   * The delete result is decoded but does not affect the state; only the pending count moves.
   */
  public Object DeletePrinterConnectionsCompleted(ImaEvent result) {
    getPolicyClient().DeletePrinterConnections_R(result);
    --pendingCount;
    finishPendingUpdates();
    return null;
  }

  /**
   * Does not set busy itself; syncPrinterConnections did so and SetPolicyDetailsCompleted clears
   * it.
   */
  protected void sendSetPolicyDetails(HexId policyId) {
    increment(setPolicyDetailsLabel);
    // Send SetPolicyObjectDetails call to client
    switch(PolicyPlugin.serverTier) {
      case 0:
        PolicyObjectDetails polDetails = new PolicyObjectDetails(policyData);
        getPolicyService().setPolicyObjectDetails(this, policyId, polDetails,
                                                    new Boolean(applyOnSave));
        break;
      case 1:
        ConnectionSettings polDetailsV1 = new ConnectionSettings(policyData);
        getPolicyService().encodeLongSettings(this, policyId, polDetailsV1,
                                                    new Boolean(applyOnSave));
        break;
      default:
        getPolicyService().sendTimeAndConfig(this, policyId, policyData,
                                                    new Boolean(applyOnSave));
    }
  }

  /**
   * Reached through event ids 15, 25 and 32 of group 67; releases progress and busy state before
   * the hook runs.
   */
  public Object SetPolicyDetailsCompleted(ImaEvent result) {
    OperationResult res;
    switch(PolicyPlugin.serverTier) {
      case 0:
        res = getPolicyService().SetPolicyObjectDetails_R(result);
        break;
      case 1:
        res = getPolicyService().decodeTrailer(result);
        break;
      default:
        res = getPolicyService().readStatus2(result);
    }
    // hide progress bar
    decrement(setPolicyDetailsLabel);
    setServiceBusy(false);
    // A payload that is missing or not a Boolean makes applyOnSave true, so a successful reply
    // then finishes.
    Object value = result.getPayload();
    if (value != null && (value instanceof Boolean)) {
      applyOnSave = ((Boolean)(value)).booleanValue();
    } else {
      applyOnSave = true;
    }
    // Update state
    SetPolicyDetailsCompleted(res);
    // finish, or cancel for a save sent after Cancel, runs only on success and after the subclass
    // hook. On failure the editor stays open with the task ended.
    if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
      if (applyOnSave) {
        finish();
      }
      else {
        cancel();
      }
    }
    return null;
  }
  // Protected methode to be overridden by sub classes to hook into the response handler
  protected void SetPolicyDetailsCompleted(OperationResult res) {
  }

  /**
   * Lower tiers send a new tier record built from basePolicy; the highest tier sends basePolicy
   * itself.
   */
  protected void sendSetBasePolicyDetails() {
    // show progress bar
    setServiceBusy(true);
    setInProgress(false);
    increment(setBasePolicyDetailsLabel);
    if (PolicyPlugin.serverTier > 1) {
      // Send SetPolicyObjectBaseDetails call to client
      getPolicyService().sendMessage(this, basePolicy);
    } else if (PolicyPlugin.serverTier > 0) {
      // Send SetPolicyObjectBaseDetails call to client
      PolicyRecord pol = new PolicyRecord(basePolicy);
      getPolicyService().encodeReference(this, pol);
    } else {
      // Send SetPolicyObjectBaseDetails call to client
      PolicyBaseDetails pol = new PolicyBaseDetails(basePolicy);
      getPolicyService().setPolicyBaseDetails(this, pol );
    }
  }

  /**
   * Reached through event ids 19, 23 and 36 of group 67. On success the editor finishes and the
   * plugin's policy list is told about basePolicy.
   */
  public Object SetBasePolicyDetailsCompleted(ImaEvent result) {
      OperationResult res;
      if (PolicyPlugin.serverTier > 1) {
          res = getPolicyService().readStatus(result);
      } else if (PolicyPlugin.serverTier > 0) {
          res = getPolicyService().decodeHeader(result);
      } else {
          res = getPolicyService().SetPolicyBaseDetails_R(result);
      }
      // hide progress bar
      decrement(setBasePolicyDetailsLabel);
      setServiceBusy(false);

      // Update state
      SetBasePolicyDetailsCompleted(res);
      // The notification is sent after finish and only on success, so the list hears of no failed
      // change.
      if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
          finish();
          // notify about the changed policy
          PolicyPlugin.getInstance().getPolicyList().HandleNotification(basePolicy, 1);
      }
      // The buttons come back on every outcome, after the hook.
      setInProgress(true);
      return null;
  }
  // Protected methode to be overridden by sub classes to hook into the response handler
  protected void SetBasePolicyDetailsCompleted(OperationResult res) {
  }

  /**
   * The holder carries the items and the new priority along with the call and is read back from
   * the event payload on completion.
   */
  protected void sendSetPolicyPriority(Vector items, int newPriority) {
    setServiceBusy(true);
    // show progress bar
    increment(setPolicyPriorityLabel);
    // Send SetObjectPriority call to client
    PolicyResultHolder holder = new PolicyResultHolder();
    holder.count = newPriority;
    holder.items = items;

    getPolicyService().setPolicyObjectPriorityEx(this, items,
                                                       newPriority, holder);
  }

  public Object SetPolicyPriorityCompleted(ImaEvent result) {
      // The hook runs before the payload is cleared and before finish; busy is cleared last, after
      // finish, unlike the other handlers.
      OperationResult res = getPolicyService().SetPolicyObjectPriorityEx_R(result);
      decrement(setPolicyPriorityLabel);
      SetPolicyPriorityCompleted(res);
      PolicyResultHolder holder = (PolicyResultHolder)(result.getPayload());
      // free the holder
      result.setPayload(null);
      if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
        finish();
      }
      setServiceBusy(false);
      return null;
  }
  // Protected methode to be overridden by sub classes to hook into the response handler
  protected void SetPolicyPriorityCompleted(OperationResult res) {
  }

  /**
   * Maps each event id of group 67 (policy calls) and group 38 (printer connection calls) to a
   * handler by method name, so renaming a public completion handler needs the matching string
   * changed too. Several ids lead to the same handler.
   */
  protected void registerCallbacks() {
    // policy create, get and set completion events
    super.createMapping(67, (short) 1,
           "CreateBasePolicyObjectCompleted");
    super.createMapping(67, (short) 14,
           "GetPolicyDetailsCompleted");
    super.createMapping(67, (short) 15,
            "SetPolicyDetailsCompleted");
    super.createMapping(67, (short) 19,
            "SetBasePolicyDetailsCompleted");
    super.createMapping(67, (short) 20,
            "SetPolicyPriorityCompleted");
    super.createMapping(67, (short) 16,
            "GetPolicyDetailsCompleted");
    super.createMapping(67, (short) 21,
           "CreateBasePolicyObjectCompleted");
    super.createMapping(67, (short) 24,
           "GetPolicyDetailsCompleted");
    super.createMapping(67, (short) 25,
            "SetPolicyDetailsCompleted");
    super.createMapping(67, (short) 23,
            "SetBasePolicyDetailsCompleted");
    super.createMapping(67, (short) 38,
           "CreateBasePolicyObjectCompleted");
    super.createMapping(67, (short) 31,
           "GetPolicyDetailsCompleted");
    super.createMapping(67, (short) 32,
            "SetPolicyDetailsCompleted");
    super.createMapping(67, (short) 36,
            "SetBasePolicyDetailsCompleted");
    // register callbacks for the printer connection calls.
    super.createMapping(38, (short) 779,
        "CreatePrinterConnectionsCompleted");
    super.createMapping(38, (short) 780,
        "SetPrinterConnectionsCompleted");
    super.createMapping(38, (short) 781,
        "DeletePrinterConnectionsCompleted");
  }

  public void onLoaded() {
  }

  /** The dialog that shows this editor, closed when the editor is done; null when none. */
  public void setDialog(ComponentItem dialog) {
    // Only closeDocument reads the dialog, and it clears the field after closing.
    this.dialog = dialog;
  }

  public ComponentItem getDialog() {
    return dialog;
  }

  private ComponentItem dialog = null;

  /** False when the editor is shown as part of another dialog rather than in its own. */
  protected boolean standalone = true;
  /** Whether a successful apply closes the editor. */
  protected boolean closeAfterApply = true;
  /** True while the editor shows a resultant policy rather than a stored one. */
  protected boolean showingResult = false;

  /**
   * Null unless one of the provider constructors was used; getUserModel passes it on as it is.
   */
  private UserSalProvider userSal = null;
  private AccountEnumerationView userModel = null;
  /** The allow/deny panel of each listed account, by display text. */
  private Hashtable panels = new Hashtable();

  /**
   * The account list edited by this editor: its configured users are the listed accounts, and the
   * user pickers of the views are added to it as views. Built on first use.
   */
  public AccountEnumerationView getUserModel() {
    // Built once on first call and reused; the provider in use then is the one it keeps.
    if (userModel == null) {
      userModel = new AccountEnumerationView(PolicyPlugin.getInstance(), userSal, null, false);
    }
    return userModel;
  }

  /**
   * Returns the panel that holds the allow (selected) or deny state of the listed account with
   * this display text. A new panel is bound to its account by bindItem.
   */
  public RulePanel createPanel(String name) {
    // Panels are cached by display text, so two accounts with the same text share one panel, bound
    // to the first match.
    RulePanel panel = (RulePanel) panels.get(name);
    if (panel == null) {
      panel = new RulePanel(name);
      for (Enumeration e = getUserModel().getConfiguredUsers().elements(); e.hasMoreElements();) {
        Object item = e.nextElement();
        // Items that are not UserEntry objects are skipped; with no match the panel stays unbound
        // but is still cached.
        if (item instanceof UserEntry && AllowDenyListView.getTextOf(item).equals(name)) {
          bindItem(panel, (UserEntry) item);
          break;
        }
      }
      panels.put(name, panel);
    }
    return panel;
  }

  /** Sets the panel's state from the stored lists; editors of an account list override it. */
  protected void bindItem(RulePanel item, UserEntry entry) {
  }

  /**
   * Runs on OK after the views have been committed; editors of an account list override it to
   * store the selection and submit it.
   */
  protected void collectSelection() {
  }

  /** Stores the selection made in the editor's views and submits it. */
  public void save() {
    // Only collectSelection runs here; no request is sent unless a subclass override sends one.
    collectSelection();
  }

  /** Closes the dialog that shows this editor, if it has one of its own. */
  protected void closeDocument() {
    // The field is cleared after closing, so a second call does nothing.
    if (dialog != null) {
      ImaContext.getService().closeDialog(dialog);
      dialog = null;
    }
  }

  /** An editor builds no views of its own; they are added by its dialog or pages. */
  protected void setupViews() {
  }

  /** Activation loads the editor's data; subclasses that load override this. */
  protected void onActivate() {
  }

    /**
     * True when basePolicy has at least one user or excluded user; a null list counts as empty,
     * and groups, clients and IP ranges are not looked at.
     */
    public boolean hasConnections() {
        Vector array = basePolicy.getUsers();
        if(array != null && array.size() > 0)
           return true;

        array = basePolicy.getExcludedUsers();
        if(array != null && array.size() > 0)
            return true;

        return false;
    }

  // state proxy functions
  public String getPolicyName() { return basePolicy.getName(); }
  /**
   * Each proxy below reads or writes one field of basePolicy; the setter of a pair may write a
   * different field than its getter reads, so trace a value by the delegate called.
   */
  public void setPolicyName(String s) { basePolicy.setName(s); }

  public String getDescription() { return basePolicy.getDescription(); }
  public void setDescription(String s) { basePolicy.setDescription(s); }

  public HexId getPolicyId() { return basePolicy.getPolicyObject(); }

  public boolean isEnabled() { return basePolicy.isEnabled(); }

  /**
   * isInheritable reads the forced flag, while setInheritable writes the scoped flag, which
   * isLocked reads; a value set through setInheritable reads back through isLocked.
   */
  public boolean isInheritable() { return basePolicy.isForced(); }
  public boolean isOverridden() { return basePolicy.isInherited(); }

  public boolean isLocked() { return basePolicy.isScoped(); }
  public void setInheritable(boolean b) { basePolicy.setScoped(b); }

  public boolean isHidden() { return basePolicy.isUsersIncluded(); }
  /**
   * isHidden reads the users-included flag that setOverridden writes; isOverridden reads the
   * inherited flag.
   */
  public void setOverridden(boolean b) { basePolicy.setUsersIncluded(b); }

  public boolean isDisabled() { return basePolicy.isGroupsIncluded(); }
  /**
   * setLocked writes the groups-included flag, read back through isDisabled.
   */
  public void setLocked(boolean b) { basePolicy.setGroupsIncluded(b); }

  public boolean isMandatory() { return basePolicy.isUsersExcluded(); }
  /**
   * setAllowed writes the users-excluded flag, read back through isMandatory.
   */
  public void setAllowed(boolean b) { basePolicy.setUsersExcluded(b); }

  public boolean isForced() { return basePolicy.isGroupsExcluded(); }
  /**
   * setReadOnly writes the groups-excluded flag, read back through isForced.
   */
  public void setReadOnly(boolean b) { basePolicy.setGroupsExcluded(b); }

  /**
   * These id lists are the group and excluded group lists of basePolicy.
   */
  public Vector getIgnoredIds() { return basePolicy.getGroups(); }
  public void setIgnoredIds(Vector vec) { basePolicy.setGroups(vec); }
  public Vector getAllowedIds() { return basePolicy.getExcludedGroups(); }
  public void setAllowedIds(Vector vec) { basePolicy.setExcludedGroups(vec); }
  public boolean isIgnoringAll() { return basePolicy.isClientsIncluded(); }
  public void setIgnoringAll(boolean b) { basePolicy.setClientsIncluded(b); }
  public boolean isDefault() { return basePolicy.isClientsExcluded(); }
  public void setDefault(boolean b) { basePolicy.setClientsExcluded(b); }

  /**
   * These id lists are the IP range and excluded IP range lists of basePolicy.
   */
  public Vector getExcludedIds() { return basePolicy.getIpRanges(); }
  public void setExcludedIds(Vector vec) { basePolicy.setIpRanges(vec); }
  public Vector getIncludedIds() { return basePolicy.getExcludedIpRanges(); }
  public void setIncludedIds(Vector vec) { basePolicy.setExcludedIpRanges(vec); }

  public boolean isNotified() { return basePolicy.isIpRestricted(); }
  public void setNotified(boolean b) { basePolicy.setIpRestricted(b); }
  public Vector getFilters() { return basePolicy.getClients(); }
  public void setFilters(Vector vec) { basePolicy.setClients(vec); };

  public Vector getGroups() { return basePolicy.getExcludedClients(); }
  public void setGroups(Vector vec) { basePolicy.setExcludedClients(vec); }

  public boolean isScheduled() { return basePolicy.isTimeRestricted(); }
  public void setScheduled(boolean b) { basePolicy.setTimeRestricted(b); }
  /** True when a server, client IP, client name or access control filter is on. */
  public boolean hasExtendedFilters() { return isNotified() || isMandatory() || isIgnoringAll() || isScheduled(); }
  /** True when the user filter is off, so servers without the filter options read the policy alike. */
  public boolean isCompatible() { return !isLocked(); }
  /**
   * The mode byte is passed through to basePolicy unchanged.
   */
  public byte getMode() { return basePolicy.getMode(); }
  public void setMode(byte b) { basePolicy.setMode(b); }

  public Vector getSubnets() { return basePolicy.getDelegates(); }
  public void setSubnets(Vector vec) { basePolicy.setDelegates(vec); }

  /**
   * Limits live in policyData, not basePolicy, so they reach the server with the set details call.
   */
  public int getSessionLimit() { return policyData.getReserve(); }
  public void setSessionLimit(int n) { policyData.setReserve(n); }
  public int getClientLimit() { return policyData.getMargin(); }
  public void setClientLimit(int n) { policyData.setMargin(n); }
  public int getDeviceLimit() { return policyData.getCeiling(); }
  public void setDeviceLimit(int n) { policyData.setCeiling(n); }

  public int getPriority() { return policyData.getDelay(); }
  public void setPriority(int n) { policyData.setDelay(n); }

  public int getBandwidth() { return policyData.getInterval(); }
  public void setBandwidth(int n) { policyData.setInterval(n); }

  public int getTimeout() { return policyData.getSubType(); }
  public void setTimeout(int n) { policyData.setSubType(n); }
  public int getRetries() { return policyData.getStatus(); }
  public void setRetries(int n) { policyData.setStatus(n); }
  public int getInterval() { return policyData.getOwner(); }
  public void setInterval(int n) { policyData.setOwner(n); }
  public int getDelay() { return policyData.getFlags(); }
  public void setDelay(int n) { policyData.setFlags(n); }

  /**
   * Masks off STATE_FLAG and maps a single mode bit to a level: MODE_ONE gives 2, MODE_TWO 1,
   * MODE_THREE 3. Anything else gives 0, including a combination; example: extent 0x83 masks to
   * 0x03 and returns 0.
   */
  public int getLogLevel() {
    int mode = policyData.getExtent();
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

  public void setLogLevel(int mode) {
    // Levels 0 and unknown write STATE_FLAG alone, 0x80, which reads back as 0.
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
    // Replaces the whole extent, so any other bit it held is cleared.
    policyData.setExtent(flags);
  }

  public int getPort() {
    return policyData.getFlagBY();
  }
  public void setPort(int val) {
    policyData.setFlagBY(val);
  }
  public boolean isSecure() {
    // Any non-zero stored value reads as true; the setter writes 1 or 0.
    return policyData.getFlagBZ() != 0;
  }
  public void setSecure(boolean v) {
    policyData.setFlagBZ(v ? 1 : 0);
  }
  public int getRetryCount() {
    return policyData.getFlagCa();
  }

  public void setRetryCount(int val) {
    policyData.setFlagCa(val);
  }

  public Vector getTargetIds() {
    return policyData.getVectorCd();
  }
  public void setTargetIds(Vector vec) {
    policyData.setVectorCd(vec);
  }

  public String getFirstEntry() {
    // Returns the first element cast to String, or an empty string when the vector is empty.
    Vector vec = policyData.getVectorCf();
    if (vec.size() > 0) {
      return (String)(vec.elementAt(0));
    }
    else {
      return "";
    }
  }
  public void setSingleEntry(String value) {
    // Replaces the whole vector with one element, dropping any earlier entries.
    Vector vec = new Vector(1);
    vec.add(value);
    policyData.setVectorCf(vec);
  }

  /**
   * Printer connection ids are stored as strings in policyData and parsed with HexId.parse where
   * HexId values are needed.
   */
  private Vector getPrinterConnectionIds() {
    return policyData.getEntries2();
  }
  private void storePrinterConnections(Vector items) {
    policyData.setEntries2(items);
  }

  public Vector getPendingConnections() {
    return pendingItems;
  }
  public void setPendingConnections(Vector items) {
    // The vector is stored as given, so later changes through the caller's reference show in the
    // editor.
    pendingItems = items;
  }

  public HexId getTargetPolicy() {
    try {
      // A missing label or one HexId.parse rejects both give null.
      String historyId = policyData.getLabel();
      if (historyId == null) return null;
      return HexId.parse( historyId );
    }
    catch (NumberFormatException ex) {
      return null;
    }
  }

  public void setTargetPolicy(HexId id) {
    // A null id is stored as an empty label, not null; otherwise the id's toString form is stored.
    if (id == null) {
      policyData.setLabel("");
    }
    else {
      policyData.setLabel(id.toString());
    }
  }

  public int getCategory() {
    return policyData.getWeight2();
  }
  public void setCategory(int n) {
    policyData.setWeight2(n);
  }
  public int getOwner() {
    return policyData.getMinWeight();
  }
  public void setOwner(int n) {
    policyData.setMinWeight(n);
  }

  /**
   * Maps a rule id to one int field of policyData and narrows it to short, so values outside the
   * short range wrap; example: 40000 becomes -25536. Ids 16 to 18, 21, 43, 45 and other unlisted
   * ones log to stderr and return 0.
   */
  public Short getStateByRule( int ruleAllowedId ) {
      Short n = new Short((short)0);

      switch (ruleAllowedId) {
          case 0:
              n = new Short((short)policyData.getType());
              break;

          case 1:
              n = new Short((short)policyData.getMask());
              break;

          case 2:
              n = new Short((short)policyData.getRank());
              break;

          case 3:
              n = new Short((short)policyData.getWeight());
              break;

          case 4:
              n = new Short((short)policyData.getOrder());
              break;

          case 5:
              n = new Short((short)policyData.getLimit());
              break;

          case 6:
              n = new Short((short)policyData.getQuota());
              break;

          case 7:
              n = new Short((short)policyData.getCount());
              break;

          case 8:
              n = new Short((short)policyData.getLevel());
              break;

          case 9:
              n = new Short((short)policyData.getOffset());
              break;

          case 10:
              n = new Short((short)policyData.getSize());
              break;

          case 11:
              n = new Short((short)policyData.getEnd());
              break;

          case 12:
              n = new Short((short)policyData.getTimeout());
              break;

          case 13:
              n = new Short((short)policyData.getRetries());
              break;

          case 14:
              n = new Short((short)policyData.getWindow());
              break;

          case 15:
              n = new Short((short)policyData.getThreshold());
              break;

          case 19:
              n = new Short((short)policyData.getMaximum());
              break;

          case 20:
              n = new Short((short)policyData.getMinimum());
              break;

          case 22:
              n = new Short((short)policyData.getCapacity());
              break;

          case 23:
              n = new Short((short)policyData.getFlagBh());
              break;

          case 24:
              n = new Short((short)policyData.getFlagBk());
              break;

          case 25:
              n = new Short((short)policyData.getFlagBn());
              break;

          case 26:
              n = new Short((short)policyData.getFlagBq());
              break;

          case 27:
              n = new Short((short)policyData.getFlagBt());
              break;

          case 28:
              n = new Short((short)policyData.getFlagBw());
              break;

          case 29:
              n = new Short((short)policyData.getFlagBz());
              break;

          case 30:
              n = new Short((short)policyData.getFlagBL());
              break;

          case 31:
              n = new Short((short)policyData.getFlagBN());
              break;

          case 32:
              n = new Short((short)policyData.getFlagBP());
              break;

          case 33:
              n = new Short((short)policyData.getFlagBC());
              break;

          case 34:
              n = new Short((short)policyData.getFlagBF());
              break;

          case 35:
              n = new Short((short)policyData.getFlagBI());
              break;

          case 36:
              n = new Short((short)policyData.getFlagBT());
              break;

          case 37:
              n = new Short((short)policyData.getFlagBW());
              break;

          case 38:
              n = new Short((short)policyData.getFlagBd());
              break;

          case 39:
              n = new Short((short)policyData.getFlagBf());
              break;

          case 40:
              n = new Short((short)policyData.getVersion());
              break;

          case 41:
              n = new Short((short)policyData.getPollCount());
              break;

          case 42:
              n = new Short((short)policyData.getRetryCount());
              break;

          case 44:
              n = new Short((short)policyData.getSendWindow());
              break;

          case 46:
              n = new Short((short)policyData.getBatchLimit());
              break;

          case 47:
              n = new Short((short)policyData.getPriority());
              break;

          case 48:
              n = new Short((short)policyData.getMaxWeight());
              break;

          case 1000:
            n = new Short((short)policyData.getFlagCb());
            break;
          default:
              System.err.println("Error: getting state for rule id "+ruleAllowedId);
      }
      return n;
  }
  /**
   * Uses the same id set as getStateByRule and stores state.intValue(), so state must be non-null
   * for a handled id; unknown ids only log.
   */
  public void setStateByRule( int ruleAllowedId, Short state ) {
      switch (ruleAllowedId) {
          case 1000:
            policyData.setFlagCb(state.intValue());
            break;

          case 0:
              policyData.setType(state.intValue());
              break;

          case 1:
              policyData.setMask(state.intValue());
              break;

          case 2:
              policyData.setRank(state.intValue());
              break;

          case 3:
              policyData.setWeight(state.intValue());
              break;

          case 4:
              policyData.setOrder(state.intValue());
              break;

          case 5:
              policyData.setLimit(state.intValue());
              break;

          case 6:
              policyData.setQuota(state.intValue());
              break;

          case 7:
              policyData.setCount(state.intValue());
              break;

          case 8:
              policyData.setLevel(state.intValue());
              break;

          case 9:
              policyData.setOffset(state.intValue());
              break;

          case 10:
              policyData.setSize(state.intValue());
              break;

          case 11:
              policyData.setEnd(state.intValue());
              break;

          case 12:
              policyData.setTimeout(state.intValue());
              break;

          case 13:
              policyData.setRetries(state.intValue());
              break;

          case 14:
              policyData.setWindow(state.intValue());
              break;

          case 15:
              policyData.setThreshold(state.intValue());
              break;

          case 19:
              policyData.setMaximum(state.intValue());
              break;

          case 20:
              policyData.setMinimum(state.intValue());
              break;

          case 22:
              policyData.setCapacity(state.intValue());
              break;

          case 23:
              policyData.setFlagBh(state.intValue());
              break;

          case 24:
              policyData.setFlagBk(state.intValue());
              break;

          case 25:
              policyData.setFlagBn(state.intValue());
              break;

          case 26:
              policyData.setFlagBq(state.intValue());
              break;

          case 27:
              policyData.setFlagBt(state.intValue());
              break;

          case 28:
              policyData.setFlagBw(state.intValue());
              break;

          case 29:
              policyData.setFlagBz(state.intValue());
              break;

          case 30:
              policyData.setFlagBL(state.intValue());
              break;

          case 31:
              policyData.setFlagBN(state.intValue());
              break;

          case 32:
              policyData.setFlagBP(state.intValue());
              break;

          case 33:
              policyData.setFlagBC(state.intValue());
              break;

          case 34:
              policyData.setFlagBF(state.intValue());
              break;

          case 35:
              policyData.setFlagBI(state.intValue());
              break;

          case 36:
              policyData.setFlagBT(state.intValue());
              break;

          case 37:
              policyData.setFlagBW(state.intValue());
              break;

          case 38:
              policyData.setFlagBd(state.intValue());
              break;

          case 39:
              policyData.setFlagBf(state.intValue());
              break;

          case 40:
              policyData.setVersion(state.intValue());
              break;

          case 41:
              policyData.setPollCount(state.intValue());
              break;

          case 42:
              policyData.setRetryCount(state.intValue());
              break;

          case 44:
              policyData.setSendWindow(state.intValue());
              break;

          case 46:
              policyData.setBatchLimit(state.intValue());
              break;
          case 47:
              policyData.setPriority(state.intValue());
              break;
          case 48:
              policyData.setMaxWeight(state.intValue());
              break;
          default:
              System.err.println("Error: setting state for rule id "+ruleAllowedId);
      }
  }

  /**
   * Unsupported ids log to stderr and return a new HexId(0), not null. The handled getters may
   * still return whatever policyData holds.
   */
  public HexId getSearchReference(int ruleAllowedId) {
      HexId searchRef = new HexId(0);
      // Covers the same ids as getStateByRule, so each rule with a state also has a reference.
      switch (ruleAllowedId) {
          case 0:
              searchRef = policyData.getSlotK();
              break;

          case 1:
              searchRef = policyData.getSlotL();
              break;

          case 2:
              searchRef = policyData.getSlotM();
              break;

          case 3:
              searchRef = policyData.getSlotN();
              break;

          case 4:
              searchRef = policyData.getSlotO();
              break;

          case 5:
              searchRef = policyData.getSlotP();
              break;

          case 6:
              searchRef = policyData.getSlotQ();
              break;

          case 7:
              searchRef = policyData.getSlotR();
              break;

          case 8:
              searchRef = policyData.getSlotS();
              break;

          case 9:
              searchRef = policyData.getSlotT();
              break;

          case 10:
              searchRef = policyData.getSlotU();
              break;

          case 11:
              searchRef = policyData.getSlotV();
              break;

          case 12:
              searchRef = policyData.getSlotW();
              break;

          case 13:
              searchRef = policyData.getSlotX();
              break;

          case 14:
              searchRef = policyData.getSlotY();
              break;

          case 15:
              searchRef = policyData.getSlotZ();
              break;

          case 19:
              searchRef = policyData.getSlotBa();
              break;

          case 20:
              searchRef = policyData.getSlotBb();
              break;

          case 22:
              searchRef = policyData.getSlotBc();
              break;

          case 23:
              searchRef = policyData.getSlotBi();
              break;

          case 24:
              searchRef = policyData.getSlotBl();
              break;

          case 25:
              searchRef = policyData.getSlotBo();
              break;

          case 26:
              searchRef = policyData.getSlotBr();
              break;

          case 27:
              searchRef = policyData.getSlotBu();
              break;

          case 28:
              searchRef = policyData.getSlotBx();
              break;

          case 29:
              searchRef = policyData.getSlotBA();
              break;

          case 30:
              searchRef = policyData.getSlotBM();
              break;

          case 31:
              searchRef = policyData.getSlotBO();
              break;

          case 32:
              searchRef = policyData.getSlotBQ();
              break;

          case 33:
              searchRef = policyData.getSlotBD();
              break;

          case 34:
              searchRef = policyData.getSlotBG();
              break;

          case 35:
              searchRef = policyData.getSlotBJ();
              break;

          case 36:
              searchRef = policyData.getSlotBU();
              break;

          case 37:
              searchRef = policyData.getSlotBX();
              break;

          case 38:
              searchRef = policyData.getSlotBe();
              break;

          case 39:
              searchRef = policyData.getSlotBg();
              break;

          case 40:
              searchRef = policyData.getStartTime();
              break;

          case 41:
              searchRef = policyData.getEndTime();
              break;

          case 42:
              searchRef = policyData.getLastSeen();
              break;

          case 44:
              searchRef = policyData.getReceivedAt();
              break;

          case 46:
              searchRef = policyData.getCreatedAt();
              break;
          case 47:
              searchRef = policyData.getUpdatedAt();
              break;
          case 48:
              searchRef = policyData.getCheckedAt();
              break;
          case 1000:
            searchRef = policyData.getSlotCc();
            break;
          default:
              System.err.println("Error: getting search reference for rule id "+ruleAllowedId);
      }
      return  searchRef;
  }

  /**
   * Only ids 7, 9, 20, 33, 36, 40 and 42 have an on/off field; any non-zero value reads as on, and
   * other ids log and read as off.
   */
  public boolean isTurnedOn(int ruleAllowedId) {
      int i = 0;
      switch (ruleAllowedId) {
          case 9:
              i = policyData.getIndex();
              break;

          case 20:
              i = policyData.getBudget();
              break;

          case 40:
              i = policyData.getPollInterval();
              break;

          case 42:
              i = policyData.getTimeoutMs();
              break;

          case 7:
              i = policyData.getPending();
              break;

          case 36:
              i = policyData.getFlagBV();
              break;

          case 33:
              i = policyData.getFlagBE();
              break;
          default:
              System.err.println("Error: getting turnon state for rule id "+ruleAllowedId);
      }
      return (i == 0) ? false : true;
  }

  public void setTurnedOn(int ruleAllowedId, boolean turnedOn) {
      // On is stored as 1 and off as 0, so a field read here gives back the same boolean.
      int i = turnedOn ? 1 : 0;
      switch (ruleAllowedId) {
          case 9:
              policyData.setIndex(i);
              break;

          case 20:
              policyData.setBudget(i);
              break;

          case 40:
              policyData.setPollInterval(i);
              break;

          case 42:
              policyData.setTimeoutMs(i);
              break;

          case 7:
              policyData.setPending(i);
              break;

          case 36:
              policyData.setFlagBV(i);
              break;

          case 33:
              policyData.setFlagBE(i);
              break;
          default:
              System.err.println("Error: setting turnon state for rule id "+ruleAllowedId);
      }
  }

  public int getComboValue(int ruleAllowedId) {
      int i = 0;
      switch (ruleAllowedId) {
          // Id 10 is stored one-based and returned as a zero-based index clamped at 0: stored 3
          // gives 2, stored 0 gives 0.
          case 10:
              // stored one-based
              i = policyData.getStart() - 1;
              if (i < 0) i = 0;
              break;

          case 8:
              // Id 8 is the log level, so it is decoded from the extent bits rather than read
              // directly.
              i = getLogLevel();
              break;

          case 34:
              i = policyData.getFlagBH();
              break;

          case 35:
              i = policyData.getFlagBK();
              break;

          case 41:
              i = policyData.getRetryInterval();
              break;
          default:
              // Unknown ids log and return 0.
              System.err.println("error: combo val gotten for policy item "+ruleAllowedId);
      }
      return i;
  }

  public void setComboValue(int ruleAllowedId, int value) {
      switch (ruleAllowedId) {
          case 10:
              // The inverse of the read: index 2 is stored as 3.
              policyData.setStart(value + 1);
              break;

          case 8:
              // Goes through setLogLevel, so STATE_FLAG is added and the extent replaced.
              setLogLevel(value);
              break;

          case 34:
              policyData.setFlagBH(value);
              break;

          case 35:
              policyData.setFlagBK(value);
              break;

          case 41:
              policyData.setRetryInterval(value);
              break;
          default:
              System.err.println("error: combo val set for policy item "+ruleAllowedId);
      }
  }

  /**
   * Ids 12 and 13 go through the bandwidth and priority proxies, that is policyData's interval and
   * delay fields; unknown ids return 0 without logging.
   */
  public int getCounter(int ruleAllowedId) {
      switch (ruleAllowedId) {
          case 12:
              return getBandwidth();

          case 13:
              return getPriority();

          case 23:
              return policyData.getFlagBj();

          case 24:
              return policyData.getFlagBm();

          case 25:
              return policyData.getFlagBp();

          case 26:
              return policyData.getFlagBs();

          case 27:
              return policyData.getFlagBv();

          case 28:
              return policyData.getFlagBy();

          case 29:
              return policyData.getFlagBB();

          case 48:
              return policyData.getErrorCode();

          default:
              return 0;
      }
  }

  /**
   * Unknown ids are ignored without logging.
   */
  public void setCounter(int ruleAllowedId, int value) {
      switch (ruleAllowedId) {
          case 12:
              setBandwidth(value);
              break;

          case 13:
              setPriority(value);
              break;

          case 23:
              policyData.setFlagBj(value);
              break;

          case 24:
              policyData.setFlagBm(value);
              break;

          case 25:
              policyData.setFlagBp(value);
              break;

          case 26:
              policyData.setFlagBs(value);
              break;

          case 27:
              policyData.setFlagBv(value);
              break;

          case 28:
              policyData.setFlagBy(value);
              break;

          case 29:
              policyData.setFlagBB(value);
              break;

          case 48:
              policyData.setErrorCode(value);
              break;

          default:
      }
  }

  // Cancelling clears applyOnSave, OK sets it.
  public void OnCancel() {
    applyOnSave = false;
    // A set details call sent with the flag off cancels on success instead of finishing.
    super.OnCancel();
  }
  protected void OnOK() {
    // The flag is set before delegating, as in OnCancel.
    applyOnSave = true;
    super.OnOK();
    // Runs after super.OnOK, so it sees what the base class has committed.
    collectSelection();
  }
}
