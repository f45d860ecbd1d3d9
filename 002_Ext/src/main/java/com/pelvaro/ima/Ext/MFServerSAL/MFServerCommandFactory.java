/*
 * Defines the contract a factory implements to build server requests over a Scorer session and to
 * decode the matching replies from an ImaEvent. Methods come in consecutive groups, and the read
 * method that follows a send pair is the one to use for that command's reply, since no type links
 * them. Arguments range from none to flags, bytes, HexId references, names, Vectors and VipRange
 * blocks. Decoded output lands in DataValue, ByteValue, HexId or Vector holders that the caller
 * creates and reads after checking the returned result.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ByteValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Vector;

/**
 * Interface definition for the factory which constructs
 * the server commands.
 * 
 * Each command has a request method, a variant of it that
 * also takes a request id, and a method that reads the reply.
 */

public interface MFServerCommandFactory {

	/**
	 * Reply data comes back through the Vector or holder arguments that the caller passes in,
	 * because each parse method's return value is the OperationResult. The requestId variants accept any
	 * object.
	 */
	public OperationResult sendBoList(Scorer session, Vector options);
	/**
	 * Takes the same session and options as sendBoList plus a requestId typed as Object, so any
	 * value, such as a boxed number or a String, compiles here.
	 */
	public OperationResult sendBoListWithState(Scorer session, Vector options, Object requestId);
    /**
     * Decodes the sendBoList reply into argsOut; the caller creates and owns that Vector and reads
     * it only after looking at the returned OperationResult.
     */
    public OperationResult readStringList(ImaEvent in, Vector argsOut);

	public OperationResult sendBoListNamed(Scorer session, Vector options, String name);
	public OperationResult sendBoListNamedWithState(Scorer session, Vector options, String name, Object requestId);
    /**
     * Takes no holder, so the returned OperationResult is the only outcome this reply yields; the
     * other numbered status readers share this shape.
     */
    public OperationResult readStatusReply1(ImaEvent in);

	public OperationResult sendBo(Scorer session, HexId ref);
	/**
	 * This three-argument sendBoP is the requestId variant of sendBo. A two-argument sendBoP is
	 * declared further down, and Java chooses between the two by argument count alone.
	 */
	public OperationResult sendBoP(Scorer session, HexId ref, Object requestId);
    public OperationResult readStatusReply2(ImaEvent in);

	/**
	 * The flag is the only command argument. The lettered flag methods below share this shape but
	 * are separate commands, each followed by its own reply reader.
	 */
	public OperationResult sendFlag(Scorer session, boolean flag);
	public OperationResult sendFlagWithState(Scorer session, boolean flag, Object requestId);
    public OperationResult readStatusReply3(ImaEvent in);

	public OperationResult sendNoArgs(Scorer session);
	public OperationResult sendNoArgsWithState(Scorer session, Object requestId);
    /**
     * Reply to sendNoArgs, decoded into the caller's argsOut Vector.
     */
    public OperationResult readBoListA(ImaEvent in, Vector argsOut);

	public OperationResult sendVectorH(Scorer session, Vector list);
	/**
	 * The requestId variant of sendVectorH has a different name, so pair these two by position
	 * rather than by name.
	 */
	public OperationResult sendBoVectorWithState(Scorer session, Vector list, Object requestId);
    public OperationResult readStatusReply4(ImaEvent in);

	/**
	 * The lettered no-argument commands carry only the session and differ only in which command
	 * they build and which reader follows.
	 */
	public OperationResult sendNoArgsB(Scorer session);
	public OperationResult sendNoArgsBWithState(Scorer session, Object requestId);
    public OperationResult readBoListB(ImaEvent in, Vector argsOut);

	public OperationResult sendNoArgsC(Scorer session);
	public OperationResult sendNoArgsCWithState(Scorer session, Object requestId);
    public OperationResult readBoListC(ImaEvent in, Vector argsOut);

	public OperationResult sendNoArgsD(Scorer session);
	public OperationResult sendNoArgsDWithState(Scorer session, Object requestId);
    /**
     * Fills two output Vectors; pass two distinct instances, because a single shared Vector would
     * hold both results mixed together.
     */
    public OperationResult readTwoVectors(ImaEvent in, Vector firstOut, Vector secondOut);

