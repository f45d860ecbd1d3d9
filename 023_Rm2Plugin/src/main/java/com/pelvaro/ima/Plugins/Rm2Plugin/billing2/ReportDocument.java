/*
 * Provides the shared state and request flow for billing report documents: the report service, the
 * duration options, the current report id and a request count. Each request that is sent
 * successfully calls incrementCount, and each reply handler calls decrementCount. When the count
 * drops back to zero, DataUpdated runs once. Subclasses call onActivate and setupViews through
 * super and implement showResult and setBusy. When their report replies arrive, they use
 * handleResultError, createRows and cancelGeneration. Options are loaded into both reportOptions
 * and savedReportOptions, and saveReportOptions sends a value only when the two differ.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing3.RmBillingSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is base class for document used to show billing report.
 */
public abstract class ReportDocument extends BaseDocument
{
	/**
	 * reportOptions holds the value being edited, and savedReportOptions holds the last value
	 * loaded or sent. saveReportOptions compares the two.
	 */
	protected DurationOptions reportOptions = new DurationOptions();
	private DurationOptions savedReportOptions = new DurationOptions();
	protected RmBillingSal reportService;
	
	private ResourceTreeNode session;
	/**
	 * Used as the parent for every message and choice dialog. Subclasses cast it to their own view
	 * type.
	 */
	protected BaseView context;
	
	/**
	 * Both are set by the subclass when it sends a report request, and cancelGeneration sends them
	 * back unchanged.
	 */
	protected int reportId;
	protected int itemCount;
	/**
	 * handleResultError compares these codes by value against result.value. createRows reports
	 * generalErrorCode itself when rows cannot be built.
	 */
	private static final int templateErrorCode = 
		    OperationResult.makeResult(Integer.MIN_VALUE, 63, 1);
	private static final int connectErrorCode = 
	        OperationResult.makeResult(Integer.MIN_VALUE, 58, 13);
	private static final int queryErrorCode = 
	        OperationResult.makeResult(Integer.MIN_VALUE, 58, 14);
	private static final int generalErrorCode = 
            OperationResult.makeResult(Integer.MIN_VALUE, 58, 21);
	private static final int feesNotSetCode = 
            OperationResult.makeResult(Integer.MIN_VALUE, 58, 19);
	private static final int feesLocaleDiffersCode = 
            OperationResult.makeResult(Integer.MIN_VALUE, 58, 20);
    private static final int unknownSdbTypeCode = 
	        OperationResult.makeResult(Integer.MIN_VALUE, 58, 18);
    private static final int sdbVersionBadCode = 
	        OperationResult.makeResult(Integer.MIN_VALUE, 58, 17);
    private static final int sdbNoVersionCode = 
	        OperationResult.makeResult(Integer.MIN_VALUE, 58, 1);
    private static final int credentialsErrorCode = 
	        OperationResult.makeResult(Integer.MIN_VALUE, 58, 22);
    private static final int costCentreUserEnumErrorCode = 
	        OperationResult.makeResult(Integer.MIN_VALUE, 58, 2);
    private static final int ignoredErrorCode = 
            OperationResult.makeResult(Integer.MIN_VALUE, 58, 3);
	
	public ReportDocument(ResourceTreeNode session, BaseView context)
	{
		super(session);
		this.context = context;
		this.session = session;
		reportService = new RmBillingSal(RmPlugin.getInstance());
	}

	/**
	 * Only a flag value of exactly 1 counts as enabled. Any other value returns false.
	 */
	public boolean isBillingEnabled()
	{
		return FeatureFlags.getFlag(DcsHost.getDcsId(), 
                (short)23, (short)5) == 1;
	}
	
