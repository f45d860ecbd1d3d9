package com.pelvaro.ima.Ext.Widgets.accounts;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.UserSAL.DomainEnumState;
import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.EntryList;
import com.pelvaro.ima.Ext.UserSAL.FolderEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;

/**
 * An enumerator for tree objects that also resolves folder entries.
 */
public class Fr2Enumerator extends BaseDocument implements Enumerator {
  private static final boolean traceEnabled = false;
  protected EnumeratorCallback callback;
  protected Vector items;
  /**
   * Buckets of FolderEntry keyed by server and tree; resolveNextGroup empties them one at a time.
   */
  protected Hashtable itemsByKey;
  protected boolean busy;
  protected Object pendingRequest;
  /**
   * The state object of the latest dispatch; replies are matched to it by identity.
   */
  protected DomainEnumState currentRequest;
  /**
   * Set on the first transient failure and never cleared here. After that, no request is sent and
   * no further bucket is resolved.
   */
  protected boolean aborted;
  /**
   * Set by cancel and cleared by enumerate; while set, dispatchRequest sends nothing.
   */
  protected boolean cancelled;

  
  /**
   * Builds a new instance of this class.
   * @param callback The callback for the enumerator.
   */
  public Fr2Enumerator(EnumeratorCallback callback) {
    super(null);
    setCallback(callback);
  }
  
  
  /**
   * Sets the callback for the enumerator.
   * @param callback The callback.
   */
  public void setCallback(EnumeratorCallback callback) {
    this.callback = callback;
  }
  
  
  /* (non-Javadoc)
   * @see com.pelvaro.ima.Ext.Widgets.accounts.Enumerator#startEnumeration(java.util.Vector)
   */
  public void startEnumeration(Vector items) {

    // Only folder entries can be resolved by this enumerator
    if (items.firstElement() instanceof FolderEntry == false) {
      
      // Only the first element is checked. An empty vector throws NoSuchElementException, and any
      // later non-FolderEntry fails the cast below.
      System.out.println("FR2Enumerator: Downgrading, asked to resolve a " + items.firstElement().getClass());
      callback.setStatus(0);
      return;
    }

    // Register the callbacks
    registerHandlers();
    
    // Partition the items list into tree buckets
    this.items = items;
    itemsByKey = new Hashtable();
    
    for (Enumeration en = this.items.elements(); en.hasMoreElements();) {
      FolderEntry fEntry = (FolderEntry) en.nextElement();
      String server = UserSalProvider.parseServer(fEntry.getDomainKey());
      String domain = UserSalProvider.parseTree(fEntry.getDomainKey());
      // Example: server "S1" and tree "T" give the key "S1\T". Entries sharing both go out in one
      // setGroupMembers call.
      String key = server + "\\" + domain;
      Vector bucket = (Vector) itemsByKey.get(key);
      
      if (bucket == null) {
        bucket = new Vector();
        itemsByKey.put(key, bucket);
      }
      
      bucket.add(fEntry);
    }
    
    resolveNextGroup();
  }
  
  
  /* (non-Javadoc)
   * @see com.pelvaro.ima.Ext.Widgets.accounts.Enumerator#isBusy()
   */
  public boolean isBusy() {
    return busy;
  }
  
  
  /* (non-Javadoc)
   * @see com.pelvaro.ima.Ext.Widgets.accounts.Enumerator#cancelEnumeration()
   */
  public boolean cancelEnumeration() {
    // Unlike Fr1Enumerator, this takes effect whether or not a request is running.
    cancelled = true;
    pendingRequest = null;
    setServiceBusy(false);
    return busy;
  }
  
  
  /* (non-Javadoc)
   * @see com.pelvaro.ima.Ext.Widgets.accounts.Enumerator#enumerate(java.lang.Object, boolean, boolean, boolean)
   */
  public void enumerate(Object node, boolean deferred, boolean expand, boolean recursive) {
    if (node == null) {
      return;
    }
    
    // A deferred expand or recursive request runs now, and is queued to run again, deferred, after
    // completion.
    if (deferred && (expand || recursive)) {
      pendingRequest = node;
      deferred = false;
    }
    
    cancelled = false;
    registerHandlers();
  
    // Setup for enumeration
    int flags = 0;
    DomainNode dom;
    String filter;
    
    // Add remaining stuff
    if (node instanceof DomainNode) {
      dom = (DomainNode) node;
      
      if (dom.isDetached()) {
        return;
      }
      
      // Expand takes precedence over recursive.
      if (expand) {
        flags |= 0x1bde;
      } else if (recursive) {
        flags |= 0x1bc0;
      }
      
      filter = "";
    } else {
      // Folder nodes pass their user name as the filter and their own domain as the node.
      FolderEntry fNode = (FolderEntry) node;
      filter = fNode.getUserName();
      dom = fNode.getDomain();
      
      if (expand) {
        flags |= 0x1bde;
      } else if (recursive) {
        flags |= 0x1bc0;
      }
    }
  
    if (deferred) {
      flags |= 0x41d;
    } 
    
    DomainEnumState state = new DomainEnumState(dom, 
                                                flags, 
                                                getProvider().isCurrentUser(dom), 
                                                this,
                                                filter);

    // Progress is shown here for every enumerate that can be sent, because dispatchRequest does not show it.
    if (!aborted) setServiceBusy(true);
    
    dispatchRequest(state, false);
  }

    
  /**
   * Dispatches an asynch request to the platform API layer.
   * Nothing is sent once the enumerator was aborted or cancelled.
   * @param state The enumeration state holding the arguments for the tree-level request.
   * It also knows the completion routine.
   * @param sync If <code>true</code>, then the request continues an earlier one.
   */
  public void dispatchRequest(DomainEnumState state, boolean sync) {
    // Validate
    if (aborted || cancelled) return;
    
    // Mark busy
    busy = true;
    // Continuations reuse the same state object, so it stays current across packets.
    currentRequest = state;

    // Start the operation and send the request
    increment(UserEnumerationDoc.enumerateAccountsOp);

    getProvider().enumerateMembersAsync(state, this);
  }
  
  
  /**
   * Handles the asynchronous result for the users and groups
   * enumeration below a top-level tree node.
   * @param msg The message to process.
   * @return Always <code>null</code>.
   */
  public Object handleEnumerateTreeObjects2(ImaEvent msg) {

    // Extract the state
    DomainEnumState state = (DomainEnumState) msg.getPayload();    
    String flags = "";

    // Ignore the message if stale
    if (currentRequest != state) {
      // Identity check: only replies for the latest dispatched state are processed.
      setServiceBusy(false);
      return null;
    }
    
    // Handle errors
    if(getProvider().handleCallFunction(msg) != 0) {
      return null;
    }

    // Process the user list
    if (state != null) {
      
      // Turn off expansion on the node
      state.entry.setExpanded(false);
      
      // Read the entries from the message data
      EntryList entities = new EntryList();
      OperationResult status;
      if (msg.getStatus() == OperationResult.IMA_RESULT_DISCARD_MESSAGE) { 
        status = new OperationResult(OperationResult.IMA_RESULT_DISCARD_MESSAGE);
      } else {
        status = getProvider().readMemberList(msg, state.entry, entities);
      }
      
      // Add the domain to the list of returned items.  It will 
      // be the first item in the list if multiple packets were
      // recieved.
      entities.add(0, state.entry);
      
      // Return the array to the window
      CompletionMessage event = CompletionMessage.CreateUserListCompleted(entities);
      callback.publishResults(event);
      event.clearValue();

      // More packets follow; the request resumes after the display name text of the last child.
      if (status.value == OperationResult.IMA_RESULT_MORE_ITEMS) {
        // Reload the state object and re-issue the request
        state.prefix = ((FolderEntry) state.entry.getChildren().lastElement()).getDisplayNameText();
        dispatchRequest(state, true);
      } else {
        // Downgrade the enumerator on a transient failure
        if (isTransient(status) && !aborted) {
          // A transient final status downgrades only once. The enumerator aborts, reports status 0
          // and returns before the completion step, so no group-list event is published.
          aborted = true;
          callback.setStatus(0);
          setServiceBusy(false);
          busy = false;
          flags += UserEnumerationDoc.enumerateAccountsOp;
          decrement(flags);
          return null;
        }
        
        // Done with the request
        state.callback = null;
        
        EnumerateTreeObjectsAllPacketsCompleted(status, msg);  
      }
      
      // End the operation
      flags += UserEnumerationDoc.enumerateAccountsOp;
      decrement(flags);
    }
    
    return null;
  }
  
  
  /**
   * This function is called once all packets in a domain
   * have been return.
   * @param status The resulting status for the request.
   * @param msg The message that completed the request.
   */
  public void EnumerateTreeObjectsAllPacketsCompleted(OperationResult status,
                                                       ImaEvent msg) {

    // Progress is hidden first, even when the reply turns out to be stale.
    setServiceBusy(false);
    
    // Extract the state
    DomainEnumState state = (DomainEnumState) msg.getPayload(); 

    // Ignore the message if stale
    if (currentRequest != state) {
      return;
    }
    
    // Handle errors
    if (status.value == OperationResult.IMA_RESULT_SUCCESS
    || status.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED) {
      if ((state.flags & 1) != 0) {
        state.entry.setSelected(true);
      } else {
        state.entry.setVisible(true);
      }
    } else {
      // Transient statuses are not reported as errors.
      if (!isTransient(status)) {
        callback.reportError(status);
      }
    }

    // Return the array to the window
    CompletionMessage event = CompletionMessage.CreateGroupListCompleted(state.entry);
    callback.publishResults(event);
    
    if (event != null) {      
      event.clearValue();
    }

    // Check for pendings
    if (pendingRequest != null) {
      // A replay keeps busy set; busy is cleared only when nothing is pending.
      enumerate(pendingRequest, true, false, false);
      pendingRequest = null;
    } else {
      busy = false;
    }
  }
  
  
  /**
   * The statuses that count as transient and trigger the downgrade.
   */
  protected boolean isTransient(OperationResult status) {
    return status.value == OperationResult.IMA_RESULT_DESTINATION_UNREACHABLE
    || status.value == OperationResult.IMA_RESULT_INVALID_MESSAGE
    || status.value == OperationResult.IMA_RESULT_NOT_SUPPORTED
    || status.value == OperationResult.IMA_RESULT_READEXCEPTION
    || status.value == OperationResult.IMA_RESULT_SERVICE_NOT_AVAILABLE;  
    
  }
  
  
  protected UserSalProvider getProvider() {
    return callback.getProvider();
  }
  
  
  public String toString() {
    return "FR2Enumerator";
  }

