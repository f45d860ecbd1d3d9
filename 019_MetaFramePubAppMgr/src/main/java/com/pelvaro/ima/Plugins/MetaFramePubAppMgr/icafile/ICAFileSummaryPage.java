/*
 * Wizard summary page that, each time it becomes active, rebuilds a table of label and value rows
 * from the IcaFileDocument that owns it. Values come from document getters and are turned into
 * display text. Booleans become the Yes or No resource strings, coded integers are looked up in
 * switch statements, and child items are indented by three spaces under a header row whose value
 * is empty. A header panel with instruction text is built in the constructor and passed to the
 * superclass. The page never blocks navigation.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Widgets.labels.InstructionText;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.common.SummaryItem;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.common.Spacing;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.common.SummaryTableStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ICAFileSummaryPage extends SummaryTableStep {

    public ICAFileSummaryPage() {
        // The same title string is passed for both of the first two superclass arguments.
        super(IcaFileDocument.httpServerTitle, IcaFileDocument.httpServerTitle, null, null);
        try {
            // Although panel and layout3 are declared at the bottom, field initializers run before
            // this constructor body, so initLayout sees both as already created.
            initLayout();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        setPageReady(true);
        // The header is set only after initLayout has filled the panel.
        super.setHeader(panel);
    }
    
    public void focusFirstField() {}

    public void setActive(boolean active) {
        // Rows are rebuilt only on activation; deactivating leaves the last table in place.
        if (active) {
        	// Clearing first keeps repeated activations from adding a second copy of every row.
        	clearRows();

        	//---------------
        	// element #1
        	//---------------
        	String propValue = "";
            // The cast assumes the page belongs to an IcaFileDocument.
            IcaFileDocument doc = (IcaFileDocument) getDocument(); 
            SummaryItem item = new SummaryItem(ResourceManager.getString("Application_Name"), doc.getAppName());
            addRow2(item);

            //---------------
            // element #2
            //---------------
            item = new SummaryItem(ResourceManager.getString("Window_Size"), "");
            // Header row with an empty value; the indented rows that follow hold its details.
            addRow2(item);

            // When isEncryptionEnabled is true, two rows show width and height. Otherwise one row
            // shows getImageQuality under the Percentage label.
            if (doc.isEncryptionEnabled()) {
                propValue = "" + doc.getWindowWidth();
               	item = new SummaryItem("   " + ResourceManager.getString("Width"), propValue);
            	addRow2(item);

	            propValue = "" + doc.getWindowHeight();
               	item = new SummaryItem("   " + ResourceManager.getString("Height"), propValue);
            	addRow2(item);
            }
            else {
            	propValue = "" + doc.getImageQuality();
               	item = new SummaryItem("   " + ResourceManager.getString("Percentage"), propValue);
            	addRow2(item);
            }

            //---------------
            // element #3
            //---------------
            if (doc.isSummaryEnabled())
            	propValue = ResourceManager.getString("Yes");
            else
            	propValue = ResourceManager.getString("No");
            // The Yes or No value here follows isSummaryEnabled.
            item = new SummaryItem(ResourceManager.getString("Use_Seamless2"), propValue);
            addRow2(item);

            //---------------
            // element #4
            //---------------
            if (doc.isHttpEnabled())
           		propValue = ResourceManager.getString("Yes");
            else
                propValue = ResourceManager.getString("No");
            item = new SummaryItem(ResourceManager.getString("Compress_ICA_Stream2"), propValue);
            addRow2(item);

            //---------------
            // element #5
            //---------------
            switch (doc.getEncryptionLevel()) {
        		// Each listed level selects a resource key, for example 8 gives the "ColorsTrue"
        		// string and -128 gives "ColorsTrueAlpha".
        		case -128:
        			propValue = ResourceManager.getString("ColorsTrueAlpha");
        			break;
        		case 1:
        			propValue = ResourceManager.getString("Colors16");
        			break;
        		case 2:
        			propValue = ResourceManager.getString("Colors256");
        			break;
        		case 4:
        			propValue = ResourceManager.getString("ColorsHigh");
        			break;
        		case 8:
        			propValue = ResourceManager.getString("ColorsTrue");
        			break;
        		case 16:
        			propValue = ResourceManager.getString("Colors2");
        			break;
        		case 32:
        			propValue = ResourceManager.getString("Colors4");
        			break;
        		case 64:
        			propValue = ResourceManager.getString("Colors32k");
        			break;
            }
            item = new SummaryItem(ResourceManager.getString("Color_Depth"), propValue);
            addRow2(item);

            //---------------
            // element #6
            //---------------
            switch (doc.getAudioMode()) {
	            // Codes 1 to 5 from getAudioMode choose the resource key shown under the
	            // Encryption label.
	            case 1:
	            	propValue = ResourceManager.getString("Basic");
	            	break;
	            case 2:
	            	propValue = ResourceManager.getString("RC5-128L");
	            	break;
	            case 3:
	            	propValue = ResourceManager.getString("RC5-40");
	            	break;
	            case 4:
	            	propValue = ResourceManager.getString("RC5-56");
	            	break;
	            case 5:
	            	propValue = ResourceManager.getString("RC5-128");
	            	break;
            }
            item = new SummaryItem(ResourceManager.getString("Encryption"), propValue);
            addRow2(item);

            //---------------
            // element #7
            //---------------
            switch (doc.getAudioSetting()) {
	            // Codes 0 to 3 from getAudioSetting choose the resource key shown under the
	            // Audio_Level label.
	            case 0:
	            	propValue = ResourceManager.getString("HighQualitySound");
	            	break;
	            case 1:
	            	propValue = ResourceManager.getString("MedQualitySound");
	            	break;
	            case 2:
	            	propValue = ResourceManager.getString("LowQualitySound");
	            	break;
	            case 3:
	            	propValue = ResourceManager.getString("SoundOff");
	            	break;
            }
            item = new SummaryItem(ResourceManager.getString("Audio_Level"), propValue);
            addRow2(item);

            //---------------
            // element #8 - HTTP server
            //---------------
            item = new SummaryItem(ResourceManager.getString("ICA_File_HTTP_Server_Server_N_PORT"), "");
            addRow2(item);
            
            // HTTP server location
            propValue = ResourceManager.getString("NA");
            // The location is shown only when the document is dirty and its summary is non-empty.
            // For example, a dirty document with an empty summary still shows the NA string.
            if (doc.isDirty() && doc.getSummary().length() > 0) {
            	propValue = doc.getSummary(); 
            }
           	item = new SummaryItem("   " + ResourceManager.getString("ICA_File_HTTP_Server_Server2"), propValue);
           	addRow2(item);

	        // HTTP SSL settings
	        propValue = doc.isFinished() ? ResourceManager.getString("Yes") : ResourceManager.getString("No");
           	// The SSL value follows isFinished and is shown whatever the dirty state is.
           	item = new SummaryItem("   " + ResourceManager.getString("ICA_File_HTTP_Server_SSL"), propValue);
           	addRow2(item);
	        
           	// HTTP server port
            propValue = ResourceManager.getString("NA");
            // Same test as the location row, so port and location switch to NA together.
            if (doc.isDirty() && doc.getSummary().length() > 0) {
            	propValue = "" + doc.getHttpPort(); 
            }
           	item = new SummaryItem("   " + ResourceManager.getString("ICA_File_HTTP_Server_Port2"), propValue);
           	addRow2(item);

            //---------------
            // element #9 - output file
            //---------------
            item = new SummaryItem(ResourceManager.getString("Output_File"), doc.getPath(0));
            // The output file row shows the path at index 0.
            addRow2(item);

            //---------------
            // element #10 - HTML file creation
            //---------------
            if (!doc.hasCallback()) {
            	// This row appears only when the document has no callback, the opposite case of
            	// the one in which the advanced page's isFileOutputEnabled returns true.
            	if (doc.isLaunchOnSave())
                	propValue = ResourceManager.getString("Yes");
            	else
                	propValue = ResourceManager.getString("No");
                	
                item = new SummaryItem(ResourceManager.getString("Create_HTML_File_From"), propValue);
                addRow2(item);
            }
            
            //---------------
            // column widths
            //---------------               
	        int[] columns = { 180, 250 };
           	// The first column is 180 wide and the second 250; widths are reapplied after every
           	// rebuild.
           	setColumnWidths(columns);
        }
    }
    
	private String appendSpace(String line) {
		return line + " ";
	}

	public boolean canProceed(boolean forward) {
		// The summary never blocks moving in either direction.
		return true;
	}
	
    //---------------
    // return the help topic id
    //---------------               
    public String getHelpId() {
        return  "jatICAFileWizL8";
    }
    
    //---------------
    // returns the icon
    //---------------                   
    public ImageIcon getIcon() {
    	IcaFileDocument doc = (IcaFileDocument) getDocument();
		return doc.getIcon();
    }

    //---------------
    // build the GUI
    //---------------
    private void initLayout() throws Exception {
        // The instruction text fills the whole header panel with weight 1.0 in both directions.
        panel.setLayout(layout3);
        panel.add(new InstructionText(ResourceManager.getString("ICA_File_Summary_Instructions")), 
                  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
    }
    
    public String toString() {
        return "ICAFileSummary";
    }

    private GridBagLayout layout3 = new GridBagLayout();
    private JPanel panel = new JPanel();
}
