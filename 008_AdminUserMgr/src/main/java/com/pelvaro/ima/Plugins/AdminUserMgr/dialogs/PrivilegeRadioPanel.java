/*
 * Builds a single-column form: an instruction, three mutually exclusive radio buttons each
 * followed by its explanation, a note under the custom option, a filler that soaks up spare
 * height, and the enable checkbox at the bottom right. The buttons and checkbox are
 * package-private, so classes in this package, such as AdminGroupPage, attach listeners and set
 * selection on them directly. Only the checkbox text depends on whether the panel is built for a
 * tab or for the wizard. Enabling follows one setting value, which is read each time
 * updateControlsEnabled runs.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel containing UI widgets to set the privilege of the user.
 * It is built either for a tab or for the wizard.
 */
public class PrivilegeRadioPanel extends JPanel
{
  private LabelTextArea instructionLabel;
  private LabelTextArea viewOnlyInstructLabel;
  private LabelTextArea fullAdminInstructLabel;
  private LabelTextArea customInstructLabel;
  private LabelTextArea customNoLogonLabel;
  JRadioButton viewOnlyButton;
  JRadioButton fullAdminButton;
  JRadioButton customButton;
  JCheckBox enableCheckBox;

    
  /**
   * Constructor
   * @param  onTab  True constructs for a tab, false for wizard
   */
  public PrivilegeRadioPanel(boolean onTab)
  {
    setLayout(new GridBagLayout());
    // Common inset in pixels for most edges; the radio buttons use 15 on top to split the groups
    // apart.
    int i=10;
    
    instructionLabel = new LabelTextArea(AdminUserMgrPlugin.getString("SelectPrivilegesInstruct"));
    // All three buttons join this group, so choosing one clears the others.
    ButtonGroup g = new ButtonGroup();
    
    String str = AdminUserMgrPlugin.getLocalizedString("ViewOnly");
    viewOnlyButton = new JRadioButton(MnemonicUtil.stripMnemonics(str));
    MnemonicUtil.setHotKey(viewOnlyButton, str);
    // View only starts selected, so one option is always chosen; AdminGroupPage may then select
    // another from its stored privilege.
    viewOnlyButton.setSelected(true);
    g.add(viewOnlyButton);
    viewOnlyInstructLabel = new LabelTextArea(AdminUserMgrPlugin.getString("ViewOnlyInstruct"));

    str = AdminUserMgrPlugin.getLocalizedString("FullAdmin");
    fullAdminButton = new JRadioButton(MnemonicUtil.stripMnemonics(str));
    MnemonicUtil.setHotKey(fullAdminButton, str);
    g.add(fullAdminButton);
    fullAdminInstructLabel = new LabelTextArea(AdminUserMgrPlugin.getString("FullAdminInstruct"));

    str = AdminUserMgrPlugin.getLocalizedString("Custom");
    customButton = new JRadioButton(MnemonicUtil.stripMnemonics(str));
    MnemonicUtil.setHotKey(customButton, str);
    g.add(customButton);
    customInstructLabel = new LabelTextArea(AdminUserMgrPlugin.getString("CustomInstruct"));
    
    // Added directly after the custom explanation, so it reads as part of the custom option.
    customNoLogonLabel = new LabelTextArea(AdminUserMgrPlugin.getString("Custom_No_Logon"));
    
    // Only the checkbox wording changes with onTab; the layout is the same for both uses.
    if (onTab)
      str = AdminUserMgrPlugin.getLocalizedString("EnableUserAsTab");
    else
      str = AdminUserMgrPlugin.getLocalizedString("EnableUserAsWizard");
    enableCheckBox = new JCheckBox(MnemonicUtil.stripMnemonics(str));
    MnemonicUtil.setHotKey(enableCheckBox, str);
    // Placement itself comes from the EAST anchor in the constraints used when the checkbox is
    // added.
    enableCheckBox.setAlignmentX(RIGHT_ALIGNMENT);
    
    // A RELATIVE position with REMAINDER width puts each component on a new row in the order
    // added, so reordering these calls reorders the form.
    add(instructionLabel, 
        new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER,
            1, 
            1.0, 0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(i,i,i,i), 0, 0));

