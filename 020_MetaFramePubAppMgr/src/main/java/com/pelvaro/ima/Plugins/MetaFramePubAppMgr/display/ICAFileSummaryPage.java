/*
 * Shows a wizard summary step as a read-only table of the settings held by the owning ICA file
 * document. A call to setActive2(true) clears the table and rebuilds it row by row from the
 * document's getters. Every label, every yes/no value and every coded value comes from
 * ResourceManager strings. Rows indented by three spaces are grouped under a header row whose
 * value is empty. An instructions label built in buildLayout3 becomes the step's header, and the
 * step accepts any setExpanded call.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.NameValueRow;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.SummaryWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ICAFileSummaryPage
    extends SummaryWizardStep
{
    public ICAFileSummaryPage()
    {
        // The same title constant is passed for both leading arguments; the other two are null.
        super(IcaFileDocument.titleWriteHtml, IcaFileDocument.titleWriteHtml, null, null);
        
        try
        {
            // A layout failure is only printed, so the header panel is still set, possibly empty.
            buildLayout3();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        init();
        // The panel filled by buildLayout3 becomes the header above the summary table.
        setHeader(panel);
    }


    public void setActive2(boolean readOnly)
    {
        // With false nothing happens, and the table keeps its current rows.
        if(readOnly)
        {
            // Clearing first keeps repeated calls from piling up duplicate rows.
            table.clearRows();
            IcaFileDocument doc = (IcaFileDocument)getOwner(); 
            NameValueRow row = new NameValueRow(ResourceManager.getString("Application_Name"), 
                doc.getValue());
            addItem(row);
            
            // Header row with an empty value; the indented rows under it carry the numbers.
            row = new NameValueRow(ResourceManager.getString("Window_Size"), "");
            addItem(row);
            
            String temp;
            // Width and height rows appear when isEncryptionEnabled is true; otherwise a single
            // percentage row from getStoredByte appears. For example, a document returning 800 and
            // 600 gives two indented rows with the values "800" and "600".
            if(doc.isEncryptionEnabled())
            {
                temp = "" + doc.getMinValue();
                String desc = "   " + ResourceManager.getString("Width");
                row = new NameValueRow(desc, temp);
                addItem(row);
                
                temp = "" + doc.getMaxValue();
                desc = "   " + ResourceManager.getString("Height");
                row = new NameValueRow(desc, temp);
                addItem(row);
            }
            else
            {
                temp = "" + doc.getStoredByte();
                String desc = "   " + ResourceManager.getString("Percentage");
                row = new NameValueRow(desc, temp);
                addItem(row);
            }

            // Booleans are shown as the Yes or No resource strings, the same way for every flag
            // below.
            if(doc.isUseClientName())
                temp = ResourceManager.getString("Yes");
            else
                temp = ResourceManager.getString("No");
            row = new NameValueRow(ResourceManager.getString("Use_Seamless2"), temp);
            addItem(row);
            
            if(doc.getBooleanOption())
                temp = ResourceManager.getString("Yes");
            else
                temp = ResourceManager.getString("No");
            row = new NameValueRow(ResourceManager.getString("Compress_ICA_Stream2"), temp);
            addItem(row);
            
            // The code from getByteOption is matched against the listed cases, and each match
            // picks its own color depth resource label.
            int temp1 = doc.getByteOption();
            switch(temp1)
            {
                case 2:
                    temp = ResourceManager.getString("Colors256");
                    break;
                case 64:
                    temp = ResourceManager.getString("Colors32k");
                    break;
                case 8:
                    temp = ResourceManager.getString("ColorsTrue");
                    break;
                case 4:
                    temp = ResourceManager.getString("ColorsHigh");
                    break;
                case -128:
                    temp = ResourceManager.getString("ColorsTrueAlpha");
                    break;
                case 16:
                    temp = ResourceManager.getString("Colors2");
                    break;
                case 32:
                    temp = ResourceManager.getString("Colors4");
                    break;
                case 1:
                    temp = ResourceManager.getString("Colors16");
                    break;
            }
            row = new NameValueRow(ResourceManager.getString("Color_Depth"), temp);
            addItem(row);
            
            // getMode is matched the same way against the labels for the Encryption row.
            temp1 = doc.getMode();
            switch(temp1)
            {
                case 3:
                    temp = ResourceManager.getString("RC5-40");
                    break;
                case 4:
                    temp = ResourceManager.getString("RC5-56");
                    break;
                case 5:
                    temp = ResourceManager.getString("RC5-128");
                    break;
                case 2:
                    temp = ResourceManager.getString("RC5-128L");
                    break;
                case 1:
                    temp = ResourceManager.getString("Basic");
                    break;
            }
            row = new NameValueRow(ResourceManager.getString("Encryption"), temp);
            addItem(row);
            
            // getByteValue codes 0 to 3 map in order from the HighQualitySound key to SoundOff.
            temp1 = doc.getByteValue();
            switch(temp1)
            {
                case 0:
                    temp = ResourceManager.getString("HighQualitySound");
                    break;
                case 1:
                    temp = ResourceManager.getString("MedQualitySound");
                    break;
                case 2:
                    temp = ResourceManager.getString("LowQualitySound");
                    break;
                case 3:
                    temp = ResourceManager.getString("SoundOff");
                    break;
            }
            row = new NameValueRow(ResourceManager.getString("Audio_Level"), temp);
            addItem(row);
            
            // Header row for the server group; its three indented rows follow.
            row = new NameValueRow(ResourceManager.getString("ICA_File_HTTP_Server_Server_N_PORT"), 
                "");
            addItem(row);
            
            String desc = "   " + 
                ResourceManager.getString("ICA_File_HTTP_Server_Server2");
            // Host and port show values only when isSecure is true and getPath is non-empty. An
            // empty path shows NA even when isSecure is true.
            if(doc.isSecure() && doc.getPath().length() > 0)
                temp = doc.getPath();
            else
                temp = ResourceManager.getString("NA");
            row = new NameValueRow(desc, temp);
            addItem(row);
            
            desc = "   " + 
                ResourceManager.getString("ICA_File_HTTP_Server_SSL");
            // This row depends only on isPublished, not on the test used for its two neighbours.
            if(doc.isPublished())
                temp = ResourceManager.getString("Yes");
            else
                temp = ResourceManager.getString("No");
            row = new NameValueRow(desc, temp);
            addItem(row);
            
            desc = "   " + 
                ResourceManager.getString("ICA_File_HTTP_Server_Port2");
            if(doc.isSecure() && doc.getPath().length() > 0)
                temp = "" + doc.getPort();
            else
                temp = ResourceManager.getString("NA");
            row = new NameValueRow(desc, temp);
            addItem(row);
            
            // The output file value is doc.getFirstValue(0).
            row = new NameValueRow(ResourceManager.getString("Output_File"), doc.getFirstValue(0));
            addItem(row);
 
            // The HTML row is added only when the document has no completion callback;
            // ICAFileAdvancedPage.isSelected tests the same flag.
            if(!doc.hasCompletionCallback())
            {
                if(doc.isWriteOnFinish())
                    temp = ResourceManager.getString("Yes");
                else
                    temp = ResourceManager.getString("No");
                row = new NameValueRow(ResourceManager.getString("Create_HTML_File_From"), temp);
                addItem(row);
            }
 
            // Column widths, 150 for names and 163 for values, are set after all rows are in.
            int[] widths = {150, 163};
            table.setColumnWidths(widths);
        }
    }
    
    /**
     * Returns the given string followed by a single space.
     */
    private String appendSpace(String s)
    {
        StringBuffer sb = new StringBuffer();
        
        sb.append(s).append(" ");
        return sb.toString();
    }
        
    /**
     * Returns true for any argument, because this step has no inputs to check.
     */
    public boolean setExpanded(boolean contrl)
    {
        return true;
    }
        
    /**
     * Help topic key for this step.
     */
    public String getTitle2() { return "jatICAFileWizL8"; }
    public ImageIcon getIcon()
    {
        return ((IcaFileDocument)getOwner()).getWizardIcon();
    }
    /**
     * Focus and navigation keys are ignored, because the step has no input controls.
     */
    public void onFocus()
    {
    }
    public void addNavigationKeyListener(KeyListener kl) {}

    ////////////////////////////////////////////////////////////////////////
    //
    //  BEGIN PRIVATE
    //

    private void buildLayout3()
        throws Exception
    {
        // One instructions label fills the panel at 0,0 with weight 1.0 both ways.
        panel.setLayout(layout);
        
        final LabelTextArea instructLabel = new LabelTextArea(ResourceManager.getString("ICA_File_Summary_Instructions"));
        panel.add(instructLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
    }
    
    public String toString() {
    	return "ICAFileSummary";
    }
    //  END PRIVATE
    //
    ////////////////////////////////////////////////////////////////////////////////
    
    ////////////////////////////////////////////////////////////////////////////////
    //
    //  BEGIN MEMBER VARIABLES
    //
    private GridBagLayout layout = new GridBagLayout();
    /**
     * Header panel, filled by buildLayout3 and passed to setHeader in the constructor.
     */
    private JPanel panel = new JPanel();
    //
    //  END MEMBER VARIABLES
    //
    ////////////////////////////////////////////////////////////////////////////////

}
