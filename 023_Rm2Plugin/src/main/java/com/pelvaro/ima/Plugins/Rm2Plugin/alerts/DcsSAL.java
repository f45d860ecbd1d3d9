/*
 * Unpacks response messages into the caller's IntValue holders and an OperationResult, on top of
 * RmOperations set up with the code 66. Both readers follow the same steps. A null message or a
 * status of 2 or 1 maps to a fixed error result. Otherwise one leading byte is discarded and the
 * result value is read. Only when that result is not a failure are the parameter fields copied
 * out, in the order they sit in the message.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;

public final class DcsSAL extends RmOperations
{
    public DcsSAL()
    { 
        super((short)66); 
    }

    // ========================================================================
    // Response readers
    // ========================================================================

    public OperationResult RMSDBDeclareDCS_R(ImaEvent dmMessage, IntValue pVarName, IntValue pDeclaredList)
    {
        OperationResult resultCode = null;

        // Null is tested before getStatus is called, so a missing message yields a pointer-null
        // result instead of an exception.
        if (dmMessage == null)
        {
            resultCode = new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        else if (dmMessage.getStatus() == 2)
        {
            // The server failed to respond.
            resultCode = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (dmMessage.getStatus() == 1)
        {
            // Unexpected error.
            resultCode = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        else
        {
            try
            {
                // This byte must be consumed first so that the following reads start at the result
                // value.
                dmMessage.readByte(); // Throw away the loopTag, we won't need it anymore
            
                resultCode   = dmMessage.readBfValue();
                
                // On failure the out-parameters are left untouched, so callers must check the
                // result before using them.
                if (resultCode.isFailure())
                {
                    return resultCode;
                }

               // Copy out the parameter fields not already copied...
                pVarName.readFrom(dmMessage);
                // Reads are sequential, so swapping these two calls would put each field into the
                // wrong holder.
                pDeclaredList.readFrom(dmMessage);        
            }
            catch(ArrayIndexOutOfBoundsException er)
            {
                // A truncated message ends up here, but holders filled before the overrun keep
                // their new values.
                resultCode = new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
            }
        }
        
        // On success this is the result decoded from the message, not a freshly built one.
        return resultCode;
    }
    
    public OperationResult RMSDCSState_R(ImaEvent dmMessage, IntValue pVarName, IntValue pStateName, IntValue pLoggedInList)
    {
        OperationResult resultCode = null;
        
        if (dmMessage == null)
        {
            resultCode = new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        else if (dmMessage.getStatus() == 2)
        {
            // The server failed to respond.
            resultCode = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        else if (dmMessage.getStatus() == 1)
        {
            // Unexpected error.
            resultCode = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        else
        {
            try
            {
                dmMessage.readByte(); // Throw away the loopTag, we won't need it anymore
            
                resultCode   = dmMessage.readBfValue();
                
                if (resultCode.isFailure())
                {
                    return resultCode;
                }

                // Copy out the parameter fields not already copied...
                pVarName.readFrom(dmMessage);
                // The state follows the variable name and precedes the logged-in list in the
                // message layout.
                pStateName.readFrom(dmMessage);        
                pLoggedInList.readFrom(dmMessage);        
            }
            catch(ArrayIndexOutOfBoundsException er)
            {
                resultCode = new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
            }
        }
        return resultCode;
    }
}
