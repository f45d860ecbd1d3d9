/*
 * Declares the requests sent to the report service and the readers that decode their replies,
 * grouped by historic process, current process, historic user, system snapshot, process, system
 * and user summary, current user and local database time span. Each group pairs list requests,
 * whose readers fill name lists for filters, with report requests that decode into a DataValue and
 * a HexId, and in several groups with get and set state requests. Every request also has an
 * overload that adds a trailing Object named state or tag. The V2 requests add a long
 * versionToRequest and have their own _v2_R readers.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.List;

/**
 * Requests to the report service and readers of their replies
 */
public interface ReportServiceApi
{
	/**
	 * Each request takes the callback that receives the reply. The _R method of the matching name
	 * decodes that reply's ImaEvent and returns only an OperationResult, so decoded data comes back
	 * through its holder and list arguments.
	 */
	public OperationResult requestHistoricProcessLists(Scorer dataCallback, boolean restreamSuppress, boolean clearOnQuery);
	public OperationResult requestHistoricProcessLists(Scorer dataCallback, boolean restreamSuppress, boolean clearOnQuery, Object state);
	/**
	 * This reads the replies to requestHistoricProcessLists, but its name adds Report, so a search
	 * for the exact request name will not find it. It fills servers, processNames and users in
	 * that argument order.
	 */
	public OperationResult HistoricProcessReportLists_R(ImaEvent datamsg, java.util.List  servers,
		java.util.List  processNames,
		java.util.List  users);
	/**
	 * The three strings and filterType narrow the report. No constants for filterType are declared
	 * in this interface.
	 */
	public OperationResult requestHistoricProcessReport(Scorer dataCallback, boolean restreamSuppress, boolean clearOnQuery, String server,
	                            String processName,
	                            String userName,
	                            int filterType);
	public OperationResult requestHistoricProcessReport(Scorer dataCallback, boolean restreamSuppress, boolean clearOnQuery, String server, 
	                            String processName,
	                            String userName,
	                            int filterType,
	                            Object state);
	/**
	 * folderId has the same HexId type that fireReportChanged passes to every ReportListener.
	 */
	public OperationResult HistoricProcessReport_R(ImaEvent datamsg, DataValue activeRecords,
	                             HexId folderId);
	/**
	 * Its reader is GetHistoricProcessState_R, with a Get prefix the request lacks. It fills a
	 * DataValue rather than a typed state.
	 */
	public OperationResult requestHistoricProcessState(Scorer dataCallback);
	public OperationResult requestHistoricProcessState(Scorer dataCallback, Object state);
	public OperationResult GetHistoricProcessState_R(ImaEvent datamsg, DataValue rxRecords);
	/**
	 * The extra Object in the overload is named tag, because state is already taken by the int
	 * parameter.
	 */
	public OperationResult setHistoricProcessState(Scorer dataCallback, int state);
	public OperationResult setHistoricProcessState(Scorer dataCallback, int state, Object tag);
	/**
	 * Takes no holder. Only the OperationResult tells whether the set succeeded.
	 */
	public OperationResult SetHistoricProcessState_R(ImaEvent datamsg);
	/**
	 * clearCache is an int here, unlike the two boolean flags of the historic list requests.
	 */
	public OperationResult requestCurrentProcessLists(Scorer dataCallback, int clearCache);
	public OperationResult requestCurrentProcessLists(Scorer dataCallback, int clearCache, Object state);
	/**
	 * Fills only servers and users, with no process-name list, unlike
	 * HistoricProcessReportLists_R.
	 */
	public OperationResult CurrentProcessReportLists_R(ImaEvent datamsg, java.util.List servers, java.util.List users);
	/**
	 * The filters go in the order server, process, priority as an int, user, then affinity. Four
	 * of them are Strings, so swapping two of those still compiles and silently changes the query.
	 */
	public OperationResult requestCurrentProcessReport(Scorer dataCallback,
	                               int            requestId,
	                               String           serverFilter,
	                               String           processFilter,
	                               int            priorityFilter,
	                               String           userFilter,
	                               String           affinityFilter,
	                               short            sortCode);
	public OperationResult requestCurrentProcessReport(Scorer dataCallback,
                                   int            requestId,
                                   String           serverFilter,
                                   String           processFilter,
                                   int            priorityFilter,
                                   String           userFilter,
                                   String           affinityFilter,
                                   short            sortCode,
                                   Object state);
	/**
	 * The parameter is spelled folderID here and folderId in most other readers. Only the name
	 * differs; the type is the same.
	 */
	public OperationResult CurrentProcessReport_R(ImaEvent datamsg, DataValue activeRecords,
	                                 HexId folderID);
    public OperationResult requestProcessReportState(Scorer dataCallback);
    public OperationResult requestProcessReportState(Scorer dataCallback, Object state);
    public OperationResult GetProcessReportState_R (ImaEvent datamsg, DataValue rxRecords);
    /**
     * Same get and set pattern as the historic process state, with tag again naming the extra
     * Object.
     */
    public OperationResult setProcessReportState(Scorer dataCallback, int state);
    public OperationResult setProcessReportState(Scorer dataCallback, int state, Object tag);
    public OperationResult SetProcessReportState_R (ImaEvent datamsg);
    public OperationResult requestHistoricUserLists(Scorer dataCallback);
    public OperationResult requestHistoricUserLists(Scorer dataCallback, Object state);
	/**
	 * Fills servers, processNames and userNames in that order. All three are raw Lists, so
	 * misordered arguments compile.
	 */
	public OperationResult HistoricUserReportLists_R(ImaEvent datamsg, java.util.List  servers,
	                                 java.util.List  processNames,
		                             java.util.List    userNames);
	/**
	 * userType is a byte, the only byte parameter in this interface. Passing an int literal above
	 * 127 needs an explicit cast.
	 */
	public OperationResult requestHistoricUserReport(Scorer dataCallback, String server,
		String userName,
		String summaryName,
		byte         userType,
		int        filterType);
	public OperationResult requestHistoricUserReport(Scorer dataCallback, String server,
                                 String userName,
                                 String summaryName,
                                 byte         userType,
                                 int        filterType,
                                 Object tag);
	public OperationResult HistoricUserReport_R(ImaEvent datamsg, DataValue activeRecords,
					       HexId folderId);
	/**
	 * Same state pattern again: GetHistoricUserState_R fills a DataValue, and
	 * SetHistoricUserState_R takes no holder.
	 */
	public OperationResult requestHistoricUserState(Scorer dataCallback);
	public OperationResult requestHistoricUserState(Scorer dataCallback, Object state);
	public OperationResult GetHistoricUserState_R(ImaEvent datamsg, DataValue rxRecords);
	public OperationResult setHistoricUserState(Scorer dataCallback, int state);
	public OperationResult setHistoricUserState(Scorer dataCallback, int state, Object tag);
	public OperationResult SetHistoricUserState_R(ImaEvent datamsg);
	/**
	 * Its reader, SystemSnapshotLists_R, fills a single servers list.
	 */
	public OperationResult requestSystemSnapshotLists(Scorer dataCallback);
	public OperationResult requestSystemSnapshotLists(Scorer dataCallback, Object state);
	public OperationResult SystemSnapshotLists_R(ImaEvent datamsg, java.util.List servers);
	/**
	 * Sends folderId and server. ServerList_R then fills two lists, servers then domains.
	 */
	public OperationResult requestServerList(Scorer dataCallback, HexId folderId, String server);
	public OperationResult requestServerList(Scorer dataCallback, HexId folderId, String server, Object state);
	public OperationResult ServerList_R(ImaEvent datamsg, java.util.List servers, java.util.List domains);
	/**
	 * clearData and groupBy are adjacent booleans, so passing them swapped compiles without
	 * warning.
	 */
	public OperationResult requestProcessList(Scorer dataCallback, HexId folderId, boolean clearData, boolean groupBy, String server);
	public OperationResult requestProcessList(Scorer dataCallback, HexId folderId, boolean clearData, boolean groupBy, String server, Object state);
	public OperationResult ProcessList_R(ImaEvent datamsg, java.util.List processes);
	/**
	 * Takes the same arguments as requestProcessList, but its reader fills five lists instead of
	 * one.
	 */
	public OperationResult requestProcessSummaryLists(Scorer dataCallback, HexId folderId, boolean clearData, boolean groupBy, String server);
	public OperationResult requestProcessSummaryLists(Scorer dataCallback, HexId folderId, boolean clearData, boolean groupBy, String server, Object state);
    /**
     * The five lists come in the order servers, processNames, userNames, hostNames, appNames.
     */
    public OperationResult ProcessSummaryLists_R(ImaEvent datamsg, java.util.List servers, java.util.List processNames,
        			         java.util.List userNames, java.util.List hostNames,java.util.List appNames);
    
