package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.ActionEvent;

import javax.swing.event.DocumentEvent;

/**
Listener for panel text field; when the value changes, we see if we should notify the dialog action;
the action is enabled while the text of the panel is not empty
**/
class TrimmedTextChangeListener implements javax.swing.event.DocumentListener
{
	private final TextInputPanel owner;
	
	TrimmedTextChangeListener (TextInputPanel anOwner)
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
      // The owner's getText, not the document length, decides whether action 16 is enabled.
      if (owner.handler!= null)
         owner.handler.setButtonsEnabled (16, !owner.getValue().equals (""));
      if (owner.listener != null)
         owner.listener.actionPerformed (new ActionEvent(this, 0, ""));
    }
}
