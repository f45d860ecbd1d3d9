package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ByteHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.MfAgentStatus;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.core.Session;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Operations come in two shapes. Request methods take a Session and their arguments, and nearly
 * every one has an overload that adds a trailing Object wrapper. Methods whose names end in _R
 * take a DataReader and hand back data only through the holder, Vector or List arguments passed
 * in, because every method here returns ImaResult.
 */
public interface MFServerOperations
{   
    
    ImaResult getByIndex(Session session, int hostId);
    
    /**
     * The wrapper overload keeps the leading parameters in the same order as the shorter form. The
     * wrapper is typed Object, so the signature puts no compile-time limit on what is passed.
     */
    ImaResult getByIndex(Session session, int hostId, Object wrapper);
    
    
    ImaResult GetUIDByHostID_R(DataReader dataReader, AppReference reference);
    
    
    ImaResult getByReference(Session session, AppReference reference);
    
    ImaResult getByReference(Session session, AppReference reference, Object wrapper);
    
    
    /**
     * hostId is an IntHolder rather than an int because Java passes an int by value, so a plain
     * int argument could not carry a result back to the caller.
     */
    ImaResult GetHostIDByUID_R(DataReader dataReader, IntHolder hostId);
    
    
    ImaResult getByName(Session session, String name);
    
    ImaResult getByName(Session session, String name, Object wrapper);
    
    
    ImaResult GetUIDByName_R(DataReader dataReader, AppReference reference);
    
    
    ImaResult getNameByReference(Session session, AppReference reference);
    
    ImaResult getNameByReference(Session session, AppReference reference, Object wrapper);
    
    
    /**
     * The name comes back through the StringHolder. A String argument could not be changed in
     * place for the caller.
     */
    ImaResult GetNameByUID_R(DataReader dataReader, StringHolder name);
    
    
    ImaResult getDnByReference(Session session, AppReference reference);
    
    ImaResult getDnByReference(Session session, AppReference reference, Object wrapper);
    
    
    ImaResult GetDNByUID_R(DataReader dataReader, StringHolder dn);
    
    
    ImaResult getByDn(Session session, String dn);
    
    ImaResult getByDn(Session session, String dn, Object wrapper);
    
    
    ImaResult GetUIDByDN_R(DataReader dataReader, AppReference reference);
    
    
    /**
     * Vector is a raw type here, so the signature does not fix the element type. Callers and
     * implementations must agree on it separately. The same holds for every raw List, Vector and
     * Hashtable parameter in this interface.
     */
    ImaResult getList(Session session, AppReference reference, int value, Vector values);
    
    ImaResult getList(Session session, AppReference reference, int value, Vector values, Object wrapper);
    
    
    ImaResult GetServerCapability_R(DataReader dataReader, IntHolder result, Vector values);
    
    
    ImaResult getValue(Session session, AppReference reference);
    
    ImaResult getValue(Session session, AppReference reference, Object wrapper);
    
    
    ImaResult GetServerProperty_R(DataReader dataReader, ServerProperty property);
    
    
    ImaResult setByteValue(Session session, AppReference reference, byte value);
    
    ImaResult setByteValue(Session session, AppReference reference, byte value, Object wrapper);
    
    
    ImaResult GetServerPropertyOffline_R(DataReader dataReader, ServerProperty property);
    
    
    /**
     * remove and release take only the AppReference. They have no Session parameter and no wrapper
     * overload.
     */
    ImaResult remove(AppReference reference);
    
    /**
     * A second release overload takes a DataReader. Both take reference types, so a call with a
     * bare null literal is ambiguous and will not compile without a cast.
     */
    ImaResult release(AppReference reference);
    
    ImaResult applyByteValue(Session session, AppReference reference, byte value);
    
    ImaResult applyByteValue(Session session, AppReference reference, byte value, Object wrapper);
    
    
    ImaResult EnableLogon_R(DataReader dataReader);
    
    
    ImaResult isEnabled(Session session, AppReference reference);
    
