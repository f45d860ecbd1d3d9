package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;

/**
 * Builds master-monitor requests on the given connection and decodes the matching replies. Each
 * *_R reader must consume fields in exactly the order the reply carries them, or every later field
 * is misread.
 */
public class RmMasterMonitorSAL extends MonitorSal
{
	/**
	 * sendIntRequest maps -1 to this value, so -1 and 0 send the same argument.
	 */
	public static final int MODE_PRIMARY                      = 0;
	public static final int MODE_SECONDARY                    = 1;
	
	public RmMasterMonitorSAL(EventPlugin pConnection)
	{
		super(pConnection);
	}
	
    public String toString()
    {
        return "RmMasterMonitorSAL: ";
    }

	/**************************************************************************************************************
	 	Method:	    sendQuery
	 	Purpose:    Sends a primary master query.
	 	Errors:     None.
	 **************************************************************************************************************/

	public OperationResult sendQuery(Scorer pCallback)
	{
		// Uses the fixed code -9999999. sendQueryWithData sends the same operation with a code the
		// caller chooses.
		return(execute((short)4099, -9999999, RmOperations.EMPTY_ARGS, pCallback, 60));
			
	}
	
	/**************************************************************************************************************
	 	Method:	    sendQueryWithCode
	 	Purpose:    Allows the code in the packet to be overwritten.
	 	Errors:     None.
	 **************************************************************************************************************/

	public OperationResult sendQueryWithCode(Scorer pCallback, int iCode)
	{
		// Same as sendQueryWithData with no extra data object.
		return(sendQueryWithData(pCallback, iCode, null));
	}
	
	/**************************************************************************************************************
	 	Method:	    sendQueryWithData
	 	Purpose:    Sends a primary master query with the given code and extra data.
	 	Errors:     None.
	 **************************************************************************************************************/

	public OperationResult sendQueryWithData(Scorer pCallback, int iCode, Object pData)
	{
		return(execute((short)4099, iCode, RmOperations.EMPTY_ARGS, pCallback, 60, (short)256, pData));
			
	}
	
	/**************************************************************************************************************
	 	Method:	    QueryPrimaryMaster_R
	 	Purpose:    Reads the response to a primary master query.
	 	Errors:     None.
	 **************************************************************************************************************/
	
	public OperationResult QueryPrimaryMaster_R(ImaEvent pDataMessage, IntValue pMasterIp, IntValue pMasterAlternateIp)
	{
		if (pDataMessage == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		else
		{
			// Status is checked before any read. 2 becomes a timeout, 1 an unknown failure, and
			// any other value is parsed as a reply.
			if (pDataMessage.getStatus() == 2)
			{
				// No response in time
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			}
			else if (pDataMessage.getStatus() == 1)
			{
				// Unexpected error.
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			}
			else
			{
			    try
			    {
					// Reply layout is a short response code, then the result. For a non-negative
					// code, a boolean and the two IP strings follow.
					short iResponse = pDataMessage.readShort();
					OperationResult pResult = pDataMessage.readBfValue();
					
					// If the IMA Operation failed then return now...
					if (pResult.isFailure())
					{
		    			return(pResult);
					}
					else
					{
						// A negative code with a successful result still returns success and
						// leaves both outputs as the caller passed them.
						if (iResponse >= 0)
						{
							// The output holders are only dereferenced inside this branch. They
							// may be null for a negative code but not otherwise.
							pDataMessage.readBoolean();          // Skip the leading Boolean flag
		    			
						   	// The response is ONLY valid if the Response code is greater than or equal to 0.
			    			pMasterIp.readFrom(pDataMessage);
							// If the message ends early, pMasterIp may already be filled when
							// READEXCEPTION is returned.
							pMasterAlternateIp.readFrom(pDataMessage);
						}
						
						return(pResult);
					}
				}
				catch(ArrayIndexOutOfBoundsException er)
			    {
			    	return(new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION));
			    }
			}
		}
	}

	public OperationResult sendQuerySecondary(Scorer pCallback)
	{
	    // Same shape as sendQuery for the secondary master. The reply is read by
	    // QuerySecondaryMaster_R.
	    return(execute((short)4122, -9999999, RmOperations.EMPTY_ARGS, pCallback, 60));
	        
	}
	
	public OperationResult QuerySecondaryMaster_R(ImaEvent pDataMessage, IntValue pState, IntValue pPrimaryIp)
	{
		if (pDataMessage == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		else
		{
			if (pDataMessage.getStatus() == 2)
			{
				// No response in time
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			}
			else if (pDataMessage.getStatus() == 1)
			{
				// Unexpected error.
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			}
			else
			{
			    try
			    {
					// Same framing as the primary reply, except the payload after the boolean is a
					// state followed by the primary IP.
					short iResponse = pDataMessage.readShort();
					OperationResult pResult = pDataMessage.readBfValue();
					
					// If the IMA Operation failed then return now...
					if (pResult.isFailure())
					{
		    			return(pResult);
					}
					else
					{
						if (iResponse >= 0)
						{
							pDataMessage.readBoolean();          // Skip the leading Boolean flag
		    			
						   	// The response is ONLY valid if the Response code is greater than or equal to 0.
			    			pState.readFrom(pDataMessage);
							// A short message can leave pState filled while pPrimaryIp is not.
							pPrimaryIp.readFrom(pDataMessage);
						}
						
						return(pResult);
					}
				}
				catch(ArrayIndexOutOfBoundsException er)
			    {
			    	return(new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION));
			    }
			}
		}
	}

