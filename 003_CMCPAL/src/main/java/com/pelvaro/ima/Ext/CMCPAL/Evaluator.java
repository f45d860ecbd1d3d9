package com.pelvaro.ima.Ext.CMCPAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Ext.Framework.DataTypes.ContextData;
import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.DataTypes.EvaluationContext;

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
	public Result evaluate(Item item, ContextData target, EvaluationContext context);
	
}
