/*
 * Mints the plugin's management error codes once, at class load, by passing each plain number from
 * 2700 to 2925 through makeErrorCode, and pairs each code with the resource key of its text.
 * registerMessages walks every code through logMessage, which resolves a hex key and the localized
 * text. The warn and report methods look up the same text keys and hand the text with its code to
 * the framework service through setIntProperty. The report variants also append the host name.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Useful for minting message codes etc. This centralizes the messages
 * we have and their codes.
 *
 */  
public class RmMessages
{
    /**
     * The number passed to makeErrorCode is the only argument that differs between codes, so two
     * constants given the same number would collide; the numbers run from 2700 to 2925 with gaps.
     */
    public static final int unused2700                           = makeErrorCode(2700);
    /**
     * Codes 2710 to 2714 cover the master monitor and add/remove metrics messages; 2701 to 2709
     * and 2715 to 2729 are not assigned in this class.
     */
    public static final int masterMonitorQuerySecondary          = makeErrorCode(2710);
    public static final int masterMonitorSetPrimarySecondary     = makeErrorCode(2711);
    public static final int masterMonitorServersSamePrimaryMsg   = makeErrorCode(2712);
    public static final int addRemoveMetricsGetObjectsErr        = makeErrorCode(2713);
    public static final int addRemoveMetricsGetCounterInstancesErr   = makeErrorCode(2714);
    /**
     * The process restriction read, write and append errors take 2730 to 2732 in that order.
     */
    public static final int processRestrictionsErrorReading      = makeErrorCode(2730);
    public static final int processRestrictionsErrorWriting      = makeErrorCode(2731);
    public static final int processRestrictionsErrorAppending    = makeErrorCode(2732);
    /**
     * The application codes run from 2750 to 2767 but skip 2753, 2754 and 2763, which no constant
     * here uses.
     */
    public static final int rmAppInvalidNameChars                = makeErrorCode(2750);
    public static final int rmAppTimeout                         = makeErrorCode(2751);
    public static final int rmAppCreateError                     = makeErrorCode(2752);
    public static final int rmAppErrMustEnterAppName             = makeErrorCode(2755);
    public static final int rmAppErrMustEnterAppPath             = makeErrorCode(2756);
    public static final int rmAppErrNoServersSelected            = makeErrorCode(2757);
    public static final int rmAppRenameMustEnterAppName          = makeErrorCode(2758);
    public static final int rmAppNameExists                      = makeErrorCode(2759);
    public static final int rmAppWriteError                      = makeErrorCode(2760);
    public static final int rmAppGetAppCounterListErr            = makeErrorCode(2761);
    public static final int rmAppLbErrorRequest                  = makeErrorCode(2762);
    public static final int rmAppUpdateAppCounterDetailsReplyErr     = makeErrorCode(2764);
    public static final int rmAppDndObjectExists                 = makeErrorCode(2765);
    public static final int rmAppDndUnexpectedError              = makeErrorCode(2766);    
    public static final int rmAppErrAppNameTooLong               = makeErrorCode(2767);
    /**
     * Codes 2770 to 2773 alternate application and server read and write errors; 2774 to 2777 hold
     * the multi-item and server metric write errors.
     */
    public static final int appMetricPropertiesReadError         = makeErrorCode(2770);
    public static final int serverMetricPropertiesReadError      = makeErrorCode(2771);    
    public static final int appMetricPropertiesWriteError        = makeErrorCode(2772);
    public static final int serverMetricPropertiesWriteError     = makeErrorCode(2773);
    public static final int addRemoveAppMetricsMultiErr          = makeErrorCode(2774);
    public static final int appMetricPropertiesMultiErr          = makeErrorCode(2775);
    public static final int serverAddRemoveMetricsWriteError     = makeErrorCode(2776);
    public static final int serverRestoreMetricsWriteError       = makeErrorCode(2777);
    /**
     * 2780 is declared here but registered near the end of registerMessages; the order of
     * registration does not matter because each logMessage call stands alone.
     */
    public static final int sdbConfigChangeMustSetServerErr      = makeErrorCode(2780);
    public static final int rebootSchdlMsgdlgGetError            = makeErrorCode(2781);
    public static final int rebootSchdlMsgdlgSetError            = makeErrorCode(2782);
    /**
     * 2787 follows 2782, leaving 2783 to 2786 unassigned.
     */
    public static final int serverLogError                       = makeErrorCode(2787);
    /**
     * The document utility codes 2801 and 2802 and the alert disposition and SNMP codes 2811 and
     * 2816 stand apart, with unassigned numbers around them.
     */
    public static final int docUtilsRequestAppCounterListFailed      = makeErrorCode(2801);
    public static final int docUtilsUnableToIdentifyMasterMonitor    = makeErrorCode(2802);
    public static final int alertsDispositionSetDataError        = makeErrorCode(2811);    
    public static final int alertsSnmpSetDataError               = makeErrorCode(2816);
    /**
     * The SMS editor validation codes take a continuous block from 2832 to 2841.
     */
    public static final int alertHandlerSmsEditGatewayNullNameErr     = makeErrorCode(2832);
    public static final int alertHandlerSmsEditUserNullNameErr       = makeErrorCode(2833);
    public static final int alertHandlerSmsEditGroupNullNameErr      = makeErrorCode(2834);
    public static final int alertHandlerSmsEditGatewayExistsErr      = makeErrorCode(2835);
    public static final int alertHandlerSmsEditDestinationExistsErr  = makeErrorCode(2836);
    public static final int alertHandlerSmsEditPhoneInvalidErr       = makeErrorCode(2837);
    public static final int alertHandlerSmsEditUserNeedGatewayErr    = makeErrorCode(2838);
    public static final int alertHandlerSmsEditGroupNeedUserErr      = makeErrorCode(2839);
    public static final int alertHandlerSmsDeleteGatewayInUseErr     = makeErrorCode(2840);
    public static final int alertHandlerSmsEditPrefixInvalidErr      = makeErrorCode(2841);    
    /**
     * The report codes skip 2851 between the get and save failures.
     */
    public static final int reportsGetReportFailed               = makeErrorCode(2850);
    public static final int reportsSaveReportFailed              = makeErrorCode(2852);
    public static final int reportsConvertReportFailed           = makeErrorCode(2853); 
    /**
     * Codes 2890 to 2893 are the ones that warnNotLicensed and the three report methods below send
     * to the service.
     */
    public static final int notLicensedWarning                   = makeErrorCode(2890);
    public static final int unableToCommunicateWithService       = makeErrorCode(2891);
    public static final int failedToReceiveResponseFromService   = makeErrorCode(2892);
    public static final int receivedInvalidPacketFromService     = makeErrorCode(2893);
    /**
     * The generation failures for the three summary reports and the three current reports take
     * 2900 to 2905, summaries first.
     */
    public static final int sysSummaryGenerateFailed             = makeErrorCode(2900);
    public static final int userSummaryGenerateFailed            = makeErrorCode(2901);
    public static final int processSummaryGenerateFailed         = makeErrorCode(2902);
    public static final int currentSystemGenerateFailed          = makeErrorCode(2903);
    public static final int currentUserGenerateFailed            = makeErrorCode(2904);
    public static final int currentProcessGenerateFailed         = makeErrorCode(2905);    
    /**
     * The three summary read failures, and likewise the three current report read failures, are
     * distinct codes that registerMessages pairs with one shared text key, so callers can tell
     * them apart by code though their text is the same.
     */
    public static final int summaryReportReadFailure1            = makeErrorCode(2906);
    public static final int summaryReportReadFailure2            = makeErrorCode(2907);
    public static final int summaryReportReadFailure3            = makeErrorCode(2908);
    public static final int currentReportReadFailure1            = makeErrorCode(2909);
    public static final int currentReportReadFailure2            = makeErrorCode(2910);
    public static final int currentReportReadFailure3            = makeErrorCode(2911);
    /**
     * The empty-database codes follow a process, system, user order, unlike the system, user,
     * process order of 2900 to 2905.
     */
    public static final int processSummaryNoProcessesInDatabase  = makeErrorCode(2912);
    public static final int sysSummaryNoServersInDatabase        = makeErrorCode(2913);
    public static final int userSummaryNoUsersInDatabase         = makeErrorCode(2914);
    public static final int reportRendererErrorSavingReports     = makeErrorCode(2915);
    public static final int sdbServerStatusUnableToIdentifySchemaVersions     = makeErrorCode(2916);
    public static final int alarmDatCapSchedEnumServersErr       = makeErrorCode(2917);
    public static final int alarmDatCapSchedInvalidData          = makeErrorCode(2918); 
    public static final int dcsUnavailableError                  = makeErrorCode(2919);
    public static final int scrollChartAccessDeniedError         = makeErrorCode(2920);
    /**
     * The SMTP alert handler codes 2921 to 2925 close the range; 2925 is the highest number used
     * in this class.
     */
    public static final int alertHandlerSetMailTransportError    = makeErrorCode(2921);
    public static final int alertHandlerSmtpPropReadError        = makeErrorCode(2922);
    public static final int alertHandlerSetSmtpDetailsError      = makeErrorCode(2923);
    public static final int alertHandlerSetSmtpRecipientError     = makeErrorCode(2924);
    public static final int alertHandlerSmtpRecipientReadError   = makeErrorCode(2925);