    ImaResult isEnabled(Session session, AppReference reference, Object wrapper);
    
    
    ImaResult QueryEnableLogon_R(DataReader dataReader, ByteHolder result);
    
    
    ImaResult queryProtocol(Session session, AppReference reference);
    
    ImaResult queryProtocol(Session session, AppReference reference, Object wrapper);
    
    
    ImaResult QueryBrowserProtocolSupport_R(DataReader dataReader, IntHolder result);
    
    
    ImaResult enumerate(Session session, AppReference reference);
    
    ImaResult enumerate(Session session, AppReference reference, Object wrapper);
    
    
    ImaResult EnumerateSession_R(DataReader dataReader, Vector sessions);
    
    
    ImaResult setSessionValue(Session session, AppReference reference, int sessionId, byte value);
    
    ImaResult setSessionValue(Session session, AppReference reference, int sessionId, byte value, Object wrapper);
    
    
    ImaResult GetSessionInformation_R(DataReader dataReader, SessionInformation information);
    
    
    /**
     * text1 and text2 share one type and sit next to each other. Swapping them still compiles, so
     * callers must follow this parameter order exactly. The same applies to disconnect, reset,
     * setSessionInfo and getSessionStatus.
     */
    ImaResult connect(Session session, AppReference reference, int sessionId, int targetId, String text1, String text2, int value, byte[] data, boolean flag);
    
    ImaResult connect(Session session, AppReference reference, int sessionId, int targetId, String text1, String text2, int value, byte[] data, boolean flag, Object wrapper);
    
    
    ImaResult ConnectSession_R(DataReader dataReader);
    
    
    ImaResult disconnect(Session session, AppReference reference, int sessionId, String text1, String text2);
    
    ImaResult disconnect(Session session, AppReference reference, int sessionId, String text1, String text2, Object wrapper);
    
    
    ImaResult DisconnectSession_R(DataReader dataReader);
    
    
    ImaResult reset(Session session, AppReference reference, int sessionId, String text1, String text2);
    
    ImaResult reset(Session session, AppReference reference, int sessionId, String text1, String text2, Object wrapper);
    
    
    ImaResult ResetSession_R(DataReader dataReader);
    
    
    /**
     * This signature has four String parameters in a row and two int parameters in a row. The
     * compiler cannot catch a swap within either run.
     */
    ImaResult sendMessage(Session session, AppReference reference, int sessionId, String text1, String text2, String text3, String text4, int value1, int value2, boolean flag);
    
    ImaResult sendMessage(Session session, AppReference reference, int sessionId, String text1, String text2, String text3, String text4, int value1, int value2, boolean flag, Object wrapper);
    
    
    ImaResult SendMessageToSession_R(DataReader dataReader);
    
    
    ImaResult setEnabledFlag(Session session, AppReference reference, boolean flag, int value);
    
    ImaResult setEnabledFlag(Session session, AppReference reference, boolean flag, int value, Object wrapper);
    
    
    ImaResult EnumerateProcess_R(DataReader dataReader, Vector processes);
    
    
    ImaResult getProcessInfo(Session session, AppReference reference, Vector processes);
    
    ImaResult getProcessInfo(Session session, AppReference reference, Vector processes, Object wrapper);
    
    
    ImaResult GetProcessInformation_R(DataReader dataReader, Vector processes);
    
    
    ImaResult killProcess(Session session, AppReference reference, int processId);
    
    ImaResult killProcess(Session session, AppReference reference, int processId, Object wrapper);
    
    
    ImaResult KillProcess_R(DataReader dataReader);
    
    
    ImaResult setSnmpEnabled(Session session, AppReference reference, boolean enabled);
    
    ImaResult setSnmpEnabled(Session session, AppReference reference, boolean enabled, Object wrapper);
    
    
    ImaResult EnableMfAgentForSNMP_R(DataReader dataReader);
    
    
    ImaResult queryMfAgentStatus(Session session, AppReference reference);
    
