/*
 * Builds command events, sends them through the inherited sendMessage, and turns the outcome into
 * an OperationResult or a boolean. Every overload ends in execute(ImaEvent), the one place a
 * message is actually sent. The overloads differ in three ways: whether the event comes from
 * createMessage or from createMessageWithHandle for a Scorer, which fields they set before
 * sending, and whether a failure is reported through ImaContext.getService(). A count goes into
 * the event's extra info; some overloads reject 0 and skip NO_COUNT, while others store it as
 * given. The static reportFailure and isSuccess methods read an outcome after the fact.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * This class is a collection of helper routines which are commonly used in sending commands
 * and handling their results.
 */
public class RmOperations extends ServiceAccessLayer
{
    /**
     * Sentinel count. The overloads that test for it leave the event's extra info unset instead of
     * storing this value. The executeWithCount and executeOrReport overloads do not test for it,
     * so they would store it as given.
     */
    final static public int NO_COUNT = -9999999;

    /**
     * Passing this exact constant as msgText to reportFailure skips the report. The check compares
     * references, so an equal string built elsewhere is still reported.
     */
    final static public String NO_ERROR = "No Error";
    final static public int FLAG_NONE = 0;
    final static public int FLAG_ONE = 1;

    final static public CommandBuffer EMPTY_ARGS = new CommandBuffer();
    final static public int DEFAULT_TIMEOUT = 30;
    /**
     * Passed to setOpcode by the agent execute overloads that take no explicit flags.
     */
    final static public short DEFAULT_FLAGS = 256;

    // constructor without context
    public RmOperations(short type)
    {
        // Takes its context from RmPlugin.getInstance(), for callers that have no EventPlugin of
        // their own.
        super(RmPlugin.getInstance(), type);
    }


    public RmOperations(EventPlugin context, short type)
    {
        super(context, type);
    }

    public OperationResult execute(short type)
    {
        // Each call gets a new empty buffer, so no argument data is shared between commands.
        CommandBuffer args = new CommandBuffer();
        return execute(createMessage(type, args));
    }

    // execute rm command with count
    // for agent operation
    public OperationResult executeWithCount(short type, int count, Scorer agent)
    {
        CommandBuffer args = new CommandBuffer();

        ImaEvent commandMsg = createMessageWithHandle(type, agent, args);
        // The count travels in the event's extra info, not in the argument buffer, which stays
        // empty here.
        commandMsg.setExtraInfo(count);

        return execute(commandMsg);
    }

    // execute rm command without args and count
    // for agent operation
    public OperationResult execute(short type, Scorer agent)
    {
        CommandBuffer args = new CommandBuffer();
        return execute(createMessageWithHandle(type, agent, args));
    }

    // execute rm command with count
    // for agent operation with error reporting
    public boolean executeOrReport(short type, int count, Scorer agent, String message, int severity)
    {
        CommandBuffer args = new CommandBuffer();
        ImaEvent commandMsg = createMessageWithHandle(type, agent, args);
        commandMsg.setExtraInfo(count);

        // On failure this stores severity as an int property keyed by the message text through the
        // context service, then returns false. The OperationResult itself is dropped, so callers
        // only see the boolean.
        if (execute(commandMsg).isFailure()) {
            ImaContext.getService().setIntProperty(message, severity);
            return false;
        }
        return true;
    }


    // execute rm command with single arg
    public OperationResult executeWithArgument(short type, String arg)
    {
        CommandBuffer args = new CommandBuffer();
        // The single string is the only content written to the buffer.
        args.writeString(arg);
        return execute(createMessage(type, args));
    }

    // execute rm command with count, without args
    public OperationResult executeWithCount(short type, int count)
    {
        ImaEvent commandMsg = createMessage(type, new CommandBuffer());
        commandMsg.setExtraInfo(count);

        return execute(commandMsg);
    }

