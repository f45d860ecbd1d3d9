package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.FolderId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.RecordHolder;
import com.pelvaro.ima.Ext.Framework.callbacks.DataCallback;

import java.util.List;

/**
 * Requests to the report service and readers of their replies
 */
public interface ReportServiceApi
{
	/**
	 * Each request takes the callback that receives the reply. The _R method of the matching name
	 * decodes that reply's DataMessage and returns only an ImaResult, so decoded data comes back
	 * through its holder and list arguments.
	 */
	public ImaResult requestHistoricProcessLists(DataCallback dataCallback, boolean restreamSuppress, boolean clearOnQuery);
	/**
	 * This overload differs only by the trailing state object.
	 */
	public ImaResult requestHistoricProcessLists(DataCallback dataCallback, boolean restreamSuppress, boolean clearOnQuery, Object state);
	/**
	 * The three lists are outputs and must be writable. They are servers, processNames and users,
	 * in that order.
	 */
	public ImaResult HistoricProcessReportLists_R(DataMessage datamsg, java.util.List  servers,
		java.util.List  processNames,
		java.util.List  users);
	/**
	 * restreamSuppress and clearOnQuery are adjacent booleans, and server, processName and
	 * userName are adjacent strings. Swapping either group still compiles.
	 */
	public ImaResult requestHistoricProcessReport(DataCallback dataCallback, boolean restreamSuppress, boolean clearOnQuery, String server,
	                            String processName,
	                            String userName,
	                            int filterType);
	public ImaResult requestHistoricProcessReport(DataCallback dataCallback, boolean restreamSuppress, boolean clearOnQuery, String server, 
	                            String processName,
	                            String userName,
	                            int filterType,
	                            Object state);
	/**
	 * activeRecords is a holder, so decoded records come back through it rather than through the
	 * return value.
	 */
	public ImaResult HistoricProcessReport_R(DataMessage datamsg, RecordHolder activeRecords,
	                             FolderId folderId);
	/**
	 * State access comes in pairs: requestX is read with GetX_R, and setX is read with SetX_R.
	 */
	public ImaResult requestHistoricProcessState(DataCallback dataCallback);
	public ImaResult requestHistoricProcessState(DataCallback dataCallback, Object state);
	public ImaResult GetHistoricProcessState_R(DataMessage datamsg, RecordHolder rxRecords);
	public ImaResult setHistoricProcessState(DataCallback dataCallback, int state);
	/**
	 * The trailing Object is named tag here because state already names the int value being set.
	 */
	public ImaResult setHistoricProcessState(DataCallback dataCallback, int state, Object tag);
	/**
	 * Takes no holder. Only the ImaResult tells whether the set succeeded.
	 */
	public ImaResult SetHistoricProcessState_R(DataMessage datamsg);
	/**
	 * clearCache is an int, unlike the boolean clearOnQuery of the historic requests.
	 */
	public ImaResult requestCurrentProcessLists(DataCallback dataCallback, int clearCache);
	public ImaResult requestCurrentProcessLists(DataCallback dataCallback, int clearCache, Object state);
	/**
	 * Only servers and users come back for current processes, not the three lists of the historic
	 * reader.
	 */
	public ImaResult CurrentProcessReportLists_R(DataMessage datamsg, java.util.List servers, java.util.List users);
	/**
	 * priorityFilter is the only non-string filter. sortCode is a short, so an int value needs a
	 * cast.
	 */
	public ImaResult requestCurrentProcessReport(DataCallback dataCallback,
	                               int            requestId,
	                               String           serverFilter,
	                               String           processFilter,
	                               int            priorityFilter,
	                               String           userFilter,
	                               String           affinityFilter,
	                               short            sortCode);
	public ImaResult requestCurrentProcessReport(DataCallback dataCallback,
                                   int            requestId,
                                   String           serverFilter,
                                   String           processFilter,
                                   int            priorityFilter,
                                   String           userFilter,
                                   String           affinityFilter,
                                   short            sortCode,
                                   Object state);
	public ImaResult CurrentProcessReport_R(DataMessage datamsg, RecordHolder activeRecords,
	                                 FolderId folderID);
    public ImaResult requestProcessReportState(DataCallback dataCallback);
    public ImaResult requestProcessReportState(DataCallback dataCallback, Object state);
    /**
     * rxRecords is the holder that receives the decoded state records.
     */
    public ImaResult GetProcessReportState_R (DataMessage datamsg, RecordHolder rxRecords);
    public ImaResult setProcessReportState(DataCallback dataCallback, int state);
    public ImaResult setProcessReportState(DataCallback dataCallback, int state, Object tag);
    public ImaResult SetProcessReportState_R (DataMessage datamsg);
    public ImaResult requestHistoricUserLists(DataCallback dataCallback);
    public ImaResult requestHistoricUserLists(DataCallback dataCallback, Object state);
	/**
	 * Same servers, processNames and users shape as HistoricProcessReportLists_R, with the third
	 * list named userNames.
	 */
	public ImaResult HistoricUserReportLists_R(DataMessage datamsg, java.util.List  servers,
	                                 java.util.List  processNames,
		                             java.util.List    userNames);
	/**
	 * userType is a byte, so an int value needs a cast, and anything above 127 wraps to a negative
	 * value.
	 */
	public ImaResult requestHistoricUserReport(DataCallback dataCallback, String server,
		String userName,
		String summaryName,
		byte         userType,
		int        filterType);
	/**
	 * The trailing Object is named tag here. It sits where state sits in the other overloads.
	 */
	public ImaResult requestHistoricUserReport(DataCallback dataCallback, String server,
                                 String userName,
                                 String summaryName,
                                 byte         userType,
                                 int        filterType,
                                 Object tag);
	public ImaResult HistoricUserReport_R(DataMessage datamsg, RecordHolder activeRecords,
					       FolderId folderId);
	public ImaResult requestHistoricUserState(DataCallback dataCallback);
	public ImaResult requestHistoricUserState(DataCallback dataCallback, Object state);
	public ImaResult GetHistoricUserState_R(DataMessage datamsg, RecordHolder rxRecords);
	public ImaResult setHistoricUserState(DataCallback dataCallback, int state);
	public ImaResult setHistoricUserState(DataCallback dataCallback, int state, Object tag);
	public ImaResult SetHistoricUserState_R(DataMessage datamsg);
	public ImaResult requestSystemSnapshotLists(DataCallback dataCallback);
	public ImaResult requestSystemSnapshotLists(DataCallback dataCallback, Object state);
	public ImaResult SystemSnapshotLists_R(DataMessage datamsg, java.util.List servers);
	/**
	 * server is the last string after folderId.
	 */
	public ImaResult requestServerList(DataCallback dataCallback, FolderId folderId, String server);
	public ImaResult requestServerList(DataCallback dataCallback, FolderId folderId, String server, Object state);
	/**
	 * servers and domains are both outputs.
	 */
	public ImaResult ServerList_R(DataMessage datamsg, java.util.List servers, java.util.List domains);
	/**
	 * clearData and groupBy are adjacent booleans, and swapping them still compiles. Keep
	 * clearData first.
	 */
	public ImaResult requestProcessList(DataCallback dataCallback, FolderId folderId, boolean clearData, boolean groupBy, String server);
	public ImaResult requestProcessList(DataCallback dataCallback, FolderId folderId, boolean clearData, boolean groupBy, String server, Object state);
	public ImaResult ProcessList_R(DataMessage datamsg, java.util.List processes);
	/**
	 * Same clearData and groupBy order as requestProcessList.
	 */
	public ImaResult requestProcessSummaryLists(DataCallback dataCallback, FolderId folderId, boolean clearData, boolean groupBy, String server);
	public ImaResult requestProcessSummaryLists(DataCallback dataCallback, FolderId folderId, boolean clearData, boolean groupBy, String server, Object state);
    /**
     * Five output lists in the order servers, processNames, userNames, hostNames, appNames.
     * UserSummaryLists_R puts appNames before hostNames, so the two are not interchangeable.
     */
    public ImaResult ProcessSummaryLists_R(DataMessage datamsg, java.util.List servers, java.util.List processNames,
        			         java.util.List userNames, java.util.List hostNames,java.util.List appNames);
    
