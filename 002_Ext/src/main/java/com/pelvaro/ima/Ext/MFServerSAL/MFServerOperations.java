/*
 * Only method signatures are declared here, so the interface holds no state and its types fix no
 * order of calls. Most operations name one target by a HexId passed right after the Scorer. Others
 * take a String name, an int, or collections instead, and setVipServerSettings and
 * setVirtualLoopback put the HexId last. Results come back only through the returned
 * OperationResult or through objects the caller passes in. Collections are raw Vector, List and
 * Hashtable, so the compiler does not check their element types.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ByteValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Operations come in two shapes. Request methods take a Scorer and their arguments, and nearly
 * every one has an overload that adds a trailing Object wrapper. Methods whose names end in _R
 * take an ImaEvent and hand back data only through the holder, Vector or List arguments passed
 * in, because every method here returns OperationResult.
 */
public interface MFServerOperations
{   
    
    /**
     * As an interface member this method is implicitly public and abstract, so every implementing
     * class must declare it public. hostId is a plain int, and the signature sets no narrower
     * range than the full int range.
     */
    OperationResult getUidByHostId(Scorer session, int hostId);
    
    /**
     * The wrapper is typed Object, so any reference fits, and a primitive such as 7 is autoboxed
     * to an Integer. A call with null as the third argument still picks this overload, because the
     * argument count chooses it, not the value.
     */
    OperationResult getUidByHostId(Scorer session, int hostId, Object wrapper);
    
    
    /**
     * The HexId must already exist when this is called. A null argument leaves no object whose
     * contents could be filled.
     */
    OperationResult GetUIDByHostID_R(ImaEvent dataReader, HexId reference);
    
    
    OperationResult getByReference(Scorer session, HexId reference);
    
    OperationResult getByReference(Scorer session, HexId reference, Object wrapper);
    
    
    /**
     * hostId is an IntValue rather than an int because Java passes an int by value, so a plain
     * int argument could not carry a result back to the caller.
     */
    OperationResult GetHostIDByUID_R(ImaEvent dataReader, IntValue hostId);
    
    
    OperationResult getUidByName(Scorer session, String name);
    
    OperationResult getUidByName(Scorer session, String name, Object wrapper);
    
    
    /**
     * This has the same parameter list, (ImaEvent, HexId), as GetUIDByHostID_R and GetUIDByDN_R,
     * so only the name picks which one runs. A call edited to the wrong name still compiles.
     */
    OperationResult GetUIDByName_R(ImaEvent dataReader, HexId reference);
    
    
    OperationResult getNameByReference(Scorer session, HexId reference);
    
    OperationResult getNameByReference(Scorer session, HexId reference, Object wrapper);
    
    
    /**
     * The name comes back through the StringValue. A String argument could not be changed in
     * place for the caller.
     */
    OperationResult GetNameByUID_R(ImaEvent dataReader, StringValue name);
    
    
    OperationResult getDnByReference(Scorer session, HexId reference);
    
    OperationResult getDnByReference(Scorer session, HexId reference, Object wrapper);
    
    
    /**
     * GetDNByUID_R and GetNameByUID_R both take (ImaEvent, StringValue), so the compiler cannot
     * catch a call to the wrong one.
     */
    OperationResult GetDNByUID_R(ImaEvent dataReader, StringValue dn);
    
    
    OperationResult getByDn(Scorer session, String dn);
    
    OperationResult getByDn(Scorer session, String dn, Object wrapper);
    
    
    OperationResult GetUIDByDN_R(ImaEvent dataReader, HexId reference);
    
    
    /**
     * values is a raw Vector, so any element type is accepted and anything read back needs a cast.
     * Each Vector call is synchronized on its own, but a loop over it is not atomic unless the
     * caller locks the Vector.
     */
    OperationResult getList(Scorer session, HexId reference, int value, Vector values);
    
    OperationResult getList(Scorer session, HexId reference, int value, Vector values, Object wrapper);
    
    
    /**
     * Two outputs of different types are filled by position: an IntValue first, then a raw Vector.
     */
    OperationResult GetServerCapability_R(ImaEvent dataReader, IntValue result, Vector values);
    
    
    OperationResult getValue(Scorer session, HexId reference);
    
