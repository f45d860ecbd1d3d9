package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
   This View is used to display and edit the shadowing options of a policy item.
 */
public class PolicyItemPropertyViewShadowFlags extends PolicyItemPropertyView implements ActionListener
{
  /**
      TextLabel describing the nature of the entries.
   */
  private LabelTextArea      instructionsLabel;

  /**
      The shadowing mode: 0 when shadowing is enabled, 1 when it is disabled.
   */
  protected int shadowMode;
  
  /**
      1 when the user is notified when shadowed, otherwise 0.
   */
  protected int notifyMode;
  
  /**
      1 when input is turned off while shadowing, otherwise 0.
   */
  protected int inputOffMode;
  
  /** Radio Button Group to keep the two radio buttons mutually exclusive */
  private ButtonGroup shadowButtonGroup = new ButtonGroup();

  /**
      Radio button allowing the user to enable shadowing.
   */
  private ToggleControl      enableButton;

  /**
      Radio button allowing the user to disable shadowing.
   */  
  private ToggleControl      disableButton;
  
  /**
      Check Box allowing the user to enable/disable notification when shadowing.
   */  
  private LabeledControl         notifyButton;
  
  /**
      Check Box allowing the user to turn off input when shadowing.
   */  
  private LabeledControl         inputOffButton;

 /**
     Constructor -- We take in an instance of TreeItem; this object contains
     some useful properties about this policy item.
  */
  public PolicyItemPropertyViewShadowFlags (TreeItem context,
                                         int mainIndex,
                                         String path,
                                         int viewMode,
                                         int state)
  {
     // Initialize base class.
     super (context, viewMode, path,
            "", TabItem.STATE_CHECKED, mainIndex,
            "jatPolConfigUserShadowing",
     state);

     // Now call our constructing methods.
     try
     {
        // An exception from buildUi is printed and rethrown; the view is not constructed.
        buildUi ();
     }
     catch (Exception x)
     {
        x.printStackTrace ();
        throw new RuntimeException (x);
     }
  }

 /**
     Initialize this object's Views, using the document.

     @see PolicyItemPropertyView#activate
  */
  public void activate ()
  {
     // Let's read the shadowing values from the document.
     PolicyPropertiesDocument doc = (PolicyPropertiesDocument) getOwner();
     shadowMode = doc.getSessionLimit();
     notifyMode = doc.getClientLimit();
     inputOffMode = doc.getDeviceLimit();
     
     // Now inform the base class that we've updated the state.

     super.activate ();
     
     // Enabled states are recomputed after the base class has loaded its state.
     updateEnabledState();
  }

 /**
     Write the user specified shadowing values to the document.

     @see PolicyItemPropertyView#setExpanded
  */
  public boolean setExpanded (boolean force)
  {
     // Inform the base class.

     boolean okToContinue = super.setExpanded (force);

     // Ensure that when shadow is disabled that the other two values are ignored...
     if (disableButton.isSelected2())
     {
        notifyMode = 0;
        inputOffMode = 0;
     }

     //  Actually write the view's state to the document.

     if (okToContinue)
     {
        PolicyPropertiesDocument doc = (PolicyPropertiesDocument) getOwner();
        doc.setSessionLimit(shadowMode);
        doc.setClientLimit(notifyMode);
        doc.setDeviceLimit(inputOffMode);
     }
     
     return okToContinue;
  }

 /**
     Display the values in the document.

     @see PolicyItemPropertyView#setActive2
  */
  public void setActive2 (boolean state)
  {
     // Let our base class turn the edit/non edit button visible.
     super.setActive2 (state);

     // Now add the other information.
     if (state)
     {
        // We're going to change lots of parts of the UI.
        setDirty(false);

        // Select the radio button for the shadowing mode.
        switch(shadowMode)
        {
           case 0:
              enableButton.setSelected2(true);
              disableButton.setSelected2(false);
              break;
           case 1:
              disableButton.setSelected2(true);
              enableButton.setSelected2(false);
              break;
        }
        
        // Unknown values leave the check boxes as they are.
        switch(notifyMode)
        {
           case 0:
              notifyButton.setChecked(false);
              break;
           case 1:
              notifyButton.setChecked(true);
              break;
        }
        
        switch(inputOffMode)
        {
           case 0:
              inputOffButton.setChecked(false);
              break;
           case 1:
              inputOffButton.setChecked(true);
              break;
        }        
        
        setDirty(false);
      } // if edit mode is on
      else
      {
         // We go out of edit mode.  Let's store the values selected.
         if(enableButton.isSelected2())
            shadowMode = 0;
         else
            shadowMode = 1;
         
         if(notifyButton.isChecked())
            notifyMode = 1;
         else
            notifyMode = 0;
         
         if(inputOffButton.isChecked())
            inputOffMode = 1;
         else
            inputOffMode = 0;
      }
   }

  /**
      When any of the values change, we call this method to update the enabled states of the
      two check boxes. 
   */
  public void actionPerformed (ActionEvent e)
  {
     // Only the two radio buttons register this listener, so choosing enable or disable refreshes
     // the check boxes.
     updateEnabledState();
  }

  /**
      Enables the controls of this view.
   */
  public void enableAll()
  {
     // Let our base class handle first, so we get the behavior we expect.
     super.enableAll();
        
     updateEnabledState();
  }