    /**
     * Go through all the messages and their codes
     */
    public static void registerMessages()
    {
        // Every constant declared above is passed here exactly once; a new code needs its own call
        // here with the resource key whose text it should carry.
        logMessage(unused2700, "UNUSED_2700");
        logMessage(masterMonitorQuerySecondary, "MASTERMONITOR_QUERY_SECONDARY");
        logMessage(masterMonitorSetPrimarySecondary, "MASTERMONITOR_SET_PRIMARYSECONDARY");
        logMessage(masterMonitorServersSamePrimaryMsg, "MASTERMONITOR_SERVERS_SAME_PRIMARY_MSG");
		logMessage(addRemoveMetricsGetObjectsErr, "ADD_REMOVE_METRICS_GET_OBJECTS_ERR");
		logMessage(addRemoveMetricsGetCounterInstancesErr, "ADD_REMOVE_METRICS_GET_COUNTER_INSTANCES_ERR");
        logMessage(processRestrictionsErrorReading, "PROCESS_RESTRICTIONS_ERROR_READING");
        logMessage(processRestrictionsErrorWriting, "PROCESS_RESTRICTIONS_ERROR_WRITING");
        logMessage(processRestrictionsErrorAppending, "PROCESS_RESTRICTIONS_ERROR_APPENDING");
        logMessage(rmAppInvalidNameChars, "RMAPP_INVALID_NAME_CHARS");
        logMessage(rmAppTimeout, "RMAPP_TIMEOUT");
        logMessage(rmAppCreateError, "RMAPP_CREATE_ERROR");
        logMessage(rmAppErrMustEnterAppName, "RMAPP_ERR_MUST_ENTER_APPNAME");
        logMessage(rmAppErrMustEnterAppPath, "RMAPP_ERR_MUST_ENTER_APPPATH");
        logMessage(rmAppErrNoServersSelected, "RMAPP_ERR_NO_SERVERS_SELECTED");
        logMessage(rmAppRenameMustEnterAppName, "RMAPP_RENAME_MUST_ENTER_APPNAME");
        logMessage(rmAppNameExists, "RMAPP_NAME_EXISTS");
        logMessage(rmAppWriteError, "RMAPP_WRITE_ERROR");
        logMessage(rmAppGetAppCounterListErr, "RMAPP_GET_APP_COUNTER_LIST_ERR");
        logMessage(rmAppLbErrorRequest,"RM_APP_LB_ERROR_REQUEST");
        logMessage(rmAppUpdateAppCounterDetailsReplyErr, "RMAPP_UPDATE_APP_COUNTER_DETAILS_REPLY_ERR");
        logMessage(rmAppDndObjectExists, "RMAPP_DND_OBJECT_EXISTS");
        logMessage(rmAppDndUnexpectedError, "RMAPP_DND_UNEXPECTED_ERROR");
        logMessage(rmAppErrAppNameTooLong, "RMAPP_ERR_APPNAME_TOO_LONG");
        logMessage(appMetricPropertiesReadError, "APP_METRIC_PROPERTIES_READ_ERROR");
        logMessage(serverMetricPropertiesReadError, "SERVER_METRIC_PROPERTIES_READ_ERROR");
 		logMessage(appMetricPropertiesWriteError, "APP_METRIC_PROPERTIES_WRITE_ERROR");
        logMessage(serverMetricPropertiesWriteError, "SERVER_METRIC_PROPERTIES_WRITE_ERROR");
		logMessage(addRemoveAppMetricsMultiErr, "ADD_REMOVE_APP_METRICS_MULTI_ERR");
        logMessage(appMetricPropertiesMultiErr, "APP_METRIC_PROPERTIES_MULTI_ERR");
        logMessage(serverAddRemoveMetricsWriteError, "SERVER_ADD_REMOVE_METRICS_WRITE_ERROR");
        logMessage(serverRestoreMetricsWriteError, "SERVER_RESTORE_METRICS_WRITE_ERROR");
        logMessage(serverLogError, "SERVER_LOG_ERROR");
        logMessage(rebootSchdlMsgdlgGetError, "REBOOT_SCHDL_MSGDLG_GET_ERROR");
        logMessage(rebootSchdlMsgdlgSetError, "REBOOT_SCHDL_MSGDLG_SET_ERROR");
        logMessage(docUtilsRequestAppCounterListFailed, "DOC_UTILS_REQUEST_APP_COUNTER_LIST_FAILED");
        logMessage(docUtilsUnableToIdentifyMasterMonitor, "DOC_UTILS_UNABLE_TO_IDENTIFY_MASTER_MONITOR");
        logMessage(alertsDispositionSetDataError, "ALERTS_DISPOSITION_SET_DATA_ERROR");
        logMessage(alertsSnmpSetDataError, "ALERTS_SNMP_SET_DATA_ERROR");
        logMessage(alertHandlerSmsEditGatewayNullNameErr, "ALERT_HANDLER_SMS_EDIT_GATEWAY_NULL_NAME_ERR");
        logMessage(alertHandlerSmsEditUserNullNameErr, "ALERT_HANDLER_SMS_EDIT_USER_NULL_NAME_ERR");
        logMessage(alertHandlerSmsEditGroupNullNameErr, "ALERT_HANDLER_SMS_EDIT_GROUP_NULL_NAME_ERR");
        logMessage(alertHandlerSmsEditGatewayExistsErr, "ALERT_HANDLER_SMS_EDIT_GATEWAY_EXISTS_ERR");
        logMessage(alertHandlerSmsEditDestinationExistsErr, "ALERT_HANDLER_SMS_EDIT_DESTINATION_EXISTS_ERR");
        logMessage(alertHandlerSmsEditPhoneInvalidErr, "ALERT_HANDLER_SMS_EDIT_PHONE_INVALID_ERR");
        logMessage(alertHandlerSmsEditUserNeedGatewayErr, "ALERT_HANDLER_SMS_EDIT_USER_NEED_GATEWAY_ERR");
        logMessage(alertHandlerSmsEditGroupNeedUserErr, "ALERT_HANDLER_SMS_EDIT_GROUP_NEED_USER_ERR");
        logMessage(alertHandlerSmsDeleteGatewayInUseErr, "ALERT_HANDLER_SMS_DELETE_GATEWAY_IN_USE_ERR");
        logMessage(alertHandlerSmsEditPrefixInvalidErr, "ALERT_HANDLER_SMS_EDIT_PREFIX_INVALID_ERR");
        logMessage(reportsGetReportFailed,"REPORTS_GET_REPORT_FAILED");
        logMessage(reportsSaveReportFailed,"REPORTS_SAVE_REPORT_FAILED");
        logMessage(reportsConvertReportFailed,"REPORTS_CONVERT_REPORT_FAILED");
        logMessage(notLicensedWarning, "NOT_LICENSED_WARNING");
        // These three keys are spelled exactly as in the report methods below, since both places
        // look up the same resource strings; changing one spelling without the other splits them.
        logMessage(unableToCommunicateWithService, "UNABLE_TO_COMUNICATE_WITH_SERVICE_ON_SERVER");
        logMessage(failedToReceiveResponseFromService, "FAILED_TO_RECIEVE_RESPONSE_FROM_SERVICE");
        logMessage(receivedInvalidPacketFromService, "RECEIVIED_INVALID_PACKET_FROM_SERVICE");
        logMessage(sysSummaryGenerateFailed, "SYS_SUMMARY_GENERATE_FAILED"); 
        logMessage(userSummaryGenerateFailed, "USER_SUMMARY_GENERATE_FAILED");
        logMessage(processSummaryGenerateFailed, "PROCESS_SUMMARY_GENERATE_FAILED");
        logMessage(currentSystemGenerateFailed, "CURRENT_SYSTEM_GENERATE_FAILED");
        logMessage(currentUserGenerateFailed, "CURRENT_USER_GENERATE_FAILED");
        logMessage(currentProcessGenerateFailed, "CURRENT_PROCESS_GENERATE_FAILED");
        logMessage(summaryReportReadFailure1, "SUMMARY_REPORT_READ_FAILURE");
        logMessage(summaryReportReadFailure2, "SUMMARY_REPORT_READ_FAILURE");
        logMessage(summaryReportReadFailure3, "SUMMARY_REPORT_READ_FAILURE");
        logMessage(currentReportReadFailure1, "CURRENT_REPORT_READ_FAILURE");
        logMessage(currentReportReadFailure2, "CURRENT_REPORT_READ_FAILURE");
        logMessage(currentReportReadFailure3, "CURRENT_REPORT_READ_FAILURE");
        logMessage(processSummaryNoProcessesInDatabase, "PROCESS_SUMMARY_NO_PROCESSES_IN_DATABASE");
        logMessage(sysSummaryNoServersInDatabase, "SYS_SUMMARY_NO_SERVERS_IN_DATABASE");
        logMessage(userSummaryNoUsersInDatabase, "USER_SUMMARY_NO_USERS_IN_DATABASE");        
        logMessage(reportRendererErrorSavingReports, "REPORT_RENDERER_ERROR_SAVING_REPORTS");
        logMessage( sdbServerStatusUnableToIdentifySchemaVersions, "SDB_SERVER_STATUS_UNABLE_TO_IDENTIFY_SCHEMA_VERSIONS");  
        logMessage( alarmDatCapSchedEnumServersErr, "ALARM_DAT_CAP_SCHED_ENUM_SERVERS_ERR");
        logMessage( alarmDatCapSchedInvalidData, "ALARM_DAT_CAP_SCHED_INVALID_DATA");
        logMessage( sdbConfigChangeMustSetServerErr, "SDBCONFIG_CHANGE_MUST_SET_SERVER_ERR" );        
        logMessage( dcsUnavailableError, "DCS_UNAVAILABLE_ERROR" );
        logMessage( scrollChartAccessDeniedError, "SCROLL_CHART_ACCESS_DENIED_ERROR" );
        
        logMessage( alertHandlerSetMailTransportError, "ALERT_HANDLER_SET_MAIL_TRANSPORT_ERROR");
        logMessage( alertHandlerSmtpPropReadError, "ALERT_HANDLER_SMTP_PROP_READ_ERROR");
        logMessage( alertHandlerSetSmtpDetailsError, "ALERT_HANDLER_SET_SMTP_DETAILS_ERROR");
        logMessage( alertHandlerSetSmtpRecipientError, "ALERT_HANDLER_SET_SMTP_RECIPIENT_ERROR");
        logMessage( alertHandlerSmtpRecipientReadError, "ALERT_HANDLER_SMTP_RECIPIENT_READ_ERROR");
    }
	
