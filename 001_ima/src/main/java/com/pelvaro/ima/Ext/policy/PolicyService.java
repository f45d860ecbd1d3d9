/*
 * Declares the policy service contract: creating and deleting policy objects, reading and writing
 * their name, description, priority, enabled flag, users and full details, and resolving or
 * listing policies for a set of users. After creation objects are addressed by HexId, except for
 * the lookup by name in getPolicyUidByName. Results come back through this package's
 * PolicyBaseDetails and PolicyObjectDetails or the framework's value holders.
 */
package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Vector;

/**
 * Each operation has two request methods, the second adding an Object context, plus an _R method.
 * The _R method takes an ImaEvent and the object, holder or Vector that receives the result. Every
 * method returns an OperationResult.
 */
public interface PolicyService { 
    public OperationResult createPolicyObject(Scorer handler, int kind, String name, String protocolId);
    public OperationResult createPolicyObject(Scorer handler, int kind, String name, String protocolId, Object context);
    /**
     * The result holder for creation is a PolicyBaseDetails, so the reply carries the full base
     * record rather than only an id.
     */
    public OperationResult CreatePolicyObject_R(ImaEvent event, PolicyBaseDetails data);  
    
    public OperationResult getPolicyUidByName(Scorer handler, int kind, String name);
    public OperationResult getPolicyUidByName(Scorer handler, int kind, String name, Object context);
    /**
     * The uid lookup result lands in a caller-supplied HexId, so the caller allocates it before
     * the call.
     */
    public OperationResult GetPolicyUidByName_R(ImaEvent event, HexId data);  
    
    public OperationResult deletePolicyObjectByUid(Scorer handler, HexId data);
    public OperationResult deletePolicyObjectByUid(Scorer handler, HexId data, Object context);
    /**
     * Delete and every set operation's _R method take only the event, so they return no data
     * beyond their OperationResult.
     */
    public OperationResult DeletePolicyObjectByUid_R(ImaEvent event);  
    
    public OperationResult getPolicyObjectName(Scorer handler, HexId data);
    public OperationResult getPolicyObjectName(Scorer handler, HexId data, Object context);
    /**
     * Name and description results come back in StringValue holders, priority in IntValue and
     * enabled in BooleanValue.
     */
    public OperationResult GetPolicyObjectName_R(ImaEvent event, StringValue name);  
    
    public OperationResult setPolicyObjectName(Scorer handler, HexId data, String name);
    public OperationResult setPolicyObjectName(Scorer handler, HexId data, String name, Object context);
    public OperationResult SetPolicyObjectName_R(ImaEvent event);  
    
    public OperationResult getPolicyObjectDescription(Scorer handler, HexId data);
    public OperationResult getPolicyObjectDescription(Scorer handler, HexId data, Object context);
    public OperationResult GetPolicyObjectDescription_R(ImaEvent event, StringValue description);  
    
    public OperationResult setPolicyObjectDescription(Scorer handler, HexId data, String description);
    public OperationResult setPolicyObjectDescription(Scorer handler, HexId data, String description, Object context);
    public OperationResult SetPolicyObjectDescription_R(ImaEvent event);  
    
    public OperationResult getPolicyObjectPriority(Scorer handler, HexId objectId);
    public OperationResult getPolicyObjectPriority(Scorer handler, HexId objectId, Object context);
    public OperationResult GetPolicyObjectPriority_R(ImaEvent event, IntValue priority);  
    
    /**
     * Priority is set by position through two int arguments, insertAfter and insertBefore, not by
     * a direct priority value; getPolicyObjectPriority still returns a single int.
     */
    public OperationResult setPolicyObjectPriority(Scorer handler, HexId objectId, int insertAfter, int insertBefore);
    public OperationResult setPolicyObjectPriority(Scorer handler, HexId objectId, int insertAfter, int insertBefore, Object context);
    public OperationResult SetPolicyObjectPriority_R(ImaEvent event);  
    
    public OperationResult getPolicyObjectEnabled(Scorer handler, HexId objectId);
    public OperationResult getPolicyObjectEnabled(Scorer handler, HexId objectId, Object context);
    public OperationResult GetPolicyObjectEnabled_R(ImaEvent event, BooleanValue enabled);  
    
