/*
 * Builds the plugin's user-administration requests, submits them to the server and decodes the
 * replies that come back. Each send method writes its fields into a fresh DataBuffer in a fixed
 * order and wraps the buffer with buildRequest or buildExtendedRequest under a numeric request
 * code and the caller's RequestHandle. It returns the submit status inside an ImaResult, or
 * IMA_RESULT_OUT_OF_MEMORY when no message could be built. Every extended request is stamped
 * version 2 before it is submitted. The read methods take a reply Message in order, result first
 * and payload after, and report a reply that runs short (ArrayIndexOutOfBoundsException) as
 * IMA_RESULT_OUT_OF_MEMORY.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ExtendedMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyRef;
import com.pelvaro.ima.Ext.Framework.core.RequestHandle;
import com.pelvaro.ima.Ext.Framework.diag.Trace;
import com.pelvaro.ima.Ext.Framework.plugin.PluginConnection;
import com.pelvaro.ima.Ext.Framework.sal.SalBase;
import com.pelvaro.ima.Ext.UserSAL.AliasUser;
import com.pelvaro.ima.Ext.UserSAL.SalUser;
import com.pelvaro.ima.Plugins.AdminUserMgr.documents.EditUserDocument;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class AdminUserRequests extends SalBase 
{
	
	public AdminUserRequests( PluginConnection pluginCnxn )
	{
		super(pluginCnxn,(short)22);

	}

    public ImaResult sendUserList( Vector userList,
            							  int permission,
            							  RequestHandle requestHandle)
	{
		ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        DataBuffer dataBuffer = new DataBuffer();

        // Write user list size
        dataBuffer.write(userList.size());

        for(Enumeration i = userList.elements(); i.hasMoreElements();)
        {
        	String userId = null;
        	Object o = i.nextElement();
        	// Any element that is not an AliasUser is cast to SalUser, so the vector may hold only
        	// these two kinds or the cast throws ClassCastException.
        	if(o instanceof AliasUser)
				{
					AliasUser aliasUser = (AliasUser) o;
        		userId = aliasUser.getQualifiedName();
        		dataBuffer.write(aliasUser.getUserType());
        		String aliasStr = aliasUser.getAlias(); //Get the alias name
        		// An empty alias leaves the qualified name as sent, with its case unchanged.
        		if((false == aliasStr.equals(""))) //If we have an alias, send that with the domain instead of the actual user
        		{
	        		// If the name has no backslash, index is -1 and the domain becomes the empty
	        		// string, so only the upper-cased alias is sent.
	        		int index = userId.indexOf("\\");
	        		String domain = userId.substring(0, index + 1);
	        		userId = domain + aliasStr;
	        		userId = userId.toUpperCase();
        		}
        	}
        	else
        	{
        		SalUser user = (SalUser) o;
        		dataBuffer.write(user.getUserType());
        		userId = user.getQualifiedName();
        	}
        	dataBuffer.write(userId);
			dataBuffer.write(permission);
        }
        
        // When buildRequest returns null, nothing is submitted and the result keeps the
        // out-of-memory code.
        Message response = buildRequest((short)26, requestHandle, dataBuffer);
        
		 // Check return value for success
        int statusCode = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
       
        if(response != null)
         statusCode = submit(response);
        
        rtnVal.code = statusCode;
        
        return rtnVal;
	}
    
    /**
     * Per user it writes user type, the user's toString() text, the enabled flag as 1 or 0, the
     * permission, then either the policy count and each policy id or a single 0. There is no alias
     * handling here, and every element must be a SalUser. policyList is read only when the
     * permission is neither 3 nor 1, so it may be null only for those two values.
     */
    public ImaResult sendUserListWithGroups( Vector userList,
    										  int permission,
    										  RequestHandle requestHandle,
    										  boolean bEnabled,
    										  ArrayList policyList)
	{
		ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        DataBuffer dataBuffer = new DataBuffer();                        
        int i = 0;
    	int size = userList.size();
        int index = 0;
        int numItems = 0;
        // Write user list size
        dataBuffer.write(size);

	    for( i = 0; i < size; i++ )	    {
            SalUser currUser = (SalUser)userList.elementAt(i); //Get the next user
            dataBuffer.write(currUser.getUserType());
            dataBuffer.write(currUser.toString());
            if(bEnabled)
                dataBuffer.write(1);
            else
                dataBuffer.write(0);
            dataBuffer.write(permission);

            // Every user gets the same policy list, so with 3 users and 2 policies each of the
            // three records ends with the count 2 and the same two ids.
            if(permission != 3 && permission != 1)
            {
				//Write number of policies
				numItems = policyList.size();
	    	    dataBuffer.write(numItems);

				//Write out each policyId in list
				for(index = 0; index < numItems; index++)
				{
	    	        dataBuffer.write(((PolicyRef)policyList.get(index)).getId());
				}
            }
            else
            {
                dataBuffer.write(0);
            }
	    } // End for each user
    
            // Build the request from the data buffer
		            ExtendedMessage request = buildExtendedRequest((short)67,
		    requestHandle,
		    dataBuffer);
			        if(request != null)
			         request.setVersion((short)2);
		   
		        // Check return value for success
		        int statusCode = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		       
		        if(request != null)
		        {
		         // The large-batch flag is set to true from 50 users up and left null below that,
		         // so 49 users gives null and 50 gives true.
		         request.setLargeBatch(size >= 50 ? new Boolean(true) : null);
		        statusCode = submit(request);
			}
                        rtnVal.code = statusCode;
            
            return rtnVal;
	}

    /**
     * The payload is empty: the request code and handle alone select the operation.
     */
    public ImaResult getUsers(RequestHandle requestHandle)
	{
		ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        DataBuffer dataBuffer = new DataBuffer();

            // Build the request from the data buffer
            Message response = buildRequest((short)29,
    							  						      requestHandle,
    							  						 dataBuffer);
            
    		 // Check return value for success
            int statusCode = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
           
            if(response != null)
             statusCode = submit(response);
            
            rtnVal.code = statusCode;
        
        return rtnVal;
	}

    /**
     * On a successful result it reads a boolean into uid.value and then lets rxUser read its own
     * fields from the same reply, passing 7 through unchanged. On a failed result neither holder
     * is touched. The trace line is written whatever the outcome.
     */
    public ImaResult readPrivilegesInto(Message response,
                                                                        BooleanHolder uid,
                                                                        SalUser rxUser)
	{
		ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);

        try
        {
    		// If the read itself throws, rtnVal is still the initial success object, and the catch
    		// then rewrites its code.
    		rtnVal = response.readResult();
            if(rtnVal.code == ImaResult.IMA_RESULT_SUCCESS)
	    	{
                uid.value = response.readBoolean();
	            rxUser.readFrom(response,7);
    		}
        } catch(ArrayIndexOutOfBoundsException ex)
        {
            rtnVal.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }
	
	Trace.write("AdminUserSAL::GetUID() rtnVal: " + SalBase.describeResult(rtnVal.code));
        return rtnVal;
	}

    /**
     * Writes the object count followed by each object's uid value. The array and every element
     * must be non-null. The same 50-item threshold as sendUserListWithGroups turns on the
     * large-batch flag.
     */
    public ImaResult sendObjectIds(ImaObject[] objects,
    														  					RequestHandle requestHandle)
	{
		ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        DataBuffer dataBuffer = new DataBuffer();

        // Write object count
        dataBuffer.write(objects.length);
    	
        for(int i = 0; i < objects.length; i++)
        {	        
            dataBuffer.write(objects[i].getUid().value);	
        }
        
        // Build the request from the data buffer
        Message response = buildRequest((short)27,	
				    							  requestHandle,
				    							  dataBuffer);
            
        // Check return value for success
        int statusCode = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
       
        if(response != null)
        {
         response.setLargeBatch(objects.length >= 50 ? new Boolean(true) : null);
         statusCode = submit(response);
	}
        rtnVal.code = statusCode;
        
        return rtnVal;
	}

    /**
     * The payload is the uid followed by the access level, sent as a plain non-extended request.
     */
    public ImaResult setAccessLevel(long uid,
    									  											  				 int accessLevel,
    									  											  			     RequestHandle requestHandle)
	{
		ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        DataBuffer dataBuffer = new DataBuffer();

        dataBuffer.write(uid);	
        dataBuffer.write(accessLevel);	
        
        Message response = buildRequest((short)28,	
				    							  requestHandle,
				    							  dataBuffer);
            
        // Check return value for success
        int statusCode = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
       
        if(response != null)
         statusCode = submit(response);
        
        rtnVal.code = statusCode;
        
        return rtnVal;
	}
    
    /**
     * After the uid, the field order (enabled flag as 1/0, access level, then policy count and ids
     * or a single 0) matches the tail of a record in sendUserListWithGroups. It also shares
     * request code 69 with setAccessLevelWithIds.
     */
    public ImaResult setAccessLevelWithList(long uid,
    									  											  	 int accessLevel,
    									  											  	  RequestHandle requestHandle,
    									  											  	  boolean bEnabled,
    									  											  	  ArrayList policyList)
	{
		ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        DataBuffer dataBuffer = new DataBuffer();
        
        int index = 0;
        int numItems = 0;
        dataBuffer.write(uid);
        
        if(bEnabled)
        {
            dataBuffer.write(1);
        } else
        {
            dataBuffer.write(0);
        }
        dataBuffer.write(accessLevel);

        // policyList is dereferenced only for levels other than 1 and 3.
        if(accessLevel != 1 && accessLevel != 3)
        {
            numItems = policyList.size();
                    
            //Send the number of items so we know how many to read
            dataBuffer.write(numItems);
            
            //Now write out each managedAP id
            for(index = 0; index < numItems; index++)
            {
                dataBuffer.write(((PolicyRef)policyList.get(index)).getId());
            }
        }
        else
        {
            dataBuffer.write(0);
        }

            // Build the request from the data buffer
        ExtendedMessage request = buildExtendedRequest((short)69,
    											  																	 requestHandle,
    											  																	 dataBuffer);
    						if(request != null)
    						 request.setVersion((short)2);
        // Check return value for success
        int statusCode = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
       
        if(request != null)
         statusCode = submit(request);
        
        rtnVal.code = statusCode;
            
        return rtnVal;
	}
    
    /**
     * Same layout and request code as setAccessLevelWithList, but it takes raw policy ids.
     */
    public ImaResult setAccessLevelWithIds(long uid,
    									  											  	 int accessLevel,
    									  											  	  RequestHandle requestHandle,
    									  											  	  boolean bEnabled,
    									  											  	  int[] currentPolicies) 
	{
		ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        DataBuffer dataBuffer = new DataBuffer();
        
        int index = 0;
        int numItems = 0;
        dataBuffer.write(uid);
        
        if(bEnabled)
        {
            dataBuffer.write(1);
        } else
        {
            dataBuffer.write(0);
        }
        dataBuffer.write(accessLevel);

        if(accessLevel != 1 && accessLevel != 3)
        {
            //Send the number of items so we know how many to read, then each managedAP id
            if(currentPolicies != null)
            {
        	    numItems = currentPolicies.length;
        	
        	    dataBuffer.write(numItems);
            
	            for(index = 0; index < numItems; index++)
	            {
		            dataBuffer.write(currentPolicies[index]);
	            }
            }
            else
            {
                dataBuffer.write(0);
            }
        }
        else
        {
            dataBuffer.write(0);
        }

            // Build the request from the data buffer
        ExtendedMessage request = buildExtendedRequest((short)69,
    											  																	 requestHandle,
    											  																	 dataBuffer);
						if(request != null)
						 request.setVersion((short)2);
                // Check return value for success
                int statusCode = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
               
                if(request != null)
                 statusCode = submit(request);
                
                rtnVal.code = statusCode;
            
            return rtnVal;
	}
    
    /**
     * Reads only the result at the head of the reply and leaves any payload unread.
     */
    public ImaResult checkResult(Message response)
	{
		ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);

        try
        {
            rtnVal = response.readResult();
        } catch (ArrayIndexOutOfBoundsException ex)
        {
            rtnVal.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }
        
        return rtnVal;
	}

    /**
     * The && short-circuits, so the presence boolean is read only after a successful result.
     * output.data is assigned only when that boolean is true; otherwise output is left as the
     * caller passed it.
     */
    public ImaResult readUserCount(Message response,
                                                                   DataHolder output)
	{
		ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);

        try
        {
            rtnVal = response.readResult();
            if(rtnVal.isSuccess() && response.readBoolean())
            {
                output.data = response.readValue();
            }
            
        } catch (ArrayIndexOutOfBoundsException ex)
        {
            rtnVal.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }
        
        return rtnVal;
	}
    
    /**
     * The payload is just the user id, sent as a version-2 extended request.
     */
    public ImaResult setDeferredRequest(RequestHandle requestHandle,
    														    		long userId)
    {
    	ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
    	DataBuffer dataBuffer = new DataBuffer();
    	
    	dataBuffer.write(userId);
    	
    	ExtendedMessage request = buildExtendedRequest((short)71, requestHandle, dataBuffer);
    	
        int statusCode = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
    	if(request != null)
    	 request.setVersion((short)2);
       
        if(request != null)
         statusCode = submit(request);
        
        rtnVal.code = statusCode;
    	
    	return rtnVal;
    }
    
    /**
     * Parses into a fresh AdminUserEntry and copies the result into the document only on success,
     * so a reply that fails part-way updates nothing even though rxUser holds partial data.
     */
    public ImaResult readPrivilegesInto(Message response,
			 															EditUserDocument document)
    {
        ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        AdminUserEntry rxUser = new AdminUserEntry();
        
        rtnVal = parsePrivileges(response, rxUser);
        
        if(rtnVal.code == ImaResult.IMA_RESULT_SUCCESS)
    	{
    		
    		// The document's deferred state is the inverse of the enabled flag read from the
    		// reply.
    		document.setDeferred(!rxUser.enabled);
    		document.setPermission(rxUser.privilegeMask);
    		// setSelectedIds is not called when the item count is zero or negative.
    		if(rxUser.itemCount > 0)
    		{
    			document.setSelectedIds(rxUser.items);
    		}
    	}

    	return rtnVal;
    }
    
    /**
     * Expects, after the result, an int enabled flag, an int privilege mask, an int item count and
     * that many ints. For example, 1, 4, 2, 10, 20 gives enabled true, mask 4, count 2 and items
     * {10, 20}. Fields read before a short reply threw stay set in rxUser.
     */
    public ImaResult parsePrivileges(Message response,
                                                                     AdminUserEntry rxUser)
	{
		ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);

        try
        {
            rtnVal = response.readResult();
        } catch (ArrayIndexOutOfBoundsException ex)
        {
            rtnVal.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        }
        if(rtnVal.code != ImaResult.IMA_RESULT_SUCCESS)
            return rtnVal;

		try
		{
			// Only the value 1 means enabled; any other int, 0 included, means disabled.
			if(response.readInt() == 1)
				rxUser.enabled = true;
			else
				rxUser.enabled = false;
                        
			rxUser.privilegeMask = response.readInt();
			rxUser.itemCount = response.readInt();
			// A zero or negative count leaves rxUser.items unassigned, so callers must check
			// itemCount before using items.
			if(rxUser.itemCount > 0)
			{
				int itemArray[] = new int[rxUser.itemCount];
				for(int i = 0; i < rxUser.itemCount; i++)
				{
				    itemArray[i] = response.readInt();
				}
				rxUser.items = itemArray;
			}
                        
		} catch(ArrayIndexOutOfBoundsException ex)
		{
            rtnVal.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		}
		
        return rtnVal;
	}
    
    /**
     * Writes the auto-create flag followed by a constant true, then sends them as a version-2
     * extended request.
     */
    public ImaResult setAutoCreate(RequestHandle requestHandle,
    																boolean autoCreate)
    {
    	ImaResult rtnVal = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        DataBuffer dataBuffer = new DataBuffer();
        
        dataBuffer.write(autoCreate);
        dataBuffer.write(true);
        
        ExtendedMessage response = buildExtendedRequest((short)75, requestHandle, dataBuffer);

        // Check return value for success
        int statusCode = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
        if(response != null)
         response.setVersion( (short)2 );
        if(response != null)
         statusCode = submit(response);
        
        rtnVal.code = statusCode;
        
        return rtnVal;
    }
    	
}
