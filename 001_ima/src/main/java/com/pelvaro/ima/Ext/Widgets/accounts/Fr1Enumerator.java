package com.pelvaro.ima.Ext.Widgets.accounts;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.DomainEnumState;
import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.EnumState;
import com.pelvaro.ima.Ext.UserSAL.EntryList;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;

/**
 * An enumerator for the Domains / Group / Users triple.
 */
public class Fr1Enumerator extends BaseDocument implements Enumerator {
  private static final boolean traceEnabled = false;
  protected EnumeratorCallback callback;
  protected boolean runAsync;
  /**
   * Items handed to the DN conversion thread by startEnumeration; returnItems passes them to the
   * callback and drops the reference.
   */
  protected Vector pendingItems;
  /**
   * Set by every dispatch, and cleared when a request completes or when a cancel is acknowledged.
   */
  protected boolean busy = false;
  /**
   * A node to enumerate again, deferred, once the current request completes; cancel clears it.
   */
  protected Object pendingRequest;
  /**
   * currentNode and currentToken mark the one reply still wanted; the handlers compare them by
   * reference and drop anything else as stale.
   */
  protected DomainNode currentNode;
  protected String currentToken;
  /**
   * Guards currentNode and currentToken only; busy is guarded by this object's monitor instead.
   */
  protected Object stateLock = "aaLock";
  protected boolean cancelled;

  
  /**
   * Builds a new instance of this class.
   * @param callback The callback to deliver results to.
   * @param runAsync Flag passed on to the DN conversion thread.
   */
  public Fr1Enumerator(EnumeratorCallback callback,  boolean runAsync) {
    super(null);
    setCallback(callback);
    this.runAsync = runAsync;
  }
  
  
  /**
   * Sets the callback where this object delivers its results.
   * @param callback The callback to set.
   */
  public void setCallback(EnumeratorCallback callback) {
    this.callback = callback;
  }
  
  
  protected boolean initialized = false;
  
