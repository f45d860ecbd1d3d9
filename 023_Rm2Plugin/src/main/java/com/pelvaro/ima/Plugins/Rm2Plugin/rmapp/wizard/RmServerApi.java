/*
 * Declares the server calls for applications: move, create, add, set icon, rename, delete, get,
 * get servers, get icon, enumerate and filter. Each request takes a Scorer listener plus ids,
 * strings or payload objects. The _R method that follows it takes an ImaEvent message plus the
 * target objects in its parameter list. Every method returns an OperationResult.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.List;

/**
 * Each operation comes in three forms: one taking a Scorer, a WithToken variant that also
 * passes an opaque token, and a capitalised _R method taking a ImaEvent.
 */
public abstract interface RmServerApi
{
  /**
   * A move names the item and its source and target by three HexIds.
   */
  public abstract OperationResult move(Scorer listener, HexId itemId, HexId sourceId, HexId targetId);

  public abstract OperationResult moveWithToken(Scorer listener, HexId itemId, HexId sourceId, HexId targetId, Object token);

  public abstract OperationResult Move_R(ImaEvent message);

  /**
   * Creation sends the name, description, path, folder id, icon data and per-server values in one
   * call. RmAppIconData and RmAppServerList each provide a serialize method that writes to a
   * CommandBuffer.
   */
  public abstract OperationResult createApp(Scorer listener, String name, String description, String path, HexId folderId, RmAppIconData iconData, RmAppServerList serverList);

  public abstract OperationResult createAppWithToken(Scorer listener, String name, String description, String path, HexId folderId, RmAppIconData iconData, RmAppServerList serverList, Object token);

  /**
   * Besides the message, Create_R takes two HexIds, newId and parentId.
   */
  public abstract OperationResult Create_R(ImaEvent message, HexId newId, HexId parentId);

  /**
   * addApp takes an appId instead of a folder id and carries no icon data; Write_R follows it.
   */
  public abstract OperationResult addApp(Scorer listener, HexId appId, String name, String description, String path, RmAppServerList serverList);

  public abstract OperationResult addAppWithToken(Scorer listener, HexId appId, String name, String description, String path, RmAppServerList serverList, Object token);

  public abstract OperationResult Write_R(ImaEvent message);

  public abstract OperationResult setIcon(Scorer listener, HexId appId, RmAppIconData iconData);

  public abstract OperationResult setIconWithToken(Scorer listener, HexId appId, RmAppIconData iconData, Object token);

  public abstract OperationResult SetIcon_R(ImaEvent message);

  public abstract OperationResult rename(Scorer listener, HexId appId, String newName);

  public abstract OperationResult renameWithToken(Scorer listener, HexId appId, String newName, Object token);

  public abstract OperationResult Rename_R(ImaEvent message);

  /**
   * Delete and get identify the application by appId alone.
   */
  public abstract OperationResult delete(Scorer listener, HexId appId);

  public abstract OperationResult deleteWithToken(Scorer listener, HexId appId, Object token);

  public abstract OperationResult Delete_R(ImaEvent message);

  public abstract OperationResult get(Scorer listener, HexId appId);

  public abstract OperationResult getWithToken(Scorer listener, HexId appId, Object token);

  /**
   * The StringValue, HexId and server-list arguments are mutable holder types.
   */
  public abstract OperationResult Get_R(ImaEvent message, DataValue name, DataValue description, DataValue path, HexId appId, HexId folderId, RmAppServerList serverList);

  /**
   * Its _R form, GetForServer_R, takes the same targets as Get_R except the server list.
   */
  public abstract OperationResult getServers(Scorer listener, HexId appId);

  public abstract OperationResult getServersWithToken(Scorer listener, HexId appId, Object token);

  public abstract OperationResult GetForServer_R(ImaEvent message, DataValue name, DataValue description, DataValue path, HexId appId, HexId folderId);

  public abstract OperationResult getIcon(Scorer listener, HexId appId);

  public abstract OperationResult getIconWithToken(Scorer listener, HexId appId, Object token);

  /**
   * Icon reads pass an RmAppIconData for the icon bytes.
   */
  public abstract OperationResult GetIcon_R(ImaEvent message, RmAppIconData iconData);

  /**
   * enumerateApps takes two Lists, servers and apps, while filterApps takes only a servers List.
   * Their _R forms take the same Lists after the message.
   */
  public abstract OperationResult enumerateApps(Scorer listener, List servers, List apps);

  public abstract OperationResult enumerateAppsWithToken(Scorer listener, List servers, List apps, Object token);

  public abstract OperationResult EnumerateLocalApps_R(ImaEvent message, List servers, List apps);

  public abstract OperationResult filterApps(Scorer listener, List servers);

  public abstract OperationResult filterAppsWithToken(Scorer listener, List servers, Object token);

  public abstract OperationResult FilterAssignableRMServers_R(ImaEvent message, List servers);
}
