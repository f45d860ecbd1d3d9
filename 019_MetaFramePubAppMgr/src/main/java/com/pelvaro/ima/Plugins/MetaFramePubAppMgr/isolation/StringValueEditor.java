/*
 * In displayMode 1 the editor component is treated as a JLabel holding the text. In any other mode
 * it is treated as a JComboBox whose editor item holds the text. The getter and setter therefore
 * depend on the component matching the mode, or the casts fail.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.view.PluginContext;
import com.pelvaro.ima.Ext.Framework.view.editors.DefaultConstraintValueEditor;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Value editor that shows a string in a label or in an editable combo box.
 */

public class StringValueEditor extends DefaultConstraintValueEditor {

   private final ApplicationLocationPanel owner;

    /**
     * Constructs a StringValueEditor.
     */
    public StringValueEditor(ApplicationLocationPanel owner, PluginContext context) {
        super(context);
	this.owner = owner;
    }

    public void
    setEditorValue(String value) {
	if(displayMode == 1)
        	((JLabel)getEditorComponent()).setText(value);
	else{
		JComboBox jcb = (JComboBox)getEditorComponent();
		jcb.getEditor().setItem(value);
	}
    }

    public String
    getEditorValue() {
	if(displayMode == 1) {
        	return ((JLabel)getEditorComponent()).getText();
	}else{
		JComboBox jcb = (JComboBox)getEditorComponent();
		// The editor item is cast to String, so a non-string item would fail here.
		return (String)jcb.getEditor().getItem();
	}
    }
}
