package com.pelvaro.ima.Plugins.PluginMgr;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

// class providing a document listener for the farm text fields
class FarmDocumentListener implements DocumentListener {

  // the farm manager object holding the text field listened to
  private final IMAFarmMgr farmMgr;

  // constructor
  /**
   * Parameters:
   * 	mgr - the farm manager object
   */
  FarmDocumentListener(IMAFarmMgr mgr) {
    farmMgr = mgr;
  }

  /**
   * Gives notification that an attribute or set of attributes changed.
   */
  public void changedUpdate(DocumentEvent e) {
    // Every kind of change reruns the same check, so the enabled state always follows the full
    // current text.
    updateEnabled(e);
  }

  /**
   * Gives notification that there was an insert into the document.
   */
  public void insertUpdate(DocumentEvent e) {
    updateEnabled(e);
  }

  /**
   * Gives notification that a portion of the document has been removed.
   */
  public void removeUpdate(DocumentEvent e) {
    updateEnabled(e);
  }

  // the domain controls are only enabled while the text contains no '@'
  private void updateEnabled(DocumentEvent e) {
    long location = 0;
    boolean nonDefaultDomain;
    Document doc = e.getDocument();
    // If getText fails, the controls keep their previous enabled state.
    try {
      String docString = doc.getText(0, doc.getLength());
      // Any '@' disables the domain controls: "user@corp" gives 4 and disables them, while "user"
      // gives -1 and enables them.
      location = docString.lastIndexOf("@");
      nonDefaultDomain = location == -1;
      farmMgr.domainLabel.setEnabled(nonDefaultDomain);
      farmMgr.domainField.setEnabled(nonDefaultDomain);
    } catch (BadLocationException e1) {
    }
  }
}
