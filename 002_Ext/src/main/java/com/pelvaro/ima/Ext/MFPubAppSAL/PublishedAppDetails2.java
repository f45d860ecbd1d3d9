/*
 * Extends the enabled-application record with two references, a flag byte and a list of strings,
 * and appends them to the request and reply encoding after everything the parent classes write.
 * The send and receive overrides mirror each other field for field, so their orders must be
 * changed together. resetFields sets this class's four fields back to their initial values after
 * the parent's reset. setItems and copyItemsTo copy elements in and out, so callers never receive
 * the internal vector from this class.
 */
package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.Vector;

/**
 *
 * Represents an Application implementation
 */
public class PublishedAppDetails2 extends EnabledPublishedApp
{
    /**
     * Both references start as HexId(0L), and reset builds new ones instead of reusing
     * these.
     */
    protected HexId primaryData = new HexId(0L);
    protected HexId secondaryData = new HexId(0L);

    public static final byte FLAG_ONE = 0x01;
    public static final byte FLAG_TWO = 0x02;
    public static final byte FLAG_FOUR = 0x04;
    public static final byte FLAG_EIGHT = 0x08;
    /**
     * 0x01 | 0x02 = 0x03; this is the initial flags value, and resetFields restores it.
     */
    public static final byte FLAG_DEFAULT = FLAG_ONE | FLAG_TWO;

    private byte flags = FLAG_DEFAULT;
    /**
     * setItems and resetFields change this vector in place, while a successful doHandleReply
     * replaces it with the vector the reader returns.
     */
    private Vector items = new Vector();

    public PublishedAppDetails2()
    {
        super();
    }

    public PublishedAppDetails2(HexId ref)
    {
        super(ref);
    }

    public PublishedAppDetails2(com.pelvaro.ima.Ext.CommAppSAL.CommAppBase info, int index)
    {
        super(info, index);
    }

    protected void resetFields()
    {
        super.resetFields();

        primaryData = new HexId(0L);
        secondaryData = new HexId(0L);

        flags = FLAG_DEFAULT;

        // Clears the existing vector instead of replacing it.
        items.clear();
    }

    public HexId getPrimaryData()
    {
        return primaryData;
    }

    public void setPrimaryData(HexId primaryData)
    {
        this.primaryData = primaryData;
    }

    public HexId getSecondaryData()
    {
        return secondaryData;
    }

    public void setSecondaryData(HexId secondaryData)
    {
        this.secondaryData = secondaryData;
    }

    public byte getFlags()
    {
        return flags;
    }

    public void setFlags(byte flags)
    {
        this.flags = flags;
    }

    /**
     * Copies the items into the given vector, replacing its contents.
     * @param dest vector to copy items in
     */
    public void copyItemsTo(Vector dest)
    {
        dest.clear();
        dest.addAll(items);
    }

    /**
     * Copies the elements, so later changes to items2 do not reach this object; passing null makes
     * addAll throw NullPointerException.
     */
    public void setItems(Vector items2)
    {
        this.items.clear();
        this.items.addAll(items2);
    }

    protected OperationResult doSendRequest(CommandBuffer writer, boolean specificVersion)
    {
        OperationResult result;

        try
        {
            result = super.doSendRequest(writer, specificVersion);

            if (result.value == OperationResult.IMA_RESULT_SUCCESS)
            {
                // Runs only after the parent chain succeeds. The order is primary, secondary,
                // flags, items, which matches doHandleReply.
                writer.writePayload(primaryData);
                writer.writePayload(secondaryData);
                writer.writeByte(flags);
                writer.writeStringList(items);
            }
        } catch (ArrayIndexOutOfBoundsException ex)
        {
            // An overrun inside super.doSendRequest is caught by EnabledPublishedApp and returned
            // as its result, so only overruns while writing these four fields reach this catch and
            // become a write-exception result.
            result = new OperationResult(OperationResult.IMA_RESULT_WRITEEXCEPTION);
        }

        return result;
    }

    protected OperationResult doHandleReply(ImaEvent reader)
    {
        OperationResult result;

        try
        {
            result = super.doHandleReply(reader);

            if (result.value == OperationResult.IMA_RESULT_SUCCESS)
            {
                primaryData = reader.readBoValue();
                secondaryData = reader.readBoValue();
                flags = reader.readByte();
                // Replaces the vector object instead of filling the existing one.
                items = reader.readStringVector();
            }
        } catch (ArrayIndexOutOfBoundsException ex)
        {
            // As on the send side, overruns in the parent's read are handled by
            // EnabledPublishedApp, so this catch covers only the four fields read here.
            result = new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }

       return result;
    }
}
