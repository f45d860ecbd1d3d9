package com.pelvaro.ima.Ext.Widgets.combo;

import javax.accessibility.AccessibleContext;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Custom implementation of a JTextField used to leverage accessibility features for the embedded editable
 * text field in the combo box.<br>
 * The instantiating implementer is responsible to provide the base basic combo box editor implementation
 * (of the ComboEditor class)<br>
 */
class EditorTextField 
extends JTextField {

	private final ComboEditor owner;
	
	EditorTextField(ComboEditor owner) 
	{
		this.owner = owner;
	}
	
	/**
	 * Always ignore the Border
	 * */
    public void setBorder(Border border) {
    }
    
    /**
     * Created lazily once. It reports a combo box role, so assistive tools treat the editor as the
     * combo itself.
     */
    public AccessibleContext getAccessibleContext() {
    	if (accessibleContext == null) {
    		accessibleContext = new AccessibleEditorField(this);
    	}
		return accessibleContext;
    }
}
