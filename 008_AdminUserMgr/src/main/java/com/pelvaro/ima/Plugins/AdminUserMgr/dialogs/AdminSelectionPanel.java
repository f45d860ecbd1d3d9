/*
 * Lays out a user picker and a checkbox for adding the local administrators in one GridBagLayout
 * column, and passes the given listener straight to the picker.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel that lets the user choose users to become admins, with an option 
 * to add the local administrators.
 */
public class AdminSelectionPanel extends JPanel
{
  UserListListener page;
  JCheckBox addLocalAdminsCheck;
  UserPickerPanel selectionPanel;
  
  /**
   * Constructor
   */
  public AdminSelectionPanel(UserListListener page)
  {
    super();
    this.page = page;
    selectionPanel = new UserPickerPanel(2, this.page, false, false);
    setLayout(new GridBagLayout());
    
    addLocalAdminsCheck = new JCheckBox();
    String str = AdminUserMgrPlugin.getLocalizedString("Add_Local_Administrators");
    // The visible text has its mnemonic marker stripped, while the raw string is kept so setHotKey
    // can read the key from it.
    addLocalAdminsCheck.setText(MnemonicUtil.stripMnemonics(str));
    MnemonicUtil.setHotKey(addLocalAdminsCheck,str);

    // Row 1 spans three rows with weighty 1.0 and BOTH fill, so the picker takes all spare space;
    // the checkbox sits below it at row 4 with weighty 0.
    add(selectionPanel, new GridBagConstraints(0, 1,
                                               1, 3, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.BOTH, new Insets(0,4,0,15), 0, 0));
    add(addLocalAdminsCheck, new GridBagConstraints(0, 4,
                                         1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.HORIZONTAL, new Insets(0,15,0,15), 0, 0));
  }  
}
