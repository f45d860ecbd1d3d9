/*
 * Builds cost-centre billing reports from replies to requests sent through the base class's report
 * service. onActivate asks for the report options and the cost-centre list, and the list reply
 * fills costCentres. setPeriod stores the selection and period, and generateReport then sends one
 * of two report requests depending on the license and the billing flag. Report replies reach
 * handleCostCentreReportReply, which either creates report views or shows the error and can resend
 * with fromStart false once the user confirms. Every request sent successfully increments the
 * shared request count, and every reply handler decrements it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.costcentre.CostCentreDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CurrencyDefaults;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * This class is document used for report cost center. 
 */
public class BillByCostCenterDocument extends ReportDocument
{
	// cached cost centre names
	private Vector costCentres = new Vector();
	
	// selected names to report
	private Vector selectedNames = new Vector();

	// start and end dates
	private Calendar startDate = Calendar.getInstance();

	private Calendar endDate = Calendar.getInstance();

	private long localTime;

	/**
	 * The view becomes the base class's context, and showResult and setBusy cast it back to
	 * BillByCostCenterView.
	 */
	public BillByCostCenterDocument(ResourceTreeNode session, BillByCostCenterView view)
	{
		super(session, view);
	}

	/**
	 * @return Returns the costCentres.
	 */
	public Vector getCostCentres()
	{
		return costCentres;
	}
	
	/**
	 * Set the time period, names to report and start the report
	 * @param start start time
	 * @param end end time
	 * @param names cost centre names
	 */
	public void setPeriod(Calendar start, Calendar end, Vector names)
	{
		// The selection is copied into a new Vector, and the two instants are copied into this
		// document's own calendars, so the caller's objects are not kept.
		selectedNames = new Vector(names);
		startDate.setTime(start.getTime());
		endDate.setTime(end.getTime());
		generateReport(true);
	}
	
	/**
	 * Requests the report for the selected cost centres
	 * @param fromStart true for the first request, false when repeated after the user confirmed
	 */
	private void generateReport(boolean fromStart)
	{
		// Each request gets a fresh reportId, and itemCount records how many cost centres it
		// covers. cancelGeneration sends both values if this request later times out.
		reportId = RequestStamps.getTimestamp();
		itemCount = selectedNames.size();
		// With an empty selection nothing is sent, no count is taken and showResult is not called.
		if (selectedNames.size() > 0)
		{
			if (!DcsHost.isEnabled())
			{
				// The controls are restored before the unavailable error is shown, because no
				// reply will arrive to restore them.
				showResult();
				DcsHost.showUnavailableError(context);
			}
			else
			{
			    CostCentreDocument.replaceLocalizedName(selectedNames);
			    
			    OperationResult result;
			    // Without the license only names are sent. With the license and billing enabled,
			    // names, descriptions and codes are sent as three parallel vectors.
			    if (!LicenseProcessor.hasFr3License()) 
			    {
			        Vector costCenters = new Vector();
			        for (Iterator iterator = selectedNames.iterator(); iterator
			                .hasNext();)
			        {
			            // Elements are cast to CostCentre, so selectedNames must hold CostCentre
			            // objects and not plain strings.
			            CostCentre costCentre = (CostCentre) iterator.next();
			            costCenters.add(costCentre.getName());	            
			            
			        }
			        // The country is sent only on the first request, and the currency symbol only
			        // when option 2 is set. Both dates go as six-field vectors from
			        // toCalendarFields.
			        result = reportService
			                .generateCostCentreBillingReport(this, DcsHost.getDcsHandle(),
			                        reportOptions.getValue(), fromStart,
			                        RequestStamps.getSeed(), reportId,
			                        RmPlugin.getLocaleName(), 
			                        fromStart ? Locale.getDefault().getCountry() : "",
			                        reportOptions.isOptionSet(2) ? 
			                                CurrencyDefaults.getCurrencySymbol() : "",
			                        toCalendarFields(startDate), toCalendarFields(endDate),
			                        RmPlugin.getTimeZoneOffset(), RmPlugin.getCurrentLocale(), 
			                        costCenters);	                
			    } 
			    else if (!isBillingEnabled())
			    {
			        showResult();
			        // With billing disabled, nothing is sent. result is set only so the check
			        // below skips incrementCount.
			        result = new OperationResult(OperationResult.IMA_RESULT_ACCESS_DENIED);
			        ImaContext.getService().setIntPropertyOn(
			                context, RmPlugin.getString("BILLING_DCS_VER_ERR"), result.value);        	    
			    }
			    else
			    {
			        // The three vectors are filled in the same loop, so index i in each of them
			        // refers to the same cost centre.
			        Vector costCenters = new Vector();
			        Vector departments = new Vector();
			        Vector offices = new Vector();
			        for (Iterator iterator = selectedNames.iterator(); iterator
			                .hasNext();)
			        {
			            CostCentre costCentre = (CostCentre) iterator.next();
			            costCenters.add(costCentre.getName());	            
			            departments.add(costCentre.getDescription());
			            offices.add(costCentre.getCode());
			        }
			        
			        result = reportService
			                .printBillingReport(this, DcsHost.getDcsHandle(),
			                        reportOptions.getValue(), fromStart,
			                        RequestStamps.getSeed(), reportId,
			                        RmPlugin.getLocaleName(), 
			                        fromStart ? Locale.getDefault().getCountry() : "",
			                        reportOptions.isOptionSet(2) ? 
			                                CurrencyDefaults.getCurrencySymbol() : "",
			                        toCalendarFields(startDate), toCalendarFields(endDate),
			                        RmPlugin.getTimeZoneOffset(), RmPlugin.getCurrentLocale(), 
			                        costCenters, departments, offices);	                
			    }
				// The count is raised only for a request that was actually sent, so that
				// handleCostCentreReportReply's decrementCount has a match.
				if (result.isSuccess())
				{
				    incrementCount();
				} 
			}
		}
	}
	
