/*
 * Document for UpperCaseField that upper-cases each inserted string with English locale rules.
 * When the field's maxLength is positive, any insert that would push the text past it is refused
 * with a beep.
 */
package com.pelvaro.ima.Ext.Widgets.input;

import java.awt.Toolkit;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class UpperCaseDocument extends PlainDocument
{
   private final UpperCaseField textField;

   UpperCaseDocument( UpperCaseField textField )
   {
      super();
      this.textField = textField;
   }

   public void insertString( int offs, String str, AttributeSet a )
         throws BadLocationException
   {
      if (str == null) return;

      // The whole insert is refused, not cut short: with maxLength 5 and 3 characters present,
      // pasting "abc" gives 6 and is dropped.
      if ( (this.textField.maxLength > 0) && ((super.getLength() + str.length())> this.textField.maxLength ))
      {
         // Length limit exceeded, abort action
         Toolkit.getDefaultToolkit().beep();
      }
      else
      {
         super.insertString( offs, str.toUpperCase( Locale.ENGLISH ), a );
      }
   }
}
