package com.pelvaro.ima.Ext.LMSRules;

import com.pelvaro.ima.Ext.LMS.ApplicationSelector;

import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for AppRunning. The rule looks up its selector under the key "Applications", which
 * buildControls registers.
 */
public class AppRunningPanel extends RuleBasePanel 
{
    
    ApplicationSelector applicationList;
    
    /*!
     * This function creates all the widgets required
     * to get user input values.
     */
    public void buildPanel(JPanel panel)
    {
		JLabel rowLabel;
		JPanel applications = new JPanel();

		String label = translate("APPRUNNINGLABEL");
		rowLabel = new JLabel (label);
		JPanel optimizeParam = new JPanel();	
		optimizeParam.setLayout( new BoxLayout (optimizeParam, BoxLayout.X_AXIS));
		optimizeParam.add(Box.createHorizontalGlue());
		optimizeParam.add(rowLabel);
		optimizeParam.add(Box.createHorizontalGlue());
		//------------------------------//
		//	Create the Application Panel
		//------------------------------//
		rowLabel = new JLabel(translate("APPLICATION"));
		applications.add(rowLabel);
		// applicationList is first assigned here, so buildPanel must run before onReadOnlyChanged or
		// buildControls use it.
		applicationList = ApplicationSelector.create(context);
		applications.add(applicationList.getComponent());
		applicationList.validateApplications();
		//------------------------------//
		//	Create the Main Panel
		//------------------------------//
		panel.setLayout( new BoxLayout (panel, BoxLayout.Y_AXIS));
		panel.add(Box.createVerticalGlue());
		panel.add(optimizeParam);
		panel.add(Box.createVerticalStrut(10));
		panel.add(applications);
		panel.add(Box.createVerticalGlue());
    }
    

	/*!
	* This function enables or disables the input widgets according to the readOnly flag.
	*/
    public void onReadOnlyChanged() 
	{
	    // The selector is disabled while the panel is read-only. The focus flags are set only when
	    // read-only, and nothing here resets them when it becomes editable.
	    applicationList.getComponent().setEnabled(!readOnly);
	    
	    if (readOnly) 
		{
	        applicationList.getComponent().setRequestFocusEnabled(true);
	        applicationList.getComponent().setFocusable(true);
	    }
	}

    
    /*!
	* This function puts all the JComponents which get data from user into
	* a Hashtable, from which the values are looked up by key.
	*/
    public void buildControls()
    {
		values = new Hashtable(1);
		// This key must match the string AppRunning passes to panel.getValue.
		values.put("Applications", applicationList);
	}

	/*!
	 * This function returns the description of the Rule
	 */
	public String getDescription() {
		return translate("APPRUNNINGLABEL");
	}

}
