package com.pelvaro.ima.Plugins.LicenseMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;
import com.pelvaro.ima.Ext.Widgets.input.NumberSpinner;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;
import com.pelvaro.ima.Plugins.LicenseMgr.model.SelectedServerRow;
import com.pelvaro.ima.Plugins.LicenseMgr.model.ServerUseRow;

import java.awt.GridBagConstraints;
import java.awt.event.KeyListener;

import javax.swing.JLabel;

/**
 * Dialog that changes how many units of a license are assigned to a target. It submits the new
 * count asynchronously and closes when the reply arrives.
 */
public final class ChangeAssignmentDialog 
    extends LicenseDialog 
    implements Scorer 
{
  public ChangeAssignmentDialog(
      LicensePlugin plugin, ResourceTreeNode parent, SelectedServerRow row, 
      String assignmentTarget)
  { 
    this(plugin, parent, row.getName(), row.getSerialNumber(), row.getFlags(), 
        row.getAssignedCount(), row.getAvailableCount(), assignmentTarget);
  }
  
  public ChangeAssignmentDialog(
      LicensePlugin plugin, ResourceTreeNode parent, LicenseGroup row, ServerUseRow server)
  {
    // The available count is derived as total minus used. For example, 10 total and 4 used gives 6
    // available.
    this(plugin, parent, row.name, row.serialNumber, row.flags,
        server.getInUseCount(), row.count - row.assigned, server.getName());
 }

  public ChangeAssignmentDialog(
        LicensePlugin plugin, ResourceTreeNode parent, String name, 
        long licenseId, byte flags, int assignedCount, 
        int availableCount, String assignmentTarget)
  {
    super(plugin, parent, "EDIT_LICENSE_CAPTION");
    this.setKey("jatChangeLicenseAssign");
    
    // Record data used by OK handler.
    this.assignmentTarget = assignmentTarget;
    this.licenseId = licenseId;

    GridBagConstraints gridBagConstraints; // Reusable constraint object.


    // Constraints for the labels describing the target license.
    // These are right-aligned.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.weighty = 1.0d;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = PADDING_INSETS;
    
    // Constraints for the data values and the number selector.
    // Left aligned, to the right of the labels.
    GridBagConstraints valuesConst = new GridBagConstraints();
    valuesConst.anchor = GridBagConstraints.WEST;
    valuesConst.gridwidth = GridBagConstraints.REMAINDER;
    valuesConst.weightx = 1.0d;
    valuesConst.insets = PADDING_INSETS;
    
    // Create and fill in the labels and number selector.
    JLabel labels[] = new JLabel[3];
    valueLabels = new JLabel[2];
    // Rows 0 and 1 each add a label and a bold value label. Row 2 adds the label and spinner, then
    // fills both value labels, which exist by then.
    for (int control = 0; control < 3; control++)
    {
        // Get the label text.
        String labelId = "EDIT_LICENSE_RTEXT" + (control + 1);
        String labelString = this.plugin.getResourceStringOrEmpty(labelId);
        labels[control] = new JLabel(MnemonicUtil.stripMnemonics(labelString));
        layout.setConstraints(labels[control], gridBagConstraints);
        component.add(labels[control]);
  
        if (2 == control)
        {
            // Initialize the spin control
            // Get the index of the mnemonic, and set it.
            labels[2].setDisplayedMnemonic(MnemonicUtil.getMnemonic(labelString));
            
            // Fill in the value labels.
            valueLabels[0].setText(name); 
            valueLabels[1].setText(assignmentTarget);
            
            // Create the spinner and register the OK event
            originalCount = assignedCount;
            countSpinner = new NumberSpinner(originalCount, 1, 5, true); 
            countSpinner.setMinValue(0);
            // When flags is 0 the count is capped at 1. Otherwise the cap is the current
            // assignment plus what remains free, e.g. 3 assigned and 2 available gives 5. Zero is
            // allowed, which removes all.
            countSpinner.setMaxValue(
                (flags == 0) 
                ? 1 
                : assignedCount + availableCount);
    
            layout.setConstraints(countSpinner, valuesConst);
            component.add(countSpinner);
    
            // Associate the spinner with the label for accessibility.
            labels[2].setLabelFor(countSpinner);
            
         // Handle Enter and Escape keys the same as pressing OK/Cancel.
            KeyListener keyListener = keyHandler.createKeyListener();
            component.addKeyListener(keyListener);				// In case it bubbles up to the dialog.
            countSpinner.addKeyListener(keyListener);	// In case focus is in the field.
            
            focusComponent = countSpinner;
            // Row 2 is the last row, so the constructor ends here.
            return;
        }
        else
        {
            // Fill out the values column.
            valueLabels[control] = new JLabel();
            LicensePlugin.makeBold(valueLabels[control]);
            layout.setConstraints(valueLabels[control], valuesConst);
            component.add(valueLabels[control]);
        }
    }
  }

    public void handleOK()
    {    
        // Use the absence of a change in the count as a shortcut.
        newCount = countSpinner.getValue();
        // An unchanged count closes without a server call, so no reply event follows.
        if (newCount == originalCount)
        {
            closeDialog();
            return;
        }
        
        // Submit adjustment to server, waiting for the async response.
        OperationResult status 
            = licenseService.Assign_Licenses_S(this, licenseId, assignmentTarget, newCount);
        // On submit failure the dialog stays open and not busy, so the user can retry or cancel.
        if (status.isFailure())
        {
            // Submit failed
            plugin.showErrorCode(component, 880);
        }
        else
        {
            // Just do nothing, and wait for dispatchEvent() to complete.
            setBusy(true);
        }
    }

    public int compare(ImaEvent event)
    {
        // Do nothing with info from the server; just check for failure.
        OperationResult status 
            = licenseService.Assign_Licenses_R(event);
        // Any reply closes the dialog, whether it succeeded or failed.
        if (status.isFailure())
        {
            plugin.showErrorCode(component, 880);
        }
        else
        {
            plugin.notifyInfo(component, plugin.getResourceString("EDIT_LICENSE_SUCCESS"));
        }
        closeDialog();
        return status.value;
    }

   /**
     * Sets the busy state of the dialog.  
     * <p>
     * Disables the count spinner if <I>newBusyFlag</I> is <I>true</I>.
     * 
     * @param newBusyFlag	The new value of the flag.
     */
    public void setBusy(boolean newBusyFlag)
    {
        super.setBusy(newBusyFlag);
        countSpinner.setEnabled(!newBusyFlag);
    }


  public String toString()
  {
    return "ChangeAssignmentDialog";
  }
  
  JLabel valueLabels[];
  
  NumberSpinner countSpinner;

  

  int originalCount;
  int newCount;
  
  String assignmentTarget;
  long licenseId;
  
}
