package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Vector;

/**
 * Requests of the second policy protocol and the readers of their responses.
 */
public interface PolicyService2 
{
  // send a target specifier with two strings
  public OperationResult invokeWithStrings(Scorer s, int targetSpec, String targetValue, String context);
  /**
   * The overloads taking an Object attach it to the outgoing event, not to the body. The shorter
   * forms attach null.
   */
  public OperationResult invokeWithStrings(Scorer s, int targetSpec, String targetValue, String context, Object data);
  
  // read a response into a policy record
  public OperationResult readResponse(ImaEvent e, PolicyRecord2 p);
  
  // send a time stamp
  public OperationResult sendTime(Scorer s, HexId time);
  public OperationResult sendTime(Scorer s, HexId time, Object data);
  
  // read a response into a policy record
  public OperationResult readResponse2(ImaEvent e, PolicyRecord2 p);

  // send a policy record
  public OperationResult sendMessage(Scorer s, PolicyRecord2 p);
  public OperationResult sendMessage(Scorer s, PolicyRecord2 p, Object data);
  
  // read the status of a response
  public OperationResult readStatus(ImaEvent e);
  
  // send a deadline
  public OperationResult sendDeadline(Scorer s, HexId time);
  /**
   * This sends a HexId alone like sendTime, but as a separate request.
   */
  public OperationResult sendDeadline(Scorer s, HexId time, Object data);
  
  // read a response into a policy configuration
  public OperationResult readResponse(ImaEvent e, PolicyConfig p);
  
  // send a time stamp followed by a policy configuration
  public OperationResult sendTimeAndConfig(Scorer s, HexId time, PolicyConfig p);
  public OperationResult sendTimeAndConfig(Scorer s, HexId time, PolicyConfig p, Object data);
  
  // read the status of a response
  public OperationResult readStatus2(ImaEvent e);
  
  // send a boolean
  public OperationResult sendFlag(Scorer s, boolean trackAssertionFailures);
  /**
   * The flag is sent as a single boolean.
   */
  public OperationResult sendFlag(Scorer s, boolean trackAssertionFailures, Object data);
  
  // read data from a call that returns a vector of policy records
  public OperationResult readList(ImaEvent e, Vector v);
  
  // send a configuration
  public OperationResult sendConfiguration(Scorer s, boolean promotion, Vector summary, String organization, String project, String environment, byte targetSpec, Vector targetValue);
  /**
   * Parameter names differ from Policy2Sal. Values match by position: flag, list, three strings,
   * byte specifier, list.
   */
  public OperationResult sendConfiguration(Scorer s, boolean promotion, Vector summary, String organization, String project, String environment, byte targetSpec, Vector targetValue, Object data);
  
  // read a list of policy records followed by a policy configuration
  public OperationResult readListAndConfig(ImaEvent e, Vector v, PolicyConfig config);
  
  // send several policy records
  public OperationResult sendMessages(Scorer s, boolean insert, Vector records);
  /**
   * Every element of records must be a PolicyRecord2, or the call throws before sending.
   */
  public OperationResult sendMessages(Scorer s, boolean insert, Vector records, Object data);
  
  // read a response into a policy configuration
  public OperationResult readResponse2(ImaEvent e, PolicyConfig p);
}
