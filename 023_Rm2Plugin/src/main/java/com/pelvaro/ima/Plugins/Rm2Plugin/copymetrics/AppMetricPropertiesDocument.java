/*
 * Holds the application-wide metric properties table and moves it to and from the primary monitor.
 * On activation the document sends a property request, and the reply handler decodes each record
 * into a MetricProperties, filling a sorted Vector and a name-keyed Hashtable that readers reach
 * through getMetricProperties and getMetricProperty. applyProperties goes the other way: it
 * encodes chosen properties for a list of target ids, sends them, and blocks on an OperationResult
 * until handleApplyDataGangesCompleted fills it in and notifies, or the wait times out. Failures
 * at each stage are reported by setting an integer property on the shared service.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the document that holds the table containing the application-wide
 * properties for all the metrics in the system.  
 */
public class AppMetricPropertiesDocument extends BaseDocument implements MetricPropertiesSource
{
    /**
     * Periods are kept in ticks but travel on the wire as whole seconds, so one second is
     * 10,000,000 ticks (one tick is 100 ns); 60 seconds read from a reply becomes 600,000,000
     * ticks.
     */
    public static final long TICKS_PER_SECOND = 10000000L;

    /**
     * Used both to send requests and to split threshold times into the two longs written per
     * threshold.
     */
    MonitorSal encoder = new MonitorSal();
    ResourceTreeNode session;
    /**
     * Sorted after each successful load; getMetricProperties hands out this same Vector, so
     * callers see later reloads in place.
     */
    Vector properties = new Vector();
    /**
     * Keyed by displayName; when two records share a display name the later one wins here while
     * both stay in properties.
     */
    Hashtable propertiesByName = new Hashtable();
    /**
     * Set by applyProperties before anything is sent, because reportMultiError closes this dialog.
     */
    ProgressView callback;
    /**
     * Becomes true only after a whole reply has been decoded and sorted, and is reset on each
     * activation.
     */
    boolean loaded = false;

    /**
     * Option bits of the per-metric flags int. When OPTION_EXTENDED_FLAGS is set the reader uses
     * the named bits; most notification kinds have an ON and an OFF bit and either one turns the
     * option on. Without it the reader falls back to the legacy low bits 8, 0x10, 0x20, 0x40, 0x80
     * and OPTION_LEGACY_SNMP_WARNING. Bits 1 and 4 are read in both layouts.
     */
    public static final int OPTION_EXTENDED_FLAGS = 268435456;
    public static final int OPTION_SEND_ON_RESOLVE = 1024;
    public static final int OPTION_SEND_ON_FAILURE = 2048;
    public static final int OPTION_EVENT_LOG_ALERT_ON = 4096;
    public static final int OPTION_EVENT_LOG_WARNING_ON = 8192;
    public static final int OPTION_EVENT_LOG_WARNING_OFF = 16384;
    public static final int OPTION_EVENT_LOG_ALERT_OFF = 32768;
    public static final int OPTION_ESCALATE = 65536;
    public static final int OPTION_ESCALATE_ALTERNATE = 131072;
    public static final int OPTION_SUPPRESS_WARNING_ON = 262144;
    public static final int OPTION_SUPPRESS_ALERT_ON = 524288;
    public static final int OPTION_SUPPRESS_ALERT_OFF = 1048576;
    public static final int OPTION_SUPPRESS_WARNING_OFF = 2097152;
    public static final int OPTION_EMAIL_ALERT = 4194304;
    public static final int OPTION_EMAIL_WARNING = 8388608;
    public static final int OPTION_SNMP_ALERT_ON = 16777216;
    public static final int OPTION_SNMP_WARNING_ON = 33554432;
    public static final int OPTION_SNMP_WARNING_OFF = 67108864;
    public static final int OPTION_SNMP_ALERT_OFF = 134217728;
    public static final int OPTION_LEGACY_SNMP_WARNING = 256;

    public AppMetricPropertiesDocument(ResourceTreeNode session)
    {
        // setupViews runs after the session is stored, so the reply handlers are in place before
        // onActivate can issue the first request.
        super(session);
        this.session = session;
        setupViews();
    }

    public Vector getMetricProperties()
    {
        return properties;
    }

