/*
 * Loads and saves a node's alert destinations and, when the server enables it, its SMTP recipient
 * settings, through request and reply pairs. onActivate starts a chain. The destinations reply may
 * lead to a mail-settings query, and that reply may lead to a recipient-data query. Each step
 * either continues the chain or ends it with DataUpdated. ready becomes true only when a load path
 * finishes successfully, and OnOK saves only while the document is both ready and busy. A save
 * sends the destinations first, and sends the SMTP recipient fields only after that reply succeeds
 * with mailSettingsEnabled set.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertsdisposition;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.AlertHandlerSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.AlertSettings;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmAlertsAutoSalClient;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;

public class AlertsDispositionDocument extends BaseDocument
{
	ResourceTreeNode item;
			
	/**
	 * Server id of the node, taken from DocumentUtils.getServerId; it is passed with the
	 * destinations, mail-settings and recipient requests.
	 */
	int dispositionId;

	AlertHandlerSal destinationsCommand;
	RmAlertsAutoSalClient mailSettingsHandler = new RmAlertsAutoSalClient(RmPlugin.getInstance());
	
    /**
     * Replaced with a fresh instance on each destinations reply; the view reads and writes its
     * fields directly.
     */
    AlertSettings destinations = new AlertSettings();

    final public int modeNone = 0;
    final public int modeSet = 1;

    /**
     * SMTP recipient values, kept between the recipient-data reply and the save; the view copies
     * them in and out.
     */
    String smtpTo;
    String smtpCc;
    String smtpBcc;
    String smtpFrom;
    boolean useDefaultSender;
    /**
     * Set from the global mail-settings reply. It decides which recipient panel the view builds
     * and whether a save also sends the SMTP fields.
     */
    boolean mailSettingsEnabled = false;
    
    /**
     * Controls the view's enabled state and OnOK; it is cleared on each activation and set again
     * only on a successful end of loading.
     */
    boolean ready = false;

    protected boolean isReady()
    {
    	return ready;
    }
    

    public AlertsDispositionDocument(
			ResourceTreeNode i)
    {
    	super(i);
    	item = i;
    	
    	dispositionId = DocumentUtils.getServerId(i);
    }

    // Replies are dispatched to the handler methods by name.
    protected void setupViews()
    {
    	destinationsCommand = new AlertHandlerSal();
    	// Message ids 1 and 2 on the destinations channel, and 97, 103 and 104 on the
    	// mail-settings channel, choose which handler below runs.
    	createMapping(destinationsCommand.getChannel(), (short) 1, "getAlertsDestinationsCompleted");
    	createMapping(destinationsCommand.getChannel(), (short) 2, "setAlertsDestinationsCompleted");
    	createMapping(mailSettingsHandler.getChannel(), (short) 97, "handleGlobalMailSettings");
    	createMapping(mailSettingsHandler.getChannel(), (short) 103, "handleSmtpRecipientData");
    	createMapping(mailSettingsHandler.getChannel(), (short) 104, "handleSetSmtpRecipientData");       
    }
    
    protected void onActivate()
    {
		destinationsCommand.requestAlertDestinations(
				this, dispositionId);
        // Reset for the new load; only a reply handler that completes successfully sets it back to
        // true.
        ready = false;
    }


	public void getAlertsDestinationsCompleted(ImaEvent m)
	{
		destinations = new AlertSettings();
		OperationResult r = destinationsCommand.decodeAlertsDestinationsReply(m, destinations);
		if(r.isSuccess())
		{
			// With the feature flag at 1 and the server passing the version check, loading goes on
			// to the mail settings and ready stays false until that chain ends; otherwise loading
			// finishes here.
			if(FeatureFlags.getFlag(
					0, (short) 23, (short) 5) == 1 && ServerVersionRegistry.isMinorAtLeast(336, 3))
			{
                requestMailSettings();
			}
			else
			{
                ready = true;
				DataUpdated();
			}
		}
		else
		{
			// On a failed decode ready stays false, so the view keeps its controls disabled.
			DataUpdated();
		}
	}


	public void requestMailSettings()
	{
        // If the query cannot be sent, the view is refreshed with ready still false.
        if(mailSettingsHandler.encodeEmpty(this).isFailure())
        {
            DataUpdated();
        }
	}


    public void handleGlobalMailSettings(ImaEvent m)
    {
        IntValue mode = new IntValue();
		OperationResult r = mailSettingsHandler.encodePair(m, mode);
		if(r.isSuccess())
		{
            // A mode of 0 enables the SMTP recipient fields and fetches them next; any other value
            // finishes loading, and the view then shows the MAPI fields.
            mailSettingsEnabled = (mode.value == 0);
            if(mailSettingsEnabled)
            {
                sendMailSettings();
            }
            else
            {
                ready = true;
                DataUpdated();
            }
        }
		else
		{
			DataUpdated();
		}
    }

    public void sendMailSettings()
    {
        // The reply comes back as message 103 and is handled by handleSmtpRecipientData.
        if(mailSettingsHandler.encodeIntAlt(this, dispositionId).isFailure())
        {
            DataUpdated();
        }
    }

	
    public void handleSmtpRecipientData(ImaEvent message)
    {
        StringValue to = new StringValue();
        StringValue cc = new StringValue();
        StringValue bcc = new StringValue();
        StringValue from = new StringValue();
        BooleanValue useDefault = new BooleanValue();
		
		OperationResult r =
			mailSettingsHandler.encodeQuadRecord(message, to, cc, bcc, from, useDefault);
		// Fields are overwritten only on success; DataUpdated runs either way, so a failure leaves
		// ready false and keeps the earlier values.
		if(r.isSuccess())
		{
            ready = true;
            smtpTo = to.value;
            smtpCc = cc.value;
            smtpBcc = bcc.value;
            smtpFrom = from.value;
            useDefaultSender = useDefault.value;
        }
        
        DataUpdated();
    }
    

	public void getMAPIAddressesCompleted(ImaEvent m)
	{
	}

	public void reportSetDataError(ImaEvent m)
	{
		String args[] = new String[1];
		args[0] = Integer.toHexString(m.getStatus());
		String msgText =
			RmPlugin.getFormattedString(
				"ALERTS_DISPOSITION_SET_DATA_ERROR", 
				args);

		ImaContext.getService().setIntProperty(
			msgText,
			com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages.alertsDispositionSetDataError);
	}
	
	public void reportDispositionError(OperationResult r)
	{
		String args[] = new String[1];
		args[0] = r.toString();
		String msgText =
			RmPlugin.getFormattedString(
				"ALERTS_DISPOSITION_SET_DATA_ERROR", 
				args);

		ImaContext.getService().setIntProperty(
			msgText,
			com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages.alertsDispositionSetDataError);
	}
	
	
	protected void OnOK() throws DataTypeException
	{
		
		super.OnOK();

		// Nothing is sent unless the view has marked the document busy and loading has completed.
		if(!isBusy())
			return;

		if(!ready)
		{
			return;
		}

    
		// Busy is cleared once the request is sent without failure; the result arrives in
		// setAlertsDestinationsCompleted.
		if(!destinationsCommand.requestSetAlertDestination(
			this,
			dispositionId,
			destinations).isFailure())
		{
			setBusy(false);
		}

	}

    public void setAlertsDestinationsCompleted(ImaEvent m)
	{
        boolean status = true;

        // A non-zero event status and a failed result read are reported separately, and either one
        // stops the SMTP step.
        if(m.getStatus() != 0)
		{
			reportSetDataError(m);
            status = false;
		}
		else
        {
            OperationResult r = m.readBfValue();
            if(!r.isSuccess())
            {
                reportDispositionError(r);
                status = false;
            }
        }

        // SMTP recipients are saved only after the destinations save succeeded, and only when the
        // mail-settings load enabled them.
        if(status && mailSettingsEnabled)
        {
            sendSmtpRecipientData();
        }
	}


    public void sendSmtpRecipientData()
    {
		OperationResult message =
			mailSettingsHandler.encodeIndexedStrings(
                this, dispositionId, smtpTo, smtpCc, smtpBcc, smtpFrom, useDefaultSender);
        if(message.isFailure())
        {
			reportDispositionError(message);
        }
    }


    public void handleSetSmtpRecipientData(ImaEvent m)
    {
		// Reply to the SMTP recipient save; only a failure is reported.
		OperationResult r = mailSettingsHandler.encodeFooter(m);
		if(r.isFailure())
		{
			reportDispositionError(r);
		}
    }
    
	public String toString()
	{
		return "AlertsDispositionDocument[" + item + "]";
	}
	
}
