/*
 * Extends the visible item with an access mode byte and a list of strings, carried after all of
 * the parent's fields in both requests and replies. Each step calls the parent first and adds its
 * own fields only when the parent reported IMA_RESULT_SUCCESS.
 */
package com.pelvaro.ima.Ext.PublishedContentSAL;

import static com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.*;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppBase;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.Vector;

public class PublishedContentSettings extends VisiblePublishedContent
{
	public  static final byte FLAG_READ	= (byte)0x01;
	public  static final byte FLAG_WRITE	= (byte)0x02;
	public  static final byte FLAG_DELETE	= (byte)0x04;
	public  static final byte FLAG_ENUM	= (byte)0x08;

	/**
	 * Equals 0x03, the read and write bits; resetFields puts mode2 back to this value.
	 */
	public static final byte MODE_DEFAULT = FLAG_READ | FLAG_WRITE;

	private byte		mode2 = MODE_DEFAULT;
	private Vector		items2 = new Vector();

	public byte getMode2()
	{
		return mode2;
	}

	/**
	 * Stores the whole byte with no masking, so setMode(FLAG_READ | FLAG_DELETE) leaves 0x05.
	 */
	public void setMode(byte flag )
	{
		mode2 = flag;
	}

	/**
	 * Clears the caller's vector and copies into it, and setItems copies the other way, so neither
	 * side keeps the other's Vector.
	 */
	public void getItems(Vector outItems2 )
	{
		outItems2.clear();
		outItems2.addAll(items2);
	}

	public void setItems(Vector newItems2) {
		items2.clear();
		items2.addAll(newItems2);
	}

	/**
	 * Constructor.
	 */
	public PublishedContentSettings() {
		super();
	}

	/**
	 * Constructor. Sets the sessionId.
	 * @param sessionId application session id
	 */
	public PublishedContentSettings(HexId sessionId) {
		super(sessionId);
	}

	/**
	 * Constructor. Copies the data of the given item.
	 * @param oldApp source item
	 * @param index index of item
	 */
	public PublishedContentSettings(CommAppBase oldApp, int index) {
		super(oldApp, index);
	}

	protected void resetFields()
	{
		super.resetFields();
		mode2 = MODE_DEFAULT;
		items2.clear();
	}

	protected OperationResult doSendRequest(CommandBuffer cmdBuff, boolean onlySendSettings)
	{
		OperationResult ret;

		try {
			ret = super.doSendRequest(cmdBuff, onlySendSettings);

			if (ret.value == IMA_RESULT_SUCCESS) {
				cmdBuff.writeByte(mode2);
				cmdBuff.writeStringList(items2);
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			// The parent methods catch their own overruns, so this catch covers only the two
			// appended writes and reports them as IMA_RESULT_WRITEEXCEPTION instead of
			// out-of-memory.
			ret = new OperationResult(IMA_RESULT_WRITEEXCEPTION);
		}

		return ret;
	}

	protected OperationResult doHandleReply(ImaEvent event)
	{
		OperationResult ret;

		try {
			ret = super.doHandleReply(event);

			if (ret.value == IMA_RESULT_SUCCESS) {
				mode2 = event.readByte();
				// items2 is replaced by the vector the reader returns rather than filled in place.
				items2 = event.readStringVector();
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			ret = new OperationResult(IMA_RESULT_READEXCEPTION);
		}

		return ret;
	}
}
