package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;

import java.util.Vector;

/**
 *
 * Represents an Application implementation
 */
public class PublishedAppDetails2 extends EnabledPublishedApp
{
    /**
     * Both references start as AppReference(0L), and reset builds new ones instead of reusing
     * these.
     */
    protected AppReference primaryData = new AppReference(0L);
    protected AppReference secondaryData = new AppReference(0L);

    public static final byte FLAG_ONE = 0x01;
    public static final byte FLAG_TWO = 0x02;
    public static final byte FLAG_FOUR = 0x04;
    public static final byte FLAG_EIGHT = 0x08;
    /**
     * Equals 0x03, and reset restores it.
     */
    public static final byte FLAG_DEFAULT = FLAG_ONE | FLAG_TWO;

    private byte flags = FLAG_DEFAULT;
    /**
     * setItems and copyItemsTo copy elements instead of sharing this vector, but readFrom replaces
     * it with the vector the reader returns.
     */
    private Vector items = new Vector();

    public PublishedAppDetails2()
    {
        super();
    }

    public PublishedAppDetails2(AppReference ref)
    {
        super(ref);
    }

    public PublishedAppDetails2(com.pelvaro.ima.Ext.CommAppSAL.AppInfo info, int index)
    {
        super(info, index);
    }

    protected void reset()
    {
        super.reset();

        primaryData = new AppReference(0L);
        secondaryData = new AppReference(0L);

        flags = FLAG_DEFAULT;

        items.clear();
    }

    public AppReference getPrimaryData()
    {
        return primaryData;
    }

    public void setPrimaryData(AppReference primaryData)
    {
        this.primaryData = primaryData;
    }

    public AppReference getSecondaryData()
    {
        return secondaryData;
    }

    public void setSecondaryData(AppReference secondaryData)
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
        // dest ends up holding exactly this object's items, and its previous contents are lost.
        dest.clear();
        dest.addAll(items);
    }

    public void setItems(Vector items2)
    {
        this.items.clear();
        // items2 must not be null, because Vector.addAll throws NullPointerException.
        this.items.addAll(items2);
    }

    protected ImaResult writeTo(DataWriter writer, boolean specificVersion)
    {
        ImaResult result;

        try
        {
            result = super.writeTo(writer, specificVersion);

            if (result.code == ImaResult.IMA_RESULT_SUCCESS)
            {
                // The order after the base fields is primary, secondary, flags byte, then items;
                // readFrom must read them in the same order.
                writer.write(primaryData);
                writer.write(secondaryData);
                writer.write(flags);
                writer.write(items);
            }
        } catch (ArrayIndexOutOfBoundsException ex)
        {
            // This level reports WRITEEXCEPTION, whereas EnabledPublishedApp maps the same
            // exception to OUT_OF_MEMORY.
            result = new ImaResult(ImaResult.IMA_RESULT_WRITEEXCEPTION);
        }

        return result;
    }

    protected ImaResult readFrom(DataReader reader)
    {
        ImaResult result;

        try
        {
            result = super.readFrom(reader);

            if (result.code == ImaResult.IMA_RESULT_SUCCESS)
            {
                primaryData = reader.readAppReference();
                secondaryData = reader.readAppReference();
                flags = reader.readByte();
                items = reader.readVector();
            }
        } catch (ArrayIndexOutOfBoundsException ex)
        {
            // This level reports READEXCEPTION, whereas EnabledPublishedApp maps the same
            // exception to OUT_OF_MEMORY.
            result = new ImaResult(ImaResult.IMA_RESULT_READEXCEPTION);
        }

       return result;
    }
}