	/**
	 * Receives report replies for opcodes 12 and 29, which setupViews maps to this method by name.
	 */
	public void handleCostCentreReportReply(ImaEvent reply)
	{
		Vector ids = new Vector();
		Vector titles = new Vector();
		IntValue count = new IntValue();
		IntValue total = new IntValue();
		LongValue localtimetag = new LongValue(); 
		
		int opcode = reply.getEventId();		
		OperationResult result;
		// Masking with 0x7fff ignores the top bit of the 16-bit event id, so both forms of the
		// opcode match.
		if ((opcode & 0x7fff) == 12)
		{
		    result = reportService.GenerateBillingReportByCostCentre_R(reply, ids, titles, count, total);
		}
		else if ((opcode & 0x7fff) == 29)
		{
		    Vector depts = new Vector();
		    Vector offices = new Vector();
		    Vector users = new Vector();
		    // Only this reply format fills localtimetag. For opcode 12 it stays as created.
		    result = reportService.exportCostCentreData(reply, 
		            offices, depts, users, ids, titles, count, total, localtimetag);
		}
		else
		{
		    // An unexpected opcode is treated as a failed result and goes through the error path
		    // below.
		    result = new OperationResult(OperationResult.IMA_RESULT_BAD_PARAM);   
		}
		// The count is decremented before the result is handled, so DataUpdated runs here if this
		// was the last outstanding request.
		decrementCount();
		
		if (result.isSuccess())
		{
		    showResult();
		    // count.value becomes createRows' begin and total.value becomes its count.
		    createRows(ids, titles, count.value, total.value, 
		            RmPlugin.getString("BILLING_REPORT_BY_COSTCENTER_DLG_TITLE"), 
		    localtimetag.value);
		}
		else
		{
			// The owner flag is cleared while the error is handled and any dialog is shown, then
			// set again afterwards.
			setBusy(false);
            if (result.value == OperationResult.IMA_RESULT_TIMEOUT)
            {
                // On a timeout, cancelGeneration sends markBilledRange with this request's
                // reportId and itemCount.
                cancelGeneration();
            }
            boolean confirmed = handleResultError(result);
			setBusy(true);
		    if (confirmed)
			{
				// The resend passes fromStart false, so no country is sent, and generateReport
				// assigns a new reportId.
				generateReport(false);
			}
			else
			{
			    // After a timeout, showResult is left to handleCancelReportGenerationReply, which
			    // always calls it.
			    if (result.value != OperationResult.IMA_RESULT_TIMEOUT)
			    {
                    showResult();  
			    }
			}			
		}			
	}
	
