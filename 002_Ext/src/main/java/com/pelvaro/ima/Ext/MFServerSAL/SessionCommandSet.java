/*
 * Declares the session operations that a server layer offers, each returning an OperationResult.
 * Every command takes a Scorer key as its first argument. The context form of a command puts its
 * Object context last and otherwise matches the plain form, so a signature change to one should be
 * made to both. Query methods read from an ImaEvent and write their results into caller-supplied
 * holders. Each of the seven process methods takes a single ImaEvent. The interface fixes no call
 * order and no value ranges.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Vector;

/**
 * Session operations that each return an OperationResult. Most setters come in pairs: a plain form and a
 * form that has the same parameters plus a trailing Object context. The
 * process*Request methods take only an ImaEvent. The query methods take an ImaEvent plus holder
 * arguments named out, which carry results back.
 */
public interface SessionCommandSet
{
    /**
     * Takes a value, a code and an object holder; queryClientInfo takes only the code holder.
     */
    public OperationResult querySessionInfo(ImaEvent data, DataValue outSessions,
                                      DataValue outCode,
                                      DataValue outObjects);

    /**
     * Takes the key and two boolean flags; the context overload keeps the same three before the
     * context.
     */
    public OperationResult setSessionState(Scorer key, boolean waitForCompletion, boolean completeIO);

    public OperationResult setSessionState(Scorer key,
                                                boolean waitForCompletion,
                                                boolean completeIO,
                                                Object context);

    /**
     * Passes one named property per call, with the name as a String and the value as an int; no
     * range is fixed here.
     */
    public OperationResult setSessionProperty(Scorer key, boolean waitForCompletion,
                                        String propertyName, int propertyValue,
                                        boolean userProperty);

    public OperationResult setSessionProperty(Scorer key, boolean waitForCompletion,
                                                   String propertyName, int propertyValue,
                                                   boolean userProperty,
                                                   Object context);

    /**
     * The only process method without a topic in its name; like the others it takes just the
     * event.
     */
    public OperationResult processRequest(ImaEvent data);

    /**
     * encryptionLevel is a plain int with no range fixed by this interface.
     */
    public OperationResult setSessionLevel(Scorer key, int encryptionLevel);

    public OperationResult setSessionLevel(Scorer key,
                                                int encryptionLevel,
                                                Object context);

    /**
     * Takes four holders, as queryDetailedInfo does; queryTwoSessionInfo takes the same holders
     * minus the filter holder.
     */
    public OperationResult queryMultipleSessionInfo(ImaEvent data,
                                              DataValue outSessions,
                                              DataValue outSessionParms,
                                              DataValue outSessionFilters,
                                              DataValue outObjects);

    /**
     * After the key come options, two booleans, waitForCompletion and an int timeOut; the context
     * form appends the context after timeOut.
     */
    public OperationResult setSessionOptions(Scorer key, int options,
                                       boolean soptions, boolean optionsMask,
                                       boolean waitForCompletion, int timeOut);

    public OperationResult setSessionOptions(Scorer key, int options,
                                                  boolean soptions, boolean optionsMask,
                                                  boolean waitForCompletion,
                                                  int timeOut, Object context);

    public OperationResult processListRequest(ImaEvent data);


    /**
     * closeSession, resetSession and logoffSession take only the key. Their context forms, like
     * setSessionDomainWithContext, carry a WithContext suffix instead of being overloads.
     */
    public OperationResult closeSession(Scorer key);


    public OperationResult closeSessionWithContext(Scorer key, Object context);


    /**
     * Three holders: sessions, parameters and objects.
     */
    public OperationResult queryTwoSessionInfo(ImaEvent data, DataValue outSessions,
                                         DataValue outSessionParms,
                                         DataValue outObjects);


    /**
     * enable and value are passed together in one call, after waitForCompletion.
     */
    public OperationResult setSessionMode(Scorer key, boolean waitForCompletion,
                                     boolean enable, int value);


