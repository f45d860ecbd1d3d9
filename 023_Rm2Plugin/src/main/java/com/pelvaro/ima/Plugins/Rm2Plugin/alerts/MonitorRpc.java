/*
 * Declares the remote operations of a monitoring service: upload time, DCS, master switch,
 * suspension, alert flags, report ids, last error, forced uploads, credentials, purge schedules
 * and DCS checks. A caller sends a request through a lower-case method. It later passes the reply
 * ImaEvent to the matching _R method, supplying holder objects to receive the values. The
 * interface keeps no state of its own. Reply names don't always mirror the request's
 * capitalisation, as with getDcs and GetDCS_R.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.List;

/**
 * Each remote call appears as a request pair plus a reply method. Both request overloads take a
 * Scorer and the call's arguments, and one of them adds an Object rpcData. The capitalised
 * _R method takes the reply ImaEvent and writes its values into holder arguments, because Java
 * has no out-parameters. Every method returns an OperationResult as its status.
 */
public interface MonitorRpc {

	/**
	 * The time is sent as a long, and getUploadTime's reply returns a LongValue of the same name.
	 */
	public abstract OperationResult setUploadTime(Scorer handle, long uploadTime);

	public abstract OperationResult setUploadTime(Scorer handle, long uploadTime, Object rpcData);

	/**
	 * This reply takes no holder, so its OperationResult is the only outcome.
	 */
	public abstract OperationResult SetUploadTime_R(ImaEvent msg);

	public abstract OperationResult getUploadTime(Scorer handle);

	public abstract OperationResult getUploadTime(Scorer handle, Object rpcData);

	public abstract OperationResult GetUploadTime_R(ImaEvent msg, LongValue uploadTime);

	public abstract OperationResult getDcs(Scorer handle);

	public abstract OperationResult getDcs(Scorer handle, Object rpcData);

	/**
	 * The DCS comes back as an int in an IntValue, not as the String that determineDcsSuitability
	 * and connectionSetupCheck take.
	 */
	public abstract OperationResult GetDCS_R(ImaEvent msg, IntValue dcsURI);

	public abstract OperationResult getMasterSwitch(Scorer handle);

	public abstract OperationResult getMasterSwitch(Scorer handle, Object rpcData);

	/**
	 * No separate setMasterSwitch request is declared; setMasterSwitchDcsAndCredentials is the
	 * only request that takes an enabled flag.
	 */
	public abstract OperationResult GetMasterSwitch_R(ImaEvent msg, BooleanValue mSwitch);

	public abstract OperationResult setSuspended(Scorer handle, boolean suspended);

	public abstract OperationResult setSuspended(Scorer handle, boolean suspended,
			Object rpcData);

	/**
	 * Unlike most setters, this reply carries a value back in a BooleanValue.
	 */
	public abstract OperationResult SetSuspended_R(ImaEvent msg, BooleanValue stateChanged);

	public abstract OperationResult getSuspended(Scorer handle);

	public abstract OperationResult getSuspended(Scorer handle, Object rpcData);

	/**
	 * The single BooleanValue holder, named isMasterSwitchEnabled_, is this reply's only output.
	 */
	public abstract OperationResult GetSuspended_R(ImaEvent msg,
			BooleanValue isMasterSwitchEnabled_);

	/**
	 * The three flags are positional, and GetAlertStatus_R returns them in the same order through
	 * holders named after this overload's parameters.
	 */
	public abstract OperationResult setAlertStatus(Scorer handle, boolean overflow,
			boolean dropReportRequired, boolean dropRecordRequired);

	/**
	 * Here the second flag is named uploadIntervalExceeded, but it sits in the same position as
	 * dropReportRequired in the other overload.
	 */
	public abstract OperationResult setAlertStatus(Scorer handle, boolean overflow,
			boolean uploadIntervalExceeded, boolean dropRecordRequired,
			Object rpcData);

	public abstract OperationResult SetAlertStatus_R(ImaEvent msg);

	public abstract OperationResult getAlertStatus(Scorer handle);

	public abstract OperationResult getAlertStatus(Scorer handle, Object rpcData);

	public abstract OperationResult GetAlertStatus_R(ImaEvent msg, BooleanValue overflow_,
			BooleanValue dropReportRequired_, BooleanValue dropRecordRequired_);

	/**
	 * The id is scoped by appId, and the reply returns it as a long, the same types cancelReport
	 * takes.
	 */
	public abstract OperationResult getUniqueReportId(Scorer handle, HexId appId);

	public abstract OperationResult getUniqueReportId(Scorer handle, HexId appId,
			Object rpcData);

	public abstract OperationResult GetUniqueReportId_R(ImaEvent msg, LongValue reportId);

	public abstract OperationResult cancelReport(Scorer handle, HexId appId,
			long reportId);

	public abstract OperationResult cancelReport(Scorer handle, HexId appId,
			long reportId, Object rpcData);

	public abstract OperationResult CancelReport_R(ImaEvent msg);

	public abstract OperationResult getLastError(Scorer handle);

	public abstract OperationResult getLastError(Scorer handle, Object rpcData);

	/**
	 * Four holders are filled at once: a numeric code, plus the message, DCS URL and time, all as
	 * text.
	 */
	public abstract OperationResult GetLastError_R(ImaEvent msg, IntValue errorCode,
			StringValue errorMessage, StringValue dcsURL, StringValue errorTime);

	/**
	 * This targets one appId, while forceGlobalUpload takes no id; neither reply has a holder.
	 */
	public abstract OperationResult forceUpload(Scorer handle, HexId appId);

	public abstract OperationResult forceUpload(Scorer handle, HexId appId, Object rpcData);