    /**
     * Resolve the key and text of a message; the results are not kept
     * @param n The code
     * @param msg The message
     */
    protected static void logMessage(int n,String msg)
    {
        // Integer.toHexString treats the int as unsigned, so a negative code yields eight hex
        // digits rather than a minus sign.
        String msgKey = Integer.toHexString(n);
        // Newlines in the localized text become spaces, so text spanning two lines is flattened
        // onto one.
        String msgStr = RmPlugin.getString(msg).replace('\n',' ');
        String service = "ResourceMgr";
    }
    
    /**
     * Make a management error code
     * @param n The code to mint
     * @return The code 
     */
    private static int makeErrorCode(int n)
    {
        // Combines the fixed arguments Integer.MIN_VALUE and 16406 with the given number through
        // OperationResult.makeResult; since the constants above are static finals initialized with
        // this call, it runs once per constant when the class loads.
        return OperationResult.makeResult(
                        Integer.MIN_VALUE, 
                        16406,
                        n
        );
    }
    
    /**
     * Looks up the text under NOT_LICENSED_WARNING, the key that registerMessages pairs with
     * notLicensedWarning, and passes it with that code to the service's setIntProperty.
     */
    public static void warnNotLicensed()
    {
        String message = RmPlugin.getString("NOT_LICENSED_WARNING");
        int code       = notLicensedWarning;
        ImaContext.getService().setIntProperty(message,code);
    }

