package com.pelvaro.ima.Ext.Framework.controls;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;

/**
 * Editable combo box whose editor enforces a minimum value and which
 * marks its host dirty when the selection changes.
 **/
public class EditableComboBox extends PopupAwareComboBox {

    BaseView host;
    MinimumValueComboEditor editor;
    public void setEnabled(boolean state)
    {
        if (state) {
            // Enabling applies the editor's minimum, and disabling clears its text, before the
            // combo changes state.
            editor.enforceMinimum();
        } else {
            editor.clearText();
        }
        super.setEnabled( state );
    }

    public void setSelectedItem(Object anObject) {
	// Identity comparison: an equal but distinct object, or two nulls, still marks the host dirty.
	if (anObject == null ||
	    getSelectedItem() == null ||
	    anObject != getSelectedItem())
	    host.setDirty(true);

	super.setSelectedItem(anObject);
    }


   /**
      EditableComboBox() makes the combo box editable and installs a
      MinimumValueComboEditor as its editor. <p>
   **/
    public EditableComboBox(BaseView hostContext, int length, int minimum, int maximum) {
        //Create an editable combo box that can be typed in
        super();
        host = hostContext;
        setEditable(true);
        editor = new MinimumValueComboEditor(hostContext, length, minimum, maximum);
        this.setEditor(editor);
    }
}
