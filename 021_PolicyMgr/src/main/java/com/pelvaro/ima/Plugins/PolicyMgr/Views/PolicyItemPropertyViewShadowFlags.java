package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyItemContext;
import com.pelvaro.ima.Ext.Framework.ui.fields.CheckBoxField;
import com.pelvaro.ima.Ext.Framework.ui.fields.RadioButtonField;
import com.pelvaro.ima.Ext.Framework.Tools.ControlUtils;
import com.pelvaro.ima.Ext.Widgets.labels.InstructionLabel;
import com.pelvaro.ima.Ext.Widgets.properties.PropertyType;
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
  private InstructionLabel      instructionsLabel;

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
  private RadioButtonField      enableButton;

  /**
      Radio button allowing the user to disable shadowing.
   */  
  private RadioButtonField      disableButton;
  
  /**
      Check Box allowing the user to enable/disable notification when shadowing.
   */  
  private CheckBoxField         notifyButton;
  
  /**
      Check Box allowing the user to turn off input when shadowing.
   */  
  private CheckBoxField         inputOffButton;

 /**
     Constructor -- We take in an instance of PolicyItemContext; this object contains
     some useful properties about this policy item.
  */
  public PolicyItemPropertyViewShadowFlags (PolicyItemContext context,
                                         int mainIndex,
                                         String path,
                                         int viewMode,
                                         int state)
  {
     // Initialize base class.
     super (context, viewMode, path,
            "", PropertyType.EXTENDED, mainIndex,
            "jatPolConfigUserShadowing",
     state);

     // Now call our constructing methods.
     try
     {
        // An exception from buildUi is only printed. The constructor still starts listening for
        // events.
        buildUi ();
     }
     catch (Exception x)
     {
        x.printStackTrace ();
     }

     // Listen for all incoming ... events which might update this document.
     listenForEvents (true);
  }

 /**
     Initialize this object's Views, using the document.

     @see PolicyItemPropertyView#loadState
  */
  public void loadState ()
  {
     // Let's read the shadowing values from the document.
     PolicyPropertiesDocument doc = (PolicyPropertiesDocument) getDocument ();
     shadowMode = doc.getShadowMode();
     notifyMode = doc.getShadowNotify();
     inputOffMode = doc.getShadowInputOff();
     
     // Now inform the base class that we've updated the state.

     super.loadState ();
     
     // Enabled states are recomputed after the base class has loaded its state.
     updateEnabledState();
  }

 /**
     Write the user specified shadowing values to the document.

     @see PolicyItemPropertyView#saveState
  */
  public boolean saveState (boolean force)
  {
     // Inform the base class.

     boolean okToContinue = super.saveState (force);

     // Ensure that when shadow is disabled that the other two values are ignored...
     if (disableButton.isSelected())
     {
        notifyMode = 0;
        inputOffMode = 0;
     }

     //  Actually write the view's state to the document.

     if (okToContinue)
     {
        PolicyPropertiesDocument doc = (PolicyPropertiesDocument) getDocument ();
        doc.setShadowMode(shadowMode);
        doc.setShadowNotify(notifyMode);
        doc.setShadowInputOff(inputOffMode);
     }
     
     return okToContinue;
  }

 /**
     Display the values in the document.

     @see PolicyItemPropertyView#setEditMode
  */
  public void setEditMode (boolean state)
  {
     // Let our base class turn the edit/non edit button visible.
     super.setEditMode (state);

     // Now add the other information.
     if (state)
     {
        // We're going to change lots of parts of the UI.
        beginUpdate ();

        // Select the radio button for the shadowing mode.
        switch(shadowMode)
        {
           case 0:
              enableButton.setSelected(true);
              disableButton.setSelected(false);
              break;
           case 1:
              disableButton.setSelected(true);
              enableButton.setSelected(false);
              break;
        }
        
        // Unknown values leave the check boxes as they are.
        switch(notifyMode)
        {
           case 0:
              notifyButton.setSelected(false);
              break;
           case 1:
              notifyButton.setSelected(true);
              break;
        }
        
        switch(inputOffMode)
        {
           case 0:
              inputOffButton.setSelected(false);
              break;
           case 1:
              inputOffButton.setSelected(true);
              break;
        }        
        
        endUpdate ();
      } // if edit mode is on
      else
      {
         // We go out of edit mode.  Let's store the values selected.
         if(enableButton.isSelected())
            shadowMode = 0;
         else
            shadowMode = 1;
         
         if(notifyButton.isSelected())
            notifyMode = 1;
         else
            notifyMode = 0;
         
         if(inputOffButton.isSelected())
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
  public void enableView()
  {
     // Let our base class handle first, so we get the behavior we expect.
     super.enableView();
        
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
     if(getDocumentContext().getState().equals(defaultState))
     {
        // If shadowing is enabled, then we enable the options.
        if(enableButton.isSelected())
        {
           notifyButton.setEnabled(true);
           inputOffButton.setEnabled(true);
        }
        else
        {
           notifyButton.setEnabled(false);
           inputOffButton.setEnabled(false);         
        }
     }
     else
     {
        // Enable states for the radio buttons. Enable only for the
        // add document.
        enableButton.setEnabled(isAddDocument());
        disableButton.setEnabled(isAddDocument());
        
        // We want these set false now. They are only enabled for the
        // default document.
        inputOffButton.setEnabled(false);
        notifyButton.setEnabled(false);
     }
  }

 /**
     Checks validity, etc.  When we return true, we allow the dialog to be
     closed and the changes to be committed.

     @see PolicyItemPropertyView#allowsClose
  */
  public boolean allowsClose (boolean commit)
  {
     return true;
  }

 /**
     Inform this View that the dialog is to be disposed.

     @see PolicyItemPropertyView#onDispose
  */
  public void onDispose ()
  {
     // Nothing to clean up here.
  }

 /**
     Release any resources.

     @see PolicyItemPropertyView#releaseResources
  */
  public void releaseResources ()
  {
     // Inform our base class.
     super.releaseResources ();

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
     enableButton = new RadioButtonField (this);
     enableButton.addActionListener (this);
     disableButton = new RadioButtonField (this);
     disableButton.addActionListener (this);
     
     // Create the check boxes for notification and input off.
     notifyButton = new CheckBoxField (this, 0);
     inputOffButton = new CheckBoxField (this, 0);

     // ...and finally the labels for all the properties.
     PolicyPlugin.getInstance();
     instructionsLabel =
          new InstructionLabel (PolicyPlugin.getBundleString ("Shadow_Flags_Instructions"));

     PolicyPlugin.getInstance();
     String s = PolicyPlugin.getBundleString ("Shadow_Enable_Label");
     enableButton.setText (ControlUtils.stripMnemonic(s));
     ControlUtils.applyMnemonic(enableButton, s);

     PolicyPlugin.getInstance();
     s = PolicyPlugin.getBundleString ("Shadow_Disable_Label");
     disableButton.setText ( ControlUtils.stripMnemonic(s));
     ControlUtils.applyMnemonic(disableButton, s);

     PolicyPlugin.getInstance();
     s = PolicyPlugin.getBundleString ("Shadow_Notify_On");
     notifyButton.setText (ControlUtils.stripMnemonic(s));
     ControlUtils.applyMnemonic(notifyButton, s);

     PolicyPlugin.getInstance();
     s = PolicyPlugin.getBundleString ("Shadow_Input_Off");
     inputOffButton.setText (ControlUtils.stripMnemonic(s));
     ControlUtils.applyMnemonic(inputOffButton, s);

     // Now add these components to the view: the radio buttons followed by the
     // notify and input off check boxes.
     add (instructionsLabel, new GridBagConstraints (0, 0, 1, 1, 1, 0,
                                                     GridBagConstraints.CENTER,
                                                     GridBagConstraints.HORIZONTAL,
                                                     LayoutInsets.TOP, 0, 0));

     // Disable is placed above enable. The check boxes in rows 3 and 4 are indented beneath
     // enable.
     add (disableButton.getComponent(), new GridBagConstraints (0, 1, 1, 1, 1, 0,
                                                     GridBagConstraints.CENTER,
                                                     GridBagConstraints.BOTH,
                                                     LayoutInsets.ROW, 0, 0));

     add (enableButton.getComponent(), new GridBagConstraints (0, 2, 1, 1, 1, 0,
                                                     GridBagConstraints.CENTER,
                                                     GridBagConstraints.BOTH,
                                                     LayoutInsets.ROW, 0, 0));

     add (notifyButton.getComponent(), new GridBagConstraints (0, 3, 1, 1, 1, 0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.BOTH,
                                                    LayoutInsets.INDENTED, 0, 0));

     add (inputOffButton.getComponent(), new GridBagConstraints (0, 4, 1, 1, 1, 0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.BOTH,
                                                    LayoutInsets.INDENTED, 0, 0));

     // Filler
     add (new JPanel (), new GridBagConstraints (0, 5, 1, 1,
                                            1,
                                            1,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.BOTH,
                                            LayoutInsets.FILLER,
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

    endUpdate ();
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
