package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** the listener for pressing the 'Remove' button */
class RemoveSelectedAction implements ActionListener
{
    private final PackagePropertiesPanel owner;

    RemoveSelectedAction(PackagePropertiesPanel owner) { this.owner = owner; }

    public void actionPerformed(ActionEvent ae)
    {
	// remove the currently selected item from the list
	PackagePropertiesPanel.getTransformsModel(owner).remove(PackagePropertiesPanel.getTransformsList(owner).getSelectedIndex());
	// if more items exist, select the first item
	// otherwise, disable the Remove button
	if (PackagePropertiesPanel.getTransformsModel(owner).getSize() > 0)	    {
	    // Reselecting row 0 keeps a selection present, so the next Remove press still has an index
	    // to remove.
	    PackagePropertiesPanel.getTransformsList(owner).setSelectedIndex(0);
	    PackagePropertiesPanel.getRemoveButton(owner).setEnabled(true);
	} else {
	      // With the list empty there is nothing left to remove.
	      PackagePropertiesPanel.getRemoveButton(owner).setEnabled(false);
	}
    }
} // class RemoveSelectedAction
