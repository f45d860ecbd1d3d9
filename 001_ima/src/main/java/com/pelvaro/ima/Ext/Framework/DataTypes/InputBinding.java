package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.awt.event.KeyListener;

import com.pelvaro.ima.Ext.Framework.callbacks.SlotState;

/**
 * Keeps modifier flags and passes press, release and state calls on to one SlotState listener.
 * With no listener these calls do nothing, and the queries return false.
 */
public abstract class InputBinding
{
	private int flags;
	private int extraFlags;
	private SlotState listener;

	/**
	 * Each mask is a distinct bit, so they combine with OR. For example, SHIFT_MASK | CTRL_MASK
	 * gives 3.
	 */
	public static final int SHIFT_MASK = 1;
	public static final int CTRL_MASK = 2;
	public static final int ALT_MASK = 4;
	public static final int META_MASK = 8;
	public static final int ALT_GRAPH_MASK = 16;
	public static final int BUTTON1_MASK = 32;


	public InputBinding(int modifier)
	{
		flags = modifier;
	}

	public InputBinding(int modifier, int extra)
	{
		flags = modifier;
		this.extraFlags = extra;
	}

	/*!
	Get the modifiers flags.
	*/
	public int getFlags()
	{
		return flags;
	}

	/*!
	Set the modifiers flags.
	*/
	public void setFlags(int newFlags)
	{
		flags = newFlags;
	}

	/*!
	Get the extended modifiers flags.
	*/
	public int getExtraFlags()
	{
		return extraFlags;
	}

	/*!
	Set the extended modifiers flags.
	*/
	public void setExtraFlags(int newFlags)
	{
		extraFlags = newFlags;
	}

	/*!
	Is the modifier & trigger combination matching?
	@return true if the specified modifiers and trigger combination is matching this slot.
	*/
	public abstract boolean matches(int trigger);

	/*!
	Call this slot with a specific trigger.
	*/
	public void press(int trigger)
	{
		//Fire the pressed callback.
		if (listener != null)
		{
			listener.clickButtons(trigger);
		}
	}
	
	/*!
	Called when releasing the trigger.
	*/
	public void release(int trigger)
	{
		if (listener != null)
		{
			listener.focusButton(trigger);
		}
	}

	/*!
	Set callback. 
	*/
	public void setListener(SlotState l)
	{
		listener = l;
	}


	/*!
	Enable or disable the listener's buttons.
	@param axis is the axis state of the slot(eg. left,right, etc...)
	@param updown is the updown state of the slot(eg. up or down)	   
	*/
	public void setButtonsEnabled(int axis, boolean updown)
	{
		if (listener != null)
		{
			listener.setButtonsEnabled(axis, updown);
		}
	}

	/*!
	Is the listener's button enabled?
	@param axis is the axis state of the slot(eg. left,right, etc...)
	*/
	public boolean isButtonEnabled(int axis)
	{
		if (listener != null)
		{
			return listener.isButtonEnabled(axis);
		}
		return false;
	}

	public boolean hasButton(int bit)
	{
		if (listener != null)
		{
			// This asks the listener's hasButton, and isButtonEnabled asks its isButtonEnabled.
			return listener.hasButton(bit);
		}
		return false;
	}

	/* a convenience function to create a key listener */
	
	public KeyListener createKeyListener()
	{
		// Each call returns a new handler bound to this binding.
		return new KeyHandler(this);
	}

}
