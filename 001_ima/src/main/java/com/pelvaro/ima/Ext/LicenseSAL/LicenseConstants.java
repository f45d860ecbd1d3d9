package com.pelvaro.ima.Ext.LicenseSAL;

public interface LicenseConstants
{
    /**
     * License code 0x3A.
     */
    short LICENSE_CODE_58 = 0x3A;

    /**
     * The licensing service (channel 10) and its commands; the reply to a request carries the
     * request's command. The values are those the license plug-in's reply handlers are bound to;
     * removal and activation have no such binding and take unused values.
     */
    short SERVICE = 10;
    short ADD_LICENSE = 14;
    short REMOVE_LICENSE = 16;
    short ACTIVATE_LICENSE = 18;
    short ASSIGN_LICENSES = 44;
    short QUERY_LICENSES_IN_USE = 52;
    short GET_LICENSE_INFO = 63;
    short GET_LICENSE_GROUPS = 100;
    short GET_LICENSE_STRINGS = 102;
    short GET_SERVERS_USING_GROUP = 104;
    short GET_STRINGS_CONTRIBUTING_TO_GROUP = 106;
    short GET_GROUPS_STRING_CONTRIBUTES_TO = 108;
    short GET_GROUPS_IN_USE_BY_SERVER = 110;
    short GET_GROUPS_ASSIGNED_TO_SERVER = 124;
    short GET_SERVERS_GROUP_ASSIGNED_TO = 126;
    short GET_NUMBER_AVAILABLE_FOR_ASSIGNMENT = 128;
    short GET_LICENSE_STATUS = 145;
}
