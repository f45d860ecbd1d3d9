/*
 * Adds one visibility flag to a published content item, written and read as a boolean right after
 * the parent's label3 and enabled fields.
 */
package com.pelvaro.ima.Ext.PublishedContentSAL;

import static com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.*;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppBase;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

public class VisiblePublishedContent extends PublishedContentInfo
{
	/**
	 * Defaults to true, and resetFields sets it back to true after the parent's reset.
	 */
	private boolean			visible = true;

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean newVisible )
	{
		visible = newVisible;
	}

	/**
	 * Constructor.
	 */
	public VisiblePublishedContent()
	{
		super();
	}

	/**
	 * Constructor. Sets the sessionId.
	 * @param sessionId application session id
	 */
	public VisiblePublishedContent(HexId sessionId)
	{
		super(sessionId);
	}

	/**
	 * Constructor. Copies the data of the given item.
	 * @param oldApp source item
	 * @param index index of item
	 */
	public VisiblePublishedContent(CommAppBase oldApp, int index)
	{
		super(oldApp, index);
	}

	protected void resetFields()
	{
		super.resetFields();
		visible = true;
	}

	protected OperationResult doSendRequest(CommandBuffer cmdBuff, boolean onlySendSettings)
	{
		OperationResult ret;

		try {
			ret = super.doSendRequest(cmdBuff, onlySendSettings);

			// The flag is appended only after a successful parent write, so a failed request never
			// carries it; an overrun here also becomes IMA_RESULT_OUT_OF_MEMORY.
			if (ret.value == IMA_RESULT_SUCCESS) {
				cmdBuff.writeBoolean(visible);
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			ret = new OperationResult(IMA_RESULT_OUT_OF_MEMORY);
		}

		return ret;
	}

	protected OperationResult doHandleReply(ImaEvent event)
	{
		OperationResult ret;

		try {
			ret = super.doHandleReply(event);

			// On a failed parent read, the previous visible value is kept.
			if (ret.value == IMA_RESULT_SUCCESS) {
				visible = event.readBoolean();
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			ret = new OperationResult(IMA_RESULT_OUT_OF_MEMORY);
		}

		return ret;
	}

}