	/**
	 * first and second share one type, so swapping them still compiles; their order is part of the
	 * request.
	 */
	public OperationResult sendTwoVectors(Scorer session, Vector first, Vector second);
	public OperationResult sendTwoVectorsWithState(Scorer session, Vector first, Vector second, Object requestId);
    public OperationResult readStatusReply5(ImaEvent in);

	/**
	 * The four booleans are positional and all of one type, so a swapped pair compiles silently;
	 * keep them in the declared order, first to fourth.
	 */
	public OperationResult sendBoFourFlags(Scorer session, HexId ref, boolean first, boolean second, boolean third, boolean fourth);
	public OperationResult sendBoFourFlagsWithState(Scorer session, HexId ref, boolean first, boolean second, boolean third, boolean fourth, Object requestId);
    public OperationResult readStatusReply6(ImaEvent in);

	/**
	 * Takes a whole VipRange. VipRange.writeTo shows the layout that type writes to a
	 * CommandBuffer: start, end, netmask, entry count, then a type payload and a connection id for
	 * each entry.
	 */
	public OperationResult sendblock(Scorer session, VipRange range);
	public OperationResult sendBlockWithState(Scorer session, VipRange range, Object requestId);
    /**
     * Unlike the other parse methods, this one takes a HexId to fill in from the reply.
     */
    public OperationResult readBoReply(ImaEvent in, HexId refToSet);

	/**
	 * Sends a HexId reference together with a VipRange in one request; its reader returns only a
	 * status.
	 */
	public OperationResult sendBoAndBlock(Scorer session, HexId ref, VipRange range);
	public OperationResult sendBoAndBlockWithState(Scorer session, HexId ref, VipRange range, Object requestId);
    public OperationResult readStatusReply7(ImaEvent in);

	public OperationResult sendTwoFlags(Scorer session, boolean first, boolean second);
	public OperationResult sendTwoFlagsWithState(Scorer session, boolean first, boolean second, Object requestId);
    public OperationResult readStatusReply8(ImaEvent in);

	public OperationResult sendFlagD(Scorer session, boolean flag);
	public OperationResult sendFlagDWithState(Scorer session, boolean flag, Object requestId);
    public OperationResult readStatusReply9(ImaEvent in);

	public OperationResult sendFlagE(Scorer session, boolean flag);
	public OperationResult sendFlagEWithState(Scorer session, boolean flag, Object requestId);
    /**
     * Reply to sendFlagE; the decoded record goes into the DataValue the caller passes in.
     */
    public OperationResult readRecordReply(ImaEvent in, DataValue value);

	/**
	 * Same argument shape as sendBoFourFlags, but a distinct command with its own reader,
	 * readStatusReply10.
	 */
	public OperationResult sendBoFourFlagsB(Scorer session, HexId ref, boolean first, boolean second, boolean third, boolean fourth);
	public OperationResult sendBoFourFlagsBWithState(Scorer session, HexId ref, boolean first, boolean second, boolean third, boolean fourth, Object requestId);
    public OperationResult readStatusReply10(ImaEvent in);

	public OperationResult sendBoTwoFlags(Scorer session, HexId ref, boolean first, boolean second);
	public OperationResult sendBoTwoFlagsWithState(Scorer session, HexId ref, boolean first, boolean second, Object requestId);
    public OperationResult readStatusReply11(ImaEvent in);

	public OperationResult sendBoFlag(Scorer session, HexId ref, boolean flag);
	public OperationResult sendBoFlagWithState(Scorer session, HexId ref, boolean flag, Object requestId);
    /**
     * Reply to sendBoFlag fills first and second; pass two separate DataValue objects so the
     * second does not overwrite the first.
     */
    public OperationResult readTwoRecordsReplyA(ImaEvent in, DataValue first, DataValue second);

	public OperationResult sendVectorI(Scorer session, Vector list);
	public OperationResult sendVectorIWithState(Scorer session, Vector list, Object requestId);
    public OperationResult readStatusReply12(ImaEvent in);

	public OperationResult sendFlagF(Scorer session, boolean flag);
	public OperationResult sendFlagFWithState(Scorer session, boolean flag, Object requestId);
    public OperationResult readVectorReply(ImaEvent in, Vector argsOut);

