package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  <p> This class is the document-listener whose insertUpdate(),
 *       removeUpdate() and changedUpdate() methods are invoked when
 *       there is any change in the UserCodeField text.
 */

class UserSymbolFieldListener implements DocumentListener {

    private final UserCodeField field;

    UserSymbolFieldListener(UserCodeField field) {
	this.field = field;
    }

    public void changedUpdate(DocumentEvent e) {
	/* unused, but this must be overridden */
    }

    /**
     * This works only while the user listening flag is on. Unlike the ISO listener, it touches
     * only the rates panel and updates no selection.
     */
    public void insertUpdate(DocumentEvent e) {
	if (FeesDefaultPanel.getUserFieldListening(UserCodeField.getOwner(field))) {

	    FeesDefaultPanel.getRatesPanel(UserCodeField.getOwner(field)).
		setUnit(field.getText());
	}
    }

    /**
     * After a full delete, the rates panel receives the empty text.
     */
    public void removeUpdate(DocumentEvent e) {
	if (FeesDefaultPanel.getUserFieldListening(UserCodeField.getOwner(field))) {

	    FeesDefaultPanel.getRatesPanel(UserCodeField.getOwner(field)).
		setUnit(field.getText());
	}
    }

}
