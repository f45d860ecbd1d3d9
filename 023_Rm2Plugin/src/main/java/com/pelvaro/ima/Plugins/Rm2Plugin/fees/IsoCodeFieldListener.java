package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  <p> This class is the document-listener whose insertUpdate(),
 *       removeUpdate() and changedUpdate() methods are invoked when
 *       there is any change in the IsoCodeField text.
 */

class IsoCodeFieldListener implements DocumentListener {

    private final IsoCodeField field;

    IsoCodeFieldListener(IsoCodeField field) {
	this.field = field;
    }

    public void changedUpdate(DocumentEvent e) {
	/* unused, but this must be overridden */
    }

    /**
     * Nothing happens while the panel's ISO listening flag is off, so programmatic text changes
     * can be muted. The rates panel is updated before the ISO code selection.
     */
    public void insertUpdate(DocumentEvent e) {
	if (FeesDefaultPanel.getIsoFieldListening(IsoCodeField.getOwner(field))) {
	    FeesDefaultPanel.getRatesPanel(IsoCodeField.getOwner(field)).
		setUnit(field.getText());
	    
	    FeesDefaultPanel.applySelectIsoCode(IsoCodeField.getOwner(field),
		                                field.getText());
	}
    }

    /**
     * Replacing all the text fires a remove and then an insert, so both handlers must act the same
     * way. After a full delete, the empty text is passed on.
     */
    public void removeUpdate(DocumentEvent e) {
	if (FeesDefaultPanel.getIsoFieldListening(IsoCodeField.getOwner(field))) {
	    FeesDefaultPanel.getRatesPanel(IsoCodeField.getOwner(field)).
		setUnit(field.getText());

	    FeesDefaultPanel.applySelectIsoCode(IsoCodeField.getOwner(field),
		                                field.getText());
	}
    }

}
