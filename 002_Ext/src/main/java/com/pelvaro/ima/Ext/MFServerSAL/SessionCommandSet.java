package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.CodeHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.EntryHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ListHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ValueHolder;
import com.pelvaro.ima.Ext.Framework.core.Session;

import java.util.Vector;

/**
 * Session operations that each return an ImaResult. Most setters come in pairs: a plain form and a
 * WithContext form that has the same parameters plus a trailing Object context. The
 * process*Request methods take only a DataReader. The query methods take a DataReader plus holder
 * arguments named out, which carry results back.
 */
public interface SessionCommandSet
{
    /**
     * Takes a value, a code and an object holder; queryResultCode takes only the code holder.
     */
    public ImaResult querySessionInfo(DataReader data, ValueHolder outSessions,
                                      CodeHolder outCode,
                                      ObjectHolder outObjects);

    /**
     * waitForCompletion is passed to the state, property, options, flags, app-reference and port
     * setters. The level, close, reset, list, named-list, query, domain and credential methods do
     * not take it.
     */
    public ImaResult setSessionState(Session key, boolean waitForCompletion, boolean completeIO);

    public ImaResult setSessionStateWithContext(Session key,
                                                boolean waitForCompletion,
                                                boolean completeIO,
                                                Object context);

    public ImaResult setSessionProperty(Session key, boolean waitForCompletion,
                                        String propertyName, int propertyValue,
                                        boolean userProperty);

    public ImaResult setSessionPropertyWithContext(Session key, boolean waitForCompletion,
                                                   String propertyName, int propertyValue,
                                                   boolean userProperty,
                                                   Object context);

    public ImaResult processRequest(DataReader data);

    public ImaResult setSessionLevel(Session key, int encryptionLevel);

    public ImaResult setSessionLevelWithContext(Session key,
                                                int encryptionLevel,
                                                Object context);

    public ImaResult queryMultipleSessionInfo(DataReader data,
                                              ValueHolder outSessions,
                                              ValueHolder outSessionParms,
                                              ValueHolder outSessionFilters,
                                              ObjectHolder outObjects);

    /**
     * The only operation that takes a timeOut, passed alongside waitForCompletion.
     */
    public ImaResult setSessionOptions(Session key, int options,
                                       boolean soptions, boolean optionsMask,
                                       boolean waitForCompletion, int timeOut);

    public ImaResult setSessionOptionsWithContext(Session key, int options,
                                                  boolean soptions, boolean optionsMask,
                                                  boolean waitForCompletion,
                                                  int timeOut, Object context);

    public ImaResult processListRequest(DataReader data);


    public ImaResult closeSession(Session key);


    public ImaResult closeSessionWithContext(Session key, Object context);


    public ImaResult queryTwoSessionInfo(DataReader data, ValueHolder outSessions,
                                         ValueHolder outSessionParms,
                                         ObjectHolder outObjects);


    public ImaResult setSessionFlags(Session key, boolean waitForCompletion,
                                     boolean enable, int value);


    public ImaResult setSessionFlagsWithContext(Session key, boolean waitForCompletion,
                                                boolean enable, int value, Object context);


    public ImaResult processFlagsRequest(DataReader data);


    /**
     * Takes the same arguments as removeAppReference.
     */
    public ImaResult addAppReference(Session key, AppReference ref, boolean waitForCompletion);


    public ImaResult addAppReferenceWithContext(Session key, AppReference ref,
                                                boolean waitForCompletion, Object context);


    public ImaResult queryAppReferenceInfo(DataReader data, ValueHolder outSessions);


    public ImaResult removeAppReference(Session key, AppReference ref, boolean waitForCompletion);


    public ImaResult removeAppReferenceWithContext(Session key, AppReference ref,
                                                   boolean waitForCompletion, Object context);


    public ImaResult processAppReferenceRequest(DataReader data);


    public ImaResult resetSession(Session key);


    public ImaResult resetSessionWithContext(Session key, Object context);


    public ImaResult queryResultCode(DataReader data, CodeHolder outCode);


    public ImaResult setSessionList(Session key, Vector list);


    public ImaResult setSessionListWithContext(Session key, Vector list, Object context);


    public ImaResult readSessionList(DataReader data, Vector outList);


    public ImaResult setNamedSessionList(Session key, Vector list, String name);


    public ImaResult setNamedSessionListWithContext(Session key, Vector list,
                                                    String name, Object context);


    public ImaResult processNamedListRequest(DataReader data);


    public ImaResult querySession(Session key);


    public ImaResult querySessionWithContext(Session key, Object context);


    public ImaResult querySessionEntries(DataReader data, ValueHolder outSessions,
                                         EntryHolder outEntries,
                                         ObjectHolder outObjects);


    public ImaResult setSessionPort(Session key, boolean waitForCompletion,
                                    short usePorts, int desiredProtocol);


    public ImaResult setSessionPortWithContext(Session key, boolean waitForCompletion,
                                               short usePorts, int desiredProtocol, Object context);


    public ImaResult processPortRequest(DataReader data);


    public ImaResult setSessionDomain(Session key, String domain);


    public ImaResult setSessionDomainWithContext(Session key,
                                                 String domain, Object context);


    /**
     * Unlike queryMultipleSessionInfo, the parameter and filter results come back through
     * ListHolder, and the sizes come back through a separate ValueHolder.
     */
    public ImaResult queryDetailedInfo(DataReader data, ValueHolder outSessions,
                                       ListHolder outSessionsParms,
                                       ListHolder outSessionFilters,
                                       ValueHolder outSizes);


    public ImaResult setSessionCredentials(Session key, String profileName,
                                           boolean useUserCreds, byte dontOverwrite,
                                           byte protocols, boolean autoLaunch);


    public ImaResult setSessionCredentialsWithContext(Session key, String profileName,
                                                      boolean useUserCreds, byte dontOverwrite,
                                                      byte protocols, boolean autoLaunch,
                                                      Object context);


    public ImaResult processCredentialRequest(DataReader data);
}
