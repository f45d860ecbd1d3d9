package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
   LengthLimitedDocument is a specific PlainDocument extension of
   the LimitedTextField class that allows the field to force
   truncation on custom data lengths.</p>
**/
class LengthLimitedDocument extends PlainDocument {

  /**
      Passed into the constructor so we can check the limiter in the
      parent in the insertString method.
  */
    private final LimitedTextField owner;

    /**
     * The limit is read from the field at each insert, not copied here.
     */
    LengthLimitedDocument(LimitedTextField field) {

      super();
      owner = field;
    }


  /**
     insertString() has been overridden to apply a simple text
     length limiter to the base function.</p>
     @param offs     The offset within the Document specified.
     @param str      The text String that you want to insert.
     @param a        The attributes for the inserted String.
     @exception BadLocationException if an invalid offset is encountered
  */
  @Override
    public void insertString( int offs, String str, AttributeSet a)
                         throws BadLocationException {
      // A null insert is ignored.
      if (str == null) {
	  return;
      }

      // Reject insertions that would exceed the owner's maximum length.
      if ( (getLength() + str.length()) <=
           LimitedTextField.getMaxLength(owner) ) {
        // The whole string is inserted or rejected; it is never truncated. For example, with a
        // limit of 10 and 8 characters present, a 3-character paste is rejected with a beep.
        super.insertString( offs, str, a );
      }
      else {
        Toolkit.getDefaultToolkit().beep();
      }
   }
}
