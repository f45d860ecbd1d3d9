package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ErrorCodes;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaObject;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleServices;
import com.pelvaro.ima.Ext.Framework.interfaces.WizardPage;
import com.pelvaro.ima.Ext.Widgets.tabs.Notifier;
import com.pelvaro.ima.Ext.Widgets.tabs.TabPage;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument;

import java.awt.GridLayout;

public class AlertDetailsPage extends TabPage implements WizardPage
{
  /**
   * The name of this page
   */
  public static final String TITLE = AdminUserMgrPlugin.getString("AlertDetailsTitle");
  
  private AlertDetailsPanel detailsPanel;
  private AdminUserMgrPlugin plugin;
  /**
   * True in the wizard. It is set once, from !onTab.
   */
  private boolean asWizard;
  
  /**
   * Constructor
   * @param onTab  True when shown on a tab, false in the wizard
   */
  public AlertDetailsPage(AdminUserMgrPlugin plugin, boolean onTab)
  {    
    super();
    this.plugin = plugin;
    this.asWizard = !onTab;
    
    setLayout(new GridLayout(1,1));
    detailsPanel = new AlertDetailsPanel(onTab);
    add(detailsPanel);
  }
  
  /**
   * Post initialisation
   */
  public void postInit()
  {
    // Do nothing
  }
  
  /** 
   * Validates the SMS number
   * @param showErrors  True to report an invalid number to the user
   * @return            True if no errors
   */
  public boolean canClose(boolean showErrors)
  {
    // Validity depends only on the SMS number field. The error is shown only when showErrors is
    // set.
    boolean valid = detailsPanel.isValid(false);
    if (!valid && showErrors) {
      int errorCode = ErrorCodes.make(
                                   Integer.MIN_VALUE,
                                   16406,
                                   2837);
      ConsoleServices.getUiManager().showError(this,
          AdminUserMgrPlugin.getString("SMS_Number_Invalid_Error"), 
          errorCode);
    }
    return valid;
  }
  
  /** 
   * Loads the panel from the document, or stores the panel into it
   */
  public void transferData(boolean load)
  {
    PermissionsDocument doc = (PermissionsDocument)getDocument();
    
    // The gateway list is filled before a gateway is selected, because setSmsGateway only matches
    // items already in the combo.
    if (load)
    {
      // The document's login name, full name and description fields hold the email address, the
      // SMS number and the gateway. Loading and storing use the same mapping.
      detailsPanel.setGatewayOptions(doc.getUserList());
      detailsPanel.setEmail(doc.getLoginName());
      detailsPanel.setSmsNumber(doc.getFullName());
      detailsPanel.setSmsGateway(doc.getDescription());
      updateControlsEnabled();
    }
    else
    {
      // Storing does not validate; canClose does that.
      doc.setLoginName(detailsPanel.getEmailAddress());
      doc.setFullName(detailsPanel.getSmsNumber());
      doc.setDescription(detailsPanel.getSmsGateway());
    }
  }
  
  /** 
   * Enables the controls according to the user's permission
   */ 
  public void updateControlsEnabled() {
    detailsPanel.updateControlsEnabled();
  }
  
  /** 
   * Disables all controls
   */
  public void disableControls()
  {
    detailsPanel.disableControls();
  }
  
  /**
   * Returns the key of the previous page
   */
  public String getPreviousPage()
  {
    // In the wizard, this page comes after the privileges page and before the welcome page.
    return PrivilegesWizardPanel.pageKey;
  }
  
  /**
   * Called when the page is shown
   */
  public void pageShown()
  {
    // Do nothing
  }

  /**
   * Returns the key of the next page
   */
  public String getNextPage()
  {
    return WelcomeWizardPanel.pageKey;
  }

  /**
   * Returns the help id of this page
   */
  public String getHelpId()
  {
    return "jatAddAdminWizAlert";
  }
  
  /**
   * Always false
   */
  public boolean canFinish()
  {
    // The wizard can never finish from this page.
    return false;
  }
  
  /**
   * Always false
   */
  public boolean isFinalPage()
  {
    return false;
  }
  
  /*------------------------------------------------------------------------------*
   * Tab notifications
   *------------------------------------------------------------------------------*/
  public void tabCreated(java.lang.String ask, ImaObject context) { }
  public void tabClosed(String ask, ImaObject context) { }
  public boolean tabDeselected(String ask, ImaObject context) {
    // Deselection is allowed unless validation fails in mode 2. In other modes, nothing is stored.
    boolean isOk = true;            
     
    // In mode 2, store and validate the page data before leaving
    if(getMode() == 2)
    {
      transferData(false);
            
      // Validate the data from the page and then proceed
      isOk = canClose(true);
      // Invalid data stays stored in the document but is not applied.
      if(isOk)
        applyDocument();
    }
    return isOk;
  }
  public void tabSelected(String ask, ImaObject context) {
    // In mode 2, the document is refreshed first so that the page shows current values. In every
    // mode, the page is then reloaded from the document.
    if(getMode() == 2 ) {
      refreshDocument();
    }
	transferData(true);
  }
  
  /**
   * Sets the notifier for this tab
   */
  public void setNotifier(Notifier notifier)
  {
    // Each call adds another set of key listeners to the panel's fields.
    detailsPanel.setNotifier(notifier);
  }
}
