package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

/*
 * UserCodeField
 *
 * A text field for keying in a user-defined currency code
 */
class UserCodeField extends com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField
{
	//
	// Instance Members
	//
	private final FeesDefaultPanel owner;
	
	//
	// Constructor
	//
	public UserCodeField(FeesDefaultPanel owner)
	{
		// Ten columns wide
		super(10, 10);
		this.owner = owner;
		getDocument().addDocumentListener(new UserSymbolFieldListener(this));
	}
	
	//
	// Set the text without triggering the document listener.
	//
	public void setTextQuietly(String iso)
	{
		// Clears the panel's user-field flag around setText, then sets it to true rather than to
		// its earlier value.
		FeesDefaultPanel.setUserFieldListening(owner, false);
		super.setText(iso);
		FeesDefaultPanel.setUserFieldListening(owner, true);
	}

	static FeesDefaultPanel getOwner(UserCodeField field)
	{
		return field.owner;
	}
	
}