    /**
     * periodType is a short here, while requestSystemSummaryReport takes it as an int. startYear
     * and startMonth are ints, and processStart and processEnd are longs.
     */
    public OperationResult requestProcessSummaryReport(Scorer dataCallback, HexId folderId, String summaryName, short periodType,
        					           int startYear, int startMonth, String server,
        					           int groupCode, long processStart, long processEnd, 
                                       String userName, String hostName, short sortingCode);

    public OperationResult requestProcessSummaryReport(Scorer dataCallback, HexId folderId, String summaryName, short periodType,
                                   int startYear, int startMonth, String server,
                                   int groupCode, long processStart, long processEnd, 
                                   String userName, String hostName, short sortingCode, Object state);

    /**
     * Decodes into databuff and folderId, the same pair of holders the other summary readers use.
     */
    public OperationResult ProcessSummaryReport_R(ImaEvent datamsg, DataValue databuff, HexId folderId);
                                   
    /**
     * Same fields as requestProcessSummaryReport, except processStart and processEnd are named
     * upStart and upEnd, plus a trailing versionToRequest. The reply is read by
     * ProcessSummaryReport_v2_R.
     */
    public OperationResult requestProcessSummaryReportV2(Scorer dataCallback, HexId folderId, String summaryName, short periodType,
	       int startYear, int startMonth, String server,
	       int groupCode, long upStart, long upEnd, 
           String userName, String hostName,  short sortingCode, long versionToRequest);