	/**
	 * Helper method to convert calendar field to vector
	 * @param cal Calendar
	 * @return vector
	 */
	public Vector toCalendarFields(Calendar cal)
	{
		// Always returns six Shorts in this order: year, month, day, hour, minute, second. A null
		// calendar gives six zeros. The month stays zero-based as Calendar returns it, so March is
		// sent as 2.
		Vector fields = new Vector(6);
		if (cal == null)
		{
			for (int index = 0; index < 6; ++index)
				fields.add(new Short((short)0));
		} else
		{
            fields.add(new Short((short)cal.get(Calendar.YEAR)));
            fields.add(new Short((short)cal.get(Calendar.MONTH)));
            fields.add(new Short((short)cal.get(Calendar.DAY_OF_MONTH)));
            fields.add(new Short((short)cal.get(Calendar.HOUR_OF_DAY)));
            fields.add(new Short((short)cal.get(Calendar.MINUTE)));
            fields.add(new Short((short)cal.get(Calendar.SECOND)));
		}
		return fields;
	}
	
	/**
	 * request the budget duration and option from dcs
	 */
	public void requestReportOptions()
	{
		// incrementCount runs only when the send succeeds. The matching decrementCount is in
		// handleGetReportOptionsReply.
		OperationResult result = reportService.getReportOptions(this);
		if (result.isSuccess()) 
		{
			incrementCount();
		} 
		else 
		{
			ImaContext.getService().setIntPropertyOn(context, RmPlugin.getString("BILLING_GETREPORTOPTION_ERR"), result.value);
		}	
	}

	public void handleGetReportOptionsReply(ImaEvent reply)
	{
		IntValue budgetDuration = new IntValue();
		// The handler does not check the opcode, because setupViews maps only opcode 4 to it.
		OperationResult result = reportService.GetReportOptions_R(reply, budgetDuration);
		
		if (result.isSuccess()) 
		{
		    // Both copies get the loaded value, so saveReportOptions sends nothing until the user
		    // changes reportOptions.
		    reportOptions.setValue(budgetDuration.value);
		    savedReportOptions.setValue(budgetDuration.value);
		}
		else
		{
			ImaContext.getService().setIntPropertyOn(context, RmPlugin.getString("BILLING_GETREPORTOPTION_ERR"), result.value);				
		}
		
		// This runs even on failure so that incrementCount and decrementCount stay paired.
		decrementCount();
	}
	
	public void saveReportOptions()
	{
		// When nothing has changed, no request is sent and the count is left as it is.
		if (!reportOptions.equals(savedReportOptions))
		{		
			OperationResult result = reportService.getReportOption(this, reportOptions.getValue());
			if (result.isSuccess()) 
			{
				incrementCount();
				// The saved copy is updated once the send succeeds, without waiting for the reply.
				savedReportOptions.setValue(reportOptions.getValue());
			} 
			else 
			{
				ImaContext.getService().setIntPropertyOn(context, RmPlugin.getString("BILLING_SETREPORTOPTION_ERR"), result.value);
			}		
		}
	}
	
	public void handleSetReportOptionsReply(ImaEvent reply)
	{
		OperationResult result = reportService.SetReportOptions_R(reply);
		if (result.isFailure())
		{
			ImaContext.getService().setIntPropertyOn(context, RmPlugin.getString("BILLING_SETREPORTOPTION_ERR"), result.value);				
		}
		// The count is decremented whether or not the reply reports a failure.
		decrementCount();
	}
	