    /**
     * startYear, startMonth and groupCode are ints, and processStart and processEnd are adjacent
     * longs. A swapped pair within either group compiles silently.
     */
    public ImaResult requestProcessSummaryReport(DataCallback dataCallback, FolderId folderId, String summaryName, short periodType,
        					           int startYear, int startMonth, String server,
        					           int groupCode, long processStart, long processEnd, 
                                       String userName, String hostName, short sortingCode);

    public ImaResult requestProcessSummaryReport(DataCallback dataCallback, FolderId folderId, String summaryName, short periodType,
                                   int startYear, int startMonth, String server,
                                   int groupCode, long processStart, long processEnd, 
                                   String userName, String hostName, short sortingCode, Object state);

    public ImaResult ProcessSummaryReport_R(DataMessage datamsg, RecordHolder databuff, FolderId folderId);
                                   
    /**
     * The V2 form appends versionToRequest after sortingCode. Its reply is read by
     * ProcessSummaryReport_v2_R.
     */
    public ImaResult requestProcessSummaryReportV2(DataCallback dataCallback, FolderId folderId, String summaryName, short periodType,
	       int startYear, int startMonth, String server,
	       int groupCode, long upStart, long upEnd, 
           String userName, String hostName,  short sortingCode, long versionToRequest);

