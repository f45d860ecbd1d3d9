/*
 * Declares a request and reply contract for operations addressed by HexId UIDs, int host IDs and
 * string names. The interface has 26 operations, and each has three methods that all return an
 * OperationResult. Two request overloads take a Scorer named keyMasterCallback plus the
 * operation's arguments, and the second one adds an Object userCallbackData. One reply method,
 * whose name ends in _R, takes the received ImaEvent. Five of the reply methods take only the
 * event; the other 21 also take a HexId, StringValue, IntValue, BooleanValue or Vector.
 */
package com.pelvaro.ima.Ext.CommSrvSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Vector;

/**
 * All 78 methods are abstract, so an implementer must supply every one of them.
 */
public interface CommSrvRequests {



/**
 * The two overloads differ only in the trailing userCallbackData, and this pattern repeats for
 * every operation below.
 */
public OperationResult requestRootFolderID(Scorer keyMasterCallback);

public OperationResult requestRootFolderID(Scorer keyMasterCallback, Object userCallbackData);

/**
 * Reply names don't always echo the request name, as with GetRootFolderID_R here or
 * IsBrowserNameUnique_R later; each _R method pairs with the request overloads just above it.
 */
public OperationResult GetRootFolderID_R(ImaEvent ev, HexId folderUID);



public OperationResult requestCreateFolder(Scorer keyMasterCallback, HexId parentUID, String folderName);

public OperationResult requestCreateFolder(Scorer keyMasterCallback, HexId parentUID, String folderName, Object userCallbackData);

public OperationResult CreateFolder_R(ImaEvent ev, HexId folderUID);



public OperationResult requestRenameFolder(Scorer keyMasterCallback, HexId folderUID, String newName);

public OperationResult requestRenameFolder(Scorer keyMasterCallback, HexId folderUID, String newName, Object userCallbackData);

/**
 * The rename, move, delete-folder, delete-server and uninstall replies take only the event, so the
 * returned OperationResult is the only outcome their signatures carry.
 */
public OperationResult RenameFolder_R(ImaEvent ev);



/**
 * The server to move is named by its HexId UID and the destination by a folder UID.
 */
public OperationResult requestMoveServer(Scorer keyMasterCallback, HexId serverUID, HexId destFolderUID);

public OperationResult requestMoveServer(Scorer keyMasterCallback, HexId serverUID, HexId destFolderUID, Object userCallbackData);

public OperationResult MoveServer_R(ImaEvent ev);



public OperationResult requestDeleteFolder(Scorer keyMasterCallback, HexId folderUID);

public OperationResult requestDeleteFolder(Scorer keyMasterCallback, HexId folderUID, Object userCallbackData);

public OperationResult DeleteFolder_R(ImaEvent ev);



public OperationResult requestEnumerateFolder(Scorer keyMasterCallback, HexId folderUID);

public OperationResult requestEnumerateFolder(Scorer keyMasterCallback, HexId folderUID, Object userCallbackData);

/**
 * Every Vector in this interface is raw, so element types go unchecked at compile time, and
 * callers and implementers must agree on what each Vector holds.
 */
public OperationResult EnumerateFolder_R(ImaEvent ev, Vector nodes);



public OperationResult requestFolderName(Scorer keyMasterCallback, HexId folderUID);

public OperationResult requestFolderName(Scorer keyMasterCallback, HexId folderUID, Object userCallbackData);

public OperationResult GetFolderName_R(ImaEvent ev, StringValue folderName);



public OperationResult requestParent(Scorer keyMasterCallback, HexId nodeUID);

public OperationResult requestParent(Scorer keyMasterCallback, HexId nodeUID, Object userCallbackData);

public OperationResult GetParent_R(ImaEvent ev, HexId parentUID);



/**
 * Unlike most server operations, this one names the server by an int host ID and also takes a
 * folder UID; requestUninstallServer takes the host ID alone.
 */
public OperationResult requestDeleteServer(Scorer keyMasterCallback, int serverHostID, HexId folderUID);

public OperationResult requestDeleteServer(Scorer keyMasterCallback, int serverHostID, HexId folderUID, Object userCallbackData);

public OperationResult DeleteServer_R(ImaEvent ev);



public OperationResult requestEnumerateAllBrowserNames(Scorer keyMasterCallback);

public OperationResult requestEnumerateAllBrowserNames(Scorer keyMasterCallback, Object userCallbackData);

public OperationResult EnumerateAllBrowserNames_R(ImaEvent ev, Vector serverBrowserNames);



public OperationResult requestServerVersion(Scorer keyMasterCallback, HexId serverUID);

public OperationResult requestServerVersion(Scorer keyMasterCallback, HexId serverUID, Object userCallbackData);

public OperationResult GetServerVersion_R(ImaEvent ev, IntValue serverVersion);



public OperationResult requestServerFolder(Scorer keyMasterCallback, HexId serverUID);

public OperationResult requestServerFolder(Scorer keyMasterCallback, HexId serverUID, Object userCallbackData);

public OperationResult GetServerFolder_R(ImaEvent ev, HexId folderUID);



public OperationResult requestServerUIDs(Scorer keyMasterCallback, HexId nodeUID);

public OperationResult requestServerUIDs(Scorer keyMasterCallback, HexId nodeUID, Object userCallbackData);

public OperationResult GetServerUIDs_R(ImaEvent ev, Vector serverUIDs);



public OperationResult requestServerBrowserName(Scorer keyMasterCallback, HexId serverUID);

public OperationResult requestServerBrowserName(Scorer keyMasterCallback, HexId serverUID, Object userCallbackData);

public OperationResult GetServerBrowserName_R(ImaEvent ev, StringValue serverBrowserName);



/**
 * Takes two int bounds, minServer and maxServer, and its reply method takes a Vector named
 * vServerNames.
 */
public OperationResult requestIcaBrowserEnumServers(Scorer keyMasterCallback, int minServer, int maxServer);

public OperationResult requestIcaBrowserEnumServers(Scorer keyMasterCallback, int minServer, int maxServer, Object userCallbackData);

public OperationResult IcaBrowserEnumServers_R(ImaEvent ev, Vector vServerNames);



/**
 * A boolean is this request's only argument, and its reply takes the same kind of vServerNames
 * Vector as IcaBrowserEnumServers_R.
 */
public OperationResult requestEnumerateServerBrowserNames(Scorer keyMasterCallback, boolean retrieveServerName);

public OperationResult requestEnumerateServerBrowserNames(Scorer keyMasterCallback, boolean retrieveServerName, Object userCallbackData);

public OperationResult EnumerateServerBrowserNames_R(ImaEvent ev, Vector vServerNames);



public OperationResult requestResolveClientName(Scorer keyMasterCallback, String clientName);

public OperationResult requestResolveClientName(Scorer keyMasterCallback, String clientName, Object userCallbackData);

public OperationResult ResolveClientNameToServerName_R(ImaEvent ev, StringValue serverRealName);



/**
 * By signature, this operation and the next two link identifier kinds: server UID to int host ID,
 * server name to host ID, and host ID to server name, with the replies taking an IntValue or a
 * StringValue.
 */
public OperationResult requestHostIDByServerID(Scorer keyMasterCallback, HexId serverUID);

public OperationResult requestHostIDByServerID(Scorer keyMasterCallback, HexId serverUID, Object userCallbackData);

public OperationResult GetHostIDByServerID_R(ImaEvent ev, IntValue serverHostID);



public OperationResult requestHostIDByServerName(Scorer keyMasterCallback, String serverName);

public OperationResult requestHostIDByServerName(Scorer keyMasterCallback, String serverName, Object userCallbackData);

public OperationResult GetHostIDByServerName_R(ImaEvent ev, IntValue serverHostID);



public OperationResult requestServerNameByHostID(Scorer keyMasterCallback, int hostID);

public OperationResult requestServerNameByHostID(Scorer keyMasterCallback, int hostID, Object userCallbackData);

public OperationResult GetServerNameByHostID_R(ImaEvent ev, StringValue serverName);



/**
 * Both uniqueness checks take a browser name, and each reply takes a BooleanValue.
 */
public OperationResult requestBrowserNameUnique(Scorer keyMasterCallback, String browserName);

public OperationResult requestBrowserNameUnique(Scorer keyMasterCallback, String browserName, Object userCallbackData);

public OperationResult IsBrowserNameUnique_R(ImaEvent ev, BooleanValue unique);



public OperationResult requestBrowserNameUniqueAsServer(Scorer keyMasterCallback, String browserName);

public OperationResult requestBrowserNameUniqueAsServer(Scorer keyMasterCallback, String browserName, Object userCallbackData);

public OperationResult IsBrowserNameUniqueAsServer_R(ImaEvent ev, BooleanValue unique);



public OperationResult requestUninstallServer(Scorer keyMasterCallback, int serverHostID);

public OperationResult requestUninstallServer(Scorer keyMasterCallback, int serverHostID, Object userCallbackData);

public OperationResult UninstallServer_R(ImaEvent ev);



/**
 * The server-details and server-session requests take a Vector of servers, while
 * requestAppSessionInfo takes a single app UID.
 */
public OperationResult requestServerDetails(Scorer keyMasterCallback, Vector serverUIDs);

public OperationResult requestServerDetails(Scorer keyMasterCallback, Vector serverUIDs, Object userCallbackData);

public OperationResult GetServerDetails_R(ImaEvent ev, Vector servers);



public OperationResult requestServersSessionInfo(Scorer keyMasterCallback, Vector serversToEnumerate);

public OperationResult requestServersSessionInfo(Scorer keyMasterCallback, Vector serversToEnumerate, Object userCallbackData);

public OperationResult EnumServersSessionInfo_R(ImaEvent ev, Vector sessions);



public OperationResult requestAppSessionInfo(Scorer keyMasterCallback, HexId appUID);

public OperationResult requestAppSessionInfo(Scorer keyMasterCallback, HexId appUID, Object userCallbackData);

public OperationResult EnumAppSessionInfo_R(ImaEvent ev, Vector sessions);
}