	/**
	 * Shows the error message for a failed report request
	 * @param result the result of the request
	 * @return true if the user confirmed to generate the report anyway
	 */
	protected boolean handleResultError(OperationResult result)
	{
		// Only the two fee codes can return true, and only when the user picks choice 0. Every
		// other code shows a message or is ignored, and then false is returned.
		boolean reportFor = false;
        // A successful result shows nothing and returns false.
        if (!result.isSuccess())
        {
        	if (result.value == templateErrorCode)
        	{
        		ImaContext.getService().setIntPropertyOn(context, 
        		        RmPlugin.getString("BILLING_SDB_TEMPLATE_ERR"), result.value);
        	} 
        	else if (result.value == connectErrorCode)
        	{
        		ImaContext.getService().setIntPropertyOn(context, 
                        RmPlugin.getString("BILLING_SDB_CONNECT_ERR"), result.value);
        	} 
        	else if (result.value == queryErrorCode)
        	{
        		ImaContext.getService().setIntPropertyOn(context, 
                        RmPlugin.getString("BILLING_SDB_QUERY_ERR"), result.value);
        	} 
        	else if (result.value == feesNotSetCode)
        	{
        		// The return value of showChoiceIn is compared with 0, so choice 0 is the
        		// confirmation that makes the caller resend.
        		reportFor = ImaContext.getService().showChoiceIn(
                        context, RmPlugin.getString("BILLING_FEES_NOT_SET"), 
                        RmPlugin.getString("BILLING_FEES_CONFIRMATION_TITLE"), 0, 1) == 0;        	    
        	} 
        	else if (result.value == feesLocaleDiffersCode)
        	{
        		reportFor = ImaContext.getService().showChoiceIn(
                        context, 
                        RmPlugin.getString("BILLING_FEES_LOCALE_DIFFERS"), 
                        RmPlugin.getString("BILLING_FEES_CONFIRMATION_TITLE"), 0, 1) == 0;        	    
        	}
        	else if (result.value == unknownSdbTypeCode)
        	{
        		ImaContext.getService().setIntPropertyOn(
                        context, 
                        RmPlugin.getString("BILLING_UNKNOWN_SDB_TYPE"), result.value);        	    
        	}
        	else if (result.value == sdbVersionBadCode)
        	{
        		ImaContext.getService().setIntPropertyOn(
                        context, 
                        RmPlugin.getString("BILLING_SDB_VERSION_BAD"), result.value);        	    
        	}
        	else if (result.value == sdbNoVersionCode)
        	{
        		ImaContext.getService().setIntPropertyOn(
                        context, 
                        RmPlugin.getString("BILLING_SDB_NO_VERSION"), result.value);        	    
        	}
        	else if (result.value == credentialsErrorCode)
        	{
        		ImaContext.getService().setIntPropertyOn(context, 
                        RmPlugin.getString("BILLING_SDB_CREDENTIALS_ERROR"), result.value); 
        	}
        	else if (result.value == costCentreUserEnumErrorCode)
        	{
        		ImaContext.getService().setIntPropertyOn(context, 
                        RmPlugin.getString("BILLING_COSTCENTER_USER_ENUM_ERR"), result.value); 
        	}
        	else if (result.value == ignoredErrorCode)
        	{
        		// this is ignored error
        	}
        	else if (result.value == OperationResult.IMA_RESULT_TIMEOUT)
        	{
        		ImaContext.getService().setIntPropertyOn(
                        context, 
                        RmPlugin.getString("BILLING_REPORT_TIMEOUT_ERR"), result.value);        	    
        	}
        	else 
        	{
        		// Any code not matched above, including ones not defined in this class, shows the
        		// general error with the reply's own code.
        		ImaContext.getService().setIntPropertyOn(context, 
                        RmPlugin.getString("BILLING_SDB_GENERAL_ERR"), result.value); 
        	}
        }
        return reportFor;		
	}
	
