package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Page that sets the privileges of the admin, either view only, all,
 * or custom. It has an enable admin checkbox and a privilege list.
 */
public class AdminGroupPage extends JPanel implements ActionListener, StringEventListener
{
  protected PrivilegeRadioPanel panel;
  protected int privilege;
  protected boolean enabled;
  protected ResourceTreeNode context;
  protected InputBinding dataSource;
  protected ComponentItem privilegeList;
  protected AdminUserMgrPlugin plugin;
  /**
   * Set only through markChanged and cleared only through clearChanged. Clicks on the radio
   * buttons do not set it.
   */
  protected boolean changed = false;
  
  /**
   * Constructor
   */
  public AdminGroupPage(ResourceTreeNode context, AdminUserMgrPlugin plugin, int privilege, boolean enabled)
  {
    this.context = context;
    this.plugin = plugin;
    this.privilege = privilege;
    this.enabled = enabled;
    
    setLayout(new GridLayout(1,1));

    panel = new PrivilegeRadioPanel(true);

    add(panel);

    panel.viewOnlyButton.addActionListener(this);
    panel.fullAdminButton.addActionListener(this);
    panel.customButton.addActionListener(this);
    	
    setMinimumSize(new Dimension(600,400));
    setPreferredSize(getMinimumSize());
    // Privilege values: 3 full admin, 1 view only, 16 custom
    if (privilege == 3) {
	    panel.fullAdminButton.setSelected(true);
    }
    else if (privilege == 1) {
	    panel.viewOnlyButton.setSelected(true);
    }
    else if (privilege == 16) {
	    panel.customButton.setSelected(true);
    }
    panel.enableCheckBox.setSelected(enabled);
  }

  /**
   * Returns true if the page has been marked as changed
   */
  public boolean isChanged()
  {
    return changed;
  }

  /**
   * Returns the dialog's selected privilege
   */
  public int getPrivilege()
  {
    return privilege;
  }

  /**
   * Returns true if the enable checkbox is checked
   */
  public boolean isEnabledChecked()
  {
    // Reads the checkbox as it is now. The enabled field only holds the starting value.
    return panel.enableCheckBox.isSelected();
  }

  /**
   * Creates the privilege list and adds it for the context object
   */
  public void showDialog()
  {
    // Registers the list with the console UI for the context object. Each call creates and adds
    // another ComponentItem.
    privilegeList = new ComponentItem(plugin, AdminUserMgrPlugin.getString("PrivilegeType"),
                                           this, this);
    privilegeList.setValidator(getDataSource());
    privilegeList.markDirty(true);
    privilegeList.setKey("jatAdminPrivilegeType");
    ImaContext.getService().showDialog(privilegeList, context);
  }
  
  /**
   * Returns the data source of the privilege list, creating it on first use
   */
  public InputBinding getDataSource()
  {
    if(dataSource == null)
    {
      // Created on first use and then reused, so every caller gets the same source.
      dataSource = new FolderActionHandler(this, 20);
    }
    
    return dataSource;
  }
 
  /**
   * Mark this page as changed
   */
  public void markChanged()
  {
    changed = true;
  }

  /**
   * Reset the dialog's changed status
   */
  public void clearChanged()
  {
    changed = false;
  }

  /**
   * ActionListener.actionPerformed
   */
  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();

    // Events whose source button is not selected are ignored, and any other source leaves
    // privilege unchanged. The values match the constructor's mapping.
    if ((source == panel.viewOnlyButton) && (panel.viewOnlyButton.isSelected())) {
      privilege = 1;
    }
    else if ((source == panel.fullAdminButton) && (panel.fullAdminButton.isSelected())) {
	    privilege = 3;
    }
    else if ((source == panel.customButton) && (panel.customButton.isSelected())) {
      privilege = 16;
    }
  }

  /**
   * StringEventListener.onAdd
   */
  public void onAdd(String event)
  {
    // Do nothing
  }

  /**
   * StringEventListener.onRename
   */
  public void onRename(String type)
  {
    // Do nothing
  }

  /**
   * StringEventListener.onSelect
   */
  public void onSelect(String event)
  {
    // Do nothing
  }

  /**
   * StringEventListener.onDelete
   */
  public void onDelete(String message)
  {
    // Focus goes to the button that matches the current privilege. For any other value, nothing is
    // given focus.
    if (privilege == 3) {
	    panel.fullAdminButton.requestFocus();
    }
    else if (privilege == 1) {
	    panel.viewOnlyButton.requestFocus();
    }
    else if (privilege == 16) {
	    panel.customButton.requestFocus();
    }
    	
  }

}