    OperationResult getValue(Scorer session, HexId reference, Object wrapper);
    
    
    /**
     * GetServerPropertyOffline_R takes the same ServerDetails type, so one instance can be passed
     * to either method.
     */
    OperationResult GetServerProperty_R(ImaEvent dataReader, ServerDetails property);
    
    
    /**
     * value is a byte, from -128 to 127. To send 200 the caller must write (byte) 200, which keeps
     * only the low eight bits and arrives as -56.
     */
    OperationResult getServerPropertyOffline(Scorer session, HexId reference, byte value);
    
    OperationResult getServerPropertyOffline(Scorer session, HexId reference, byte value, Object wrapper);
    
    
    OperationResult GetServerPropertyOffline_R(ImaEvent dataReader, ServerDetails property);
    
    
    /**
     * remove and release take only the HexId. They have no Scorer parameter and no wrapper
     * overload.
     */
    OperationResult remove(HexId reference);
    
    /**
     * A second release overload takes an ImaEvent. Both take reference types, so a call with a
     * bare null literal is ambiguous and will not compile without a cast.
     */
    OperationResult release(HexId reference);
    
    /**
     * A call such as enableLogon(s, ref, 1) does not compile. A method call does not narrow an int
     * constant to byte the way an assignment does, so it must be written (byte) 1.
     */
    OperationResult enableLogon(Scorer session, HexId reference, byte value);
    
    OperationResult enableLogon(Scorer session, HexId reference, byte value, Object wrapper);
    
    
    /**
     * Only the ImaEvent is taken, so the returned OperationResult is the only thing that comes
     * back.
     */
    OperationResult EnableLogon_R(ImaEvent dataReader);
    
    
    OperationResult queryEnableLogon(Scorer session, HexId reference);
    
    OperationResult queryEnableLogon(Scorer session, HexId reference, Object wrapper);
    
    
    /**
     * This is the only method that takes a ByteValue.
     */
    OperationResult QueryEnableLogon_R(ImaEvent dataReader, ByteValue result);
    
    
    OperationResult queryBrowserProtocolSupport(Scorer session, HexId reference);
    
    OperationResult queryBrowserProtocolSupport(Scorer session, HexId reference, Object wrapper);
    
    
    OperationResult QueryBrowserProtocolSupport_R(ImaEvent dataReader, IntValue result);
    
    
    OperationResult enumerate(Scorer session, HexId reference);
    
    OperationResult enumerate(Scorer session, HexId reference, Object wrapper);
    
    
    OperationResult EnumerateSession_R(ImaEvent dataReader, Vector sessions);
    
    
    /**
     * sessionId is an int and value is a byte, so setSessionValue(s, ref, 3, 4) fails to compile
     * until the 4 is cast to byte.
     */
    OperationResult setSessionValue(Scorer session, HexId reference, int sessionId, byte value);
    
    OperationResult setSessionValue(Scorer session, HexId reference, int sessionId, byte value, Object wrapper);
    
    
    OperationResult GetSessionInformation_R(ImaEvent dataReader, SessionDetail information);
    
    
    /**
     * text1 and text2 share one type and sit next to each other. Swapping them still compiles, so
     * callers must follow this parameter order exactly. The same applies to disconnect, reset,
     * getSessionProperty and getSessionStatus.
     */
    OperationResult connect(Scorer session, HexId reference, int sessionId, int targetId, String text1, String text2, int value, byte[] data, boolean flag);
    
    /**
     * sessionId and targetId are adjacent ints, so swapping them also compiles. data passes a
     * reference to the caller's array, not a copy, so element changes made on either side are
     * shared.
     */
    OperationResult connect(Scorer session, HexId reference, int sessionId, int targetId, String text1, String text2, int value, byte[] data, boolean flag, Object wrapper);
    
    
    OperationResult ConnectSession_R(ImaEvent dataReader);
    
    
    OperationResult disconnect(Scorer session, HexId reference, int sessionId, String text1, String text2);
    
    OperationResult disconnect(Scorer session, HexId reference, int sessionId, String text1, String text2, Object wrapper);
    
    
    OperationResult DisconnectSession_R(ImaEvent dataReader);
    
    
    OperationResult reset(Scorer session, HexId reference, int sessionId, String text1, String text2);
    
