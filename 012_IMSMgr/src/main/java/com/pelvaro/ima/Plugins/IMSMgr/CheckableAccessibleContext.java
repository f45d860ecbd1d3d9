/*
 * Reports a CheckableLabel to assistive technology as a check box whose CHECKED state follows the
 * label's checked flag.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JLabel;

public class CheckableAccessibleContext extends javax.swing.JComponent.AccessibleJComponent
{
    private final CheckableLabel owner;

    public CheckableAccessibleContext(CheckableLabel owner)
    {
	// Qualified super call, needed because AccessibleJComponent is an inner class of JComponent.
	owner.super();
	this.owner = owner;
    }

    public AccessibleRole getAccessibleRole()
    {
		return AccessibleRole.CHECK_BOX;
	}

    public AccessibleStateSet getAccessibleStateSet()
    {
		AccessibleStateSet set = super.getAccessibleStateSet();
		if (set != null) {
	    	if (owner.checked)
				set.add(AccessibleState.CHECKED);
		    else
				set.remove(AccessibleState.CHECKED);
		}
		return set;
	}
}