    public ImaResult requestProcessSummaryReportV2(DataCallback dataCallback, FolderId folderId, String summaryName, short periodType,
            int startYear, int startMonth, String server,
            int groupCode, long upStart, long upEnd, 
            String userName, String hostName,  short sortingCode, long versionToRequest, Object state);
    
    public ImaResult ProcessSummaryReport_v2_R(DataMessage datamsg, RecordHolder databuff, FolderId folderId);
    
    /**
     * periodType is an int here, but a short in the process and user summary requests.
     */
    public ImaResult requestSystemSummaryReport(DataCallback dataCallback,  FolderId folderId, int periodType, 
        					       long systemStart, String summaryName, String server, 
        					       short sortingCode);
    public ImaResult requestSystemSummaryReport(DataCallback dataCallback,  FolderId folderId, int periodType, 
            long systemStart, String summaryName, String server, 
            short sortingCode, Object state);

    public ImaResult SystemSummaryReport_R(DataMessage datamsg, RecordHolder databuff, FolderId folderId);

    /**
     * The V2 form appends versionToRequest and is read by SystemSummaryReport_v2_R.
     */
    public ImaResult requestSystemSummaryReportV2(DataCallback dataCallback,  FolderId folderId, int periodType, 
    	       long systemStart, String summaryName, String server, 
    	       short sortingCode, long versionToRequest);	
    public ImaResult requestSystemSummaryReportV2(DataCallback dataCallback,  FolderId folderId, int periodType, 
            long systemStart, String summaryName, String server, 
            short sortingCode, long versionToRequest, Object state);	

    public ImaResult SystemSummaryReport_v2_R(DataMessage datamsg, RecordHolder databuff, FolderId folderId);

    public ImaResult requestUserSummaryLists(DataCallback dataCallback, FolderId  folderId, String server);
    public ImaResult requestUserSummaryLists(DataCallback dataCallback, FolderId  folderId, String server, Object state);

    /**
     * The output order puts appNames before hostNames, the reverse of ProcessSummaryLists_R.
     */
    public ImaResult UserSummaryLists_R(DataMessage datamsg, java.util.List servers,  
          java.util.List domains,
          java.util.List userNames,
          java.util.List  appNames,
          java.util.List  hostNames);	
    