    OperationResult reset(Scorer session, HexId reference, int sessionId, String text1, String text2, Object wrapper);
    
    
    OperationResult ResetSession_R(ImaEvent dataReader);
    
    
    /**
     * Four String parameters sit together, followed by two ints. Any reordering inside either
     * group compiles, and only position tells text1 from text4 or value1 from value2.
     */
    OperationResult sendMessage(Scorer session, HexId reference, int sessionId, String text1, String text2, String text3, String text4, int value1, int value2, boolean flag);
    
    OperationResult sendMessage(Scorer session, HexId reference, int sessionId, String text1, String text2, String text3, String text4, int value1, int value2, boolean flag, Object wrapper);
    
    
    OperationResult SendMessageToSession_R(ImaEvent dataReader);
    
    
    OperationResult setEnabledFlag(Scorer session, HexId reference, boolean flag, int value);
    
    OperationResult setEnabledFlag(Scorer session, HexId reference, boolean flag, int value, Object wrapper);
    
    
    OperationResult EnumerateProcess_R(ImaEvent dataReader, Vector processes);
    
    
    /**
     * processes is a Vector on this request side as well as on GetProcessInformation_R, so one raw
     * Vector object may be passed to both.
     */
    OperationResult getProcessInfo(Scorer session, HexId reference, Vector processes);
    
    OperationResult getProcessInfo(Scorer session, HexId reference, Vector processes, Object wrapper);
    
    
    OperationResult GetProcessInformation_R(ImaEvent dataReader, Vector processes);
    
    
    /**
     * processId is a plain int with no range fixed by the signature.
     */
    OperationResult killProcess(Scorer session, HexId reference, int processId);
    
    OperationResult killProcess(Scorer session, HexId reference, int processId, Object wrapper);
    
    
    OperationResult KillProcess_R(ImaEvent dataReader);
    
    
    OperationResult setSnmpEnabled(Scorer session, HexId reference, boolean enabled);
    
    OperationResult setSnmpEnabled(Scorer session, HexId reference, boolean enabled, Object wrapper);
    
    
    OperationResult EnableMfAgentForSNMP_R(ImaEvent dataReader);
    
    
    OperationResult queryMfAgentStatus(Scorer session, HexId reference);
    
    OperationResult queryMfAgentStatus(Scorer session, HexId reference, Object wrapper);
    
    
    OperationResult QueryMfAgentStatus_R(ImaEvent dataReader, DataValue status);
    
    
    /**
     * This request takes a raw Vector in place of a single HexId target, so the compiler cannot
     * check what its elements are.
     */
    OperationResult getServerNodes(Scorer session, Vector references);
    
    OperationResult getServerNodes(Scorer session, Vector references, Object wrapper);
    
    
    OperationResult CMCGetServerNodesFromUIDs_R(ImaEvent dataReader, Vector nodes);
    
    
    OperationResult getSessionProperty(Scorer session, HexId reference, int sessionId, String text1, String text2);
    
    OperationResult getSessionProperty(Scorer session, HexId reference, int sessionId, String text1, String text2, Object wrapper);
    
    
    OperationResult AdminToolGetSessionProperty_R(ImaEvent dataReader, SessionProperty property);
    
    
    OperationResult setStringValue(Scorer session, HexId reference, String value);
    
    OperationResult setStringValue(Scorer session, HexId reference, String value, Object wrapper);
    
    
    OperationResult AdminToolGetAppSessions_R(ImaEvent dataReader, AppSessions sessions);
    
    
    /**
     * value1 and value2 are adjacent ints, so swapping them compiles. GetServerSNMPInformation_R
     * fills two IntValue holders in the same order.
     */
    OperationResult setIntValues(Scorer session, HexId reference, int value1, int value2);
    
    OperationResult setIntValues(Scorer session, HexId reference, int value1, int value2, Object wrapper);
    
    
    OperationResult SetServerSNMPInformation_R(ImaEvent dataReader);
    
    
    OperationResult getSnmpInformation(Scorer session, HexId reference);
    
    OperationResult getSnmpInformation(Scorer session, HexId reference, Object wrapper);
    
    
    OperationResult GetServerSNMPInformation_R(ImaEvent dataReader, IntValue value1, IntValue value2, BooleanValue flag);
    
    
    /**
     * removeServer and remove are separate methods, not overloads, because their names differ.
     * Only removeServer takes a Scorer.
     */
    OperationResult removeServer(Scorer session, HexId reference);
    