  public void dispose() {
    
  }

  /**
   * The handlers are registered once, by this or by the first request, whichever comes first.
   */
  protected void setupViews() {
    registerHandlers();
  }

  protected void onActivate() {
    markLoaded();
  }
  
  
  protected void resolveNextGroup() {
    // See if there is nothing left to do
    if (aborted || itemsByKey.isEmpty()) {
      return;
    }
    
    // Invoke the SAL
    Enumeration en = itemsByKey.keys();
    // Hashtable key order is unspecified, so buckets are resolved in no fixed order. Removing the
    // bucket before the request means an empty table in handleResolveDNs marks the last reply.
    String key = (String) en.nextElement();
    Vector bucket = (Vector) itemsByKey.get(key);    
    itemsByKey.remove(key);
    getProvider().setGroupMembers(bucket, this);
  }
  
  
  protected boolean initialized = false;
  
  protected void registerHandlers() {
    if (initialized) {
      return;
    }
    
    initialized = true; 
    // The strings name methods of this class and must match the handler method names.
    createMapping(32, (short) 68, "handleEnumerateTreeObjects2");
    createMapping(32, (short) 76, "handleResolveDNs");
  }
  
  
  public void handleResolveDNs(ImaEvent msg) {
    // Get the status for the multiple group setting request
    OperationResult status = getProvider().readUserGroupList(msg);
    
    // Downgrade the enumerator on a transient failure
    if (isTransient(status) && !aborted) {
      // The downgrade leaves items and any remaining buckets in place.
      aborted = true;
      callback.setStatus(0);
      return;
    }
    
    // If no more bucket to clear, return the final list to the user
    if (itemsByKey.isEmpty()) {
      // Items are returned only after every bucket has been answered; both references are dropped
      // afterwards.
      callback.returnItems(items);
      items = null;
      itemsByKey = null;
    } else {
      resolveNextGroup();
    }
  }
}
