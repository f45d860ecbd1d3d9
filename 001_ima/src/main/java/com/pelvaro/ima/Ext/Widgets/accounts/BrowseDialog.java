package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.Component;
import java.awt.Window;
import java.util.Vector;

import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemCollection;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;

/**
 * The public API wrapper around the window interface.
 */
public class BrowseDialog {
  
  
  private EventPlugin initialize;
  private UserPickerPanel showDialog;
  private AccountEnumerationView getEnumerator;
  private UserListListener getResults;
  private InputBinding getSingleResult;
  private boolean refreshOnOpen = false;
  private boolean useDefaultFilter = false;
  private String title = null;
  private String initialSelection = null;
  private Component owner = null;
  /**
   * Stays -1 until BrowseActionHandler stores a status; show does not reset it.
   */
  private int result = -1;
  
  
  /**
   * Builds a browse dialog with its own account enumeration view.
   * @param initialize An event plug-in
   * @param items An collection element for the dialog results.
   */
  public BrowseDialog(EventPlugin initialize, ItemCollection items) {
    this.initialize = initialize;
    // This constructor builds its own provider and view; the other constructor uses the caller's
    // view as given.
    getEnumerator = new AccountEnumerationView(initialize, new UserSalProvider(initialize), items, false);
    setup();
  }
  
  
  /**
   * Builds a browse dialog around an account enumeration view that
   * the callers must provide.
   * @param aeView An AccountEnumerationView instance.
   * @param initialize An event plug-in
   */
   public BrowseDialog(AccountEnumerationView aeView, EventPlugin initialize) {
     this.initialize = initialize;
     this.getEnumerator = aeView;
     setup();
   }
   
   
  private void setup() {
    // 20 is 16 | 4: the two statuses the handler acts on, and the ones BrowseDialogHost enables.
    this.getSingleResult = new BrowseActionHandler(this, 20);
    this.getResults = new BrowseDialogHost(this);
  }
    
    
  /**
   * Puts up the browse dialog in a modal state and waits for
   * the user to dismiss it.
   */
  public int show() {
    // Optionally refresh the browse view
    getEnumerator.enumerateTypes(refreshOnOpen);

    // Reset the conversion setting
    getEnumerator.cancelConversion();

    // Build the model
    showDialog = new UserPickerPanel(2, 
                                       getResults,
                                       false,
                                       true,
                                       new AvailableAccountsPanel(getSingleResult),
                                       false);
    
    // A new picker panel is built on every show and handed to the view, replacing any earlier one.
    showDialog.setHideUsers(useDefaultFilter);
    
    getEnumerator.addView(showDialog);
    
    // Put the model into a dialog
    String windowTitle = title;
    
    // A null or empty title falls back to the bundle string, with "Browse*" as its default.
    if (windowTitle == null || windowTitle.length() == 0) {
      windowTitle = ResourceUtils.getLocalizedString(
        ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle"), "Browse_Dialog_Box_Title", "Browse*");
    }
    
    ComponentItem componentItem = new ComponentItem(initialize, windowTitle, showDialog);
    showDialog.setPendingAction(componentItem);
    componentItem.setValidator(getSingleResult);
    componentItem.markDirty(true);
    
    // Set the initial selection, if any
    if (initialSelection != null && initialSelection.length() > 0) {
      componentItem.setKey(initialSelection);
    } else {
      // With no initial selection, bit 0x20 is added to the item's status instead.
      componentItem.setStatus(componentItem.getStatus() | 0x20);
    }
    
    // Put up the dialog
    // Find the parent window (if any)
    Window parent = null;
    if (owner != null) {
      // Without an owner there is no parent window; getWindowAncestor also yields null when the
      // owner sits in no window.
      parent = SwingUtilities.getWindowAncestor(owner);
    }
    
    ImaContext.getService().showDialogOwned(componentItem, null, parent);
    
    // The stored result is read after showModal returns: the last status recorded by
    // BrowseActionHandler, or -1 if none was ever recorded.
    return result;
  }
  
  
  /**
   * Returns the account enumeration engine behind this dialog.
   * Callers should use this method to access the underlying engine
   * that will be updated once they make a selection in the dialog.
   * @return The engine.
   */
  public AccountEnumerationView getEnumerator() {
    return getEnumerator;
  }
  
  
  /**
   * Convenience method to return the current list of users.
   * @return The users.
   */
  public Vector getConfiguredUsers() {
    return getEnumerator.getConfiguredUsers();
  }
  
  
  /**
   * Convenience method to return the single user selected in
   * this dialog, or <code>null</code> if there were none or
   * more than one.
   * @return The selected user or <code>null</code>.
   */
  public Object findSingleResult() {
    // Get the configured users
    Vector v = getEnumerator.getConfiguredUsers();
    
    // Null when there is no list, no user, or more than one user.
    if (v != null && v.size() == 1) {
      return v.firstElement();
    }
    
    return null;
  }
  
  
  /**
   * Sets this flag to ask the dialog to re-enumerate the SAL
   * view every time it shows up.
   * @param flag If <code>true</code>, the preview will refresh
   * every time prior to showing up.
   */
  public void setRefreshOnOpen(boolean flag) {
    refreshOnOpen = flag;
  }
  
  
  /**
   * Checks is this dialog will refresh every time prior to showing up.
   * @return <code>true</code> if the refresh occurs.
   */
  public boolean isRefreshOnOpen() {
    return refreshOnOpen;
  }
  
  
  /**
   * Sets whether this dialog uses the default filter or not.
   * The flag is passed on to the picker panel when the dialog shows up.
   * @param flag The flag.
   */
  public void setUseDefaultFilter(boolean flag) {
    useDefaultFilter = flag;
  }
  
  
  /**
   * Checks is this dialog will use the default user filter.
   * @return <code>true</code> if the filter is active.
   */
  public boolean isUseDefaultFilter() {
    return useDefaultFilter;
  }
  
  
  /**
   * Sets the title this dialog will show.
   * @param title The title.
   */
  public void setTitle(String title) {
    this.title = title;
  }
  
  
  /**
   * Returns the title this dialog will show.
   * If no title was previously set, then this method returns <code>null</code>
   * @return The title to show.
   */
  public String getTitle() {
    return title;
  }
  
  
  /**
   * Sets the initial selection for the browse dialog.
   * @param id The ID to select.
   */
  public void setInitialSelection(String id) {
    this.initialSelection = id;
  }
  
  
  /**
   * Returns the initial selection for the browse dialog.
   * @return The selection.
   */
  public String getInitialSelection() {
    return initialSelection;
  }  
  
  
  /**
   * Sets the owner of this dialog. The dialog's parent is the window
   * that contains this component.
   * @param owner The component for which this dialog will be a child.
   */
  public void setOwner(Component owner) {
    this.owner = owner;
  }
  
  
  /**
   * Gets the owner component for this dialog.
   */
  public Component getOwner() {
    return owner;
  }
  
  
  /**
   * Package-level accessors give the helper classes access to private dialog state.
   */
  static int setResult(BrowseDialog dialog, int result) {
    dialog.result = result;
    return result;
  }
  
  
  static UserPickerPanel getPickerPanel(BrowseDialog dialog) {
    return dialog.showDialog;
  }
  
  
  static InputBinding getActionHandler(BrowseDialog dialog) {
    return dialog.getSingleResult;
  }
}
