package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

/**
 * The class contains a representation of functionality
 * that the server host supports.
 */
public class ServerCapability
{
    /**
     * The functional release level of the product.
     */
    protected int frLevel;
    /**
     * The feature level of the product.
     */
    protected int featureLevel;
    /**
     * The product family code.
     */
    protected int productFamily;

    /**
     * Construct a ServerCapability record.
     */
    public ServerCapability()
    {
        // All three levels stay 0 until readFrom is called.
        super();
    }

    /**
     * Returns a string representation of this object.
     *
     * @return This object as a string.
     */
    public String toString()
    {
        // The feature level is not included in this text.
        return "IMA_ServerCapability: FR level=" + this.frLevel + ", Product Family=" + this.productFamily;
    }

    /**
     * Read the contents of the object from the specified
     * ImaEvent at the specified protocol version.
     *
     * @param reader The ImaEvent to read from.
     * @param version The protocol version to read at.
     */
    public void readFrom(ImaEvent reader, short version)
    {
        // The wire order is frLevel, productFamily, featureLevel, which differs from the field
        // declaration order.
        this.frLevel = reader.readInt();
        this.productFamily = reader.readInt();
        this.featureLevel = reader.readInt();
        reader.readInt();  // Read Dummy
    }

    /**
     * Write the contents of the object to the specified
     * CommandBuffer at the specified protocol version.
     *
     * @param writer The CommandBuffer to write to.
     * @param version The protocol version to write at.
     */
    public void writeTo(CommandBuffer writer, short version)
    {
        // Writes in the same order readFrom reads, so the three values keep their positions.
        writer.writeInt(this.frLevel);
        writer.writeInt(this.productFamily);
        writer.writeInt(this.featureLevel);
    }

    /**
     * Get the product functional release level.
     *
     * @return The product functional release level.
     */
    public int getFrLevel()
    {
        return this.frLevel;
    }

    /**
     * Get the product feature level.
     *
     * @return The product feature level.
     */
    public int getFeatureLevel()
    {
        return this.featureLevel;
    }

    /**
     * Get the product family code.
     *
     * @return The product family code.
     */
    public int getProductFamily()
    {
        return this.productFamily;
    }
}