	public void setBusy(boolean isBusy)
	{
		((BillByCostCenterView)context).setOwnerFlag(isBusy);
	}
	
	/**
	 * handle GetCostCentreNames reply
	 * 
	 * @param reply GetCostCentreNames reply message
	 */
	public void handleGetCostCenterNamesReply(ImaEvent reply)
	{
		// Handles the cost-centre list replies for opcodes 6 and 22, using the same 0x7fff mask as
		// the report handler.
		int opcode = reply.getEventId();
		OperationResult result;
		if ((opcode & 0x7fff) == 6)
		{
			Vector names = new Vector();
			// This format returns names only, so each CostCentre is built from a name alone.
			result = reportService.GetCostCentreNames_R(reply, names);
			if (result.isSuccess())
			{
				costCentres.clear();
				for (Iterator iterator = names.iterator();
						iterator.hasNext();)	
				{
					// The list is cleared first, so a second reply replaces the earlier names.
					costCentres.add(new CostCentre(iterator.next().toString()));
				}
			}
		}
		else if ((opcode & 0x7fff) == 22)
		{
		    Vector names = new Vector();
	        Vector departments = new Vector();
	        Vector offices = new Vector();
		    result = reportService.getCostCentreUsage(reply, names, departments, offices);
		    if (result.isSuccess())
		    {
		        costCentres.clear();
		        // The loop indexes departments and offices by the position of names, so it relies
		        // on the reply filling all three vectors to the same length.
		        for (int index = 0; index < names.size(); ++index)
		        {
		            costCentres.add(new CostCentre((String)names.get(index),
		                    (String)departments.get(index), (String)offices.get(index)));
		        }
		    }
		}
		else
		{
		    result = new OperationResult(OperationResult.IMA_RESULT_BAD_PARAM);	    
		}
		
		// an empty cost centre list is not an error
		if (result.isSuccess() || result.value == OperationResult.IMA_RESULT_ENTRY_NOT_FOUND)
		{
			// When the reply fails, costCentres is not cleared, so on ENTRY_NOT_FOUND the earlier
			// list is kept and localized again.
			CostCentreDocument.localizeDefaultName(costCentres);
		}
		else
		{
		    ImaContext.getService().setIntProperty(
		            RmPlugin.getString("BILLING_GETCOSTCENTER_ERR"), result.value);
		}
		
		// The count is decremented on every path, including bad opcodes and failures, matching the
		// single increment in onActivate.
		decrementCount();
	}	
	
	/**
	 * load the costcentre
	 */
	public void onActivate()
	{
		// The options request goes first. Both requests are counted, so DataUpdated runs after
		// both replies.
		super.onActivate();

        OperationResult result;
		if (LicenseProcessor.hasFr3License())
		{
		    result = reportService.getDomainList(this);
		}
		else
		{
	        result = reportService.getCostCentreNames(this);			
		}

        if (result.isSuccess())
        {
            // If the send fails, no count is taken, so the remaining options request alone decides
            // when DataUpdated runs.
            incrementCount();
        }
        else
        {
		    ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_GETCOSTCENTER_ERR"), result.value);
        }
	}
	
	protected void detachFromRegistry()
	{
		super.detachFromRegistry();
	}
	
	/**
	 * The base mappings are created first, and the channel is read after super.setupViews replaces
	 * reportService.
	 */
	protected void setupViews()
	{
		super.setupViews();
	    short serviceId = reportService.getChannel();
	    
	    createMapping(serviceId, (short) 12, "handleCostCentreReportReply");
	    createMapping(serviceId, (short) 29, "handleCostCentreReportReply");

	    createMapping(serviceId, (short) 6, "handleGetCostCenterNamesReply");
	    createMapping(serviceId, (short) 22, "handleGetCostCenterNamesReply");
	}

	protected void showResult()
	{
		((BillByCostCenterView)context).restoreControls();
	}
	
	public String toString()
	{
		return "BillByCostCenterDocument: ";
	}
}