	protected void createRows(Vector ids, Vector titles, int begin, int count, 
	        String reportWindowTitle, long localTime)
	{
		// ids and titles are read in pairs, so they must be non-empty and of equal length.
		// Otherwise no views are made and generalErrorCode is shown.
		if (ids.size() > 0 && titles.size() == ids.size())
		{
	        int windowPositionOffset = 0;
	        Iterator idIterator = ids.iterator();
	        Iterator titleIterator = titles.iterator();
	        while(idIterator.hasNext())	        
	        {
	            HandleList rows = new HandleList();
	            // Each id is a HexId. Its low part is used for the flag lookup and as the id of
	            // the render view.
	            HexId folderId = (HexId)idIterator.next();
	            int id = folderId.getLow();
	            String title = (String)titleIterator.next();
	            rows.add(new ReportItem(folderId, id, reportWindowTitle, title));
	            // A report is read-only unless its flag equals 1.
	            boolean readOnly = 
	                FeatureFlags.getFlag(id, 
	                        (short)63, 
	                        (short)1) != 1;
	            // Each id gets its own render view holding a one-item HandleList.
	            BillingReportRenderView view = 
	                new BillingReportRenderView(session, id, rows, 
	                        readOnly, begin, count, localTime);
	            view.init();
	            view.addToFolder();
	            // Each later view receives a count one larger than the one before. With count 5
	            // and three ids, the views get 5, 6 and 7.
	            ++count;
	        }			
		} 
		else
		{
		    ImaContext.getService().setIntPropertyOn(context, 
		            RmPlugin.getString("BILLING_SDB_GENERAL_ERR"), generalErrorCode); 
		}
	}
	
	/**
	 * Shows the report result in the view
	 */
	protected abstract void showResult();
	
	/**
	 * Sets the busy state of the view
	 * @param isBusy whether it is doing something
	 */
	public abstract void setBusy(boolean isBusy);
	
	/**
	 * Cancel the generation of the report.
	 */
	public void cancelGeneration()
	{
		if (!DcsHost.isEnabled())
	    {
	        DcsHost.showUnavailableError(context);
	    }
	    else 
        {
	        // markBilledRange sends the reportId and itemCount from the latest report request, so
	        // it refers to that request.
	        OperationResult result = reportService.markBilledRange(
	                this, DcsHost.getDcsHandle(), 
	                RequestStamps.getSeed(), reportId, itemCount);
	        if (result.isSuccess()) 
		    {
		        incrementCount();
		    } 
		    else
		    {
		        ImaContext.getService().setIntPropertyOn(
		                context, RmPlugin.getString("BILLING_CANCEL_REPORT_ERR"), result.value);        	    
		    }
        }
	}
	
	/**
	 * handle CancelReportGenerationReply reply
	 * @param reply CancelReportGenerationReply
	 */
	public void handleCancelReportGenerationReply(ImaEvent reply)
	{
	    // The handler is mapped to opcode 14 in setupViews.
	    OperationResult result = reportService.CancelReportGeneration_R(reply);
	    // decrementCount runs before the dialog so that the request count is balanced even if the
	    // dialog blocks.
	    decrementCount();
	    if (result.isFailure())
	    {
	        ImaContext.getService().setIntPropertyOn(
	                context, RmPlugin.getString("BILLING_CANCEL_REPORT_ERR"), result.value);        	    
	    }
	    // showResult runs after both success and failure, so the controls are restored either way.
	    showResult();
	}

	protected void setupViews()
	{
		// A new service replaces the one made in the constructor, and the reply channel is read
		// from this new instance.
		reportService = new RmBillingSal(RmPlugin.getInstance());
	    short serviceId = reportService.getChannel();
	    
	    // Reply opcodes are mapped to handler methods by name, so these strings must match the
	    // public method names exactly.
	    createMapping(serviceId, (short) 4, "handleGetReportOptionsReply");
	    createMapping(serviceId, (short) 5, "handleSetReportOptionsReply");
	    createMapping(serviceId, (short) 14, "handleCancelReportGenerationReply");
	}

	public void onActivate()
	{
		// Subclasses call this through super.onActivate() and then add their own requests.
		requestReportOptions();
	}
	
	/**
	 * Adds a DataUpdated call to the inherited count, so all outstanding replies finish before the
	 * view is refreshed.
	 */
	public int decrementCount()
	{
		int refCount = super.decrementCount();
		// DataUpdated runs only when the last outstanding request finishes, not after each
		// reply.
		if (refCount == 0)
		{
			DataUpdated();
		}
		return refCount;
	}

	public String toString()
	{
		return "ReportDocument: ";
	}

}
