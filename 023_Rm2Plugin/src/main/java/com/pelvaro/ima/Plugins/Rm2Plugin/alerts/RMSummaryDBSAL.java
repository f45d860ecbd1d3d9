package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;

import java.util.List;

/**
 * Client stubs for the operations below. Each operation is a pair: a lower-case method writes its
 * arguments into a CommandBuffer and sends the request, and a matching method ending in _R
 * decodes the reply frame. The write order in a sender and the read order in its reader are the
 * wire layout. Changing either one means changing the server side the same way.
 */
final public class RMSummaryDBSAL extends ServiceAccessLayer implements MonitorRpc
{
    // Constants
    public final static int DEFAULT_TIMEOUT = 10;

    /**
     * createMessage and transport are inherited from ServiceAccessLayer and set up by this call. Every sender
     * below relies on both.
     */
    public RMSummaryDBSAL (EventPlugin Server)
    {
        super(Server, (short) 0x42);
    }

    public String toString ()
    {
        return "RMSummaryDBSAL";
    }

    /*
     * ============================================================================
     * ================================= Set
     * ============================================================================
     */

    /**
     * Set UploadTime
     *
     * @param req
     *                Specifies if nonblocking
     * @param newVal
     *                Number of seconds past midnight that the Upload Time value is set to
     * @return Status of the RPC execution
     */
    public OperationResult setUploadTime (Scorer req, long newVal)
    {
        return setUploadTime(req, newVal, null);
    }

