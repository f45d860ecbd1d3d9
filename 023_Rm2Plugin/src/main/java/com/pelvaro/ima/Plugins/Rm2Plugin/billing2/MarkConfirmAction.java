package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * The action for "mark as billed" button
 */

class MarkConfirmAction
	implements ActionListener
{
	private final BillingReportRenderView dialog;
	
	MarkConfirmAction( BillingReportRenderView dialog )
	{
		this.dialog = dialog;
	}

	public void actionPerformed( ActionEvent e )
	{
		// Proceeds only when showChoiceIn returns 0. The mark button is disabled before the
		// request, so another click cannot send a second one.
		if( ImaContext.getService().showChoiceIn(
					dialog,
					RmPlugin.getString(
							"BILLING_MARK_CONFIRMATION_MSG" ),
					RmPlugin.getString(
							"BILLING_MARK_CONFIRMATION_TITLE" ),
					0,
					1 ) ==
						0 )
		{
			// User wants to proceed
			dialog.getProgressBar().start();
			dialog.getMarkButton().setEnabled( false );
			
			// Ask the report doc to handle this request
			dialog.getReportDocument().onActivate();
		}
	}
}
