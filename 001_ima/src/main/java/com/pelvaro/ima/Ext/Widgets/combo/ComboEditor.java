package com.pelvaro.ima.Ext.Widgets.combo;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Custom implementation of a BasicComboBoxEditor used to leverage accessibility features for the embedded editable
 * text field in the combo box.<br>
 */
class ComboEditor extends BasicComboBoxEditor 
 {
	public ComboEditor() 
	{
		super();
		// Replaces the text field built by super(), so the editor is the accessible one.
		editor = new EditorTextField(this);
	}	
}
