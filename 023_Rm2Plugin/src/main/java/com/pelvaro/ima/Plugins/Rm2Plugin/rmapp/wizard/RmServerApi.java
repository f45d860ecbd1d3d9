package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.FolderId;
import com.pelvaro.ima.Ext.Framework.DataTypes.RequestResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.api.RequestListener;

import java.util.List;

/**
 * Each operation comes in three forms: one taking a RequestListener, a WithToken variant that also
 * passes an opaque token, and a capitalised _R method taking a DataMessage.
 */
public abstract interface RmServerApi
{
  /**
   * The item is named together with both its current folder and its destination folder.
   */
  public abstract RequestResult move(RequestListener listener, FolderId itemId, FolderId sourceId, FolderId targetId);

  public abstract RequestResult moveWithToken(RequestListener listener, FolderId itemId, FolderId sourceId, FolderId targetId, Object token);

  public abstract RequestResult Move_R(DataMessage message);

  /**
   * Creation carries the icon data and the per-server list in one request, while setIcon and
   * addApp take them separately.
   */
  public abstract RequestResult createApp(RequestListener listener, String name, String description, String path, FolderId folderId, RmAppIconData iconData, RmAppServerList serverList);

  public abstract RequestResult createAppWithToken(RequestListener listener, String name, String description, String path, FolderId folderId, RmAppIconData iconData, RmAppServerList serverList, Object token);

  /**
   * Takes the new item's id and its parent folder id alongside the message.
   */
  public abstract RequestResult Create_R(DataMessage message, FolderId newId, FolderId parentId);

  public abstract RequestResult addApp(RequestListener listener, FolderId appId, String name, String description, String path, RmAppServerList serverList);

  public abstract RequestResult addAppWithToken(RequestListener listener, FolderId appId, String name, String description, String path, RmAppServerList serverList, Object token);

  public abstract RequestResult Write_R(DataMessage message);

  public abstract RequestResult setIcon(RequestListener listener, FolderId appId, RmAppIconData iconData);

  public abstract RequestResult setIconWithToken(RequestListener listener, FolderId appId, RmAppIconData iconData, Object token);

  public abstract RequestResult SetIcon_R(DataMessage message);

  public abstract RequestResult rename(RequestListener listener, FolderId appId, String newName);

  public abstract RequestResult renameWithToken(RequestListener listener, FolderId appId, String newName, Object token);

  public abstract RequestResult Rename_R(DataMessage message);

  public abstract RequestResult delete(RequestListener listener, FolderId appId);

  public abstract RequestResult deleteWithToken(RequestListener listener, FolderId appId, Object token);

  public abstract RequestResult Delete_R(DataMessage message);

  public abstract RequestResult get(RequestListener listener, FolderId appId);

  public abstract RequestResult getWithToken(RequestListener listener, FolderId appId, Object token);

  /**
   * The StringValue, FolderId and server-list arguments are mutable holder types.
   */
  public abstract RequestResult Get_R(DataMessage message, StringValue name, StringValue description, StringValue path, FolderId appId, FolderId folderId, RmAppServerList serverList);

  public abstract RequestResult getServers(RequestListener listener, FolderId appId);

  public abstract RequestResult getServersWithToken(RequestListener listener, FolderId appId, Object token);

  /**
   * Takes the same holders as Get_R, but without a server list.
   */
  public abstract RequestResult GetForServer_R(DataMessage message, StringValue name, StringValue description, StringValue path, FolderId appId, FolderId folderId);

  public abstract RequestResult getIcon(RequestListener listener, FolderId appId);

  public abstract RequestResult getIconWithToken(RequestListener listener, FolderId appId, Object token);

  public abstract RequestResult GetIcon_R(DataMessage message, RmAppIconData iconData);

  /**
   * The server and app lists are raw List types, so this interface does not fix their element
   * types.
   */
  public abstract RequestResult enumerateApps(RequestListener listener, List servers, List apps);

  public abstract RequestResult enumerateAppsWithToken(RequestListener listener, List servers, List apps, Object token);

  public abstract RequestResult EnumerateLocalApps_R(DataMessage message, List servers, List apps);

  public abstract RequestResult filterApps(RequestListener listener, List servers);

  public abstract RequestResult filterAppsWithToken(RequestListener listener, List servers, Object token);

  public abstract RequestResult FilterAssignableRMServers_R(DataMessage message, List servers);
}