    ImaResult queryMfAgentStatus(Session session, AppReference reference, Object wrapper);
    
    
    ImaResult QueryMfAgentStatus_R(DataReader dataReader, MfAgentStatus status);
    
    
    ImaResult getServerNodes(Session session, Vector references);
    
    ImaResult getServerNodes(Session session, Vector references, Object wrapper);
    
    
    ImaResult CMCGetServerNodesFromUIDs_R(DataReader dataReader, Vector nodes);
    
    
    ImaResult setSessionInfo(Session session, AppReference reference, int sessionId, String text1, String text2);
    
    ImaResult setSessionInfo(Session session, AppReference reference, int sessionId, String text1, String text2, Object wrapper);
    
    
    ImaResult AdminToolGetSessionProperty_R(DataReader dataReader, SessionProperty property);
    
    
    ImaResult setStringValue(Session session, AppReference reference, String value);
    
    ImaResult setStringValue(Session session, AppReference reference, String value, Object wrapper);
    
    
    ImaResult AdminToolGetAppSessions_R(DataReader dataReader, AppSessions sessions);
    
    
    ImaResult setIntValues(Session session, AppReference reference, int value1, int value2);
    
    ImaResult setIntValues(Session session, AppReference reference, int value1, int value2, Object wrapper);
    
    
    ImaResult SetServerSNMPInformation_R(DataReader dataReader);
    
    
    ImaResult getSnmpInformation(Session session, AppReference reference);
    
    ImaResult getSnmpInformation(Session session, AppReference reference, Object wrapper);
    
    
    ImaResult GetServerSNMPInformation_R(DataReader dataReader, IntHolder value1, IntHolder value2, BooleanHolder flag);
    
    
    ImaResult removeServer(Session session, AppReference reference);
    
    ImaResult removeServer(Session session, AppReference reference, Object wrapper);
    
    
    ImaResult RemoveServer_R(DataReader dataReader);
    
    
    ImaResult getSessionStatus(Session session, AppReference reference, int sessionId, String text1, String text2);
    
    ImaResult getSessionStatus(Session session, AppReference reference, int sessionId, String text1, String text2, Object wrapper);
    
    
    ImaResult AdminToolGetSessionStatus_R(DataReader dataReader, SessionStatus status);
    
    
    ImaResult setThinwireFlag(Session session, AppReference reference, boolean flag);
    
    ImaResult setThinwireFlag(Session session, AppReference reference, boolean flag, Object wrapper);
    
    
    /**
     * All six flag holders share the type BooleanHolder, so position is the only thing that tells
     * them apart. Callers must pass them in exactly this order.
     */
    ImaResult GetThinwireInformation_R(DataReader dataReader, BooleanHolder flag1, BooleanHolder flag2, BooleanHolder flag3, BooleanHolder flag4, BooleanHolder flag5, BooleanHolder flag6, IntHolder value);
    
    
    /**
     * The seven boolean parameters are positional and share one type, so a reordering compiles
     * without error.
     */
    ImaResult setThinwireInformation(Session session, AppReference reference, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, int value);
    
    ImaResult setThinwireInformation(Session session, AppReference reference, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, int value, Object wrapper);
    
    
    ImaResult SetThinwireInformation_R(DataReader dataReader);
    
    
    ImaResult getAutoReconnect(Session session, String name);
    
    ImaResult getAutoReconnect(Session session, String name, Object wrapper);
    
    
    ImaResult GetAutoReconnectInfo_R(DataReader dataReader, AutoReconnectInfo info);
    
    
    ImaResult setAutoReconnect(Session session, String name, AutoReconnectInfo info);
    
