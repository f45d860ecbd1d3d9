package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.FolderId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.comm.RequestHandle;

import java.util.List;

/**
 * Each remote call appears as a request pair plus a reply method. Both request overloads take a
 * RequestHandle and the call's arguments, and one of them adds an Object rpcData. The capitalised
 * _R method takes the reply DataMessage and writes its values into holder arguments, because Java
 * has no out-parameters. Every method returns an ImaResult as its status.
 */
public interface MonitorRpc {

	/**
	 * The rpcData overload repeats these arguments plus one object, so both overloads must change
	 * together when the argument list changes.
	 */
	public abstract ImaResult setUploadTime(RequestHandle handle, long uploadTime);

	public abstract ImaResult setUploadTime(RequestHandle handle, long uploadTime, Object rpcData);

	/**
	 * This reply takes no holder, so its ImaResult is the only outcome.
	 */
	public abstract ImaResult SetUploadTime_R(DataMessage msg);

	public abstract ImaResult getUploadTime(RequestHandle handle);

	public abstract ImaResult getUploadTime(RequestHandle handle, Object rpcData);

	/**
	 * Fills a long, the same type setUploadTime takes.
	 */
	public abstract ImaResult GetUploadTime_R(DataMessage msg, LongHolder uploadTime);

	public abstract ImaResult getDcs(RequestHandle handle);

	public abstract ImaResult getDcs(RequestHandle handle, Object rpcData);

	/**
	 * Returns the DCS as an int, while determineDcsSuitability and connectionSetupCheck take dcs
	 * as a String.
	 */
	public abstract ImaResult GetDCS_R(DataMessage msg, IntHolder dcsURI);

	public abstract ImaResult getMasterSwitch(RequestHandle handle);

	public abstract ImaResult getMasterSwitch(RequestHandle handle, Object rpcData);

	public abstract ImaResult GetMasterSwitch_R(DataMessage msg, BooleanHolder mSwitch);

	public abstract ImaResult setSuspended(RequestHandle handle, boolean suspended);

	public abstract ImaResult setSuspended(RequestHandle handle, boolean suspended,
			Object rpcData);

	/**
	 * Unlike most setters, this reply carries a value back in a BooleanHolder.
	 */
	public abstract ImaResult SetSuspended_R(DataMessage msg, BooleanHolder stateChanged);

	public abstract ImaResult getSuspended(RequestHandle handle);

	public abstract ImaResult getSuspended(RequestHandle handle, Object rpcData);

	public abstract ImaResult GetSuspended_R(DataMessage msg,
			BooleanHolder isMasterSwitchEnabled_);

	public abstract ImaResult setAlertStatus(RequestHandle handle, boolean overflow,
			boolean dropReportRequired, boolean dropRecordRequired);

	/**
	 * The three flags are positional: overflow, then the second flag, then dropRecordRequired.
	 * GetAlertStatus_R fills its holders in the same order.
	 */
	public abstract ImaResult setAlertStatus(RequestHandle handle, boolean overflow,
			boolean uploadIntervalExceeded, boolean dropRecordRequired,
			Object rpcData);

	public abstract ImaResult SetAlertStatus_R(DataMessage msg);

	public abstract ImaResult getAlertStatus(RequestHandle handle);

	public abstract ImaResult getAlertStatus(RequestHandle handle, Object rpcData);

	public abstract ImaResult GetAlertStatus_R(DataMessage msg, BooleanHolder overflow_,
			BooleanHolder dropReportRequired_, BooleanHolder dropRecordRequired_);

	public abstract ImaResult getUniqueReportId(RequestHandle handle, FolderId appId);

	public abstract ImaResult getUniqueReportId(RequestHandle handle, FolderId appId,
			Object rpcData);

	/**
	 * The long returned here is the type cancelReport takes, together with the same kind of appId.
	 */
	public abstract ImaResult GetUniqueReportId_R(DataMessage msg, LongHolder reportId);

	public abstract ImaResult cancelReport(RequestHandle handle, FolderId appId,
			long reportId);

	public abstract ImaResult cancelReport(RequestHandle handle, FolderId appId,
			long reportId, Object rpcData);

	public abstract ImaResult CancelReport_R(DataMessage msg);

	public abstract ImaResult getLastError(RequestHandle handle);

	public abstract ImaResult getLastError(RequestHandle handle, Object rpcData);

	/**
	 * Returns four values: an int code and three strings, with the DCS URL and the error time both
	 * given as text.
	 */
	public abstract ImaResult GetLastError_R(DataMessage msg, IntHolder errorCode,
			StringHolder errorMessage, StringHolder dcsURL, StringHolder errorTime);

	public abstract ImaResult forceUpload(RequestHandle handle, FolderId appId);

	public abstract ImaResult forceUpload(RequestHandle handle, FolderId appId, Object rpcData);

	public abstract ImaResult ForceUpload_R(DataMessage msg);

	public abstract ImaResult forceGlobalUpload(RequestHandle handle);

	public abstract ImaResult forceGlobalUpload(RequestHandle handle, Object rpcData);

	public abstract ImaResult ForceGlobalUpload_R(DataMessage msg);