    // execute rm command with args
    public OperationResult executeWithCount(short type, int count, CommandBuffer args)
    {
        ImaEvent commandMsg = createMessage(type, args);
        commandMsg.setExtraInfo(count);

        return execute(commandMsg);
    }

    // execute rm command with args
    // with error reporting
    public boolean executeOrReport(short type, int count, CommandBuffer args, String message, int severity)
    {
        ImaEvent commandMsg = createMessage(type, args);
        commandMsg.setExtraInfo(count);

        if (execute(commandMsg).isFailure()) {
            ImaContext.getService().setIntProperty(message, severity);
            return false;
        }
        return true;
    }

    // execute rm command with args
    // with error reporting
    public boolean executeOrReport(short type, int count, CommandBuffer args, Scorer agent, String message, int severity)
    {
        ImaEvent commandMsg = createMessageWithHandle(type, agent, args);
        commandMsg.setExtraInfo(count);

        if (execute(commandMsg).isFailure()) {
            ImaContext.getService().setIntProperty(message, severity);
            return false;
        }
        return true;
    }

    // execute rm command with count, without args
    // with error reporting
    public boolean executeOrReport(short type, int count, String message, int severity)
    {
        CommandBuffer args = new CommandBuffer();

        ImaEvent commandMsg = createMessage(type, args);
        commandMsg.setExtraInfo(count);

        if (execute(commandMsg).isFailure()) {
            ImaContext.getService().setIntProperty(message, severity);
            return false;
        }
        return true;
    }

    // execute rm command without args and count
    // with error reporting
    public boolean executeOrReport(short type, String message, int severity)
    {
        CommandBuffer args = new CommandBuffer();

        if (execute(createMessage(type, args)).isFailure()) {
            ImaContext.getService().setIntProperty(message, severity);
            return false;
        }
        return true;
    }

    public boolean executeOrReport(short type, CommandBuffer args, Scorer agent, String message, int severity)
    {
        ImaEvent commandMsg = createMessageWithHandle(type, agent, args);

        if (execute(commandMsg).isFailure()) {
            ImaContext.getService().setIntProperty(message, severity);
            return false;
        }
        return true;
    }

    public OperationResult execute(ImaEvent commandMsg)
    {
        // Built as success, then overwritten at once. The value is out-of-memory unless a message
        // is present, in which case it is whatever sendMessage returns. So a null message yields
        // IMA_RESULT_OUT_OF_MEMORY and nothing is sent.
        OperationResult ret = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

        ret.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        if (commandMsg != null) {
            // Every overload sends through here, so this is the single point where a command
            // leaves the class.
            ret.value = sendMessage(commandMsg);
        }

        return ret;
    }


    // execute rm command with args; a count of 0 fails, NO_COUNT leaves the count unset
    public OperationResult executeWithLimitedWait(short type, int count, CommandBuffer args)
    {
        // Checked before the message is built, so a zero count neither creates nor sends an event.
        if (count == 0)
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

        ImaEvent commandMsg = createMessage(type, args);

        if (count != NO_COUNT) {
            commandMsg.setExtraInfo(count);
        }
        return execute(commandMsg);
    }

    public OperationResult execute(short type, int count, CommandBuffer args, Scorer agent)
    {
        // Uses 30 seconds, the same value as DEFAULT_TIMEOUT, and DEFAULT_FLAGS as the opcode. For
        // example, execute(t, 5, args, agent) becomes execute(t, 5, args, agent, 30, 256, null).
        return execute(type, count, args, agent, 30, DEFAULT_FLAGS);
    }

    public OperationResult execute(short type, int count, CommandBuffer args, Scorer agent, int timeoutSec)
    {
        return execute(type, count, args, agent, timeoutSec, DEFAULT_FLAGS);
    }

    // execute rm command with args

    public OperationResult execute(short type, int count, CommandBuffer args, Scorer agent, int timeoutSec, short flags)
    {
        // Passes null as auxiliary data, so the event's payload is set to null.
        return execute(type, count, args, agent, timeoutSec, flags, null);
    }