    OperationResult removeServer(Scorer session, HexId reference, Object wrapper);
    
    
    OperationResult RemoveServer_R(ImaEvent dataReader);
    
    
    OperationResult getSessionStatus(Scorer session, HexId reference, int sessionId, String text1, String text2);
    
    OperationResult getSessionStatus(Scorer session, HexId reference, int sessionId, String text1, String text2, Object wrapper);
    
    
    OperationResult AdminToolGetSessionStatus_R(ImaEvent dataReader, SessionRecord status);
    
    
    OperationResult getThinwireInformation(Scorer session, HexId reference, boolean flag);
    
    OperationResult getThinwireInformation(Scorer session, HexId reference, boolean flag, Object wrapper);
    
    
    /**
     * All six flag holders share the type BooleanValue, so position is the only thing that tells
     * them apart. Callers must pass them in exactly this order.
     */
    OperationResult GetThinwireInformation_R(ImaEvent dataReader, BooleanValue flag1, BooleanValue flag2, BooleanValue flag3, BooleanValue flag4, BooleanValue flag5, BooleanValue flag6, IntValue value);
    
    
    /**
     * Seven booleans come before one int, so only position separates flag1 from flag7.
     * GetThinwireInformation_R declares six BooleanValue holders, so these positions cannot be
     * mapped onto it by count alone.
     */
    OperationResult setThinwireInformation(Scorer session, HexId reference, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, int value);
    
    OperationResult setThinwireInformation(Scorer session, HexId reference, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, int value, Object wrapper);
    
    
    OperationResult SetThinwireInformation_R(ImaEvent dataReader);
    
    
    /**
     * This targets a String name rather than a HexId. The remote-console, keep-alive and
     * speed-browse methods below do the same.
     */
    OperationResult getAutoReconnect(Scorer session, String name);
    
    OperationResult getAutoReconnect(Scorer session, String name, Object wrapper);
    
    
    OperationResult GetAutoReconnectInfo_R(ImaEvent dataReader, AutoReconnectInfo info);
    
    
    /**
     * info passes a reference to the caller's AutoReconnectInfo, not a copy.
     * GetAutoReconnectInfo_R takes the same type, so one instance can go to both.
     */
    OperationResult setAutoReconnect(Scorer session, String name, AutoReconnectInfo info);
    
    OperationResult setAutoReconnect(Scorer session, String name, AutoReconnectInfo info, Object wrapper);
    
    
    OperationResult SetAutoReconnectInfo_R(ImaEvent dataReader);
    
    
    /**
     * getInteroperabilityLicense, resetInteroperability, clearAll, reload, getRemoteConsoleState and
     * setStringFlags have no wrapper overload.
     */
    OperationResult getInteroperabilityLicense(Scorer session);
    
    
    OperationResult GetInteroperabilityLicenseUsage_R(ImaEvent dataReader, Vector usage);
    
    
    /**
     * Only the Scorer is taken, with no target and no wrapper form, so the OperationResult is all
     * that comes back.
     */
    OperationResult resetInteroperability(Scorer session);
    
    
    /**
     * queryNFusePort exists only in the wrapper form and has no Scorer-only overload. queryAll
     * and queryState follow the same pattern.
     */
    OperationResult queryNFusePort(Scorer session, Object wrapper);
    
    
    /**
     * GetNFusePortNumber_R is overloaded. This form fills an IntValue, while the one below takes
     * only the ImaEvent. The compiler picks between them by argument count.
     */
    OperationResult GetNFusePortNumber_R(ImaEvent dataReader, IntValue port);
    
    
    /**
     * port is a plain int here, so it cannot carry a value back to the caller. A value can return
     * only through the IntValue form of GetNFusePortNumber_R.
     */
    OperationResult getNFusePortNumber(Scorer session, int port);
    
    OperationResult getNFusePortNumber(Scorer session, int port, Object wrapper);
    
    
    OperationResult GetNFusePortNumber_R(ImaEvent dataReader);
    
    
    OperationResult setNFusePortNumber(Scorer session, int port);
    
