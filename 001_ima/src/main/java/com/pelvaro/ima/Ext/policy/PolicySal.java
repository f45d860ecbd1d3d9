/*
 * Builds and sends policy-object requests and decodes their replies, one pair of methods per
 * operation. Each request method writes its arguments into a CommandBuffer in a fixed order and
 * wraps the buffer in an ImaEvent through createMessageWithHandle, using its own command code from
 * 1 to 20. It then sets the timeout, attaches the caller's cookie as the event payload, sets
 * opcode bytes 1 and 0, and returns an OperationResult built from sendMessage. The matching
 * capitalized _R method takes a reply event and checks it for null and for the two status codes.
 * It then reads the result from the body and fills caller-supplied holders, but only when the
 * reply's high opcode byte is at least 1; ArrayIndexOutOfBoundsException during reading becomes a
 * read-exception result. The class keeps no per-call state, so nothing links a reply to its
 * request except the caller choosing the right _R method.
 */
package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.Iterator;
import java.util.Vector;

/**
 * Each _R method decodes whatever event it is handed without checking which command that event
 * answers, so passing a reply to the wrong decoder misreads the body instead of failing cleanly.
 * Request methods return only the outcome of sendMessage; the operation's own data arrives later
 * through the matching decoder.
 */
public class PolicySal extends ServiceAccessLayer implements PolicyService {

  /**
   * Timeout stamped on each request event: deletePolicyObjectByUid and setPolicyObjectPriorityEx
   * use DEFAULT_TIMEOUT * 2 = 120, and every other request uses 60 as is.
   */
  public static final int DEFAULT_TIMEOUT = 60;

  /**
   * Both constructors pass the same short constant 67 as the second superclass argument, so the
   * two kinds of instance differ only in the first argument given to ServiceAccessLayer.
   */
  public PolicySal(EventPlugin plugin) {
    super(plugin, (short) 67);
  }

  /**
   * Same setup as the plugin constructor, but reached through a short dispatch id.
   */
  public PolicySal(short dispatchId) {
    super(dispatchId, (short) 67);
  }

  /**
   * Fixed label, the same whichever constructor built the instance.
   */
  public String toString() {
    return "PolicySAL";
  }

  /**
   * Short overload that forwards with a null cookie, so the event payload is null; every two-form
   * pair in this class works the same way.
   */
  public OperationResult createPolicyObject(Scorer scorer, int parentType, String name, String description) {
    return createPolicyObject(scorer, parentType, name, description, null);
  }