    public OperationResult setPolicyObjectEnabled(Scorer handler, HexId objectId, boolean enabled);
    public OperationResult setPolicyObjectEnabled(Scorer handler, HexId objectId, boolean enabled, Object context);
    public OperationResult SetPolicyObjectEnabled_R(ImaEvent event);  
    
    public OperationResult getPolicyObjectUsers(Scorer handler, HexId objectId);
    public OperationResult getPolicyObjectUsers(Scorer handler, HexId objectId, Object context);
    /**
     * The users read-back fills two caller-supplied Vectors named for scope levels, while the
     * write side takes users, excludedUsers and an extra int, so the two sides are not symmetric.
     */
    public OperationResult GetPolicyObjectUsers_R(ImaEvent event, Vector lowScopeUsers, Vector highScopeUsers);  
    
    public OperationResult setPolicyObjectUsers(Scorer handler, HexId objectId, Vector users, Vector excludedUsers, int value);
    public OperationResult setPolicyObjectUsers(Scorer handler, HexId objectId, Vector users, Vector excludedUsers, int value, Object context);
    public OperationResult SetPolicyObjectUsers_R(ImaEvent event);  
    
    public OperationResult getPolicyBaseDetails(Scorer handler, HexId objectId);
    public OperationResult getPolicyBaseDetails(Scorer handler, HexId objectId, Object context);
    /**
     * The PolicyBaseDetails and PolicyObjectDetails holders both offer readFrom(ImaEvent, short)
     * and writeTo(CommandBuffer) for their wire form.
     */
    public OperationResult GetPolicyBaseDetails_R(ImaEvent event, PolicyBaseDetails detail);  
    
    /**
     * There is no separate HexId here because PolicyBaseDetails carries its own policyObject id,
     * while setPolicyObjectDetails below needs objectId because PolicyObjectDetails has no id
     * field.
     */
    public OperationResult setPolicyBaseDetails(Scorer handler, PolicyBaseDetails detail);
    public OperationResult setPolicyBaseDetails(Scorer handler, PolicyBaseDetails detail, Object context);
    public OperationResult SetPolicyBaseDetails_R(ImaEvent event);  
    
    public OperationResult getPolicyObjectDetails(Scorer handler, HexId objectId);
    public OperationResult getPolicyObjectDetails(Scorer handler, HexId objectId, Object context);
    public OperationResult GetPolicyObjectDetails_R(ImaEvent event, PolicyObjectDetails detail);  
    
    public OperationResult setPolicyObjectDetails(Scorer handler, HexId objectId, PolicyObjectDetails detail);
    public OperationResult setPolicyObjectDetails(Scorer handler, HexId objectId, PolicyObjectDetails detail, Object context);
    public OperationResult SetPolicyObjectDetails_R(ImaEvent event);  
    
    /**
     * Takes a kind and a Vector of users and answers with one PolicyObjectDetails record.
     */
    public OperationResult getResultantPolicyByUser(Scorer handler, int kind, Vector userList);
    public OperationResult getResultantPolicyByUser(Scorer handler, int kind, Vector userList, Object context);
    public OperationResult GetResultantPolicyByUser_R(ImaEvent event, PolicyObjectDetails detail);  
    
    /**
     * Takes an index, a maximum count and a user Vector, and returns the policies into a
     * caller-supplied Vector.
     */
    public OperationResult enumerateUserPoliciesByUser(Scorer handler, int index, int maxExpected, Vector userList);
    public OperationResult enumerateUserPoliciesByUser(Scorer handler, int index, int maxExpected, Vector userList, Object context);
    public OperationResult EnumerateUserPoliciesByUser_R(ImaEvent event, Vector policies);  
    
    /**
     * The Ex form takes a Vector of items and an int of flags in one call, instead of one object
     * with two neighbours.
     */
    public OperationResult setPolicyObjectPriorityEx(Scorer handler, Vector items, int flags);
    public OperationResult setPolicyObjectPriorityEx(Scorer handler, Vector items, int flags, Object context);
    public OperationResult SetPolicyObjectPriorityEx_R(ImaEvent event);  
    
   
}