    public OperationResult requestProcessSummaryReportV2(Scorer dataCallback, HexId folderId, String summaryName, short periodType,
            int startYear, int startMonth, String server,
            int groupCode, long upStart, long upEnd, 
            String userName, String hostName,  short sortingCode, long versionToRequest, Object state);
    
    public OperationResult ProcessSummaryReport_v2_R(ImaEvent datamsg, DataValue databuff, HexId folderId);
    
    /**
     * Takes one long, systemStart, with no end value, and periodType as an int.
     */
    public OperationResult requestSystemSummaryReport(Scorer dataCallback,  HexId folderId, int periodType, 
        					       long systemStart, String summaryName, String server, 
        					       short sortingCode);
    public OperationResult requestSystemSummaryReport(Scorer dataCallback,  HexId folderId, int periodType, 
            long systemStart, String summaryName, String server, 
            short sortingCode, Object state);

    public OperationResult SystemSummaryReport_R(ImaEvent datamsg, DataValue databuff, HexId folderId);

    /**
     * Adds versionToRequest. The reply is read by SystemSummaryReport_v2_R, not by
     * SystemSummaryReport_R.
     */
    public OperationResult requestSystemSummaryReportV2(Scorer dataCallback,  HexId folderId, int periodType, 
    	       long systemStart, String summaryName, String server, 
    	       short sortingCode, long versionToRequest);	
    public OperationResult requestSystemSummaryReportV2(Scorer dataCallback,  HexId folderId, int periodType, 
            long systemStart, String summaryName, String server, 
            short sortingCode, long versionToRequest, Object state);	

    public OperationResult SystemSummaryReport_v2_R(ImaEvent datamsg, DataValue databuff, HexId folderId);

