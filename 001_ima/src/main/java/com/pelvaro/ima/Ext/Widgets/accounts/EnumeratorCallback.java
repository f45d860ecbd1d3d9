package com.pelvaro.ima.Ext.Widgets.accounts;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;

/**
 * Interface that a user enumerator must implement in order to 
 * interact with the hosting panel.
 */
public interface EnumeratorCallback {

  
  /**
   * Sets the status for this dialog
   * @param code The status code.
   */
  public void setStatus(int code);
  
  
  /**
   * Returns the final result from the enumeration.
   */
  public void returnItems(Vector V);
  
  
  /**
   * Publishes the results of the enumeration.
   * @param M The completion event to publish, may be <code>null</code>.
   */
  public void publishResults(CompletionMessage M);
  
  
  /**
   * Handles a SAL error.
   * @param status The error status to project.
   */
  public void reportError(OperationResult status);
  
  
  /**
   * Returns the connection provider.
   */
  public UserSalProvider getProvider();
}