  /**
      This is an internal method used to update the enabled state of the radio buttons and
      of the notify and input off checkboxes.
   */
  private void updateEnabledState()
  {
     // In the default state, the check boxes follow the enable button and the radio buttons are
     // not touched. Otherwise the radios are enabled only for the add document, and the check
     // boxes are always disabled.
     if(getWidget().getState().equals(defaultState))
     {
        // If shadowing is enabled, then we enable the options.
        if(enableButton.isSelected2())
        {
           notifyButton.setEnabled2(true);
           inputOffButton.setEnabled2(true);
        }
        else
        {
           notifyButton.setEnabled2(false);
           inputOffButton.setEnabled2(false);         
        }
     }
     else
     {
        // Enable states for the radio buttons. Enable only for the
        // add document.
        enableButton.setEnabled2((mode == 2));
        disableButton.setEnabled2((mode == 2));
        
        // We want these set false now. They are only enabled for the
        // default document.
        inputOffButton.setEnabled2(false);
        notifyButton.setEnabled2(false);
     }
  }

 /**
     Checks validity, etc.  When we return true, we allow the dialog to be
     closed and the changes to be committed.
  */
  public boolean allowsClose (boolean commit)
  {
     return true;
  }

 /**
     Inform this View that the dialog is to be disposed.
  */
  public void onDispose ()
  {
     // Nothing to clean up here.
  }

 /**
     Release any resources.

     @see PolicyItemPropertyView#dispose
  */
  public void dispose()
  {
     // Inform our base class.
     super.dispose();

     // Clean up things specific to our view.
     if (null != instructionsLabel)
     {
        // This only drops the reference; the label stays in the panel.
        instructionsLabel = null;
     }
  }

 /**
     Gather the GUI together.
  */
  private void buildUi () throws Exception
  {
     setLayout (new GridBagLayout ());

     setPreferredSize (new Dimension (320, 320));

     // Components...
     // Create the radio buttons for enabling or disabling shadowing.
     enableButton = new ToggleControl (this);
     enableButton.addActionListener3(this);
     disableButton = new ToggleControl (this);
     disableButton.addActionListener3(this);
     
     // Create the check boxes for notification and input off.
     notifyButton = new LabeledControl (this, 0);
     inputOffButton = new LabeledControl (this, 0);

     // ...and finally the labels for all the properties.
     PolicyPlugin.getInstance();
     instructionsLabel =
          new LabelTextArea (PolicyPlugin.getBundleString ("Shadow_Flags_Instructions"));

     PolicyPlugin.getInstance();
     String s = PolicyPlugin.getBundleString ("Shadow_Enable_Label");
     enableButton.setText3(MnemonicUtil.stripMnemonics(s));
     MnemonicUtil.setHotKey(enableButton, s);

     PolicyPlugin.getInstance();
     s = PolicyPlugin.getBundleString ("Shadow_Disable_Label");
     disableButton.setText3( MnemonicUtil.stripMnemonics(s));
     MnemonicUtil.setHotKey(disableButton, s);

     PolicyPlugin.getInstance();
     s = PolicyPlugin.getBundleString ("Shadow_Notify_On");
     notifyButton.setText2(MnemonicUtil.stripMnemonics(s));
     MnemonicUtil.setHotKey(notifyButton, s);

     PolicyPlugin.getInstance();
     s = PolicyPlugin.getBundleString ("Shadow_Input_Off");
     inputOffButton.setText2(MnemonicUtil.stripMnemonics(s));
     MnemonicUtil.setHotKey(inputOffButton, s);

     // Now add these components to the view: the radio buttons followed by the
     // notify and input off check boxes.
     add (instructionsLabel, new GridBagConstraints (0, 0, 1, 1, 1, 0,
                                                     GridBagConstraints.CENTER,
                                                     GridBagConstraints.HORIZONTAL,
                                                     LayoutInsets.paddingTop6, 0, 0));

     // Disable is placed above enable. The check boxes in rows 3 and 4 are indented beneath
     // enable.
     add (disableButton.getComponent(), new GridBagConstraints (0, 1, 1, 1, 1, 0,
                                                     GridBagConstraints.CENTER,
                                                     GridBagConstraints.BOTH,
                                                     LayoutInsets.paddingNone, 0, 0));

     add (enableButton.getComponent(), new GridBagConstraints (0, 2, 1, 1, 1, 0,
                                                     GridBagConstraints.CENTER,
                                                     GridBagConstraints.BOTH,
                                                     LayoutInsets.paddingNone, 0, 0));

     add (notifyButton.getComponent(), new GridBagConstraints (0, 3, 1, 1, 1, 0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.BOTH,
                                                    LayoutInsets.paddingIndent32, 0, 0));

     add (inputOffButton.getComponent(), new GridBagConstraints (0, 4, 1, 1, 1, 0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.BOTH,
                                                    LayoutInsets.paddingIndent32, 0, 0));

     // Filler
     add (new JPanel (), new GridBagConstraints (0, 5, 1, 1,
                                            1,
                                            1,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.BOTH,
                                            LayoutInsets.noInsets,
                                            0, 0));

    // The radios are grouped only when the components are JRadioButtons. Otherwise only
    // setEditMode's explicit pairs of setSelected calls keep them exclusive.
    if (enableButton.getComponent() instanceof JRadioButton)
    {
       shadowButtonGroup.add((JRadioButton)enableButton.getComponent());
       shadowButtonGroup.add((JRadioButton)disableButton.getComponent());
    }

    // Force initial layout.

    validate ();

    // Now update the UI to represent the state of the document.

    setDirty(false);
  }

 /**
     Returns a String representation of this object.

     @return             a String representation of this object.
  */
  public String toString ()
  {
     return "PolicyItemPropertyViewShadowFlags";
  }
}
