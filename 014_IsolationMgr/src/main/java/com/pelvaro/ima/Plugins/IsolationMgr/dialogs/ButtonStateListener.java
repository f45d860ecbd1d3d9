package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

/**
Listener updating the button state of the create panel;
**/
class ButtonStateListener implements java.awt.event.ActionListener
{
   private final CreateAiePanel owner;
   
   ButtonStateListener (CreateAiePanel anOwner)
   {
      super();
      owner = anOwner;
   }
   
    public void actionPerformed (java.awt.event.ActionEvent e)
    {
        // The event is ignored; every action only recomputes the panel's button state.
        owner.updateButtonState();
    }
}
