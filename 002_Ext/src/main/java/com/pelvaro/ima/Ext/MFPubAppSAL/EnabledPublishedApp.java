/*
 * Adds one boolean, enabled2, to a published-application record and carries it through the
 * parent's request and reply encoding. Each override calls the parent first and touches the
 * boolean only when the parent reports success, so on the wire the flag sits right after the
 * parent's fields. PublishedAppDetails2 appends its own data after it. A buffer overrun during
 * either step becomes an out-of-memory result instead of an exception.
 */
package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

/**
 *
 * Extends the base class with information about the disabled/enabled state
 */
public class EnabledPublishedApp extends PublishedAppOptions
{
    /**
     * Starts true, and resetFields sets it back to true, so a new object and a reset one agree.
     */
    private boolean enabled2 = true;

    public EnabledPublishedApp()
    {
        super();
    }

    public EnabledPublishedApp(HexId ref)
    {
        super(ref);
    }

    public EnabledPublishedApp(com.pelvaro.ima.Ext.CommAppSAL.CommAppBase info, int index)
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

    protected void resetFields()
    {
        super.resetFields();
        enabled2 = true;
    }

    protected OperationResult doSendRequest(CommandBuffer writer, boolean specificVersion)
    {
        OperationResult result;

        try
        {
            result = super.doSendRequest(writer, specificVersion);
            if (result.value == OperationResult.IMA_RESULT_SUCCESS)
            {
                // Written only after the parent's fields were written successfully; doHandleReply
                // reads it back at this same position.
                writer.writeBoolean(enabled2);
            }
        } catch (ArrayIndexOutOfBoundsException ex)
        {
            // Catches overruns from the parent's write as well as from this boolean, because both
            // happen inside the try.
            result = new OperationResult(OperationResult.IMA_RESULT_OUT_OF_MEMORY);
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
                // Read at the same position doSendRequest writes it, so the two methods must
                // change together.
                enabled2 = reader.readBoolean();
            }

        } catch (ArrayIndexOutOfBoundsException ex)
        {
            result = new OperationResult(OperationResult.IMA_RESULT_OUT_OF_MEMORY);
        }

        return result;
    }
}