    /**
     * Takes the same arguments, in the same order, as requestUserSummaryReport.
     * PreCheckUserSummaryReport_R reads only a result, with no holder.
     */
    public ImaResult requestPreCheckUserSummaryReport(DataCallback dataCallback,  FolderId        folderId,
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

    public ImaResult requestPreCheckUserSummaryReport(DataCallback dataCallback,  FolderId        folderId,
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
    public ImaResult PreCheckUserSummaryReport_R (DataMessage datamsg);  
    /**
     * The V2 pre-check appends versionToRequest and is read by PreCheckUserSummaryReport_v2_R.
     */
    public ImaResult requestPreCheckUserSummaryReportV2(DataCallback dataCallback,  FolderId        folderId,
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

    public ImaResult requestPreCheckUserSummaryReportV2(DataCallback dataCallback,  FolderId        folderId,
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
    public ImaResult PreCheckUserSummaryReport_v2_R (DataMessage datamsg);  

    /**
     * domain is an int here, not a name string like domainName in requestCurrentUserReport. start
     * and end are adjacent longs.
     */
    public ImaResult requestUserSummaryReport(DataCallback dataCallback,  FolderId        folderId,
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
    
    public ImaResult requestUserSummaryReport(DataCallback dataCallback,  FolderId        folderId,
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

    public ImaResult UserSummaryReport_R (DataMessage datamsg, RecordHolder databuff, FolderId folderId);
    
    /**
     * The V2 form appends versionToRequest and is read by UserSummaryReport_v2_R.
     */
    public ImaResult requestUserSummaryReportV2(DataCallback dataCallback,  FolderId        folderId,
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
    
    public ImaResult requestUserSummaryReportV2(DataCallback dataCallback,  FolderId        folderId,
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

    public ImaResult UserSummaryReport_v2_R (DataMessage datamsg, RecordHolder databuff, FolderId folderId);

    /**
     * batchSize, timeTaken and cancelExisting have distinct types, so swaps among them fail to
     * compile. server and refState are both strings, and swapping them does not.
     */
    public ImaResult requestSystemSnapshot(DataCallback dataCallback,   
                                 int          batchSize,
                                 long    timeTaken,
                                 boolean            cancelExisting,
                                 String               server,
                                 String               refState,
                                 short            sortCode);

    public ImaResult requestSystemSnapshot(DataCallback dataCallback,   
                 int          batchSize,
                 long    timeTaken,
                 boolean            cancelExisting,
                 String               server,
                 String               refState,
                 short            sortCode, Object state);

    public ImaResult SystemSnapshot_R(DataMessage datamsg, RecordHolder activeRecords,FolderId folderID);

    /**
     * clearCache is an int flag, as in requestCurrentProcessLists.
     */
    public ImaResult requestCurrentUserLists(DataCallback dataCallback, int clearCache);
    public ImaResult requestCurrentUserLists(DataCallback dataCallback, int clearCache, Object state);
	/**
	 * Only the server list comes back for current users.
	 */
	public ImaResult CurrentUserReportLists_R(DataMessage datamsg, java.util.List servers);
    
    /**
     * serverName, domainName and userName are adjacent strings, so their order is not checked by
     * the compiler.
     */
    public ImaResult requestCurrentUserReport(DataCallback dataCallback,
                                 int          requestId,
                                 String               serverName,    
                                 String               domainName,   
                                 String               userName,     
                                 short           sortCode);
    public ImaResult requestCurrentUserReport(DataCallback dataCallback,
                 int          requestId,
                 String               serverName,    
                 String               domainName,   
                 String               userName,     
                 short           sortCode, Object state);
    public ImaResult CurrentUserReport_R(DataMessage datamsg, RecordHolder activeRecords,FolderId folderID);

    public ImaResult requestUserReportState(DataCallback dataCallback);
    public ImaResult requestUserReportState(DataCallback dataCallback, Object state);
    public ImaResult GetUserReportState_R (DataMessage datamsg, RecordHolder rxRecords);
    public ImaResult setUserReportState(DataCallback dataCallback, int state);
    public ImaResult setUserReportState(DataCallback dataCallback, int state, Object tag);
    public ImaResult SetUserReportState_R (DataMessage datamsg);
	public ImaResult requestLocalDbTimeSpan(DataCallback dataCallback, FolderId folderId);
	public ImaResult requestLocalDbTimeSpan(DataCallback dataCallback, FolderId folderId, Object state);
	/**
	 * minTime and maxTime are both LongHolder outputs, so passing them swapped compiles.
	 */
	public ImaResult LocalDBTimeSpan_R(DataMessage datamsg, LongHolder minTime,LongHolder  maxTime);

}