    public OperationResult setSessionMode(Scorer key, boolean waitForCompletion,
                                                boolean enable, int value, Object context);


    public OperationResult processStatusRequest(ImaEvent data);


    /**
     * Takes the same arguments as disconnectSessionUser.
     */
    public OperationResult setSessionUser(Scorer key, HexId ref, boolean waitForCompletion);


    public OperationResult setSessionUser(Scorer key, HexId ref,
                                                boolean waitForCompletion, Object context);


    /**
     * The narrowest session query, with a single holder for the sessions.
     */
    public OperationResult querySession(ImaEvent data, DataValue outSessions);


    public OperationResult disconnectSessionUser(Scorer key, HexId ref, boolean waitForCompletion);


    public OperationResult disconnectSessionUser(Scorer key, HexId ref,
                                                   boolean waitForCompletion, Object context);


    public OperationResult processDisconnectRequest(ImaEvent data);


    public OperationResult resetSession(Scorer key);


    public OperationResult resetSessionWithContext(Scorer key, Object context);


    public OperationResult queryClientInfo(ImaEvent data, DataValue outCode);


    /**
     * Takes a bare Vector list, while setAppList also takes a name.
     */
    public OperationResult setSessionApps(Scorer key, Vector list);


    public OperationResult setSessionApps(Scorer key, Vector list, Object context);


    /**
     * The only query that fills a Vector instead of DataValue holders.
     */
    public OperationResult queryAppList(ImaEvent data, Vector outList);


    /**
     * Takes a list plus a String name; the context form keeps these three arguments before the
     * context.
     */
    public OperationResult setAppList(Scorer key, Vector list, String name);


    public OperationResult setAppList(Scorer key, Vector list,
                                                    String name, Object context);


    public OperationResult processAppRequest(ImaEvent data);


    public OperationResult logoffSession(Scorer key);


    public OperationResult logoffSessionWithContext(Scorer key, Object context);


    /**
     * Shares the sessions and objects holders with querySessionInfo, but has an entries holder in
     * place of the code holder.
     */
    public OperationResult queryServerInfo(ImaEvent data, DataValue outSessions,
                                         DataValue outEntries,
                                         DataValue outObjects);


    /**
     * usePorts is a short and desiredProtocol an int; the context form appends the context after
     * desiredProtocol.
     */
    public OperationResult setSessionPort(Scorer key, boolean waitForCompletion,
                                    short usePorts, int desiredProtocol);


    public OperationResult setSessionPort(Scorer key, boolean waitForCompletion,
                                               short usePorts, int desiredProtocol, Object context);


    public OperationResult processPortRequest(ImaEvent data);


    /**
     * The domain is the only argument after the key.
     */
    public OperationResult setSessionDomain(Scorer key, String domain);


    public OperationResult setSessionDomainWithContext(Scorer key,
                                                 String domain, Object context);


    /**
     * Unlike queryMultipleSessionInfo, the parameter and filter results come back as text
     * records, and the sizes come back through a separate holder.
     */
    public OperationResult queryDetailedInfo(ImaEvent data, DataValue outSessions,
                                       DataValue outSessionsParms,
                                       DataValue outSessionFilters,
                                       DataValue outSizes);


    /**
     * dontOverwrite and protocols are bytes, not booleans, so each can carry more than two values.
     */
    public OperationResult setSessionCredentials(Scorer key, String profileName,
                                           boolean useUserCreds, byte dontOverwrite,
                                           byte protocols, boolean autoLaunch);


    public OperationResult setSessionCredentials(Scorer key, String profileName,
                                                      boolean useUserCreds, byte dontOverwrite,
                                                      byte protocols, boolean autoLaunch,
                                                      Object context);


    /**
     * The last of the seven process methods, each taking only an ImaEvent.
     */
    public OperationResult processCredentialRequest(ImaEvent data);
}
