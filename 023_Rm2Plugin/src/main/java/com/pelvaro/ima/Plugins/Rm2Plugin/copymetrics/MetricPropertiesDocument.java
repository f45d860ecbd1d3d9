/*
 * Loads every metric's alarm settings for the session's server and writes edited settings back to
 * a set of targets. onActivate chooses, by a server feature flag, between a counted record-stream
 * request and an object-list request. Reply handlers registered in setupViews parse the answer
 * into a sorted Vector plus a display-name map, set loaded and fire DataUpdated. The two setters
 * send a request carrying an OperationResult as payload, then block on that object until the
 * matching reply handler stores a value and notifies, or a timeout expires.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMonitorSdbsal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

public class MetricPropertiesDocument
        extends BaseDocument
        implements MetricPropertiesSource
{
    /**
     * Each constant is the single bit 1 << n for FLAG_BIT_n; the mask code below writes these bit
     * values as literals.
     */
    public static final int FLAG_BIT_0 = 0x1;
    public static final int FLAG_BIT_1 = 0x2;
    public static final int FLAG_BIT_2 = 0x4;
    public static final int FLAG_BIT_3 = 0x8;
    public static final int FLAG_BIT_4 = 0x10;
    public static final int FLAG_BIT_5 = 0x20;
    public static final int FLAG_BIT_6 = 0x40;
    public static final int FLAG_BIT_7 = 0x80;
    public static final int FLAG_BIT_8 = 0x100;
    public static final int FLAG_BIT_9 = 0x200;
    public static final int FLAG_BIT_10 = 0x400;
    public static final int FLAG_BIT_11 = 0x800;
    public static final int FLAG_BIT_12 = 0x1000;
    public static final int FLAG_BIT_13 = 0x2000;
    public static final int FLAG_BIT_14 = 0x4000;
    public static final int FLAG_BIT_15 = 0x8000;
    public static final int FLAG_BIT_16 = 0x10000;
    public static final int FLAG_BIT_17 = 0x20000;
    public static final int FLAG_BIT_18 = 0x40000;
    public static final int FLAG_BIT_19 = 0x80000;
    public static final int FLAG_BIT_20 = 0x100000;
    public static final int FLAG_BIT_21 = 0x200000;
    public static final int FLAG_BIT_22 = 0x400000;

    /**
     * Replaced wholesale on each successful load, never modified in place here;
     * getMetricProperties hands out the live Vector, so callers see a later load only by calling
     * again.
     */
    Vector metricProperties = new Vector();
    /**
     * Keyed by displayName; when two records share a display name the later one wins here while
     * both stay in the Vector.
     */
    Hashtable propertiesByName = new Hashtable();
    MonitorSal converter;
    RmMonitorSdbsal rpc;
    ResourceTreeNode session;
    /**
     * False from onActivate until a reply parses completely; a failed parse leaves it false.
     */
    boolean loaded = false;

    public MetricPropertiesDocument(ResourceTreeNode paramContext)
    {
        super(paramContext);
        this.converter = new MonitorSal();
        this.rpc = new RmMonitorSdbsal(RmPlugin.getInstance());
        this.session = paramContext;

        setupViews();
    }

    protected void setupViews()
    {
        // Binds reply codes in family 23 to handler methods by name; each string must match a
        // method name below exactly.
        createMapping(23, (short)10, "handleGetMetricPropertiesCompleted");
        createMapping(23, (short)30, "handleSetMetricPropertiesReply");

        createMapping(23, (short)1304, "handleGetAmazonMetricPropertiesCompleted");
        createMapping(23, (short)1305, "handleSetMetricPropertiesAmazonReply");
    }

    public boolean isLoaded()
    {
        return this.loaded;
    }

    public Vector getMetricProperties()
    {
        return this.metricProperties;
    }

    public MetricProperties getMetricProperty(String paramString)
    {
        return (MetricProperties)this.propertiesByName.get(paramString);
    }

    /**
     * Clearing loaded first means isLoaded reports false until the new reply is parsed, even while
     * old data is still held.
     */
    public void onActivate()
    {
        this.loaded = false;

        // Feature flag (23, 5) for this server: value 1 takes the object-list path, any other
        // value sends request code 10.
        int i = FeatureFlags.getFlag(DocumentUtils.getServerId(this.session), (short)23, (short)5);

        if (i == 1)
            checkReadAccess();
        else
            requestMetricProperties();
    }

    /**
     * Sends request 10 for the session's server, passing the read-error text and code along with
     * it.
     */
    public void requestMetricProperties()
    {
        this.converter.executeOrReport((short)10, DocumentUtils.getServerId(this.session), this, RmPlugin.getString("SERVER_METRIC_PROPERTIES_READ_ERROR"), RmMessages.serverMetricPropertiesReadError);
    }

    public void handleGetMetricPropertiesCompleted(ImaEvent paramDataMessage)
    {
        // Status 1 or 2 returns without touching data, loaded or DataUpdated, so listeners get no
        // refresh for these replies.
        if ((paramDataMessage.getStatus() == 1) || (paramDataMessage.getStatus() == 2))
        {
            return;
        }

        try
        {
            // Results go into fresh collections that replace the fields only after every record
            // parses, so a mid-stream failure keeps the previous list and map; DataUpdated still
            // fires afterwards.
            Vector vector = new Vector();
            Hashtable localHashtable = new Hashtable();
            // Record layout read in order: group, name, low threshold as two longs, low period,
            // high threshold as two longs, high period, a skipped boolean, description, reset
            // period, then nine booleans.
            int i = paramDataMessage.readInt();

            for (int j = 0; j < i; j++)
            {
                String str1 = paramDataMessage.readString();
                String str2 = paramDataMessage.readString();

                double d1 = MonitorSal.combineTime(paramDataMessage.readLong(), paramDataMessage.readLong());

                long l1 = paramDataMessage.readLong();

                double d2 = MonitorSal.combineTime(paramDataMessage.readLong(), paramDataMessage.readLong());

                long l2 = paramDataMessage.readLong();

                // this flag is read but not used
                paramDataMessage.readBoolean();
                String str3 = paramDataMessage.readString();
                long l3 = paramDataMessage.readLong();

                // The booleans become logOnAlert, suppress, snmpOnAlert, sendOnWarning,
                // logOnWarning, snmpOnWarning, suppressAlternate, sendOnAlert, and the inverse of
                // the ninth becomes enabled, so true on the wire there means disabled.
                boolean bool2 = paramDataMessage.readBoolean();
                boolean bool3 = paramDataMessage.readBoolean();
                boolean bool4 = paramDataMessage.readBoolean();

                boolean bool5 = paramDataMessage.readBoolean();
                boolean bool6 = paramDataMessage.readBoolean();
                boolean bool7 = paramDataMessage.readBoolean();
                boolean bool8 = paramDataMessage.readBoolean();
                boolean bool9 = paramDataMessage.readBoolean();
                boolean bool10 = !paramDataMessage.readBoolean();

                // This format carries no resolve, failure, email or escalate settings, so those
                // start false; notes and comment start empty, which keeps hasChanged's equals
                // calls off null.
                MetricProperties localMetricProperties = new MetricProperties(str1, str2, bool10, d1, d2, l1, l2, l3, bool9, bool5, false, false, bool2, bool6, false, false, bool4, bool7, false, false, bool3, bool8, "", "", str3, "");

                vector.addElement(localMetricProperties);
                localHashtable.put(localMetricProperties.displayName, localMetricProperties);
            }

            Collections.sort(vector);
            this.metricProperties = vector;
            this.propertiesByName = localHashtable;
            this.loaded = true;
        }
        catch (Exception localException)
        {
            // Any exception while reading, including a short or malformed stream, lands here;
            // loaded stays false.
            showReadError();
        }

        DataUpdated();
    }

    private void showReadError()
    {
        // Reports a read failure by setting an int property, keyed by the localized read-error
        // text, to the read-error code on the shared service.
        String str = RmPlugin.getString("SERVER_METRIC_PROPERTIES_READ_ERROR");
        int i = RmMessages.serverMetricPropertiesReadError;
        ImaContext.getService().setIntProperty(str, i);
    }

    public void checkReadAccess()
    {
        // Builds an id whose low part is the server id and high part zero, and asks for the object
        // list under it; only an immediate failure result is reported here.
        HexId localFolderId = new HexId(0L);
        localFolderId.setLow(DocumentUtils.getServerId(this.session));

        OperationResult localResult = this.rpc.encodeObjectList(this, localFolderId);

        if (localResult.isFailure())
            showReadError();
    }

    public void handleGetAmazonMetricPropertiesCompleted(ImaEvent paramDataMessage)
    {
        Vector localVector1 = new Vector();
        Vector localVector2 = new Vector();
        Vector localVector3 = new Vector();
        Vector localVector4 = new Vector();
        Vector localVector5 = new Vector();
        Vector localVector6 = new Vector();
        Vector localVector7 = new Vector();
        Vector localVector8 = new Vector();
        Vector localVector9 = new Vector();
        Vector localVector10 = new Vector();
        Vector localVector11 = new Vector();
        // Fills eleven parallel vectors from the reply, in vector order 1 to 11: group, name, two
        // low threshold parts, low period, two high threshold parts, high period, option mask,
        // description and reset period.
        OperationResult localResult = this.rpc.encodeLargeRecord(paramDataMessage, localVector1, localVector2, localVector3, localVector4, localVector5, localVector6, localVector7, localVector8, localVector9, localVector10, localVector11);
        if (localResult.isSuccess())
        {
            Vector localVector13 = new Vector();
            Hashtable localHashtable = new Hashtable();
            // Length is taken from the group vector; every other vector must hold at least as many
            // entries or elementAt throws, and that exception is not caught here.
            for (int i = 0; i < localVector1.size(); i++)
            {
                String str1 = (String)localVector1.elementAt(i);
                String str2 = (String)localVector2.elementAt(i);

                double d1 = MonitorSal.combineTime(((Long)localVector3.elementAt(i)).longValue(), ((Long)localVector4.elementAt(i)).longValue());

                long l1 = ((Long)localVector5.elementAt(i)).longValue();

                double d2 = MonitorSal.combineTime(((Long)localVector6.elementAt(i)).longValue(), ((Long)localVector7.elementAt(i)).longValue());

                long l2 = ((Long)localVector8.elementAt(i)).longValue();

                long l3 = ((Long)localVector11.elementAt(i)).longValue();

                String str3 = (String)localVector10.elementAt(i);

                // j is the option bitmask, decoded below into fifteen flags.
                int j = ((Integer)localVector9.elementAt(i)).intValue();

                boolean bool1 = false;
                boolean bool2 = false;
                boolean bool3 = false;
                boolean bool4 = false;
                boolean bool5 = false;
                boolean bool6 = false;
                boolean bool7 = false;
                boolean bool8 = false;
                boolean bool9 = false;
                boolean bool10 = false;
                boolean bool11 = false;
                boolean bool12 = false;
                boolean bool13 = false;
                boolean bool14 = false;
                boolean bool16 = false;

                // decode the per-metric option bitmask
                if ((j & 0x1) != 0)
                    bool1 = true;

                // Bit to field: 0x1 sendOnAlert, 0x4 sendOnWarning, 0x10 enabled, 0x20
                // sendOnResolve, 0x40 sendOnFailure, 0x80 or 0x400 logOnAlert, 0x100 or 0x200
                // logOnWarning, 0x800 escalate, 0x1000 escalateAlternate, 0x2000 or 0x10000
                // suppress, 0x4000 or 0x8000 suppressAlternate, 0x20000 emailOnAlert, 0x40000
                // emailOnWarning, 0x80000 or 0x400000 snmpOnAlert, 0x100000 or 0x200000
                // snmpOnWarning.
                if ((j & 0x4) != 0)
                    bool2 = true;

                // Several settings have two bits and either one sets the flag; the writer sets
                // both, so a mask with only 0x100 reads as logOnWarning true and is written back
                // as 0x300.
                if (((j & 0x100) != 0) || ((j & 0x200) != 0))
                    bool5 = true;

                if (((j & 0x80) != 0) || ((j & 0x400) != 0))
                    bool3 = true;

                if ((j & 0x20) != 0)
                    bool10 = true;

                if ((j & 0x40) != 0)
                    bool11 = true;

                if (((j & 0x4000) != 0) || ((j & 0x8000) != 0))
                    bool6 = true;

                if (((j & 0x2000) != 0) || ((j & 0x10000) != 0))
                    bool4 = true;

                if ((j & 0x800) != 0)
                    bool12 = true;

                if ((j & 0x1000) != 0)
                    bool13 = true;

                if (((j & 0x100000) != 0) || ((j & 0x200000) != 0))
                    bool7 = true;

                if (((j & 0x80000) != 0) || ((j & 0x400000) != 0))
                    bool8 = true;

                if ((j & 0x20000) != 0)
                    bool9 = true;

                if ((j & 0x40000) != 0)
                    bool14 = true;

                // Example: mask 0x491 decodes to enabled, sendOnAlert and logOnAlert; bits 0x2 and
                // 0x8 set nothing.
                if ((j & 0x10) != 0)
                    bool16 = true;

                MetricProperties localMetricProperties = new MetricProperties(str1, str2, bool16, d1, d2, l1, l2, l3, bool1, bool2, bool10, bool11, bool3, bool5, bool9, bool14, bool8, bool7, bool12, bool13, bool4, bool6, "", "", str3, "");

                localVector13.addElement(localMetricProperties);
                localHashtable.put(localMetricProperties.displayName, localMetricProperties);
            }
            Collections.sort(localVector13);
            this.metricProperties = localVector13;
            this.propertiesByName = localHashtable;
            this.loaded = true;
        }
        else
        {
            // A decode failure leaves the previous list and map in place.
            showReadError();
        }
        DataUpdated();
    }

    private Vector getEnabledMetricProperties()
    {
        Vector localVector = new Vector();

        for (int i = 0; i < this.metricProperties.size(); i++)
        {
            MetricProperties localMetricProperties = (MetricProperties)this.metricProperties.elementAt(i);

            if (localMetricProperties.hasChanged())
                localVector.addElement(localMetricProperties);
        }

        return localVector;
    }

    private void showWriteError()
    {
        String str = RmPlugin.getString("SERVER_METRIC_PROPERTIES_WRITE_ERROR");
        int i = RmMessages.serverMetricPropertiesWriteError;
        ImaContext.getService().setIntProperty(str, i);
    }

    /**
     * Sends the given records to every named target and blocks up to 35 seconds for the reply;
     * returns true only when the reply handler stored a success value. An empty target array
     * returns false without sending or reporting.
     */
    public boolean setMetricProperties(String[] paramArrayOfString, Vector paramVector)
    {
        if (paramArrayOfString.length <= 0)
            return false;

        boolean bool = true;
        // Always builds the request with the server id prefix, since the flag passed is true.
        CommandBuffer localRequestBuffer = buildSetRequest(paramArrayOfString, paramVector, bool);
        // UNKNOWN_FAILURE doubles as the no-reply-yet marker: the handler overwrites it, and a
        // value still equal to it after waiting counts as failure.
        OperationResult localResult = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

        // The result object is handed to execute and comes back as the reply's payload, which is
        // how handleSetMetricPropertiesReply reaches the waiter.
        if (MonitorSal.isSuccess(this.converter.execute((short)30, -9999999, localRequestBuffer, this, 30, (short)4, localResult)))
        {
            // wait for handleSetMetricPropertiesReply to fill in the result
            synchronized (localResult)
            {
                try
                {
                    // Checking the value inside the lock before waiting covers a reply that
                    // arrived between sending and locking; 30 * 1000 + 5000 gives a 35000 ms wait.
                    if (localResult.value == OperationResult.IMA_RESULT_UNKNOWN_FAILURE)
                        localResult.wait(30 * 1000 + 5000);
                }
                catch (InterruptedException localInterruptedException)
                {
                }
            }

            // Timeout, interruption or any non-success reply all end here with a write error.
            if (!localResult.isSuccess())
                showWriteError();

            return localResult.isSuccess();
        }

        showWriteError();
        return false;
    }

    /**
     * Request layout: optional server id, user name, target count and each target's id looked up
     * by name, record count, then per record group, name, low threshold as two longs, low period,
     * high threshold as two longs, high period, a description-present byte, description, reset
     * period, eight flag bytes and a final constant 1.
     */
    private CommandBuffer buildSetRequest(String[] paramArrayOfString, Vector paramVector, boolean paramBoolean)
    {
        CommandBuffer localRequestBuffer = new CommandBuffer();
        if (paramBoolean)
        {
            localRequestBuffer.writeInt(DocumentUtils.getServerId(this.session));
        }
        localRequestBuffer.writeString(RmPlugin.getUserName());
        localRequestBuffer.writeInt(paramArrayOfString.length);

        for (int i = 0; i < paramArrayOfString.length; i++)
        {
            localRequestBuffer.writeInt(DocumentUtils.getInstance().getIdByName(paramArrayOfString[i]));
        }

        localRequestBuffer.writeInt(paramVector.size());

        for (int i = 0; i < paramVector.size(); i++)
        {
            MetricProperties localMetricProperties = (MetricProperties)paramVector.elementAt(i);
            localRequestBuffer.writeString(localMetricProperties.group);
            localRequestBuffer.writeString(localMetricProperties.name);

            double d1 = localMetricProperties.lowThreshold;
            long[] arrayOfLong = this.converter.splitTime(d1);

            localRequestBuffer.writeLong(arrayOfLong[0]);
            localRequestBuffer.writeLong(arrayOfLong[1]);
            localRequestBuffer.writeLong(localMetricProperties.lowPeriod);

            double d2 = localMetricProperties.highThreshold;
            arrayOfLong = this.converter.splitTime(d2);
            localRequestBuffer.writeLong(arrayOfLong[0]);
            localRequestBuffer.writeLong(arrayOfLong[1]);
            localRequestBuffer.writeLong(localMetricProperties.highPeriod);

            String str = localMetricProperties.description;
            // Description must be non-null; an empty one writes a 0 marker byte, any other a 1,
            // and the string follows either way.
            if (str.equals(""))
                localRequestBuffer.writeByte((byte)0);
            else
            {
                localRequestBuffer.writeByte((byte)1);
            }
            localRequestBuffer.writeString(str);
            localRequestBuffer.writeLong(localMetricProperties.resetPeriod);
            // Flag byte order: logOnAlert, snmpOnAlert, suppress, sendOnWarning, logOnWarning,
            // snmpOnWarning, suppressAlternate, sendOnAlert; enabled, email, escalate, resolve and
            // failure settings are not sent in this format.
            localRequestBuffer.writeByte(localMetricProperties.logOnAlert ? (byte)1 : 0);
            localRequestBuffer.writeByte(localMetricProperties.snmpOnAlert ? (byte)1 : 0);
            localRequestBuffer.writeByte(localMetricProperties.suppress ? (byte)1 : 0);
            localRequestBuffer.writeByte(localMetricProperties.sendOnWarning ? (byte)1 : 0);
            localRequestBuffer.writeByte(localMetricProperties.logOnWarning ? (byte)1 : 0);
            localRequestBuffer.writeByte(localMetricProperties.snmpOnWarning ? (byte)1 : 0);
            localRequestBuffer.writeByte(localMetricProperties.suppressAlternate ? (byte)1 : 0);
            localRequestBuffer.writeByte(localMetricProperties.sendOnAlert ? (byte)1 : 0);
            localRequestBuffer.writeByte((byte)1);
        }

        return localRequestBuffer;
    }

    /**
     * Runs when reply 30 arrives: stores a result code in the waiter's OperationResult and
     * notifies it from finally, so setMetricProperties wakes even if reading fails.
     */
    public void handleSetMetricPropertiesReply(ImaEvent paramDataMessage)
    {
        // The cookie must be the OperationResult passed in setMetricProperties; any other type throws
        // ClassCastException.
        OperationResult localResult = (OperationResult)paramDataMessage.getPayload();
        synchronized (localResult)
        {
            try
            {
                // Status 1 maps to FAILURE and 2 to TIMEOUT; any other status reads the result
                // value from the message body, and a body too short for that read yields
                // UNKNOWN_FAILURE.
                if (paramDataMessage.getStatus() == 1)
                {
                    localResult.value = OperationResult.IMA_RESULT_FAILURE;
                }
                else if (paramDataMessage.getStatus() == 2)
                {
                    localResult.value = OperationResult.IMA_RESULT_TIMEOUT;
                }
                else
                    try
                    {
                        localResult.value = paramDataMessage.readBfValue().value;
                    }
                    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException)
                    {
                        localResult.value = OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
                    }
            }
            finally
            {
                localResult.notify();
            }
        }
    }

    /**
     * Bitmask variant of setMetricProperties: packs the records into twelve parallel vectors,
     * sends them with the user name and server id, and waits up to 130 seconds for the reply
     * handler; empty targets return false without sending.
     */
    public boolean setAmazonMetricProperties(String[] paramArrayOfString, Vector paramVector)
    {
        if (paramArrayOfString.length <= 0)
        {
            return false;
        }

        Vector localVector1 = new Vector();
        Vector localVector2 = new Vector();
        Vector localVector3 = new Vector();
        Vector localVector4 = new Vector();
        Vector localVector5 = new Vector();
        Vector localVector6 = new Vector();
        Vector localVector7 = new Vector();
        Vector localVector8 = new Vector();
        Vector localVector9 = new Vector();
        Vector localVector10 = new Vector();
        Vector localVector11 = new Vector();
        Vector localVector12 = new Vector();
        // Vector 1 holds target ids; vectors 2 to 11 hold group, name, two low threshold parts,
        // low period, two high threshold parts, high period, description and reset period; vector
        // 12 holds the option mask.
        for (int i = 0; i < paramArrayOfString.length; i++)
        {
            int j = DocumentUtils.getInstance().getIdByName(paramArrayOfString[i]);
            localVector1.addElement(new Integer(j));
        }

        for (int i = 0; i < paramVector.size(); i++)
        {
            MetricProperties localMetricProperties = (MetricProperties)paramVector.elementAt(i);

            double d1 = localMetricProperties.lowThreshold;
            long[] arrayOfLong1 = this.converter.splitTime(d1);

            double d2 = localMetricProperties.highThreshold;
            long[] arrayOfLong2 = this.converter.splitTime(d2);

            // encode the per-metric options into a bitmask
            int k = 0;

            // Bit 16 is set when the metric is enabled.
            if (localMetricProperties.enabled)
                k |= 16;

            if (localMetricProperties.sendOnWarning)
                k |= 4;

            if (localMetricProperties.sendOnAlert)
                k |= 1;

            // Each two-bit setting sets both bits, matching the read side where either bit counts;
            // enabled, sendOnAlert and logOnAlert give 16 | 1 | 128 | 1024 = 1169, which is 0x491.
            if (localMetricProperties.logOnAlert)
                k |= 128;

            if (localMetricProperties.logOnAlert)
                k |= 1024;

            if (localMetricProperties.logOnWarning)
                k |= 256;

            if (localMetricProperties.logOnWarning)
                k |= 512;

            if (localMetricProperties.sendOnResolve)
                k |= 32;

            if (localMetricProperties.sendOnFailure)
                k |= 64;

            if (localMetricProperties.snmpOnAlert)
                k |= 524288;

            if (localMetricProperties.snmpOnAlert)
                k |= 4194304;

            if (localMetricProperties.snmpOnWarning)
                k |= 1048576;

            if (localMetricProperties.snmpOnWarning)
                k |= 2097152;

            if (localMetricProperties.emailOnAlert)
                k |= 131072;

            if (localMetricProperties.emailOnWarning)
                k |= 262144;

            if (localMetricProperties.suppress)
                k |= 8192;

            if (localMetricProperties.suppress)
                k |= 65536;

            if (localMetricProperties.suppressAlternate)
                k |= 16384;

            if (localMetricProperties.suppressAlternate)
                k |= 32768;

            if (localMetricProperties.escalate)
                k |= 2048;

            if (localMetricProperties.escalateAlternate) {
                k |= 4096;
            }
            // new String on group, name and description needs each of them non-null.
            localVector2.addElement(new String(localMetricProperties.group));
            localVector3.addElement(new String(localMetricProperties.name));
            localVector4.addElement(new Long(arrayOfLong1[0]));
            localVector5.addElement(new Long(arrayOfLong1[1]));
            localVector6.addElement(new Long(localMetricProperties.lowPeriod));
            localVector7.addElement(new Long(arrayOfLong2[0]));
            localVector8.addElement(new Long(arrayOfLong2[1]));
            localVector9.addElement(new Long(localMetricProperties.highPeriod));
            localVector10.addElement(new String(localMetricProperties.description));
            localVector11.addElement(new Long(localMetricProperties.resetPeriod));
            localVector12.addElement(new Integer(k));
        }

        OperationResult localResult = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

        // Argument order differs from vector numbering: the mask in vector 12 is passed before
        // description and reset period.
        if (MonitorSal.isSuccess(this.rpc.encodeLargeGroupWithData(this, DocumentUtils.getServerId(this.session), RmPlugin.getUserName(), localVector1, localVector2, localVector3, localVector4, localVector5, localVector6, localVector7, localVector8, localVector9, localVector12, localVector10, localVector11, localResult)))
        {
            // wait for handleSetMetricPropertiesAmazonReply to fill in the result
            synchronized (localResult)
            {
                try
                {
                    // 130000L ms is 130 seconds; the same check-before-wait pattern as
                    // setMetricProperties keeps an early reply from being lost.
                    if (localResult.value == OperationResult.IMA_RESULT_UNKNOWN_FAILURE)
                        localResult.wait(130000L);
                }
                catch (InterruptedException localInterruptedException)
                {
                }
            }

            if (!localResult.isSuccess())
                showWriteError();

            return localResult.isSuccess();
        }

        showWriteError();
        return false;
    }

    /**
     * Decodes the reply through encodeEnd, stores its value in the waiting OperationResult, and
     * notifies from finally so the sender wakes even if decoding throws.
     */
    public void handleSetMetricPropertiesAmazonReply(ImaEvent paramDataMessage)
    {
        OperationResult localResult1 = (OperationResult)paramDataMessage.getPayload();
        synchronized (localResult1)
        {
            try
            {
                OperationResult localResult2 = this.rpc.encodeEnd(paramDataMessage);
                localResult1.value = localResult2.value;
                localResult2.isFailure();
            }
            finally
            {
                localResult1.notify();
            }
        }
    }

    public String toString()
    {
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append("ServerAlarmPropertiesDocument2 [").append(hashCode()).append("] : ");
        return localStringBuffer.toString();
    }
}