    ImaResult setAutoReconnect(Session session, String name, AutoReconnectInfo info, Object wrapper);
    
    
    ImaResult SetAutoReconnectInfo_R(DataReader dataReader);
    
    
    /**
     * getInteroperabilityLicense, resetInteroperability, clearAll, reload, getStringValue and
     * setStringFlags have no wrapper overload.
     */
    ImaResult getInteroperabilityLicense(Session session);
    
    
    ImaResult GetInteroperabilityLicenseUsage_R(DataReader dataReader, Vector usage);
    
    
    ImaResult resetInteroperability(Session session);
    
    
    /**
     * queryNFusePort exists only in the wrapper form and has no Session-only overload. queryAll
     * and queryState follow the same pattern.
     */
    ImaResult queryNFusePort(Session session, Object wrapper);
    
    
    /**
     * GetNFusePortNumber_R is overloaded. This form fills an IntHolder, while the one below takes
     * only the DataReader. The compiler picks between them by argument count.
     */
    ImaResult GetNFusePortNumber_R(DataReader dataReader, IntHolder port);
    
    
    /**
     * port is a plain int, so it is input only. No value can come back through it.
     */
    ImaResult getNFusePortNumber(Session session, int port);
    
    ImaResult getNFusePortNumber(Session session, int port, Object wrapper);
    
    
    ImaResult GetNFusePortNumber_R(DataReader dataReader);
    
    
    ImaResult setNFusePortNumber(Session session, int port);
    
    ImaResult setNFusePortNumber(Session session, int port, Object wrapper);
    
    
    ImaResult SetNFusePortNumber_R(DataReader dataReader);
    
    
    ImaResult getListByIndex(Session session, List items, int index);
    
    ImaResult getListByIndex(Session session, List items, int index, Object wrapper);
    
    
    /**
     * This overload takes a DataReader, unlike release(AppReference) above. The argument's static
     * type decides which of the two runs.
     */
    ImaResult release(DataReader dataReader);
    
    
    ImaResult getListValues(Session session, List items);
    
    ImaResult getListValues(Session session, List items, Object wrapper);
    
    
    ImaResult enumerateList(DataReader dataReader, List items);
    
    
    ImaResult getByNumber(Session session, int number);
    
    ImaResult getByNumber(Session session, int number, Object wrapper);
    
    
    ImaResult getWithType(DataReader dataReader, IntHolder type);
    
    
    ImaResult putList(Session session, List items);
    
    ImaResult putList(Session session, List items, Object wrapper);
    
    
    ImaResult updateList(DataReader dataReader, List items);
    
    
    ImaResult clearAll(Session session);
    
    
    ImaResult queryAll(Session session, Object wrapper);
    
    
    ImaResult getCombined(DataReader dataReader, IntHolder value, BooleanHolder flag1, BooleanHolder flag2);
    
    
    ImaResult setFlags(Session session, int value, boolean flag1, boolean flag2);
    
    ImaResult setFlags(Session session, int value, boolean flag1, boolean flag2, Object wrapper);
    
    
    ImaResult disable(DataReader dataReader);
    
    
    ImaResult reload(Session session);
    
    
    ImaResult queryState(Session session, Object wrapper);
    
    
    ImaResult mergeLists(DataReader dataReader, List first, List second);
    
    
    ImaResult setOptions(Session session, boolean flag1, boolean flag2, boolean flag3, AppReference reference);
    
    ImaResult setOptions(Session session, boolean flag1, boolean flag2, boolean flag3, AppReference reference, Object wrapper);
    
    
    ImaResult flush(DataReader dataReader);
    
    
    ImaResult setEnabledFor(Session session, boolean enabled, AppReference reference);
    
    ImaResult setEnabledFor(Session session, boolean enabled, AppReference reference, Object wrapper);
    
    
    ImaResult getPair(DataReader dataReader, BooleanHolder flag1, BooleanHolder flag2);
    
    
    ImaResult getStringValue(Session session, String name);
    
    
    ImaResult getTriple(DataReader dataReader, BooleanHolder flag1, BooleanHolder flag2, BooleanHolder flag3);
    
    
    ImaResult setStringFlags(Session session, String name, boolean flag1, boolean flag2);
    
    
    ImaResult refreshAll(DataReader dataReader);
    
    
    ImaResult queryStringItem(Session session, String name);
    
