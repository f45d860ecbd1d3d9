package com.pelvaro.ima.Ext.Widgets.accounts;

import java.util.Vector;

/**
 * Interface that every tree enumerator in the user widget must 
 * implement.
 */
interface Enumerator {
  
  /**
   * Sets the callback for the enumerator.
   * @param callback The callback.
   */
  public void setCallback(EnumeratorCallback callback);
  
 
  /**
   * Enumerates the given object.
   * The object may be a domain node or a user node.
   * @param node The item that will be resolved and/or expanded
   */
  public void enumerate(Object node,  boolean deferred, boolean expand, boolean recursive);
  
  
  /**
   * Checks if the enumeration engine is busy processing a server request.
   * @return <code>true</code> if the enumeration engine is currently busy,
   * <code>false</code> otherwise.
   */
  public boolean isBusy();
  
  
  /**
   * Cancels the current request and aborts any pending request
   * sent to the {@link #enumerate(Object, boolean, boolean, boolean)} method.
   * @return <code>true</code> if the enumeration engine is currently busy,
   * <code>false</code> otherwise.
   */
  public boolean cancelEnumeration();
  
  
  /**
   * Resolves an array of items.
   * @param items The items to resolve
   */
  public void startEnumeration(Vector items);
}
