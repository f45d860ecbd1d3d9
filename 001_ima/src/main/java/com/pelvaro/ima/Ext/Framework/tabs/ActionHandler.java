/*
 * Turns an action code into a call on the BaseDocument it holds: 1 finishes, 2 refreshes, 4
 * cancels and 16 confirms. BaseDocument creates one per document and clears the link with
 * setDocument(null) when the document leaves its registry.
 */
package com.pelvaro.ima.Ext.Framework.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

public class ActionHandler extends InputBinding
{

	protected BaseDocument document;
	
	public ActionHandler(BaseDocument doc)
	{
		super(20);
		this.document = doc;
	}
	
	public ActionHandler(BaseDocument doc, int bit)
	{
		super(bit);
		this.document = doc;
	}

	public ActionHandler(BaseDocument doc, int bit, int len)
	{
		super(bit,len);
		this.document = doc;
	}
	
	public void setDocument(BaseDocument doc){
		this.document = doc;
	}

	/**
	 * Runs the document action for the given action bit.
	 *
	 * @return      false if the action failed, true otherwise
	 */
	public boolean matches(int value) {

		boolean result = true;
		
		// Only these exact values act; a combined value such as 3 reaches default and returns true
		// without doing anything.
		switch (value) {
			case 1: // apply
				if (document != null) 
				{
					try 
					{
						document.tryFinish();
					}
					catch (DataTypeException e)
					{
						result = false;
					}
				}
				break;
			case 2: // refresh
				if (document != null) document.refreshAll();
				break;
			case 4: // cancel
				if (document != null) document.OnCancel();
				break;
			case 16: // OK
				if (document != null) 
				{
					try {
						document.OnOK();
					} catch (DataTypeException e) 
					{
						result = false;
					}
				}
				break;
			default:
				// do nothing
				break;
		}
		// False only when tryFinish or OnOK throws.
		return result;
	}

}
