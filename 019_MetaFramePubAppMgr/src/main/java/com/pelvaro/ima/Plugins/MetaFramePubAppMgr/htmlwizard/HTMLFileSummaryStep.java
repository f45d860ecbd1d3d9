/*
 * Shows the closing page of the HTML file wizard as a two-column table of the choices read back
 * from the IcaFileDocument, with an instruction label as its header. The table is rebuilt each
 * time the page becomes active, and both validation methods always return true, so the page never
 * blocks navigation.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Widgets.label.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.SummaryItem;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.SummaryTableStep;

/**
 * Final summary step of the HTML file wizard.
 */
public class HTMLFileSummaryStep extends SummaryTableStep
{
	public HTMLFileSummaryStep()
	{
		// The base class gets the step ids of the HTML file name page and the HTML file creation
		// page; the other two arguments are null.
		super(IcaFileDocument.htmlFileNameText, IcaFileDocument.createHtmlFileText, null, null);

		try
		{
            initComponents();
        }
        catch (Exception e)
        {
           e.printStackTrace();
        }

		// The header panel goes to the base class only after initComponents has put the label in
		// it.
		setReady(true);

        super.setHeader(panel);
	}

   public boolean isStepValid()
   {
	   return true;
   }

	public void setActive( boolean onOff )
	{
		// Only activation rebuilds the table; clearing it first keeps a second visit from stacking
		// duplicate rows.
		if ( onOff )
		{
			clearRows();
		
			IcaFileDocument icaDoc = (IcaFileDocument)getWizard();

			String strBuf = "";

			addRow2( new SummaryItem( 
				ResourceManager.getString("Application_Name"), 
				icaDoc.getAppName() ) );

			// An auto-open document gives eight rows: name, embedded, width, height, client type,
			// verbose, ICA file and HTML file. Otherwise a single Launched row replaces the middle
			// four, for five rows in all.
			if ( icaDoc.isAutoOpen() )
			{
				addRow2( new SummaryItem( 
					ResourceManager.getString("Embedded_Client"), 
					ResourceManager.getString("Embedded") ) );

				// Width
				strBuf = "" + icaDoc.getWindowWidth();			
				// The width is turned into text by string concatenation, e.g. 640 becomes "640";
				// the height below is handled the same way.
				addRow2( new SummaryItem( 
					ResourceManager.getString("Width"),
					strBuf ) );

				// Height
				strBuf = "" + icaDoc.getWindowHeight();			
				addRow2( new SummaryItem( 
					ResourceManager.getString("Height"),
					strBuf ) );

				// WebClient type
				if ( icaDoc.isFullScreen() )
				{
					strBuf = ResourceManager.getString("Java_Client");
				}
				else
				{
					strBuf = ResourceManager.getString("Netscape_Plugin");
				}
				addRow2( new SummaryItem( 
					ResourceManager.getString("Web_Client_Type"),
					strBuf ) );
			}
			else
			{
				addRow2( new SummaryItem( 
					ResourceManager.getString("Embedded_Client"), 
					ResourceManager.getString("Launched") ) );
			}

			// Verbose
			if ( icaDoc.isResizable() )
			{
				// The verbose row appears in both modes, and its Yes or No comes from isResizable.
				strBuf = ResourceManager.getString("Yes");
			}
			else
			{
				strBuf = ResourceManager.getString("No");
			}
			
			addRow2( new SummaryItem( 
				ResourceManager.getString("Verbose_HTML_Comments"),
				strBuf ) );

			// ICA File Name
			addRow2( new SummaryItem( 
				ResourceManager.getString("ICA_File"),
				icaDoc.getPath(0) ) );

			// HTML File Name
			addRow2( new SummaryItem( 
				ResourceManager.getString("HTML_FIle"),
				icaDoc.getPath(1) ) );
			
            // Widths of 150 and 250 are applied to the two columns after all rows are in place.
            setColumnWidths( new int[] {150, 250} );
		}
    }

	public String getHelpId()
	{
		return "jatHTMLFileWiz8";
	}

	public String toString()
	{
		return "HTMLFileSummary";
	}

	public ImageIcon getStepIcon()
	{
		return ((IcaFileDocument)getWizard()).getIcon();
	}

	/**
	 * Always true, like isStepValid, so nothing on this page stops the wizard.
	 */
	public boolean validateStep(boolean strictValidation)
	{
		return true;	
	}

    public void setInitialFocus()
    {
    }

	private void initComponents() throws Exception
	{
		// The single label fills its cell, with weights of 1.0 in both directions.
		panel.setLayout(layout2);

		panel.add( 
            new MultiLineLabel(ResourceManager.getString("HTML_File_Summary_Instructions")),
			new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
	}

    private GridBagLayout layout2 = new GridBagLayout();
    private JPanel panel = new JPanel();
}
