/*
 * Text field whose default document, made through createDefaultModel, upper-cases input and reads
 * maxLength straight from this field to limit its length.
 */
package com.pelvaro.ima.Ext.Widgets.input;

import java.util.Locale;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A JTextField with a document model that converts all characters to upper case.
 *
 */
public class UpperCaseField extends JTextField
{
   /**
    * Zero or a negative value means no length limit, since the document checks maxLength > 0.
    */
   int maxLength = -1;
   
   public UpperCaseField()
   {
      super();
   }
   
   public UpperCaseField( int nCols )
   {
      super( nCols );
   }
   
   public UpperCaseField( String s )
   {
      // The English locale keeps case mapping independent of the platform default; under a Turkish
      // default, for example, "i" would map to a dotted capital.
      super( s.toUpperCase( Locale.ENGLISH ) );
   }
   
   public UpperCaseField( String s, int numCol )
   {
      super( s.toUpperCase( Locale.ENGLISH ), numCol );
   }
   

   protected Document createDefaultModel()
   {
      return new UpperCaseDocument(this);
   }
   
   /**
    * The limit applies to later inserts only; text already longer is kept.
    */
   public void setMaxLength( int maxLength ) { this.maxLength = maxLength; }
   
}