    public MetricProperties getMetricProperty(String name)
    {
        return (MetricProperties) propertiesByName.get(name);
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Registers the handlers for the returned metric properties and for the
     * completed apply request.
     */
    protected void setupViews()
    {
        // The strings are the names of the handler methods below, so renaming a handler means
        // changing its string here as well.
        createMapping(23, (short) 4110,
                "handleReturnedMetricProperties");
        createMapping(23, (short) 4138,
                "handleApplyDataGangesCompleted");
    }

    protected void onActivate()
    {
        // Cleared first so isLoaded stays false from now until the reply handler has rebuilt the
        // table.
        loaded = false;
        requestProperties();
    }

    public void requestProperties()
    {
        CommandBuffer query = new CommandBuffer();
        // The request carries only the session's primary value; the reply comes back through
        // handleReturnedMetricProperties.
        query.writePayload(session.getPrimaryValue());
        // Sent with this document as the reply target. If the send cannot even start, the read
        // error is raised at once and no reply is awaited.
        if (!MonitorSal.isSuccess(encoder.execute((short) 4110,
                FmsMonitor.getPrimaryFms(), query, this)))
        {
            ImaContext.getService().setIntProperty(
                    RmPlugin.getString("APP_METRIC_PROPERTIES_READ_ERROR"),
                    RmMessages.appMetricPropertiesReadError);
        }

        return;
    }

    /**
     * Create the internal hash table keyed by string name
     */
    public void handleReturnedMetricProperties(ImaEvent reply)
    {
        // Event status 1 or 2 is treated as a failed exchange; this path returns before
        // DataUpdated, unlike the later error paths.
        if (reply.getStatus() == 1 || reply.getStatus() == 2)
        {
            ImaContext.getService().setIntProperty(
                    RmPlugin.getString("APP_METRIC_PROPERTIES_READ_ERROR"),
                    RmMessages.appMetricPropertiesReadError);            
            return;
        }
        
        try
        {
            // The first byte of the body is the server's own status, and only 0 means records
            // follow.
            byte status = reply.readByte();
            if (status != 0)
            {
                if (status == 1)
                {
                    ImaContext.getService().setIntProperty(
                            RmPlugin.getString("APP_METRIC_PROPERTIES_READ_ERROR"),
                            RmMessages.appMetricPropertiesReadError);  
                }
                else
                {
                    ImaContext.getService().setIntProperty(
                            RmPlugin.getString("APP_METRIC_PROPERTIES_READ_ERROR"),
                            RmMessages.appMetricPropertiesReadError);  
                }
            }
            else
            {
                int count = reply.readInt();
                // Both collections are emptied before decoding, so an exception part way through
                // leaves only the records read so far and loaded stays false.
                properties.removeAllElements();
                propertiesByName.clear();
                for (int a = 0; a < count; ++a)
                {
                    // Record layout: name, reset period in seconds, high threshold as two longs,
                    // low threshold as two longs, high and low periods in seconds, then the flags
                    // int. buildApplyPayload writes records in this same order.
                    String name = reply.readString();
                    // Seconds are widened to long before scaling, so large second counts do not
                    // overflow int; 30 becomes 300,000,000 ticks.
                    long resetPeriod = 10000000L * reply.readInt();
                    // The two longs are read and combined into one double, matching the two halves
                    // splitTime produces when applying.
                    double highTime = MonitorSal.combineTime(reply.readLong(), reply.readLong());
                    double lowTime = MonitorSal.combineTime(reply.readLong(), reply.readLong());
                    long highPeriod = 10000000L * reply.readInt();
                    long lowPeriod = 10000000L * reply.readInt();
                    int flags = reply.readInt();
                    
                    boolean sendWarning = false;
                    boolean sendAlert = false;
                    boolean sendResolve = false;
                    boolean sendError = false;
                    boolean eventLogAlert = false;
                    boolean eventLogWarning = false;
                    boolean smtpAlert = false;
                    boolean smtpWarning = false;
                    boolean snmpAlert = false;
                    boolean snmpWarning = false;
                    boolean escalate = false;
                    boolean escalateAfter = false;
                    boolean suppress = false;
                    boolean suppressAfter = false;
                    
                    // Example: flags = OPTION_EXTENDED_FLAGS | 4 | OPTION_EMAIL_ALERT gives
                    // sendWarning and smtpAlert true. Without the extended bit, flags = 4 | 0x40
                    // gives sendWarning and eventLogWarning true.
                    if ((flags & 4) != 0)
                    {
                        sendWarning = true;
                    }
                    
                    if ((flags & 1) != 0)
                    {
                        sendAlert = true;
                    }
                    
                    // In the extended layout the legacy bits 8 to 0x80 are ignored even if set;
                    // only the named option bits below count.
                    if ((flags & OPTION_EXTENDED_FLAGS) != 0)
                    {
                        if ((flags & OPTION_EVENT_LOG_WARNING_ON) != 0
                            || (flags & OPTION_EVENT_LOG_WARNING_OFF) != 0)
                        {
                            eventLogWarning = true;
                        }
                        
                        if ((flags & OPTION_EVENT_LOG_ALERT_ON) != 0
                                || (flags & OPTION_EVENT_LOG_ALERT_OFF) != 0)
                        {
                            eventLogAlert = true;
                        }
                        
                        if ((flags & OPTION_SEND_ON_RESOLVE) != 0)
                        {
                            sendResolve = true;
                        }
                        
                        if ((flags & OPTION_SEND_ON_FAILURE) != 0)
                        {
                            sendError = true;
                        }
                        
                        // Note the naming: the ALERT suppress bits set suppressAfter and the
                        // WARNING bits set suppress, mirroring how buildApplyPayload writes them.
                        if ((flags & OPTION_SUPPRESS_ALERT_ON) != 0
                            || (flags & OPTION_SUPPRESS_ALERT_OFF) != 0)
                        {
                            suppressAfter = true;
                        }
                        if ((flags & OPTION_SUPPRESS_WARNING_ON) != 0
                            || (flags & OPTION_SUPPRESS_WARNING_OFF) != 0)
                        {
                            suppress = true;
                        }
                        
                        if ((flags & OPTION_ESCALATE) != 0)
                        {
                            escalate = true;
                        }
                        if ((flags & OPTION_ESCALATE_ALTERNATE) != 0)
                        {
                            escalateAfter = true;
                        }
                        
                        if ((flags & OPTION_SNMP_WARNING_ON) != 0
                                || (flags & OPTION_SNMP_WARNING_OFF) != 0)
                        {
                            snmpWarning = true;
                        }
                        
                        if ((flags & OPTION_SNMP_ALERT_ON) != 0
                                || (flags & OPTION_SNMP_ALERT_OFF) != 0)
                        {
                            snmpAlert = true;
                        }
                        
                        if ((flags & OPTION_EMAIL_ALERT) != 0)
                        {
                            smtpAlert = true;
                        }
                        if ((flags & OPTION_EMAIL_WARNING) != 0)
                        {
                            smtpWarning = true;
                        }
                    }                
                    else
                    {
                        if ((flags & 8) != 0)
                        {
                            eventLogAlert = true;
                        }
                        
                        if ((flags & 0x10) != 0)
                        {
                            suppress = true;
                        }
                        
                        if ((flags & 0x20) != 0)
                        {
                            snmpAlert = true;
                        }
                        
                        if ((flags & 0x40) != 0)
                        {
                            eventLogWarning = true;
                        }
                        
                        if ((flags & 0x80) != 0)
                        {
                            suppressAfter = true;
                        }
                        
                        if ((flags & OPTION_LEGACY_SNMP_WARNING) != 0)
                        {
                            snmpWarning = true;
                        }
                    }
                    
                    // A record with both thresholds and all three periods at zero is marked
                    // useSite; any nonzero value clears it.
                    boolean useSite = (lowTime == 0.0 & highTime == 0.0) & lowPeriod == 0 & highPeriod == 0 & resetPeriod == 0;
                    // The empty strings fill fields this reply does not carry.
                    MetricProperties property = new MetricProperties("", name, useSite, lowTime, 
                                                                highTime, lowPeriod, highPeriod, 
                                                                resetPeriod, sendAlert, sendWarning, 
                                                                sendResolve, sendError, eventLogAlert, 
                                                                eventLogWarning, smtpAlert, smtpWarning, 
                                                                snmpAlert, snmpWarning, escalate,
                                                                escalateAfter, suppress, suppressAfter,
                                                                "", "", "", "");
                    
                    properties.addElement(property);
                    propertiesByName.put(property.displayName, property);
                }
                // Sorted by MetricProperties' natural order, so list order need not match the
                // reply order.
                Collections.sort(properties);
                loaded = true;
            }
        }
        catch (Exception e)
        {
            ImaContext.getService().setIntProperty(
                    RmPlugin.getString("APP_METRIC_PROPERTIES_READ_ERROR"),
                    RmMessages.appMetricPropertiesReadError);  
        }
        // Reached after success and after the status-byte and exception errors, so views refresh
        // either way.
        DataUpdated();
    }

    private void reportMultiError()
    {
        // Assumes callback was set by applyProperties; calling this first would hit a null field.
        callback.closeDialog();
        ImaContext.getService().setIntProperty(
                RmPlugin.getString("APP_METRIC_PROPERTIES_MULTI_ERR"),
                RmMessages.appMetricPropertiesMultiErr);  
    }

    private Vector getActiveProperties()
    {
        Vector active = new Vector();
        for (int a = 0; a < properties.size(); ++a)
        {
            MetricProperties property = (MetricProperties) properties.elementAt(a);
            if (property.hasChanged())
            {
                active.addElement(property);
            }
        }
        return active;
    }

    /**
     * Blocking call: it sends the apply request and waits on result for the reply handler.
     * Example: with a 30 second request timeout the wait is capped at 35,000 ms. Any outcome other
     * than IMA_RESULT_SUCCESS, including a wait that expires with the value unchanged, closes the
     * progress dialog and shows the multi-target error.
     */
    public void applyProperties(Vector list, Vector activeProperties, ProgressView callback)
    {
        this.callback = callback;
        
        if (activeProperties != null && activeProperties.size() == 0)
        {

        }

        // Built before sending; it reads list and activeProperties element by element, so both
        // must be non-null here.
        CommandBuffer payload = buildApplyPayload(list, activeProperties);
        // Starts as UNKNOWN_FAILURE so the waiter can tell whether the handler has written a value
        // yet.
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        // The result object goes along with the request and comes back to
        // handleApplyDataGangesCompleted as the reply payload, which is how the two methods share
        // it.
        boolean initiated = MonitorSal.isSuccess(encoder.execute((short) 4138,
                 -9999999, payload, 
                this, 30, 
                 (short) 4, result));
        if (initiated)
        {
           // Holding the lock while checking and waiting pairs with the handler's synchronized
           // block, so a notify cannot slip in between the check and the wait.
           synchronized (result)
            {
                try
                {
                    // If the handler already ran, the value has changed and waiting would only
                    // sleep out the full timeout.
                    if (result.value == OperationResult.IMA_RESULT_UNKNOWN_FAILURE)
                    {
                        result.wait(30 * 1000 + 5000);
                    }
                }
                catch (InterruptedException ex)
                {
                }
            }
            if (result.value != OperationResult.IMA_RESULT_SUCCESS)
            {
                reportMultiError();
            }
        }
        else
        {
            reportMultiError();
        }
    }

    private CommandBuffer buildApplyPayload(Vector list, Vector activeProperties)
    {
        // Layout: target count and ids, then record count and for each record name, reset seconds,
        // high and low thresholds as two longs each, high and low periods in seconds, flags, and
        // one fixed trailing int.
        CommandBuffer payload = new CommandBuffer();
        
        // first send down the list of targets
        payload.writeInt(list.size());
        for (int a = 0; a < list.size(); ++a)
        {
            payload.writePayload((HexId) list.elementAt(a));
        }

        payload.writeInt(activeProperties.size());
        for (int a = 0; a < activeProperties.size(); ++a)
        {
            MetricProperties active = (MetricProperties) activeProperties.elementAt(a);
            payload.writeString(active.name);
            // Ticks are truncated to whole seconds, so 15,000,000 ticks is sent as 1.
            payload.writeInt((int) (active.resetPeriod / TICKS_PER_SECOND));
            double wrkHighThreshold = active.highThreshold;
            // The two halves are written in index order, the same order the reader passes to
            // combineTime.
            long highThreshold[] = encoder.splitTime(wrkHighThreshold);

            payload.writeLong(highThreshold[0]);
            payload.writeLong(highThreshold[1]);
            double wrkLowThreshold = active.lowThreshold;
            long lowThreshold[] = encoder.splitTime(wrkLowThreshold);

            payload.writeLong(lowThreshold[0]);
            payload.writeLong(lowThreshold[1]);
            payload.writeInt((int) (active.highPeriod / TICKS_PER_SECOND));

            payload.writeInt((int) (active.lowPeriod / TICKS_PER_SECOND));
            // Both layouts are written together: the legacy low bits first, then the named option
            // bits, with each on/off pair set together from one boolean.
            int pflags = 0;

            if (active.sendOnWarning)
            {
                pflags |= 4;
            }
            if (active.logOnAlert)
            {
                pflags |= 8;
            }
            if (active.suppress)
            {
                pflags |= 0x10;
            }
            if (active.snmpOnAlert)
            {
                pflags |= 0x20;
            }
            if (active.logOnWarning)
            {
                pflags |= 0x40;
            }
            if (active.suppressAlternate)
            {
                pflags |= 0x80;
            }
            if (active.snmpOnWarning)
            {
                pflags |= OPTION_LEGACY_SNMP_WARNING;
            }
            
            // Bit 1 is read as sendAlert in both layouts, so it is set here unconditionally on the
            // flag rather than per layout.
            if (active.sendOnAlert)
            {
                pflags |= 1;
            }
            if (active.logOnAlert)
            {
                pflags |= OPTION_EVENT_LOG_ALERT_ON;
            }
            if (active.logOnAlert)
            {
                pflags |= OPTION_EVENT_LOG_ALERT_OFF;
            }
            if (active.logOnWarning)
            {
                pflags |= OPTION_EVENT_LOG_WARNING_ON;
            }
            if (active.logOnWarning)
            {
                pflags |= OPTION_EVENT_LOG_WARNING_OFF;
            }
            
            if (active.sendOnResolve)
            {
                pflags |= OPTION_SEND_ON_RESOLVE;
            }

            if (active.sendOnFailure)
            {
                pflags |= OPTION_SEND_ON_FAILURE;
            }

            if (active.snmpOnAlert)
            {
                pflags |= OPTION_SNMP_ALERT_ON;
            }
            if (active.snmpOnAlert)
            {
                pflags |= OPTION_SNMP_ALERT_OFF;
            }
            if (active.snmpOnWarning)
            {
                pflags |= OPTION_SNMP_WARNING_ON;
            }
            if (active.snmpOnWarning)
            {
                pflags |= OPTION_SNMP_WARNING_OFF;
            }
            
            if (active.emailOnAlert)
            {
                pflags |= OPTION_EMAIL_ALERT;
            }
            if (active.emailOnWarning)
            {
                pflags |= OPTION_EMAIL_WARNING;
            }
            
            // suppress maps to the WARNING pair and suppressAlternate to the ALERT pair, matching
            // how the reader sets suppress and suppressAfter.
            if (active.suppress)
            {
                pflags |= OPTION_SUPPRESS_WARNING_ON;
            }
            if (active.suppress)
            {
                pflags |= OPTION_SUPPRESS_WARNING_OFF;
            }
            if (active.suppressAlternate)
            {
                pflags |= OPTION_SUPPRESS_ALERT_ON;
            }
            if (active.suppressAlternate)
            {
                pflags |= OPTION_SUPPRESS_ALERT_OFF;
            }
            
            if (active.escalate)
            {
                pflags |= OPTION_ESCALATE;
            }
            if (active.escalateAlternate)
            {
                pflags |= OPTION_ESCALATE_ALTERNATE;
            }
            
            payload.writeInt(pflags);
            // Written once per record after the flags, with the same value for every property.
            payload.writeInt(0xff | 0x100);
        }
        return payload;
    }

    public void handleApplyDataGangesCompleted(ImaEvent reply)
    {
        // This is the OperationResult that applyProperties passed with the request and is now
        // waiting on.
        OperationResult result = (OperationResult) reply.getPayload();
        synchronized (result)
        {
            try
            {
                // Event status 1 and 2 become FAILURE and TIMEOUT; the early returns still pass
                // through finally, so the waiter is always woken.
                if (reply.getStatus() == 1)
                {
                    result.value = OperationResult.IMA_RESULT_FAILURE;
                    return;
                }
                else if (reply.getStatus() == 2)
                {
                    result.value = OperationResult.IMA_RESULT_TIMEOUT;
                    return;
                }
    
                try
                {
                    // A status byte of 0 is success and any other value is failure.
                    byte status = reply.readByte();
                    if (status == 0)
                    {
                        result.value = OperationResult.IMA_RESULT_SUCCESS;
                    }
                    else
                    {
                        result.value = OperationResult.IMA_RESULT_FAILURE;
                    }
                }
                catch (ArrayIndexOutOfBoundsException ex)
                {
                    result.value = OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
                }
            }
            finally
            {
                // Runs on every path, including the early returns, so applyProperties never waits
                // past the handler's decision.
                result.notify();
            }
        }
    }
    
    /**
     * Returns only the fixed label and carries no property data.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("AppMetricPropertiesDocument : ");
        return sb.toString();
    }
}
