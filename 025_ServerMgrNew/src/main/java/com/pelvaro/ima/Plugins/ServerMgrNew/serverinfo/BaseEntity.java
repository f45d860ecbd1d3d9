package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

/**
 * Common base of the server, session and process records that the views and table rows hold.
 * Table rows hand their record out as a BaseEntity, and selections compare records with equals.
 */
public class BaseEntity
{
}