  /**
   * Registers the message handlers once.
   */
  protected void registerHandlers() {
    // Handlers are registered at most once per instance, on the first enumerate.
    if (initialized) {
      return;
    }
    
    initialized = true;
    // The strings name methods of this class, so they must be kept in step with the handler method
    // names.
    createMapping(32, (short) 23, "handleEnumerateAccounts");
    createMapping(32, (short) 51, "handleEnumerateTreeObjects");
  }
  
  
  /* (non-Javadoc)
   * @see com.pelvaro.ima.Ext.Widgets.accounts.Enumerator#startEnumeration(java.util.Vector)
   */
  public void startEnumeration(Vector items) {
    this.pendingItems = items;
    new UserDnConversionThread(this, 
                               getProvider(),
                               pendingItems, 
                               runAsync).start();
  }
  
  
  /**
   * Hands the pending items back to the callback.
   */
  public void returnItems() {
    callback.returnItems(pendingItems);
    pendingItems = null;
  }
  
  
  /* (non-Javadoc)
   * @see com.pelvaro.ima.Ext.Widgets.accounts.Enumerator#isBusy()
   */
  public synchronized boolean isBusy() {
    return busy;
  }
  
  
  /* (non-Javadoc)
   * @see com.pelvaro.ima.Ext.Widgets.accounts.Enumerator#cancelEnumeration()
   */
  public synchronized boolean cancelEnumeration() {
    // Cancel has an effect only while busy: it drops the queued node and makes
    // handleEnumerateAccounts swallow the next account reply. It returns the busy state at the
    // time of the call.
    if (busy) {
      cancelled = true;
      pendingRequest = null;
    } 
    return busy;
  }
  
  
  /* (non-Javadoc)
   * @see com.pelvaro.ima.Ext.Widgets.accounts.Enumerator#enumerate(java.lang.Object, boolean, boolean, boolean)
   */
  public void enumerate(Object node,  boolean deferred, boolean expand, boolean recursive) {
    if (node == null) {
      return;
    }
    
    // A deferred expand runs now as a plain expand, and is queued to run again, deferred, when the
    // current request completes.
    if (deferred && expand) {
      pendingRequest = node;
      deferred = false;
    }
    
    registerHandlers();
    
    // User entries and placeholder domains take the tree-level path. Any other node must be a
    // DomainNode, or the cast below throws ClassCastException.
    boolean domainsOnly = node instanceof UserEntry 
                        || (node instanceof DomainNode && ((DomainNode) node).isPlaceholder());
    
    if (!domainsOnly) {
      DomainNode dNode = (DomainNode) node;
      
      // Detached nodes are skipped; nothing is dispatched and busy is left unchanged.
      if (dNode.isDetached()) {
        return;
      } else {
        int flags = 0;
        
        // After the swap above, expand and deferred are never both true, so at most one of these
        // masks is added.
        if (expand) {
          flags |= 0x1e;
        }
        
        if (deferred) {
          flags |= 0x1d;
        } 
        
        EnumState state = new EnumState(dNode, 
                                        flags, 
                                        this.getProvider().isCurrentUser(dNode),
                                        this);
        
        dispatchAccountRequest(state, false);
      }
    } else {
      DomainNode dom;
      // For a domain node the request stays as initialised here; for a user entry it carries the
      // user name.
      String request = "";
      boolean currentUser = false;
      
      if (node instanceof UserEntry) {
        UserEntry uNode = (UserEntry) node;
        dom = uNode.getDomain();
        request = uNode.getUserName();
      } else {
        dom = (DomainNode) node;
        currentUser = this.getProvider().isCurrentUser(dom);
      }
      
      // Setup for enumeration
      int flags = 0x9c0;
      
      // Add remaining stuff
      if (expand) {
        flags |= 0x1e;
      }
      
      if (deferred) {
        flags |= 0x41d;
      } 
      
      DomainEnumState state = new DomainEnumState(dom,
                                                  flags,
                                                  currentUser,
                                                  this,
                                                  request);
      dispatchRequest(state, false);
    }
  }
  
  
  /**
   * Dispatches an asynch request to the platform API layer.
   * @param state The enumeration state holding the arguments for the tree-level request.
   * It also knows the completion routine.
   * @param sync If <code>true</code>, then the request is an outstanding pending request,
   * and in effect it does not view new feedback (progress bar, message, etc.).
   */
  public void dispatchRequest(DomainEnumState state, boolean sync) {
    // Clearing currentNode makes account replies still in flight stale. The token is later
    // compared by reference, not with equals.
    synchronized (stateLock) {
      currentToken = state.domainFilter;
      currentNode = null;
    }
    
    synchronized (this) {
      busy = true;
    }

    // Continuation packets pass sync=true, so the progress feedback is not restarted.
    if (!sync) {
      setServiceBusy(true);
    }

    // Start the operation and send the request
    increment(UserEnumerationDoc.enumerateAccountsOp);
    
    getProvider().enumerateUsersAsync(state, this);
  }
  
  
  /**
   * Handles the asynchronous result for the users and groups
   * enumeration below a top-level tree node.
   * @param msg The message to process.
   * @return Always <code>null</code>.
   */
  public Object handleEnumerateTreeObjects(ImaEvent msg) {

    // Extract the state
    DomainEnumState state = (DomainEnumState) msg.getPayload();    
    String flags = "";

    // Ignore the message if stale
    synchronized (stateLock) {
      // Reference comparison: only the filter object of the latest dispatch matches.
      if (currentToken != state.domainFilter) {
        setServiceBusy(false);
        return null;
      }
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
      // A discarded message is not read. Its status is neither MORE_ITEMS nor success, so the
      // request completes and the status is reported as an error.
      if (msg.getStatus() == OperationResult.IMA_RESULT_DISCARD_MESSAGE) { 
        status = new OperationResult(OperationResult.IMA_RESULT_DISCARD_MESSAGE);
      } else {
        status = getProvider().readUserList(msg, state.entry, entities);
      }
      
      // Add the domain to the list of returned items.  It will 
      // be the first item in the list if multiple packets were
      // recieved.
      entities.add(0, state.entry);
      
      // Return the array to the window
      CompletionMessage event = CompletionMessage.CreateUserListCompleted(entities);
      callback.publishResults(event);
      event.clearValue();

      // More packets follow. The request continues after the last child's user name and reuses the
      // same state, so its filter still matches the token.
      if (status.value == OperationResult.IMA_RESULT_MORE_ITEMS) {
        // Reload the state object and re-issue the request
        state.prefix = ((UserEntry) state.entry.getChildren().lastElement()).getUserName();
        dispatchRequest(state, true);
      } else {
        // Done with the request
        state.callback = null;
        
        EnumerateTreeObjectsAllPacketsCompleted(status, msg);  
      }
      
      // End the operation
      flags += UserEnumerationDoc.enumerateAccountsOp;
      // Each dispatch begins an operation and each handled packet ends one. On a continuation, the
      // next operation begins before this one ends.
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

    // Extract the state
    DomainEnumState state = (DomainEnumState) msg.getPayload(); 

    // Ignore the message if stale
    synchronized (stateLock) {
      if (currentToken != state.domainFilter) {
        setServiceBusy(false);
        return;
      }
    }
    
    // Handle errors
    if (status.value == OperationResult.IMA_RESULT_SUCCESS
    || status.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED) {
      // Flag bit 1 selects the entry; without it, the entry is only made visible.
      if ((state.flags & 1) != 0) {
        state.entry.setSelected(true);
      } else {
        state.entry.setVisible(true);
      }
    } else {
      callback.reportError(status);
    }

    // Return the array to the window
    CompletionMessage event = CompletionMessage.CreateGroupListCompleted(state.entry);
    callback.publishResults(event);
    
    if (event != null) {      
      event.clearValue();
    }

    // Not busy any more
    synchronized (this) {
      busy = false;
    }
    
    // Release the request lock
    setServiceBusy(false);

    // Check for pendings
    if (pendingRequest != null) {
      // The replay is deferred and has no expand, so enumerate does not queue it again. The field
      // is cleared only after the replay has been dispatched.
      enumerate(pendingRequest, true, false, false);
      pendingRequest = null;
    }
  }


  /**
   * Sends a request to initiate an account search session.
   * @param state The enumeration state for the server-level
   * request.  It knows the callback handler and contains the
   * request arguments.
   * @param sync If <code>true</code>, then the request is a pending
   * one and for which new feedback (progress bar) is 
   * not made available.
   */
  public void dispatchAccountRequest(EnumState state, boolean sync) {
    synchronized (stateLock) {
      // Records the entry whose reply is wanted; handleEnumerateAccounts drops replies for any
      // other entry.
      currentNode = state.entry;
      currentToken = "";
    }
    
    synchronized (this) {
      busy = true;
    }
    
    if (!sync) {
      // Start the feedback cycle 
      setServiceBusy(true);
    }
    
    // Start the operation and send the account retrieval message
    increment(UserEnumerationDoc.enumerateAccountsOp);
    
    getProvider().queryUserDetails(state);
  }
  
  
  /**
   * Handles the asynchronous result for the account
   * enumeration request.
   * @param msg The message to process.
   * @return Always <code>null</code>.
   */
  public Object handleEnumerateAccounts(ImaEvent msg) {
    
    // Check for a cancelled request
    boolean ackCancel;
    synchronized (this) {
      ackCancel = cancelled;
      if (cancelled) {
        // Ack the cancel message
        cancelled = false;
        // The first account reply after a cancel is acknowledged and dropped, which resets cancelled
        // and busy.
        busy = false;
      }
    }
    if (ackCancel) {
      setServiceBusy(false);
      decrement("" + UserEnumerationDoc.enumerateAccountsOp);
      return null;
    }

    // Extract the state
    EnumState state = (EnumState) msg.getPayload();
    String flags = "";

    // Ignore the message if stale
    synchronized (stateLock) {
      // Reference comparison against the entry of the latest account dispatch.
      if (currentNode != state.entry) {
        setServiceBusy(false);
        return null;
      }
    }
    
    // Handle errors
    if(getProvider().handleCallFunction(msg) != 0) {
      return null;
    }

    // Process the user list
    if (state != null) {
      state.entry.setExpanded(false);
     
      EntryList entities = new EntryList();
      OperationResult status;
      if (msg.getStatus() == OperationResult.IMA_RESULT_DISCARD_MESSAGE) { 
        status = new OperationResult(OperationResult.IMA_RESULT_DISCARD_MESSAGE);
      } else {
        status = getProvider().readUserDetailsList(msg, state.entry, entities);
      }
      
      // Add the domain to the list of returned items.  It will 
      // be the first item in the list if multiple packets were
      // recieved.
      entities.add(0, state.entry);
      
      // Return the array to the window
      CompletionMessage event = CompletionMessage.CreateUserListCompleted(entities);
      callback.publishResults(event);
      event.clearValue();

      // Continuation: the last child, as an AccountEntry, tells the provider where to resume.
      if (status.value == OperationResult.IMA_RESULT_MORE_ITEMS) {
        // Reload the state object and re-issue the request
        state.entries = (AccountEntry) state.entry.getChildren().lastElement();
        dispatchAccountRequest(state, true);  
      } else {
        // Done with the request
        state.callback = null;
        EnumerateAccountsAllPacketsCompleted(status, msg);
      }
      
      // End the operation
      flags += UserEnumerationDoc.enumerateAccountsOp;
      decrement(flags);    
    }  
  
    return null;
  }
  
  
  /**
   * This function is called once all the packets for 
   * one domain have been retrieved.
   * @param status The status for the request.
   * @param msg The message that completed the request.
   */
  public void EnumerateAccountsAllPacketsCompleted(OperationResult status,
                                                   ImaEvent msg) {

    // Extract the state
    EnumState state = (EnumState) msg.getPayload();

    // Ignore the message if stale
    synchronized (stateLock) {
      if (currentNode != state.entry) {
        setServiceBusy(false);
        return;
      }
    }
    
    // Handle errors
    if (status.value == OperationResult.IMA_RESULT_SUCCESS
    || status.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED) {
      
      // Check if the domain is marked as selected.
      if ((state.flags & 1) != 0) {
        state.entry.setSelected(true);
      }
      
      // Check if the domain is marked as visible.
      if ((state.flags & 2) != 0) {
        state.entry.setVisible(true);
      }
    } else {
      callback.reportError(status);
    }

    // Return the array to the window
    CompletionMessage event = null;
    
    // 29 equals 0x1d, so this holds only when every bit of 0x1d is set in the flags.
    if ((state.flags & 0x1d) == 29) {
    
      event = CompletionMessage.CreateErrorCompleted(state.entry);
    }
    
    // 30 equals 0x1e. If both masks are fully set, this domain-list event replaces the error
    // event.
    if ((state.flags & 0x1e) == 30) {
    
      event = CompletionMessage.CreateDomainListCompleted(state.entry);  
    }
    
    // When neither mask is fully set, event stays null and null is published.
    callback.publishResults(event);
    
    if (event != null) { 
      event.clearValue();
    }
    
    // Release the busy lock 
    setServiceBusy(false);

    // Not busy any more
    synchronized (this) {
      busy = false;
    }
    
    // Check for pendings
    if (pendingRequest != null) {
      enumerate(pendingRequest, true, false, false);
      pendingRequest = null;
    } 
  }
  
  
  /**
   * The provider is fetched from the callback on every call, so a callback must be set before any
   * request.
   */
  protected UserSalProvider getProvider() {
    return callback.getProvider();
  }
  
  
  public String toString() {
    return "FR1Enumerator";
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
}