	public abstract OperationResult ForceUpload_R(ImaEvent msg);

	public abstract OperationResult forceGlobalUpload(Scorer handle);

	public abstract OperationResult forceGlobalUpload(Scorer handle, Object rpcData);

	public abstract OperationResult ForceGlobalUpload_R(ImaEvent msg);

	/**
	 * Username and password are sent as String arguments, and GetCredentials_R returns both in
	 * StringValue holders.
	 */
	public abstract OperationResult setCredentials(Scorer handle, String username,
			String password);

	public abstract OperationResult setCredentials(Scorer handle, String username,
			String password, Object rpcData);

	public abstract OperationResult SetCredentials_R(ImaEvent msg);

	public abstract OperationResult getCredentials(Scorer handle);

	public abstract OperationResult getCredentials(Scorer handle, Object rpcData);

	public abstract OperationResult GetCredentials_R(ImaEvent msg, StringValue username,
			StringValue password);

	/**
	 * operationType is the key for the schedule; setPurgeSchedule and deletePurgeSchedule take the
	 * same short.
	 */
	public abstract OperationResult getPurgeSchedule(Scorer handle,
			short operationType);

	public abstract OperationResult getPurgeSchedule(Scorer handle,
			short operationType, Object rpcData);

	/**
	 * The reply adds executionTime, which setPurgeSchedule does not send.
	 */
	public abstract OperationResult GetPurgeSchedule_R(ImaEvent msg, LongValue appMask,
			LongValue recordCount, LongValue executionTime);

	public abstract OperationResult setPurgeSchedule(Scorer handle,
			short operationType, long appMask, long recordCount);

	public abstract OperationResult setPurgeSchedule(Scorer handle,
			short operationType, long appMask, long recordCount,
			Object rpcData);

	public abstract OperationResult SetPurgeSchedule_R(ImaEvent msg);

	public abstract OperationResult deletePurgeSchedule(Scorer handle,
			short operationType);

	public abstract OperationResult deletePurgeSchedule(Scorer handle,
			short operationType, Object rpcData);

	public abstract OperationResult DeletePurgeSchedule_R(ImaEvent msg);

	/**
	 * The reply returns instanceId_ in a holder, along with separate client, server and upload
	 * directory statuses.
	 */
	public abstract OperationResult determineDcsSuitability(Scorer handle, int instanceId,
			String dcs, String uploadDir);

	public abstract OperationResult determineDcsSuitability(Scorer handle, int instanceId,
			String dcs, String uploadDir, Object rpcData);

	public abstract OperationResult DetermineDCSSuitability_R(ImaEvent msg, IntValue instanceId_,
			IntValue clientStatus, IntValue serverStatus, IntValue uploadDirStatus);

	/**
	 * Unlike determineDcsSuitability, this is keyed by an appId rather than an int instance id,
	 * and its reply has no upload directory status.
	 */
	public abstract OperationResult connectionSetupCheck(Scorer handle, HexId appId,
			String dcs, String uploadDir);

	public abstract OperationResult connectionSetupCheck(Scorer handle, HexId appId,
			String dcs, String uploadDir, Object rpcData);

	public abstract OperationResult ConnectionSetupCheck_R(ImaEvent msg, IntValue clientStatus,
			IntValue serverStatus);

	/**
	 * Returns the same client and server status pair as ConnectionSetupCheck_R, but takes no DCS
	 * or upload directory.
	 */
	public abstract OperationResult getDcsStatus(Scorer handle);

	public abstract OperationResult getDcsStatus(Scorer handle, Object rpcData);

	public abstract OperationResult GetDCSStatus_R(ImaEvent msg, IntValue clientStatus,
			IntValue serverStatus);

	public abstract OperationResult getDcsLastUpdateStatus(Scorer handle);

	public abstract OperationResult getDcsLastUpdateStatus(Scorer handle, Object rpcData);

	public abstract OperationResult GetDCSLastUpdateStatus_R(ImaEvent msg,
			IntValue lastUpdateStatus);

	public abstract OperationResult getFarmSdbCapabilities(Scorer handle);

	public abstract OperationResult getFarmSdbCapabilities(Scorer handle, Object rpcData);

	/**
	 * versions and protocols are untyped Lists supplied by the caller for the reply to fill.
	 */
	public abstract OperationResult GetFarmSdbCapabilities_R(ImaEvent msg,
			List versions, List protocols);

	/**
	 * Its arguments are the enabled flag and an instance id, followed by the same DCS and upload
	 * directory Strings as determineDcsSuitability; no username or password is passed.
	 */
	public abstract OperationResult setMasterSwitchDcsAndCredentials(Scorer handle,
			boolean enabled, int instanceId, String dcs,
			String uploadDir);

	public abstract OperationResult setMasterSwitchDcsAndCredentials(Scorer handle,
			boolean enabled, int instanceId, String dcs,
			String uploadDir, Object rpcData);

	public abstract OperationResult SetMasterSwitchDCSAndCredentials_R(ImaEvent msg);

	public abstract OperationResult requestSuspendStateIfIdle(Scorer handle,
			HexId appId);

	public abstract OperationResult requestSuspendStateIfIdle(Scorer handle,
			HexId appId, Object rpcData);

	/**
	 * The reply fills two separate flags, isSuspended and wasActive.
	 */
	public abstract OperationResult RequestSuspendStateIfIdle_R(ImaEvent msg,
			BooleanValue isSuspended, BooleanValue wasActive);

	public abstract OperationResult getMaxReportSize(Scorer handle);

	public abstract OperationResult getMaxReportSize(Scorer handle, Object rpcData);

	public abstract OperationResult GetMaxReportSize_R(ImaEvent msg, LongValue maxReportSize);

}
