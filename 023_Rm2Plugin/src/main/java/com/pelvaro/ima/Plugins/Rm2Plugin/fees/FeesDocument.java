/*
 * Keeps the default fees for a tree node in step with the billing service. onActivate asks for the
 * fees and update sends the held fees back. Each request that is sent successfully raises an
 * outstanding count, each reply handler lowers it again, and commit notifies the views once the
 * count reaches zero. A successful get reply replaces the held DefaultFees with one built from the
 * reply's values, so getFees returns new data only after that handler has run.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing3.RmBillingSal;

/**
 * Holds the default fees. Requests go out through billingService, and the replies come back
 * through the handlers mapped in setupViews().
 */
public class FeesDocument extends BaseDocument
{

	private DefaultFees fees;
	/**
	 * Created only in setupViews, so onActivate, update and both handlers rely on it having run
	 * first.
	 */
	private RmBillingSal billingService;
	
	public FeesDocument(ResourceTreeNode dc) 
	{
		super(dc);
	}
	
	public void setFees(DefaultFees fees)
	{
		this.fees = fees;		
	}
	
	public DefaultFees getFees()
	{
		return fees;	
	}

	public void handleGetFeesReply(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent msg) 
	{
		LongValue cpuTime = new LongValue();
		LongValue sessionTime = new LongValue();
		LongValue memoryUsed = new LongValue();
		LongValue processLoadedTime = new LongValue();
		LongValue processActiveTime = new LongValue();
		BooleanValue useLocaleSymbol = new BooleanValue();
		BooleanValue useUserSymbol = new BooleanValue();
		BooleanValue useIsoCode = new BooleanValue();
		StringValue isoCode = new StringValue();
		StringValue userSymbol = new StringValue();
		StringValue entryLocale = new StringValue();

		// GetFees_R fills in these value holders, and their values are read only on success.
		OperationResult rc = billingService.GetFees_R(msg, cpuTime, sessionTime, memoryUsed, processLoadedTime, processActiveTime,
			useLocaleSymbol, useUserSymbol, useIsoCode ,
			isoCode, userSymbol, entryLocale);

		if(rc.isSuccess() == true)
		{
			ResourceUsage ru = new ResourceUsage(cpuTime.value, sessionTime.value, memoryUsed.value,
				processLoadedTime.value, processActiveTime.value);
			fees = new DefaultFees(useLocaleSymbol.value, useUserSymbol.value, useIsoCode.value,
				isoCode.value, userSymbol.value, ru);
			commit();
		}
		else
		{
			// Lowers the count without notifying views, so a failed read leaves fees unchanged; a
			// missing entry returns without any error being reported.
			decrementCount();
			if (rc.value == OperationResult.IMA_RESULT_ENTRY_NOT_FOUND)
			{
				return;
			}

			ImaContext.getService().setIntProperty(
				RmPlugin.getString("BILLING_GETFEES_ERR"), rc.value);
		}
	}
	
	public void handleSetFeesReply(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent msg) 
	{
		OperationResult rc = billingService.SetFees_R(msg);
		if(rc.isFailure() == true)
		{
			
			ImaContext.getService().setIntProperty(
				RmPlugin.getString("BILLING_SETFEES_ERR"), rc.value);
		}

		// Runs even after a failure, so that the count raised by update is balanced.
		commit();
	}
	
	protected void setupViews()
	{	
		billingService = new RmBillingSal(RmPlugin.getInstance());
		// Replies of message types 2 and 3 are routed to handlers named by string, so a renamed
		// handler method must also be renamed here.
		createMapping(billingService.getChannel(),
					(short) 2, 
					"handleGetFeesReply");
		createMapping(billingService.getChannel(),
					(short) 3, 
					"handleSetFeesReply");

	}
	
	public void onActivate()
	{
		OperationResult brc = billingService.getFees(this);

		if(brc.isSuccess() == true)
		{
			incrementCount();
			
		}
		else
		{
			ImaContext.getService().setIntProperty(
				RmPlugin.getString("BILLING_GETFEES_ERR"), brc.value);
		}
	}

	public void update()
	{
		// Requires fees to be non-null, which means setFees or a successful get reply must have
		// run first.
		OperationResult rc = billingService.getFeeSchedule(this,
										fees.getCpuTime(),
										fees.getSessionTime(),
										fees.getMemoryUsed(),
										fees.getProcessLoadedTime(),
										fees.getProcessActiveTime(),
										fees.isUseCMCLocaleSymbol(),
										fees.isUseUserSymbol(),
										fees.isUseIsoCode(),
										fees.getIsoCurrencyCode(),
										fees.getUserCurrencySymbol(),
										fees.getEntryLocale());

		if(rc.isSuccess() == true)
		{
			incrementCount();
		}
		else
		{
			ImaContext.getService().setIntProperty(
				RmPlugin.getString("BILLING_SETFEES_ERR"), rc.value);
		}
	}
	
	/**
	 * Views are notified only when no request is left outstanding.
	 */
	public int commit()
	{
		
		// For example, if onActivate and update both succeed before any reply arrives, the count
		// is 2. The first reply lowers it to 1 without notifying the views, and the second lowers
		// it to 0 and calls DataUpdated.
		int rc = decrementCount();
		if (rc == 0)
		{
			DataUpdated();
		}
		
		return rc;
	}
	

	public String toString()
	{
		return "FeesDocument: ";
	}
	
}