    /**
     * Sends the new upload time as a single long. Read as seconds past midnight, 02:30 is 2 × 3600
     * + 30 × 60 = 9000. Nothing here keeps the value within one day. The returned result covers
     * only the send; the outcome of the call itself comes from SetUploadTime_R.
     */
    public OperationResult setUploadTime (Scorer req, long newVal, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        m.writeLong(newVal);
        msg = createMessageWithHandle((short) 3, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Reads the reply to Set UploadTime
     *
     * @param msg
     *                reply message
     * @return result of the call
     */
    public OperationResult SetUploadTime_R (ImaEvent msg)
    {
        // Check for message errors (if there were any errors, stop)
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        // Frame type 2 is reported as a timeout and frame type 1 as an unknown failure. Any other
        // frame type is taken as a reply and parsed.
        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // The version byte has to be read even though it is not used here, because the result code
        // follows it.
        try
        {
            // Get the frame version number
            msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            // Only a reply that ends early is turned into READEXCEPTION. Any other exception from
            // the reads goes on to the caller.
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Returns UploadTime
     *
     * @param req
     *                Specifies if nonblocking
     * @return Status of the RPC execution
     */
    public OperationResult getUploadTime (Scorer req)
    {
        return getUploadTime(req, (Object) null);
    }

    /**
     * Sends an empty payload. The upload time comes back only in the reply read by
     * GetUploadTime_R.
     */
    public OperationResult getUploadTime (Scorer req, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 4, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Returns UploadTime
     *
     * @param msg
     *                reply message
     * @param newVal
     *                receives the upload time
     * @return result of the call
     */
    public OperationResult GetUploadTime_R (ImaEvent msg, LongValue newVal)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if ((msg == null) || (newVal == null))
        {
            // The holder is checked before the frame type, so a null holder gives POINTER_IS_NULL
            // even for a reply that timed out.
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            // A reply of frame version 0 returns the success result with newVal left as it was.
            if (Version >= 1)
            {
                newVal.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Get DataCollectionServers
     *
     * @param req
     *                Specifies if nonblocking
     * @return Status of the RPC execution
     */
    public OperationResult getDcs (Scorer req)
    {
        return getDcs(req, (Object) null);
    }

    /**
     * Sends an empty payload. The server index comes back as an int in the reply read by GetDCS_R.
     */
    public OperationResult getDcs (Scorer req, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 11, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Get DataCollectionServers
     *
     * @param msg
     *                reply message
     * @param DCS
     *                receives the data collection server
     * @return result of the call
     */
    public OperationResult GetDCS_R (ImaEvent msg, IntValue DCS)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if ((msg == null) || (DCS == null))
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            // With a version 0 reply, DCS is left unchanged even though the result is a success.
            if (Version >= 1)
            {
                DCS.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Get MasterSwitch
     *
     * @param req
     *                Specifies if nonblocking
     * @return Status of the RPC execution
     */
    public OperationResult getMasterSwitch (Scorer req)
    {
        return getMasterSwitch(req, (Object) null);
    }

    /**
     * Sends an empty payload. The switch state comes back as a boolean in the reply read by
     * GetMasterSwitch_R.
     */
    public OperationResult getMasterSwitch (Scorer req, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 13, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Get MasterSwitch
     *
     * @param msg
     *                reply message
     * @param Switch
     *                receives the master switch
     * @return result of the call
     */
    public OperationResult GetMasterSwitch_R (ImaEvent msg, BooleanValue Switch)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if ((msg == null) || (Switch == null))
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            // As in the other readers, a version 0 reply leaves Switch unchanged.
            if (Version >= 1)
            {
                // bool masterSwitch output argument
                Switch.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Set
     * ============================================================================
     */

    /**
     * Set RM Upload/Delete suspension flag
     *
     * @param req
     *                Specifies if nonblocking
     * @param Suspend
     *                to suspend / to stop suspension
     * @return Status of the RPC execution
     */
    public OperationResult setSuspended (Scorer req, boolean Suspend)
    {
        return setSuspended(req, Suspend, null);
    }

    /**
     * Sends one boolean. The reply, read by SetSuspended_R, carries a flag back instead of only a
     * result.
     */
    public OperationResult setSuspended (Scorer req, boolean Suspend, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        m.writeBoolean(Suspend);
        msg = createMessageWithHandle((short) 14, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Set Suspended
     *
     * @param msg
     *                reply message
     * @param WerePreviouslySuspended
     *                receives the previous suspension flag
     * @return result of the call
     */
    public OperationResult SetSuspended_R (ImaEvent msg, BooleanValue WerePreviouslySuspended)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if ((msg == null) || (WerePreviouslySuspended == null))
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            // WerePreviouslySuspended is filled only for replies of version 1 or later. Otherwise
            // it keeps the caller's value.
            if (Version >= 1)
            {
                WerePreviouslySuspended.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Get Suspension Flag
     *
     * @param req
     *                Specifies if nonblocking
     * @return Status of the RPC execution
     */
    public OperationResult getSuspended (Scorer req)
    {
        return (getSuspended(req, (Object) null));
    }

    /**
     * Sends an empty payload. The flag comes back in the reply read by GetSuspended_R.
     */
    public OperationResult getSuspended (Scorer req, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 15, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Suspension Flag
     *
     * @param msg
     *                reply message
     * @param Suspended
     *                receives the suspension flag
     * @return result of the call
     */
    public OperationResult GetSuspended_R (ImaEvent msg, BooleanValue Suspended)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if ((msg == null) || (Suspended == null))
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            if (Version >= 1)
            {
                // Suspend
                Suspended.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Set
     * ============================================================================
     */

    /**
     * ALERT related fields
     * Set alert state, result of alert delivery and sent alerts
     *
     * @param req
     *                Specifies if nonblocking
     * @param state
     * @param lastresult
     * @param sent
     * @return Status of the RPC execution
     */
    public OperationResult setAlertStatus (Scorer req, boolean state, boolean lastresult, boolean sent)
    {
        return (setAlertStatus(req, state, lastresult, sent, null));
    }

    public OperationResult setAlertStatus (Scorer req, boolean state, boolean lastresult, boolean sent, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        m.writeBoolean(state);
        // The three flags are written as state, lastresult, sent. GetAlertStatus_R reads them back
        // in the same order.
        m.writeBoolean(lastresult);
        m.writeBoolean(sent);
        msg = createMessageWithHandle((short) 51, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Set AlertState
     *
     * @param msg
     *                reply message
     * @return result of the call
     */
    public OperationResult SetAlertStatus_R (ImaEvent msg)
    {
        // Check for message errors (if there were any errors, stop)
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Get Alert State
     *
     * @param req
     *                Specifies if nonblocking
     * @return Status of the RPC execution
     */
    public OperationResult getAlertStatus (Scorer req)
    {
        return (getAlertStatus(req, null));
    }

    public OperationResult getAlertStatus (Scorer req, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 52, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Get AlertState
     *
     * @param msg
     *                reply message
     * @param state, lastresult, sentcount
     *                receive the alert status
     * @return result of the call
     */
    public OperationResult GetAlertStatus_R (ImaEvent msg, BooleanValue state, BooleanValue lastresult, BooleanValue sentcount)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if (msg == null || state == null || lastresult == null || sentcount == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            if (Version >= 1)
            {
                // Read in the order setAlertStatus writes them. If the reply ends after the first
                // or second flag, the flags already read are not put back before READEXCEPTION is
                // returned.
                state.readFrom(msg);
                lastresult.readFrom(msg);
                sentcount.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Get unique RM id value
     *
     * @param req to specify if nonblocking
     * @param folderId to program response to if needed
     * @return Status of the RPC execution
     */
    public OperationResult getUniqueReportId(Scorer req, HexId folderId)
    {
        return getUniqueReportId(req, folderId, null);
    }

    public OperationResult getUniqueReportId (Scorer req, HexId folderId, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle( (short) 48, req, m );
        msg.setTimeout( DEFAULT_TIMEOUT );
        msg.setPayload( callerData );
        msg.setOpcodeBytes((byte)1, (byte)0);
        // The folder id is set only when one is given. With null, the message keeps the folder
        // that createMessage gave it.
        if (folderId != null)
            msg.setExtraInfo(folderId.getLow());

        return new OperationResult(sendMessage(msg));
    }

   /**
     * Get RMUniqueReportId
     *
     * @param msg    reply message
     * @param UniqueReportId    receives the unique report id
     * @return result of the call
     */
    public OperationResult GetUniqueReportId_R(ImaEvent msg, LongValue UniqueReportId)
    {
        byte Version;

        //Check for message errors (if there were any errors, stop)
        //Since there are output params, check carrier also
        if ((msg == null) || (UniqueReportId == null))
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if (msg.getStatus() == 2)
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        else if (msg.getStatus() == 1)
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            //Get the frame version number
            Version = msg.readByte();

            //Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
                //If the call failed, then stop here
                return JoinThread;

            if (Version >= 1)
            {
                // The id comes back as a long, the same width cancelReport writes it with, so it
                // can be passed straight back to cancelReport.
                UniqueReportId.readFrom(msg);
            }

            return JoinThread;

        }
        //If we ran out of bytes before processing all the parameters throw this exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * Cancels RM report upload using unique report id
     *
     * @param req to specify if nonblocking
     * @param folderId to program response to if needed
     * @param UniqueReportId to identify a planned upload
     * @return Status of the RPC execution
     */
    public OperationResult cancelReport(Scorer req, HexId folderId, long UniqueReportId)
    {
        return cancelReport(req, folderId, UniqueReportId, null);
    }

    public OperationResult cancelReport(Scorer req, HexId folderId, long UniqueReportId, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        m.writeLong(UniqueReportId);
        msg = createMessageWithHandle( (short) 50, req, m );
        msg.setTimeout( DEFAULT_TIMEOUT );
        msg.setPayload( callerData );
        msg.setOpcodeBytes((byte)1, (byte)0);
        // As in getUniqueReportId, a null folderId leaves the message's folder as createMessage
        // set it.
        if (folderId != null)
            msg.setExtraInfo(folderId.getLow());
        return new OperationResult(sendMessage(msg));
    }

   /**
     * Reads the reply to a report cancellation
     *
     * @param msg reply message
     * @return result of the call
     */
    public OperationResult CancelReport_R(ImaEvent msg)
    {
        //Check for message errors (if there were any errors, stop)
        if (msg == null)
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if (msg.getStatus() == 2)
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        else if (msg.getStatus() == 1)
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            //Get the frame version number
            msg.readByte();

            //Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
                //If the call failed, then stop here
                return JoinThread;

            return JoinThread;

        }
        //If we ran out of bytes before processing all the parameters throw this exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    public OperationResult getLastError(Scorer req)
    {
        return getLastError(req, null);
    }

    /**
     * Get last RM error details
     *
     * @param req         to specify if nonblocking
     * @param callerData  caller data attached to the request
     * @return Status of the RPC execution
     */
    public OperationResult getLastError(Scorer req, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle( (short) 34, req, m );
        msg.setTimeout( DEFAULT_TIMEOUT );
        msg.setPayload( callerData );
        msg.setOpcodeBytes((byte)1, (byte)0);
        // Sends an empty payload. The details come back in the reply read by GetLastError_R.
        return new OperationResult(sendMessage(msg));
    }

   /**
    * Get last RM error details
    *
    * @param msg         reply message
    * @param Folder, ThreadId, ErrorMessage, ErrorTime    receive the error details
    * @return result of the call
    */
    public OperationResult GetLastError_R(ImaEvent msg, IntValue Folder, StringValue ThreadId, StringValue ErrorMessage, StringValue ErrorTime)
    {
        byte Version;

        //Check for message errors (if there were any errors, stop)
        //Since there are output params, check carrier also
        if ((msg == null) || (Folder == null) || (ThreadId == null) || (ErrorMessage == null) || (ErrorTime == null))
            return new OperationResult( OperationResult.IMA_RESULT_POINTER_IS_NULL );
        if (msg.getStatus() == 2)
            return new OperationResult( OperationResult.IMA_RESULT_TIMEOUT );
        else if (msg.getStatus() == 1)
            return new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE );

        try
        {
            //Get the frame version number
            Version = msg.readByte();

            //Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
                //If the call failed, then stop here
                return JoinThread;

            if (Version >= 1)
            {
                // Read order is an int folder followed by three strings: thread id, message and
                // time. The thread id and time arrive as text, not numbers.
                Folder.readFrom(msg);
                ThreadId.readFrom(msg);
                ErrorMessage.readFrom(msg);
                ErrorTime.readFrom(msg);
            }

            return JoinThread;

        }
        //If we ran out of bytes before processing all the parameters throw this exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult( OperationResult.IMA_RESULT_READEXCEPTION );
        }
    }

    /**
     * requests ForceUpload
     *
     * @param req
     *                Specifies if nonblocking
     * @param folderId
     *                to program response to if needed
     * @return Status of the RPC execution
     */
    public OperationResult forceUpload (Scorer req, HexId folderId)
    {
        return forceUpload(req, folderId, null);
    }

    public OperationResult forceUpload (Scorer req, HexId folderId, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 16, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        // Sent with frame version 0, unlike most requests here. ForceUpload_R skips the version
        // byte without looking at it, so its parsing does not depend on that version.
        msg.setOpcodeBytes((byte) 0, (byte) 0);
        // A null folderId leaves the message's folder as createMessage set it.
        if (folderId != null)
            msg.setExtraInfo(folderId.getLow());
        return new OperationResult(sendMessage(msg));
    }

    /**
     * Get ForceUpload response
     *
     * @param msg
     *                reply message
     * @return result of the call
     */
    public OperationResult ForceUpload_R (ImaEvent msg)
    {
        // Check for message errors (if there were any errors, stop)
        if (msg == null)
        {
            // Only the message is checked, since this reply carries no outputs.
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * requests ForceGlobalUpload
     *
     * @param req
     *                Specifies if nonblocking
     * @return Status of the RPC execution
     */
    public OperationResult forceGlobalUpload (Scorer req)
    {
        return forceGlobalUpload(req, null);
    }

    /**
     * Carries no folder id, unlike forceUpload.
     */
    public OperationResult forceGlobalUpload (Scorer req, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 17, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        // Also sent with frame version 0. ForceGlobalUpload_R ignores the version byte in the
        // reply.
        msg.setOpcodeBytes((byte) 0, (byte) 0);
        return new OperationResult(sendMessage(msg));
    }

    /**
     * Get ForceGlobalUpload response
     *
     * @param msg
     *                reply message
     * @return result of the call
     */
    public OperationResult ForceGlobalUpload_R (ImaEvent msg)
    {
        // Check for message errors (if there were any errors, stop)
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Set
     * ============================================================================
     */

    /**
     * Set credentials
     *
     * @param req
     *                Specifies if nonblocking
     * @param user
     * @param pwd
     * @return Status of the RPC execution
     */
    public OperationResult setCredentials (Scorer req, String user, String pwd)
    {
        return setCredentials(req, user, pwd, null);
    }

    public OperationResult setCredentials (Scorer req, String user, String pwd, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        m.writeString(user);
        // The user goes first and the password second. GetCredentials_R reads them back in that
        // order.
        m.writeString(pwd);
        msg = createMessageWithHandle((short) 19, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Set Credentials
     *
     * @param msg
     *                reply message
     * @return result of the call
     */
    public OperationResult SetCredentials_R (ImaEvent msg)
    {
        // Check for message errors (if there were any errors, stop)
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Get credentials
     *
     * @param req
     *                Specifies if nonblocking
     * @return Status of the RPC execution
     */
    public OperationResult getCredentials (Scorer req)
    {
        return getCredentials(req, null);
    }

    public OperationResult getCredentials (Scorer req, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 20, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // The returned result covers only the send. The credentials come back through
        // GetCredentials_R.
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Get Credentials
     *
     * @param msg
     *                reply message
     * @param user, pwd
     *                receive the credentials
     * @return result of the call
     */
    public OperationResult GetCredentials_R (ImaEvent msg, StringValue user, StringValue pwd)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if ((msg == null) || (user == null) || (pwd == null))
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            // With a version 0 reply, both holders keep their earlier values.
            if (Version >= 1)
            {
                // read the user
                user.readFrom(msg);
                // Read second, after the user, to match the order setCredentials writes.
                pwd.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Get PurgeSchedule
     *
     * @param req
     *                Specifies if nonblocking
     * @param schedule
     * @return Status of the RPC execution
     */
    public OperationResult getPurgeSchedule (Scorer req, short schedule)
    {
        return getPurgeSchedule(req, schedule, null);
    }

    public OperationResult getPurgeSchedule (Scorer req, short schedule, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        m.writeShort(schedule);
        // Only the schedule number is sent. The reply returns the schedule, its start time and its
        // duration.
        msg = createMessageWithHandle((short) 22, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // The returned result covers only the send. The schedule values come back through
        // GetPurgeSchedule_R.
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Get PurgeSchedule
     *
     * @param msg
     *                reply message
     * @param schedule,start_time,duration
     *                receive the purge schedule
     * @return result of the call
     */
    public OperationResult GetPurgeSchedule_R (ImaEvent msg, LongValue schedule, LongValue start_time, LongValue duration)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        // Each output has its own check, but all return the same code, so the result does not say
        // which holder was null. All of them run before the frame type is looked at.
        if (schedule == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (start_time == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (duration == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            if (Version >= 1)
            {
                // getPurgeSchedule output parameters
                schedule.readFrom(msg);
                // Read in the order setPurgeSchedule writes them: schedule, start time, duration.
                start_time.readFrom(msg);
                duration.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Set PurgeSchedule
     *
     * @param req
     *                Specifies if nonblocking
     * @param schedule
     * @param start_time
     * @param duration
     * @return Status of the RPC execution
     */
    public OperationResult setPurgeSchedule (Scorer req, short schedule, long start_time, long duration)
    {
        return setPurgeSchedule(req, schedule, start_time, duration, null);
    }

    public OperationResult setPurgeSchedule (Scorer req, short schedule, long start_time, long duration, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        m.writeShort(schedule);
        // The layout is a short schedule followed by two longs, start time then duration.
        m.writeLong(start_time);
        m.writeLong(duration);
        msg = createMessageWithHandle((short) 23, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Set PurgeSchedule
     *
     * @param msg
     *                reply message
     * @return result of the call
     */
    public OperationResult SetPurgeSchedule_R (ImaEvent msg)
    {
        // Check for message errors (if there were any errors, stop)
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Delete PurgeSchedule
     *
     * @param req
     *                Specifies if nonblocking
     * @param schedule
     * @return Status of the RPC execution
     */
    public OperationResult deletePurgeSchedule (Scorer req, short schedule)
    {
        return deletePurgeSchedule(req, schedule, null);
    }

    public OperationResult deletePurgeSchedule (Scorer req, short schedule, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        m.writeShort(schedule);
        // Only the schedule number is sent. The reply carries no values beyond the result.
        msg = createMessageWithHandle((short) 24, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // The returned result covers only the send. Whether the delete took effect comes from
        // DeletePurgeSchedule_R.
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Delete PurgeSchedule
     *
     * @param msg
     *                reply message
     * @return result of the call
     */
    public OperationResult DeletePurgeSchedule_R (ImaEvent msg)
    {
        // Check for message errors (if there were any errors, stop)
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Determine DCS suitability
     *
     * @param req
     *                Specifies if nonblocking
     * @param server_index
     * @param name
     * @param dataBase
     * @return Status of the RPC execution
     */
    public OperationResult determineDcsSuitability (Scorer req, int server_index, String name, String dataBase)
    {
        return determineDcsSuitability(req, server_index, name, dataBase, null);
    }

    public OperationResult determineDcsSuitability (Scorer req, int server_index, String name, String dataBase,
            Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        m.writeInt(server_index);
        // Written as int, string, string: server index, name, then dataBase.
        m.writeString(name);
        m.writeString(dataBase);
        msg = createMessageWithHandle((short) 25, req, m);
        msg.setTimeout(60);// DetermineDataCollectionServerSuitability - big timeout
        msg.setPayload(callerData);
        // The reply can take up to the 60 set above, six times the default, before a timeout frame
        // is expected.
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Determine_DCS_Suitability
     *
     * @param msg
     *                reply message
     * @param folder,thread,errorName,errorMessage
     *                receive the suitability details
     * @return result of the call
     */
    public OperationResult DetermineDCSSuitability_R (ImaEvent msg, IntValue folder, IntValue thread, IntValue errorName, IntValue errorMessage)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        // Separate checks with one shared code, as in GetPurgeSchedule_R. All of them run before
        // the frame type is looked at.
        if (folder == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (thread == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (errorName == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (errorMessage == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            if (Version >= 1)
            {
                //
                // DetermineDCSSuitability output parameters
                //
                folder.readFrom(msg);
                // The four outputs are read as ints in this order. errorName and errorMessage
                // therefore arrive as numbers, not text.
                thread.readFrom(msg);
                errorName.readFrom(msg);
                errorMessage.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Set
     * ============================================================================
     */

    /**
     * Set MasterSwitchDCS and Credentials
     *
     * @param req
     *                Specifies if nonblocking
     * @param masterSwitch
     * @param server
     * @param user
     * @param pwd
     * @return Status of the RPC execution
     */
    public OperationResult setMasterSwitchDcsAndCredentials (Scorer req, boolean masterSwitch, int server, String user,
            String pwd)
    {
        // Passes null callerData, as every short overload in this class does.
        return setMasterSwitchDcsAndCredentials(req, masterSwitch, server, user, pwd, null);
    }

    public OperationResult setMasterSwitchDcsAndCredentials (Scorer req, boolean masterSwitch, int server,
            String user, String pwd, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        m.writeBoolean(masterSwitch);
        // The layout is a boolean switch, an int server, then the user and password strings. One
        // request carries all four, while setCredentials sends only the two strings.
        m.writeInt(server);

        m.writeString(user);
        m.writeString(pwd);
        msg = createMessageWithHandle((short) 37, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));

    }

    /**
     * Set MasterSwitchDCS and Credentials
     *
     * @param msg
     *                reply message
     * @return result of the call
     */
    public OperationResult SetMasterSwitchDCSAndCredentials_R (ImaEvent msg)
    {
        // Check for message errors (if there were any errors, stop)
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Short overload with null callerData. The full version below takes the folder id as well.
     */
    public OperationResult connectionSetupCheck(Scorer req, HexId folderId, String name, String dataBase)
    {
        return connectionSetupCheck(req, folderId, name, dataBase, null);
    }

    /**
     * Checks the connection setup
     *
     * @param req
     * @param folderId
     * @param name
     * @param dataBase
     * @param callerData
     * @return Status of the RPC execution
     */
    public OperationResult connectionSetupCheck (Scorer req, HexId folderId, String name, String dataBase,
            Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        m.writeString(name);
        // Only name and dataBase go into the payload. The folder id is set on the message itself,
        // not written into the buffer.
        m.writeString(dataBase);
        msg = createMessageWithHandle((short) 26, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);
        if (folderId != null)
            msg.setExtraInfo(folderId.getLow());

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    public OperationResult ConnectionSetupCheck_R (ImaEvent msg, IntValue Folder, IntValue ThreadId)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if (msg == null)
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        // Runs after the message check and before the frame type, so any null argument gives the
        // same code whatever kind of frame arrived.
        if ((Folder == null) || (ThreadId == null))
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        if (msg.getStatus() == 2)
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        else
            if (msg.getStatus() == 1)
                return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
                // If the call failed, then stop here
                return JoinThread;

            if (Version >= 1)
            {
                //
                // ConnectionSetupCheck output parameters
                //
                Folder.readFrom(msg);
                ThreadId.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Get DCS status
     *
     * @param req
     *                Specifies if nonblocking
     * @return Status of the RPC execution
     */
    public OperationResult getDcsStatus (Scorer req)
    {
        return getDcsStatus(req, null);
    }

    public OperationResult getDcsStatus (Scorer req, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 29, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Get DCS status
     *
     * @param msg
     *                reply message
     * @param Status, ErrorDescription
     *                receive the DCS status
     * @return result of the call
     */
    public OperationResult GetDCSStatus_R (ImaEvent msg, IntValue Status, IntValue ErrorDescription)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if ((msg == null) || (Status == null) || (ErrorDescription == null))
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            if (Version >= 1)
            {
                // Status is read first and ErrorDescription second, both as ints. The description
                // is a number, not text.
                Status.readFrom(msg);
                ErrorDescription.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Get DCS last update status
     *
     * @param req
     *                Specifies if nonblocking
     * @return Status of the RPC execution
     */
    public OperationResult getDcsLastUpdateStatus (Scorer req)
    {
        return getDcsLastUpdateStatus(req, null);
    }

    public OperationResult getDcsLastUpdateStatus (Scorer req, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 53, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Yet another DCS status
     *
     * @param msg
     *                reply message
     * @param Status
     *                receives the last update status
     * @return result of the call
     */
    public OperationResult GetDCSLastUpdateStatus_R (ImaEvent msg, IntValue Status)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if ((msg == null) || (Status == null))
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            if (Version >= 1)
            {
                // A version 0 reply leaves Status as it was, even though the result is a success.
                Status.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Get SDB Capabilities
     *
     * @param req
     *                Specifies if nonblocking
     * @return Status of the RPC execution
     */
    public OperationResult getFarmSdbCapabilities (Scorer req)
    {
        return getFarmSdbCapabilities(req, null);
    }

    public OperationResult getFarmSdbCapabilities (Scorer req, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 31, req, m);
        // Six times DEFAULT_TIMEOUT, the same wait the suitability and max report size requests
        // use.
        msg.setTimeout(60);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Get SDB capabilities
     *
     * @param msg
     *                reply message
     * @param supported, unsupported
     *                receive the capability lists
     * @return result of the call
     */
    public OperationResult GetFarmSdbCapabilities_R (ImaEvent msg, List supported, List unsupported)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if ((msg == null) || (supported == null) || (unsupported == null))
        {
            // Checked before either list is touched, so a null list leaves the other one as it
            // was.
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            // A reply of frame version 0 returns the success result without clearing or filling
            // either list, so the caller keeps whatever the lists held before.
            if (Version >= 1)
            {
                {
                    //Supported list
                    int nLength = msg.readInt();
                    // The count is read before the list is cleared, so a reply too short to hold
                    // even the count leaves the caller's list as it was. Once the list is cleared,
                    // a reply that runs out partway leaves only the entries read so far, and the
                    // unsupported list is then never reached.
                    supported.clear();
                    // A count of zero or less leaves the list empty. Entries are added in the
                    // order they arrive, so the list keeps the server's order.
                    for (int i = 0; i<nLength; i++)
                    {
                        // Each entry starts with its size; skip what is left after the value
                        int nOffset = msg.readInt();
                        Integer value = new Integer(msg.readInt());
                        // The entry size read before the value counts the value's own four bytes,
                        // so only the rest is skipped. A size of 12 skips 8 further bytes, and a
                        // size of 4 skips nothing. Whatever those extra bytes hold is dropped, and
                        // only the leading int of each entry reaches the list.
                        msg.skipBytes( nOffset - 4);
                        supported.add(value);
                    }
                }
                {
                    //Unsupported list
                    int nLength = msg.readInt();
                    // Same layout as the supported list. That list must be fully consumed first,
                    // since both are read from the one stream in turn.
                    unsupported.clear();
                    for (int i = 0; i<nLength; i++)
                    {
                        // Size of this entry, including its four-byte value, as in the supported
                        // list above.
                        int nOffset = msg.readInt();
                        Integer value = new Integer(msg.readInt());
                        msg.skipBytes( nOffset - 4);
                        unsupported.add(value);
                    }
                }

            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Requests suspendable status of RM
     *
     * @param  req       Specifies if nonblocking
     * @param  folderId  to program response to if needed
     * @return Status of the RPC execution
     */
    public OperationResult requestSuspendStateIfIdle (Scorer req, HexId folderId)
    {
        return requestSuspendStateIfIdle(req, folderId, null);
    }

    public OperationResult requestSuspendStateIfIdle (Scorer req, HexId folderId, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 38, req, m);
        msg.setTimeout(DEFAULT_TIMEOUT);
        msg.setPayload(callerData);
        msg.setOpcodeBytes((byte) 1, (byte) 0);
        // A null folderId leaves the message's folder as createMessage set it.
        if (folderId != null)
            msg.setExtraInfo(folderId.getLow());

        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Receives an answer for suspension request
     *
     * @param msg
     *                reply message
     * @param res, suspended
     *                receive the answer
     * @return result of the call
     */
    public OperationResult RequestSuspendStateIfIdle_R (ImaEvent msg, BooleanValue res, BooleanValue suspended)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if ((msg == null) || res == null || suspended == null)
        {
            // Both holders are checked before the frame type, so a null holder wins over a
            // timeout.
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            if (Version >= 1)
            {
                // res is read first and suspended second. Passing the holders in the other order
                // would swap the meanings.
                res.readFrom(msg);
                suspended.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }
    /*
     * ============================================================================
     * ================================= Get
     * ============================================================================
     */

    /**
     * Get Max report size
     *
     * @param req
     *                Specifies if nonblocking
     * @return Status of the RPC execution
     */
    public OperationResult getMaxReportSize (Scorer req)
    {
        return getMaxReportSize(req, null);
    }

    public OperationResult getMaxReportSize (Scorer req, Object callerData)
    {
        ImaEvent msg;
        CommandBuffer m = new CommandBuffer();

        // Build the request
        msg = createMessageWithHandle((short) 41, req, m);
        msg.setTimeout(60); //1 minute
        msg.setPayload(callerData);
        // This is the only request sent with version 2. GetMaxReportSize_R fills in the size only
        // when the reply's version is at least 2.
        msg.setOpcodeBytes((byte) 2, (byte) 0);

        // Send the request and wait for the reply (next frame)
        return (new OperationResult(sendMessage(msg)));
    }

    /**
     * Get Max report size
     *
     * @param msg
     *                reply message
     * @param size
     *                receives the maximum report size
     * @return result of the call
     */
    public OperationResult GetMaxReportSize_R (ImaEvent msg, LongValue size)
    {
        byte Version;

        // Check for message errors (if there were any errors, stop)
        // Since there are output params, check carrier also
        if ((msg == null) || (size == null))
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        if (msg.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (msg.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        try
        {
            // Get the frame version number
            Version = msg.readByte();

            // Get the result code for the method call
            OperationResult JoinThread = msg.readBfValue();
            if (JoinThread.isFailure())
            {
                // If the call failed, then stop here
                return (JoinThread);
            }

            // The size is only sent from frame version 2 on
            if (Version >= 2)
            {
                // A version 1 reply returns the success result while size keeps its earlier value.
                // From the result alone, a caller cannot tell whether the size was set.
                size.readFrom(msg);
            }

            return (JoinThread);
        }
        // If we ran out of bytes before processing all the parameters throw this
        // exception
        catch (ArrayIndexOutOfBoundsException ex)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }
}
