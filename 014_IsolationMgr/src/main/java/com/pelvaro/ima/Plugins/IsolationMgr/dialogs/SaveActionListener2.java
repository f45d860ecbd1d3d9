package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

/**
Listener updating the button state of the create panel;
**/
class SaveActionListener2 implements java.awt.event.ActionListener
{
   private final CreateAiePanel owner;
   
   SaveActionListener2 (CreateAiePanel anOwner)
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
