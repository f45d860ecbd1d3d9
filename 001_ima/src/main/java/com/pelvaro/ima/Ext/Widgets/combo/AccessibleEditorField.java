/*
 * Accessibility context for the combo editor's text field that reports the COMBO_BOX role instead
 * of the text component's usual role.
 */
package com.pelvaro.ima.Ext.Widgets.combo;

import javax.accessibility.AccessibleRole;
import javax.swing.text.JTextComponent;

class AccessibleEditorField 
extends JTextComponent.AccessibleJTextComponent {

	private final EditorTextField owner;
	
	AccessibleEditorField(EditorTextField owner) {
		owner.super();
		this.owner = owner;
	}
	
	public AccessibleRole getAccessibleRole() 
	{
		return AccessibleRole.COMBO_BOX;
	} 
}