	public abstract ImaResult setCredentials(RequestHandle handle, String username,
			String password);

	public abstract ImaResult setCredentials(RequestHandle handle, String username,
			String password, Object rpcData);

	public abstract ImaResult SetCredentials_R(DataMessage msg);

	public abstract ImaResult getCredentials(RequestHandle handle);

	public abstract ImaResult getCredentials(RequestHandle handle, Object rpcData);

	public abstract ImaResult GetCredentials_R(DataMessage msg, StringHolder username,
			StringHolder password);

	public abstract ImaResult getPurgeSchedule(RequestHandle handle,
			short operationType);

	public abstract ImaResult getPurgeSchedule(RequestHandle handle,
			short operationType, Object rpcData);

	/**
	 * Returns appMask, recordCount and executionTime. setPurgeSchedule takes only the first two,
	 * so executionTime only comes back in this reply.
	 */
	public abstract ImaResult GetPurgeSchedule_R(DataMessage msg, LongHolder appMask,
			LongHolder recordCount, LongHolder executionTime);

	public abstract ImaResult setPurgeSchedule(RequestHandle handle,
			short operationType, long appMask, long recordCount);

	public abstract ImaResult setPurgeSchedule(RequestHandle handle,
			short operationType, long appMask, long recordCount,
			Object rpcData);

	public abstract ImaResult SetPurgeSchedule_R(DataMessage msg);

	public abstract ImaResult deletePurgeSchedule(RequestHandle handle,
			short operationType);

	public abstract ImaResult deletePurgeSchedule(RequestHandle handle,
			short operationType, Object rpcData);

	public abstract ImaResult DeletePurgeSchedule_R(DataMessage msg);

	public abstract ImaResult determineDcsSuitability(RequestHandle handle, int instanceId,
			String dcs, String uploadDir);

	public abstract ImaResult determineDcsSuitability(RequestHandle handle, int instanceId,
			String dcs, String uploadDir, Object rpcData);

	/**
	 * Besides the client, server and upload directory statuses, the reply also carries an
	 * instanceId.
	 */
	public abstract ImaResult DetermineDCSSuitability_R(DataMessage msg, IntHolder instanceId_,
			IntHolder clientStatus, IntHolder serverStatus, IntHolder uploadDirStatus);

	public abstract ImaResult connectionSetupCheck(RequestHandle handle, FolderId appId,
			String dcs, String uploadDir);

	public abstract ImaResult connectionSetupCheck(RequestHandle handle, FolderId appId,
			String dcs, String uploadDir, Object rpcData);

	/**
	 * Unlike the suitability check, this reply has no upload directory status, even though the
	 * request passes uploadDir.
	 */
	public abstract ImaResult ConnectionSetupCheck_R(DataMessage msg, IntHolder clientStatus,
			IntHolder serverStatus);

	public abstract ImaResult getDcsStatus(RequestHandle handle);

	public abstract ImaResult getDcsStatus(RequestHandle handle, Object rpcData);

	public abstract ImaResult GetDCSStatus_R(DataMessage msg, IntHolder clientStatus,
			IntHolder serverStatus);

	public abstract ImaResult getDcsLastUpdateStatus(RequestHandle handle);

	public abstract ImaResult getDcsLastUpdateStatus(RequestHandle handle, Object rpcData);

	public abstract ImaResult GetDCSLastUpdateStatus_R(DataMessage msg,
			IntHolder lastUpdateStatus);

	public abstract ImaResult getFarmSdbCapabilities(RequestHandle handle);

	public abstract ImaResult getFarmSdbCapabilities(RequestHandle handle, Object rpcData);

	/**
	 * This reply takes raw Lists for versions and protocols instead of holders.
	 */
	public abstract ImaResult GetFarmSdbCapabilities_R(DataMessage msg,
			List versions, List protocols);

	/**
	 * The parameters are the switch state, an instance id, dcs and an upload directory. username
	 * and password go through setCredentials.
	 */
	public abstract ImaResult setMasterSwitchDcsAndCredentials(RequestHandle handle,
			boolean enabled, int instanceId, String dcs,
			String uploadDir);

	public abstract ImaResult setMasterSwitchDcsAndCredentials(RequestHandle handle,
			boolean enabled, int instanceId, String dcs,
			String uploadDir, Object rpcData);

	public abstract ImaResult SetMasterSwitchDCSAndCredentials_R(DataMessage msg);

	public abstract ImaResult requestSuspendStateIfIdle(RequestHandle handle,
			FolderId appId);

	public abstract ImaResult requestSuspendStateIfIdle(RequestHandle handle,
			FolderId appId, Object rpcData);

	/**
	 * Returns two flags, isSuspended and wasActive.
	 */
	public abstract ImaResult RequestSuspendStateIfIdle_R(DataMessage msg,
			BooleanHolder isSuspended, BooleanHolder wasActive);

	public abstract ImaResult getMaxReportSize(RequestHandle handle);

	public abstract ImaResult getMaxReportSize(RequestHandle handle, Object rpcData);

	public abstract ImaResult GetMaxReportSize_R(DataMessage msg, LongHolder maxReportSize);

}
