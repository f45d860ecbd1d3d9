package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.NameValueRow;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.SummaryWizardStep;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * HtmlFileSummaryPage is a wizard step used to display a summary of the 
 * selections made for the HTML file.
 * 
 * The rows of the summary table are filled in setActive() when the 
 * wizard step becomes active.
 */ 
public class HtmlFileSummaryPage extends SummaryWizardStep
{

  private GridBagLayout layout = new GridBagLayout();
  private JPanel        panel  = new JPanel();


  //-------------------------------------------------------------//
  ///////////////////////////////////////////////////////////////
  // Constructors
  ///////////////////////////////////////////////////////////////
  //-------------------------------------------------------------//

  /**
   * Builds the UI.
   */
  public HtmlFileSummaryPage()
  {
    super(HtmlFileDocument.htmlFileName,
          HtmlFileDocument.createHtmlFile,
          null,
          null);
          
    // A layout failure is only printed. The step is still built and the header panel installed,
    // possibly without its instructions label.
    try
    {
      buildLayout2();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

    init(); 

    super.setHeader(panel);
  }
  
  
  /**
   * Always returns true.
   * @return  a boolean
   */
  public boolean isComplete()
  {
    // This step only displays values and has nothing to fill in, so it is always complete;
    // validateInput likewise always passes.
    return true;
  }
  
  
  /**
   * Called as the wizard step is activated to display the 
   * user selections made in previous steps; display only.
   * @param active boolean
   */
  public void setActive2(boolean active)
  {
    // Rows are rebuilt on every activation, and clearing them first keeps repeated visits from
    // stacking duplicate rows. Deactivation leaves the table as it is.
    if (active)
    {
      // clear all rows from previous display
      table.clearRows();   

      HtmlFileDocument dataItems = (HtmlFileDocument) getOwner();
      String sDisplayValue;
      
      //application name
      addItem(new NameValueRow(ResourceManager.getString("Application_Name"), dataItems.getValue()));

      //embedded/launched mode
      if (dataItems.getWriteIca())
      {
        addItem(new NameValueRow(ResourceManager.getString("Embedded_Client"), ResourceManager.getString("Embedded")));

        // Width is read from the document's min value and height from its max value, so a stored
        // 640 is displayed as "640".
        sDisplayValue = "" + dataItems.getMinValue();
        addItem(new NameValueRow(ResourceManager.getString("Width"), sDisplayValue));

        sDisplayValue = "" + dataItems.getMaxValue();
        addItem(new NameValueRow(ResourceManager.getString("Height"), sDisplayValue));

        // The client type row appears only in embedded mode. createHtml true shows the Java
        // client, false the Netscape plugin.
        if (dataItems.getCreateHtml())
          sDisplayValue = ResourceManager.getString("Java_Client");
        else
          sDisplayValue = ResourceManager.getString("Netscape_Plugin");
        addItem(new NameValueRow(ResourceManager.getString("Web_Client_Type"), sDisplayValue));
      }
      else
      {
        addItem(new NameValueRow(ResourceManager.getString("Embedded_Client"), ResourceManager.getString("Launched")));
      }
      
      //verbose html comments
      sDisplayValue = (dataItems.getShowPath()?ResourceManager.getString("Yes"):ResourceManager.getString("No"));
      // The rows that follow show document value index 0 as the ICA file and index 1 as the HTML
      // file. Index 1 is the same one the advanced page's navigate() resolves for the HTML path.
      addItem(new NameValueRow(ResourceManager.getString("Verbose_HTML_Comments"), sDisplayValue));
      //ica file name
      addItem(new NameValueRow(ResourceManager.getString("ICA_File"), dataItems.getFirstValue(0)));
      //html file name
      addItem(new NameValueRow(ResourceManager.getString("HTML_FIle"), dataItems.getFirstValue(1)));      

      // Column widths are set after the rows are added: 150 for the names, 175 for the values.
      int[] widths = new int[2];
      widths[0] = 150;
      widths[1] = 175;
      table.setColumnWidths(widths);
    }
  }
  
  
  /**
   * Returns the help id of this step.
   * @return String
   */
  public String getTitle2()
  {
    return "jatHTMLFileWiz8";
  }
  
  
  /**
   * Returns the icon used in the wizard tree for this step. 
   * @return an ImageIcon
   */
  public  ImageIcon getIcon()
  {
    return ((HtmlFileDocument)(getOwner())).getIcon();
  }


  public boolean setExpanded(boolean b)
  {
    return true;
  }

  public void onFocus()
  {
  }


  /**
   * Custom initialization - creates the panel with the summary instructions.
   */
  private void buildLayout2()
    throws Exception
  {
    panel.setLayout(layout);

    LabelTextArea jlFileSummaryInstructions = new LabelTextArea(ResourceManager.getString("HTML_File_Summary_Instructions"));
    // The instructions label is the only cell and stretches in both directions.
    panel.add(jlFileSummaryInstructions, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                     ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

  }
    
  /**
   * Returns the String identifier of this wizard step.
   * @return String
   */
  public String toString()
  {
    return "HTMLFileSummary";
  }
}
