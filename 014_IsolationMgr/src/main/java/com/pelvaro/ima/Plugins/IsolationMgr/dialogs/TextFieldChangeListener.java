package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.event.DocumentEvent;

/**
Listener for panel text field; when the value changes, we see if we should notify the dialog action;
**/
class TextFieldChangeListener implements javax.swing.event.DocumentListener
{
	private final SharedFilePanel owner;
	
	TextFieldChangeListener (SharedFilePanel anOwner)
	{
		owner = anOwner;
	}
	
	public void insertUpdate(DocumentEvent e)
	{
		// Inserts and removals go through changedUpdate, so every edit runs the same check.
		changedUpdate (e);
	}
	
	public void removeUpdate(DocumentEvent e)
	{
		changedUpdate (e);
	}
	
	/**	 
	* Enables the action while the text is not empty and notifies the listener
    **/
    public void changedUpdate(DocumentEvent e)
    {
      // Action 16 stays enabled only while the document holds text.
      if (owner.chooserHandle != null)
         owner.chooserHandle.setButtonsEnabled (16, e.getDocument().getLength() > 0);
      if (owner.actionListener != null)
         owner.actionListener.actionPerformed (new ActionEvent(this, 0, ""));
    }
}
