package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.ByteHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ValueHolder;
import com.pelvaro.ima.Ext.Framework.common.Session;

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
	 * because each parse method's return value is the ImaResult. The requestId variants accept any
	 * object.
	 */
	public ImaResult requestOptions(Session session, Vector options);
	public ImaResult requestOptions(Session session, Vector options, Object requestId);
    public ImaResult parseOptionsReply(DataReader in, Vector argsOut);

	public ImaResult requestOptionsWithName(Session session, Vector options, String name);
	public ImaResult requestOptionsWithName(Session session, Vector options, String name, Object requestId);
    public ImaResult parseOptionsWithNameReply(DataReader in);

	public ImaResult requestForReference(Session session, AppReference ref);
	public ImaResult requestForReference(Session session, AppReference ref, Object requestId);
    public ImaResult parseForReferenceReply(DataReader in);

	public ImaResult requestWithFlag(Session session, boolean flag);
	public ImaResult requestWithFlag(Session session, boolean flag, Object requestId);
    public ImaResult parseWithFlagReply(DataReader in);

	public ImaResult requestList(Session session);
	public ImaResult requestList(Session session, Object requestId);
    public ImaResult parseListReply(DataReader in, Vector argsOut);

	public ImaResult requestWithList(Session session, Vector list);
	public ImaResult requestWithList(Session session, Vector list, Object requestId);
    public ImaResult parseWithListReply(DataReader in);

	public ImaResult requestSecondList(Session session);
	public ImaResult requestSecondList(Session session, Object requestId);
    public ImaResult parseSecondListReply(DataReader in, Vector argsOut);

	public ImaResult requestThirdList(Session session);
	public ImaResult requestThirdList(Session session, Object requestId);
    public ImaResult parseThirdListReply(DataReader in, Vector argsOut);

	public ImaResult requestListPair(Session session);
	public ImaResult requestListPair(Session session, Object requestId);
    /**
     * The reply holds two lists, and each is returned in its own Vector: firstOut, then secondOut.
     */
    public ImaResult parseListPairReply(DataReader in, Vector firstOut, Vector secondOut);

	public ImaResult requestWithListPair(Session session, Vector first, Vector second);
	public ImaResult requestWithListPair(Session session, Vector first, Vector second, Object requestId);
    public ImaResult parseWithListPairReply(DataReader in);

	/**
	 * The four booleans are positional and share one type. Passing them in the wrong order still
	 * compiles but sends a different request.
	 */
	public ImaResult requestReferenceWithFourFlags(Session session, AppReference ref, boolean first, boolean second, boolean third, boolean fourth);
	public ImaResult requestReferenceWithFourFlags(Session session, AppReference ref, boolean first, boolean second, boolean third, boolean fourth, Object requestId);
    public ImaResult parseReferenceWithFourFlagsReply(DataReader in);

	/**
	 * A VipRange serializes itself with writeTo in this order: start, end, netmask, entry count,
	 * then a server id and connection id per entry.
	 */
	public ImaResult requestVipRange(Session session, VipRange range);
	public ImaResult requestVipRange(Session session, VipRange range, Object requestId);
    /**
     * Unlike the other parse methods, this one takes an AppReference to fill in from the reply.
     */
    public ImaResult parseVipRangeReply(DataReader in, AppReference refToSet);

	public ImaResult requestReferenceVipRange(Session session, AppReference ref, VipRange range);
	public ImaResult requestReferenceVipRange(Session session, AppReference ref, VipRange range, Object requestId);
    public ImaResult parseReferenceVipRangeReply(DataReader in);

	/**
	 * Both booleans share one type, so swapping them compiles unnoticed.
	 */
	public ImaResult requestWithTwoFlags(Session session, boolean first, boolean second);
	public ImaResult requestWithTwoFlags(Session session, boolean first, boolean second, Object requestId);
    public ImaResult parseWithTwoFlagsReply(DataReader in);

	public ImaResult requestWithSecondFlag(Session session, boolean flag);
	public ImaResult requestWithSecondFlag(Session session, boolean flag, Object requestId);
    public ImaResult parseWithSecondFlagReply(DataReader in);

	public ImaResult requestFlaggedValue(Session session, boolean flag);
	public ImaResult requestFlaggedValue(Session session, boolean flag, Object requestId);
    public ImaResult parseFlaggedValueReply(DataReader in, ValueHolder value);

	public ImaResult requestSecondReferenceWithFourFlags(Session session, AppReference ref, boolean first, boolean second, boolean third, boolean fourth);
	public ImaResult requestSecondReferenceWithFourFlags(Session session, AppReference ref, boolean first, boolean second, boolean third, boolean fourth, Object requestId);
    public ImaResult parseSecondReferenceWithFourFlagsReply(DataReader in);

	public ImaResult requestReferenceWithTwoFlags(Session session, AppReference ref, boolean first, boolean second);
	public ImaResult requestReferenceWithTwoFlags(Session session, AppReference ref, boolean first, boolean second, Object requestId);
    public ImaResult parseReferenceWithTwoFlagsReply(DataReader in);

	public ImaResult requestReferenceValuePair(Session session, AppReference ref, boolean flag);
	public ImaResult requestReferenceValuePair(Session session, AppReference ref, boolean flag, Object requestId);
    public ImaResult parseReferenceValuePairReply(DataReader in, ValueHolder first, ValueHolder second);

	public ImaResult requestWithSecondList(Session session, Vector list);
	public ImaResult requestWithSecondList(Session session, Vector list, Object requestId);
    public ImaResult parseWithSecondListReply(DataReader in);

	public ImaResult requestFlaggedList(Session session, boolean flag);
	public ImaResult requestFlaggedList(Session session, boolean flag, Object requestId);
    public ImaResult parseFlaggedListReply(DataReader in, Vector argsOut);

	/**
	 * The four bytes are positional. Their order in the call is their order in the request.
	 */
	public ImaResult requestWithBytes(Session session, byte first, byte second, byte third, byte fourth);
	public ImaResult requestWithBytes(Session session, byte first, byte second, byte third, byte fourth, Object requestId);
    public ImaResult parseWithBytesReply(DataReader in);

	public ImaResult requestBytes(Session session, boolean flag);
	public ImaResult requestBytes(Session session, boolean flag, Object requestId);
    /**
     * The reply fills four separate ByteHolders, so pass a distinct holder for each.
     */
    public ImaResult parseBytesReply(DataReader in, ByteHolder first, ByteHolder second, ByteHolder third, ByteHolder fourth);

	/**
	 * The flag, name and list travel together in one request.
	 */
	public ImaResult requestWithNameAndList(Session session, boolean flag, String name, Vector list);
	public ImaResult requestWithNameAndList(Session session, boolean flag, String name, Vector list, Object requestId);
    public ImaResult parseWithNameAndListReply(DataReader in);

	public ImaResult requestValueAndData(Session session, boolean flag);
	public ImaResult requestValueAndData(Session session, boolean flag, Object requestId);
    /**
     * This reply yields a value and a block of data, returned through the two holders.
     */
    public ImaResult parseValueAndDataReply(DataReader in, ValueHolder value, DataHolder data);

	public ImaResult requestSecondFlaggedValue(Session session, boolean flag);
	public ImaResult requestSecondFlaggedValue(Session session, boolean flag, Object requestId);
    public ImaResult parseSecondFlaggedValueReply(DataReader in, ValueHolder value);

	public ImaResult requestWithThirdFlag(Session session, boolean flag);
	public ImaResult requestWithThirdFlag(Session session, boolean flag, Object requestId);
    public ImaResult parseWithThirdFlagReply(DataReader in);

	public ImaResult requestSecondReferenceValuePair(Session session, AppReference ref, boolean flag);
	public ImaResult requestSecondReferenceValuePair(Session session, AppReference ref, boolean flag, Object requestId);
    /**
     * Like the other value-pair replies, it fills two ValueHolders, first and second.
     */
    public ImaResult parseSecondReferenceValuePairReply(DataReader in, ValueHolder first, ValueHolder second);

	public ImaResult requestSecondReferenceWithTwoFlags(Session session, AppReference ref, boolean first, boolean second);
	public ImaResult requestSecondReferenceWithTwoFlags(Session session, AppReference ref, boolean first, boolean second, Object requestId);
    public ImaResult parseSecondReferenceWithTwoFlagsReply(DataReader in);

	public ImaResult requestSecondOptions(Session session, Vector options);
	public ImaResult requestSecondOptions(Session session, Vector options, Object requestId);
    public ImaResult parseSecondOptionsReply(DataReader in, Vector argsOut);

	public ImaResult requestReferenceList(Session session, AppReference ref);
	public ImaResult requestReferenceList(Session session, AppReference ref, Object requestId);
    public ImaResult parseReferenceListReply(DataReader in, Vector argsOut);

	public ImaResult requestSecondWithTwoFlags(Session session, boolean first, boolean second);
	public ImaResult requestSecondWithTwoFlags(Session session, boolean first, boolean second, Object requestId);
    public ImaResult parseSecondWithTwoFlagsReply(DataReader in);

	public ImaResult requestValuePair(Session session, boolean flag);
	public ImaResult requestValuePair(Session session, boolean flag, Object requestId);
    public ImaResult parseValuePairReply(DataReader in, ValueHolder first, ValueHolder second);

	public ImaResult requestValue(Session session);
	public ImaResult requestValue(Session session, Object requestId);
    public ImaResult parseValueReply(DataReader in, ValueHolder value);

	public ImaResult requestWithFourthFlag(Session session, boolean flag);
	public ImaResult requestWithFourthFlag(Session session, boolean flag, Object requestId);
    public ImaResult parseWithFourthFlagReply(DataReader in);

}