    /**
     * The text is followed by one space and then the host, so host srv01 gives the text, a space
     * and srv01; a null host is appended by StringBuffer as the four letters null.
     */
    public static void reportCommFailure(String ourHost)
    {
        String message = new StringBuffer()
                .append(RmPlugin.getString("UNABLE_TO_COMUNICATE_WITH_SERVICE_ON_SERVER"))
                .append(" ")
                .append(ourHost)
                .toString();

        // The code is the constant minted at class load, so every call sends the same value
        // whatever the host.
        int code       = unableToCommunicateWithService;
        ImaContext.getService().setIntProperty(message,code);
    }

    /**
     * Built the same way as reportCommFailure, with the no-response text and code.
     */
    public static void reportNoResponse(String ourHost)
    {
        String message = new StringBuffer()
                .append(RmPlugin.getString("FAILED_TO_RECIEVE_RESPONSE_FROM_SERVICE"))
                .append(" ")
                .append(ourHost)
                .toString();

        int code       = failedToReceiveResponseFromService;
        ImaContext.getService().setIntProperty(message,code);
    }

    /**
     * The same pattern for an invalid packet; the key keeps the spelling used in registerMessages.
     */
    public static void reportInvalidPacket(String ourHost)
    {
        String message = new StringBuffer()
                .append(RmPlugin.getString("RECEIVIED_INVALID_PACKET_FROM_SERVICE"))
                .append(" ")
                .append(ourHost)
                .toString();

        int code       = receivedInvalidPacketFromService;
        ImaContext.getService().setIntProperty(message,code);        
    }
}
