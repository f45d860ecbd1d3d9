package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;

/**
 *
 * Extends the base class with information about the disabled/enabled state
 */
public class EnabledPublishedApp extends PublishedAppOptions
{
    /**
     * Starts true and goes back to true on reset.
     */
    private boolean enabled2 = true;

    public EnabledPublishedApp()
    {
        super();
    }

    public EnabledPublishedApp(AppReference ref)
    {
        super(ref);
    }

    public EnabledPublishedApp(com.pelvaro.ima.Ext.CommAppSAL.AppInfo info, int index)
    {
        super(info, index);
    }

    public boolean isEnabled2()
    {
        return enabled2;
    }

    public void setEnabled2(boolean enabled2)
    {
        this.enabled2 = enabled2;
    }

    protected void reset()
    {
        super.reset();
        enabled2 = true;
    }

    protected ImaResult writeTo(DataWriter writer, boolean specificVersion)
    {
        ImaResult result;

        try
        {
            // The enabled flag follows the base fields and is written only when the base write
            // succeeded; readFrom reads it at the same position.
            result = super.writeTo(writer, specificVersion);
            if (result.code == ImaResult.IMA_RESULT_SUCCESS)
            {
                writer.write(enabled2);
            }
        } catch (ArrayIndexOutOfBoundsException ex)
        {
            // An out-of-range index while writing is reported through the result code instead of
            // being thrown.
            result = new ImaResult(ImaResult.IMA_RESULT_OUT_OF_MEMORY);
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
                // If the base read failed, this is not read and the previous value stays.
                enabled2 = reader.readBoolean();
            }

        } catch (ArrayIndexOutOfBoundsException ex)
        {
            result = new ImaResult(ImaResult.IMA_RESULT_OUT_OF_MEMORY);
        }

        return result;
    }
}
