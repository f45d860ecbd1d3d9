/*
 * Mutable holder of alert settings: server name, SMTP connection fields, and contact arrays
 * initialised empty, not null.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import java.util.List;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

/**
 * Client for SAL 52. Methods taking a Scorer build and send one request. Methods taking a
 * ImaEvent decode a reply into holders the caller supplies and return its result code.
 */
public final class RmAlertsAutoSalClient
    extends ServiceAccessLayer implements RequestEncoder {

	/**
	 * Hands the fixed value 52 to ServiceAccessLayer along with the connection; every transaction here comes
	 * from createTransaction on that base.
	 */
	public RmAlertsAutoSalClient(EventPlugin connection) {
        super(connection, (short) 52);
	}

    @Override
    public String toString() {
        // String.format with no arguments just yields the literal, so every instance prints the
        // same text whatever its state.
        return String.format("RMAlertsAutoSAL");
	}

    @Override
    public OperationResult encodeEmpty(Scorer request) {
        // Same pattern as every short sender here: forward with a null payload so the WithData
        // method does all the work.
        return encodeEmptyWithData(request, null);
	}

    @Override
    public OperationResult encodeEmptyWithData(Scorer request, Object data) {
		// Opcode 97 carries no arguments, so the body stays empty.
		CommandBuffer emptyBody = new CommandBuffer();
		// The opcode selects the remote operation; the Scorer is passed through to the base with
		// the body.
		ImaEvent2 sendTransaction = createNotificationWithHandle((short) 97, request, emptyBody);
		// Every sender uses service id 2 except encodeBoolWithData, which uses 3.
		sendTransaction.setServiceId((short) 2);
        // MAX_RETRIES (10) is passed as the timeout value here; encodeSizeWithData passes 60
        // instead.
        sendTransaction.setTimeout(MAX_RETRIES);
        // The caller's object is attached as given; the short variant passes null.
        sendTransaction.setPayload(data);
        // Every sender here sets the same opcode bytes, 1 then 0.
        sendTransaction.setOpcodeBytes((byte) 1, (byte) 0);
        // The code comes from sendMessage alone; no reply is read in this method.
        return new OperationResult(sendMessage(sendTransaction));
	}

    @Override
    public OperationResult encodePair(
        ImaEvent msg,
        IntValue data3)
    {
        // Checked before any read, so on null nothing is consumed from msg and no holder changes.
        if (msg == null || data3 == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        // Status is tested before the body: 0x02 maps to a timeout, 0x01 to an unknown failure,
        // and any other value falls through to decoding.
        if (msg.getStatus() == (byte) 0x02) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (msg.getStatus() == (byte) 0x01) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            // Reply layout starts with a flag byte followed by the result value, so these two
            // reads must stay in this order.
            byte flag = msg.readByte();
            OperationResult result = msg.readBfValue();
            // On failure the holder is left untouched even when the flag says data follows.
            if (result.isFailure())
            {
                return result;
            }
            // The byte is signed, so a flag of 0 or any value from 0x80 up counts as "no data";
            // data3 then keeps its old value while the success result is still returned.
            if (flag >= 1) {
                data3.readFrom(msg);
            }
            return result;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
	}

    @Override
    public OperationResult encodeInt(Scorer request, int data) {
        return encodeIntWithData(request, data, null);
	}

    @Override
	public OperationResult encodeIntWithData(Scorer request, int data, Object internalData) {
		// prepare the request data
		CommandBuffer requestData = new CommandBuffer();
		// Opcode 98 carries a single int; encodeIntAltWithData builds the same body under opcode
		// 103.
		requestData.writeInt(data);
		ImaEvent2 sendTransaction = createNotificationWithHandle((short) 98, request, requestData);

		sendTransaction.setServiceId((short) 2);
        sendTransaction.setTimeout(MAX_RETRIES);
        sendTransaction.setPayload(internalData);
        sendTransaction.setOpcodeBytes((byte) 1, (byte) 0);
        return new OperationResult(sendMessage(sendTransaction));
	}

    @Override
    public OperationResult encodeHeader(ImaEvent msg) {
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == (byte) 0x02) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (msg.getStatus() == (byte) 0x01) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            // The flag byte is read only to advance past it; with no holders to fill, its value
            // does not matter.
            msg.readByte();
            OperationResult result = msg.readBfValue();
            // Both branches return the same result, so success and failure leave this method
            // alike.
            if (result.isFailure())
            {
                return result;
            }
            return result;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
	}

    @Override
    public OperationResult encodeNull(Scorer request) {
        return encodeNullWithData(request, null);
    }

    @Override
    public OperationResult encodeNullWithData(Scorer request, Object data) {
		CommandBuffer emptyBody = new CommandBuffer();
		// Opcode 99 also sends an empty body, like 97 and 101.
		ImaEvent2 sendTransaction = createNotificationWithHandle((short) 99, request, emptyBody);
		sendTransaction.setServiceId((short) 2);
        sendTransaction.setTimeout(MAX_RETRIES);
        sendTransaction.setPayload(data);
        sendTransaction.setOpcodeBytes((byte) 1, (byte) 0);
        return new OperationResult(sendMessage(sendTransaction));
	}

    @Override
    public OperationResult encodeWideRecord(
        com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent msg,
        com.pelvaro.ima.Ext.Framework.DataTypes.StringValue data1,
        com.pelvaro.ima.Ext.Framework.DataTypes.IntValue data2,
        com.pelvaro.ima.Ext.Framework.DataTypes.IntValue data3,
        com.pelvaro.ima.Ext.Framework.DataTypes.StringValue data4,
        com.pelvaro.ima.Ext.Framework.DataTypes.StringValue data5,
        com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue data6)
    {
        // All seven holders must be non-null before anything is read.
        if (msg == null || data1 == null || data2 == null || data3 == null || data4 == null || data5 == null || data6 == null )
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == (byte) 0x02) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (msg.getStatus() == (byte) 0x01) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte flag = msg.readByte();
            OperationResult result = msg.readBfValue();
            if (result.isFailure())
            {
                return result;
            }
            // Reads string, int, int, string, string, boolean: the same order in which
            // encodeStringRecordWithData writes its arguments, so the two must change together.
            if (flag >= 1) {
                data1.readFrom(msg);
                data2.readFrom(msg);
                data3.readFrom(msg);
                data4.readFrom(msg);
                data5.readFrom(msg);
                data6.readFrom(msg);
            }
            return result;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
	}

    @Override
    public OperationResult encodeStringRecord(Scorer request, String data1,
            int data2, int data3, String data4, String data5, boolean data6) {

        return encodeStringRecordWithData(
                request, data1, data2, data3, data4, data5, data6, null);
	}

    @Override
	public OperationResult encodeStringRecordWithData(Scorer request,
            String data1, int data2, int data3, String data4, String data5,
            boolean data6, Object internalData)
    {

		// prepare the request data
		CommandBuffer requestData = new CommandBuffer();
		// Write order is the wire layout: string, int, int, string, string, boolean.
		requestData.writeString(data1);
		requestData.writeInt(data2);
		requestData.writeInt(data3);
		requestData.writeString(data4);
		requestData.writeString(data5);
		requestData.writeBoolean(data6);
		// Opcode 100 carries this six-field body.
		ImaEvent2 sendTransaction = createNotificationWithHandle((short) 100,
				request, requestData);

		sendTransaction.setServiceId((short) 2);
        sendTransaction.setTimeout(MAX_RETRIES);
        sendTransaction.setPayload(internalData);
        sendTransaction.setOpcodeBytes((byte) 1, (byte) 0);
        return new OperationResult(sendMessage(sendTransaction));
	}

    @Override
    public OperationResult encodeTrailer(ImaEvent msg) {
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == (byte) 0x02) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (msg.getStatus() == (byte) 0x01) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            // Same decoding as encodeHeader: flag skipped, only the result returned.
            msg.readByte();
            OperationResult result = msg.readBfValue();
            if (result.isFailure())
            {
                return result;
            }
            return result;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
	}

    @Override
    public OperationResult encodeFlag(Scorer request) {
        return encodeFlagWithData(request, null);
	}

    @Override
	public OperationResult encodeFlagWithData(Scorer request, Object data) {
		CommandBuffer emptyBody = new CommandBuffer();
		// Opcode 101 with an empty body.
		ImaEvent2 sendTransaction = createNotificationWithHandle((short) 101, request, emptyBody);
		sendTransaction.setServiceId((short) 2);
        sendTransaction.setTimeout(MAX_RETRIES);
        sendTransaction.setPayload(data);
        sendTransaction.setOpcodeBytes((byte) 1, (byte) 0);
        return new OperationResult(sendMessage(sendTransaction));
	}

    @Override
    public OperationResult encodeQuad(
        com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent msg,
        com.pelvaro.ima.Ext.Framework.DataTypes.StringValue data1,
        com.pelvaro.ima.Ext.Framework.DataTypes.StringValue data2,
        com.pelvaro.ima.Ext.Framework.DataTypes.StringValue data3,
        com.pelvaro.ima.Ext.Framework.DataTypes.StringValue data4)
    {
        // Any null among the four string holders fails the whole call before reading.
        if (msg == null || data1 == null || data2 == null || data3 == null || data4 == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == (byte) 0x02) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (msg.getStatus() == (byte) 0x01) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte flag = msg.readByte();
            OperationResult result = msg.readBfValue();
            if (result.isFailure())
            {
                return result;
            }
            // Four strings read in holder order; if the reply holds fewer, the read error below
            // applies.
            if (flag >= 1) {
                data1.readFrom(msg);
                data2.readFrom(msg);
                data3.readFrom(msg);
                data4.readFrom(msg);
            }
            return result;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
	}

    @Override
    public OperationResult encodeStrings(Scorer request, String s1, String s2,
            String s3, String s4) {

        return encodeStringsWithData(
                request, s1, s2, s3, s4, null);
	}

    @Override
	public OperationResult encodeStringsWithData(Scorer request,
            String s1, String s2, String s3, String s4, Object internalData)
    {

		// prepare the request data
		CommandBuffer requestData = new CommandBuffer();
		// Four strings written in argument order, then sent under opcode 102.
		requestData.writeString(s1);
		requestData.writeString(s2);
		requestData.writeString(s3);
		requestData.writeString(s4);
		ImaEvent2 sendTransaction = createNotificationWithHandle((short) 102,
				request, requestData);

		sendTransaction.setServiceId((short) 2);
        sendTransaction.setTimeout(MAX_RETRIES);
        sendTransaction.setPayload(internalData);
        sendTransaction.setOpcodeBytes((byte) 1, (byte) 0);
        return new OperationResult(sendMessage(sendTransaction));
	}

    @Override
    public OperationResult encodeSeparator(ImaEvent msg) {
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == (byte) 0x02) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (msg.getStatus() == (byte) 0x01) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            // Again only the result matters; the flag byte is consumed and dropped.
            msg.readByte();
            OperationResult result = msg.readBfValue();
            if (result.isFailure())
            {
                return result;
            }
            return result;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
	}

    @Override
    public OperationResult encodeIntAlt(Scorer request, int data) {
        return encodeIntAltWithData(request, data, null);
	}

    @Override
	public OperationResult encodeIntAltWithData(Scorer request, int data, Object internalData) {
		// prepare the request data
		CommandBuffer requestData = new CommandBuffer();
		// Opcode 103 with one int, the same body shape as opcode 98.
		requestData.writeInt(data);
		ImaEvent2 sendTransaction = createNotificationWithHandle((short) 103, request, requestData);

		sendTransaction.setServiceId((short) 2);
        sendTransaction.setTimeout(MAX_RETRIES);
        sendTransaction.setPayload(internalData);
        sendTransaction.setOpcodeBytes((byte) 1, (byte) 0);
        return new OperationResult(sendMessage(sendTransaction));
	}

    @Override
    public OperationResult encodeQuadRecord(
        com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent msg,
        com.pelvaro.ima.Ext.Framework.DataTypes.StringValue data1,
        com.pelvaro.ima.Ext.Framework.DataTypes.StringValue data2,
        com.pelvaro.ima.Ext.Framework.DataTypes.StringValue data3,
        com.pelvaro.ima.Ext.Framework.DataTypes.StringValue data4,
        com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue data5)
    {
        // Five holders checked: four strings and a boolean.
        if (msg == null || data1 == null || data2 == null || data3 == null || data4 == null || data5 == null )
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == (byte) 0x02) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (msg.getStatus() == (byte) 0x01) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte flag = msg.readByte();
            OperationResult result = msg.readBfValue();
            if (result.isFailure())
            {
                return result;
            }
            // Reads four strings then a boolean, matching the holder parameter order.
            if (flag >= 1) {
                data1.readFrom(msg);
                data2.readFrom(msg);
                data3.readFrom(msg);
                data4.readFrom(msg);
                data5.readFrom(msg);
            }
            return result;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
	}

    @Override
    public OperationResult encodeIndexedStrings(Scorer request, int data1, String s1, String s2, String s3, String s4, boolean data6) {

        return encodeIndexedStringsWithData(
                request, data1, s1, s2, s3, s4, data6, null);
	}

    @Override
	public OperationResult encodeIndexedStringsWithData(Scorer request, int data1, String s1, String s2, String s3, String s4, boolean data6, Object internalData)
    {

		CommandBuffer requestData = new CommandBuffer();
		// The int goes first, then four strings, then the boolean; opcode 104.
		requestData.writeInt(data1);
		requestData.writeString(s1);
		requestData.writeString(s2);
		requestData.writeString(s3);
		requestData.writeString(s4);
		requestData.writeBoolean(data6);
		ImaEvent2 sendTransaction = createNotificationWithHandle((short) 104, request, requestData);

		sendTransaction.setServiceId((short) 2);
        sendTransaction.setTimeout(MAX_RETRIES);
        sendTransaction.setPayload(internalData);
        sendTransaction.setOpcodeBytes((byte) 1, (byte) 0);
        return new OperationResult(sendMessage(sendTransaction));
	}

    @Override
    public OperationResult encodeFooter(ImaEvent msg) {
        if (msg == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == (byte) 0x02) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (msg.getStatus() == (byte) 0x01) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            // Consumes the flag byte and returns only the decoded result.
            msg.readByte();
            OperationResult result = msg.readBfValue();
            if (result.isFailure())
            {
                return result;
            }
            return result;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
	}

    @Override
    public OperationResult encodeSize(Scorer request) {
        return encodeSizeWithData(request, null);
	}

    @Override
    public OperationResult encodeSizeWithData(Scorer request, Object data) {
		CommandBuffer emptyBody = new CommandBuffer();
		// Opcode 105 with an empty body.
		ImaEvent2 sendTransaction = createNotificationWithHandle((short) 105, request, emptyBody);
		sendTransaction.setServiceId((short) 2);
        // This sender alone passes 60 rather than MAX_RETRIES as the timeout value.
        sendTransaction.setTimeout(60);
        sendTransaction.setPayload(data);
        sendTransaction.setOpcodeBytes((byte) 1, (byte) 0);
        return new OperationResult(sendMessage(sendTransaction));
	}

    @Override
    public OperationResult encodeRecordPair(
        com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent msg,
        com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue data1,
        com.pelvaro.ima.Ext.Framework.DataTypes.IntValue data2)
    {
        // Both the boolean and int holders must be present.
        if (msg == null || data1 == null || data2 == null )
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == (byte) 0x02) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (msg.getStatus() == (byte) 0x01) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte flag = msg.readByte();
            OperationResult result = msg.readBfValue();
            if (result.isFailure())
            {
                return result;
            }
            if (flag >= 1) {
                // Boolean first, then int, the reverse of the parameter types' usual pairing
                // elsewhere.
                data1.readFrom(msg);
                data2.readFrom(msg);
            }
            return result;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
	}

    @Override
    public OperationResult encodeBool(Scorer request) {
        return encodeBoolWithData(request, null);
	}

    @Override
	public OperationResult encodeBoolWithData(Scorer request, Object data) {
		CommandBuffer emptyBody = new CommandBuffer();
		// Opcode 109 with an empty body.
		ImaEvent2 sendTransaction = createNotificationWithHandle((short) 109, request, emptyBody);
		// The only sender using service id 3; all others use 2.
		sendTransaction.setServiceId((short) 3);
        sendTransaction.setTimeout(MAX_RETRIES);
        sendTransaction.setPayload(data);
        sendTransaction.setOpcodeBytes((byte) 1, (byte) 0);
        return new OperationResult(sendMessage(sendTransaction));
	}

    @Override
    public OperationResult encodeList(
        ImaEvent msg,
        List data1)
    {
        if (msg == null || data1 == null)
        {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }
        if (msg.getStatus() == (byte) 0x02) {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (msg.getStatus() == (byte) 0x01) {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        try {
            byte flag = msg.readByte();
            OperationResult result = msg.readBfValue();
            if (result.isFailure())
            {
                return result;
            }
            if (flag >= 1) {
                // A count of zero or less skips the loop, so the list ends up empty.
                int count = msg.readInt(); // element count
                // Cleared only after the count is read, so a reply too short to hold the count
                // leaves the old contents; once cleared, earlier entries are replaced, not kept.
                data1.clear();
                for (int i = 0; i < count; ++i)
                {
                    // fullLen is the byte size of the whole entry; the skip below drops fullLen
                    // minus 2*(length+1). For example, fullLen 12 with "abc" skips 12 - 2*4 = 4
                    // bytes.
                    int fullLen = msg.readInt();
                    String tmp = msg.readString();
                    // skip whatever the entry holds beyond the string itself
                    msg.skipBytes(fullLen - 2 * (tmp.length() + 1));
                    // The List is raw, so any List passed in receives String elements.
                    data1.add(tmp);
                }
            }
            return result;
        } catch (ArrayIndexOutOfBoundsException ex) {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
	}

    /**
     * In the shown code this constant is used only as the timeout argument to setTimeout.
     */
    public static final int MAX_RETRIES = 10;
}
