package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;

import java.util.Iterator;
import java.util.Vector;

/**
 * Service access layer for the second policy protocol and the implementation
 * of the PolicyService2 interface.
 * <p>
 * Every request is sent with a timeout of {@link #TIMEOUT2}.
 */
public class Policy2Sal extends Policy1Sal implements PolicyService2
{
	//**********************************************************************
	//***** Constants																				
	//*
	public static final int	TIMEOUT2 = 60;
	
	//**********************************************************************
	//***** Constructors																		
	//*
	/**
	 * Creates the access layer for the given plugin.
	 * 
	 * @param plugin the plugin to be associated with the service access.
	 */
	public Policy2Sal(EventPlugin plugin)
	{
		super(plugin);
	}

	/**
	 * Creates the access layer for the given service id.
	 * 
	 * @param id the service id.
	 */
	public Policy2Sal(short id)
	{
		super(id);
	}

	//***********************************************************************
	//***** Methods																				
	//*
  /**
   * Returns a string that identifies the class.
   * 
   * @return the class identifier.
	 */
	public String toString()
	{
		return "Policy2SAL";
	}

	//***********************************************************************
	//***** Methods																				
	//*
  /**
   * Sends a request carrying a target specifier and two strings.
   * 
	 * @param scorer handle passed with the request.
	 * @param type the target specifier. 
	 * @param spec the value of the specifier.
	 * @param context a further string sent after the value.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult invokeWithStrings(Scorer scorer, int type, String spec, String context)
	{
		// Sends no attached object, so the event payload is null.
		return invokeWithStrings(scorer, type, spec, context, null);
	}

  /**
   * Sends a request carrying a target specifier and two strings.
   * 
	 * @param scorer handle passed with the request.
	 * @param type the target specifier. 
	 * @param spec the value of the specifier.
	 * @param context a further string sent after the value.
   * @param data an object attached to the outgoing event.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult invokeWithStrings(Scorer scorer, int type, String spec, String context, Object data)
	{
		// The body is an int specifier followed by the two strings. The receiver reads them in
		// this order, so reordering these writes changes the request.
		CommandBuffer packetData = new CommandBuffer();
		ImaEvent2 e;
		
		packetData.writeInt(type);
		packetData.writeString(spec);
		packetData.writeString(context);
		
		e = createNotificationWithHandle((short) 38, scorer, packetData);
		// Every request in this class goes to service 2 with opcode bytes (1, 0) and the same
		// timeout. Only the code given to createNotificationWithHandle (31 to 38) tells the
		// requests apart.
		e.setServiceId((short) 2);
		e.setTimeout(TIMEOUT2);
		// The attached object travels with the event, not inside the body, so it never changes the
		// packet layout.
		e.setPayload(data);
		e.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(e));
	}

  /**
   * Reads a response into a policy record.
   * 
	 * @param e the event to be read.
   * @param p policy record to receive the record data.   
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult readResponse(ImaEvent e, PolicyRecord2 p)
	{
		// Checks run in a fixed order: null arguments, then status 2 as a timeout, then status 1
		// as any other failure. The body is only read after all three pass.
		if (e == null || p == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		// check time out
		if (e.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);

		// check general non-protocol failure
		if (e.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		// now check for an ima error
		try {
			// The high opcode byte is taken as the version and handed to the record reader. The
			// result code is read before any record field, so it must come first in the message.
			byte version = e.getOpcodeHigh();
			OperationResult result = e.readBfValue();

			if (result.isFailure())
				return result;
			
			// With a version below 1 the record is left untouched and the successful result is
			// still returned.
			if (version >= 1)
				p.readFrom(e, version);

			return result;
		}

		// thrown when the message is too short
		catch(ArrayIndexOutOfBoundsException exception)
		{
			// A body shorter than expected ends here. Fields read before the exception stay in the
			// record, so it may be partly overwritten.
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

  /**
   * Sends a time stamp.
   * 
	 * @param scorer handle passed with the request.
	 * @param time the time stamp
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendTime(Scorer scorer, HexId time)
	{
		return sendTime(scorer, time, null);
	}

  /**
   * Sends a time stamp.
   * 
	 * @param scorer handle passed with the request.
	 * @param time the time stamp
   * @param data an object attached to the outgoing event.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendTime(Scorer scorer, HexId time, Object data)
	{
		CommandBuffer packetData = new CommandBuffer();
		ImaEvent2 e;
		
		// The body is the time stamp alone.
		packetData.writePayload(time);
		
		e = createNotificationWithHandle((short) 35, scorer, packetData);
		e.setServiceId((short) 2);
		e.setTimeout(TIMEOUT2);
		e.setPayload(data);
		e.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(e));
	}

  /**
   * Reads a response into a policy record.
   * 
	 * @param e the event to be read.
   * @param p policy record to receive the record data.   
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult readResponse2(ImaEvent e, PolicyRecord2 p)
	{
		// Parses exactly as readResponse(ImaEvent, PolicyRecord2) does, including leaving the
		// record untouched for a version below 1.
		if (e == null || p == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		// check time out
		if (e.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);

		// check general non-protocol failure
		if (e.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		// now check for an ima error
		try {
			byte version = e.getOpcodeHigh();
			OperationResult result = e.readBfValue();

			if (result.isFailure())
				return result;
			
			if (version >= 1)
				p.readFrom(e, version);

			return result;
		}

		// thrown when the message is too short
		catch(ArrayIndexOutOfBoundsException exception)
		{
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

  /**
   * Sends a policy record.
   * 
	 * @param scorer handle passed with the request.
	 * @param p policy record to be sent.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendMessage(Scorer scorer, PolicyRecord2 p)
	{
		return sendMessage(scorer, p, null);
	}

  /**
   * Sends a policy record.
   * 
	 * @param scorer handle passed with the request.
	 * @param p policy record to be sent.
   * @param data an object attached to the outgoing event.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendMessage(Scorer scorer, PolicyRecord2 p, Object data)
	{
		CommandBuffer packetData = new CommandBuffer();
		ImaEvent2 e;
		
		// A null record throws NullPointerException here, before any event exists. The body layout
		// is whatever PolicyRecord2.writeTo produces, base fields first.
		p.writeTo(packetData);
		e = createNotificationWithHandle((short) 36, scorer, packetData);
		e.setServiceId((short) 2);
		e.setTimeout(TIMEOUT2);
		e.setPayload(data);
		e.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(e));
	}

  /**
   * Reads the status of a response.
   * 
	 * @param e the event to be read.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult readStatus(ImaEvent e)
	{
		// Only the result code is read; any body after it is ignored.
		if (e == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		// check time out
		if (e.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);

		// check general non-protocol failure
		if (e.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		// now check for an ima error
		try {
			// the version is not needed here
			e.getOpcodeHigh();
			OperationResult result = e.readBfValue();

			if (result.isFailure())
				return result;
			
			return result;
		}

		// thrown when the message is too short
		catch(ArrayIndexOutOfBoundsException exception)
		{
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

  /**
   * Sends a deadline.
   * 
	 * @param scorer handle passed with the request.
	 * @param deadline the deadline to use.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendDeadline(Scorer scorer, HexId deadline)
	{
		return sendDeadline(scorer, deadline, null);
	}

  /**
   * Sends a deadline.
   * 
	 * @param scorer handle passed with the request.
	 * @param deadline the deadline to use.
   * @param data an object attached to the outgoing event.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendDeadline(Scorer scorer, HexId deadline, Object data)
	{
		CommandBuffer packetData = new CommandBuffer();
		ImaEvent2 e;
		
		// The body is the deadline alone; it is built like sendTime's but sent with a different
		// request code.
		packetData.writePayload(deadline);
		
		e = createNotificationWithHandle((short) 31, scorer, packetData);
		e.setServiceId((short) 2);
		e.setTimeout(TIMEOUT2);
		e.setPayload(data);
		e.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(e));
	}

	

  /**
   * Reads a response into a policy configuration.
   * 
	 * @param e the event to be read.
   * @param config policy config record to receive records data.   
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult readResponse(ImaEvent e, PolicyConfig config)
	{
		// The configuration reads its ConnectionSettings fields first and then its own. A short
		// message leaves it partly overwritten.
		if (e == null || config == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		// check time out
		if (e.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);

		// check general non-protocol failure
		if (e.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		// now check for an ima error
		try {
			byte version = e.getOpcodeHigh();
			OperationResult result = e.readBfValue();

			if (result.isFailure())
				return result;
			
			// With a version below 1 the configuration keeps its previous values.
			if (version >= 1)
				config.readFrom(e, version);

			return result;
		}

		// thrown when the message is too short
		catch(ArrayIndexOutOfBoundsException exception)
		{
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

  /**
   * Sends a time stamp followed by a policy configuration.
   * 
	 * @param scorer handle passed with the request.
	 * @param deadline the time stamp to be sent.
	 * @param config the configuration to be sent.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendTimeAndConfig(Scorer scorer, HexId deadline, PolicyConfig config)
	{
		return sendTimeAndConfig(scorer, deadline, config, null);
	}

  /**
   * Sends a time stamp followed by a policy configuration.
   * 
	 * @param scorer handle passed with the request.
	 * @param deadline the time stamp to be sent.
	 * @param config the configuration to be sent.
   * @param data an object attached to the outgoing event.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendTimeAndConfig(Scorer scorer, HexId deadline, PolicyConfig config, Object data)
	{
		CommandBuffer packetData = new CommandBuffer();
		ImaEvent2 e;
		
		// The time stamp precedes the configuration in the body. A null config throws
		// NullPointerException after the time stamp is written but before anything is sent.
		packetData.writePayload(deadline);
		config.writeTo(packetData);
		
		e = createNotificationWithHandle((short) 32, scorer, packetData);
		e.setServiceId((short) 2);
		e.setTimeout(TIMEOUT2);
		e.setPayload(data);
		e.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(e));
	}

  /**
   * Reads the status of a response.
   * 
	 * @param e the event to be read.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult readStatus2(ImaEvent e)
	{
		// Parses exactly as readStatus does: only the result code is read.
		if (e == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		// check time out
		if (e.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);

		// check general non-protocol failure
		if (e.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		// now check for an ima error
		try {
			// the version is not needed here
			e.getOpcodeHigh();
			OperationResult result = e.readBfValue();

			if (result.isFailure())
				return result;
			
			return result;
		}

		// thrown when the message is too short
		catch(ArrayIndexOutOfBoundsException exception)
		{
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

  /**
   * Sends a boolean.   
   * 
	 * @param scorer handle passed with the request.
	 * @param flag the value to be sent.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendFlag(Scorer scorer, boolean flag)
	{
		return sendFlag(scorer, flag, (Object) null);
	}

  /**
   * Sends a boolean.                  
   * 
	 * @param scorer handle passed with the request.
	 * @param flag the value to be sent.
   * @param data an object attached to the outgoing event.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendFlag(Scorer scorer, boolean flag, Object data)
	{
		CommandBuffer packetData = new CommandBuffer();
		ImaEvent2 e;
		
		// The body is a single boolean.
		packetData.writeBoolean(flag);
		e = createNotificationWithHandle((short) 37, scorer, packetData);
		e.setServiceId((short) 2);
		e.setTimeout(TIMEOUT2);
		e.setPayload(data);
		e.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(e));
	}

  /**
   * Reads a response holding a list of policy records.
   * 
	 * @param e the event to be read.
   * @param v vector to receive records.   
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult readList(ImaEvent e, Vector v)
	{
		if (e == null || v == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		// check time out
		if (e.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);

		// check general non-protocol failure
		if (e.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		// now check for an ima error
		try {
			byte version = e.getOpcodeHigh();
			OperationResult result = e.readBfValue();
			
			if (result.isFailure())
				return result;
			
			if (version >= 1)
			{
				// The count comes from the message. A count of zero or below reads no records, and
				// a count larger than the records present runs off the end of the message into the
				// read-exception result.
				int count = e.readInt();
				
				// The vector is cleared only after the result and count are read. On a failure
				// code or a version below 1 it keeps its old contents. Once cleared, a short
				// message leaves only the records read so far.
				v.clear();
				for(int i = 0; i < count; i++)
				{
					// Each entry is a new object, so the vector holds no record from an earlier
					// call.
					PolicyRecord2 p = new PolicyRecord2();
					
					p.readFrom(e, version);
					v.add(p);
				}
			}

			return result;
		}

		// thrown when the message is too short
		catch(ArrayIndexOutOfBoundsException exception)
		{
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

  /**
   * Sends a configuration made of a flag, two lists and several strings.
   * 
	 * @param scorer handle passed with the request.
	 * @param isPromotion the flag sent first.
	 * @param tags the first list
	 * @param sourceProject source project
	 * @param sourceEnv the source environment
	 * @param targetEnv the target environment
	 * @param targetSpec the target specifier.
	 * @param targetValue value associated with the target specifier.   
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendConfiguration(Scorer scorer, boolean isPromotion, Vector tags, String sourceProject, String sourceEnv, String targetEnv, byte targetSpec, Vector targetValue)
	{
		return sendConfiguration(scorer, isPromotion, tags, sourceProject, sourceEnv, targetEnv, targetSpec, targetValue, null);
	}

  /**
   * Sends a configuration made of a flag, two lists and several strings.
   * 
	 * @param scorer handle passed with the request.
	 * @param isPromotion the flag sent first.
	 * @param tags the first list
	 * @param sourceProject source project
	 * @param sourceEnv the source environment
	 * @param targetEnv the target environment
	 * @param targetSpec the target specifier.
	 * @param targetValue value associated with the target specifier.   
   * @param data an object attached to the outgoing event.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendConfiguration(Scorer scorer, boolean isPromotion, Vector tags, String sourceProject, String sourceEnv, String targetEnv, byte targetSpec, Vector targetValue, Object data)
	{
		CommandBuffer packetData = new CommandBuffer();
		ImaEvent2 e;
		
		// Field order is: flag, tags list, three strings, one byte specifier, value list. The
		// interface names these parameters differently; only their position counts.
		packetData.writeBoolean(isPromotion);
		packetData.writeStringList(tags);
		packetData.writeString(sourceProject);
		packetData.writeString(sourceEnv);
		packetData.writeString(targetEnv);
		// The specifier goes out as a single byte here, while invokeWithStrings writes its
		// specifier as an int.
		packetData.writeByte(targetSpec);
		packetData.writeStringList(targetValue);
		e = createNotificationWithHandle((short) 33, scorer, packetData);
		e.setServiceId((short) 2);
		e.setTimeout(TIMEOUT2);
		e.setPayload(data);
		e.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(e));
	}

  /**
   * Reads a response holding a list of policy records followed by a policy
   * configuration.
   * 
	 * @param e the event to be read.
   * @param v vector to receive records.   
   * @param config object to receive the configuration.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult readListAndConfig(ImaEvent e, Vector v, PolicyConfig config)
	{
		if (e == null || v == null || config == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		// check time out
		if (e.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);

		// check general non-protocol failure
		if (e.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		// now check for an ima error
		try {
			byte version = e.getOpcodeHigh();
			OperationResult result = e.readBfValue();
			
			if (result.isFailure())
				return result;
			
			// With a version below 1 neither the vector nor the configuration is changed.
			if (version >= 1)
			{
				int count = e.readInt();
				
				v.clear();
				for(int i = 0; i < count; i++)
				{
					PolicyRecord2 p = new PolicyRecord2();
					
					p.readFrom(e, version);
					v.add(p);
				}
				
				// The configuration follows the last record, so it is read only after exactly
				// count records.
				config.readFrom(e, version);
			}

			return result;
		}

		// thrown when the message is too short
		catch(ArrayIndexOutOfBoundsException exception)
		{
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

  /**
   * Sends a flag followed by one or more policy records.   
   * 
	 * @param scorer handle passed with the request.
	 * @param insert the flag sent before the records.
	 * @param records the records to send.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendMessages(Scorer scorer, boolean insert, Vector records)
	{
		// the vector must hold PolicyRecord2 objects, otherwise there will
		// be an exception 
		return sendMessages(scorer, insert, records, null);
	}

  /**
   * Sends a flag followed by one or more policy records.   
   * 
	 * @param scorer handle passed with the request.
	 * @param insert the flag sent before the records.
	 * @param records the records to send.
   * @param data an object attached to the outgoing event.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult sendMessages(Scorer scorer, boolean insert, Vector records, Object data)
	{
		CommandBuffer packetData = new CommandBuffer();
		ImaEvent2 e;
		
		// Layout is the flag, the record count, then each record as PolicyRecord2.writeTo writes
		// it. The count comes from size() before the loop, so it must equal the number of records
		// written. An empty vector sends count 0 and no records.
		packetData.writeBoolean(insert);
		packetData.writeInt(records.size());
		for(Iterator iter = records.iterator(); iter.hasNext(); )
		{
			// An element that is not a PolicyRecord2 throws ClassCastException here, before the
			// event is created, so nothing is sent. A null vector throws NullPointerException
			// earlier, at size().
			PolicyRecord2 p = (PolicyRecord2) iter.next();
			
			p.writeTo(packetData);
		}
		
		e = createNotificationWithHandle((short) 34, scorer, packetData);
		e.setServiceId((short) 2);
		e.setTimeout(TIMEOUT2);
		e.setPayload(data);
		e.setOpcodeBytes((byte) 1, (byte) 0);
		return new OperationResult(sendMessage(e));
	}

  /**
   * Reads a response into a policy configuration.
   * 
	 * @param e the event to be read.
   * @param config object to receive the configuration.
	 * @return OperationResult object with the error code set to result of the
	 * operation.
	 */
	public OperationResult readResponse2(ImaEvent e, PolicyConfig config)
	{
		// Parses exactly as readResponse(ImaEvent, PolicyConfig) does, including leaving the
		// configuration unchanged for a version below 1.
		if (e == null || config == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);

		// check time out
		if (e.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);

		// check general non-protocol failure
		if (e.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

		// now check for an ima error
		try {
			byte version = e.getOpcodeHigh();
			OperationResult result = e.readBfValue();

			if (result.isFailure())
				return result;
			
			if (version >= 1)
				config.readFrom(e, version);

			return result;
		}

		// thrown when the message is too short
		catch(ArrayIndexOutOfBoundsException exception)
		{
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}
}