    OperationResult setNFusePortNumber(Scorer session, int port, Object wrapper);
    
    
    OperationResult SetNFusePortNumber_R(ImaEvent dataReader);
    
    
    /**
     * items is a raw List, so the caller chooses its class and its element types go unchecked. The
     * signature sets no range for index.
     */
    OperationResult getListByIndex(Scorer session, List items, int index);
    
    OperationResult getListByIndex(Scorer session, List items, int index, Object wrapper);
    
    
    /**
     * This overload takes an ImaEvent, unlike release(HexId) above. The argument's static
     * type decides which of the two runs.
     */
    OperationResult release(ImaEvent dataReader);
    
    
    OperationResult getListValues(Scorer session, List items);
    
    OperationResult getListValues(Scorer session, List items, Object wrapper);
    
    
    /**
     * enumerateList has no _R suffix but takes an ImaEvent. The suffix does not reliably tell
     * which parameter shape a method has.
     */
    OperationResult enumerateList(ImaEvent dataReader, List items);
    
    
    OperationResult getByNumber(Scorer session, int number);
    
    OperationResult getByNumber(Scorer session, int number, Object wrapper);
    
    
    OperationResult getWithType(ImaEvent dataReader, IntValue type);
    
    
    OperationResult putList(Scorer session, List items);
    
    OperationResult putList(Scorer session, List items, Object wrapper);
    
    
    OperationResult updateList(ImaEvent dataReader, List items);
    
    
    OperationResult clearAll(Scorer session);
    
    
    OperationResult queryAll(Scorer session, Object wrapper);
    
    
    /**
     * An IntValue and then two BooleanValue holders are filled by position. setFlags takes an int
     * and two booleans in that same order.
     */
    OperationResult getCombined(ImaEvent dataReader, IntValue value, BooleanValue flag1, BooleanValue flag2);
    
    
    OperationResult setFlags(Scorer session, int value, boolean flag1, boolean flag2);
    
    OperationResult setFlags(Scorer session, int value, boolean flag1, boolean flag2, Object wrapper);
    
    
    /**
     * disable, flush, listAll and refreshAll take only an ImaEvent, so each one returns nothing
     * but its OperationResult.
     */
    OperationResult disable(ImaEvent dataReader);
    
    
    OperationResult reload(Scorer session);
    
    
    OperationResult queryState(Scorer session, Object wrapper);
    
    
    /**
     * first and second are both raw List, so swapping them compiles. mergeVectors also depends on
     * argument position alone.
     */
    OperationResult mergeLists(ImaEvent dataReader, List first, List second);
    
    
    /**
     * The HexId comes after three booleans here, not right after the Scorer, so a call copied from
     * another method has to move it.
     */
    OperationResult setVipServerSettings(Scorer session, boolean flag1, boolean flag2, boolean flag3, HexId reference);
    
    OperationResult setVipServerSettings(Scorer session, boolean flag1, boolean flag2, boolean flag3, HexId reference, Object wrapper);
    
    
    OperationResult flush(ImaEvent dataReader);
    
    
    OperationResult setVirtualLoopback(Scorer session, boolean enabled, HexId reference);
    
    OperationResult setVirtualLoopback(Scorer session, boolean enabled, HexId reference, Object wrapper);
    
    
    /**
     * The two BooleanValue holders share one type, so nothing but position tells them apart.
     */
    OperationResult getPair(ImaEvent dataReader, BooleanValue flag1, BooleanValue flag2);
    
    
    OperationResult getRemoteConsoleState(Scorer session, String name);
    
    
    OperationResult GetRemoteConsoleState_R(ImaEvent dataReader, BooleanValue flag1, BooleanValue flag2, BooleanValue flag3);
    
    
    /**
     * Neither setStringFlags nor getRemoteConsoleState has a wrapper overload. The two booleans
     * are adjacent, so swapping them compiles.
     */
    OperationResult setStringFlags(Scorer session, String name, boolean flag1, boolean flag2);
    
    
    OperationResult refreshAll(ImaEvent dataReader);
    
    
    OperationResult getIcaKeepAliveInfo(Scorer session, String name);
    
    OperationResult getIcaKeepAliveInfo(Scorer session, String name, Object wrapper);
    
    
    OperationResult GetICAKeepAliveInfo_R(ImaEvent dataReader, KeepAliveInfo info);
    
    
    /**
     * KeepAliveInfo is the same type that GetICAKeepAliveInfo_R fills, so one instance can be
     * passed to both.
     */
    OperationResult setKeepAliveInfo(Scorer session, String name, KeepAliveInfo info);
    
