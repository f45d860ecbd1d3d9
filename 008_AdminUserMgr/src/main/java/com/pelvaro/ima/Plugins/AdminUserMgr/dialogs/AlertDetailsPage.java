package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument;

import java.awt.GridLayout;

public class AlertDetailsPage extends BaseTabbedView implements TabListener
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
  
  public void onFocus()
  {
    detailsPanel.focusFirstField();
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
  public boolean setExpanded(boolean showErrors)
  {
    // Validity depends only on the SMS number field. The error is shown only when showErrors is
    // set.
    boolean valid = detailsPanel.isValid(false);
    if (!valid && showErrors) {
      int errorCode = OperationResult.makeResult(
                                   Integer.MIN_VALUE,
                                   16406,
                                   2837);
      ImaContext.getService().setIntPropertyOn(this,
          AdminUserMgrPlugin.getString("SMS_Number_Invalid_Error"), 
          errorCode);
    }
    return valid;
  }
  
  /** 
   * Loads the panel from the document, or stores the panel into it
   */
  public void setActive2(boolean load)
  {
    PermissionsDocument doc = (PermissionsDocument)getOwner();
    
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
  public String getDescription()
  {
    // In the wizard, this page comes after the welcome page and before the privileges page.
    return WelcomeWizardPanel.pageKey;
  }
  
  /**
   * Called when the page is shown
   */
  public void refresh()
  {
    // Do nothing
  }

  /**
   * Returns the key of the next page
   */
  public String getTitle()
  {
    return PrivilegesWizardPanel.pageKey;
  }

  /**
   * Returns the help id of this page
   */
  public String getTitle2()
  {
    return "jatAddAdminWizAlert";
  }
  
  /**
   * Always false
   */
  public boolean isSelected()
  {
    // The wizard can never finish from this page.
    return false;
  }
  
  /**
   * Always false
   */
  public boolean isEnabled()
  {
    return false;
  }
  
  /*------------------------------------------------------------------------------*
   * Tab notifications
   *------------------------------------------------------------------------------*/
  public void tabCreated(java.lang.String ask, ResourceTreeNode context) { }
  public void onTabSelected(String ask, ResourceTreeNode context) { }
  public boolean canCloseTab(String ask, ResourceTreeNode context) {
    // Deselection is allowed unless validation fails in mode 2. In other modes, nothing is stored.
    boolean isOk = true;            
     
    // In mode 2, store and validate the page data before leaving
    if(getViewType() == 2)
    {
      setActive2(false);
            
      // Validate the data from the page and then proceed
      isOk = setExpanded(true);
      // Invalid data stays stored in the document but is not applied.
      if(isOk)
        setDirty(true);
    }
    return isOk;
  }
  public void onTabClosed(String ask, ResourceTreeNode context) {
    // In mode 2, the document is refreshed first so that the page shows current values. In every
    // mode, the page is then reloaded from the document.
    if(getViewType() == 2 ) {
      getOwner().refreshAll();
    }
	setActive2(true);
  }
  
  /**
   * Sets the notifier for this tab
   */
  public void setNotifier(InputBinding notifier)
  {
    // Each call adds another set of key listeners to the panel's fields.
    detailsPanel.setNotifier(notifier);
  }
}
