package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.Toolkit;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * LimitedTextDocument is a specific PlainDocument extension of
 * the ConfigurableTextField class that allows the field to force
 * truncation on custom data lengths based on string length or byte
 * count.</p>
 */
class LimitedTextDocument extends PlainDocument {

  /**
      The limit to the number of characters allowed within this document.
  */
    private int limit = Short.MAX_VALUE;

  /**
      Determines whether the truncation of the field data is governed by
      the bytes that represent the data (TRUE) or the length of the fields
      character string (FALSE).
  */
    private boolean byteCounting = false;

  /**
      Determines whether the field content is automatically capitalized.
      TRUE causes the document to recapitalize the insertion before adding
      the characters to the document.
  */
    private boolean upperCase = false;


  /**
   * LimitedTextDocument.setLimit() allows for setting the private parameters
   * which handle the limiting of the document model.
   *
   * NOTE:  If the byteCount parameter is set to "true", the number of bytes
   * in the field's text representation is used as the metric for truncation,
   * when set to "false", the string length is the metric used for truncation.
   */
  public void setLimit( int limVal, boolean byteVal ) {
    limit = limVal;
    byteCounting = byteVal;
  }


  /**
   * LimitedTextDocument.setUpperCase() allows for setting whether capitalization
   * should be done on the data character string before it is added to the
   * document.
   */
  public void setUpperCase( boolean uppCSet ) {
    upperCase = uppCSet;
  }


  /** insertString() has been overridden to apply a simple text length limiter
   *                 to the base function.
   *
   * @param offs The offset within the Document specified.
   * @param str The text String that you want to insert.
   * @param a The attributes for the inserted String.
   * @exception BadLocationException if an invalid offset is encountered
   */
    public void insertString( int offs, String str, AttributeSet a)
                         throws BadLocationException {
      // A null insert is ignored.
      if ( str == null ) {
	  return;
      }

      int docLength = 0;
      int strLength = 0;

      if ( byteCounting ) {
        // With byte counting on, the whole text is fetched and encoded on every insert.
        String content = getText( 0, getLength() );
        // getBytes() uses the platform default charset, so the count depends on it. For example,
        // "é" is 2 bytes in UTF-8.
        docLength = content.getBytes().length;
        strLength = str.getBytes().length;
      }
      else {
        docLength = getLength();
        strLength = str.length();
      }

      // Example: with a limit of 5, "abc" plus "de" is accepted (5), but "abc" plus "def" (6) is
      // rejected.
      if ( (docLength + strLength) <= limit ) {
        if ( upperCase ) {
          // Locale.ENGLISH keeps the case mapping independent of the default locale. The length
          // check used the string before uppercasing.
          str = str.toUpperCase( Locale.ENGLISH );
        }
        super.insertString( offs, str, a );
      }
      else {
        Toolkit.getDefaultToolkit().beep();
      }
   }
}