	/**************************************************************************************************************
	 	Method:	    sendIntRequest
	 	Purpose:    Sends a request with one integer argument; -1 is sent as MODE_PRIMARY.
	 **************************************************************************************************************/

	public OperationResult sendIntRequest(int iOperation, int iOperationCode)
	{ 
		// Only -1 is folded into MODE_PRIMARY. Any other value, including ones beyond the two
		// modes, is sent as given.
		if (iOperationCode == -1)
		{
			iOperationCode = MODE_PRIMARY;
		}
		
		CommandBuffer pInt32 = new CommandBuffer();
		pInt32.writeInt(iOperationCode);
		// Here iOperation is the message code and iOperationCode the argument. sendFlaggedRequest
		// carries iOperation as the argument instead.
		return(executeWithCount((short)4121, iOperation, pInt32));
	}
	
	/**************************************************************************************************************
	 	Method:	    sendRequestWithHandle
	 	Purpose:    Sends a request without arguments.
	 **************************************************************************************************************/
	
	public OperationResult sendRequestWithHandle(int iOperation, Scorer pCallback)
	{
		return(execute((short)4137, iOperation, RmOperations.EMPTY_ARGS, pCallback));
	}

	/**************************************************************************************************************
	 	Method:	    QueryFMSStatus_R
	 	Purpose:    Reads the FMS status response.
	 **************************************************************************************************************/
	
	public OperationResult QueryFMSStatus_R(ImaEvent pDataMessage, IntValue pFMSStatusBuffer)
	{
		if (pDataMessage == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		else
		{
			if (pDataMessage.getStatus() == 2)
			{
				// No response in time
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			}
			else if (pDataMessage.getStatus() == 1)
			{
				// Unexpected error.
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			}
			else
			{
			    try
			    {
					// Same framing as the master replies, with a single status string as the
					// payload.
					short iResponse = pDataMessage.readShort();
					OperationResult pResult = pDataMessage.readBfValue();
					
					// If the IMA Operation failed then return now...
					if (pResult.isFailure())
					{
		    			return(pResult);
					}
					else
					{
						if (iResponse >= 0)
						{
							pDataMessage.readBoolean();          // Skip the leading Boolean flag
		    			
						   	// The response is ONLY valid if the Response code is greater than or equal to 0.
			    			pFMSStatusBuffer.readFrom(pDataMessage);
						}
						
						return(pResult);
					}
				}
				catch(ArrayIndexOutOfBoundsException er)
			    {
			    	return(new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION));
			    }
			}
		}
	}
	
	/**************************************************************************************************************
	 	Method:	    sendFlaggedRequest
	 	Purpose:    Sends an integer argument with a callback, extra data and a flag.
	 **************************************************************************************************************/

	public OperationResult sendFlaggedRequest(int iOperation, Scorer pCallback, Object pData, boolean fSend)
	{
                CommandBuffer pInt32 = new CommandBuffer();
        
                pInt32.writeInt(iOperation);
		// The code stays at -9999999 and the operation travels only inside pInt32. pData and fSend
		// are passed through unchanged.
		return(execute((short)4140, -9999999, pInt32, pCallback, pData, fSend));
	}
	
	/**************************************************************************************************************
	 	Method:	    GetServerFolder_R
	 	Purpose:    Reads the server folder response.
	 **************************************************************************************************************/

	public OperationResult GetServerFolder_R(ImaEvent pDataMessage, HexId pFolderId)
	{
		if (pDataMessage == null)
		{
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		}
		else
		{
			if (pDataMessage.getStatus() == 2)
			{
				// No response in time
				return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
			}
			else if (pDataMessage.getStatus() == 1)
			{
				// Unexpected error.
				return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
			}
			else
			{
			    try
			    {
					// Same framing. The payload is one folder id, filled only for a non-negative
					// code.
					short iResponse = pDataMessage.readShort();
					OperationResult pResult = pDataMessage.readBfValue();
					
					// If the IMA Operation failed then return now...
					if (pResult.isFailure())
					{
		    			return(pResult);
					}
					else
					{
						if (iResponse >= 0)
						{
							pDataMessage.readBoolean();          // Skip the leading Boolean flag
		    			
						   	// The response is ONLY valid if the Response code is greater than or equal to 0.
						   	pFolderId.readFrom(pDataMessage);
						}
						
						return(pResult);
					}
				}
				catch(ArrayIndexOutOfBoundsException er)
			    {
			    	return(new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION));
			    }
			}
		}
	}
}
