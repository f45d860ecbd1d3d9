package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import javax.swing.text.Document;

/*
 * IsoCodeField
 *
 * A text field for keying in an arbitrary ISO currency symbol
 */
class IsoCodeField extends com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField
{
	//
	// Instance Members
	//
	private final FeesDefaultPanel owner;
	
	//
	// Constructor
	//
	public IsoCodeField(FeesDefaultPanel panel)
	{
		owner = panel;
		// Wide enough for a three-letter ISO code
		setColumns(3);
		getDocument().addDocumentListener(new IsoCodeFieldListener(this));
	}

	//
	// Set the text without triggering the document listener.
	//
	public void setTextQuietly(String iso)
	{
		// Clears the panel's ISO-field flag around setText, then sets it to true rather than to
		// its earlier value.
		FeesDefaultPanel.setIsoFieldListening(owner, false);
		super.setText(iso);
		FeesDefaultPanel.setIsoFieldListening(owner, true);
	}

	//
	// Override the default text model to accept at most three upper-case letters
	//
	protected Document createDefaultModel()
	{
		// The three-character limit matches ISO_CODE_LENGTH in FeesDefaultPanel.
		return new UpperLetterDocument(owner, 3);
	}

	static FeesDefaultPanel getOwner(IsoCodeField field)
	{
		return field.owner;
	}

}