    public OperationResult execute(short type, int count, CommandBuffer args, Scorer agent, int timeoutSec, short flags, Object vcAuxData)
    {
        if (count == 0)
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

        ImaEvent commandMsg = createMessageWithHandle(type, agent, args);

        // Timeout, opcode and payload are set on every call of this overload, even when the caller
        // passed the defaults; only the extra info depends on count.
        commandMsg.setTimeout(timeoutSec);
        commandMsg.setOpcode(flags);
        commandMsg.setPayload(vcAuxData);
        if (count != NO_COUNT) {
            commandMsg.setExtraInfo(count);
        }
        return execute(commandMsg);
    }

    public OperationResult execute(short type, int count, CommandBuffer args, Scorer agent, Object vcAuxData, boolean cloudFlag)
    {
        if (count == 0)
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);


        ImaEvent commandMsg = createMessageWithHandle(type, agent, args);

        // This variant sets the expired flag and the payload but no timeout or opcode, so those
        // stay as the created event has them.
        commandMsg.setExpired(cloudFlag);

        commandMsg.setPayload(vcAuxData);
        if (count != NO_COUNT) {
            commandMsg.setExtraInfo(count);
        }
        return execute(commandMsg);
    }

    // execute rm command with args as a notification message
    public OperationResult executeWithNotification(short type, int count, CommandBuffer args, Scorer agent, int timeoutSec, short flags, Object vcAuxData)
    {
        if (count == 0)
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

        // Builds an ImaEvent2 notification instead of a command, but it is still sent through
        // execute(ImaEvent).
        ImaEvent2 commandMsg = createNotificationWithHandle(type, agent, args);

        commandMsg.setTimeout(timeoutSec);
        commandMsg.setPayload(vcAuxData);
        // Here the flags go into the service id, not the opcode as in the execute overloads.
        commandMsg.setServiceId(flags);

        if (count != NO_COUNT) {
            commandMsg.setExtraInfo(count);
        }

        return execute(commandMsg);
    }


    // execute rm command with args as a notification message
    public OperationResult executeWithNotification(short type, int count, CommandBuffer args, short flags)
    {
        if (count == 0)
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

        // No agent, timeout or payload here: only the service id and, if given, the count are set.
        ImaEvent2 commandMsg = createNotification(type, args);

        commandMsg.setServiceId(flags);

        if (count != NO_COUNT) {
            commandMsg.setExtraInfo(count);
        }
        return execute(commandMsg);
    }

    public static boolean reportFailure(ImaEvent dataMsg, String msgText, int severity)
    {
        // Event ids 1 and 2 count as failure. Any other id counts as success and returns true
        // without reporting.
        if (dataMsg.getEventId() == 1
            || dataMsg.getEventId() == 2) {

            if (msgText != NO_ERROR) {
                // The report goes to the service's owner window, unlike executeOrReport, which
                // calls setIntProperty without a window.
                ImaContext.getService().setIntPropertyOn(ImaContext.getService().getOwnerWindow(), msgText, severity);
            }
            return false;
        }
        return true;
    }

    public static boolean isSuccess(ImaEvent dataMsg)
    {
        // Passing NO_ERROR makes this a silent check: it returns false for ids 1 and 2 and reports
        // nothing.
        return reportFailure(dataMsg, NO_ERROR, 0);
    }

    /**
     * Same rule for an OperationResult: false on failure, with the report skipped for NO_ERROR.
     */
    public static boolean reportFailure(OperationResult ret, String msgText, int severity)
    {
        // Here failure is read from isFailure rather than from an event id.
        if (ret.isFailure()) {
            if (msgText != NO_ERROR) {
                ImaContext.getService().setIntPropertyOn(ImaContext.getService().getOwnerWindow(), msgText, severity);
            }
            return false;
        }
        return true;
    }

    public static boolean isSuccess(OperationResult ret)
    {
        // Silent form of the OperationResult check: no report, just the success test.
        return reportFailure(ret, NO_ERROR, 0);
    }

}