    OperationResult setKeepAliveInfo(Scorer session, String name, KeepAliveInfo info, Object wrapper);
    
    
    OperationResult SetICAKeepAliveInfo_R(ImaEvent dataReader);
    
    
    OperationResult getSpeedBrowse(Scorer session, String name);
    
    OperationResult getSpeedBrowse(Scorer session, String name, Object wrapper);
    
    
    OperationResult GetSpeedBrowseInfo_R(ImaEvent dataReader, SpeedBrowseInfo info);
    
    
    /**
     * As with keep-alive, one SpeedBrowseInfo instance can be passed both here and to
     * GetSpeedBrowseInfo_R.
     */
    OperationResult setSpeedBrowse(Scorer session, String name, SpeedBrowseInfo info);
    
    OperationResult setSpeedBrowse(Scorer session, String name, SpeedBrowseInfo info, Object wrapper);
    
    
    OperationResult SetSpeedBrowseInfo_R(ImaEvent dataReader);
    
    
    OperationResult getEnumMode(Scorer session, boolean flag);
    
    OperationResult getEnumMode(Scorer session, boolean flag, Object wrapper);
    
    
    /**
     * The mode comes back through the BooleanValue. A plain boolean parameter could not carry it
     * out.
     */
    OperationResult GetPNEnumMode_R(ImaEvent dataReader, BooleanValue mode);
    
    
    OperationResult setEnumMode(Scorer session, boolean mode);
    
    OperationResult setEnumMode(Scorer session, boolean mode, Object wrapper);
    
    
    OperationResult SetPNEnumMode_R(ImaEvent dataReader);
    
    
    /**
     * address is an object reference. The method can change its contents, but it cannot make the
     * caller's variable point to a different LocalAddressInfo.
     */
    OperationResult getLocalAddress(Scorer session, int hostId, LocalAddressInfo address);
    
    OperationResult getLocalAddress(Scorer session, int hostId, LocalAddressInfo address, Object wrapper);
    
    
    /**
     * This fills the same LocalAddressInfo type that getLocalAddress takes, so one object can be
     * handed to both methods.
     */
    OperationResult GetAddressByHostID_R(ImaEvent dataReader, LocalAddressInfo address);
    
    
    OperationResult getVectorValues(Scorer session, Vector values);
    
    OperationResult getVectorValues(Scorer session, Vector values, Object wrapper);
    
    
    OperationResult updateVector(ImaEvent dataReader, Vector values);
    
    
    /**
     * The Vector, String, int and boolean are all distinct types that do not convert into one
     * another, so a misordered call fails to compile instead of passing silently.
     */
    OperationResult setVectorValues(Scorer session, Vector values, String name, int value, boolean flag);
    
    OperationResult setVectorValues(Scorer session, Vector values, String name, int value, boolean flag, Object wrapper);
    
    
    OperationResult listAll(ImaEvent dataReader);
    
    
    OperationResult queryVector(Scorer session, Vector values);
    
    OperationResult queryVector(Scorer session, Vector values, Object wrapper);
    
    
    /**
     * These are three raw Vectors of one type, so any permutation of them compiles.
     */
    OperationResult mergeVectors(ImaEvent dataReader, Vector first, Vector second, Vector third);
    
    
    OperationResult initialize(Scorer session);
    
    OperationResult initialize(Scorer session, Object wrapper);
    
    
    /**
     * Hashtable throws NullPointerException when a null key or value is put into it, so every
     * entry it holds is non-null on both sides.
     */
    OperationResult mergeTable(ImaEvent dataReader, Hashtable table, Vector values, BooleanValue flag);
    
    
    OperationResult getVipServerSettings(Scorer session, HexId reference);
    
    OperationResult getVipServerSettings(Scorer session, HexId reference, Object wrapper);
    
    
    /**
     * A BooleanValue comes first, then a Vector, then three more BooleanValue holders. Moving the
     * Vector breaks compilation, but swapping any two BooleanValue arguments does not.
     */
    OperationResult GetVipServerSettings_R(ImaEvent dataReader, BooleanValue flag1, Vector values, BooleanValue flag2, BooleanValue flag3, BooleanValue flag4);
    
    
    
}