    add(viewOnlyButton, 
        new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER,
            1, 
            1.0, 0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(15,i,5,i), 0, 0));

    // Explanations use a top inset of 0 so they sit right under their button.
    add(viewOnlyInstructLabel, 
        new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER,
            1, 
            1.0, 0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(0,i,5,i), 0, 0));

    add(fullAdminButton, 
        new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER,
            1, 
            1.0, 0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(15,i,5,i), 0, 0));

    add(fullAdminInstructLabel, 
        new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER,
            1, 
            1.0, 0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(0,i,5,i), 0, 0));

    add(customButton, 
        new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER,
            1, 
            1.0, 0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(15,i,5,i), 0, 0));
    
    add(customInstructLabel, 
        new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER,
            1, 
            1.0, 0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(0,i,5,i), 0, 0));

    add(customNoLogonLabel, 
        new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER,
            1, 
            1.0, 0.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL,
            new Insets(0,i,5,i), 0, 0));

    // The only component with weighty 1.0; it takes all extra height, which keeps the rows above
    // packed at the top and pushes the checkbox down.
    add(new JPanel(), 
        new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER,
            1, 
            1.0, 1.0,
            GridBagConstraints.NORTHWEST,
            GridBagConstraints.BOTH,
            new Insets(i,i,5,i), 0, 0));
    
    // NONE fill keeps the checkbox at its natural size, and the EAST anchor holds it against the
    // right edge of the last row.
    add(enableCheckBox,
        new GridBagConstraints(GridBagConstraints.RELATIVE,
            GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER,
            GridBagConstraints.REMAINDER, 
            1.0, 0.0,
            GridBagConstraints.EAST,
            GridBagConstraints.NONE,
            new Insets(i,i,i,i), 0, 0));
  
  }
  
  /**
   * Set panel active state
   */
  public void setActive(boolean active)
  {
    // Do nothing
  }

  /**
   *  Set initial focus on the first item in the panel.
   */
  public void requestInitialFocus()
  {
    // View only is the first radio button in the form.
    viewOnlyButton.requestFocus();
  }
  
  /**
   * The panel can always be closed
   * @return boolean  Always true
   */
  public boolean canClose(boolean cancelled) 
  {
    // The cancelled flag is not used; closing is never refused.
    return true;
  }

  /**
   * Enables the controls according to the user's permission
   */
  public void updateControlsEnabled()
  {
    // The same flag sets all four controls, so they are enabled or disabled together; the
    // instruction labels are left as they are.
    boolean enabled = ImaContext.getSettings().isVisible(22);
    viewOnlyButton.setEnabled(enabled);
    fullAdminButton.setEnabled(enabled);
    customButton.setEnabled(enabled);
    enableCheckBox.setEnabled(enabled);
  }
  
  /**
   * Disables all controls.
   */
  public void disableControls()
  {
    // Unlike updateControlsEnabled, no setting is read here.
    viewOnlyButton.setEnabled(false);
    fullAdminButton.setEnabled(false);
    customButton.setEnabled(false);
    enableCheckBox.setEnabled(false);
  }

  /*------------------------------------------------------------------------------*
   * P U B L I C  A C C E S S O R S
   *------------------------------------------------------------------------------*/

  /**
   * Returns the view only radio button
   */
  public JRadioButton getViewOnlyButton()
  {
    // Returns the same instance the panel holds, so listeners or selection set through it act on
    // the shown button.
    return viewOnlyButton;
  }

  /**
   * Returns the full admin radio button
   */
  public JRadioButton getFullAdminButton()
  {
    return fullAdminButton;
  }
  
  /**
   * Returns the custom radio button
   */
  public JRadioButton getCustomButton()
  {
    return customButton;
  }
  
  /**
   * Returns the enable user checkbox
   */
  public JCheckBox getEnableCheckBox()
  {
    return enableCheckBox;
  }
  
}