  /**
   * Writes parentType, name and description in that order under command code 1. The write order is
   * the body layout, so the receiver reads the fields by position and any reordering changes the
   * message. The created object's details do not come back here; they come back through
   * CreatePolicyObject_R.
   */
  public OperationResult createPolicyObject(Scorer scorer, int parentType, String name, String description, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writeInt(parentType);
    buffer.writeString(name);
    buffer.writeString(description);
    ImaEvent evt =
        createMessageWithHandle((short) 1, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    // The cookie goes on the event as its payload, not into the command buffer, so it never
    // changes the body bytes that are sent.
    evt.setPayload(cookie);
    // Every request in this class sets the same opcode pair, 1 and 0.
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Fills the caller's PolicyBaseDetails in place. Every early return leaves it untouched, because
   * the checks run in order: nulls, then status codes, then the result, and only then the details.
   */
  public OperationResult CreatePolicyObject_R(ImaEvent evt, PolicyBaseDetails policyBaseDetails) {
    if (evt == null || policyBaseDetails == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    // Status 2 and status 1 are checked before the buffer is touched, so a timed-out or failed
    // event never reaches readBfValue.
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      // The reply's high opcode byte serves as a level. It is passed on to readFrom so the details
      // reader can decide what to read. Because byte is signed, 0 and every value from -128 to -1
      // skip the details read altogether.
      byte majorLevel = evt.getOpcodeHigh();
      // The result comes first in the body, so it must be read before any payload; reading details
      // first would misalign every later field.
      OperationResult tmpResult = evt.readBfValue(); // Result
      // A failure decoded from the body is returned as it stands, without touching the output
      // holder.
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      // At level 0 the call still succeeds: it returns the decoded result, and policyBaseDetails
      // keeps whatever it held before.
      if (majorLevel >= 1) {
        policyBaseDetails.readFrom(evt, majorLevel);
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      // A body shorter than the fields being read surfaces here as ArrayIndexOutOfBoundsException
      // and becomes a read-exception result; other exception types are not caught and propagate to
      // the caller.
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult getPolicyUidByName(Scorer scorer, int parentType, String name) {
    return getPolicyUidByName(scorer, parentType, name, null);
  }

  /**
   * Code 2 sends the same parentType and name pair that createPolicyObject writes first, in the
   * same order, but without a description.
   */
  public OperationResult getPolicyUidByName(Scorer scorer, int parentType, String name, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writeInt(parentType);
    buffer.writeString(name);
    ImaEvent evt =
        createMessageWithHandle((short) 2, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Fills policyUid through HexId.readFrom, which takes no level argument; here the level only
   * decides whether the uid is read at all.
   */
  public OperationResult GetPolicyUidByName_R(ImaEvent evt, HexId policyUid) {
    if (evt == null || policyUid == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      if (majorLevel >= 1) {
        policyUid.readFrom(evt);
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult deletePolicyObjectByUid(Scorer scorer, HexId policyUid) {
    return deletePolicyObjectByUid(scorer, policyUid, null);
  }

  /**
   * The body is only the uid written through writePayload. This is one of the two requests whose
   * timeout is doubled to 120.
   */
  public OperationResult deletePolicyObjectByUid(Scorer scorer, HexId policyUid, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    ImaEvent evt =
        createMessageWithHandle((short) 3, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT * 2);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * The reply carries nothing beyond the result, so only evt is null-checked. Success simply means
   * the decoded result is not a failure.
   */
  public OperationResult DeletePolicyObjectByUid_R(ImaEvent evt) {
    if (evt == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult getPolicyObjectName(Scorer scorer, HexId policyUid) {
    return getPolicyObjectName(scorer, policyUid, null);
  }

  /**
   * Code 4 with the uid as the whole body; the name itself comes back through
   * GetPolicyObjectName_R.
   */
  public OperationResult getPolicyObjectName(Scorer scorer, HexId policyUid, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    ImaEvent evt = createMessageWithHandle((short) 4, scorer,
        buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Fills the caller's StringValue in place. A null holder is rejected before the status codes are
   * checked, so a timeout with a null holder reports pointer-is-null.
   */
  public OperationResult GetPolicyObjectName_R(ImaEvent evt, StringValue objectName) {
    if (evt == null || objectName == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      if (majorLevel >= 1) {
        objectName.readFrom(evt);
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult setPolicyObjectName(Scorer scorer, HexId policyUid, String objectName) {
    return setPolicyObjectName(scorer, policyUid, objectName, null);
  }

  /**
   * Code 5 writes the uid and then the new name. This is the same uid-first layout as the other
   * per-object setters.
   */
  public OperationResult setPolicyObjectName(Scorer scorer, HexId policyUid, String objectName,
      Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    buffer.writeString(objectName);
    ImaEvent evt =
        createMessageWithHandle((short) 5, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * No output holder; the outcome is the status mapping or the decoded result alone.
   */
  public OperationResult SetPolicyObjectName_R(ImaEvent evt) {
    if (evt == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult getPolicyObjectDescription(Scorer scorer, HexId policyUid) {
    return getPolicyObjectDescription(scorer, policyUid, null);
  }

  /**
   * Code 6 with the uid alone, mirroring the name getter under a different command code.
   */
  public OperationResult getPolicyObjectDescription(Scorer scorer, HexId policyUid, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    ImaEvent evt = createMessageWithHandle((short) 6,
        scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Same decoding steps as GetPolicyObjectName_R, with the description read into a caller-owned
   * StringValue.
   */
  public OperationResult GetPolicyObjectDescription_R(ImaEvent evt, StringValue objectDescription) {
    if (evt == null || objectDescription == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      if (majorLevel >= 1) {
        objectDescription.readFrom(evt);
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult setPolicyObjectDescription(Scorer scorer, HexId policyUid, String objectDescription) {
    return setPolicyObjectDescription(scorer, policyUid, objectDescription, null);
  }

  /**
   * Code 7 writes the uid and then the description string.
   */
  public OperationResult setPolicyObjectDescription(Scorer scorer, HexId policyUid,
      String objectDescription, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    buffer.writeString(objectDescription);
    ImaEvent evt =
        createMessageWithHandle((short) 7, scorer,
            buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Acknowledgement decoder for setPolicyObjectDescription; a level of 0 makes no difference
   * because nothing follows the result.
   */
  public OperationResult SetPolicyObjectDescription_R(ImaEvent evt) {
    if (evt == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult getPolicyObjectPriority(Scorer scorer, HexId policyUid) {
    return getPolicyObjectPriority(scorer, policyUid, null);
  }

  /**
   * Code 8 with the uid alone; the priority value comes back through GetPolicyObjectPriority_R.
   */
  public OperationResult getPolicyObjectPriority(Scorer scorer, HexId policyUid, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    ImaEvent evt =
        createMessageWithHandle((short) 8, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * The priority is read into a caller-owned IntValue. On any early return or failure result, that
   * IntValue keeps its previous value, so callers should test the result before using it.
   */
  public OperationResult GetPolicyObjectPriority_R(ImaEvent evt, IntValue priority) {
    if (evt == null || priority == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      if (majorLevel >= 1) {
        priority.readFrom(evt);
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult setPolicyObjectPriority(Scorer scorer, HexId policyUid, int priority, int parentType) {
    return setPolicyObjectPriority(scorer, policyUid, priority, parentType, null);
  }

  /**
   * Code 9 writes the uid, then priority, then parentType. Unlike the name and description
   * setters, this request also carries parentType after the value.
   */
  public OperationResult setPolicyObjectPriority(Scorer scorer, HexId policyUid, int priority,
      int parentType, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    buffer.writeInt(priority);
    buffer.writeInt(parentType);
    ImaEvent evt =
        createMessageWithHandle((short) 9, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Acknowledgement decoder for setPolicyObjectPriority; only the status codes and the decoded
   * result decide the outcome.
   */
  public OperationResult SetPolicyObjectPriority_R(ImaEvent evt) {
    if (evt == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult getPolicyObjectEnabled(Scorer scorer, HexId policyUid) {
    return getPolicyObjectEnabled(scorer, policyUid, null);
  }

  /**
   * Code 10 with the uid alone.
   */
  public OperationResult getPolicyObjectEnabled(Scorer scorer, HexId policyUid, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    ImaEvent evt =
        createMessageWithHandle((short) 10, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * The flag is read into a caller-owned BooleanValue only when the level is at least 1; otherwise
   * it keeps its previous value.
   */
  public OperationResult GetPolicyObjectEnabled_R(ImaEvent evt, BooleanValue enabled) {
    if (evt == null || enabled == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      if (majorLevel >= 1) {
        enabled.readFrom(evt);
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult setPolicyObjectEnabled(Scorer scorer, HexId policyUid, boolean enabled) {
    return setPolicyObjectEnabled(scorer, policyUid, enabled, null);
  }

  /**
   * Code 11 writes the uid followed by the flag through writeBoolean.
   */
  public OperationResult setPolicyObjectEnabled(Scorer scorer, HexId policyUid, boolean enabled,
      Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    buffer.writeBoolean(enabled);
    ImaEvent evt =
        createMessageWithHandle((short) 11, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Acknowledgement decoder for setPolicyObjectEnabled.
   */
  public OperationResult SetPolicyObjectEnabled_R(ImaEvent evt) {
    if (evt == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult getPolicyObjectUsers(Scorer scorer, HexId policyUid) {
    return getPolicyObjectUsers(scorer, policyUid, null);
  }

  /**
   * Code 12 with the uid alone; the two account lists come back through GetPolicyObjectUsers_R.
   */
  public OperationResult getPolicyObjectUsers(Scorer scorer, HexId policyUid, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    ImaEvent evt =
        createMessageWithHandle((short) 12, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Both vectors must be non-null even if the caller wants only one list, because any null returns
   * pointer-is-null before anything is read.
   */
  public OperationResult GetPolicyObjectUsers_R(ImaEvent evt, Vector NTAccounts,
      Vector accountSids) {
    if (evt == null || NTAccounts == null || accountSids == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      if (majorLevel >= 1) {
        // first parameter
        evt.readStringVectorInto(NTAccounts);
        // second parameter
        evt.readStringVectorInto(accountSids);
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult setPolicyObjectUsers(Scorer scorer, HexId policyUid, Vector NTAccounts, Vector accountSids,
      int parentType) {
    return setPolicyObjectUsers(scorer, policyUid, NTAccounts, accountSids, parentType, null);
  }

  /**
   * Code 13 writes the uid, NTAccounts, accountSids, then parentType. The two lists go in the same
   * order that GetPolicyObjectUsers_R reads them back.
   */
  public OperationResult setPolicyObjectUsers(Scorer scorer, HexId policyUid, Vector NTAccounts,
      Vector accountSids, int parentType, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    buffer.writeStringList(NTAccounts);
    buffer.writeStringList(accountSids);
    buffer.writeInt(parentType);
    ImaEvent evt =
        createMessageWithHandle((short) 13, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Acknowledgement decoder for setPolicyObjectUsers.
   */
  public OperationResult SetPolicyObjectUsers_R(ImaEvent evt) {
    if (evt == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult getPolicyBaseDetails(Scorer scorer, HexId policyUid) {
    return getPolicyBaseDetails(scorer, policyUid, null);
  }

  /**
   * Code 18 with the uid alone. It fetches the same PolicyBaseDetails shape that
   * CreatePolicyObject_R fills.
   */
  public OperationResult getPolicyBaseDetails(Scorer scorer, HexId policyUid, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    ImaEvent evt =
        createMessageWithHandle((short) 18, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Same level-aware read as CreatePolicyObject_R, so one PolicyBaseDetails reader serves both
   * replies.
   */
  public OperationResult GetPolicyBaseDetails_R(ImaEvent evt, PolicyBaseDetails baseDetails) {
    if (evt == null || baseDetails == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      if (majorLevel >= 1) {
        baseDetails.readFrom(evt, majorLevel);
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult setPolicyBaseDetails(Scorer scorer, PolicyBaseDetails baseDetails) {
    return setPolicyBaseDetails(scorer, baseDetails, null);
  }

  /**
   * Code 19's body is whatever baseDetails.writeTo emits. No uid is written separately here,
   * unlike setPolicyObjectDetails, which writes policyUid before its details.
   */
  public OperationResult setPolicyBaseDetails(Scorer scorer, PolicyBaseDetails baseDetails,
      Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    baseDetails.writeTo(buffer);
    ImaEvent evt =
        createMessageWithHandle((short) 19, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Acknowledgement decoder for setPolicyBaseDetails.
   */
  public OperationResult SetPolicyBaseDetails_R(ImaEvent evt) {
    if (evt == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult getPolicyObjectDetails(Scorer scorer, HexId policyUid) {
    return getPolicyObjectDetails(scorer, policyUid, null);
  }

  /**
   * Code 14 with the uid alone; the reply is read into PolicyObjectDetails rather than base
   * details.
   */
  public OperationResult getPolicyObjectDetails(Scorer scorer, HexId policyUid, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    ImaEvent evt =
        createMessageWithHandle((short) 14, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * PolicyObjectDetails.readFrom receives the level, just as the base-details readers do.
   */
  public OperationResult GetPolicyObjectDetails_R(ImaEvent evt, PolicyObjectDetails objectDetails) {
    if (evt == null || objectDetails == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      if (majorLevel >= 1) {
        objectDetails.readFrom(evt, majorLevel);
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult setPolicyObjectDetails(Scorer scorer, HexId policyUid, PolicyObjectDetails objectDetails) {
    return setPolicyObjectDetails(scorer, policyUid, objectDetails, null);
  }

  /**
   * Code 15 writes the uid and then the details through objectDetails.writeTo, so the details
   * follow the uid in the body.
   */
  public OperationResult setPolicyObjectDetails(Scorer scorer, HexId policyUid,
      PolicyObjectDetails objectDetails, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writePayload(policyUid);
    objectDetails.writeTo(buffer);
    ImaEvent evt =
        createMessageWithHandle((short) 15, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Acknowledgement decoder for setPolicyObjectDetails.
   */
  public OperationResult SetPolicyObjectDetails_R(ImaEvent evt) {
    if (evt == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult getResultantPolicyByUser(Scorer scorer, int parentType, Vector NTAccounts) {
    return getResultantPolicyByUser(scorer, parentType, NTAccounts, null);
  }

  /**
   * Code 16 writes parentType and then the account list; there is no uid, because the request is
   * keyed by accounts.
   */
  public OperationResult getResultantPolicyByUser(Scorer scorer, int parentType, Vector NTAccounts,
      Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writeInt(parentType);
    buffer.writeStringList(NTAccounts);
    ImaEvent evt =
        createMessageWithHandle((short) 16, scorer, buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Uses the same PolicyObjectDetails reader as GetPolicyObjectDetails_R, so both replies must
   * share one layout at a given level.
   */
  public OperationResult GetResultantPolicyByUser_R(ImaEvent evt, PolicyObjectDetails policyObj) {
    if (evt == null || policyObj == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      if (majorLevel >= 1) {
        policyObj.readFrom(evt, majorLevel);
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult enumerateUserPoliciesByUser(Scorer scorer, int parentType, int maxPolicyCount, Vector NTAccounts) {
    return enumerateUserPoliciesByUser(scorer, parentType, maxPolicyCount, NTAccounts, null);
  }

  /**
   * Code 17 writes parentType, then maxPolicyCount, then the account list. The count goes out as
   * given, and this method does not range-check it.
   */
  public OperationResult enumerateUserPoliciesByUser(Scorer scorer, int parentType,
      int maxPolicyCount, Vector NTAccounts, Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    buffer.writeInt(parentType);
    buffer.writeInt(maxPolicyCount);
    buffer.writeStringList(NTAccounts);
    ImaEvent evt =
        createMessageWithHandle((short) 17, scorer,
            buffer);
    evt.setTimeout(DEFAULT_TIMEOUT);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Fills a caller-owned vector with PolicyBaseDetails entries. As with the other decoders, a null
   * vector returns before any status check.
   */
  public OperationResult EnumerateUserPoliciesByUser_R(ImaEvent evt, Vector policies) {
    if (evt == null || policies == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      if (majorLevel >= 1) {
        /*
         * NUMBER OF ITEMS TO READ
         */
        int numItems = evt.readInt();
        // The vector is cleared only after the count has been read, so a body that ends before the
        // count leaves the caller's previous contents in place.
        policies.clear();
        // A count of 0 or any negative count leaves the vector empty. With a count of 3, if
        // reading the third entry throws, the vector keeps the two entries already added and the
        // method returns a read-exception result.
        for (int i = 0; i < numItems; i++) {
          // A fresh holder for each entry makes every element a distinct object; each is read at
          // the same level as the whole reply.
          PolicyBaseDetails details = new PolicyBaseDetails();
          details.readFrom(evt, majorLevel);
          policies.add(details);
        }
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }

  public OperationResult setPolicyObjectPriorityEx(Scorer scorer, Vector policyUids, int parentType) {
    return setPolicyObjectPriorityEx(scorer, policyUids, parentType, null);
  }

  /**
   * Code 20 sends many uids at once. A null vector throws NullPointerException at size(), and any
   * element that is not a HexId throws ClassCastException in the loop; both happen before anything
   * is sent.
   */
  public OperationResult setPolicyObjectPriorityEx(Scorer scorer, Vector policyUids, int parentType,
      Object cookie) {
    CommandBuffer buffer = new CommandBuffer();
    // The count comes from the vector's size, and the loop writes one entry per element, so the
    // count always matches the entries. For two uids the body is: 2, then 8 and the first id's
    // value, then 8 and the second id's value, then parentType.
    buffer.writeInt(policyUids.size());
    for (Iterator i = policyUids.iterator(); i.hasNext();) {
      HexId id = (HexId) i.next();
      // Each entry is the constant 8 followed by the id's 8-byte value. The single-uid requests
      // use writePayload instead; keep this pair layout as it stands.
      buffer.writeInt(8);
      buffer.writeLong(id.value);
    }

    // parentType comes after all entries, so the receiver must read the whole list before reaching
    // it.
    buffer.writeInt(parentType);
    ImaEvent evt =
        createMessageWithHandle((short) 20, scorer,
            buffer);
    // Doubled timeout of 120, matching deletePolicyObjectByUid; the body grows with the number of
    // uids.
    evt.setTimeout(DEFAULT_TIMEOUT * 2);
    evt.setPayload(cookie);
    evt.setOpcodeBytes((byte) 1, (byte) 0);
    return new OperationResult(sendMessage(evt));
  }

  /**
   * Acknowledgement decoder for the batch priority update; it reads only the result, whatever the
   * number of uids that were sent.
   */
  public OperationResult SetPolicyObjectPriorityEx_R(ImaEvent evt) {
    if (evt == null)
      return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
    if (evt.getStatus() == 2)
      return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
    if (evt.getStatus() == 1)
      return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
    try {
      byte majorLevel = evt.getOpcodeHigh();
      OperationResult tmpResult = evt.readBfValue(); // Result
      if (tmpResult.isFailure()) {
        return tmpResult;
      }
      return tmpResult;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
    }
  }
}