	/**
	 * Four bytes in fixed positional order; as with the boolean groups, a swap compiles without
	 * warning.
	 */
	public OperationResult sendFourBytes(Scorer session, byte first, byte second, byte third, byte fourth);
	public OperationResult sendFourBytesWithState(Scorer session, byte first, byte second, byte third, byte fourth, Object requestId);
    public OperationResult readStatusReply13(ImaEvent in);

	public OperationResult sendFlagG(Scorer session, boolean flag);
	public OperationResult sendFlagGWithState(Scorer session, boolean flag, Object requestId);
    /**
     * The reply fills four separate ByteValues, so pass a distinct holder for each.
     */
    public OperationResult readFourReplies(ImaEvent in, ByteValue first, ByteValue second, ByteValue third, ByteValue fourth);

	/**
	 * Arguments go in the order flag, name, list, and the requestId variant keeps that order
	 * before the id.
	 */
	public OperationResult sendFlagNameList(Scorer session, boolean flag, String name, Vector list);
	public OperationResult sendFlagNameListWithState(Scorer session, boolean flag, String name, Vector list, Object requestId);
    public OperationResult readStatusReply14(ImaEvent in);

	public OperationResult sendFlagH(Scorer session, boolean flag);
	public OperationResult sendFlagHWithState(Scorer session, boolean flag, Object requestId);
    /**
     * Fills two holders, value and data, from the sendFlagH reply.
     */
    public OperationResult readRecordAndInfoReply(ImaEvent in, DataValue value, DataValue data);

	public OperationResult sendFlagI(Scorer session, boolean flag);
	public OperationResult sendFlagIWithState(Scorer session, boolean flag, Object requestId);
    public OperationResult readRecordReplyB(ImaEvent in, DataValue value);

	public OperationResult sendFlagJ(Scorer session, boolean flag);
	public OperationResult sendFlagJWithState(Scorer session, boolean flag, Object requestId);
    public OperationResult readStatusReply15(ImaEvent in);

	public OperationResult sendBoFlagG(Scorer session, HexId ref, boolean flag);
	public OperationResult sendBoFlagGWithState(Scorer session, HexId ref, boolean flag, Object requestId);
    /**
     * Like the other value-pair replies, it fills two DataValues, first and second.
     */
    public OperationResult readTwoRecordsReplyB(ImaEvent in, DataValue first, DataValue second);

	public OperationResult sendBoTwoFlagsB(Scorer session, HexId ref, boolean first, boolean second);
	public OperationResult sendBoTwoFlagsBWithState(Scorer session, HexId ref, boolean first, boolean second, Object requestId);
    public OperationResult readStatusReply16(ImaEvent in);

	public OperationResult sendVectorJ(Scorer session, Vector options);
	public OperationResult sendVectorJWithState(Scorer session, Vector options, Object requestId);
    /**
     * Reply to sendVectorJ, decoded into argsOut.
     */
    public OperationResult readIntegerList(ImaEvent in, Vector argsOut);

	/**
	 * Two-argument overload of sendBoP; sendBoWithLength on the next line is its requestId
	 * variant, while the three-argument sendBoP above pairs with sendBo.
	 */
	public OperationResult sendBoP(Scorer session, HexId ref);
	public OperationResult sendBoWithLength(Scorer session, HexId ref, Object requestId);
    public OperationResult readBiList(ImaEvent in, Vector argsOut);

	public OperationResult sendTwoFlagsC(Scorer session, boolean first, boolean second);
	public OperationResult sendTwoFlagsCWithState(Scorer session, boolean first, boolean second, Object requestId);
    public OperationResult readStatusReply17(ImaEvent in);

	public OperationResult sendFlagK(Scorer session, boolean flag);
	public OperationResult sendFlagKWithState(Scorer session, boolean flag, Object requestId);
    /**
     * Reply to sendFlagK; like the other two-record readers it takes separate first and second
     * holders.
     */
    public OperationResult readTwoRecordsReply(ImaEvent in, DataValue first, DataValue second);

	public OperationResult sendNoArgsE(Scorer session);
	public OperationResult sendNoArgsEWithState(Scorer session, Object requestId);
    /**
     * Reply to the no-argument sendNoArgsE, decoded into one DataValue.
     */
    public OperationResult readRecordReplyD(ImaEvent in, DataValue value);

	public OperationResult sendFlagL(Scorer session, boolean flag);
	public OperationResult sendFlagLWithState(Scorer session, boolean flag, Object requestId);
    public OperationResult readStatusReply18(ImaEvent in);

}