    /**
     * Sends only folderId and server. UserSummaryLists_R then fills five lists.
     */
    public OperationResult requestUserSummaryLists(Scorer dataCallback, HexId  folderId, String server);
    public OperationResult requestUserSummaryLists(Scorer dataCallback, HexId  folderId, String server, Object state);

    /**
     * The order is servers, domains, userNames, appNames, hostNames. Here appNames comes before
     * hostNames, the reverse of ProcessSummaryLists_R, so code shared between the two must not
     * reuse one argument order.
     */
    public OperationResult UserSummaryLists_R(ImaEvent datamsg, java.util.List servers,  
          java.util.List domains,
          java.util.List userNames,
          java.util.List  appNames,
          java.util.List  hostNames);	
    
    /**
     * Takes the same thirteen arguments, in the same order, as requestUserSummaryReport. domain is
     * an int here, while the list readers return domains as Lists.
     */
    public OperationResult requestPreCheckUserSummaryReport(Scorer dataCallback,  HexId        folderId,
                                             String         userSummaryName,
                                             short          periodType,
                                             int          startYear,      
                                             int          startPeriod,    
                                             String         server,         
                                             int          domain,         
                                             long    start,          
                                             long    end,            
                                             String              userName,       
                                             String         applicationName,
                                             short          sortingCode);

    public OperationResult requestPreCheckUserSummaryReport(Scorer dataCallback,  HexId        folderId,
                                             String         userSummaryName,
                                             short          periodType,
                                             int          startYear,      
                                             int          startPeriod,    
                                             String         server,         
                                             int          domain,         
                                             long           start,          
                                             long           end,            
                                             String              userName,       
                                             String         applicationName,
                                             short          sortingCode, 
                                             Object state);
    /**
     * No holder is passed, so the precheck answer is carried only by the returned OperationResult.
     */
    public OperationResult PreCheckUserSummaryReport_R (ImaEvent datamsg);  
    /**
     * The V2 precheck adds versionToRequest after sortingCode, and its reader is
     * PreCheckUserSummaryReport_v2_R, which also takes no holder.
     */
    public OperationResult requestPreCheckUserSummaryReportV2(Scorer dataCallback,  HexId        folderId,
                                               String         userSummaryName,
                                               short          periodType,
                                               int          startYear,      
                                               int          startPeriod,    
                                               String         server,         
                                               int          domain,         
                                               long    start,          
                                               long    end,            
                                               String              userName,       
                                               String         applicationName,
                                               short          sortingCode,
                                               long versionToRequest);

    public OperationResult requestPreCheckUserSummaryReportV2(Scorer dataCallback,  HexId        folderId,
                                               String         userSummaryName,
                                               short          periodType,
                                               int          startYear,      
                                               int          startPeriod,    
                                               String         server,         
                                               int          domain,         
                                               long    start,          
                                               long    end,            
                                               String              userName,       
                                               String         applicationName,
                                               short          sortingCode, 
                                               long versionToRequest,
                                               Object state);	
    public OperationResult PreCheckUserSummaryReport_v2_R (ImaEvent datamsg);  

    /**
     * Uses startPeriod where the process summary request has startMonth. start and end are longs,
     * so swapping them compiles.
     */
    public OperationResult requestUserSummaryReport(Scorer dataCallback,  HexId        folderId,
        						  String         userSummaryName,
        						  short          periodType,
        						  int          startYear,      
        						  int          startPeriod,    
        						  String         server,         
        						  int          domain,         
        						  long    start,          
        						  long    end,            
        						  String              userName,       
        						  String         applicationName,
        						  short          sortingCode);
    
    public OperationResult requestUserSummaryReport(Scorer dataCallback,  HexId        folderId,
            String         userSummaryName,
            short          periodType,
            int          startYear,      
            int          startPeriod,    
            String         server,         
            int          domain,         
            long    start,          
            long    end,            
            String              userName,       
            String         applicationName,
            short          sortingCode, 
            Object state);

    /**
     * Decodes a user summary reply into databuff and folderId.
     */
    public OperationResult UserSummaryReport_R (ImaEvent datamsg, DataValue databuff, HexId folderId);
    
