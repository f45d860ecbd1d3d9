package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * This is an extension of TitledBorder whose insets are widened by 10 pixels on the left and right.
 */
class IndentedTitledBorder extends TitledBorder {
	private final ReportPanel owner;
	IndentedTitledBorder(ReportPanel owner, Border b, String s){super(b, s); this.owner = owner;}
	public Insets getBorderInsets(java.awt.Component c) {
		Insets i = super.getBorderInsets(c);
	    // Only left and right grow, by 10 pixels each; for example a left inset of 2 becomes 12.
	    // Top and bottom stay as TitledBorder computes them.
	    return new Insets(i.top, i.left + 10, i.bottom, i.right + 10);
	}
}