    ImaResult queryStringItem(Session session, String name, Object wrapper);
    
    
    ImaResult GetICAKeepAliveInfo_R(DataReader dataReader, IcaKeepAliveInfo info);
    
    
    ImaResult setKeepAliveInfo(Session session, String name, IcaKeepAliveInfo info);
    
    ImaResult setKeepAliveInfo(Session session, String name, IcaKeepAliveInfo info, Object wrapper);
    
    
    ImaResult SetICAKeepAliveInfo_R(DataReader dataReader);
    
    
    ImaResult getSpeedBrowse(Session session, String name);
    
    ImaResult getSpeedBrowse(Session session, String name, Object wrapper);
    
    
    ImaResult GetSpeedBrowseInfo_R(DataReader dataReader, SpeedBrowseInfo info);
    
    
    ImaResult setSpeedBrowse(Session session, String name, SpeedBrowseInfo info);
    
    ImaResult setSpeedBrowse(Session session, String name, SpeedBrowseInfo info, Object wrapper);
    
    
    ImaResult SetSpeedBrowseInfo_R(DataReader dataReader);
    
    
    /**
     * flag is a boolean passed by value, so this call cannot report anything back through it.
     */
    ImaResult getEnumMode(Session session, boolean flag);
    
    ImaResult getEnumMode(Session session, boolean flag, Object wrapper);
    
    
    /**
     * The mode comes back through the BooleanHolder. A plain boolean parameter could not carry it
     * out.
     */
    ImaResult GetPNEnumMode_R(DataReader dataReader, BooleanHolder mode);
    
    
    ImaResult setEnumMode(Session session, boolean mode);
    
    ImaResult setEnumMode(Session session, boolean mode, Object wrapper);
    
    
    ImaResult SetPNEnumMode_R(DataReader dataReader);
    
    
    /**
     * address is an object reference. The method can change its contents, but it cannot make the
     * caller's variable point to a different HostAddress.
     */
    ImaResult getLocalAddress(Session session, int hostId, HostAddress address);
    
    ImaResult getLocalAddress(Session session, int hostId, HostAddress address, Object wrapper);
    
    
    ImaResult GetAddressByHostID_R(DataReader dataReader, HostAddress address);
    
    
    ImaResult getVectorValues(Session session, Vector values);
    
    ImaResult getVectorValues(Session session, Vector values, Object wrapper);
    
    
    ImaResult updateVector(DataReader dataReader, Vector values);
    
    
    ImaResult setVectorValues(Session session, Vector values, String name, int value, boolean flag);
    
    ImaResult setVectorValues(Session session, Vector values, String name, int value, boolean flag, Object wrapper);
    
    
    ImaResult listAll(DataReader dataReader);
    
    
    ImaResult queryVector(Session session, Vector values);
    
    ImaResult queryVector(Session session, Vector values, Object wrapper);
    
    
    ImaResult mergeVectors(DataReader dataReader, Vector first, Vector second, Vector third);
    
    
    ImaResult initialize(Session session);
    
    ImaResult initialize(Session session, Object wrapper);
    
    
    /**
     * table is a raw Hashtable. Hashtable throws NullPointerException on a null key or value, so
     * nothing placed in it may be null.
     */
    ImaResult mergeTable(DataReader dataReader, Hashtable table, Vector values, BooleanHolder flag);
    
    
    ImaResult getStatus(Session session, AppReference reference);
    
    ImaResult getStatus(Session session, AppReference reference, Object wrapper);
    
    
    ImaResult getCombinedVectors(DataReader dataReader, BooleanHolder flag1, Vector values, BooleanHolder flag2, BooleanHolder flag3, BooleanHolder flag4);
    
    
    
}