    /**
     * V2 adds versionToRequest, and its reply is read by UserSummaryReport_v2_R.
     */
    public OperationResult requestUserSummaryReportV2(Scorer dataCallback,  HexId        folderId,
    						  String         userSummaryName,
    						  short          periodType,
    						  int          startYear,      
    						  int          startPeriod,    
    						  String         server,         
    						  int          domain,         
    						  long    start,          
    						  long    end,            
    						  String              userName,       
    						  String         applicationName,
    						  short          sortingCode,
    						  long versionToRequest);
    
    public OperationResult requestUserSummaryReportV2(Scorer dataCallback,  HexId        folderId,
            String         userSummaryName,
            short          periodType,
            int          startYear,      
            int          startPeriod,    
            String         server,         
            int          domain,         
            long    start,          
            long    end,            
            String              userName,       
            String         applicationName,
            short          sortingCode,
            long versionToRequest, Object state);

    public OperationResult UserSummaryReport_v2_R (ImaEvent datamsg, DataValue databuff, HexId folderId);

    /**
     * batchSize is an int, timeTaken a long and cancelExisting a boolean, followed by server,
     * refState and sortCode.
     */
    public OperationResult requestSystemSnapshot(Scorer dataCallback,   
                                 int          batchSize,
                                 long    timeTaken,
                                 boolean            cancelExisting,
                                 String               server,
                                 String               refState,
                                 short            sortCode);

    public OperationResult requestSystemSnapshot(Scorer dataCallback,   
                 int          batchSize,
                 long    timeTaken,
                 boolean            cancelExisting,
                 String               server,
                 String               refState,
                 short            sortCode, Object state);

    /**
     * Uses the folderID spelling, like CurrentProcessReport_R.
     */
    public OperationResult SystemSnapshot_R(ImaEvent datamsg, DataValue activeRecords,HexId folderID);

    /**
     * clearCache is an int, as in requestCurrentProcessLists. CurrentUserReportLists_R fills only
     * a servers list.
     */
    public OperationResult requestCurrentUserLists(Scorer dataCallback, int clearCache);
    public OperationResult requestCurrentUserLists(Scorer dataCallback, int clearCache, Object state);
	public OperationResult CurrentUserReportLists_R(ImaEvent datamsg, java.util.List servers);
    
    /**
     * serverName, domainName and userName are all Strings in that order, so swapping them
     * compiles.
     */
    public OperationResult requestCurrentUserReport(Scorer dataCallback,
                                 int          requestId,
                                 String               serverName,    
                                 String               domainName,   
                                 String               userName,     
                                 short           sortCode);
    public OperationResult requestCurrentUserReport(Scorer dataCallback,
                 int          requestId,
                 String               serverName,    
                 String               domainName,   
                 String               userName,     
                 short           sortCode, Object state);
    public OperationResult CurrentUserReport_R(ImaEvent datamsg, DataValue activeRecords,HexId folderID);

    /**
     * Same get and set pattern as the process report state: GetUserReportState_R fills a
     * DataValue, and SetUserReportState_R returns only the status.
     */
    public OperationResult requestUserReportState(Scorer dataCallback);
    public OperationResult requestUserReportState(Scorer dataCallback, Object state);
    public OperationResult GetUserReportState_R (ImaEvent datamsg, DataValue rxRecords);
    public OperationResult setUserReportState(Scorer dataCallback, int state);
    public OperationResult setUserReportState(Scorer dataCallback, int state, Object tag);
    public OperationResult SetUserReportState_R (ImaEvent datamsg);
	/**
	 * Its reader is LocalDBTimeSpan_R, with DB in capitals, while this request spells it Db.
	 */
	public OperationResult requestLocalDbTimeSpan(Scorer dataCallback, HexId folderId);
	public OperationResult requestLocalDbTimeSpan(Scorer dataCallback, HexId folderId, Object state);
	/**
	 * minTime and maxTime are both LongValue outputs, so passing them swapped compiles.
	 */
	public OperationResult LocalDBTimeSpan_R(ImaEvent datamsg, LongValue minTime,LongValue  maxTime);

}
