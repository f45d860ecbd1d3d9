package com.pelvaro.ima.Ext.CMCPAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;

/**
 * API used to evaluate items.
 * 
 */
public interface Evaluator 
{
	/**
	 * Readiness is queried apart from evaluate, which takes the item, target data and context.
	 */
	public boolean isReady();
	public OperationResult evaluate(Item item, HexId target, DataValue context);
	
}
