package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zonerequests;

/**
 * Request codes that ZoneRequestSender sends; the handler registrations use the same numbers.
 */
public class ZoneMessageCodes {
   public static final short QUERY_MASTER = 5;
   public static final short CHANGE_ZONE_FOR_HOST = 303;
   public static final short ENUMERATE_ALL_SERVERS = 304;
   public static final short RENAME_ZONE = 305;
}
