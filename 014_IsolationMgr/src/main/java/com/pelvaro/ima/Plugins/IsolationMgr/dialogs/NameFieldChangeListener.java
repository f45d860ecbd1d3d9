package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.event.DocumentEvent;

/**
Listener for panel text field; when the value changes, we see if we should notify the dialog action;
**/
class NameFieldChangeListener implements javax.swing.event.DocumentListener
{
	private final RegistryPathPanel owner;
	
	NameFieldChangeListener (RegistryPathPanel anOwner)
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
      if (owner.handler != null)
         owner.handler.setButtonsEnabled (16, e.getDocument().getLength() > 0);
      if (owner.listener != null)
         owner.listener.actionPerformed (new ActionEvent(this, 0, ""));
    }
}
